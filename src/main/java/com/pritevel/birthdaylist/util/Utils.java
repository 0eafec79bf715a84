package com.pritevel.birthdaylist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pritevel.birthdaylist.NotificationScheduleService;

import java.util.Currency;
import java.util.Locale;

/**
 * The old versions' helpers: the date patterns their import recognizes, the reminder's re-arming,
 * the app version, a message dialog and the country and currency codes.
 */
public class Utils {

    /**
     * The patterns Application.getValidFormat tries, FINALDATE (the stored form) first. None
     * matches a date without a year ("--MM-dd"), which stays as it is for the database's 1900.
     */
    public static class DateFormatConstants {
        public static final String FINALDATE = "yyyy-MM-dd";
        public static final String DATE1 = "yyyy-M-d";
        public static final String DATE2 = "yyyyMMdd";
        public static final String DATE3 = "dd.MM.yyyy";
        public static final String DATE4 = "dd/MM/yyyy";
        public static final String DATE5 = "MM/dd/yyyy";
        public static final String DATE6 = "yyyy/MM/dd";
        public static final String DATE7 = "dd-MM-yyyy";
        public static final String DATE8 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        public static final String DATE9 = "yyyy-MM-dd HH:mm:ss";
        public static final String DATE10 = "MMM dd, yyyy";
        public static final String DATE11 = "dd MMM yyyy";
        public static final String DATE12 = "MMMM dd, yyyy";
        public static final String DATE13 = "dd MMMM yyyy";
        public static final String DATE14 = "dd.MM.yy";
        public static final String DATE15 = "d.M.yyyy";
        public static final String DATE16 = "yyyy.MM.dd";
    }

    /**
     * Re-arms the daily reminder after the stored entries changed, through the program's
     * scheduling; a start that is refused now is made at the next start of the main screen.
     */
    public static void scheduleAlarm(Context context, boolean reschedule, boolean notifyUser) {
        try {
            NotificationScheduleService.enqueueWork(context, new Intent(context, NotificationScheduleService.class));
        } catch (IllegalStateException e) {
            // Tried again at the next start
        }
    }

    /** The app's version name, "" when the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static AlertDialog.Builder showDialog(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null);
    }

    /** The three-letter code of a two-letter country code, null when there is none. */
    public static String getCountryISO3(String countryISO2) {
        try {
            return new Locale("", countryISO2).getISO3Country().toUpperCase(Locale.US);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrencyISOFromCountryISO2(String countryISO2) {
        try {
            return Currency.getInstance(new Locale("", countryISO2.toUpperCase(Locale.US))).getCurrencyCode();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrencyISOFromCountryISO3(String countryISO3) {
        for (String country : Locale.getISOCountries()) {
            if (countryISO3.equalsIgnoreCase(getCountryISO3(country))) {
                return getCurrencyISOFromCountryISO2(country);
            }
        }
        return null;
    }
}
