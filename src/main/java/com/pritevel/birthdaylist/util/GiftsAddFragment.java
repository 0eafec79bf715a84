/*
 * Base for the gift-adding fragments: on attach it keeps the host activity as mCallback, and
 * throws a RuntimeException if the host does not implement IGiftsAdd_Activity.
 */
package com.pritevel.birthdaylist.util;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public abstract class GiftsAddFragment extends Fragment {
	protected IGiftsAdd_Activity mCallback;

	public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof IGiftsAdd_Activity) {
        	mCallback = (IGiftsAdd_Activity) activity;
	    } else {
	    	throw new RuntimeException("Activity must implement interface NotificationClickListener");
	    }
	}
}
