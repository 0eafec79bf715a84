/*
 * Callbacks reporting a selected count, a selected time as a long, and dismissal.
 */
package com.pritevel.birthdaylist.util;

public interface SelectionListener {
    public void onCountChanged(int selected);
    public void onTimeSelected(long time);
    public void onDismiss();
}
