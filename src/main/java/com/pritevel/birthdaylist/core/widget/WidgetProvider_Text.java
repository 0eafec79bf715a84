/*
 * Supplies the widget_text layout resource as this provider's layout to the inherited widget
 * handling.
 */
package com.pritevel.birthdaylist.core.widget;

import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.AbstractWidgetProvider;

public class WidgetProvider_Text extends AbstractWidgetProvider {

	@Override
	public int getLayoutID() {
		return R.layout.widget_text;
	}
}
