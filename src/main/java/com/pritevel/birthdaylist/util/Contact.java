/*
 * Holds one contact event (birthday, anniversary or custom date) with its identifiers, photo
 * sources, mute flag and sync columns, and derives dates and labels from it. The date sits in
 * mCal, cut to local midnight; age, next occurrence, days left, Western and Chinese zodiac all
 * read it against a cached static "today" that only refreshToday replaces. getNextBirthday reuses
 * one shared static calendar under its lock and hands back a fresh Date each call. Entries travel
 * between components as Parcelables, and the comparators plus merge let lists gathered from
 * several sources be sorted and combined.
 */
package com.pritevel.birthdaylist.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import androidx.core.content.ContextCompat;

import com.pritevel.birthdaylist.MyApp;
import com.pritevel.birthdaylist.R;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

public class Contact  implements Comparable<Contact>, Parcelable
{
	/**
	 * Matches runs of printable ASCII punctuation and space; toString turns each run into a single
	 * space.
	 */
	private static final String ASCII_PRINTABLE_NON_ALPHANUMERIC_REGEX = "[\\Q !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~\\E]+";
	/**
	 * Year of the first table entry; the index is birth year minus this value, so the table covers
	 * 1900 through 2029.
	 */
	private static final int CHINESE_YEARLIST_START = 1900;
	// Start dates (month-day) of the Chinese new year, one per year
	private static final String[] CHINESE_YEAR_STARTDATES = new String[] 
	{
		"1-31", // 1900
		"2-19", // 1901
		"2-08", // 1902
		"1-29", // 1903
		"2-16", // 1904
		"2-04", // 1905
		"1-25", // 1906
		"2-13", // 1907
		"2-02", // 1908
		"1-22", // 1909
		"2-10", // 1910
		"1-30", // 1911
		"2-18", // 1912
		"2-06", // 1913
		"1-26", // 1914
		"2-14", // 1915
		"2-03", // 1916
		"1-23", // 1917
		"2-11", // 1918
		"2-01", // 1919
		"2-20", // 1920
		"2-08", // 1921
		"1-28", // 1922
		"2-16", // 1923
		"2-05", // 1924
		"1-25", // 1925
		"2-13", // 1926
		"2-02", // 1927
		"1-23", // 1928
		"2-10", // 1929
		"1-30", // 1930
		"2-17", // 1931
		"2-06", // 1932
		"1-26", // 1933
		"2-14", // 1934
		"2-04", // 1935
		"1-24", // 1936
		"2-11", // 1937
		"1-31", // 1938
		"2-19", // 1939
		"2-08", // 1940
		"1-27", // 1941
		"2-15", // 1942
		"2-05", // 1943
		"1-25", // 1944
		"2-13", // 1945
		"2-02", // 1946
		"1-22", // 1947
		"2-10", // 1948
		"1-29", // 1949
		"2-17", // 1950
		"2-06", // 1951
		"1-27", // 1952
		"2-14", // 1953
		"2-03", // 1954
		"1-24", // 1955
		"2-12", // 1956
		"1-31", // 1957
		"2-18", // 1958
		"2-08", // 1959
		"1-28", // 1960
		"2-15", // 1961
		"2-05", // 1962
		"1-25", // 1963
		"2-13", // 1964
		"2-02", // 1965
		"1-21", // 1966
		"2-09", // 1967
		"1-30", // 1968
		"2-17", // 1969
		"2-06", // 1970
		"1-27", // 1971
		"2-15", // 1972
		"2-03", // 1973
		"1-23", // 1974
		"2-11", // 1975
		"1-31", // 1976
		"2-18", // 1977
		"2-07", // 1978
		"1-28", // 1979
		"2-16", // 1980
		"2-05", // 1981
		"1-25", // 1982
		"2-13", // 1983
		"2-02", // 1984
		"2-20", // 1985
		"2-09", // 1986
		"1-29", // 1987
		"2-17", // 1988
		"2-06", // 1989
		"1-27", // 1990
		"2-15", // 1991
		"2-04", // 1992
		"1-23", // 1993
		"2-10", // 1994
		"1-31", // 1995
		"2-19", // 1996
		"2-07", // 1997
		"1-28", // 1998
		"2-16", // 1999
		"2-05", // 2000
		"1-24", // 2001
		"2-12", // 2002
		"2-01", // 2003
		"1-22", // 2004
		"2-09", // 2005
		"1-29", // 2006
		"2-18", // 2007
		"2-07", // 2008
		"1-26", // 2009
		"2-14", // 2010
		"2-03", // 2011
		"1-23", // 2012
		"2-10", // 2013
		"1-31", // 2014
		"2-19", // 2015
		"2-08", // 2016
		"1-28", // 2017
		"2-16", // 2018
		"2-05", // 2019
		"1-25", // 2020
		"2-12", // 2021
		"2-01", // 2022
		"1-22", // 2023
		"2-10", // 2024
		"1-29", // 2025
		"2-17", // 2026
		"2-06", // 2027
		"1-26", // 2028
		"2-13", // 2029
	};

