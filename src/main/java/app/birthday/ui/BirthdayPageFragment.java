/*
 * Shows one birthday entry as one page of a numbered series. newInstance packs the entry and
 * display settings into arguments, and onCreate unpacks them and looks up phone numbers and e-mail
 * addresses. onCreateView then fills the texts, loads the photo on a background thread and wires
 * the buttons. Every user action goes to the hosting activity through the SelectionListener stored
 * in onAttach: a postpone delay in milliseconds, a dismiss, or a page step of -1 or +1. The
 * postponed flag comes from the arguments or the saved state, and onToggled can change it later,
 * enabling or disabling the postpone button.
 */
package app.birthday.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pritevel.birthdaylist.MyApp;
import com.pritevel.birthdaylist.util.Birthday;
import com.pritevel.birthdaylist.util.SelectionListener;
import com.pritevel.birthdaylist.util.ToggleListener;

import im.delight.android.baselib.Social;
import im.delight.android.baselib.UI;

public class BirthdayPageFragment extends Fragment implements ToggleListener {

    /**
     * Unpacked from the arguments in onCreate and used there without a null check, so newInstance
     * must get a non-null entry.
     */
    private Birthday mContact;
    private int mPageIndex;
    private int mPageCount;
    /**
     * Taken from the arguments. The option handler sets both to empty strings when the entry's
     * days until birthday is not 0 at tap time, and they stay empty for the rest of the fragment's
     * life.
     */
    private String mCongratulationText, mCongratulationSubject;
    /**
     * Built once in onCreate from the phone numbers, e-mail addresses and nickname. An empty array
     * makes the options button show a toast instead of a dialog.
     */
    private CharSequence[] mMenuItems;
    /**
     * Both are null for entries whose external id is TEXTFILE_NO_ID; otherwise they are looked up
     * by source id. They are passed unchanged to buildContactOptions and to the dialogs.
     */
    private CharSequence[] mPhoneNumbers, mEmailAddresses;
    /**
     * The host activity, set in onAttach. onAttach throws if the activity does not implement
     * SelectionListener, so every click handler can call it without a check.
     */
    private SelectionListener mNotificationListener;
    private boolean mShowPhotos;
    /**
     * Saved under the key mNotificationPostponed, which differs from the argument key
     * notifications_postponed; onCreate reads each one under its own key.
     */
    private boolean mNotificationsPostponed;
    /**
     * Null until onCreateView runs, which is why onToggled checks it.
     */
    private Button mPostponeButton;
    /**
     * Each dialog the fragment shows replaces this reference, and onDestroyView closes the one
     * held last.
     */
    private AlertDialog mDialog;

    /**
     * index is the 0-based page number and pageCount the total. onCreateView shows index + 1 of
     * pageCount and hides the previous or next button at either end.
     */
    public static BirthdayPageFragment newInstance(int index, boolean showPhotos, int pageCount,
                                                   boolean notificationsPaused, Birthday contact,
                                                   String congratulationText, String congratulationSubject) {

        final BirthdayPageFragment fragment = new BirthdayPageFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("page", index);
        arguments.putParcelable("contact_object", contact);
        arguments.putBoolean("show_photos", showPhotos);
        arguments.putInt("page_count", pageCount);
        arguments.putBoolean("notifications_postponed", notificationsPaused);
        arguments.putString("congratulation_text", congratulationText);
        arguments.putString("congratulation_subject", congratulationSubject);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate, so a toggle made after creation survives recreation instead of
        // reverting to the argument value.
        outState.putBoolean("mNotificationPostponed", mNotificationsPostponed);
    }

