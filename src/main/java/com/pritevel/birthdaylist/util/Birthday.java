/*
 * Models one person's birthday: a name, a date held as a Calendar cut to midnight, an optional
 * nickname, note, photo and contact link, a type code and flags. From these it derives ages, day
 * counts, the next occurrence, western and Chinese zodiac signs and the Chinese element. Date math
 * compares against a shared cached "today" that resetToday sets to midnight and that stays until
 * resetToday runs again. getNextBirthday reuses one shared work calendar under its lock. Name and
 * symbol lookups go through localized strings from a Context; records from two sources can be
 * merged, sorted by three comparators or natural date order, and sent through a Parcel.
 */
package com.pritevel.birthdaylist.util;

import app.birthday.ui.StringIds;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.pritevel.birthdaylist.MyApp;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Represents a single birthday
 */
@SuppressWarnings("WeakerAccess")
public class Birthday implements Comparable, Parcelable {
    // Chinese new year dates (month-day), one per year starting 1900
    private static final String[] chineseNewYearDates = new String[]{"1-31", "2-19", "2-08", "1-29", "2-16", "2-04", "1-25", "2-13", "2-02", "1-22", //1900 - 09
    "2-10", "1-30", "2-18", "2-06", "1-26", "2-14", "2-03", "1-23", "2-11", "2-01", //1910 - 19
    "2-20", "2-08", "1-28", "2-16", "2-05", "1-25", "2-13", "2-02", "1-23", "2-10", //1920 - 29
    "1-30", "2-17", "2-06", "1-26", "2-14", "2-04", "1-24", "2-11", "1-31", "2-19", //1930 - 39
    "2-08", "1-27", "2-15", "2-05", "1-25", "2-13", "2-02", "1-22", "2-10", "1-29", //1940 - 49
    "2-17", "2-06", "1-27", "2-14", "2-03", "1-24", "2-12", "1-31", "2-18", "2-08", //1950 - 59
    "1-28", "2-15", "2-05", "1-25", "2-13", "2-02", "1-21", "2-09", "1-30", "2-17", //1960 - 69
    "2-06", "1-27", "2-15", "2-03", "1-23", "2-11", "1-31", "2-18", "2-07", "1-28", //1970 - 79
    "2-16", "2-05", "1-25", "2-13", "2-02", "2-20", "2-09", "1-29", "2-17", "2-06", //1980 - 89
    "1-27", "2-15", "2-04", "1-23", "2-10", "1-31", "2-19", "2-07", "1-28", "2-16", //1990 - 99
    "2-05", "1-24", "2-12", "2-01", "1-22", "2-09", "1-29", "2-18", "2-07", "1-26", //2000 - 09
    "2-14", "2-03", "1-23", "2-10", "1-31", "2-19", "2-08", "1-28", "2-16", "2-05", //2010 - 19
    "1-25", "2-12", "2-01", "1-22", "2-10", "1-29", "2-17", "2-06", "1-26", "2-13"  //2020 - 29
};

    /**
     * Midnight of the current day, built lazily by getToday and replaced only by resetToday, so
     * every age and day count keeps using the old date after midnight until resetToday is called.
     */
    private static volatile GregorianCalendar todayCache;
    /**
     * One scratch calendar shared by all instances; getNextBirthday locks on it while it changes
     * it, and getDateInYears builds its own instead so it never touches this one.
     */
    private static volatile GregorianCalendar workCalendar;

    /**
     * Empty-string defaults; the public constructor also turns null externalId, sourceId and name
     * into "", which toString relies on when it calls name.replaceAll with no null check.
     */
    private String externalId="", sourceId="", name="";
    private String photoUri, nickname="", birthdayRule="";
    /**
     * Kept at midnight so day arithmetic against the cached today lines up; the public constructor
     * and setBirthday store the current date instead when given null.
     */
    private Calendar birthday;
    private String contactId;
    /**
     * The public constructor only accepts 1 to 3; any other value leaves 0, which describeType
     * handles like any custom type.
     */
    private int type;
    /**
     * Set when the date arrives as null; nothing shown here clears it again.
     */
    private boolean yearUnknown;
    private String note;
    private boolean verified;

