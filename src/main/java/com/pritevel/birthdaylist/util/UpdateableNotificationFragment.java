/*
 * Declares one callback whose flag says whether the notification is deactivated.
 */
package com.pritevel.birthdaylist.util;

public interface UpdateableNotificationFragment {
    public void update(final boolean isDeactivatedNotification);
}
