package com.pritevel.birthdaylist.util;

/**
 * Callbacks from notification actions to the current Activity
 */
public interface NotificationActionListener
{
    /**
     * Navigates to a certain fragment
     * @param dataset DataSet to show
     */
    void navigateToFragment(int dataset);

    /**
     * Finish the current Activity
     */
    void finishActivity();

    /**
     * Notifications have been postponed by a certain amount
     * @param amount in ms
     */
    void notificationsPostponed(long amount);
}
