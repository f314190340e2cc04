/*
 * Wheel adapter over a fixed Object array. The item count is the array length, and each item's
 * text is the element itself when it is a CharSequence, or its toString otherwise.
 */
package com.cytavo.positioninvite.widget.wheel.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelAdapter {
    
    // items
    private Object items[];
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, Object items[]) {
        super(context);
        // Empty views also become plain TextViews, matching the plain TextView items from the
        // one-argument super constructor.
        setEmptyItemResource(-1);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
    	CharSequence text = null;
        // An index outside the array returns null, which getItemView shows as an empty string.
        if (index >= 0 && index < items.length) {
            Object item = items[index];
            if (item instanceof CharSequence) {
            	text = (CharSequence) item;
            } else {
            	// Other elements become their toString form, for example Integer 5 becomes "5".
            	text = item.toString();
            }
        } 
        return text;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
