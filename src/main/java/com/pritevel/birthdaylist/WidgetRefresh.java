/*
 * Background job that redraws home-screen widgets. onHandleWork reads the show_photos preference
 * and the widget ids and layout from the intent, and then updateWidgets does the drawing. It loads
 * birthdays sorted by days left and fills a layout-dependent number of rows for each widget,
 * leaving out year-unknown and verified entries. It gathers photos, then pushes RemoteViews whose
 * tap opens MainActivity. The layout decides the row count, the photo slots, whether the age gets
 * its own view, and a stacked mode that shows one entry plus a count of others due the same day.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.AnimIds;
import app.birthday.ui.ColorIds;
import app.birthday.ui.ItemLayoutIds;
import app.birthday.ui.ViewIds;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

import com.pritevel.birthdaylist.util.Birthday;

import androidx.core.app.JobIntentService;

public class WidgetRefresh extends JobIntentService {

	private boolean showPhotos = true;

	public static void enqueue(Context ctx, Intent intent) {
		// JobIntentService needs the same job id every time for this service class.
		enqueueWork(ctx, WidgetRefresh.class, 3, intent);
	}

	private void setViewBackground(RemoteViews remoteView, int viewId, boolean isCurrentDate) {
		remoteView.setInt(viewId, "setBackgroundColor",
				(isCurrentDate) ? getResources().getColor(ColorIds.colorText) : 0x00000000);
	}

	private void highlightToday(RemoteViews remoteView, int viewId, Birthday birthday) {
		// A days-left value of 0 or less counts as today and gets the highlight color; otherwise
		// the view is transparent.
		boolean isCurrentDate = (birthday != null && birthday.getDaysUntilBirthday() <= 0);
		setViewBackground(remoteView, viewId, isCurrentDate);
	}

	/**
	 * Maps photo slots 0 to 3 to their views. Any other slot gives 0, which setPhotos skips.
	 */
	private int viewIdForSlot(int slot) {
		int viewId;
		switch (slot) {
			case 0:
				viewId = ViewIds.photoSlot0;
				break;
			case 1:
				viewId = ViewIds.photoSlot1;
				break;
			case 2:
				viewId = ViewIds.photoSlot2;
				break;
			case 3:
				viewId = ViewIds.photoSlot3;
				break;
			default:
				viewId = 0;
				break;
		}
		return viewId;
	}

	private void updateWidgets(int[] appWidgetIds, int layout) {
		final int n = appWidgetIds.length;
		if (n <= 0) {
			return;
		}

		MyApp myApp = MyApp.getInstance();
		if (myApp == null) {
			return;
		}

		List birthdays = myApp.loadBirthdays("days_left", false);

		// Used only by the stacked layout: the days left of the first shown entry and how many
		// later entries share it. Both are reset whenever row 0 is drawn.
		int savedRow0Days = -1;
		int savedSameDayCount = 0;

		int maxRows = 4;
		int maxPhotos = 0;
		boolean stacked = false;
		boolean splitAge = false;

		// Grid uses 8 rows, 4 photos and a separate age view. Pair uses 4 rows and 2 photos. Strip
		// is stacked with 1 photo. Any other layout uses 4 rows, no photos and the age in
		// parentheses.
		if (layout == ItemLayoutIds.photoGridLayout) {
			maxRows = 8;
			maxPhotos = 4;
			splitAge = true;
		} else if (layout == ItemLayoutIds.photoPairLayout) {
			maxPhotos = 2;
			splitAge = true;
		} else if (layout == ItemLayoutIds.photoStripLayout) {
			stacked = true;
			maxPhotos = 1;
			splitAge = true;
		}

		for (int widgetPos = 0; widgetPos < n; widgetPos++) {
			int appWidgetId = appWidgetIds[widgetPos];
			RemoteViews remoteView = new RemoteViews("com.pritevel.birthdaylist", layout);

			Bitmap[] photos = new Bitmap[maxPhotos];
			String extraText = "";

			int rowIdx = 0;
			for (int i = 0, m = birthdays.size(); i < m; i++) {

				if (rowIdx >= maxRows) {
					break;
				}

				Birthday birthday = (Birthday) birthdays.get(i);

				// Skipped entries don't use up a row, so the loop keeps scanning until maxRows
				// rows are filled.
				if (birthday.isYearUnknown() || birthday.isVerified()) {
					continue;
				}

				int nameViewResID;
				int infoViewResID;
				int dateViewResID;

				// The stacked layout always writes to the first row's views. rowIdx 2 falls
				// through to the final else and uses the slot2 views.
				if (rowIdx == 0 || stacked) {
					nameViewResID = ViewIds.rowName;
					infoViewResID = ViewIds.rowAge;
					dateViewResID = ViewIds.rowDate;
				} else if (rowIdx == 1) {
					nameViewResID = ViewIds.slot1Name;
					infoViewResID = ViewIds.slot1Age;
					dateViewResID = ViewIds.slot1Date;
				} else if (rowIdx == 3) {
					nameViewResID = ViewIds.slot3Name;
					infoViewResID = ViewIds.slot3Age;
					dateViewResID = ViewIds.slot3Date;
				} else if (rowIdx == 4) {
					nameViewResID = ViewIds.slot4Name;
					infoViewResID = ViewIds.slot4Age;
					dateViewResID = ViewIds.slot4Date;
				} else if (rowIdx == 5) {
					nameViewResID = ViewIds.slot5Name;
					infoViewResID = ViewIds.slot5Age;
					dateViewResID = ViewIds.slot5Date;
				} else if (rowIdx == 6) {
					nameViewResID = ViewIds.slot6Name;
					infoViewResID = ViewIds.slot6Age;
					dateViewResID = ViewIds.slot6Date;
				} else if (rowIdx == 7) {
					nameViewResID = ViewIds.slot7Name;
					infoViewResID = ViewIds.slot7Age;
					dateViewResID = ViewIds.slot7Date;
				} else {
					nameViewResID = ViewIds.slot2Name;
					infoViewResID = ViewIds.slot2Age;
					dateViewResID = ViewIds.slot2Date;
				}

				// In stacked mode, only row 0 is drawn in full; later rows just count matches. For
				// example, if the first entry is 0 days away and two more are too, the count is 2
				// and the text reads "+ " plus the plural string for 2.
				if (stacked) {
					if (rowIdx == 0) {
						savedRow0Days = birthday.getDaysUntilBirthday();
						savedSameDayCount = 0;
						remoteView.setTextViewText(ViewIds.daysUntilText, myApp.formatDaysLeft(birthday.getDaysUntilBirthday()));

						String age = "";
						// No age is shown when the year is 1900 or the coming age is below 1.
						if (birthday.getYear() != 1900 && birthday.getAgeNextBirthday() >= 1) {
							age = " (" + String.valueOf(birthday.getAgeNextBirthday()) + ")";
						}
						remoteView.setTextViewText(nameViewResID, birthday.getName() + age);
						highlightToday(remoteView, nameViewResID, birthday);
					} else {
						if (birthday.getDaysUntilBirthday() == savedRow0Days) {
							savedSameDayCount++;
						}
						if (savedSameDayCount > 0) {
							extraText = "+ " + getResources().getQuantityString(AnimIds.slideIn,
									savedSameDayCount, savedSameDayCount);
						}
					}

					// extraText stays empty until a later entry matches the first row's days left,
					// and it is then rewritten on each later row.
					remoteView.setTextViewText(infoViewResID, extraText);
					// highlight other events on the same date
					setViewBackground(remoteView, infoViewResID, savedRow0Days <= 0 && savedSameDayCount > 0);
				} else {
					String age = "";
					if (birthday.getYear() != 1900 && birthday.getAgeNextBirthday() >= 1) {
						// With splitAge, the bare number goes into its own view; otherwise it is
						// appended to the name, as in "Anna (31)".
						if (splitAge)
							age = String.valueOf(birthday.getAgeNextBirthday());
						else
							age = " (" + String.valueOf(birthday.getAgeNextBirthday()) + ")";
					}

					if (splitAge) {
						remoteView.setTextViewText(nameViewResID, birthday.getName());
						remoteView.setTextViewText(infoViewResID, age);
					} else {
						remoteView.setTextViewText(nameViewResID, birthday.getName() + age);
					}

					highlightToday(remoteView, nameViewResID, birthday);
				}

				// date text and photo for every list row, or only the first row of the stacked layout
				if (rowIdx == 0 || !stacked) {
					String value = "";
					// Stacked mode shows the date without its year, and the list layouts show the
					// days-left text.
					if (stacked) {
						value = MyApp.formatDateNoYear(birthday.getBirthdate());
					} else {
						value = myApp.formatDaysLeft(birthday.getDaysUntilBirthday(), true);
					}

					remoteView.setTextViewText(dateViewResID, value);

					// each photo slot covers two rows
					int idx = (rowIdx / 2);

					// Rows 0 and 1 share slot 0, rows 2 and 3 share slot 1, and so on. If row 0
					// has no photo, row 1's photo is used.
					if (idx < maxPhotos && photos[idx] == null) {
						photos[idx] = birthday.getPhoto(this);
					}
				}

				rowIdx++;
			}


			if (maxRows == 4) {
				setPhotos(maxPhotos, photos, remoteView);
			} else {
				setPhotos(maxPhotos, photos, remoteView);
			}

			// Android 12 and later require the mutability flag to be given explicitly.
			PendingIntent clickIntent = PendingIntent.getActivity(this, 0, new Intent(this,
							MainActivity.class),
					(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));

			remoteView.setOnClickPendingIntent(ViewIds.rootView, clickIntent);

			// A failed update is swallowed so the remaining widgets are still updated.
			try {
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(getApplicationContext());
				appWidgetManager.updateAppWidget(appWidgetId, remoteView);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * An empty slot gets the default photo when photos are on; with photos off, every slot is
	 * hidden. An exception stops the remaining slots.
	 */
	private void setPhotos(int size, Bitmap[] photos, RemoteViews views) {
		try {
			for (int i = 0; i < size; i++) {
				int viewId = viewIdForSlot(i);
				if (viewId != 0) {
					if (showPhotos) {
						if (photos[i] == null) {
							views.setImageViewResource(viewId, MyApp.defaultPhoto);
						} else {
							views.setImageViewBitmap(viewId, photos[i]);
						}
						views.setViewVisibility(viewId, View.VISIBLE);
					} else {
						views.setViewVisibility(viewId, View.GONE);
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	protected void onHandleWork(Intent intent) {
		// A null intent does nothing.
		if (intent != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			if (settings != null) {
				showPhotos = settings.getBoolean("show_photos", true);
			}

			int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIDs");
			// When the intent has no layout extra, the two-photo layout is used.
			int layout = intent.getIntExtra("layout", ItemLayoutIds.photoPairLayout);

			updateWidgets(appWidgetIds, layout);
		}
	}
}
