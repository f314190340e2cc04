/*
 * Lists the other positions of the company whose position is shown by the parent
 * PositionInfoActivity. onCreate takes the company's loaded positions, adds a "more" footer only
 * when the company reports more positions than were loaded, and fills the adapter through
 * showPositions. Tapping the footer and pulling to refresh both go through startLoadMore, whose
 * isLoading flag keeps a second AllPositionLoadTask from starting while one runs. Tapping any
 * other row opens that position's description.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.InviteBaseAdapter;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.widget.MoreItem;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshable;
import com.cytavo.positioninvite.widget.pulldown.RefreshListener;
import com.cytavo.util.AppUtil;

/**
 * 所有职位
 * 
 */
public class AllPositionActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, RefreshListener {
    private InviteBaseAdapter adapter;
    /**
     * Position shown by the parent; its name is filtered out of the list, and its company id is
     * what more positions are loaded for.
     */
    private Position positionInfo;
    private Company company;

    ListView listView;
    MoreItem moreItem;
    /**
     * hasMore decides whether the footer is added; isLoading is the guard that startLoadMore reads
     * and sets.
     */
    boolean hasMore, isLoading;
    /** The pull that started the running load; the load task completes it when it ends. */
    PullToRefreshable refreshView;

    /**
     * Rebuilds the list from scratch: null positions leave it empty, and every kept position gets
     * this screen's company attached.
     */
    void showPositions(Position[] positions) {
        adapter.clear();

        if (positions != null) {
            for (int i = 0; i < positions.length; i++) {
                Position p = positions[i];
                // 去除重复的职位描述
                if (TextUtils.equals(positionInfo.getName(), p.getName())) {
                    continue;
                }
                p.setCompany(company);
                adapter.addItem(p);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false without starting anything while a load is running, so callers know whether to
     * show progress.
     */
    private boolean startLoadMore() {
        if (isLoading)
            return false;
        isLoading = true;

        Company company = positionInfo.getCompany();
        // With no company, an empty id is sent.
        String id = company == null ? "" : company.getId();
        new AllPositionLoadTask(this, id).execute();
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshable view) {
        boolean started = startLoadMore();
        if (!started) {
            // Nothing started, so the pull indicator is closed now; otherwise it stays open until
            // the task completes it.
            view.completeRefresh();
        } else {
            refreshView = view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_all_position);

        // Relies on this activity being hosted inside PositionInfoActivity, which owns the shown
        // position.
        positionInfo = ((PositionInfoActivity) getParent()).position;
        company = positionInfo != null ? positionInfo.getCompany() : null;
        Position[] positions = null;
        if (company != null) {
            positions = company.getPositions();
            int total = company.getPositionNum();
            int loaded = positions == null ? 0 : positions.length;
            // E.g. 12 positions in total with 5 loaded gives true, so the footer is added.
            hasMore = total > loaded;
        } else {
            hasMore = false;
        }

        listView = (ListView) findViewById(R.id.list);
        AppUtil.setOverscrollFooterColor(listView);

        moreItem = new MoreItem(this);
        if (hasMore)
            listView.addFooterView(moreItem);
        adapter = new AllPositionAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        isLoading = false;
        showPositions(positions);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The footer sits right after the adapter's rows, so its position equals the item count;
        // the loading text appears only if a load really started.
        if (position == adapter.getCount()) {// 更多
            boolean started = startLoadMore();
            if (started) {
                moreItem.showLoading();
            }
        } else {
            Position p = (Position) adapter.getItem(position);

            Intent intent = new Intent(AllPositionActivity.this,
                    PositionDescriptionActivity2.class);
            // 这里要用一个对象，而不是一个字串
            intent.putExtra("position", p);
            // Sent to the description screen together with the position object.
            intent.putExtra("operate", 2);
            startActivity(intent);
        }
    }
}
