/*
 * Converts birthday lists to and from a line-based text format. Each record holds id, date, name,
 * type label and note, joined by a field separator and ended by a record separator plus a newline.
 * formatEntries writes Birthday objects through appendEntry, and parseEntries reads such text back
 * into BirthdayEntry values. Type 1 maps to "Birthday", 2 to "Anniversary" and anything else to
 * "Custom" when writing; when reading, any label other than the first two becomes 3.
 */
package com.pritevel.birthdaylist.util;

import com.pritevel.birthdaylist.MyApp;

import java.util.ArrayList;
import java.util.List;

public abstract class BirthdayListCodec {
    private static final String[] fieldSeparators = { "\u2759", "/" };  // field separator, followed by characters read as the same separator in a record without it
    private static final String[] recordSeparators = { "\u275a", ";" }; // record separator, followed by characters read as the same separator in a text without it

    /**
     * Immutable record produced by parseEntries; name and date are never empty there, while id and
     * note may be.
     */
    public static class BirthdayEntry {
        private final String name;
        private final String date;
        private final String id;
        private final int type;
        private final String note;

        public BirthdayEntry(String name, String date, String id, int type, String note) {
            this.name = name;
            this.date = date;
            this.id = id;
            this.type = type;
            this.note = note;
        }

        public String getNote() {
            return note;
        }

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public static List parseEntries(String stringToSplit) {
        // Alternative record separators are folded into the primary one first, so a ";" anywhere
        // in a text without the primary one also ends a record; appendEntry's text keeps its ";".
        if (!stringToSplit.contains(recordSeparators[0])) {
            for (int i = 1; i < recordSeparators.length; ++i) {
                stringToSplit = stringToSplit.replace(recordSeparators[i], recordSeparators[0]);
            }
        }
        // The limit of -1 keeps trailing empty pieces, so text ending in a record separator yields
        // a final "\n" or empty piece; it has no field separator, splits into one element and is
        // dropped by the five-field check.
        String[] entries = stringToSplit.split(recordSeparators[0], -1);

        int numberOfBirthdays = entries.length;

        List returnValue = new ArrayList(numberOfBirthdays);

        for (int i = 0; i < numberOfBirthdays; ++i) {
            // The field-separator fold is decided per record, so one record may use "/" while
            // another in the same text uses the primary separator.
            if (!entries[i].contains(fieldSeparators[0])) {
                for (int j = 1; j < fieldSeparators.length; ++j) {
                    entries[i] = entries[i].replace(fieldSeparators[j], fieldSeparators[0]);
                }
            }

            String[] elements = entries[i].split(fieldSeparators[0], -1);

            // Records with any other field count, e.g. when a "/" inside a value of a record without
            // the primary separator adds fields, are skipped.
            if (elements.length == 5) { // id, date, name, type, note
                // Every field is trimmed, which also removes the newline that appendEntry writes
                // after each record separator from the start of the next record's id.
                String name = elements[2].trim();
                String date = elements[1].trim();

                int type;
                String typeText = elements[3].trim();
                // Labels are compared case-sensitively after trimming, so "birthday" or "Custom"
                // both give type 3, matching what appendEntry writes for any type other than 1 or
                // 2.
                if (typeText.equals("Anniversary")) {
                    type = 2;
                } else if (typeText.equals("Birthday")) {
                    type = 1;
                } else {
                    type = 3;
                }

                String note = elements[4].trim();

                // A record with an empty name or date is skipped even when it has all five fields;
                // an empty id is kept.
                if (!name.equals("") && !date.equals("")) {
                    returnValue.add(new BirthdayEntry(name, date, elements[0].trim(), type, note));
                }
            }
        }

        return returnValue;
    }

    /**
     * Each element is cast to Birthday, so a list holding any other type throws
     * ClassCastException; the id field is filled from getNickname.
     */
    public static String formatEntries(List birthdays) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < birthdays.size(); ++i) {
            Birthday currentBirthday = (Birthday) birthdays.get(i);

            appendEntry(stringBuilder, currentBirthday.getName(),
                MyApp.formatDate(currentBirthday.getBirthdate()),
                currentBirthday.getNickname(), currentBirthday.getType(), currentBirthday.getNote());
        }

        return stringBuilder.toString();
    }

    private static void appendEntry(StringBuilder stringBuilder, String name, String birthdate,
                                    String id, int type, String note) {
        if (stringBuilder == null) {
            throw new RuntimeException("StringBuilder stringBuilder must not be null");
        }

        // A null id is written as an empty first field, which parseEntries then reads back as an
        // empty id.
        if (id == null) {
            id = "";
        }

        stringBuilder.append(id);
        stringBuilder.append(fieldSeparators[0]);
        stringBuilder.append(birthdate);
        stringBuilder.append(fieldSeparators[0]);
        stringBuilder.append(name);
        stringBuilder.append(fieldSeparators[0]);

        if (type == 2) {
            stringBuilder.append("Anniversary");
        } else if (type == 1) {
            stringBuilder.append("Birthday");
        } else {
            stringBuilder.append("Custom");
        }

        stringBuilder.append(fieldSeparators[0]);
        stringBuilder.append(note);
        stringBuilder.append(recordSeparators[0]);
        // The newline only separates records visually; parsing relies on the record separator and
        // trims the newline away.
        stringBuilder.append("\n");
    }

    /**
     * Plain string concatenation of the two arguments.
     */
    public static String concat(String string1, String string2) {
        return string1 + string2;
    }
}
