/*
 * Builds the views a wheel shows for each index by filling a TextView with the text a subclass
 * returns from getItemText. A resource code picks how a view is made: -1 builds a plain TextView
 * styled by configureTextView, 0 yields no view, and any other value inflates that layout.
 * getItemView reuses convertView when one is passed, finds its TextView through getTextView and
 * colors it by comparing the index with the value stored by setCurrentItem. getEmptyView builds
 * its view the same way from emptyItemResource.
 */
package com.cytavo.positioninvite.widget.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractWheelAdapter extends BaseWheelAdapter {

	// Text settings
	private int textColor = 0xff101010;
	/**
	 * Size passed to TextView.setTextSize in configureTextView, so it is in scaled pixels.
	 */
	private int textSize = 24;

	// Current context
	protected Context context;
	// Layout inflater
	protected LayoutInflater inflater;

	/**
	 * Resource code for item views: -1 gives a plain TextView, 0 gives no view, any other value is
	 * a layout id to inflate.
	 */
	protected int itemResource;
	/**
	 * Id of the TextView inside the item layout; 0 means the item view must itself be the
	 * TextView.
	 */
	protected int itemTextResourceId;

	/**
	 * Same codes as itemResource; it stays 0 unless setEmptyItemResource is called, and with 0
	 * createItemView returns null.
	 */
	protected int emptyItemResource;

	/**
	 * Index drawn in black by getItemView; it is 0 until setCurrentItem is called.
	 */
	private int currentItem;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 */
	protected AbstractWheelAdapter(Context context) {
		// Passes -1, so items are plain TextViews that getItemView styles with configureTextView.
		this(context, -1);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param itemResource
	 *            the resource ID for a layout file containing a TextView to use when instantiating items views
	 */
	protected AbstractWheelAdapter(Context context, int itemResource) {
		// Passes 0 as the text id, so the root of the inflated layout must be the TextView.
		this(context, itemResource, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param itemResource
	 *            the resource ID for a layout file containing a TextView to use when instantiating items views
	 * @param itemTextResourceId
	 *            the resource ID for a text view in the item layout
	 */
	protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResourceId) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResourceId = itemTextResourceId;

		// The inflater is fetched once here and is used only for resource codes other than -1 and
		// 0.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Creates a view from resource
	 * 
	 * @param resource
	 *            the resource ID
	 * @param parent
	 *            the parent view
	 * @return the created view
	 */
	private View createItemView(int resource, ViewGroup parent) {
		View view = null;
		switch (resource) {
		case -1:
			view = new TextView(context);
			break;
		case 0:
			view = null;
			break;
		default:
			view = inflater.inflate(resource, parent, false);
			break;
		}

		return view;
	}

	/**
	 * Returns text view for item
	 * 
	 * @param view
	 *            the item view or null
	 * @param textResource
	 *            the resource Id or 0
	 * @return the text view, or null
	 */
	private TextView getTextView(View view, int textResource) {
		// With textResource 0, the view is returned only if it is a TextView and null otherwise.
		// With any other id, view must not be null because findViewById is called on it.
		TextView text = null;
		try {
			if (textResource == 0 && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != 0) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
		return text;
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		View view = null;
		// An index outside 0..count-1 returns null and leaves convertView untouched.
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = createItemView(itemResource, parent);
			}
			// A null TextView, for example with itemResource 0 and text id 0, leaves the view
			// unfilled; the view is still returned.
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null item text is shown as an empty string rather than being passed to
				// setText.
				if (text == null) {
					text = "";
				}
				textView.setText(text);

				// Color is set on every bind because a reused convertView still carries the color
				// from the index it showed before.
				if(currentItem == index) textView.setTextColor(Color.BLACK);
				else textView.setTextColor(context.getResources().getColor(R.color.content_light_light));

				// Only plain TextViews get the built-in styling; inflated layouts keep the style
				// from their layout file.
				if (itemResource == -1) {
					configureTextView(textView);
				}
			}
			view = convertView;
		}
		return view;
	}

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = createItemView(emptyItemResource, parent);
		}
		// Styling applies only when the empty view is a plain TextView; inflated empty layouts are
		// returned as they are.
		if (emptyItemResource == -1 && view instanceof TextView) {
			configureTextView((TextView)view);
		}
		return view;
	}

	/**
	 * Configures text view. Is called for views created as plain TextViews.
	 * 
	 * @param view
	 *            the text view to be configured
	 */
	protected void configureTextView(TextView view) {
		// Centered, single-line, bold sans-serif text at textSize.
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	/**
	 * Only views built after this call use the new code; a convertView passed to getEmptyView is
	 * reused as it is.
	 */
	public void setEmptyItemResource(int emptyItemResource) {
		this.emptyItemResource = emptyItemResource;
	}

	/**
	 * Returns text for specified item
	 * 
	 * @param index
	 *            the item index
	 * @return the text of specified items
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public void setCurrentItem(int item) {
		// Only stores the index; views already on screen change color only when getItemView binds
		// them again.
		this.currentItem = item;
	}
}
