package com.pritevel.birthdaylist.core.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Contact;
import com.pritevel.birthdaylist.MainActivity;

import java.util.List;

/*
Refreshes/Updates Launcher home screen Widgets
 */

public class WidgetService extends IntentService
{
	private SharedPreferences mPrefs;
	/**
	 * Defaults to showing photos and is reread from "show_photos" on every intent.
	 */
	private boolean mShowPhotos = true;

    public WidgetService()
    {
        super("WidgetService");
    }

    /**
     * A null intent is ignored. The layout extra defaults to widget_4x1.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The Variables we intend to (hopefully) receive
        int[] appWidgetIds;

        // Only act if there is an Intent
        if (intent != null)
        {
            mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (mPrefs != null)
                mShowPhotos = mPrefs.getBoolean("show_photos", true);

            // Get the information from the Intent
            appWidgetIds = intent.
                    getIntArrayExtra("appWidgetIDs");
            
            final int WidgetLayout = intent.getIntExtra("layout", R.layout.widget_4x1);

            // Update Widgets
            Refresh(appWidgetIds, WidgetLayout);
        }
    }

    /*
    * This is the Method to Update the Photos on the Widget
    * */
    protected void updatePhotos(int arrayCount, Bitmap[] photoArray, RemoteViews updateView)
    {
        // Fills the first arrayCount photo views. Null bitmaps get the default photo, and the
        // views are hidden when photos are off. Exceptions are dropped so a bad bitmap does not
        // stop the widget update.
        try {

            // The Photos
            for (int i = 0; i < arrayCount; i++) {
                // Indices above 3 map to 0 and are skipped.
                int photoID = photoNumberToResourceID(i);
                if(photoID != 0) {
                    if(mShowPhotos) {
                        // Use the default photo if there is no photo at this position
                        if (photoArray[i] == null)
                            updateView.setImageViewResource(photoID, R.drawable.default_photo);
                        else
                            updateView.setImageViewBitmap(photoID, photoArray[i]);
                        updateView.setViewVisibility(photoID, View.VISIBLE);
                    } else // Photos are switched off, set this view as Gone
                        updateView.setViewVisibility(photoID, View.GONE);
                }
            }
        } catch (Exception ex) {
        }
    }

