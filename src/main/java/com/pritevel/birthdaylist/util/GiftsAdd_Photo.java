/*
 * Wizard step that shows up to three candidate photos from an image-scraping result; tapping a
 * loaded photo stores its URL, finishes and sends the gift, and advances. The result is either
 * already held by the host when the view is created or delivered later through onLoadedPhotos,
 * which switches to the UI thread. Each slot pairs a PicassoTarget with a progress view, and
 * setSlotState moves a slot between loading, failed, empty and loaded. A failed slot can be tapped
 * to reload only that slot.
 */
package com.pritevel.birthdaylist.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritevel.birthdaylist.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.imagescraper.ImageScraperResult;

/**
 * Screen allowing the user to select photo to go along with the gift being created.
 */
public class GiftsAdd_Photo extends GiftsAddFragment implements IGiftsAdd_PhotoFragment {

    /**
     * Null until the host has a scrape result; set either in onCreateView or in onLoadedPhotos.
     */
    private ImageScraperResult scrapeResult;

    private View successView;
    private View errorView;
    private PicassoTarget[] photoTargets;
    private View[] progressViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gifts_add_photo, container, false);

        // Set up views with photos
        successView = rootView.findViewById(R.id.photo_view_success);
        errorView = rootView.findViewById(R.id.photo_view_error);
        // Exactly three slots; loadPhotosFrom reads indexes 0 to 2 of both arrays and of the URL
        // list.
        photoTargets = new PicassoTarget[3];
        photoTargets[0] = (PicassoTarget)rootView.findViewById(R.id.photo_1);
        photoTargets[1] = (PicassoTarget)rootView.findViewById(R.id.photo_2);
        photoTargets[2] = (PicassoTarget)rootView.findViewById(R.id.photo_3);
        progressViews = new View[3];
        progressViews[0] = rootView.findViewById(R.id.progress_1);
        progressViews[1] = rootView.findViewById(R.id.progress_2);
        progressViews[2] = rootView.findViewById(R.id.progress_3);

        // Set up 'Finish' button
        rootView.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Check scrape result; if ready, load photos
        scrapeResult = mCallback.getImageList();
        // With no result yet, the slots stay as laid out until onLoadedPhotos arrives.
        if(scrapeResult != null){
            loadPhotos();
        }

        return rootView;
    }

    /**
     * Load each photo for each slot
     */
    private void loadPhotos(){
        loadPhotosFrom(-1);
    }

    /**
     * Loads the photo for the given slot, or for every slot if -1 is passed
     */
    private void loadPhotosFrom(int startPosition){
        // A null URL array means the query failed, and the host is asked to show a connection
        // error. A non-null array must have at least three entries.
        String[] sources = scrapeResult.getImageURLs();

        // Only load if query was successful
        if(sources != null) {
            int succeeded = 0;
            for (int i = 0; i < 3; i++) {
                // -1 selects every slot; any other value limits the pass to that slot. Example:
                // tapping failed slot 1 calls loadPhotosFrom(1), and only index 1 is reloaded.
                if (startPosition == -1 || i == startPosition) {
                    // If source image set, load image
                    if (sources[i] != null) {
                        setSlotState(i, 1);
                        final int slot = i;
                        // Callbacks are attached before the load starts: success puts the slot
                        // into state 4 and failure into state 2.
                        photoTargets[i].setCallbacks(new Runnable() {
                            @Override
                            public void run() {
                                setSlotState(slot, 4);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                setSlotState(slot, 2);
                            }
                        });
                        // The URL is stored on the target so the click handler in state 4 can read
                        // back which photo was chosen.
                        photoTargets[i].setSourceURL(sources[i]);
                        try {
                            Picasso.with(getActivity()).load(sources[i]).into((Target) photoTargets[i]);
                        } catch (Exception ex) {
                            setSlotState(i, 2);
                        }
                        // Counts slots for which a load was started, even if the load later fails
                        // or throws. Example: URLs {a, null, null} give succeeded 1, so the
                        // success view is shown and slots 1 and 2 are hidden.
                        succeeded++;
                    } else
                        setSlotState(i, 3);
                }
            }

            // On a single-slot retry only that slot is counted, so the choice of success or error
            // view rests on that one slot.
            if (succeeded > 0) {
                errorView.setVisibility(View.GONE);
                successView.setVisibility(View.VISIBLE);
            } else {
                successView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }

        else{
            // Indicate network connection problem
            mCallback.showConnectionError();
        }
    }

    /**
     * Sets state of photo slot with index $slot
     * @param slot which slot?
     * @param state 1 == image is being loaded
     *              2 == failed to load image
     *              3 == no source image
     *              4 == image loaded
     */
    private void setSlotState(final int slot, int state){
        // Ignores calls made before the views exist or with a slot index outside the array.
        if(photoTargets != null && photoTargets.length > slot && photoTargets[slot] != null) {
            // Loading: hides the image, shows the spinner and removes any tap action.
            if(state == 1) {
                photoTargets[slot].setVisibility(View.GONE);
                progressViews[slot].setVisibility(View.VISIBLE);
                photoTargets[slot].setOnClickListener(null);
            }

            else if(state == 2) {
                progressViews[slot].setVisibility(View.GONE);
                photoTargets[slot].setVisibility(View.VISIBLE);
                photoTargets[slot].setImageResource(R.drawable.ic_launcher);
                photoTargets[slot].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPhotosFrom(slot);
                    }
                });
            }

            else if(state == 3) {
                progressViews[slot].setVisibility(View.GONE);
                photoTargets[slot].setVisibility(View.GONE);
                photoTargets[slot].setOnClickListener(null);
            }

            else if(state == 4) {
                progressViews[slot].setVisibility(View.GONE);
                photoTargets[slot].setVisibility(View.VISIBLE);
                photoTargets[slot].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(photoTargets[slot].getSourceURL() != null){
                            mCallback.setData_PhotoURL(photoTargets[slot].getSourceURL());
                            // The URL is stored before finishAndSend, and then the wizard moves on
                            // to the finished screen.
                            mCallback.finishAndSend();
                            mCallback.showNextFragment();
                        }
                    }
                });
            }

            else{
                // Any state other than 1 to 4 throws.
                throw new RuntimeException("Unknown state ID " + state);
            }
        }
    }

    @Override
    public void onLoadedPhotos(final ImageScraperResult result) {
        // The result can arrive from another thread, so the field update and the view changes run
        // on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrapeResult = result;
                loadPhotos();
            }
        });
    }
}
