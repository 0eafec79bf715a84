/*
 * Backs a dialog preference that stores a time of day as an "HH:mm" string. The framework loads
 * the stored or default string through onSetInitialValue, which splits it into mHour and mMinute.
 * onCreateDialogView then builds a TimePicker in 12- or 24-hour mode, and onBindDialogView seeds
 * it from those fields. On a positive close, onDialogClosed reads the picker back, formats the
 * result with getRawText and persists it if the change listener accepts it.
 */
package com.pritevel.birthdaylist.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import app.birthday.ui.StringIds;

public class TimePreference extends DialogPreference {
	
	private int mHour = 0;
	private int mMinute = 0;
	private TimePicker mPicker = null;
	private boolean mIs24Hours = true;

	/**
	 * Parses the text before the first colon, so "08:30" gives 8; text that is not a number throws
	 * NumberFormatException.
	 */
	public static int getHour(final String time) {
		final String[] pieces = time.split(":");
		return (Integer.parseInt(pieces[0]));
	}

	/**
	 * Takes the second colon-separated piece, so "08:30" gives 30; input without a colon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getMinute(final String time) {
		final String[] pieces = time.split(":");
		return (Integer.parseInt(pieces[1]));
	}

	public TimePreference(final Context context) {
		this(context, null);
	}

	public TimePreference(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs);
		setPositiveButtonText(StringIds.save);
		setNegativeButtonText(StringIds.cancel);
		
		try {
			// If reading the system clock format fails, the picker falls back to 24-hour mode.
			mIs24Hours = DateFormat.is24HourFormat(context);
		}
		catch (final Exception e) {
			mIs24Hours = true;
		}
	}

	public TimePreference(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** The chosen time as the summary shows it, "HH:mm". */
	public String getSummaryText() {
		return getRawText();
	}

	public String getRawText() {
		return getRawText(mHour, mMinute);
	}

	/**
	 * Pads both parts to two digits, so hour 9 and minute 5 give "09:05", the same form getHour
	 * and getMinute parse.
	 */
	public String getRawText(final int hour, final int minute) {
		return (String.format("%02d", hour) + ":" + String.format("%02d", minute));
	}
	
	@Override
	protected View onCreateDialogView() {
		mPicker = new TimePicker(getContext());
		
		if (mIs24Hours) {
			mPicker.setIs24HourView(true);
		}
		else {
			mPicker.setIs24HourView(false);
		}

		return mPicker;
	}

	@Override
	protected void onBindDialogView(final View view) {
		super.onBindDialogView(view);

		// mPicker is only set in onCreateDialogView, so this needs the dialog view to have been
		// created first.
		mPicker.setCurrentHour(mHour);
		mPicker.setCurrentMinute(mMinute);
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			// Clears focus so that a value still being typed into the picker is committed before
			// it is read.
			mPicker.clearFocus();
			
			mHour = mPicker.getCurrentHour();
			mMinute = mPicker.getCurrentMinute();

			final String val = getRawText(mHour, mMinute);

			// The new value is stored only if the change listener accepts it, but mHour and
			// mMinute are already updated either way.
			if (callChangeListener(val)) {
				persistString(val);
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(final TypedArray a, final int index) {
		return (a.getString(index));
	}

	@Override
	protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
		// A null default becomes "08:00" when looking up the persisted value.
		final String defaultValueString = (defaultValue == null ? "08:00" : defaultValue.toString());
		final String time = (restoreValue ? getPersistedString(defaultValueString) : defaultValue.toString());

		mHour = getHour(time);
		mMinute = getMinute(time);
	}

}
