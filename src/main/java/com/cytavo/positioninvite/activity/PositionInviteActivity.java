/*
 * Invite list tab. It first shows the invites cached in InviteCache, then fetches the first page
 * from the server, and loads further pages through the more item at the end of the list. Every
 * fetch goes through fetchInvites, which sets loading so that the refresh button, pull-to-refresh
 * and more item do not start a second fetch. In edit mode row taps select rows for deletion;
 * otherwise a tap opens the letter screen for the invite's type, and its result removes the row
 * and, when the invite was accepted, sends event 1. Event 4 marks a row read and saves it back to
 * the cache.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.InviteSelectAdapter;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.callback.ImageLoader;
import com.cytavo.positioninvite.inviteable.DispatchListener;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.widget.MoreItem;
import com.cytavo.positioninvite.widget.pulldown.ArrowPullHeader;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshListView;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshable;
import com.cytavo.positioninvite.widget.pulldown.RefreshListener;

/**
 * 邀请列表（主界面的第一个Tab）
 */
public class PositionInviteActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshListener, DispatchListener {

    private static final int REQUEST_LETTER = 1;

    InviteSelectAdapter inviteAdapter;
    PullToRefreshListView listView;
    MoreItem moreItem;
    View loadingView;
    TextView messageView;
    Button editButton;
    Button deleteButton;

    /** loading: a LoadInvitesTask is running; showLoading: it shows its loading view and errors. */
    boolean loading, editMode, showLoading;

    /** Paging cursor: invitation id and type of the last row. */
    long lastInvitationId = -1;
    /**
     * Both stay -1 until a cached or loaded row exists; -1 and -1 are also what fresh fetches
     * pass.
     */
    int inviteType = -1;

    /** Polls the invite list while it is empty. */
    InviteListResultHandler loadTask;

    Handler handler = new Handler();

    /**
     * Disables delete while the task runs; sortOrder is 0 for the first load and the more item, 1
     * for the refresh button and 2 for pull-to-refresh.
     */
    void fetchInvites(long startId, int cursor, int sortOrder, boolean showLoading) {
        loading = true;
        this.showLoading = showLoading;
        deleteButton.setEnabled(false);
        new LoadInvitesTask(this, startId, cursor, sortOrder, showLoading).execute();
    }

    void load() {
        // Stopping the old poller first keeps only one InviteListResultHandler running.
        if (loadTask != null)
            loadTask.stop();
        loadTask = new InviteListResultHandler(this);
        loadTask.start();
    }

