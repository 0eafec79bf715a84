/*
 * Caches bitmaps in memory, keyed by the decimal string of a Birthday's hashCode, and keeps a
 * running byte total under a 4 MiB cap. The map is access-ordered, so each get or put moves its
 * key to the end, and iteration starts at the least recently used entry. putBitmap adds the new
 * size and then calls trimToSize, which evicts from that end until the total fits again.
 */
package app.birthday.ui;

import android.graphics.Bitmap;

import com.pritevel.birthdaylist.util.Birthday;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {

    /**
     * Initial capacity 10, load factor 1.5 and accessOrder true; the synchronized wrapper guards
     * single calls only, not multi-step sequences.
     */
    private final Map<String,Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String,Bitmap>(10, 1.5f, true));
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    private long maxSize = 1024 * 1024 * 4;
    private long currentSize = 0;

    public BitmapCache() {
        maxSize = 1024 * 1024 * 4;
    }

    private void trimToSize() {
        if(currentSize > maxSize) {
            // Removal goes oldest-access first and stops as soon as the total is back within the
            // cap.
            for (Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Bitmap> entry = it.next();
                currentSize -= sizeOf(entry.getValue());
                it.remove();
                if (currentSize <= maxSize) {
                    return;
                }
            }
        }
    }

    private long sizeOf(Bitmap bmp) {
        if (bmp == null)
            return 0;

        // Row stride times height, e.g. 400 row bytes * 100 rows = 40,000 bytes.
        return bmp.getRowBytes() * bmp.getHeight();
    }

    public void clear()
    {
        try{
            cache.clear();
            currentSize = 0;
        }catch(NullPointerException ex){}
    }

    public Bitmap getBitmap(Birthday birthday) {
        if (birthday == null) {
            return null;
        }

        try {
            if (!cache.containsKey(String.valueOf(birthday.hashCode()))) {
                return null;
            }
            return cache.get(String.valueOf(birthday.hashCode()));
        } catch (NullPointerException ex) {
            return null;
        }
    }

    public void putBitmap(Birthday birthday, Bitmap bitmap) {
        if (birthday == null || bitmap == null) {
            return;
        }

        try {
            String key = String.valueOf(birthday.hashCode());
            if (cache.containsKey(key)) {
                // The old bitmap's size comes off before the replacement, so a key is counted only
                // once in the total.
                currentSize -= sizeOf(cache.get(key));
            }
            cache.put(key, bitmap);
            currentSize += sizeOf(bitmap);
            trimToSize();
        } catch (Throwable th) {

        }
    }

    public void removeBitmap(Birthday birthday)
    {
        cache.remove(String.valueOf(birthday.hashCode()));
    }
}
