/*
 * Supplies the text-only item layout id to the shared widget provider base.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.ItemLayoutIds;

public class WidgetProvider_Text extends com.pritevel.birthdaylist.util.WidgetProviderBase {
	@Override
	public int getLayoutId() {
		return ItemLayoutIds.textLayout;
	}
}