    /**
     * Synchronized so two threads that see null don't both build the cache; it hands out the
     * shared instance itself, so callers only read it and never change its fields.
     */
    private static synchronized GregorianCalendar getToday(){
        if(todayCache == null) resetToday();
        return todayCache;
    }

    /**
     * Combines two records of the same person. A null on either side returns the other argument as
     * is. For nickname, photoUri and contactId the longer string wins and a tie keeps b's; e.g.
     * nickname "Al" in b and "Alex" in b2 leaves "Alex".
     */
    public static Birthday merge(Birthday b, Birthday b2){
        if(b == null) return b2;
        if(b2 == null) return b;

        //non-null birthdays: return changed b
        if((b2.nickname != null? b2.nickname.length() : 0) >
           (b.nickname != null? b.nickname.length() : 0)){
            b.nickname = b2.nickname;
        }
        // The result is verified only if both sources were; one unverified side clears it.
        b.verified = b.verified && b2.verified;
        // b keeps its own external ID unless it is null or the "TEXTFILE_NO_ID" marker, and then
        // only takes b2's if that one is a real ID; sourceId moves with it so the pair stays
        // matched.
        if(b.externalId == null || b.externalId.equals("TEXTFILE_NO_ID")){
            if(b2.externalId != null && !b2.externalId.equals("TEXTFILE_NO_ID")) {
                b.externalId = b2.externalId;
                b.sourceId = b2.sourceId;
            }
        }
        if((b2.photoUri != null? b2.photoUri.length() : 0) >
           (b.photoUri != null? b.photoUri.length() : 0)){
            b.photoUri = b2.photoUri;
        }
        if((b2.contactId != null? b2.contactId.length() : 0) >
           (b.contactId != null? b.contactId.length() : 0)){
            b.contactId = b2.contactId;
        }

        // Name, date, type, note, birthdayRule and yearUnknown stay as b had them.
        return b;
    }

    public static abstract class TypeLabels {
        /**
         * Maps 3 to 1, 1 to 2, and every other value, including 2 and 0, to 3.
         */
        public static int toLegacyType(int type){
            return type == 3 ? 1 :
              type == 1 ? 2 :
                    3;

        }
        /**
         * Maps 1 to 3, 2 to 1, and every other value, including 3, to 0.
         */
        public static int fromLegacyType(int type){
            return type == 1 ? 3 :
              type == 2 ? 1 :
                    0;
        }
        /**
         * Types 1 and 2 map to fixed localized strings; every other value shows the note as a
         * custom label, falling back to birthdayTodayLabel when the note is null or empty.
         */
        public static String describeType(int type, Context context, Birthday birthday) {
            if(type == 1) return context.getString(StringIds.BG_DISMISSED);
            else if(type == 2) return context.getString(StringIds.birthdayTodayLabel);
            else {
                String customTypeLabel = birthday.getNote();

                if (customTypeLabel == null || customTypeLabel.equals(""))
                  customTypeLabel = context.getString(StringIds.birthdayTodayLabel);

                return customTypeLabel;
            }
        }
    }

