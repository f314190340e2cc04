/*
 * Lists Position items from a Vector as progress rows showing the name, creation date, company
 * name, progress message, a sent-time label with the send date, and a new badge. setItems replaces
 * the Vector reference without a redraw, so the caller must call notifyDataSetChanged. Each row
 * keeps a ProgressHolder in its tag, so recycled rows skip the view lookups.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Position;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 我的progress列表的adapter
 * 
 */

public class ProgressAdapter extends BaseAdapter {
    /**
     * These formatters are static and shared by every instance. SimpleDateFormat keeps mutable
     * state, so they are meant to be used from the one thread that calls getView.
     */
    protected static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd");
    /**
     * hh gives a 12-hour clock hour with no AM/PM marker.
     */
    protected static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM月dd日 hh:mm");
    protected Vector items = new Vector();
    private int mode;
      
    public ProgressAdapter(int mode) {
    	this.mode = mode;
    }

    /**
     * Keeps the caller's Vector by reference, so later changes the caller makes to it show up
     * here.
     */
    public void setItems(Vector items) {
        this.items = items;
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
        // The id comes from the name's hash, so two positions with the same name get the same id,
        // and a null name throws.
        return ((Position) items.get(position)).getName().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Position item = (Position) getItem(position);
        ProgressHolder holder;

        if (convertView == null) {
        	// The constructor takes no Context, so the inflater comes from the application
        	// instance.
        	LayoutInflater inflater = (LayoutInflater)PositionInviteApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_positionprogress, null);
            
            holder = new ProgressHolder();
            holder.title = (TextView) convertView.findViewById(R.id.position);
            holder.time = (TextView) convertView.findViewById(R.id.positionTime);
            holder.company = (TextView) convertView.findViewById(R.id.company);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.sendTime = (TextView) convertView.findViewById(R.id.sendtime);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.isNew);
            convertView.setTag(holder);
        } else {
        	holder = (ProgressHolder) convertView.getTag();
        }
        holder.title.setText(item.getName()); // 名字
        // getCreateTime is read as milliseconds since the epoch.
        holder.time.setText(shortDateFormat.format(new Date(item.getCreateTime()))); // 时间
        // Unlike InviteBaseAdapter, there is no null check here, so every Position must have a
        // company.
        holder.company.setText(item.getCompany().getCompanyName());
        holder.status.setText(item.getProgressMsg());
		// The label text from the string resource is followed directly by the date, with no
		// separator added.
		holder.sendTime.setText(PositionInviteApplication.getInstance().getString(R.string.senttime) + shortDateFormat.format(new Date(item.getProgressSendTime())));
		// INVISIBLE keeps the badge's space, so the row layout does not shift when the badge is
		// hidden.
		holder.newBadge.setVisibility(item.isNew() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
		// Only passes the call on to BaseAdapter.
		super.notifyDataSetChanged();
    }
}
