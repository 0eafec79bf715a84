/*
 * Receives a save's outcome: title and body resource IDs, retry flag.
 */
package com.pritevel.birthdaylist.util;

public interface IGiftsAdd_FinishedFragment {
	public void onFinishedSaving(int titleID, int bodyID, boolean retryAllowed);
}