    /**
     * Call this when the date changes, since getToday never refreshes a non-null cache; it builds
     * a new object rather than changing the old one, so a reference already handed out keeps its
     * old value.
     */
    public static synchronized void resetToday(){
        todayCache = new GregorianCalendar();
        todayCache.set(Calendar.HOUR_OF_DAY, 0);
        todayCache.set(Calendar.MINUTE, 0);
        todayCache.set(Calendar.SECOND, 0);
        todayCache.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Entries have the form "m-dd": a one-digit month at index 0 and a two-digit day at indexes
     * 2–3, so any new entry must keep that format. With "2-05", month is 1 and day is 5, so a birthday
     * before 5 February counts toward the previous year. Years outside the table return the
     * calendar year unchanged.
     */
    private int getChineseYear(){
        int year = getYear();
        int index = year - 1900;
        if(index >= 0 && index < chineseNewYearDates.length){
            int month = Integer.parseInt(chineseNewYearDates[index].substring(0, 1)) - 1;
            int day = Integer.parseInt(chineseNewYearDates[index].substring(2, 4));
            // Only a date strictly before the new-year day belongs to the previous Chinese year;
            // e.g. 26 January 1990 against the 1990 entry "1-27" gives 1989, while 27 January
            // gives 1990.
            if(getMonth() < month ||
               (getMonth() == month && getDayOfMonth() < day)){
                return year - 1;
            }
        }
        return year;
    }

    /**
     * Lazily creates the single shared calendar; synchronized so two first callers can't end up
     * holding different instances.
     */
    private static synchronized GregorianCalendar getWorkCalendar(){
        if(workCalendar == null) workCalendar = new GregorianCalendar();
        return workCalendar;
    }

    public int getType() {
        return type;
    }

    /**
     * Gets a label for this birthday's type
     * @param context for localized names
     */
    public String getTypeLabel(Context context) {
        return TypeLabels.describeType(type, context, this);
    }

    /**
     * @param context for localized names
     * @return returns the symbol of the western zodiac sign
     */
    public String getWesternZodiacSymbol(Context context) {
        // Maps the localized name back to a glyph by comparing it with each localized sign name in
        // turn, so a match relies on those twelve strings being distinct; a name that matches none
        // gives null.
        String westernName = getWesternZodiacName(context);
        if(westernName == null) return null;

        if(westernName.equals(context.getString(StringIds.CAPRICORN))) return context.getString(StringIds.CAPRICORN_GLYPH);
        else if(westernName.equals(context.getString(StringIds.AQUARIUS))) return context.getString(StringIds.AQUARIUS_GLYPH);
        else if(westernName.equals(context.getString(StringIds.PISCES))) return context.getString(StringIds.PISCES_GLYPH);
        else if(westernName.equals(context.getString(StringIds.ARIES))) return context.getString(StringIds.ARIES_GLYPH);
        else if(westernName.equals(context.getString(StringIds.TAURUS))) return context.getString(StringIds.TAURUS_GLYPH);
        else if(westernName.equals(context.getString(StringIds.GEMINI))) return context.getString(StringIds.GEMINI_GLYPH);
        else if(westernName.equals(context.getString(StringIds.CANCER))) return context.getString(StringIds.CANCER_GLYPH);
        else if(westernName.equals(context.getString(StringIds.LEO))) return context.getString(StringIds.LEO_GLYPH);
        else if(westernName.equals(context.getString(StringIds.VIRGO))) return context.getString(StringIds.VIRGO_GLYPH);
        else if(westernName.equals(context.getString(StringIds.LIBRA))) return context.getString(StringIds.LIBRA_GLYPH);
        else if(westernName.equals(context.getString(StringIds.SCORPIO))) return context.getString(StringIds.SCORPIO_GLYPH);
        else if(westernName.equals(context.getString(StringIds.SAGITTARIUS))) return context.getString(StringIds.SAGITTARIUS_GLYPH);

        return null;
    }

    /**
     * @param context for localized names
     * @return returns the western zodiac sign, e.g. Aries
     */
    public String getWesternZodiacName(Context context) {
        // Each month splits at one cutoff day, and a day on or after it gives the later sign: 21
        // March gives Aries, 20 March Pisces. December, and a month of -1 from an unreadable date,
        // fall to the last branch.
        if(getMonth() == Calendar.JANUARY) {
            if(getDayOfMonth() >= 21) return context.getString(StringIds.AQUARIUS);
            else return context.getString(StringIds.CAPRICORN);
        }
        else if(getMonth() == Calendar.FEBRUARY) {
            if(getDayOfMonth() >= 20) return context.getString(StringIds.PISCES);
            else return context.getString(StringIds.AQUARIUS);
        }
        else if(getMonth() == Calendar.MARCH) {
            if(getDayOfMonth() >= 21) return context.getString(StringIds.ARIES);
            else return context.getString(StringIds.PISCES);
        }
        else if(getMonth() == Calendar.APRIL) {
            if(getDayOfMonth() >= 21) return context.getString(StringIds.TAURUS);
            else return context.getString(StringIds.ARIES);
        }
        else if(getMonth() == Calendar.MAY) {
            if(getDayOfMonth() >= 21) return context.getString(StringIds.GEMINI);
            else return context.getString(StringIds.TAURUS);
        }
        else if(getMonth() == Calendar.JUNE) {
            if(getDayOfMonth() >= 22) return context.getString(StringIds.CANCER);
            else return context.getString(StringIds.GEMINI);
        }
        else if(getMonth() == Calendar.JULY) {
            if(getDayOfMonth() >= 23) return context.getString(StringIds.LEO);
            else return context.getString(StringIds.CANCER);
        }
        else if(getMonth() == Calendar.AUGUST) {
            if(getDayOfMonth() >= 24) return context.getString(StringIds.VIRGO);
            else return context.getString(StringIds.LEO);
        }
        else if(getMonth() == Calendar.SEPTEMBER) {
            if(getDayOfMonth() >= 24) return context.getString(StringIds.LIBRA);
            else return context.getString(StringIds.VIRGO);
        }
        else if(getMonth() == Calendar.OCTOBER) {
            if(getDayOfMonth() >= 24) return context.getString(StringIds.SCORPIO);
            else return context.getString(StringIds.LIBRA);
        }
        else if(getMonth() == Calendar.NOVEMBER) {
            if(getDayOfMonth() >= 23) return context.getString(StringIds.SAGITTARIUS);
            else return context.getString(StringIds.SCORPIO);
        }
        else {
            if(getDayOfMonth() >= 22) return context.getString(StringIds.CAPRICORN);
            else return context.getString(StringIds.SAGITTARIUS);
        }
    }

    public boolean isYearUnknown() {
        return yearUnknown;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * @param value date to set; if null, the year is marked as unknown
     */
    public void setBirthday(Date value) {
        // Clears the time fields so this date lines up with the midnight-based today used by
        // getAge and getNextBirthday.
        if(value != null) {
            this.birthday = new GregorianCalendar();
            this.birthday.setTime(value);
            this.birthday.set(Calendar.HOUR_OF_DAY, 0);
            this.birthday.set(Calendar.MINUTE, 0);
            this.birthday.set(Calendar.SECOND, 0);
            this.birthday.set(Calendar.MILLISECOND, 0);
        } else {
            // Stores the current date and time, not midnight, and marks the year unknown; a later
            // non-null value does not reset the flag.
            this.birthday = new GregorianCalendar();
            this.yearUnknown = true;
        }
    }

    /**
     * Sets the note
     * @param note
     */
    public void setNote(String note) {
        this.note = note;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPhotoUri(String uri){
        // Null is ignored, so this cannot clear a photo; an empty string is stored as given,
        // unlike in the constructor, which turns it into null.
        if(uri != null)
            this.photoUri = uri;
    }

    /**
     * Orders by birth date, older first. If either date is null the getTime call throws, both
     * times end up 0 and the result is 0, so a record without a date compares equal to anything.
     */
    public int compareDates(Birthday other) {
        long otherTime = 0L;
        long time;
        try {
            time = getBirthdate().getTime();
            otherTime = other.getBirthdate().getTime();
        } catch(Exception e){
            time = 0L;
        }
        if(time > otherTime) return 1;
        if(time < otherTime) return -1;
        return 0;
    }

    public Date getBirthdate(){
        if(this.birthday == null){
            return null;
        }
        return this.birthday.getTime();
    }

    @Override
    public int compareTo(Object another) {
        // Natural order is the birth-date order of compareDates.
        return compareDates((Birthday) another);
    }

    /**
     * Soonest upcoming birthday first; a birthday today counts as 0 days and sorts ahead of
     * tomorrow's.
     */
    public static final Comparator byDaysUntil = new Comparator<Birthday>(){
        @Override
        public int compare(Birthday b1, Birthday b2){
            long days1 = b1.getDaysUntilBirthday();
            long days2 = b2.getDaysUntilBirthday();
            if(days2 < days1) return 1;
            if(days2 > days1) return -1;
            return 0;
        }
    };

    public static final Comparator byName = new Comparator<Birthday>(){
        @Override
        public int compare(Birthday b1, Birthday b2){
            // Case-insensitive, so "anna" and "Anna" compare equal and keep their input order in a
            // stable sort.
            return b1.getName().compareToIgnoreCase(b2.getName());
        }
    };

    // newest birthdate first
    public static final Comparator byDate = new Comparator<Birthday>(){
        @Override
        public int compare(Birthday b1, Birthday b2){
            // A missing date is treated as time 0 (1 January 1970 UTC), so it sorts after later
            // dates and before earlier ones.
            long time1 = b1.getBirthdate() == null ? 0L : b1.getBirthdate().getTime();
            long time2 = b2.getBirthdate() == null ? 0L : b2.getBirthdate().getTime();
            if(time2 > time1) return 1;
            if(time2 < time1) return -1;
            return 0;
        }
    };

    public int getDayOfMonth(){
        try {
            // Returns -1 when the calendar can't be read, such as when it is null; getMonth and
            // getYear do the same, and equals and hashCode compare these values.
            return birthday.get(Calendar.DAY_OF_MONTH);
        } catch(Exception e){}
        return -1;
    }

    /**
     * @return 0 to 11
     */
    public int getMonth(){
        try {
            return birthday.get(Calendar.MONTH);
        } catch(Exception e){}
        return -1;
    }

    /**
     * Equality covers exactly the fields hashed in hashCode, each compared, so a hash collision
     * stays unequal.
     */
    @Override
    public boolean equals(Object o) {
        return  this == o ||
          (o instanceof Birthday && this.hashCode() == o.hashCode()
            && Objects.equals(name, ((Birthday) o).name) && Objects.equals(note, ((Birthday) o).note)
            && type == ((Birthday) o).type && getDayOfMonth() == ((Birthday) o).getDayOfMonth()
            && getMonth() == ((Birthday) o).getMonth() && getYear() == ((Birthday) o).getYear());
    }

    public int getYear() {
        try {
            return birthday.get(Calendar.YEAR);
        } catch(Exception e){}
        return -1;
    }

    /**
     * @param context for getting localized strings
     * @return the Chinese element name for the birth year
     */
    public String getChineseElementName(Context context) {
        // Uses the last digit of the Chinese year, two digits per element. For example, 1984 ends
        // in 4 and gives wood.
        switch (getChineseYear() % 10) {
            case 4: case 5: return context.getString(StringIds.GREEN);
            case 6: case 7: return context.getString(StringIds.RED);
            case 8: case 9: return context.getString(StringIds.YELLOW);
            case 0: case 1: return context.getString(StringIds.WHITE);
            case 2: case 3: return context.getString(StringIds.BLUE);
            default: return "";
        }
    }

    /**
     * @param context for localized names
     * @return returns the symbol of the Chinese element
     */
    public String getChineseElementSymbol(Context context) {
        // Same name-to-glyph round trip as the zodiac lookups, over the five element strings; an
        // unmatched name gives null.
        String chineseElementName = getChineseElementName(context);
        if(chineseElementName == null) return null;

        if(chineseElementName.equals(context.getString(StringIds.GREEN))) return context.getString(StringIds.GREEN_GLYPH);
        else if(chineseElementName.equals(context.getString(StringIds.RED))) return context.getString(StringIds.RED_GLYPH);
        else if(chineseElementName.equals(context.getString(StringIds.YELLOW))) return context.getString(StringIds.YELLOW_GLYPH);
        else if(chineseElementName.equals(context.getString(StringIds.WHITE))) return context.getString(StringIds.WHITE_GLYPH);
        else if(chineseElementName.equals(context.getString(StringIds.BLUE))) return context.getString(StringIds.BLUE_GLYPH);

        return null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, so equal records get equal hashes. For 20 May
        // 1990 the date term is 20 + 31*4 + 373*1990 = 742414, since getMonth is 0-based.
        int hash = 31 + (name == null? 0 : name.hashCode());
        hash *= 31;
        if(birthday != null) hash += getDayOfMonth() + 31*getMonth() + 373*getYear();
        return ((hash * 31 + type) * 31) + (note != null? note.hashCode() : 0);
    }

    /**
     * @param context for localized names
     * @return returns the Chinese zodiac sign of the birth year
     */
    public String getChineseZodiacName(Context context) {
        // Counted from the monkey year 2016. Java's % keeps the sign, so years before 2016 give 0
        // to -11. Each negative case k-12 shares a branch with k. For example, 2022 gives 6 and
        // 2010 gives -6, which land on the same sign.
        switch((getChineseYear() - 2016) % 12){
            case 0: return context.getString(StringIds.MONKEY);
            case 1: case -11: return context.getString(StringIds.ROOSTER);
            case 2: case -10: return context.getString(StringIds.DOG);
            case 3: case -9: return context.getString(StringIds.PIG);
            case 4: case -8: return context.getString(StringIds.RAT);
            case 5: case -7: return context.getString(StringIds.OX);
            case 6: case -6: return context.getString(StringIds.TIGER);
            case 7: case -5: return context.getString(StringIds.RABBIT);
            case 8: case -4: return context.getString(StringIds.DRAGON);
            case 9: case -3: return context.getString(StringIds.SNAKE);
            case 10: case -2: return context.getString(StringIds.HORSE);
            case 11: case -1: return context.getString(StringIds.SHEEP);
            default: return "";
        }
    }

    /**
     * @param context for localized names
     * @return returns the symbol of the Chinese zodiac sign
     */
    public String getChineseZodiacSymbol(Context context) {
        // Maps the sign name back to its glyph by comparing against each localized sign name; the
        // order of checks doesn't matter as long as the twelve names differ.
        String chineseZodiacName = getChineseZodiacName(context);
        if(chineseZodiacName == null) return null;

        if(chineseZodiacName.equals(context.getString(StringIds.ROOSTER))) return context.getString(StringIds.ROOSTER_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.MONKEY))) return context.getString(StringIds.MONKEY_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.SHEEP))) return context.getString(StringIds.SHEEP_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.HORSE))) return context.getString(StringIds.HORSE_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.SNAKE))) return context.getString(StringIds.SNAKE_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.DRAGON))) return context.getString(StringIds.DRAGON_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.RABBIT))) return context.getString(StringIds.RABBIT_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.TIGER))) return context.getString(StringIds.TIGER_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.OX))) return context.getString(StringIds.OX_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.RAT))) return context.getString(StringIds.RAT_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.PIG))) return context.getString(StringIds.PIG_GLYPH);
        else if(chineseZodiacName.equals(context.getString(StringIds.DOG))) return context.getString(StringIds.DOG_GLYPH);

        return null;
    }

    /**
     * @return the age in complete years -- or negative value for null/no birthdate
     */
    public int getAge() {
        if(birthday == null) return -1;

        // Uses the cached midnight today, so the age only moves on when resetToday runs.
        Calendar today = getToday();
        int todayMonth = today.get(Calendar.MONTH);
        int diff = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Subtracts a year if this year's birthday hasn't come yet. With today 10 March 2024 and
        // birth 20 May 1990, diff is 34, March is before May, so the age is 33; on 20 May itself
        // it stays 34.
        if(todayMonth < birthday.get(Calendar.MONTH) ||
          (todayMonth == birthday.get(Calendar.MONTH) &&
            today.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }
        // A birth date in the future gives a negative difference, reported as -1.
        if(diff < 0) return -1;
        return diff;
    }

    public int getDaysSince() {
        if(birthday == null) return -1;
        Calendar today = getToday();
        //Assumes a day is exactly 24 hours
        return (int)((today.getTimeInMillis()-birthday.getTimeInMillis()) / 24 / 60 / 60 / 1000);
    }

    public String getNote() {
        return note;
    }

    /** @return days until the next birthday -- or negative value for null/no birthdate */
    public int getDaysUntilBirthday() {
        // Passing false makes a birthday today the next one, so it gives 0 rather than about 365.
        Date nextBirthday = getNextBirthday(false);
        if(nextBirthday == null) return -1;
        // The next birthday is local midnight while the clock is mid-day, so a birthday today
        // gives a value between -1 and 0, which ceil and the cast turn into 0; a birthday tomorrow
        // seen at 18:00 is 0.25 days away and gives 1.
        return (int)Math.ceil((nextBirthday.getTime() - System.currentTimeMillis()) / 86400000.0);
    }

    /** @return this person's nickname, or null if none entered */
    public String getNickname(){
        // Maps the empty default to null; the constructor keeps nickname at "" when given null, so
        // this call has a string to test.
        return this.nickname.equals("")? null : this.nickname;
    }

    public String getExternalId(){
        return this.externalId;
    }

    public String getSourceId() { return this.sourceId; }

    public String getName(){
        return this.name;
    }

    @Override
    public String toString() {
        // Turns each run of ASCII punctuation or spaces in the name into one space, then adds year
        // and age at next birthday: "Anne-Marie O'Neil" born 1990, turning 34, gives "Anne Marie O
        // Neil 1990Y 34A".
        return name.replaceAll("[\\Q !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~\\E]+", " ").trim() + " " + getYear() + "Y " + getAgeNextBirthday() + "A";
    }

    /**
     *
     * @return returns the age at the next birthday, or the current age if today is the birthday
     */
    public int getAgeNextBirthday() {
        if(birthday == null) return -1;
        Calendar today = getToday();
        int todayMonth = today.get(Calendar.MONTH);

        // Starts from the completed age, which is already -1 for a future date, and adds one
        // unless today is the birthday. With today 10 March 2024 and birth 20 May 1990, getAge
        // gives 33, so the result is 34.
        int diff = getAge();
        if(diff < 0) return -1;

        if(todayMonth != birthday.get(Calendar.MONTH) || today.get(Calendar.DATE) != birthday.get(Calendar.DATE))
            diff++;

        return diff;
    }

    /** @param largerThanDay if true, a birthday today counts as already passed */
    public Date getNextBirthday(boolean largerThanDay) {
        if(birthday == null) return null;
        Calendar today = getToday();
        GregorianCalendar workCalendar = getWorkCalendar();
        // Locks the shared work calendar so two threads can't interleave their setTime and add
        // calls on it.
        synchronized(workCalendar) {
            workCalendar.setTime(birthday.getTime());
            // Moves the birth date into the current year before deciding whether that occurrence
            // has passed.
            workCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            // Moves to next year when this year's date is already past, or is today and
            // largerThanDay is true. With today 15 June 2024 and birth 1 March 1990 the result
            // becomes 1 March 2025.
            if (today.get(Calendar.MONTH) > birthday.get(Calendar.MONTH)
              || (today.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
              && (today.get(Calendar.DATE) > birthday.get(Calendar.DATE)
              || (today.get(Calendar.DATE) == birthday.get(Calendar.DATE) && largerThanDay))))
                workCalendar.add(Calendar.YEAR, 1);
            // When the rule text contains "02-29" and the result lands on 1 March of a non-leap
            // year, it steps back to 28 February; e.g. 1 March 2025 becomes 28 February 2025.
            if (workCalendar.get(Calendar.MONTH) == Calendar.MARCH && workCalendar.get(Calendar.DATE) == 1
                    && this.birthdayRule != null && this.birthdayRule.contains("02-29")
                    && !workCalendar.isLeapYear(workCalendar.get(Calendar.YEAR)))
                workCalendar.add(Calendar.DATE, -1);

            return workCalendar.getTime();
        }
    }
    
    /**
     Returns the birthdate moved by the given number of years.
     @param years - Num years
     @return this instance's birthdate after the given years
     */
    public Date getDateInYears(int years) {
        if(birthday == null) return null;

        // A fresh calendar keeps this off the shared work calendar. Calendar.add pins the day when
        // the month is shorter, so 29 February 2000 plus one year gives 28 February 2001.
        GregorianCalendar workCalendar = new GregorianCalendar();
        workCalendar.setTime(birthday.getTime());
        workCalendar.add(Calendar.YEAR, years);

        return workCalendar.getTime();
    }

    /** Loads the birthday photo or the contact photo, or null if no photo */
    public Bitmap getPhoto(final Context context) {
        // A stored photo URI takes priority; the contact photo is only tried when there is no URI
        // and a contact ID exists.
        if(photoUri == null) {
            if (contactId == null) return null;
            // Without the contacts read permission, null comes back instead of a load attempt.
            if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS)==
                    PackageManager.PERMISSION_GRANTED){
                return MyApp.loadContactPhoto(context, contactId);
            } else {
                return null;
            }
        }
        return MyApp.loadBitmapFile(photoUri, context);
    }
    


    public String getPhotoUriOrEmpty() {
        return photoUri == null? "" : photoUri;
    }

    public String getBirthdayRule() {
        return this.birthdayRule;
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field for field; adding
        // a field means changing both.
        dest.writeString(externalId);
        dest.writeString(sourceId);
        dest.writeString(name);
        // Reads birthday with no null check. Only the millisecond value travels, and the reading
        // side rebuilds a calendar in the device's default time zone.
        dest.writeLong(birthday.getTime().getTime());
        dest.writeString(photoUri);
        dest.writeString(contactId);
        dest.writeInt(type);
        dest.writeString(birthdayRule);
        dest.writeString(nickname);
        // Booleans travel as bytes, 1 for true and 0 for false; the reader treats any value other
        // than 1 as false.
        dest.writeByte((byte)(yearUnknown? 1:0));
        dest.writeString(note);
        dest.writeByte((byte)(verified? 1:0));
    }

    public static final Parcelable.Creator<Birthday> CREATOR = new Parcelable.Creator<Birthday>() {
        @Override
        public Birthday createFromParcel(Parcel in) {
            return new Birthday(in);
        }

        @Override
        public Birthday[] newArray(int size) {
            return new Birthday[size];
        }
    };

    public Birthday(String sourceId, String name, Date birthday, String externalId,
      String photoUri, String contactId, int type, String birthdayRule,
      String nickname, String note, boolean verified){
        // Nulls for sourceId, name and externalId become empty strings; birthdayRule and note may
        // stay null, which getNextBirthday and describeType check for.
        if (sourceId == null)
            this.sourceId = "";
        else
            this.sourceId = sourceId;

        // Any type outside 1 to 3 is dropped silently, leaving the default 0.
        if(type >= 1 && type <= 3) this.type = type;

        if(name == null)
            this.name = "";
        else
            this.name = name;
        // Without a date the calendar keeps the current date and time, not midnight, and the year
        // is marked unknown.
        this.birthday = new GregorianCalendar();
        if(birthday != null) {
            this.birthday.setTime(birthday);
            this.birthday.set(Calendar.HOUR_OF_DAY, 0);
            this.birthday.set(Calendar.MINUTE, 0);
            this.birthday.set(Calendar.SECOND, 0);
            this.birthday.set(Calendar.MILLISECOND, 0);
        }
        else
            this.yearUnknown = true;
        this.birthdayRule = birthdayRule;

        if(externalId == null)
            this.externalId = "";
        else
            this.externalId = externalId;
        // Empty photo URI or contact ID is stored as null, so getPhoto and merge treat it the same
        // as absent.
        if(              photoUri != null   && !photoUri.equals(""))
            this.photoUri         = photoUri;
        if(              contactId != null  && !contactId.equals(""))
            this.contactId         = contactId;

        // Nickname and note are trimmed; a null nickname keeps the "" default that getNickname
        // expects.
        if(nickname != null) this.nickname = nickname.trim();
        if(note != null) this.note = note.trim();

        this.verified = verified;
    }
    
    /**
     * Restores fields in exactly the order writeToParcel wrote them; no null defaults are applied
     * here, so null strings stay null.
     */
    private Birthday(Parcel in) {
        externalId = in.readString();
        sourceId = in.readString();
        name = in.readString();
        birthday = new GregorianCalendar();
        birthday.setTimeInMillis(in.readLong());
        photoUri = in.readString();
        contactId = in.readString();
        type = in.readInt();
        birthdayRule = in.readString();
        nickname = in.readString();
        yearUnknown = in.readByte() == 1;
        note = in.readString();
        this.verified = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
