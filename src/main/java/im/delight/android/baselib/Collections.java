package im.delight.android.baselib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Collections {

	/**
	 * Private constructor which should not be called as this class only provides static methods
	 */
	private Collections() {}
	
	/**
	 * Determines the index at which the given <code>objectToFind</code> occurs within the <code>items</code> array
	 * 
	 * @param items the array of items to search
	 * @param objectToFind the item to search for
	 * @param <E> type of elements in the given array
	 * @return the zero-based index where the object has been found, or <code>-1</code> for "not found"
	 */
	public static <E> int arrayIndexOf(E[] items, E objectToFind) {
		
		// Returns the first match; a null target matches a null element.
		for (int i=0; i<items.length; i++) {

			if ((items[i] != null && items[i].equals(objectToFind)) || (items[i] == null && objectToFind == null)) {
				return i;
			}
			
		}
		
		return -1;
		
	}
	
	/**
	 * Unites all items in the iterator to a single string using the specified <code>delimiter</code>
	 * 
	 * @param iterator the values to join
	 * @param delimiter the delimiter to separate the values
	 * @return the joined values
	 */
	public static String implode(final Iterable<?> iterator, final String delimiter) {
		
		final StringBuilder stringBuilder = new StringBuilder();
		
		int addedCount = 0;
		
		// Null items are skipped and the delimiter goes only between appended items, e.g. [a,
		// null, b] with "," gives "a,b".
		for (Object o : iterator) {
			
			if (o != null) {
			
				if (addedCount > 0) {
					stringBuilder.append(delimiter);
				}
				
				// if the item is a String, append it as-is
				if (o instanceof String) {
					stringBuilder.append((String) o);
				}
				else {
					stringBuilder.append(o.toString());
				}
				
				++addedCount;
			
			}
			
		}
		
		return stringBuilder.toString();
		
	}
	
    /**
     * Removes duplicate items from the given list
     *
     * @param arrayList the list from which to remove the duplicate items
     * @param <E> type of elements contained in the list
     * @return list with unique items
     */
    public static <E> ArrayList<E> makeListUnique(List<E> arrayList) {
 
        // make sure the list is not null
    	if (arrayList == null) {
    		return null;
    	}
    	
        // The HashSet decides duplicates by equals and hashCode and does not keep the original
        // order.
        return new ArrayList<E>( new HashSet<E>(arrayList) );
 
    }
	
}
