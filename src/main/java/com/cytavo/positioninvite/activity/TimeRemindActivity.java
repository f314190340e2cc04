/*
 * Lists interview and seminar reminders. onCreate first shows the copy stored in TimeRemindCache,
 * then load starts TimeRemindLoadTask, which receives this activity. reminders mirrors the adapter
 * row for row, so a list position minus the header count indexes both. The needRefresh,
 * pullRefresh and loading flags and the lastId and lastType cursor are package-visible state set
 * here for that task. Edit mode selects rows through the adapter, TimeRemindBatchDeleteTask
 * deletes them, and saveReminders writes the current list back to the cache.
 */
package com.cytavo.positioninvite.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.RemindDeleteAdapter;
import com.cytavo.positioninvite.cache.TimeRemindCache;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.TimedInvitation;
import com.cytavo.positioninvite.widget.MoreItem;
import com.cytavo.positioninvite.widget.pulldown.ArrowPullHeader;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshListView;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshable;
import com.cytavo.positioninvite.widget.pulldown.RefreshListener;

import java.util.Vector;

/**
 * 面试和宣讲会提醒：点一项修改提醒时间，编辑模式下批量删除。
 */
public class TimeRemindActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshListener {
    /**
     * Read once in onCreate from the application's user profile.
     */
    long userId;

    /** Paging cursor: id and type of the last loaded reminder. */
    String lastId = "";
    int lastType = -1;

    boolean needRefresh, pullRefresh, loading, editMode;

    View loadingView;
    TextView emptyView;
    PullToRefreshListView listView;
    MoreItem footer;
    Button editButton, deleteButton;
    RemindDeleteAdapter adapter;

    /** Same items, in the same order, as the adapter shows. */
    Vector<Invite> reminders = new Vector<Invite>();

    private void load() {
        // loading is set before the task starts, so footer clicks and pulls made meanwhile are
        // refused. The delete button stays disabled while a load runs.
        loading = true;
        deleteButton.setEnabled(false);
        new TimeRemindLoadTask(this).execute();
    }

    private void enterEditMode() {
        editMode = true;
        adapter.setDeleteMode(true);
        adapter.notifyDataSetChanged();
        editButton.setText(R.string.cancel);
        deleteButton.setVisibility(View.VISIBLE);
    }

    void exitEditMode() {
        // The selection is cleared as well, so rows picked in one edit session do not carry over
        // to the next.
        editMode = false;
        adapter.setDeleteMode(false);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        editButton.setText(R.string.edit);
        deleteButton.setVisibility(View.GONE);
    }

    void saveReminders() {
        // Every reminder is turned into JSON in list order, and the whole array replaces the
        // stored copy through refresh.
        JSONArray array = new JSONArray();
        for (Invite reminder : reminders) {
            array.add(reminder.toJson());
        }
        TimeRemindCache.getDatabase().refresh(array);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.buttonBack:
            finish();
            break;
        case R.id.buttonEdit:
            if (editMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
            break;
        case R.id.buttonDelete:
            // Delete does nothing while no row is selected.
            if (adapter.getSelectedItems().size() > 0) {
                new TimeRemindBatchDeleteTask(this, adapter.getSelectedItems()).execute();
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A footer click loads the next page, unless a load is already running.
        if (view == footer) {
            if (!loading) {
                footer.showLoading();
                load();
            }
            return;
        }
        // Header rows shift the list positions. Any index outside reminders is ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= reminders.size()) {
            return;
        }
        Invite reminder = reminders.get(index);
        if (editMode) {
            if (adapter.isSelected(reminder)) {
                adapter.deselectItem(reminder);
            } else {
                adapter.selectItem(reminder);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // Any reminder that is not a Position is read as a TimedInvitation. notify is 1-based and
        // the choice list is 0-based, so notify 2 preselects the second entry, and notify 0 gives
        // -1, which preselects nothing.
        int notify = reminder instanceof Position ? ((Position) reminder).getNotify()
                : ((TimedInvitation) reminder).getNotify();
        new AlertDialog.Builder(this).setTitle(R.string.remind)
                .setSingleChoiceItems(R.array.remind_time_chooser, notify - 1,
                        new TimeRemindChoiceListener(this, notify - 1, index))
                .show();
    }

    @Override
    public void onRefresh(PullToRefreshable list) {
        // A pull made during a load is closed at once instead of being queued.
        if (loading) {
            list.completeRefresh();
        } else {
            // Both flags are set before load so the task can tell a pull refresh from a footer
            // page load.
            pullRefresh = true;
            needRefresh = true;
            load();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_time_remind);
        userId = PositionInviteApplication.getInstance().getUserProfile().getId();
        loadingView = findViewById(R.id.loading);
        emptyView = (TextView) findViewById(R.id.remindEmpty);
        editButton = (Button) findViewById(R.id.buttonEdit);
        deleteButton = (Button) findViewById(R.id.buttonDelete);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.remindList);
        listView.setHeader(new ArrowPullHeader(this));
        listView.setRefreshListener(this);
        footer = new MoreItem(this);
        adapter = new RemindDeleteAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        // The stored copy is shown first, then replaced by the first page from the server.
        for (Invite reminder : TimeRemindCache.getDatabase().loadAll()) {
            adapter.addReminder(reminder);
            reminders.add(reminder);
        }
        adapter.notifyDataSetChanged();
        // Set before the first load, as it is for a pull refresh.
        needRefresh = true;
        load();
    }
}
