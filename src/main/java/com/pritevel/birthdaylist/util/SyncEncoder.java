package com.pritevel.birthdaylist.util;

import com.pritevel.birthdaylist.MyApp;

import java.util.ArrayList;
import java.util.List;

public class SyncEncoder {

	private static final String TYPESTRING_BIRTHDAY = "Birthday";
	private static final String TYPESTRING_ANNIVERSARY = "Anniversary";
	private static final String TYPESTRING_CUSTOM = "Custom";

	private static final String[] DELIMITERS_VALUES = { "❙", "/" };
	private static final String[] DELIMITERS_ROWS = { "❚", ";" };
	private static final String NEWLINE = "\n";

    private static final int ATTRIBUTES_PER_ROW = 5;

	public static class Row {

		private final String mName;
		private final String mDateStr;
		private final String mFacebookID;
		private final int mType;
        private final String mCustomLabel;

		public Row(String name, String dateStr, String facebookID, int type, String customLabel) {
			mName = name;
			mDateStr = dateStr;
			mFacebookID = facebookID;
			mType = type;
            mCustomLabel = customLabel;
		}

        public String getCustomLabel() {
            return mCustomLabel;
        }

        public String getDateStr() {
			return mDateStr;
		}
		
		public String getFacebookID() {
			return mFacebookID;
		}
		
		public String getName() {
			return mName;
		}
		
		public int getType() {
			return mType;
		}

	}
	
    /**
     * Folds the secondary delimiters into the primary ones before splitting, so ";" and "/" read
     * the same as "❚" and "❙", inside a value as well, in a text or row written without the
     * primary ones; one written with them, as encode writes, keeps ";" and "/" in its values.
     */
    public static List<SyncEncoder.Row> decode(String csv) {
        
		// replace non-standard delimiters
		if (!csv.contains(DELIMITERS_ROWS[0])) {
			for (int i=1; i< DELIMITERS_ROWS.length; i++) {
				csv = csv.replace(DELIMITERS_ROWS[i], DELIMITERS_ROWS[0]);
			}
		}
		
		// split rows
		final String[] rows = csv.split(DELIMITERS_ROWS[0], -1);
				
		final int rowCount = rows.length;
		final List<Row> csvRows = new ArrayList<SyncEncoder.Row>(rowCount);

		for (int i=0; i<rowCount; i++) {
			
			// replace non-standard delimiters
			if (!rows[i].contains(DELIMITERS_VALUES[0])) {
				for (int j=1; j< DELIMITERS_VALUES.length; j++) {
					rows[i] = rows[i].replace(DELIMITERS_VALUES[j], DELIMITERS_VALUES[0]);
				}
			}

			// split values
			final String[] values = rows[i].split(DELIMITERS_VALUES[0], -1);
						
			// check value count
            // value 0: facebook ID --- value 1: date YYYYMMDD --- value 2: name --- value 3: type --- value 4: custom label
            if (values.length == ATTRIBUTES_PER_ROW) {
						
                final String name = values[2].trim();
				final String dateStr = values[1].trim();
				final String typeStr = values[3].trim();
				// type IDs: 2 = anniversary, 1 = birthday, 3 = custom
				final int type = typeStr.equals(TYPESTRING_ANNIVERSARY) ? Contact.TYPE_ANNIVERSARY : (typeStr.equals(TYPESTRING_BIRTHDAY) ? Contact.TYPE_BIRTHDAY : Contact.TYPE_CUSTOM);
                final String customLabelStr = values[4].trim();

				// check that all values are given
				if (!name.equals("") && !dateStr.equals("")) {

					// Trimming the ID also strips the newline that encodeRow writes after the
					// previous row's delimiter.
					csvRows.add(new Row(name, dateStr, values[0].trim(), type, customLabelStr));

				}
				
	
			}
						
		}

        return csvRows;

    }
    
	/**
	 * Rows come out in list order, each ending with the row delimiter and a newline.
	 */
	public static String encode(List<Contact> contacts) {
		
		final StringBuilder stringBuilder = new StringBuilder();
		
		for (int i=0, size=contacts.size(); i<size; i++) {
			
			final Contact contact = contacts.get(i);
			
			encodeRow(stringBuilder, contact.getName(), MyApp.formatYYYYMMDD(contact.getBirthday()), contact.getFacebookID(), contact.getType(), contact.getCustomLabel());
			
		}
		
		return stringBuilder.toString();
		
	}
	
	private static void encodeRow(StringBuilder stringBuilder, String name, final String dateYYYYMMDD, String facebookID, int type, String customLabel) {
		
		// the values must be given
		if (stringBuilder == null) {
			throw new RuntimeException("StringBuilder stringBuilder must not be null");
		}
		
		// add ID
		if (facebookID == null) {
			// Only the ID falls back to empty; a null name or label is appended as the text
			// "null".
			facebookID = "";
		}
		stringBuilder.append(facebookID);
		
		// add delimiter
		stringBuilder.append(DELIMITERS_VALUES[0]);

		// add date
		stringBuilder.append(dateYYYYMMDD);
		
		// add delimiter
		stringBuilder.append(DELIMITERS_VALUES[0]);
		
		// add name
		stringBuilder.append(name);
		
		// add delimiter
		stringBuilder.append(DELIMITERS_VALUES[0]);

		// add type
		switch (type) {
		case Contact.TYPE_ANNIVERSARY:
			stringBuilder.append(TYPESTRING_ANNIVERSARY);
			break;
		case Contact.TYPE_BIRTHDAY:
			stringBuilder.append(TYPESTRING_BIRTHDAY);
			break;
        // Every type other than 1 and 2 is written as Custom, so it decodes back as 3.
        default:
            stringBuilder.append(TYPESTRING_CUSTOM);
            break;
		}

        // add delimiter
        stringBuilder.append(DELIMITERS_VALUES[0]);

        // add custom label
        stringBuilder.append(customLabel);

		// add delimiter
		stringBuilder.append(DELIMITERS_ROWS[0]);

		// add linebreak
		stringBuilder.append(NEWLINE);

	}
	/**
	 * The name is directly followed by the date string, e.g. "Ann" and "19900101" give
	 * "Ann19900101".
	 */
	public static String getRowHash(String name, String birthdayStr) {

		return name + birthdayStr;

	}
	
}
