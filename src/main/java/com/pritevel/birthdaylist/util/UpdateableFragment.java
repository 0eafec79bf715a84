/*
 * Declares one callback, update(forceRefresh), for implementing fragments.
 */
package com.pritevel.birthdaylist.util;

public interface UpdateableFragment {
	
	public void update(boolean forceRefresh);
	
}
