/*
 * Renders one page of a paged notification for a single Contact: its name, date, days left, the
 * age it turns or its label, its page position, and buttons to congratulate, postpone, close and
 * move between pages. create packs every input into the arguments bundle. onCreate reads them back
 * and queries the contacts provider for phone numbers and email addresses, which
 * Application.getContactOptions turns into the congratulate actions. onCreateView then builds the
 * UI from those fields. The host activity must implement ActionListener, which onAttach enforces,
 * and it receives postpone, close and navigation requests. The postponed flag survives recreation
 * through the saved state and can be changed from outside through update.
 */
package com.pritevel.birthdaylist.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.GiftUtil;
import com.pritevel.birthdaylist.util.UpdateableFragment;

import im.delight.android.baselib.Social;
import im.delight.android.baselib.UI;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment implements UpdateableFragment {

    /**
     * Keys that create writes into the arguments bundle and onCreate reads back; both sides must
     * use the same constants.
     */
    private static final String ARG_PAGE = "page";
    private static final String ARG_CONTACT = "contact_object";
    private static final String ARG_SHOW_PHOTOS = "show_photos";
    private static final String ARG_COUNT = "page_count";
    private static final String ARG_NOTIFICATIONS_POSTPONED = "notifications_postponed";
    private static final String ARG_CONGRATULATION_TEXT = "congratulation_text";
    private static final String ARG_CONGRATULATION_SUBJECT = "congratulation_subject";
    /**
     * mPageID is zero-based, and mPageCount is the total number of pages; together they drive the
     * position text and the back and next arrows.
     */
    private int mPageID;
    private int mPageCount;
    private Contact mContact;
    /**
     * Both arrays stay null for contacts with the ID "TEXTFILE_NO_ID". Otherwise they hold one
     * entry per provider row, possibly none.
     */
    private CharSequence[] mPhoneNumbers;
    private CharSequence[] mEmailAddresses;
    /**
     * These labels are matched by text against string resources when one is picked, so they must
     * equal those resources exactly.
     */
    private CharSequence[] mCongratulateActions;
    private boolean mShowPhotos;
    private boolean mNotificationPostponed;
    private Button mButtonRemindLater;
    /**
     * Holds the most recently shown dialog, which onDestroy passes to UI.closeDialog.
     */
    private AlertDialog mAlertDialog;
    private String mCongratulationText;
    private String mCongratulationSubject;
    private ActionListener mCallback;
    private View adContainer;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under its own key so that, after recreation, onCreate prefers this value over the
        // one in the original arguments.
        outState.putBoolean("mNotificationPostponed", mNotificationPostponed);
    }

    /**
     * Putting all values into arguments lets the framework recreate the fragment with the same
     * inputs. The contact goes in as a Parcelable.
     */
    public static NotificationFragment create(int position, boolean showPhotos, int pageCount, boolean notificationsPostponed, Contact contact, String congratulationText, String congratulationSubject) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, position);
        args.putParcelable(ARG_CONTACT, contact);
        args.putBoolean(ARG_SHOW_PHOTOS, showPhotos);
        args.putInt(ARG_COUNT, pageCount);
        args.putBoolean(ARG_NOTIFICATIONS_POSTPONED, notificationsPostponed);
        args.putString(ARG_CONGRATULATION_TEXT, congratulationText);
        args.putString(ARG_CONGRATULATION_SUBJECT, congratulationSubject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageID = getArguments().getInt(ARG_PAGE);
        mContact = getArguments().getParcelable(ARG_CONTACT);

        // Contacts with this ID skip both provider queries, so no phone or email actions can be
        // offered for them.
        if (mContact.getID().equals("TEXTFILE_NO_ID")) {
            mPhoneNumbers = null;
            mEmailAddresses = null;
        } else {
            List<String> phone_numbers = new ArrayList<String>();
            List<String> email_addresses = new ArrayList<String>();

            // collect all phone numbers of the contact
            Cursor phoneCursor = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{mContact.getID()}, null);

            // collect all email addresses of the contact
            Cursor emailCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{mContact.getID()},
                    null);

            // Each cursor row adds one entry, and duplicate numbers or addresses are kept. A null
            // cursor leaves its list empty.
            while (phoneCursor != null && phoneCursor.moveToNext()) {
                phone_numbers.add(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            }

            while (emailCursor != null && emailCursor.moveToNext()) {
                email_addresses.add(emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
            }

            if (phoneCursor != null) {
                phoneCursor.close();
            }
            if (emailCursor != null) {
                emailCursor.close();
            }

            // The lists are copied into CharSequence arrays of the same size, the type that
            // Application.getContactOptions and the dialog helpers take.
            mPhoneNumbers = new CharSequence[phone_numbers.size()];
            mEmailAddresses = new CharSequence[email_addresses.size()];

            for (int i = 0; i < phone_numbers.size(); i++) {
                mPhoneNumbers[i] = phone_numbers.get(i);
            }
            for (int i = 0; i < email_addresses.size(); i++) {
                mEmailAddresses[i] = email_addresses.get(i);
            }
        }
        mCongratulationText = getArguments().getString(ARG_CONGRATULATION_TEXT);
        mCongratulationSubject = getArguments().getString(ARG_CONGRATULATION_SUBJECT);
        mShowPhotos = getArguments().getBoolean(ARG_SHOW_PHOTOS);
        mPageCount = getArguments().getInt(ARG_COUNT);

        // A saved value wins, so a postponement made before recreation is not undone by the flag
        // originally passed to create.
        if (savedInstanceState != null) {
            mNotificationPostponed = savedInstanceState.getBoolean("mNotificationPostponed", false);
        } else {
            mNotificationPostponed = getArguments().getBoolean(ARG_NOTIFICATIONS_POSTPONED);
        }

        // A null Facebook ID is passed as an empty string.
        mCongratulateActions = Application.getContactOptions(mPhoneNumbers, mEmailAddresses, mContact.getFacebookID() == null ? "" : mContact.getFacebookID(), getActivity().getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UI.closeDialog(mAlertDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_notification_without_shop, container, false);
        adContainer = rootView.findViewById(R.id.ad_container);

        // The photo is loaded on a separate thread, and the result is posted back to the UI thread
        // before touching the view. If no bitmap is returned, the default drawable is used, and
        // the view is only made visible once an image is set.
        if (mShowPhotos) {
            final View photoView = rootView.findViewById(R.id.photo);
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = mContact.getPhoto(getActivity());
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (photoView != null) {
                                    if (bitmap != null) {
                                        ((ImageView) photoView).setImageBitmap(bitmap);
                                    } else {
                                        ((ImageView) photoView).setImageResource(R.drawable.default_photo);
                                    }
                                    photoView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            };
            t.start();
        } else {
            rootView.findViewById(R.id.photo).setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.name)).setText(mContact.getName());
        ((TextView) rootView.findViewById(R.id.date_of_birth)).setText(Application.formatDate(mContact.getBirthday()));

        // A value of -1 leaves the days-left text empty. A value of 0 is what enables the
        // congratulate button further down.
        int daysUntilBirthday = mContact.getDaysUntilBirthday();
        ((TextView) rootView.findViewById(R.id.days_left)).setText(mContact.getDaysUntilBirthday() == -1 ? "" : Application.displayDaysLeft(daysUntilBirthday, getActivity()));

        // A birthday year of 1900 forces newAgeLocal to 0, which for a birthday shows no "turns"
        // phrase. For example, with any other year and getNewAge() returning 30, the turnPhrase
        // string is formatted with 30.
        int newAgeLocal = mContact.getBirthdayYear() != 1900 ? mContact.getNewAge() : 0;

        // type 1 is a birthday, type 2 an anniversary, anything else uses the custom label
        ((TextView) rootView.findViewById(R.id.new_age)).setText(
                (mContact.getType() == Contact.TYPE_BIRTHDAY ?
                        (newAgeLocal >= 1 ? (String.format(getString(R.string.turnPhrase), newAgeLocal)) : "") :
                        (mContact.getType() == Contact.TYPE_ANNIVERSARY ?
                                getString(R.string.type_anniversary) : mContact.getCustomLabel())));

        ((TextView) rootView.findViewById(R.id.notification_position)).setText(getString(R.string.notification_position, mPageID + 1, mPageCount));

        Button buttonGifts = (Button) rootView.findViewById(R.id.btnGifts);
        GiftUtil.setupGiftButton(getActivity(), buttonGifts, "MessageButton1", "ActionButton1");
        Button buttonCongratulate = (Button) rootView.findViewById(R.id.congratulate);
        // Congratulating is offered only on the day itself and only when at least one contact
        // action exists. Otherwise the button is hidden and its listener is cleared.
        if (daysUntilBirthday == 0 && mCongratulateActions.length > 0) {
            buttonCongratulate.setVisibility(View.VISIBLE);
            buttonCongratulate.setOnClickListener(btCongratulateClick);
        } else {
            buttonCongratulate.setVisibility(View.GONE);
            buttonCongratulate.setOnClickListener(null);
        }
        Button buttonFlowers = (Button) rootView.findViewById(R.id.btnFlowers);
        GiftUtil.setupGiftButton(getActivity(), buttonFlowers, "MessageButton2", "ActionButton2");
        mButtonRemindLater = (Button) rootView.findViewById(R.id.remind_later);
        // Once notifications are postponed the button stays disabled. When enabled, it offers
        // three delays in a dialog.
        if (mNotificationPostponed) {
            mButtonRemindLater.setEnabled(false);
        } else {
            mButtonRemindLater.setEnabled(true);
            mButtonRemindLater.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CharSequence[] actions = new CharSequence[]{getString(R.string.notification_remind1), getString(R.string.notification_remind2), getString(R.string.notification_remind3)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.remindLater);
                    builder.setItems(actions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The choice index is passed to the callback as delayMillis: 900000,
                            // 3600000 or 21600000, which are 15 minutes, one hour and six hours
                            // when read as milliseconds. Any other index does nothing.
                            switch (which) {
                                case 0:
                                    mCallback.notificationsPostponed(900000L);
                                    break;
                                case 1:
                                    mCallback.notificationsPostponed(3600000L);
                                    break;
                                case 2:
                                    mCallback.notificationsPostponed(21600000L);
                                    break;
                            }
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, null);
                    // Kept so that onDestroy can close the dialog if it is still showing.
                    mAlertDialog = builder.show();
                }
            });
        }
        ((Button) rootView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.finishActivity();
            }
        });
        final View back = rootView.findViewById(R.id.notification_back);
        final View next = rootView.findViewById(R.id.notification_forward);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the rest of the row
        // does not shift on the first page.
        if (mPageID == 0) {
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.navigateToFragment(-1);
                }
            });
        }
        // For example, with mPageCount 3, page index 2 fails 3 < 3, so the next arrow is hidden on
        // the last page.
        if (mPageID + 1 < mPageCount) {
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.navigateToFragment(1);
                }
            });
        } else {
            next.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    /**
     * Field-initialised listener that reads mCongratulateActions, the phone and email arrays and
     * the congratulation strings at click time. The else branch covers an empty action list.
     */
    private View.OnClickListener btCongratulateClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mCongratulateActions.length > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.congratulate);
                builder.setItems(mCongratulateActions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Guards the index before the actions array is read.
                        if (which < mCongratulateActions.length) {
                            // the prepared congratulation message and subject are only kept for today's birthdays
                            if (mContact.getDaysUntilBirthday() != 0) {
                                mCongratulationText = "";
                                mCongratulationSubject = "";
                            }
                            // check what action the user triggered
                            if (mCongratulateActions[which].equals(getString(R.string.callVerb))) {
                                // so we want to call our contact
                                mAlertDialog = Application.getCallOptions(mPhoneNumbers, getActivity());
                            } else if (mCongratulateActions[which].equals(getString(R.string.smsVerb))) {
                                // so we want to send an SMS
                                mAlertDialog = Application.getSMSOptions(mPhoneNumbers, getActivity(), mCongratulationText);
                            } else if (mCongratulateActions[which].equals(getString(R.string.emailVerb))) {
                                // so we want to send an email
                                mAlertDialog = Application.getEmailOptions(mEmailAddresses, getActivity(), mCongratulationText, mCongratulationSubject);
                            } else if (mCongratulateActions[which].equals(getString(R.string.open_facebook_profile))) {
                                // so we want to open the contact's Facebook profile
                                Social.openFacebookProfile(getActivity(), mContact.getFacebookID());
                            }
                        }
                    }
                });
                builder.setNeutralButton(R.string.cancel, null);
                mAlertDialog = builder.show();
            } else {
                // toast a simple notification
                Toast.makeText(getActivity().getApplicationContext(), R.string.no_contact_method, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mCallback, set here, is used by the remind-later, close and navigation handlers. Any
        // other host activity causes a RuntimeException at attach time.
        if (activity instanceof ActionListener) {
            mCallback = (ActionListener) activity;
        } else {
            throw new RuntimeException("Activity must implement interface NotificationClickListener");
        }
    }

    @Override
    public void update(boolean notificationPostponed) {
        // Before onCreateView the button is still null, so only the flag is stored, and
        // onCreateView applies it when the view is built.
        mNotificationPostponed = notificationPostponed;
        if (mButtonRemindLater != null) {
            mButtonRemindLater.setEnabled(!mNotificationPostponed);
        }
    }

    /**
     * Host callbacks: a postpone delay in milliseconds, a request to finish, and a page step of -1
     * for back or 1 for forward.
     */
    public interface ActionListener {
        void notificationsPostponed(long delayMillis);

        void finishActivity();

        void navigateToFragment(int direction);
    }
}
