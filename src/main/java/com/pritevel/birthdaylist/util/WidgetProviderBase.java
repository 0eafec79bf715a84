/*
 * On each widget update it hands the widget IDs and the subclass's layout ID to WidgetRefresh in
 * an intent under the keys "appWidgetIDs" and "layout". An IllegalStateException from enqueue is
 * swallowed, so that update is simply dropped.
 */
package com.pritevel.birthdaylist.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.pritevel.birthdaylist.WidgetRefresh;

public abstract class WidgetProviderBase extends AppWidgetProvider {
	protected abstract int getLayoutId();
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		Intent intent = new Intent(context.getApplicationContext(), WidgetRefresh.class);
		intent.putExtra("appWidgetIDs",appWidgetIds);
		intent.putExtra("layout", getLayoutId());
		try{
			WidgetRefresh.enqueue(context.getApplicationContext(), intent);
		} catch (IllegalStateException ignore){
		}
	}
}
