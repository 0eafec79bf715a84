/*
 * ArrayAdapter subclass that passes every constructor straight to the superclass and makes bulk
 * insertion work on any API level. addAll ignores a null collection and, before Honeycomb, falls
 * back to adding items one by one. setItems replaces the whole content by clearing first and then
 * adding.
 */
package com.pritevel.birthdaylist.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.ArrayAdapter;

import java.util.List;

public class CompatibleArrayAdapter<T> extends ArrayAdapter<T>
{
	public CompatibleArrayAdapter(Context context, int textViewResourceId) 
	{
		super(context, textViewResourceId);
	}
	public CompatibleArrayAdapter(Context context, int resource, int textViewResourceId) 
	{
		super(context, resource, textViewResourceId);
	}
	public CompatibleArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) 
	{
		super(context, resource, textViewResourceId, objects);
	}
	public CompatibleArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) 
	{
		super(context, resource, textViewResourceId, objects);
	}
	public CompatibleArrayAdapter(Context context, int textViewResourceId, List<T> objects) 
	{
		super(context, textViewResourceId, objects);
	}
	public CompatibleArrayAdapter(Context context, int textViewResourceId, T[] objects) 
	{
		super(context, textViewResourceId, objects);
	}
	
	
	
	@SuppressLint("NewApi")
	@Override
	public void addAll(java.util.Collection<? extends T> collection)
	{
		// Null check
		if(collection != null)
		{
			// ArrayAdapter.addAll(Collection) exists only from Honeycomb on, hence the lint
			// suppression above; older releases get one add call per element instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				super.addAll(collection);
			else
				for(T item : collection)
					super.add(item);
		}
	}
	public void setItems(java.util.Collection<? extends T> items)
	{
		// Clearing runs first, so a null items argument leaves the adapter empty rather than
		// unchanged.
		clear();
		addAll(items);
	}
}
