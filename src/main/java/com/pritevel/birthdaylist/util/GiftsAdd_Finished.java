/*
 * Final wizard screen that shows either a waiting state with a progress indicator or the outcome
 * of saving the gift. The state arrives by two paths: onResume pulls the host's current values
 * through refreshState, and onFinishedSaving pushes a result when saving ends and moves to the UI
 * thread first. showState treats a non-positive title or body resource id as "still saving".
 * Otherwise it shows the texts and either a try-again button or a close button.
 */
package com.pritevel.birthdaylist.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritevel.birthdaylist.R;

/**
 * Gift added or an error while adding, plus loading symbol while gift is processed
 */
public class GiftsAdd_Finished extends GiftsAddFragment implements IGiftsAdd_FinishedFragment {

    private TextView titleText;
    private TextView bodyText;
    private View progressBar;
    private Button tryAgainButton;
    private Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gifts_add_finished, container, false);

        titleText = (TextView)view.findViewById(R.id.text_title);
        bodyText = (TextView)view.findViewById(R.id.text_body);
        progressBar = view.findViewById(R.id.progress_bar);
        tryAgainButton = (Button)view.findViewById(R.id.button_try_again);
        closeButton = (Button)view.findViewById(R.id.button_close);

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();

        refreshState();
    }

    /**
     * Refreshes state (called when screen is accessed again)
     */
    private void refreshState(){
        showState(
                mCallback.getFinishedScreen_titleRes(),
                mCallback.getFinishedScreen_bodyRes(),
                mCallback.getFinishedScreen_showTryAgain()
        );
    }

    @Override
    public void onFinishedSaving(final int titleRes, final int bodyRes, final boolean showTryAgain) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState(titleRes, bodyRes, showTryAgain);
            }
        });
    }

    private void showState(int titleRes, int bodyRes, boolean showTryAgain){
        // Example: titleRes 0 with any bodyRes and any showTryAgain gives the waiting texts and
        // spinner, and both buttons stay hidden.
        if(titleRes <= 0 || bodyRes <= 0) {
            titleText.setText(R.string.pleaseWait);
            bodyText.setText(R.string.gifts_being_saved);
            bodyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            tryAgainButton.setVisibility(View.GONE);
        } else {
            titleText.setText(titleRes);
            bodyText.setText(bodyRes);
            bodyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // Only one of the two buttons is visible at a time, and its listener is set again on
            // each call.
            if (showTryAgain) {
                closeButton.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.VISIBLE);
                tryAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns the wizard to its first step, then re-reads the host's
                        // finished-screen values so this screen matches whatever the host now
                        // reports.
                        mCallback.showFirstFragment();
                        refreshState();
                    }
                });
            } else {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing ends the whole activity, not just this step.
                        getActivity().finish();
                    }
                });
                closeButton.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.GONE);
            }
        }
    }

}
