/*
 * Keeps contact bitmaps in memory under the string form of each contact's hashCode, capped by a
 * byte budget. The map is a synchronized LinkedHashMap in access order, so its iteration starts at
 * the least recently used entry. After each put, checkSize drops entries from that end until the
 * running total is back under the limit. size is kept in step by subtracting on replace, remove
 * and eviction and adding on put.
 */
package com.pritevel.birthdaylist.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * The third argument true selects access order, which is what makes checkSize evict the least
     * recently used entries first.
     */
    private Map<String, Bitmap> cache=Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size=0;
    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes of pixel data.
     */
    private long mLimit=1024*1024*4;

    public Bitmap get(Contact contact) {
    	if (contact == null) {
    		return null;
    	} else {
	        try {
	            // containsKey does not count as an access; only the following get moves the entry
	            // to the most recent end.
	            if(!cache.containsKey(String.valueOf(contact.hashCode())))
	                return null;
	            return cache.get(String.valueOf(contact.hashCode())); 
	        } catch (NullPointerException ex) {
	            return null;
	        }
    	}	
    }
    
    public void remove(Contact contact) {
    	// A null contact throws NullPointerException from hashCode; a key that is absent subtracts
    	// 0.
    	size -= getSizeInBytes(cache.remove(String.valueOf(contact.hashCode())));
    }

    public void put(Contact contact, Bitmap bitmap) {
        try {
        	if (contact != null && bitmap != null) {
	            String contactHash = String.valueOf(contact.hashCode());
	
	            if(cache.containsKey(contactHash))
	                size -= getSizeInBytes(cache.get(contactHash));
	            cache.put(contactHash, bitmap);
	            size += getSizeInBytes(bitmap);
	            checkSize();
        	}
        } catch (Throwable th) {
           
        }
    }

    private void checkSize() {
        if(size > mLimit) {
            Iterator<Map.Entry<String, Bitmap>> iter=cache.entrySet().iterator();//least recently accessed item will be the first one iterated
            while(iter.hasNext()) {
                Map.Entry<String, Bitmap> entry=iter.next();
                size -= getSizeInBytes(entry.getValue());
                iter.remove();
                // A single bitmap larger than the limit is itself evicted, because as the newest
                // entry it is iterated last.
                if(size <= mLimit)
                    break;
            }
        }
    }

    public void clear() {
    	try {
	        cache.clear();
	        size = 0;
    	} catch (NullPointerException ex) { 
    		
    	}
    }

    private long getSizeInBytes(Bitmap bmp) {
        if(bmp == null)
            return 0L;
        // For example, 100 rows of 400 bytes count as 40,000 bytes.
        return bmp.getRowBytes() * bmp.getHeight();
    }
}
