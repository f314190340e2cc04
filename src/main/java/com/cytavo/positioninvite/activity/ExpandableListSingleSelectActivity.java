/*
 * Abstract base for a screen that shows an expandable two-level list with a single choice.
 * onCreate reads the "value_for" and "old_value" extras. A subclass then sets adapter and calls
 * initView, which binds the list and passes back, confirm and child clicks to listener objects
 * that receive this activity. The back key simply finishes.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.SelectableExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的列表 单选
 */
public abstract class ExpandableListSingleSelectActivity extends BaseActivity implements ExpandableSingleSelectListener {

    protected TextView titleView;

    protected ExpandableListView listView;
    private Button backButton;
    Button finishButton;
    protected SelectableExpandableAdapter adapter;

    protected List items = new ArrayList();
    /**
     * Public and filled from the "value_for" extra; both strings become null when their extra is
     * absent, replacing the empty defaults.
     */
    public String valueFor = "";
    public String oldValue = "";

    public void initView() {
        setContentView(R.layout.layout_expand_single_select);
        titleView = (TextView) this.findViewById(R.id.txtTitle);
        listView = (ExpandableListView) this.findViewById(R.id.expandlistView);
        listView.setCacheColorHint(0);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        int color = this.getResources().getColor(R.color.item_split_line);
        ColorDrawable drawable = new ColorDrawable(color);
        listView.setDivider(drawable);
        listView.setChildDivider(drawable);
        listView.setDividerHeight(2);

        backButton = (Button) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new ExpandableSelectCloseListener(this));

        finishButton = (Button) this.findViewById(R.id.btnFinishSelect);
        finishButton.setOnClickListener(new ExpandableSelectConfirmListener(this));
        listView.setOnChildClickListener(new ExpandableChildClickListener(this));
        // The first group is opened only after the adapter and child listener are attached, so it
        // needs an adapter with at least one group.
        listView.expandGroup(0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        valueFor = intent.getStringExtra("value_for");
        oldValue = intent.getStringExtra("old_value");
    }
}
