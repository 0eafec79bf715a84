/*
 * An ArrayAdapter whose replaceAll clears the list and then adds the new items; the addAll
 * override skips a null collection, so replaceAll(null) just leaves the list empty.
 */
package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

public abstract class CollectionArrayAdapter extends ArrayAdapter {
    public CollectionArrayAdapter(Context context, int textViewId, List items) {
        super(context, textViewId, items);
    }

    public void replaceAll(Collection<?> items){
        clear();
        addAll(items);
    }

    @Override
    public void addAll(Collection collection) {
        if(collection != null){
            super.addAll(collection);
        }
    }
}