    void exitEditMode() {
        editMode = false;
        inviteAdapter.setSelectionMode(false);
        inviteAdapter.clearSelected();
        inviteAdapter.notifyDataSetChanged();
        editButton.setText(R.string.invites_edit);
        // The edit button stays hidden while the list is empty.
        editButton.setVisibility(inviteAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    private void enterEditMode() {
        editMode = true;
        inviteAdapter.setSelectionMode(true);
        inviteAdapter.notifyDataSetChanged();
        editButton.setText(R.string.cancel);
        deleteButton.setVisibility(View.VISIBLE);
    }

    private void openLetter(Invite invite) {
        Class<?> letter;
        // Type 1 opens the position letter and 2 the seminar letter; any other type, including
        // unknown ones, opens the project letter.
        switch (invite.getType()) {
        case 1:
            letter = PositionInviteLatterActivity.class;
            break;
        case 2:
            letter = SeminarInviteLatterActivity.class;
            break;
        default:
            letter = ProjectInviteLatterActivity.class;
            break;
        }
        Intent intent = new Intent(this, letter);
        intent.putExtra("inviteable", invite);
        startActivityForResult(intent, REQUEST_LETTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit:
            if (editMode)
                exitEditMode();
            else
                enterEditMode();
            break;
        case R.id.delete:
            Invite[] selected = inviteAdapter.getSelectedItems();
            // With nothing selected, a tap on delete does nothing.
            if (selected.length > 0)
                new DeleteInvitesTask(this, selected).execute();
            break;
        case R.id.refresh:
            if (!loading)
                fetchInvites(-1L, -1, 1, true);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The more footer is recognised by view identity, and a tap while a fetch is running is
        // ignored.
        if (view == moreItem) {
            if (!loading) {
                moreItem.showLoading();
                // Paging starts after the last known row, using its id and type as the cursor.
                fetchInvites(lastInvitationId, inviteType, 0, false);
            }
            return;
        }
        // Positions include the pull header, so its count is subtracted; the bounds check also
        // rejects header and footer rows. For example, with one header, position 1 is row 0.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= inviteAdapter.getCount())
            return;
        Invite invite = (Invite) inviteAdapter.getItem(index);
        if (editMode) {
            if (inviteAdapter.isSelected(invite))
                inviteAdapter.removeSelected(invite);
            else
                inviteAdapter.addSelected(invite);
            inviteAdapter.notifyDataSetChanged();
        } else {
            openLetter(invite);
        }
    }

    @Override
    public void onRefresh(PullToRefreshable list) {
        if (loading)
            list.completeRefresh();
        else
            fetchInvites(-1L, -1, 2, false);
    }

    /** Event 4: an invite letter was opened, its row is shown as read. */
    @Override
    public void onEvent(Event evt) {
        Object[] data = (Object[]) evt.getData();
        // The event data is an array of an id String and a type Integer; findAndMarkRead returns
        // null when no row matches, and then nothing is saved.
        Invite item = inviteAdapter.findAndMarkRead((String) data[0], ((Integer) data[1]).intValue());
        if (item != null) {
            InviteCache.getDatabase().save(item);
            inviteAdapter.notifyDataSetChanged();
        }
    }

    /** The letter returns id, type and operate (1000 ignored, 1001 accepted, 1002 deleted). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LETTER || resultCode != RESULT_OK || data == null)
            return;
        int type = data.getIntExtra("type", 0);
        // takeItem looks the row up by id and type; the cache entry is removed by invitation id
        // only when a row was found.
        Invite item = inviteAdapter.takeItem(data.getStringExtra("id"), type);
        if (item != null)
            InviteCache.getDatabase().remove(type, String.valueOf(item.getInvitation().getId()));
        inviteAdapter.notifyDataSetChanged();
        if (inviteAdapter.getCount() == 0) {
            // An empty list has nothing to page after, so the more footer and the edit button are
            // removed.
            listView.removeFooterView(moreItem);
            editButton.setVisibility(View.GONE);
        }
        // An accepted invite enters the progress list.
        if (data.getIntExtra("operate", 0) == 1001)
            EventDispatcher.getInstance().sendEvent(new Event(1, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_position_invite);
        loadingView = findViewById(R.id.loading);
        messageView = (TextView) findViewById(R.id.message);
        editButton = (Button) findViewById(R.id.edit);
        deleteButton = (Button) findViewById(R.id.delete);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setHeader(new ArrowPullHeader(this));
        listView.setRefreshListener(this);
        moreItem = new MoreItem(this);
        inviteAdapter = new InviteSelectAdapter(this, "PositionInvite");
        listView.setAdapter(inviteAdapter);
        listView.setOnItemClickListener(this);

        // The cached list is shown first, then replaced by the first page from the server.
        Invite[] cached = InviteCache.getDatabase().loadAll();
        inviteAdapter.addAll(cached);
        inviteAdapter.notifyDataSetChanged();
        if (cached.length > 0) {
            // The last cached row seeds the paging cursor.
            Invite last = cached[cached.length - 1];
            lastInvitationId = last.getInvitation().getId();
            inviteType = last.getType();
            editButton.setVisibility(View.VISIBLE);
        }

        // The listener is registered before the first fetch and removed in onDestroy, so the
        // dispatcher keeps no reference to a destroyed activity.
        EventDispatcher.getInstance().addListener(4, this);
        // Only the first fetch and the refresh button pass showLoading true; paging and
        // pull-to-refresh pass false.
        fetchInvites(-1L, -1, 0, true);
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getInstance().removeListener(4, this);
        if (loadTask != null)
            loadTask.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The group name matches the one given to the adapter, so this tab's images stop on pause
        // and resume in onResume.
        ImageLoader.getInstance().clearCurrentGroup("PositionInvite");
        inviteAdapter.pauseImages();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoader.getInstance().setCurrentGroup("PositionInvite");
        inviteAdapter.resumeImages();
    }
}
