package com.pritevel.birthdaylist.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.pritevel.birthdaylist.WidgetRefresh;

/**
 * Subclasses supply only the layout. Every update is handed to WidgetRefresh with the widget ids
 * and that layout as extras.
 */
public abstract class WidgetProviderBase extends AppWidgetProvider {
	protected abstract int getLayoutId();
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		Intent i = new Intent(context.getApplicationContext(), WidgetRefresh.class);
		i.putExtra("appWidgetIDs",appWidgetIds);
		i.putExtra("layout", getLayoutId());
		// An IllegalStateException from enqueue is swallowed, so that update round is skipped.
		try{
			WidgetRefresh.enqueue(context.getApplicationContext(), i);
		} catch (IllegalStateException ignore){
		}
	}
}