	/**
	 * Cached current date used by every age and next-birthday calculation; it stays fixed until
	 * refreshToday replaces it, so after midnight results lag a day until that call.
	 */
	private static volatile GregorianCalendar mToday;
	/**
	 * Scratch calendar reused by getNextBirthday; created lazily and locked by its users.
	 */
	private static volatile GregorianCalendar mSharedCalendar;
	
	// Sorting methods
	public static final Comparator<Contact> sortByDaysLeft = new Comparator<Contact>()
	{
		@Override
		public int compare(Contact c1, Contact c2) 
		{
			// Ascending days left, so the soonest event comes first; an entry with no next
			// birthday reports -1 and sorts ahead of one falling today (0).
			long diff1 = c1.getDaysUntilBirthday();
			long diff2 = c2.getDaysUntilBirthday();
			if(diff2 < diff1)
				return 1;
			if(diff2 > diff1)
				return -1;
			return 0;
		}
	};
	public static final Comparator<Contact> sortByName = new Comparator<Contact>()
	{
		@Override
		public int compare(Contact c1, Contact c2) 
		{
			return c1.getName().compareToIgnoreCase(c2.getName());
		}
	};
	public static final Comparator<Contact> sortByAge = new Comparator<Contact>()
	{
		@Override
		public int compare(Contact c1, Contact c2) 
		{
			// Order: oldest --> youngest
			long age1, age2;
			// A missing birthday counts as epoch 0 (1970-01-01), so it sorts among dates around
			// then, not at either end.
			if(c1.getBirthday() != null)
				age1 = c1.getBirthday().getTime();
			else
				age1 = 0;
			if(c2.getBirthday() != null)
				age2 = c2.getBirthday().getTime();
			else
				age2 = 0;
			// Earlier timestamp first, so older people come before younger ones.
			if(age2 > age1)
				return -1;
			if(age2 < age1)
				return 1;
			return 0;
		}
	};
	
	private static synchronized GregorianCalendar getSharedCalendar()
	{
		if(mSharedCalendar == null)
			mSharedCalendar = new GregorianCalendar();
		return mSharedCalendar;
	}
	/**
	 * Fills mToday on first use; synchronized on the class, as is getSharedCalendar, so two
	 * threads cannot each create their own instance.
	 */
	private static synchronized GregorianCalendar getToday()
	{
		if(mToday == null)
			refreshToday();
		return mToday;
	}
	
