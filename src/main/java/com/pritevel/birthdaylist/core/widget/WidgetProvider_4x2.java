/*
 * Supplies the widget_4x2 layout resource as this provider's layout to the inherited widget
 * handling.
 */
package com.pritevel.birthdaylist.core.widget;

import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.AbstractWidgetProvider;

public class WidgetProvider_4x2 extends AbstractWidgetProvider {
    public int getLayoutID() {
        return R.layout.widget_4x2;
    }
}
