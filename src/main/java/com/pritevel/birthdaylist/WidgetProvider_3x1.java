/*
 * Home-screen widget that uses WidgetProviderBase with the 3x1 widget layout.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.ItemLayoutIds;

import com.pritevel.birthdaylist.util.WidgetProviderBase;

public class WidgetProvider_3x1 extends WidgetProviderBase {

	@Override
	public int getLayoutId() {
		return ItemLayoutIds.widget3x1;
	}

}
