/*
 * Receives the scraped image result once photos have loaded.
 */
package com.pritevel.birthdaylist.util;

import im.delight.imagescraper.ImageScraperResult;

public interface IGiftsAdd_PhotoFragment {

	public void onLoadedPhotos(ImageScraperResult result);

}