	/**
	 * Combines two entries for the same event by mutating and returning c1; c2 is left as it was,
	 * and a null side simply yields the other.
	 */
	public static Contact merge(Contact c1, Contact c2)
	{
		// Null check
		if(c1 == null)
			return c2;
		if(c2 == null)
			return c1;
		
		// Merge data
		if((c2.mFacebookID != null ? c2.mFacebookID.length() : 0) > (c1.mFacebookID != null ? c1.mFacebookID.length() : 0))
			c1.mFacebookID = c2.mFacebookID;
		// The merged entry stays muted only if both inputs were muted.
		c1.mIsMuted = c1.mIsMuted && c2.mIsMuted;
		
		// ID checks
		if((c1.mID == null || c1.mID.equals("TEXTFILE_NO_ID")) && (c2.mID != null && !c2.mID.equals("TEXTFILE_NO_ID")))
		{
			c1.mID = c2.mID;
			c1.mLookupID = c2.mLookupID;
		}
		
		if((c2.mPhotoPath != null ? c2.mPhotoPath.length() : 0) > (c1.mPhotoPath != null ? c1.mPhotoPath.length(): 0))
			c1.mPhotoPath = c2.mPhotoPath;
		if((c2.mPhotoLookup != null ? c2.mPhotoLookup.length() : 0) > (c1.mPhotoLookup != null ? c1.mPhotoLookup.length() : 0))
			c1.mPhotoLookup = c2.mPhotoLookup;
		
		return c1;
	}
	public static synchronized void refreshToday()
	{
		mToday = new GregorianCalendar();
	}

	public static final int TYPE_BIRTHDAY = 1; // Internal identifier for a birthday
	public static final int TYPE_ANNIVERSARY = 2; // Internal identifier for an anniversary
	public static final int TYPE_CUSTOM = 3; // Internal identifier for a custom type
	/**
	 * Stays 0 when the constructor receives a type outside 1..3.
	 */
	private int mType; // The event type
	
	private String mLookupID = "";
	private String mID = "";
	private String mName = "";
	/**
	 * Both stay null when not supplied; getPhoto prefers the path over the lookup.
	 */
	private String mPhotoPath, mPhotoLookup; // The internal photo path and the contact photo lookup
	private String mFacebookID = "";
	private String mRawDateString = ""; // The raw date string
	private String mCustomLabel; // The custom label, if any [ContactsContract only]
	
	// Muted flag
	private boolean mIsMuted;

	// The sync columns of the event table: note, server ids, status, server image
	private String mCustomNote = "";
	private int mServerId;
	private String mStatus = "A";
	private String mServerImage = "";
	private int mPhotoId;
	
	// Set when no valid birthday was given
	private boolean mInvalid;
	/**
	 * Birthday at midnight; after either public constructor it is non-null even for an invalid
	 * entry, where it holds the creation time instead.
	 */
	private Calendar mCal;
	
	
	/**
	 * Null lookup ID, name and contact ID become empty strings, the date is cut to midnight, photo
	 * sources are kept only when non-empty, and the Facebook ID and label are trimmed.
	 */
	public Contact(String vLookupID, String vName, Date vBirthday, String contact_id, String photoPath, String photoLookup, int type, String vRaw, String facebookID, String vLabel, boolean muted)
	{
		if(vLookupID == null)
			this.mLookupID = "";
		else
			this.mLookupID = vLookupID;
		if(type >= TYPE_BIRTHDAY && type <= TYPE_CUSTOM)
			mType = type;
		
		// Setting the names
		if(vName == null)
			mName = "";
		else
			mName = vName;
		
		
		// Created even without a birthday so the date getters never meet null; mInvalid marks that
		// case instead.
		mCal = new GregorianCalendar();
		if(vBirthday != null)
		{
			mCal.setTime(vBirthday);
			// Clearing the time fields lets birthdays compare by date alone and lets
			// getDaysUntilBirthday measure from midnight.
			mCal.set(Calendar.HOUR_OF_DAY, 0);
			mCal.set(Calendar.MINUTE, 0);
			mCal.set(Calendar.SECOND, 0);
			mCal.set(Calendar.MILLISECOND, 0);
		}
		else
			mInvalid = true;

		mRawDateString = vRaw;
		
		if(contact_id == null)
			mID = "";
		else
			mID = contact_id;


		// Empty strings stay null here, so getPhoto and merge treat them as absent.
		if(photoPath != null && !photoPath.equals(""))
			mPhotoPath = photoPath;
		if(photoLookup != null && !photoLookup.equals(""))
			mPhotoLookup = photoLookup;

		if(facebookID != null)
			mFacebookID = facebookID.trim();
		
		if(vLabel != null)
			mCustomLabel = vLabel.trim();
		
		mIsMuted = muted;
	}

