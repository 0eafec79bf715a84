/*
 * Keeps contact photos in memory, keyed by the string form of each contact's hashCode, and limits
 * their combined size to 4 MiB. The map is a synchronized LinkedHashMap in access order, so reads
 * move an entry to the end. put and remove keep mSize as the running total of getSizeInBytes over
 * the stored bitmaps, and put calls checkSize to evict entries from the front of the map.
 */
package com.pritevel.birthdaylist;

import android.graphics.Bitmap;

import com.pritevel.birthdaylist.util.Contact;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/*** CONTAINS RAM-CACHED BITMAPS ***/
public class MemoryCache {

	/**
	 * The third constructor argument (true) sets access order, so the iterator in checkSize visits
	 * the least recently read or written entry first.
	 */
	private final Map<String, Bitmap> mCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true)); // collection of references
	private long mSize = 0; // total current size in bytes
	// 4MB MAX (4*1024*1024)
	private final long mLimit = 4194304;

	public MemoryCache() {
	}

	private void checkSize() {
		if (mSize > mLimit) {
			// least recently accessed bitmaps are removed first until the size is within the limit
			for (Iterator<Map.Entry<String, Bitmap>> iterator = mCache.entrySet().iterator(); iterator.hasNext(); ) {

				// Each removed bitmap's size is taken off mSize before the next check, and the
				// loop stops as soon as the total is back at or under the limit.
				Map.Entry<String, Bitmap> entry = iterator.next();
				mSize -= getSizeInBytes(entry.getValue());
				iterator.remove();

				if (mSize <= mLimit) {
					break;
				}
			}
		}
	}

	public void clear() {
		try {
			mCache.clear();
			mSize = 0;
		} catch (NullPointerException ex) {
		}
	}

	public Bitmap get(Contact contact) {
		Bitmap bitmap = null;
		try {
			if (contact == null) {
				bitmap = null;
			} else {

				if(!mCache.containsKey(String.valueOf(contact.hashCode())) ) {
					bitmap = null;
				} else {
					bitmap = mCache.get(String.valueOf(contact.hashCode()));
				}
			}
		} catch (NullPointerException e) {
		}
		return bitmap;
	}

	public void put(Contact contact, Bitmap bitmap) {
		try {
			if (contact != null && bitmap != null) {

				final String key = String.valueOf(contact.hashCode());

				// Remove previously entry if needed
				if (mCache.containsKey(key)) {
					// The old entry's size is subtracted before put replaces it, so replacing a
					// bitmap under the same key does not count twice.
					mSize -= getSizeInBytes(mCache.get(key));
				}

				mCache.put(key, bitmap);
				mSize += getSizeInBytes(bitmap);
				checkSize();
			}
		} catch (Throwable th) {
		}
	}

	public void remove(Contact contact) {
		Bitmap removed = mCache.remove(String.valueOf(contact.hashCode()));
		mSize -= getSizeInBytes(removed);
	}

	private long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}

		// Bytes per row times row count gives the pixel buffer size, for example 400 rows of 1600
		// bytes each is 640000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
