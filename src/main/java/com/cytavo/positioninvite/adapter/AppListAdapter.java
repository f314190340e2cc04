/*
 * ListView adapter that shows app entries; each row has an asynchronously loaded icon, a name and
 * an introduction. Entries build up through addApps and are never removed here, and each row's
 * position serves as its item id.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.AppInfo;
import com.cytavo.positioninvite.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private Context context;

    private List apps;

    public AppListAdapter(Context context) {
        this.apps = new ArrayList();
        this.context = context;
    }

    /**
     * Appends in array order without calling notifyDataSetChanged, so callers must notify before a
     * list on screen refreshes.
     */
    public void addApps(AppInfo[] apps) {
        for (AppInfo app : apps) {
            this.apps.add(app);
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo app = (AppInfo) apps.get(position);
        View v = convertView;
        // A recycled row is reused as it is. A new row is inflated with no parent, so the XML
        // layout parameters of its root are not applied.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_app, null);
        }
        // The three views are looked up on every call, since no holder is kept in the row's tag.
        AsyncImageView iconView = (AsyncImageView) v.findViewById(R.id.imageViewAppIcon);
        TextView titleView = (TextView) v.findViewById(R.id.txtAppName);
        TextView introduceView = (TextView) v.findViewById(R.id.txtAppIntroduce);
        iconView.setImageUrl(app.getIconUrl());
        titleView.setText(app.getName());
        introduceView.setText(app.getIntroduce());

        return v;
    }
}
