/*
 * Base list adapter for Invite items kept in a package-visible list. Callers fill the list with
 * addAll and addItem and empty it with clear and removeItem; none of these refresh the list, so
 * callers must call notifyDataSetChanged. getView inflates item_position rows and sets the title,
 * coloured by read state, and the company name. It also shows a month-day date, but only when a
 * subclass overrides showTime to return true; getItemTime supplies that timestamp.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Invite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 邀请列表适配器
 *
 */
public abstract class InviteBaseAdapter extends BaseAdapter {
    /**
     * Millisecond timestamp that getView formats, only when showTime returns true.
     */
    protected abstract long getItemTime(Invite item);
    
    private Context context;
    /**
     * InviteSelectAdapter reads and changes this list directly.
     */
    List items = new ArrayList();
    
    protected View inflateLayout(int resource) {
        // Inflating with a null parent means the root layout params of the resource are not
        // applied.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	return inflater.inflate(resource, null);
    }
    
    public void addAll(Invite[] data) {
        // A null array throws a NullPointerException, and duplicates are kept.
        for (Invite iv : data) {
            items.add(iv);
        }
    }
    
    /**
     * By default the time view is hidden.
     */
    protected boolean showTime() {
    	return false;
    }

   /**
    * Find item by {@code id} and {@code type}, set it's selected state to {@code true}.
    * @param id
    * @param type
    * @return found invite
    */
    public Invite findAndMarkRead(String id, int type) {
    	// Only the first match is changed, and null is returned when none matches.
    	for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
    		Invite item = (Invite) iterator.next();
    		// TextUtils.equals counts two nulls as equal, so a null id matches an item whose id is
    		// null.
    		if (!TextUtils.equals(item.getId(), id) || item.getType() != type) continue;
    		// found
    		item.setReaded(true);
    		return item;
    	}
    	return null;
    }

	public void clear() {
		items.clear();
	}

	public void removeItem(Invite item) {
		// Removes the first element equal to item by Invite's equals.
		items.remove(item);
	}

	public void addItem(Invite item) {
		items.add(item);
	}

	public InviteBaseAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// No holder is used, so each bind looks up the views again.
    	if (convertView == null) {
        	convertView = inflateLayout(R.layout.item_position);    		
    	}
    	
        Invite item = (Invite) items.get(position);
        
        TextView title = (TextView) convertView.findViewById(R.id.position);
        title.setText(item.getTitle()); // 名字
        // 置灰
        title.setTextColor(item.isReaded() ? -5000269 : -10066330);
        
        // company
        Company company = item.getCompany();
        ((TextView) convertView.findViewById(R.id.company)).setText(company == null ? "" : company.getCompanyName());
        
        // time
        TextView time = ((TextView) convertView.findViewById(R.id.time));
        if (showTime()) {
        	// A new formatter is made on each bind; MM-dd prints month and day as two digits each.
        	SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        	time.setText(format.format(getItemTime(item))); // 时间
        	time.setVisibility(View.VISIBLE);
        } else {
        	// GONE makes the hidden time take no space in the row.
        	time.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
