/*
 * Wheel adapter over the consecutive integers minValue..maxValue, both included. Index i shows
 * minValue + i, written by Integer.toString or through a String.format pattern. Items are plain
 * TextViews from the one-argument super constructor.
 */
package com.cytavo.positioninvite.widget.wheel.adapter;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {

	// Min and max values
	private int minValue;
	/**
	 * Both bounds are included in the range.
	 */
	private int maxValue;

	// format
	private String format;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		// With a null format, items are written with Integer.toString.
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;
		if (index >= 0 && index < getItemsCount()) {
			// For example, minValue 1990 and index 5 give 1995; with format "%02d", value 7 gives
			// "07".
			int value = minValue + index;
			text = format != null ? String.format(format, value) : Integer.toString(value);
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		// For example, 1..12 gives 12 items. A maxValue below minValue gives zero or a negative
		// count, so every index fails the range checks here and in getItemView.
		return maxValue - minValue + 1;
	}
}
