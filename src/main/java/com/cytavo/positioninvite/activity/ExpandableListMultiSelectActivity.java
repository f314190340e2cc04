/*
 * Abstract base for a screen that shows an expandable two-level list and lets the user check
 * several children. onCreate reads the title and the "old_value" extra and creates the listener
 * for the selection buttons. A subclass must set adapter before calling initView, since initView
 * binds it to the list and uses the title and listener created in onCreate. Each child toggle
 * updates the adapter and then passes the whole checked set to the subclass's onData.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.MultiSelectExpandableAdapter;

import java.util.List;

/**
 * 可以展开 可以多选的列表
 */
public abstract class ExpandableListMultiSelectActivity extends BaseActivity implements ExpandableSelectListener {

    protected Intent intent;
    protected Resources resources;

    protected Button extraButton;

    protected String title;

    // 控件
    private Button backButton;

    protected Button finishButton;
    protected TextView titleView;
    protected TextView titleInfoView;

    protected LinearLayout selectContainer;

    protected List items;

    protected ExpandableListView listView;

    protected MultiSelectExpandableAdapter adapter;

    private MultiSelectItemClickListener itemClickListener;

    /**
     * oldValue holds the caller's previous value from the "old_value" extra; promptText starts
     * empty.
     */
    protected String oldValue = "";
    protected String promptText = "";

    protected boolean enabled = true;

    /**
     * 初始化view
     */
    public void initView() {

        setContentView(R.layout.layout_expand_multi_select);

        selectContainer = (LinearLayout) this.findViewById(R.id.layoutSelectItems);

        // Each child of the container is cast to Button, so a child of another view type would
        // throw ClassCastException.
        int count = selectContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            Button button = (Button) selectContainer.getChildAt(i);
            button.setOnClickListener(itemClickListener);
        }

        listView = (ExpandableListView) this.findViewById(R.id.expandlistView);
        listView.setCacheColorHint(0);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        // Opens the first group when the screen is shown.
        listView.expandGroup(0);
        int color = this.getResources().getColor(R.color.item_split_line);
        ColorDrawable drawable = new ColorDrawable(color);
        listView.setDivider(drawable);
        listView.setChildDivider(drawable);
        // Divider height is given in pixels, so the split line is 2 px on every screen density.
        listView.setDividerHeight(2);

        backButton = (Button) findViewById(R.id.buttonBack);
        // The back button uses a finish-and-reset listener rather than a plain finish.
        backButton.setOnClickListener(new FinishAndResetClickListener(this));

        finishButton = (Button) this.findViewById(R.id.btnFinishSelect);
        finishButton.setOnClickListener(new MultiSelectFinishClickListener(this));
        listView.setOnChildClickListener(new ChildClickListener(this));
        
        titleView = (TextView) this.findViewById(R.id.txtTitle);
        titleView.setText(title);
        
        titleInfoView = (TextView) findViewById(R.id.txtTitleInfo);
        resources = this.getResources();
    }

    @Override
    public void onItemSelectChanged(int groupPosition, int childPosition) {
        // Toggles first and then reports the whole checked set, so onData always sees the
        // state after this change.
        adapter.onChildToggled(groupPosition, childPosition);
        onData(adapter.getCheckedItems());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = this.getIntent();
        this.title = intent.getStringExtra("title");
        // When the extra is absent, getStringExtra returns null, which replaces the empty default.
        oldValue = intent.getStringExtra("old_value");
        itemClickListener = new MultiSelectItemClickListener(this);

    }
}
