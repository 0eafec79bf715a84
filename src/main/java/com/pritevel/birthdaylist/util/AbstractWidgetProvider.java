package com.pritevel.birthdaylist.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.pritevel.birthdaylist.core.service.WidgetService;

// Generic AppWidgetProvider that sends an intent to have the service handle the update
public abstract class AbstractWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Build the intent to call the service
		Intent intent = new Intent(context.getApplicationContext(), WidgetService.class);
		intent.putExtra("appWidgetIDs", appWidgetIds);
		intent.putExtra("layout", getLayoutID());
		// Update the widgets via the service
		try
		{
			// startService can throw IllegalStateException when the app may not start a service
			// from the background; the update is then dropped for this round.
			context.startService(intent);
		}
		catch(IllegalStateException e)
		{
		}
	}
	
	/**
	 * Layout resource passed to the service with each update, so one service can serve every
	 * widget size.
	 */
	protected abstract int getLayoutID();
}
