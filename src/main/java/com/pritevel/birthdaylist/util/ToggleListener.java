/*
 * Single callback receiving the new on or off state after a toggle.
 */
package com.pritevel.birthdaylist.util;

public interface ToggleListener {
    public void onToggled(boolean enabled);
}
