/*
 * Shows one page of a paged birthday notification for a single contact and routes the user's
 * actions back to the host activity. create packs all inputs into the argument Bundle, onCreate
 * reads them back and looks up the contact's phone numbers and emails, and onCreateView fills the
 * layout, loading the photo on a separate thread. The host must implement
 * NotificationActionListener, which receives postpone, close and page-navigation requests. The
 * postponed flag is saved across recreation and can be pushed in later through update, which
 * disables the remind-later button.
 */
package com.pritevel.birthdaylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.util.NotificationActionListener;
import com.pritevel.birthdaylist.util.UpdateableNotificationFragment;

import im.delight.android.baselib.Social;
import im.delight.android.baselib.UI;

public class NotificationClickFragment extends Fragment implements UpdateableNotificationFragment {

    /**
     * These keys are written in create and read back in onCreate, so the two places must use the
     * same constants.
     */
    private final static String ARG_PAGE                         = "page";
    private final static String ARG_CONTACT                      = "contact_object";
    private final static String ARG_CONGRATULATION_TEXT          = "congratulation_text";
    private final static String ARG_CONGRATULATION_SUBJECT       = "congratulation_subject";
    private final static String ARG_COUNT                        = "page_count";
    private final static String ARG_NOTIFICATIONS_POSTPONED      = "notifications_postponed";
    private final static String ARG_SHOW_PHOTOS                  = "show_photos";

    private int mPageID;
    private Contact mContact;
    private boolean mShowPhotos;
    private int mPageCount;
    private boolean mNotificationPostponed;
    private NotificationActionListener mCallback;

