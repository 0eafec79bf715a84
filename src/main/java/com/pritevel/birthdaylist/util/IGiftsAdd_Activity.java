/*
 * Defines what the host activity of the gift-adding fragments must offer: read and write the draft
 * gift's URL, category, title, photo, price and currency; the scraped images; navigation between
 * fragments; a connection error display; and the finished screen's text and retry settings.
 */
package com.pritevel.birthdaylist.util;

import im.delight.imagescraper.ImageScraperResult;

public interface IGiftsAdd_Activity {

	// buffer screen access

	public String getData_URL();
	public void setData_Category(String category);
	public String getData_Category();
	public String getData_Title();
	public void setData_PhotoURL(String photoURL);
	public String getData_PhotoURL();
	public void setData_Price(float price);
	public float getData_Price();
	public void setData_Currency(String currency);
	public String getData_Currency();
	public ImageScraperResult getImageList();
	public void finishAndSend();

	// gifts screen interaction

	public void showConnectionError();
	public void showNextFragment();
	public void showFirstFragment();
	public boolean showPreviousFragment();

	// finish screen settings

	public boolean getFinishedScreen_showTryAgain();
	public int getFinishedScreen_titleRes();
	public int getFinishedScreen_bodyRes();

}