	/**
	 * A row of the event table with its sync columns; rawContactId is the phone's raw contact.
	 */
	public Contact(String vLookupID, String vName, Date vBirthday, String contact_id, String photoPath, String photoLookup, int type, String vRaw, String facebookID, String vLabel, String customNote, boolean muted, int serverId, String status, String serverImage, int photoId, int rawContactId)
	{
		// Runs the basic constructor first, then stores the sync columns exactly as given, null
		// included, over their field defaults.
		this(vLookupID, vName, vBirthday, contact_id, photoPath, photoLookup, type, vRaw, facebookID, vLabel, muted);
		mCustomNote = customNote;
		mServerId = serverId;
		mStatus = status;
		mServerImage = serverImage;
		mPhotoId = photoId;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; note, server ID, status, server
	 * image and photo ID are not in the parcel, so a recreated object keeps their field defaults.
	 */
	private Contact(Parcel in)
	{
		mID = in.readString();
		mLookupID = in.readString();
		mName = in.readString();
		mCal = new GregorianCalendar();
		mCal.setTimeInMillis(in.readLong());
		mPhotoPath = in.readString();
		mPhotoLookup = in.readString();
		mType = in.readInt();
		mRawDateString = in.readString();
		mFacebookID = in.readString();
		// Booleans travel as single bytes, 1 meaning true.
		mInvalid = in.readByte() == 1;
		mCustomLabel = in.readString();
		mIsMuted = in.readByte() == 1;
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}



	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeString(mID);
		out.writeString(mLookupID);
		out.writeString(mName);
		// Only the millisecond instant is written; the reader rebuilds a GregorianCalendar in its
		// own default time zone.
		out.writeLong(mCal.getTime().getTime());
		out.writeString(mPhotoPath);
		out.writeString(mPhotoLookup);
		out.writeInt(mType);
		out.writeString(mRawDateString);
		out.writeString(mFacebookID);
		out.writeByte((byte)(mInvalid ? 1 : 0));
		out.writeString(mCustomLabel);
		out.writeByte((byte)(mIsMuted ? 1 : 0));
	}
	