    private Button mButtonRemindLater;
    private CharSequence[] mPhoneNumbers;
    private CharSequence[] mEmailAddresses;
    private String mCongratulationText;
    private String mCongratulationSubject;
    private CharSequence[] mCongratulateActions;
    private AlertDialog mAlertDialog;
    /**
     * Offers the contact methods prepared in onCreate as a dialog, then opens the matching call,
     * SMS, email or Facebook option.
     */
    private final View.OnClickListener btCongratulateClick = new View.OnClickListener() {
        public void onClick(View v) {

            //get possible contact options
            if (mCongratulateActions.length > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle(R.string.congratulate);

                alertDialog.setItems(mCongratulateActions, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        if (item < mCongratulateActions.length) {
                            // When the birthday is not today, the prepared congratulation text and
                            // subject are blanked, so SMS and email open without a greeting.
                            if (mContact.getDaysUntilBirthday() != 0) {
                                // no congratulation text will be used if mContact has not burthday today
                                mCongratulationText = "";
                                mCongratulationSubject = "";
                            }

                            // The choice is found by comparing the chosen label with string
                            // resources, so the labels returned by MyApp.getContactOptions must
                            // equal these resources exactly.
                            if (mCongratulateActions[item].equals(getString(R.string.callVerb))) {
                                mAlertDialog = MyApp.getCallOptions(mPhoneNumbers, getActivity());
                            } else if (mCongratulateActions[item].equals(getString(R.string.smsVerb))) {
                                mAlertDialog = MyApp.getSMSOptions(mPhoneNumbers, getActivity(), mCongratulationText);
                            } else if (mCongratulateActions[item].equals(getString(R.string.emailVerb))) {
                                mAlertDialog = MyApp.getEmailOptions(mEmailAddresses, getActivity(), mCongratulationText, mCongratulationSubject);
                            } else if (mCongratulateActions[item].equals(getString(R.string.open_facebook_profile))) {
                                Social.openFacebookProfile(getActivity(), mContact.getFacebookID());
                            }
                        }
                    }
                });

                alertDialog.setNeutralButton(R.string.cancel, null);
                mAlertDialog = alertDialog.show();
            } else {
                // no contact method available
                Toast.makeText(getActivity().getApplicationContext(), R.string.no_contact_method,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    private final View.OnClickListener btOpenBuyClick = new View.OnClickListener() {
        public void onClick(View v) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://go.shop-link.example/offer"));
            try {
                // resolveActivity returns null when no app can handle the intent, and
                // startActivity is skipped in that case; ActivityNotFoundException is still
                // caught.
                if ( getActivity()!=null && intent.resolveActivity(getActivity().getPackageManager()) != null ) {
                    startActivity(intent);
                }
            }
            catch (ActivityNotFoundException ignored) { }
        }
    };

    /**
     * Factory method for this fragment class. Constructs a new fragment for the
     * given page number.
     */
    public static NotificationClickFragment create(int pageNumber, boolean showPhotos, int count, boolean notificationsPostponed, Contact contact, String congratulationText, String congratulationSubject) {

        // Passing the values through setArguments rather than fields lets the framework restore
        // them when it recreates the fragment.
        NotificationClickFragment fragment = new NotificationClickFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putParcelable(ARG_CONTACT, contact);
        args.putBoolean(ARG_SHOW_PHOTOS, showPhotos);
        args.putInt(ARG_COUNT, count);
        args.putBoolean(ARG_NOTIFICATIONS_POSTPONED, notificationsPostponed);
        args.putString(ARG_CONGRATULATION_TEXT, congratulationText);
        args.putString(ARG_CONGRATULATION_SUBJECT, congratulationSubject);
        fragment.setArguments(args);

        return fragment;
    }

    public NotificationClickFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
        if (activity instanceof NotificationActionListener) {
            mCallback = (NotificationActionListener) activity;
        } else {
            throw new RuntimeException("Activity must implement interface NotificationClickListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the data for this instance from bundle
        mPageID = getArguments().getInt(ARG_PAGE);
        mContact = getArguments().getParcelable(ARG_CONTACT);
        // Contacts with this ID have no device lookup entry, so both address arrays stay null and
        // the contact options are built without them.
        if (mContact.getID().equals("TEXTFILE_NO_ID")) {
            // contact was generated for the TextFile
            mPhoneNumbers  = null;
            mEmailAddresses = null;
        } else {
            // fetch addresses from the device
            mPhoneNumbers = Social.getContactPhone(mContact.getLookupID(), getActivity());
            mEmailAddresses = Social.getContactEmail(mContact.getLookupID(), getActivity());
        }

        mCongratulationText = getArguments().getString(ARG_CONGRATULATION_TEXT);
        mCongratulationSubject = getArguments().getString(ARG_CONGRATULATION_SUBJECT);
        mShowPhotos = getArguments().getBoolean(ARG_SHOW_PHOTOS);
        mPageCount = getArguments().getInt(ARG_COUNT);

        // A saved flag takes priority over the argument, because the user may have postponed
        // notifications after the fragment was created.
        if (savedInstanceState != null) {
            mNotificationPostponed = savedInstanceState.getBoolean("mNotificationPostponed", false);
        } else {
            mNotificationPostponed = getArguments().getBoolean(ARG_NOTIFICATIONS_POSTPONED);
        }

        // FIXME: do this stuff in the background!
        mCongratulateActions = MyApp.getContactOptions(mPhoneNumbers, mEmailAddresses, mContact.getFacebookID(),
                getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout resource
        ViewGroup rootView = (ViewGroup) inflater.inflate( R.layout.notification_click_page, container, false);
        final int daysUntilBirthday;
        final View photoView;

        if (mShowPhotos) {
            photoView = rootView.findViewById(R.id.photo);
            
            // Loading the photo could be slow, so it runs off the UI thread and only the view
            // update is posted back with runOnUiThread; any exception is ignored, and the photo
            // view then keeps its layout state.
            new Thread() {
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

                    } catch (Exception ignored) {
                    }
                }
            }.start();
        } else {
            View photo = rootView.findViewById(R.id.photo);
            photo.setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.name)).setText(mContact.getName());
        ((TextView) rootView.findViewById(R.id.date_of_birth)).setText(MyApp.formatDate(mContact.getBirthday()));
        daysUntilBirthday = mContact.getDaysUntilBirthday();
        ((TextView) rootView.findViewById(R.id.days_left)).setText(
                mContact.getDaysUntilBirthday() == -1 ? "" : MyApp.displayDaysLeft(daysUntilBirthday, this.getActivity())
        );

        int newAge;
        // A birth year of 1900 is treated as no year, and newAge 0 then suppresses the "turns"
        // phrase, for example for a birthday stored without a year.
        if (mContact.getBirthdayYear() != 1900) {
            newAge = mContact.getNewAge();
        } else {
            newAge = 0;
        }
        // Type 1 shows the age phrase only for ages of 1 or more, type 2 shows the anniversary
        // label, and any other type shows the contact's own custom label.
        final int type = mContact.getType();
        ((TextView) rootView.findViewById(R.id.new_age)).setText(
            type == 1 ? (newAge >= 1 ? String.format(getString(R.string.turnPhrase), newAge) : "") :
            (type == 2 ? getString(R.string.type_anniversary) : mContact.getCustomLabel())
        );

        ((TextView) rootView.findViewById(R.id.notification_position))
                .setText(getString(R.string.notification_position, mPageID + 1, mPageCount));

        final Button btBuy = (Button) rootView.findViewById(R.id.open_buy);
        final Button btCongratulate = (Button) rootView.findViewById(R.id.congratulate);
        // The congratulate button replaces the buy button only on the day itself and only when at
        // least one contact method exists; otherwise the buy button is shown and the congratulate
        // listener is cleared.
        if (daysUntilBirthday == 0 && mCongratulateActions.length > 0) {
            btCongratulate.setVisibility(View.VISIBLE);
            btCongratulate.setOnClickListener(btCongratulateClick);
            btBuy.setVisibility(View.GONE);
            btBuy.setOnClickListener(null);
        } else {
            btCongratulate.setVisibility(View.GONE);
            btCongratulate.setOnClickListener(null);
            btBuy.setVisibility(View.VISIBLE);
            btBuy.setOnClickListener(btOpenBuyClick);
        }

        mButtonRemindLater = (Button) rootView.findViewById(R.id.remind_later);
        // Once notifications are postponed the button stays disabled, which stops a second
        // postponement from this page.
        if (mNotificationPostponed) {
            mButtonRemindLater.setEnabled(false);
        } else {
            // enable the button
            mButtonRemindLater.setEnabled(true);
            mButtonRemindLater.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {

                            final CharSequence[] options = { getString(R.string.notification_remind1),
                                    getString(R.string.notification_remind2), getString(R.string.notification_remind3) };

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(R.string.remindLater);

                            alertDialog.setItems(options, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                            switch (item) {
                                                // Durations are milliseconds: 15 minutes is 900000,
                                                // one hour is 3600000 and six hours is 21600000, all
                                                // within int range.
                                                case 0: mCallback.notificationsPostponed(15 * 60 * 1000);
                                                    break;
                                                case 1: mCallback.notificationsPostponed(60 * 60 * 1000);
                                                    break;
                                                case 2: mCallback.notificationsPostponed(6 * 60 * 60 * 1000);
                                                    break;
                                            }
                                        }
                                    }
                            );

                            alertDialog.setNeutralButton(R.string.cancel, null);
                            // The shown dialog is kept in mAlertDialog so onDestroy can close it;
                            // each new dialog replaces the previous reference.
                            mAlertDialog = alertDialog.show();
                        }
                    }
            );
        }

        // set the on close click listener
        ((Button) rootView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallback.finishActivity();
            }
        });

        final View backView = rootView.findViewById(R.id.notification_back);
        final View forwardView = rootView.findViewById(R.id.notification_forward);

        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the page layout
        // does not shift between pages.
        if (mPageID == 0) {
            backView.setVisibility(View.INVISIBLE);
        } else {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { mCallback.navigateToFragment(-1); }
            });
        }
        // Forward is shown only while a next page exists, for example with 3 pages, page index 2
        // gives 3 < 3, so the arrow is hidden.
        if ((mPageID + 1) < mPageCount) {
            forwardView.setVisibility(View.VISIBLE);
            forwardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { mCallback.navigateToFragment(1); }
            });
        } else {
            forwardView.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the last dialog opened from this page so it does not outlive the fragment.
        UI.closeDialog(mAlertDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the postponed state to the bundle
        outState.putBoolean("mNotificationPostponed", mNotificationPostponed);
    }

    /**
     * Called by the host when the postponed state changes; the button may not exist yet if the
     * view has not been created, in which case only the field is set and onCreateView applies it
     * later.
     */
    public void update(boolean notificationPostponed) {
        mNotificationPostponed = notificationPostponed;
        // disable button if already pressed
        if (mButtonRemindLater != null) {
            mButtonRemindLater.setEnabled(!mNotificationPostponed);
        }
    }
}