    /*
    * This is the Method to Refresh the Widgets with a New Photo and/or Text
    * */
    protected void Refresh(int[] allWidgetIds, int WidgetLayout)
    {
        // allWidgetIds must not be null. Every id gets the same layout and contacts.
        int size = allWidgetIds.length;
        
        if (size > 0) {
        	final Application app = ((Application) getApplication());
        	
            List<Contact> contacts = app.getContacts("days_left");

        	//separate name and age text views on these layouts
        	boolean longerTextFormat = false;
        	// Values for any other layout, such as widget_text: 4 contacts, no photos, short text.
        	int photosInLayout = 0;
        	int contactsInLayout = 4;
			boolean showTextDatesInRatherThanPhotoOverlay = false;

			if(WidgetLayout == R.layout.widget_4x2) {
				contactsInLayout = 8;
				photosInLayout = 4;
				longerTextFormat = true;
			}
        	else if(WidgetLayout == R.layout.widget_4x1) {
				photosInLayout = 2;
				longerTextFormat = true;
			}
        	else if(WidgetLayout == R.layout.widget_3x1) {
				photosInLayout = 1;
				longerTextFormat = true;
				// On 3x1 only the first contact is shown, with a count of others due the same day.
				showTextDatesInRatherThanPhotoOverlay = true;
			}


			int lastDaysLeft = -1;
			int simultaneousLastDaysLeft = 0;

        	for (int i = 0; i < size; i++) {
                int widgetId = allWidgetIds[i];
                simultaneousLastDaysLeft = 0;

                // Build the Remote View
                RemoteViews updateViews = new RemoteViews(getPackageName(), WidgetLayout);

                //used to keep total # of bitmaps loaded low
             	Bitmap[] photosToUpdate = new Bitmap[photosInLayout];

            	final int contactCount = contacts.size();
				String daysLeftText = "";
            	// This counts shown contacts and selects the view slot. Muted and invalid contacts
            	// do not advance it.
            	int modifiedContactCount = 0;

            	for(int k = 0; k < contactCount; k++) {
            		Contact c = contacts.get(k);

    				//Can't update widget if hit iteration limit, or skip if muted/invalid
    				if(modifiedContactCount >= contactsInLayout || c.isInvalid() || c.isMuted())
    					continue;

    				/** Convenience switch to pick the corresponding contact from XML Widget Layout */
            		int idName, idAge, idDays;

            		// The summary layout always writes to the person1 views. Count 2 falls to the
            		// final else and uses person3.
            		if(modifiedContactCount == 0 || showTextDatesInRatherThanPhotoOverlay) {
            			idName = R.id.person1Name;
						idAge = R.id.person1Age;
						idDays = R.id.person1Days;
					}
					else if(modifiedContactCount == 1) {
						idName = R.id.person2Name;
						idAge = R.id.person2Age;
						idDays = R.id.person2Days;
					}
					else if(modifiedContactCount == 3) {
						idName = R.id.person4Name;
						idAge = R.id.person4Age;
						idDays = R.id.person4Days;
					}
					else if(modifiedContactCount == 4) {
						idName = R.id.person5Name;
						idAge = R.id.person5Age;
						idDays = R.id.person5Days;
					}
					else if(modifiedContactCount == 5) {
						idName = R.id.person6Name;
						idAge = R.id.person6Age;
						idDays = R.id.person6Days;
					}
					else if(modifiedContactCount == 6) {
						idName = R.id.person7Name;
						idAge = R.id.person7Age;
						idDays = R.id.person7Days;
					}
					else if(modifiedContactCount == 7) {
						idName = R.id.person8Name;
						idAge = R.id.person8Age;
						idDays = R.id.person8Days;
					}
					else { 
						idName = R.id.person3Name;
						idAge = R.id.person3Age;
						idDays = R.id.person3Days;
					}

        			//Layout showing only the first contact plus a count of others on the same day
        			if(showTextDatesInRatherThanPhotoOverlay) {
						if(modifiedContactCount == 0) {
							lastDaysLeft = c.getDaysUntilBirthday();
							updateViews.setTextViewText(R.id.person1Date, app.displayDaysLeft(c.getDaysUntilBirthday()));
							String displayAge = "";
							if (c.getBirthdayYear() != 1900 && c.getNewAge() >= 1)
								displayAge = " (" + String.valueOf(c.getNewAge()) + ")";

							updateViews.setTextViewText(idName, c.getName() + displayAge);

							//Highlight contacts with events today
							highlightTodaysEvents(updateViews, idName, c);
						}
						else {
							// contactsInLayout caps this at 3 others. E.g. three later contacts
							// due on the first contact's day give x_others with a count of 3.
							if(c.getDaysUntilBirthday() == lastDaysLeft) //track equivalent days E.g. "+3 others on same date" messages
								simultaneousLastDaysLeft++;

							//Update label for others with same day as first contact
							if(simultaneousLastDaysLeft > 0) {
								daysLeftText = "+ " + getResources().getQuantityString(R.plurals.x_others,
										simultaneousLastDaysLeft, simultaneousLastDaysLeft);
							}
						}

						updateViews.setTextViewText(idAge, daysLeftText);
						//Highlight contacts with events today
						highlightEvents(updateViews, idAge, (lastDaysLeft <= 0 && simultaneousLastDaysLeft > 0));
        			}
					else {
                        //Set text for Layout's with individual text views for each contact
						String displayAge = "";
						if (c.getBirthdayYear() != 1900 && c.getNewAge() >= 1) {
							// The longer format puts the bare age in its own view. Otherwise it is
							// appended as "Name (30)".
							if (longerTextFormat)
								displayAge = String.valueOf(c.getNewAge());
							else
								displayAge = " (" + String.valueOf(c.getNewAge()) + ")";
						}

						if (longerTextFormat) {
							updateViews.setTextViewText(idName, c.getName());
							updateViews.setTextViewText(idAge, displayAge);
						} else
							updateViews.setTextViewText(idName, c.getName() + displayAge);

						//Highlight contacts with events today
						highlightTodaysEvents(updateViews, idName, c);
					}

					//Set date text and photo for every shown contact, or only the first one on the summary layout
        			if(modifiedContactCount == 0 || !showTextDatesInRatherThanPhotoOverlay) {
    					if(!showTextDatesInRatherThanPhotoOverlay)
    						updateViews.setTextViewText(idDays, app.displayDaysLeft(c.getDaysUntilBirthday(),
	    						true));
						else
							updateViews.setTextViewText(idDays, Application.formatDate(c.getBirthday()));
						
	        			// Two contacts share one photo slot, and only the first of each pair loads
	        			// a photo. On 4x2 the photos come from contacts 0, 2, 4 and 6.
	        			if(modifiedContactCount/2 < photosInLayout && photosToUpdate[modifiedContactCount/2] == null)
	        					photosToUpdate[modifiedContactCount/2] = c.getPhoto(this);
        			}

        			modifiedContactCount++;
            	}

                if(photosInLayout == 4)
                    updatePhotos(photosInLayout, photosToUpdate, updateViews);
                else
					updatePhotos(photosInLayout, photosToUpdate, updateViews);

                //Redirect to the App Activity when tapping
				final Intent intent = new Intent(this, MainActivity.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

				// Request code 0 with an equal intent yields the same PendingIntent for every
				// widget.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

				updateViews.setOnClickPendingIntent(R.id.appWidgetContainerLayout, pendingIntent);

                // Ask the AppWidgetManager to update the widgets
                try {
                    // A failure for one widget id still lets the remaining ids update.
                    AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(widgetId,
                            updateViews);
                } catch (Exception e) { }
            }
        }

    }

	private void highlightTodaysEvents(RemoteViews updateViews, int targetID, Contact contact) {
		// Days of zero or less count as today's event.
		boolean highlight = (contact != null && contact.getDaysUntilBirthday() <= 0);
		highlightEvents(updateViews, targetID, highlight);
	}

	private void highlightEvents(RemoteViews updateViews, int targetID, boolean highlight) {
		int backgroundColor;

		if(highlight)
			backgroundColor = getResources().getColor(R.color.widget_highlight_color);
		else
			backgroundColor = Color.TRANSPARENT;

		// This calls setBackgroundColor by name on the remote view.
		updateViews.setInt(targetID, "setBackgroundColor", backgroundColor);
	}

    /**
    * Return the corresponding photo resource ID's for the photo views on the Widget
    * @param photoNumber the number/index of the contact photo
    * @return Resource ID for corresponding contact photo in layout xml, 0 error
    * */
    protected int photoNumberToResourceID(int photoNumber) 
    {
   	// Maps photo indices 0–3 to view ids. Any other index returns 0.
   	switch(photoNumber)
   	{
   		case 0:
   			return R.id.appWidgetPhoto1;
   		case 1:
   			return R.id.appWidgetPhoto2;
   		case 2:
   			return R.id.appWidgetPhoto3;
   		case 3:
   			return R.id.appWidgetPhoto4;
   	}
	return 0;
    }
}