	public static final Parcelable.Creator<Contact> CREATOR
	= new Parcelable.Creator<Contact>() {
		public Contact createFromParcel(Parcel in) {
			return new Contact(in);
		}

		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

	/**
	 * Birth years inside the table are lowered by one when the date falls before that year's
	 * Chinese new year; years outside 1900 to 2029 are returned unchanged.
	 */
	private int getChineseYear()
	{
		int year = getBirthdayYear();
		if(year - CHINESE_YEARLIST_START >= 0 && year - CHINESE_YEARLIST_START < CHINESE_YEAR_STARTDATES.length)
		{
			// Each entry is "M-DD": the single month digit minus one gives Calendar's zero-based
			// month, and characters 2 to 3 give the day. Example: 1901 reads "2-19", so month 1
			// (February), day 19, and a birthday on 1901-02-10 counts as Chinese year 1900.
			int month = Integer.parseInt(CHINESE_YEAR_STARTDATES[year - CHINESE_YEARLIST_START].substring(0,1)) - 1;
			int day = Integer.parseInt(CHINESE_YEAR_STARTDATES[year - CHINESE_YEARLIST_START].substring(2, 4));
			
			// Dates before the Chinese new year belong to the previous year
			if(getBirthdayMonth() < month || (getBirthdayMonth() == month && getBirthdayDay() < day))
				year--;
		}
		return year;
	}
	
	/**
	 * Chronological order by birthday instant, earliest first.
	 */
	@Override
	public int compareTo(Contact another) 
	{
		long value1 = 0;
		long value2 = 0;
		try
		{
			value1 = getBirthday().getTime();
			value2 = another.getBirthday().getTime();
		}
		catch(Exception e)
		{
			value1 = 0;
		}
		
		// Compare dates
		if(value1 > value2)
			return 1;
		if(value1 < value2)
			return -1;
		return 0;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		if(o == null)
			return false;
		// Equality rests on hashCode alone, that is on name, birth date, type and custom label.
		return this.hashCode() == o.hashCode();
	}


	public Date getBirthday()
	{
		if(mCal == null)
			return null;
		else
			return mCal.getTime();
	}
	public int getBirthdayDay()
	{
		// Stays -1 when mCal is null, since the call throws and is swallowed; the same holds for
		// month and year.
		int value = -1;
		try
		{
			value = mCal.get(Calendar.DAY_OF_MONTH);
		}
		catch(Exception e) {}
		return value;
	}
	public int getBirthdayMonth()
	{
		int value = -1;
		try
		{
			value = mCal.get(Calendar.MONTH);
		}
		catch(Exception e) {}
		return value;
	}
	public int getBirthdayYear()
	{
		int value = -1;
		try
		{
			value = mCal.get(Calendar.YEAR);
		}
		catch(Exception e) {}
		return value;
	}
	public String getChineseElement(Context ctx)
	{
		// Calculating the 10-year cycle
		String value = "";
		// Ten-year element cycle on the last digit of the Chinese year, two consecutive digits per
		// element; e.g. 1990 ends in 0 and maps to metal.
		switch(getChineseYear() % 10)
		{
		case 0:
		case 1: value = ctx.getString(R.string.chinese_element_metal); break;
		case 2:
		case 3: value = ctx.getString(R.string.chinese_element_water); break;
		case 4: 
		case 5: value = ctx.getString(R.string.chinese_element_wood); break;
		case 6: 
		case 7: value = ctx.getString(R.string.chinese_element_fire); break;
		case 8: 
		case 9: value = ctx.getString(R.string.chinese_element_earth); break;
		}
		return value;
	}
	public String getChineseZodiac(Context ctx)
	{
		// Calculating the 12-year cycle relative to 2021 (ox)
		int value = 2021 - getChineseYear();
		value = value % 12;
		String val = "";
		switch(value)
		{
		case 1:
		case -11: val = ctx.getString(R.string.chinese_rat); break;
		case 0 : val = ctx.getString(R.string.chinese_ox); break;
		case -1:
		case 11: val = ctx.getString(R.string.chinese_tiger); break;
		case -2: 
		case 10: val = ctx.getString(R.string.chinese_rabbit); break;
		case -3: 
		case 9: val = ctx.getString(R.string.chinese_dragon); break;
		case -4: 
		case 8: val = ctx.getString(R.string.chinese_snake); break;
		case -5: 
		case 7: val = ctx.getString(R.string.chinese_horse); break;
		case -6: 
		case 6: val = ctx.getString(R.string.chinese_goat); break;
		case -7: 
		case 5: val = ctx.getString(R.string.chinese_monkey); break;
		case -8: 
		case 4: val = ctx.getString(R.string.chinese_rooster); break;
		case -9: 
		case 3: val = ctx.getString(R.string.chinese_dog); break;
		case -10: 
		case 2: val = ctx.getString(R.string.chinese_pig); break;
		}
		return val;
	}
	/**
	 * Year difference, minus one if this year's birthday is still ahead; e.g. born 1990-06-15 with
	 * today 2024-03-01 gives 34 - 1 = 33.
	 */
	public int getCurrentAge()
	{
		int value = -1;
		if(mCal == null)
			return -1;
		else
		{
			Calendar today = getToday();
			int this_month = today.get(Calendar.MONTH);
			value = today.get(Calendar.YEAR) - mCal.get(Calendar.YEAR);
			if(this_month < mCal.get(Calendar.MONTH) || (this_month == mCal.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < mCal.get(Calendar.DAY_OF_MONTH)))
				value--;
			// A birth date later than today gives a negative count, reported as -1.
			if(value < 0)
				return -1;
		}
		return value;
	}
	public String getCustomNote()
	{
		return mCustomNote;
	}
	public int getServerId()
	{
		return mServerId;
	}
	public String getStatus()
	{
		return mStatus;
	}
	public String getServerImage()
	{
		return mServerImage;
	}
	public int getPhotoId()
	{
		return mPhotoId;
	}
	/** The lookup key of the phone contact whose photo this entry shows, or null. */
	public String getPhoneContactId()
	{
		return mPhotoLookup;
	}
	public String getCustomLabel()
	{
		return mCustomLabel;
	}
	public int getDaysUntilBirthday()
	{
		// Whole days rounded up from now to the next occurrence, which includes today; a birthday
		// today at 10:00 gives ceil(-10h/24h) = 0, one tomorrow gives ceil(14h/24h) = 1.
		Date nextBirthday = getNextBirthday(false);
		if(nextBirthday == null)
			return -1;
		double diff = nextBirthday.getTime() - System.currentTimeMillis();
		// The divisor is one day in milliseconds, 86,400,000.
		return (int)Math.ceil(diff / (double)(1000 * 60 * 60 * 24));
	}
	public String getFacebookID()
	{
		// Return null if no Facebook ID is explicitely set
		return mFacebookID.equals("") ? null : mFacebookID;
	}
	public String getID()
	{
		return mID;
	}
	public String getLookupID()
	{
		return mLookupID;
	}
	public String getName()
	{
		return mName;
	}
	/**
	 * Age reached at the next birthday: current age plus one, except on the birthday itself, where
	 * the current age already counts; e.g. 33 before 15 June becomes 34, and on 15 June stays 34.
	 */
	public int getNewAge()
	{
		int value = -1;
		if(mCal == null)
			return -1;
		else
		{
			Calendar today = getToday();
			int this_month = today.get(Calendar.MONTH);
			value = getCurrentAge();
			if(value < 0)
				return -1;
			if(this_month != mCal.get(Calendar.MONTH) || today.get(Calendar.DAY_OF_MONTH) != mCal.get(Calendar.DAY_OF_MONTH))
				value++;
		}
		return value;
	}
	public Date getNextBirthday(boolean ignoreToday)
	{
		if(mCal == null)
			return null;
		else
		{
			// Uses the cached today, not the clock, so results follow the last refreshToday call.
			GregorianCalendar today = getToday();
			GregorianCalendar ref = getSharedCalendar();
			
			// Locking the shared calendar keeps concurrent callers from interleaving their
			// setTime, set and add calls; getTime returns a new Date, so the result stays valid
			// after the lock is released.
			synchronized(ref)
			{
				// Setting the reference date to the birthday date
				ref.setTime(mCal.getTime());
				// Setting the current year for the reference date
				ref.set(Calendar.YEAR, today.get(Calendar.YEAR));
				
				// Move to the next year if the birthday has already passed
				if(today.get(Calendar.MONTH) > mCal.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == mCal.get(Calendar.MONTH) && (today.get(Calendar.DAY_OF_MONTH) > mCal.get(Calendar.DAY_OF_MONTH) || (today.get(Calendar.DAY_OF_MONTH) == mCal.get(Calendar.DAY_OF_MONTH) && ignoreToday))))
					ref.add(Calendar.YEAR, 1);
				
				// Date checking for February 29
				if(ref.get(Calendar.MONTH) == Calendar.MARCH && ref.get(Calendar.DATE) == 1 && mRawDateString != null && mRawDateString.contains("02-29") && ref.isLeapYear(ref.get(Calendar.YEAR)) == false)
					ref.add(Calendar.DATE, -1);
				
				return ref.getTime();
			}
		}
	}
	/**
	 * Returns the image from the stored path if there is one; otherwise loads the contact photo by
	 * lookup key only with READ_CONTACTS granted, else null.
	 */
	public Bitmap getPhoto(Context context)
	{
		Bitmap img = null;
		if(mPhotoPath == null)
		{
			// Load the image from the internal database
			if(mPhotoLookup != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
				img = MyApp.getContactPhoto(context, mPhotoLookup);
		}
		else
		{
			// Load the image from the path
			img = MyApp.getPhotoFromInternalPath(mPhotoPath, context);
		}
		return img;
	}
	public String getPhotoPath()
	{
		// Callers get an empty string instead of null when no path is stored.
		return mPhotoPath == null ? "" : mPhotoPath;
	}
	public String getRawBirthdayString()
	{
		return mRawDateString;
	}
	public int getType()
	{
		return mType;
	}
	public String getTypeString(Context ctx)
	{
		// Label comes from EventType, which falls back for custom entries without a label.
		return EventType.internalToString(mType, ctx, this);
	}
	/**
	 * Month is zero-based; each month splits at the day shown, and December falls through to the
	 * last line, so 22 December onward gives Capricorn.
	 */
	public String getZodiac(Context ctx)
	{
		if(getBirthdayMonth() == Calendar.JANUARY)
			return getBirthdayDay() >= 21 ? ctx.getString(R.string.zodiac_aquarius) : ctx.getString(R.string.zodiac_capricornus);
		if(getBirthdayMonth() == Calendar.FEBRUARY)
			return getBirthdayDay() >= 20 ? ctx.getString(R.string.zodiac_pisces) : ctx.getString(R.string.zodiac_aquarius); 
		if(getBirthdayMonth() == Calendar.MARCH)
			return getBirthdayDay() >= 21 ? ctx.getString(R.string.zodiac_aries) : ctx.getString(R.string.zodiac_pisces);
		if(getBirthdayMonth() == Calendar.APRIL)
			return getBirthdayDay() >= 21 ? ctx.getString(R.string.zodiac_taurus) : ctx.getString(R.string.zodiac_aries); 
		if(getBirthdayMonth() == Calendar.MAY)
			return getBirthdayDay() >= 21 ? ctx.getString(R.string.zodiac_gemini) : ctx.getString(R.string.zodiac_taurus); 
		if(getBirthdayMonth() == Calendar.JUNE)
			return getBirthdayDay() >= 22 ? ctx.getString(R.string.zodiac_cancer) : ctx.getString(R.string.zodiac_gemini); 
		if(getBirthdayMonth() == Calendar.JULY)
			return getBirthdayDay() >= 23 ? ctx.getString(R.string.zodiac_leo) : ctx.getString(R.string.zodiac_cancer); 
		if(getBirthdayMonth() == Calendar.AUGUST)
			return getBirthdayDay() >= 24 ? ctx.getString(R.string.zodiac_virgo) : ctx.getString(R.string.zodiac_leo); 
		if(getBirthdayMonth() == Calendar.SEPTEMBER)
			return getBirthdayDay() >= 24 ? ctx.getString(R.string.zodiac_libra) : ctx.getString(R.string.zodiac_virgo); 
		if(getBirthdayMonth() == Calendar.OCTOBER)
			return getBirthdayDay() >= 24 ? ctx.getString(R.string.zodiac_scorpio) : ctx.getString(R.string.zodiac_libra); 
		if(getBirthdayMonth() == Calendar.NOVEMBER)
			return getBirthdayDay() >= 23 ? ctx.getString(R.string.zodiac_sagittarius) : ctx.getString(R.string.zodiac_scorpio); 
		return getBirthdayDay() >= 22 ? ctx.getString(R.string.zodiac_capricornus) : ctx.getString(R.string.zodiac_sagittarius); 
	}
	/**
	 * Combines name, birth date as day + month*31 + year*373, type and custom label; with no
	 * calendar the date term is zero. equals relies on this value, so changing the fields here
	 * changes which entries count as equal.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		result = prime * result;
		if(mCal != null)
			result += getBirthdayDay() + getBirthdayMonth() * prime + getBirthdayYear() * 373;
		result = prime * result + mType;
		result = prime * result + ((mCustomLabel != null) ? mCustomLabel.hashCode() : 0);
		return result;
	}
	public boolean isInvalid()
	{
		return mInvalid;
	}
	
	public boolean isMuted()
	{
		return mIsMuted;
	}
	
	public void setBirthday(Date birthday)
	{
		// A null date leaves a calendar at the current time and sets the invalid flag.
		if(birthday != null)
		{
			mCal = new GregorianCalendar();
			mCal.setTime(birthday);
			mCal.set(Calendar.HOUR_OF_DAY, 0);
			mCal.set(Calendar.MINUTE, 0);
			mCal.set(Calendar.SECOND, 0);
			mCal.set(Calendar.MILLISECOND, 0);
		}
		else
		{
			mCal = new GregorianCalendar();
			mInvalid = true;
		}
	}
	public void setCustomLabel(String value)
	{
		mCustomLabel = value;
	}
	public void setFacebookID(String value)
	{
		// Set the value if not null
		if(value != null)
			mFacebookID = value.trim();
	}
	public void setID(String value)
	{
		// Use an empty ID if the value is null
		if(value == null)
			mID = "";
		else
			mID = value;
	}
	public void setLookupID(String lookupID)
	{
		mLookupID = lookupID;
	}
	public void setMuted(boolean muted)
	{
		// Assign the new value
		mIsMuted = muted;
	}
	public void setName(String vName)
	{
		mName = vName;
	}
	public void setPhotoPath(String path)
	{
		// Set only if path is not null
		if(path != null)
			mPhotoPath = path;
	}
	/**
	 * Keeps month and day; a 29 February moved into a common year becomes 1 March under the
	 * lenient calendar.
	 */
	public void setYear(int year)
	{
		if(mCal != null)
			mCal.set(Calendar.YEAR, year);
	}
	@Override
	public String toString()
	{
		// Returns name, year and age
		return getName().replaceAll(ASCII_PRINTABLE_NON_ALPHANUMERIC_REGEX, " ").trim() + " " + getBirthdayYear() + "Y " + getNewAge() + "A";
	}
	
	
	// Helper EventType class for converting Android and internal ints
	public static class EventType
	{
		/**
		 * Any Android type other than birthday and anniversary, custom included, maps to
		 * TYPE_CUSTOM.
		 */
		public static int androidToInternal(int androidType)
		{
			if(androidType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
				return Contact.TYPE_BIRTHDAY;
			else if(androidType == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY)
				return Contact.TYPE_ANNIVERSARY;
			else
				return Contact.TYPE_CUSTOM;
		}
		public static int internalToAndroid(int internalType)
		{
			if(internalType == Contact.TYPE_BIRTHDAY)
				return ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
			if(internalType == Contact.TYPE_ANNIVERSARY)
				return ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY;
			return ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM;
		}
		public static String internalToString(int internalType, Context context, Contact contact)
		{
			String value = "";
			
			if(internalType == Contact.TYPE_BIRTHDAY)
				value = context.getString(R.string.type_birthday);
			else if(internalType == Contact.TYPE_ANNIVERSARY)
				value = context.getString(R.string.type_anniversary);
			else
			{
				// Custom entries show their own label; a missing or empty label falls back to the
				// anniversary text.
				value = contact.getCustomLabel();
				if(value == null || value.equals(""))
					value = context.getString(R.string.type_anniversary);
			}
			
			return value;
		}
	}
}
