/*
 * Shows or hides the year field of a DatePicker by looking up the platform's internal "year" view
 * id.
 */
package com.pritevel.birthdaylist.util;

import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

public abstract class DatePickerYearHelper {
	public static void setYearVisible(DatePicker picker, boolean visible) {
		// Any failure, such as a picker lacking that view, leaves the picker unchanged.
		try {
			final int id = Resources.getSystem().getIdentifier("year", "id", "android");
			if (id != 0) {
				picker.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		} catch (Throwable error) {

		}
	}
}
