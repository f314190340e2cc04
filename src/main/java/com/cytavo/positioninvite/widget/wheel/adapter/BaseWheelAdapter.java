/*
 * Base for wheel adapters: it returns null as the empty view, and it keeps registered
 * DataSetObservers in a list that is created on the first registration.
 */
package com.cytavo.positioninvite.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * WheelAdapter 的基类.
 */
public abstract class BaseWheelAdapter implements WheelAdapter {
	
	/**
	 * Null until the first registerDataSetObserver call.
	 */
	private List observers;

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The same observer can be added twice, and LinkedList.remove takes out only one
		// occurrence per unregister.
		if(observers == null) observers = new LinkedList();
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Unregistering before any registration does nothing.
		if(observers != null) observers.remove(observer);
	}

}
