/*
 * One gift category with a numeric ID, a key, a display label and a sort priority;
 * GiftsManager.getCategories builds and sorts these.
 */
package com.pritevel.birthdaylist.util;

import java.text.Collator;

public class GiftsCategory implements Comparable<GiftsCategory> {

	private final int mID;
	private final String mKey;
	private final String mLabel;
	private final int mPriority;

	public GiftsCategory(int id, String key, String label, int priority) {

		mID = id;
		mKey = key;
		mLabel = label;
		mPriority = priority;

	}

	public int getID() {
		return mID;
	}

	public String getKey() {
		return mKey;
	}

	public String getLabel() {
		return mLabel;
	}

	/**
	 * Higher priority sorts first, and equal priorities fall back to locale-aware label order.
	 * With labels "Art", "Books" and "Other", where only "Other" has priority 0, the result is
	 * Art, Books, Other. A null argument counts as greater, placing this one first.
	 */
	@Override
	public int compareTo(GiftsCategory another) {

		if(another == null) return -1;
		if(another.mPriority > this.mPriority) return 1;
		if(this.mPriority > another.mPriority) return -1;
		return Collator.getInstance().compare(this.mLabel, another.mLabel);

	}

	/**
	 * Hashing and equality use only mKey, so two categories with the same key are equal even if
	 * their IDs, labels or priorities differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mKey == null) ? 0 : mKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GiftsCategory other = (GiftsCategory) obj;
		if (mKey == null) {
			if (other.mKey != null) {
				return false;
			}
		} else if (!mKey.equals(other.mKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Both helpers keep the array order, so index i of the keys matches index i of the labels.
	 */
	public static String[] getKeys(GiftsCategory[] cats) {

		String[] keys = new String[cats.length];

		for(int i=0; i<cats.length; i++) {
			keys[i] = cats[i].getKey();
		}

		return keys;
	}

	public static String[] getLabels(GiftsCategory[] cats) {

		String[] labels = new String[cats.length];

		for(int i=0; i<cats.length; i++) {
			labels[i] = cats[i].getLabel();
		}

		return labels;
	}

}
