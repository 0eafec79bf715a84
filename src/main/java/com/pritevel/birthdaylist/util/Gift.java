/*
 * Holds one gift's shop, photo and price data, which is fixed at construction, plus a favourite
 * flag and count that the screens may change afterwards. A gift passes between screens as a
 * Parcel: writeToParcel writes the eleven fields in constructor order, and CREATOR reads them back
 * in that same order. Adding or moving a field therefore needs matching changes in the
 * constructor, writeToParcel and createFromParcel. The price is only turned into text when it is
 * shown, through getFormattedPrice.
 */
package com.pritevel.birthdaylist.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * A gift from the gifts server, as the gift screens show it and pass it on to each other: its
 * shop page, photos, price in the user's currency, who found it and how often it is a favourite.
 */
public class Gift implements Parcelable {

	private final String mId;
	private final String mUrl;
	private final String mGridPhotoUrl;
	private final String mPhotoUrl;
	private final float mPrice;
	private final String mCurrency;
	private final String mDiscoveredBy;
	private final String mTitle;
	private final String mShopName;
	/**
	 * These two are the only mutable fields, and nothing here ties them together, so callers must
	 * keep the count in step with the flag themselves.
	 */
	private int mFavoriteCount;
	private boolean mFavorite;

	public Gift(String id, String url, String gridPhotoUrl, String photoUrl, float price, String currency, String discoveredBy, String title, String shopName, int favoriteCount, boolean favorite) {
		mId = id;
		mUrl = url;
		mGridPhotoUrl = gridPhotoUrl;
		mPhotoUrl = photoUrl;
		mPrice = price;
		mCurrency = currency;
		mDiscoveredBy = discoveredBy;
		mTitle = title;
		mShopName = shopName;
		mFavoriteCount = favoriteCount;
		mFavorite = favorite;
	}

	public String getId() {
		return mId;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getGridPhotoUrl() {
		return mGridPhotoUrl;
	}

	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	/** The price in the gift's currency as the user's locale writes money, e.g. "$15.00". */
	public String getFormattedPrice() {
		try {
			final NumberFormat format = NumberFormat.getCurrencyInstance();
			// A null or unknown currency code makes Currency.getInstance throw, and the catch then
			// gives plain text such as "15.00 XYZ".
			format.setCurrency(Currency.getInstance(mCurrency));
			return format.format(mPrice);
		} catch (Exception e) {
			return String.format("%.2f %s", mPrice, mCurrency);
		}
	}

	public String getDiscoveredBy() {
		return mDiscoveredBy;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getShopName() {
		return mShopName;
	}

	public int getFavoriteCount() {
		return mFavoriteCount;
	}

	public void incrementFavoriteCount() {
		mFavoriteCount++;
	}

	public void decrementFavoriteCount() {
		// There is no floor, so decrementing a count of 0 gives -1.
		mFavoriteCount--;
	}

	public boolean isFavorite() {
		return mFavorite;
	}

	public void setFavorite(boolean favorite) {
		mFavorite = favorite;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mId);
		out.writeString(mUrl);
		out.writeString(mGridPhotoUrl);
		out.writeString(mPhotoUrl);
		out.writeFloat(mPrice);
		out.writeString(mCurrency);
		out.writeString(mDiscoveredBy);
		out.writeString(mTitle);
		out.writeString(mShopName);
		out.writeInt(mFavoriteCount);
		// The boolean travels as an int, 1 or 0, and is read back as true only for 1.
		out.writeInt(mFavorite ? 1 : 0);
	}

	public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
		@Override
		public Gift createFromParcel(Parcel in) {
			// Java evaluates these arguments left to right, so the reads happen in exactly the
			// order writeToParcel wrote them.
			return new Gift(in.readString(), in.readString(), in.readString(), in.readString(), in.readFloat(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt() == 1);
		}

		@Override
		public Gift[] newArray(int size) {
			return new Gift[size];
		}
	};

}