    @Override
    public void onToggled(final boolean isOn) {

        // This can run before the view exists; the field still changes, and onCreateView later
        // sets the button's enabled state from it.
        mNotificationsPostponed = isOn;

        if (mPostponeButton != null) {

            // Only the enabled state changes here; onCreateView gave the button its click
            // listener either way.
            mPostponeButton.setEnabled(!isOn);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Fails at attach time rather than at the first click when the host cannot receive the
        // callbacks.
        if (!(activity instanceof SelectionListener)) {
            throw new RuntimeException("Activity must implement interface NotificationClickListener");
        }
        mNotificationListener = (SelectionListener) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The contact is read first because the lookups and the option list below depend on it.
        mPageIndex = getArguments().getInt("page");
        mContact = getArguments().getParcelable("contact_object");

        // Entries with the external id TEXTFILE_NO_ID skip the lookup by source id and keep both
        // lists null.
        if (mContact.getExternalId().equals("TEXTFILE_NO_ID")) {

            mPhoneNumbers = null;
            mEmailAddresses = null;
        } else {

            mPhoneNumbers = Social.getContactPhone(mContact.getSourceId(), getActivity());
            mEmailAddresses = Social.getContactEmail(mContact.getSourceId(), getActivity());
        }

        mCongratulationText = getArguments().getString("congratulation_text");
        mCongratulationSubject = getArguments().getString("congratulation_subject");
        mShowPhotos = getArguments().getBoolean("show_photos");
        mPageCount = getArguments().getInt("page_count");

        // Saved state wins over the argument: for example, an argument of false and a saved true
        // give true.
        if (savedInstanceState != null) {

            mNotificationsPostponed = savedInstanceState.getBoolean("mNotificationPostponed", false);
        } else {

            mNotificationsPostponed = getArguments().getBoolean("notifications_postponed");
        }

        // build contact options
        mMenuItems = MyApp.buildContactOptions(mPhoneNumbers, mEmailAddresses, mContact.getNickname(),
                getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false, so the view is returned to the fragment manager rather than added
        // to the container here.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(ItemLayoutIds.fragmentPageLayout, container, false);

        if (mShowPhotos) {

            final View photo = rootView.findViewById(ViewIds.photoImage);

            // getPhoto runs on a plain thread, and only the result is posted to the UI thread,
            // since views may be changed only there. Any exception ends the thread silently and
            // leaves the photo view as the layout set it. That includes one raised when
            // getActivity() returns null after the fragment is detached.
            new Thread() {

                @Override
                public void run() {

                    try {
                        final Bitmap bitmap = mContact.getPhoto(getActivity());

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // A null bitmap falls back to MyApp.defaultPhoto; the view becomes
                                // visible only after an image is set.
                                if (photo != null) {

                                    if (bitmap != null) {

                                        ((ImageView) photo).setImageBitmap(bitmap);
                                    } else {

                                        ((ImageView) photo).setImageResource(MyApp.defaultPhoto);
                                    }

                                    photo.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } catch (final Exception e) {

                    }
                }
            }.start();
        } else {

            final View photo = rootView.findViewById(ViewIds.photoImage);
            // GONE, not INVISIBLE, so the hidden photo takes no space.
            photo.setVisibility(View.GONE);
        }

        final TextView nameText = (TextView) rootView.findViewById(ViewIds.nameText);
        final TextView ageText = (TextView) rootView.findViewById(ViewIds.ageText);
        nameText.setText(mContact.getName());
        ageText.setText(MyApp.formatDateNoYear(mContact.getBirthdate()));

        // Its -1 case leaves the date text empty, and 0 decides which button is shown below.
        final int daysLeft = mContact.getDaysUntilBirthday();
        final TextView dateText = (TextView) rootView.findViewById(ViewIds.dateText);
        dateText.setText(mContact.getDaysUntilBirthday() == -1 ? "" : MyApp.formatDaysLeft(daysLeft, getActivity()));

        final int ageNextBirthday;
        // A year of 1900 forces an age of 0, which the type 1 branch below treats as no age,
        // leaving the message empty.
        if (mContact.getYear() != 1900) {

            ageNextBirthday = mContact.getAgeNextBirthday();
        } else {

            ageNextBirthday = 0;
        }

        final TextView messageText = (TextView) rootView.findViewById(ViewIds.messageText);
        String messageString = "";

        // Type 1 shows the age only when it is at least 1; for example, 30 formats daysOldFormat
        // with 30. Type 2 shows birthdayTodayLabel, and any other type shows the entry's note.
        if (mContact.getType() == 1) {

            if (ageNextBirthday >= 1) {

                messageString = String.format(getString(StringIds.daysOldFormat), ageNextBirthday);
            }
        } else if (mContact.getType() == 2) {

            messageString = getString(StringIds.birthdayTodayLabel);
        } else {

            messageString = mContact.getNote();
        }

        messageText.setText(messageString);

        final TextView pageIndicatorText = (TextView) rootView.findViewById(ViewIds.pageIndicatorText);
        // The page index is 0-based, so the text gets index + 1: index 0 of 3 reads as page 1 of
        // 3.
        pageIndicatorText.setText(getString(StringIds.pageCounterFormat, mPageIndex + 1, mPageCount));

        final Button shareButton = (Button) rootView.findViewById(ViewIds.shareButton);
        final Button notifyButton = (Button) rootView.findViewById(ViewIds.notifyButton);

        // The option dialog is offered only on the birthday itself (with no option, its tap shows
        // the toast). Otherwise the share button, which opens the website, replaces it.
        if (daysLeft == 0) {

            notifyButton.setVisibility(View.VISIBLE);
            notifyButton.setOnClickListener(onOptionsClickListener);

            shareButton.setVisibility(View.GONE);
            shareButton.setOnClickListener(null);
        } else {

            notifyButton.setVisibility(View.GONE);
            notifyButton.setOnClickListener(null);

            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(onWebsiteClickListener);
        }

        mPostponeButton = (Button) rootView.findViewById(ViewIds.postponeButtonId);
        // A postponed page gets a disabled button; its listener is set all the same, so the
        // button works once onToggled enables it again.
        mPostponeButton.setEnabled(!mNotificationsPostponed);
        mPostponeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The handler below maps by position, so these labels must stay in this order to
                // match the delays.
                final CharSequence[] delayLabels =
                        new CharSequence[]{getString(StringIds.reminderFifteenMinutes),
                                getString(StringIds.reminderOneHour),
                                getString(StringIds.reminderSixHours)};

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(StringIds.reminderDialogTitle);
                builder.setItems(delayLabels, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        // Position to milliseconds: 0 gives 900000, 1 gives 3600000, 2 gives
                        // 21600000. The switch has no default, so any other position sends
                        // nothing.
                        switch (which) {
                            case 0:

                                mNotificationListener.onTimeSelected(15 * 60 * 1000);
                                break;
                            case 1:

                                mNotificationListener.onTimeSelected(60 * 60 * 1000);
                                break;
                            case 2:

                                mNotificationListener.onTimeSelected(6 * 60 * 60 * 1000);
                                break;
                        }
                    }
                });

                // With a null listener, the neutral button only closes the dialog.
                builder.setNeutralButton(StringIds.neutralLabel, null);

                // Stored so onDestroyView can close it if the view goes away while the dialog is
                // open.
                mDialog = builder.show();
            }
        });

        final Button closeButton = (Button) rootView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                mNotificationListener.onDismiss();
            }
        });

        final View previousButton = rootView.findViewById(ViewIds.previousButton);
        final View nextButton = rootView.findViewById(ViewIds.nextButton);

        // INVISIBLE keeps the button's space, so the layout does not shift between pages; no
        // listener is set on the first page.
        if (mPageIndex == 0) {

            previousButton.setVisibility(View.INVISIBLE);
        } else {

            previousButton.setVisibility(View.VISIBLE);
            previousButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    mNotificationListener.onCountChanged(-1);
                }
            });
        }

        // True on the last page, for example index 4 with 5 pages, and for any index when the
        // count is 0 or 1.
        if ((mPageIndex + 1) >= mPageCount) {

            nextButton.setVisibility(View.INVISIBLE);
        } else {

            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    mNotificationListener.onCountChanged(1);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes whatever dialog mDialog last held when the view is destroyed; the field may still
        // be null if no dialog was shown.
        UI.closeDialog(mDialog);
    }

    /**
     * Set on the notify button only when days left was 0 at view creation.
     */
    private final View.OnClickListener onOptionsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // An entry with no phone, e-mail or profile has no option: the toast says so.
            if (mMenuItems.length > 0) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(StringIds.dialogTitle);
                builder.setItems(mMenuItems, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        // Checks the tapped position against the item array before indexing it.
                        if (which < mMenuItems.length) {

                            // Re-checks the day at tap time. If days until the birthday is no
                            // longer 0, the congratulation texts are cleared before any option
                            // uses them.
                            if (mContact.getDaysUntilBirthday() != 0) {

                                mCongratulationText = "";
                                mCongratulationSubject = "";
                            }

                            // Options are told apart by their displayed text, compared with the
                            // current string resources; an item matching none of the four does
                            // nothing.
                            if (mMenuItems[which].equals(getString(StringIds.shareLabel))) {

                                mDialog = MyApp.showPhoneDialog(mPhoneNumbers, getActivity());
                            } else if (mMenuItems[which].equals(getString(StringIds.smsLabel))) {

                                mDialog = MyApp.showSmsChooser(mPhoneNumbers, getActivity(), mCongratulationText);
                            } else if (mMenuItems[which].equals(getString(StringIds.templateLabel))) {

                                mDialog = MyApp.showTemplateDialog(mEmailAddresses, getActivity(),
                                        mCongratulationText, mCongratulationSubject);
                            } else if (mMenuItems[which].equals(getString(StringIds.nicknameLabel))) {

                                Social.openFacebookProfile(getActivity(), mContact.getNickname());
                            }
                        }
                    }
                });

                builder.setNeutralButton(StringIds.neutralLabel, null);

                mDialog = builder.show();
            } else {

                Toast.makeText(getActivity().getApplicationContext(), StringIds.noContactsMessage, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Set on the share button when days left is not 0.
     */
    private final View.OnClickListener onWebsiteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.websiteUrl)));
            try {

                // If no app can open the address, the exception is caught and the tap has no
                // visible effect.
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {

            }
        }
    };
}
