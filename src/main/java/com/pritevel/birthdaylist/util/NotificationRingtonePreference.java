/*
 * A ringtone preference that, from Android O on, opens the system notification settings instead of
 * the ringtone picker. On a click it scans the app's notification channels for an ID starting with
 * a prefix read from the XML attribute "notificationChannelIdPrefix". When one is found it opens
 * that channel's settings and shows a hint toast; otherwise it opens the app-wide notification
 * settings. Older Android versions keep the stock picker behavior.
 */
package com.pritevel.birthdaylist.util;

import app.birthday.ui.StringIds;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.List;

final class NotificationRingtonePreference extends RingtonePreference {
    /**
     * Null when the one-argument constructor is used or the attribute is absent; the click then
     * goes straight to app-wide settings.
     */
    private String channelIdPrefix;

    public NotificationRingtonePreference(Context context) {
        super(context);
    }

    public NotificationRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public NotificationRingtonePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public NotificationRingtonePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    @Override
    protected void onClick() {
        // Before Android O there are no channels, so the stock picker runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.onClick();
            return;
        }

        String channelId = null;
        if(channelIdPrefix != null){
            Context context = getContext();
            NotificationManager manager;
            if(context != null && (manager = context.getSystemService(NotificationManager.class)) != null){
                List<NotificationChannel> channels = manager.getNotificationChannels();
                if(channels != null && !channels.isEmpty()){
                    // Takes the first ID that starts with the prefix, and later replaces it only
                    // with an ID that extends it. With prefix "bday" and channels "bday" then
                    // "bday_2" it picks "bday_2"; in the reverse order it keeps "bday_2".
                    for(NotificationChannel channel : channels){
                        if(channel != null && channel.getId() != null
                                && channel.getId().startsWith(channelIdPrefix)
                                && (channelId == null || channel.getId().startsWith(channelId))){
                            channelId = channel.getId();
                        }
                    }
                }
            }
        }

        final Intent intent;
        // Both intents name the app's own package so the settings screen opens on this app.
        if(channelId != null){
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.pritevel.birthdaylist");
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.pritevel.birthdaylist");
        }
        // A device with no matching settings screen throws, which is swallowed so the click does
        // nothing instead of crashing.
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignore){
        }
        // The toast is shown whenever a channel was found, even if the settings screen failed to
        // open.
        if(channelId != null) {
            Toast.makeText(getContext().getApplicationContext(), StringIds.CHANNEL_SETTINGS_HINT, Toast.LENGTH_LONG).show();
        }
    }

    private void loadAttributes(AttributeSet attrs){
        if (attrs != null) {
            // Reads the attribute with no namespace, so it must be written without a prefix in the
            // XML.
            channelIdPrefix = attrs.getAttributeValue(null, "notificationChannelIdPrefix");
        }
    }
}
