/*
 * Shows a user's position progress split across four tabs numbered 1 to 4. Each tab has its own
 * pull-to-refresh list, backing Vector, adapter, footer MoreItem, badge view and a set of per-tab
 * flags. onCreate wires the views and opens the tab from the "childTab" extra, or tab 3. switchTab
 * fills a tab from ProgressCache the first time it is shown, then calls loadList, which runs a
 * LoadPositionsTask for the current tab through startLoad. Badge numbers come from a shared Counts
 * object that event 3 from EventDispatcher can replace; updateBadges redraws the four badges and
 * MainActivity.counterView. Loads, badges and clicks all branch on currentTab, so it must hold 1
 * to 4 before any of them run.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.InterviewActionListener;
import com.cytavo.positioninvite.adapter.InterviewAdapter;
import com.cytavo.positioninvite.adapter.ProgressAdapter;
import com.cytavo.positioninvite.cache.ProgressCache;
import com.cytavo.positioninvite.inviteable.DispatchListener;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.statistics.Statistics;
import com.cytavo.positioninvite.widget.MoreItem;
import com.cytavo.positioninvite.widget.pulldown.ArrowPullHeader;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshListView;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshable;
import com.cytavo.positioninvite.widget.pulldown.RefreshListener;
import com.cytavo.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * One object serves as the click listener for the tab buttons, refresh and remind. It is also the
 * item-click and refresh listener for all four lists, the dispatch listener for events 1 and 3,
 * and the object handed to InterviewAdapter's constructor.
 */
public class PositionProgressActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, InterviewActionListener, DispatchListener, RefreshListener {

    /**
     * Footer rows, one per list, added in onCreate. switchTab removes a footer when that tab's
     * cache turns out empty, and onItemClick treats a click on it as a request for the next page.
     */
    MoreItem toBeMoreItem;

    MoreItem hrInterestMoreItem;

    MoreItem interviewMoreItem;

    MoreItem finishedMoreItem;

    View loadingView;

    /**
     * Only the layer of the current tab is VISIBLE; switchTab sets the other three to INVISIBLE.
     */
    private View toBeLayer;

    private View hrInterestLayer;

    private View interviewLayer;

    private View finishedLayer;

    /**
     * updateTabButtons swaps background and text colours between the tab being left and the tab
     * being opened.
     */
    private Button toBeButton;

    private Button hrInterestButton;

    private Button interviewButton;

    private Button finishedButton;

    /**
     * Badge views for the four tabs. updateBadges hides MainActivity.counterView only when none of
     * the four is VISIBLE.
     */
    private TextView toBeCountView;

    private TextView hrInterestCountView;

    private TextView interviewCountView;

    private TextView finishedCountView;

    /**
     * Each adapter is given its tab's Vector in onCreate. Code that changes a Vector follows with
     * notifyDataSetChanged on the matching adapter.
     */
    ProgressAdapter toBeAdapter;

    ProgressAdapter hrInterestAdapter;

    /**
     * onItemClick stores this in a ProgressAdapter variable, so InterviewAdapter must be a
     * ProgressAdapter subtype.
     */
    InterviewAdapter interviewAdapter;

    ProgressAdapter finishedAdapter;

    /**
     * Taken from MainActivity.inviteStats at construction and replaced by Counts data carried in
     * event 3. It can be null, which is why clearCount and updateBadges check it first.
     */
    Counts countStats;

    /**
     * startLoad sets the flag for the tab it loads, and refuses another load for that tab while
     * the flag stays true.
     */
    boolean toBeLoading;

    boolean hrInterestLoading;

    boolean interviewLoading;

    boolean finishedLoading;

    /**
     * These start true. updateBadges redraws the badge of a tab other than the one it was asked
     * about only while that tab's flag is true, and it sets flags back to true in several
     * branches.
     */
    boolean toBeCountFresh = true;

    boolean hrInterestCountFresh = true;

    boolean interviewCountFresh = true;

    boolean finishedCountFresh = true;

    /**
     * Paging cursors. The empty string means load from the top; a footer click sets the cursor to
     * the id of the last item already shown.
     */
    String toBeLastId = "";

    String hrInterestLastId = "";

    String interviewLastId = "";

    String finishedLastId = "";

    /**
     * Stays true until the tab is first shown. switchTab then fills the tab from cache, clears the
     * flag and starts a load.
     */
    private boolean toBeNeedLoad = true;

    private boolean hrInterestNeedLoad = true;

    private boolean interviewNeedLoad = true;

    private boolean finishedNeedLoad = true;

    /**
     * Set by a positive badge count, or for tab 1 also by event 1. switchTab checks these flags
     * only when a tab is opened, so a request made for the tab already on screen waits until the
     * user leaves and comes back.
     */
    private boolean toBePendingRefresh = false;

    private boolean hrInterestPendingRefresh = false;

    private boolean interviewPendingRefresh = false;

    boolean finishedPendingRefresh = false;

    String session = null;

    /**
     * Read from the application while fields initialise; onCreate replaces a null result with a
     * new UserProfile.
     */
    UserProfile user = PositionInviteApplication.getInstance().getUserProfile();

    /**
     * Raw Vectors of Position objects, one per tab. switchTab refills them in place, and
     * reportAllIds reads all four.
     */
    private Vector toBeItems = new Vector();

    private Vector hrInterestItems = new Vector();

    Vector interviewItems = new Vector();

    private Vector finishedItems = new Vector();

    /**
     * 0 means no tab yet. switchTab refuses to switch to the tab already current, and case 0
     * matches nothing in the tab switches.
     */
    int currentTab = 0;

    private PullToRefreshListView toBeList, hrInterestList, interviewList, finishedList;

    /**
     * The count object is taken while the activity is constructed, before onCreate, so it can
     * still be null here.
     */
    public PositionProgressActivity() {
        countStats = MainActivity.inviteStats;
    }

    /**
     * Returns the cached items for one tab type with each item's new flag forced off, so items
     * restored from cache never show as new.
     */
    private Vector loadPositions(int type) {
        Vector positions = ProgressCache.getForType(type).loadAll();
        for (int i = 0; i < positions.size(); i++) {
            Position p = (Position) positions.get(i);
            // 强制关闭新消息标记
            p.setNew(false);
        }
        return positions;
    }

    /**
     * Writes a tab's items back to ProgressCache under the same type number loadPositions reads.
     */
    void savePositions(int type, Vector positions) {
        ProgressCache.getForType(type).saveItems(positions);
    }

    private void refreshCurrent() {
    }

    /**
     * Returns false and does nothing when id is already current, so callers skip their follow-up
     * work. clearCount runs while currentTab still names the old tab, which sends updateBadges
     * into its current-tab branch for that tab. Example: moving from 3 to 1 with updateCount true
     * zeroes the interview count, hides the interview badge, restyles button 3 as unselected and
     * button 1 as selected, then sets currentTab to 1.
     */
    private boolean switchTab(int id, boolean updateCount) {
        if (currentTab == id) {
            return false;
        }
        if (updateCount) {
            clearCount(currentTab);
        }
        // With currentTab 0 on the first call from onCreate, the unfocus half of updateTabButtons
        // matches no case.
        updateTabButtons(currentTab, id);
        currentTab = id;
        switch (currentTab) {
        case 1:
            toBeLayer.setVisibility(View.VISIBLE);
            // The empty view is decided before the cache fill below, so on a first visit it
            // reflects the list as it was before the fill.
            toBeList.getEmptyView().setVisibility(toBeList.getAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            hrInterestLayer.setVisibility(View.INVISIBLE);
            hrInterestList.getEmptyView().setVisibility(View.INVISIBLE);
            interviewLayer.setVisibility(View.INVISIBLE);
            interviewList.getEmptyView().setVisibility(View.INVISIBLE);
            finishedLayer.setVisibility(View.INVISIBLE);
            finishedList.getEmptyView().setVisibility(View.INVISIBLE);
            // First visit only: the Vector object handed to the adapter in onCreate is kept and
            // refilled in place. A null cache result leaves it unchanged.
            if (toBeNeedLoad) {
                Vector items = loadPositions(1);
                if (items != null) {
                    toBeItems.removeAllElements();
                    for (int i = 0; i < items.size(); i++) {
                        toBeItems.add(items.get(i));
                    }
                }
                // With nothing cached, the footer is taken off so no "more" row shows under an
                // empty list.
                if (toBeItems.size() == 0) {
                    toBeList.removeFooterView(toBeMoreItem);
                }
                toBeAdapter.notifyDataSetChanged();
                // Clearing the pending flag here stops the block below from starting a second load
                // in the same call.
                toBeNeedLoad = false;
                toBePendingRefresh = false;
                toBeLastId = "";
                this.loadList(true);
            }
            // A refresh asked for by a badge count: the cursor is reset and the list reloaded with
            // clear set.
            if (toBePendingRefresh) {
                toBePendingRefresh = false;
                toBeLastId = "";
                this.loadList(true);
            }
            break;
        // Same steps as tab 1, using tab 2's views, flags and cache type 2.
        case 2:
            toBeLayer.setVisibility(View.INVISIBLE);
            toBeList.getEmptyView().setVisibility(View.INVISIBLE);
            hrInterestLayer.setVisibility(View.VISIBLE);
            hrInterestList.getEmptyView().setVisibility(
                    hrInterestList.getAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            interviewLayer.setVisibility(View.INVISIBLE);
            interviewList.getEmptyView().setVisibility(View.INVISIBLE);
            finishedLayer.setVisibility(View.INVISIBLE);
            finishedList.getEmptyView().setVisibility(View.INVISIBLE);
            if (hrInterestNeedLoad) {
                Vector items = loadPositions(2);
                if (items != null) {
                    hrInterestItems.removeAllElements();
                    for (int i = 0; i < items.size(); i++) {
                        hrInterestItems.add(items.get(i));
                    }
                }
                if (hrInterestItems.size() == 0) {
                    hrInterestList.removeFooterView(hrInterestMoreItem);
                }
                hrInterestAdapter.notifyDataSetChanged();
                hrInterestNeedLoad = false;
                hrInterestPendingRefresh = false;
                hrInterestLastId = "";
                this.loadList(true);
            }
            if (hrInterestPendingRefresh) {
                hrInterestPendingRefresh = false;
                hrInterestLastId = "";
                this.loadList(true);
            }
            break;
        // Same steps as tab 1, using the interview views, flags and cache type 3.
        case 3:
            toBeLayer.setVisibility(View.INVISIBLE);
            toBeList.getEmptyView().setVisibility(View.INVISIBLE);
            hrInterestLayer.setVisibility(View.INVISIBLE);
            hrInterestList.getEmptyView().setVisibility(View.INVISIBLE);
            interviewLayer.setVisibility(View.VISIBLE);
            interviewList.getEmptyView().setVisibility(interviewList.getAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            finishedLayer.setVisibility(View.INVISIBLE);
            finishedList.getEmptyView().setVisibility(View.INVISIBLE);
            if (interviewNeedLoad) {
                Vector items = loadPositions(3);
                if (items != null) {
                    interviewItems.removeAllElements();
                    for (int i = 0; i < items.size(); i++) {
                        interviewItems.add(items.get(i));
                    }
                }

                if (interviewItems.size() == 0) {
                    interviewList.removeFooterView(interviewMoreItem);
                }
                interviewAdapter.notifyDataSetChanged();
                interviewNeedLoad = false;
                interviewPendingRefresh = false;
                interviewLastId = "";
                this.loadList(true);
            }
            if (interviewPendingRefresh) {
                interviewPendingRefresh = false;
                interviewLastId = "";
                this.loadList(true);
            }
            break;
        // Same steps as tab 1, using the finished views, flags and cache type 4.
        case 4:
            toBeLayer.setVisibility(View.INVISIBLE);
            toBeList.getEmptyView().setVisibility(View.INVISIBLE);
            hrInterestLayer.setVisibility(View.INVISIBLE);
            hrInterestList.getEmptyView().setVisibility(View.INVISIBLE);
            interviewLayer.setVisibility(View.INVISIBLE);
            interviewList.getEmptyView().setVisibility(View.INVISIBLE);
            finishedLayer.setVisibility(View.VISIBLE);
            finishedList.getEmptyView().setVisibility(finishedList.getAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            if (finishedNeedLoad) {
                Vector items = loadPositions(4);
                if (items != null) {
                    finishedItems.removeAllElements();
                    for (int i = 0; i < items.size(); i++) {
                        finishedItems.add(items.get(i));
                    }
                }

                if (finishedItems.size() == 0) {
                    finishedList.removeFooterView(finishedMoreItem);
                }
                finishedAdapter.notifyDataSetChanged();
                finishedNeedLoad = false;
                finishedPendingRefresh = false;
                finishedLastId = "";
                this.loadList(true);
            }
            if (finishedPendingRefresh) {
                finishedPendingRefresh = false;
                finishedLastId = "";
                this.loadList(true);
            }
            break;
        }
        return true;
    }

    /**
     * Always restarts from the first page; clear is passed through. Returns false when the current
     * tab is already loading.
     */
    private boolean loadList(boolean clear) {
        return startLoad(true, clear);
    }

    /**
     * Needs currentTab in 1..4; otherwise pullList stays null. resetCursor clears the tab's
     * cursor, so the load starts from the top. Passing false keeps a cursor set by the footer
     * click. Returns false when the tab is already loading.
     */
    private boolean startLoad(boolean resetCursor, boolean clear) {
        PullToRefreshListView pullList = null;
        Vector items = null;
        switch (currentTab) {
        case 1:
            pullList = toBeList;
            items = toBeItems;
            // The busy check comes before the cursor reset, so a refused call leaves the cursor as
            // it was.
            if (toBeLoading) {
                return false;
            }
            if (resetCursor) {
                toBeLastId = "";
            }
            toBeLoading = true;
            break;
        case 2:
            pullList = hrInterestList;
            items = hrInterestItems;
            if (hrInterestLoading) {
                return false;
            }
            if (resetCursor) {
                hrInterestLastId = "";
            }
            hrInterestLoading = true;
            break;
        case 3:
            pullList = interviewList;
            items = interviewItems;
            if (interviewLoading) {
                return false;
            }
            if (resetCursor) {
                interviewLastId = "";
            }
            interviewLoading = true;
            break;
        case 4:
            pullList = finishedList;
            items = finishedItems;
            if (finishedLoading) {
                return false;
            }
            if (resetCursor) {
                finishedLastId = "";
            }
            finishedLoading = true;
            break;
        }
        // Pulling is switched off on the list whose load is starting.
        pullList.setPullEnabled(false);
        // The task receives the tab's Vector, its list, the tab number and the clear flag.
        new LoadPositionsTask(this, items, pullList, currentTab, clear).execute();
        return true;
    }

    /**
     * Compares positions with interviewItems only. For a null or empty array, the result is true
     * if ensureCache is set and interviewItems exists, or if interviewItems has entries. Otherwise
     * an empty interviewItems gives true. Example: interviewItems holds id "a" with state 1; input
     * [a with state 1] gives false, [a with state 2] gives true, and [b] gives true because "b" is
     * unknown.
     */
    private boolean hasNewItems(boolean ensureCache, Position[] positions) {
        if (positions == null || positions.length == 0) {
            if (ensureCache && interviewItems != null) {
                return true;
            }
            if (interviewItems != null && interviewItems.size() > 0) {
                return true;
            }
            return false;
        }
        if (interviewItems == null || interviewItems.size() == 0) {
            return true;
        }
        for (Position position : positions) {
            // unknown ids and changed states both count as new
            boolean changed = true;
            for (Iterator it = interviewItems.iterator(); it.hasNext();) {
                Position item = (Position) it.next();
                if (item.getId().equals(position.getId())) {
                    changed = item.getState() != position.getState();
                    break;
                }
            }
            if (changed) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tab being left gets a transparent background with item_unselect text; the tab being
     * opened gets an item_unselect background with bg_light text. A tab number outside 1 to 4
     * matches no case.
     */
    private void updateTabButtons(int unfocus, int focus) {
        switch (unfocus) {
        case 1:
            toBeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            toBeButton.setTextColor(getResources().getColor(R.color.item_unselect));
            break;
        case 2:
            hrInterestButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            hrInterestButton.setTextColor(getResources().getColor(R.color.item_unselect));
            break;
        case 3:
            interviewButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            interviewButton.setTextColor(getResources().getColor(R.color.item_unselect));
            break;
        case 4:
            finishedButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            finishedButton.setTextColor(getResources().getColor(R.color.item_unselect));
            break;
        }
        switch (focus) {
        case 1:
            toBeButton.setBackgroundColor(getResources().getColor(R.color.item_unselect));
            toBeButton.setTextColor(getResources().getColor(R.color.bg_light));
            break;
        case 2:
            hrInterestButton.setBackgroundColor(getResources().getColor(R.color.item_unselect));
            hrInterestButton.setTextColor(getResources().getColor(R.color.bg_light));
            break;
        case 3:
            interviewButton.setBackgroundColor(getResources().getColor(R.color.item_unselect));
            interviewButton.setTextColor(getResources().getColor(R.color.bg_light));
            break;
        case 4:
            finishedButton.setBackgroundColor(getResources().getColor(R.color.item_unselect));
            finishedButton.setTextColor(getResources().getColor(R.color.bg_light));
            break;
        }
    }

    /**
     * User-driven switches pass true, so the badge of the tab being left is cleared.
     */
    private boolean tryTab(int tabId) {
        return switchTab(tabId, true);
    }

    /**
     * A count of zero or less hides the badge and leaves the pending flag alone. A positive count,
     * for example 3, shows "3" and marks tab 1 for reload the next time it is opened.
     */
    private void updateToBeCount() {
        if (countStats.getToBeCount() <= 0) {
            toBeCountView.setVisibility(View.INVISIBLE);
        } else {
            toBeCountView.setVisibility(View.VISIBLE);
            toBeCountView.setText("" + countStats.getToBeCount());
            toBePendingRefresh = true;
        }
    }

    /**
     * Same rule as updateToBeCount, for tab 2's count and pending flag.
     */
    private void updateHrInterestCount() {
        if (countStats.getHrInterestCount() <= 0) {
            hrInterestCountView.setVisibility(View.INVISIBLE);
        } else {
            hrInterestCountView.setVisibility(View.VISIBLE);
            hrInterestCountView.setText("" + countStats.getHrInterestCount());
            hrInterestPendingRefresh = true;
        }
    }

    /**
     * Same rule as updateToBeCount, for tab 3's count and pending flag.
     */
    private void updateInterviewCount() {
        if (countStats.getInterviewCount() <= 0) {
            interviewCountView.setVisibility(View.INVISIBLE);
        } else {
            interviewCountView.setVisibility(View.VISIBLE);
            interviewCountView.setText("" + countStats.getInterviewCount());
            interviewPendingRefresh = true;
        }
    }

    /**
     * Same rule as updateToBeCount, for tab 4's count and pending flag.
     */
    private void updateFinishedCount() {
        if (countStats.getFinishedCount() <= 0) {
            finishedCountView.setVisibility(View.INVISIBLE);
        } else {
            finishedCountView.setVisibility(View.VISIBLE);
            finishedCountView.setText("" + countStats.getFinishedCount());
            finishedPendingRefresh = true;
        }
    }

    /**
     * Zeroes one tab's count, turns off the new flag on every item in that tab and redraws its
     * adapter, then redraws the badges. With no Counts object, nothing happens, not even the
     * new-flag reset. A tab outside 1 to 4 only reaches updateBadges.
     */
    private void clearCount(int tab) {
        if (countStats == null) {
            return;
        }
        switch (tab) {
        case 1:
            countStats.setToBeCount(0);
            for (int i = 0; i < toBeItems.size(); i++) {
                ((Position) toBeItems.get(i)).setNew(false);
            }
            toBeAdapter.notifyDataSetChanged();
            break;
        case 2:
            countStats.setHrInterestCount(0);
            for (int i = 0; i < hrInterestItems.size(); i++) {
                ((Position) hrInterestItems.get(i)).setNew(false);
            }
            hrInterestAdapter.notifyDataSetChanged();
            break;
        case 3:
            countStats.setInterviewCount(0);
            for (int i = 0; i < interviewItems.size(); i++) {
                ((Position) interviewItems.get(i)).setNew(false);
            }
            interviewAdapter.notifyDataSetChanged();
            break;
        case 4:
            countStats.setFinishedCount(0);
            for (int i = 0; i < finishedItems.size(); i++) {
                ((Position) finishedItems.get(i)).setNew(false);
            }
            finishedAdapter.notifyDataSetChanged();
            break;
        }
        updateBadges(tab);
    }

    /**
     * Does nothing without a Counts object. Each updateXCount call also sets that tab's pending
     * flag when its count is positive, so redrawing a badge can schedule a reload.
     */
    final void updateBadges(int tabChanged) {
        if (countStats == null) {
            return;
        }
        // The tab named is current: its badge is always redrawn and its fresh flag set, while the
        // other three are redrawn only if fresh.
        if (tabChanged == currentTab) {
            switch (tabChanged) {
            case 1:
                updateToBeCount();
                toBeCountFresh = true;
                if (hrInterestCountFresh) {
                    updateHrInterestCount();
                }
                if (interviewCountFresh) {
                    updateInterviewCount();
                }
                if (finishedCountFresh) {
                    updateFinishedCount();
                }
                break;
            case 2:
                if (toBeCountFresh) {
                    updateToBeCount();
                }
                updateHrInterestCount();
                hrInterestCountFresh = true;
                if (interviewCountFresh) {
                    updateInterviewCount();
                }
                if (finishedCountFresh) {
                    updateFinishedCount();
                }
                break;
            case 3:
                if (toBeCountFresh) {
                    updateToBeCount();
                }
                if (hrInterestCountFresh) {
                    updateHrInterestCount();
                }
                updateInterviewCount();
                interviewCountFresh = true;
                if (finishedCountFresh) {
                    updateFinishedCount();
                }
                break;
            case 4:
                if (toBeCountFresh) {
                    updateToBeCount();
                }
                if (hrInterestCountFresh) {
                    updateHrInterestCount();
                }
                if (interviewCountFresh) {
                    updateInterviewCount();
                }
                updateFinishedCount();
                finishedCountFresh = true;
                break;
            }
        } else if (tabChanged == 0) {
            // tabChanged 0, as sent by onEvent, redraws the fresh badges of the three other tabs
            // and leaves the current tab's badge as it was.
            switch (currentTab) {
            case 1:
                if (hrInterestCountFresh) {
                    updateHrInterestCount();
                }
                if (interviewCountFresh) {
                    updateInterviewCount();
                }
                if (finishedCountFresh) {
                    updateFinishedCount();
                }
                break;
            case 2:
                if (toBeCountFresh) {
                    updateToBeCount();
                }
                if (interviewCountFresh) {
                    updateInterviewCount();
                }
                if (finishedCountFresh) {
                    updateFinishedCount();
                }
                break;
            case 3:
                if (toBeCountFresh) {
                    updateToBeCount();
                }
                if (hrInterestCountFresh) {
                    updateHrInterestCount();
                }
                if (finishedCountFresh) {
                    updateFinishedCount();
                }
                break;
            case 4:
                if (toBeCountFresh) {
                    updateToBeCount();
                }
                if (hrInterestCountFresh) {
                    updateHrInterestCount();
                }
                if (interviewCountFresh) {
                    updateInterviewCount();
                }
                break;
            }
        } else {
            // Any other tab: its badge is always redrawn. The current tab's fresh flag is set
            // without redrawing it, and the remaining two are redrawn if fresh. Example:
            // currentTab 3 and tabChanged 1 redraw badge 1, set interviewCountFresh, and redraw
            // badges 2 and 4 only if fresh.
            switch (tabChanged) {
            case 1:
                updateToBeCount();
                switch (currentTab) {
                case 2:
                    hrInterestCountFresh = true;
                    if (interviewCountFresh) {
                        updateInterviewCount();
                    }
                    if (finishedCountFresh) {
                        updateFinishedCount();
                    }
                    break;
                case 3:
                    if (hrInterestCountFresh) {
                        updateHrInterestCount();
                    }
                    interviewCountFresh = true;
                    if (finishedCountFresh) {
                        updateFinishedCount();
                    }
                    break;
                case 4:
                    if (hrInterestCountFresh) {
                        updateHrInterestCount();
                    }
                    if (interviewCountFresh) {
                        updateInterviewCount();
                    }
                    finishedCountFresh = true;
                    break;
                }
                break;
            case 2:
                updateHrInterestCount();
                switch (currentTab) {
                case 1:
                    toBeCountFresh = true;
                    if (interviewCountFresh) {
                        updateInterviewCount();
                    }
                    if (finishedCountFresh) {
                        updateFinishedCount();
                    }
                    break;
                case 3:
                    if (toBeCountFresh) {
                        updateToBeCount();
                    }
                    interviewCountFresh = true;
                    if (finishedCountFresh) {
                        updateFinishedCount();
                    }
                    break;
                case 4:
                    if (toBeCountFresh) {
                        updateToBeCount();
                    }
                    if (interviewCountFresh) {
                        updateInterviewCount();
                    }
                    finishedCountFresh = true;
                    break;
                }
                break;
            case 3:
                updateInterviewCount();
                switch (currentTab) {
                case 1:
                    toBeCountFresh = true;
                    if (hrInterestCountFresh) {
                        updateHrInterestCount();
                    }
                    if (finishedCountFresh) {
                        updateFinishedCount();
                    }
                    break;
                case 2:
                    if (toBeCountFresh) {
                        updateToBeCount();
                    }
                    hrInterestCountFresh = true;
                    if (finishedCountFresh) {
                        updateFinishedCount();
                    }
                    break;
                case 4:
                    if (toBeCountFresh) {
                        updateToBeCount();
                    }
                    if (hrInterestCountFresh) {
                        updateHrInterestCount();
                    }
                    finishedCountFresh = true;
                    break;
                }
                break;
            case 4:
                updateFinishedCount();
                switch (currentTab) {
                case 1:
                    toBeCountFresh = true;
                    if (hrInterestCountFresh) {
                        updateHrInterestCount();
                    }
                    if (interviewCountFresh) {
                        updateInterviewCount();
                    }
                    break;
                case 2:
                    if (toBeCountFresh) {
                        updateToBeCount();
                    }
                    hrInterestCountFresh = true;
                    if (interviewCountFresh) {
                        updateInterviewCount();
                    }
                    break;
                case 3:
                    if (toBeCountFresh) {
                        updateToBeCount();
                    }
                    if (hrInterestCountFresh) {
                        updateHrInterestCount();
                    }
                    interviewCountFresh = true;
                    break;
                }
                break;
            }
        }
        // The shared counter in MainActivity is hidden when no badge here is visible and shown
        // otherwise.
        if (toBeCountView.getVisibility() != View.VISIBLE && hrInterestCountView.getVisibility() != View.VISIBLE
                && interviewCountView.getVisibility() != View.VISIBLE && finishedCountView.getVisibility() != View.VISIBLE) {
            MainActivity.counterView.setVisibility(View.GONE);
        } else {
            MainActivity.counterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gathers the ids of all items in tabs 1 to 4 in that order, keeping only the first copy of
     * each, and sends them as the data of event 5. With every tab empty, the event carries an
     * empty Vector.
     */
    final void reportAllIds() {
        Vector ids = new Vector();
        for (int i = 0; i < toBeItems.size(); i++) {
            Position position = (Position) toBeItems.get(i);
            String id = position.getId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < hrInterestItems.size(); i++) {
            Position position = (Position) hrInterestItems.get(i);
            String id = position.getId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < interviewItems.size(); i++) {
            Position position = (Position) interviewItems.get(i);
            String id = position.getId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (int i = 0; i < finishedItems.size(); i++) {
            Position position = (Position) finishedItems.get(i);
            String id = position.getId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        Event e = new Event(5, ids);
        EventDispatcher.getInstance().sendEvent(e);
    }

    /**
     * Branches on the id of the pressed view. Accept and ignor both run ProgressSaveTask with the
     * item and true or false respectively.
     */
    @Override
    public void onInterviewAction(View button, Position item) {
        switch (button.getId()) {
        case R.id.accept:
            new ProgressSaveTask(this).execute(item, true);
            break;
        case R.id.ignor:
            new ProgressSaveTask(this).execute(item, false);
            break;
        case R.id.locate:
            // The map screen receives only the company address string, under the "address" extra.
            String address = item.getCompany().getAddress();
            Intent mapIntent = new Intent(this, MyMapActivity.class);
            mapIntent.putExtra("address", address);
            startActivity(mapIntent);
            break;
        case R.id.phone:
            // ACTION_DIAL opens the dialer with the number filled in; the call itself is left to
            // the user. The statistics key and value are passed exactly as written.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            String tel = item.getCompany().getPhone();
            dialIntent.setData(Uri.parse("tel:" + tel));
            startActivity(dialIntent);
            Map dialEvent = new HashMap();
            dialEvent.put("1-4-3", "1-4-3-B-3");
            Statistics.getInstance().logEvent14Dial(dialEvent);
            break;
        case R.id.info:
            // Opens the detail screen with the item, a title and operate 3, the same extras
            // onItemClick sends apart from "from".
            Intent infoIntent = new Intent(this, PositionInfoActivity.class);
            infoIntent.putExtra("position", item);
            infoIntent.putExtra("title", getString(R.string.position_info));
            infoIntent.putExtra("operate", 3);
            startActivity(infoIntent);
            Map infoEvent = new HashMap();
            infoEvent.put("1-4-3", "1-4-3-B-5");

            break;
        }
    }

    /**
     * Every event first clears MainActivity.inviteStats, then is logged. Event 1 marks tab 1 for
     * reload on its next opening. Event 3 replaces countStats only when it carries a Counts
     * object, then redraws badges with 0 so the current tab's badge is left alone.
     */
    @Override
    public void onEvent(Event event) {
        MainActivity.inviteStats = null;
        Logger.logInfo(getClass().getName() + " onEvent[" + event.getEventId() + " " + event.getData() + "]");
        switch (event.getEventId()) {
        case 1:
            toBePendingRefresh = true;
            break;
        case 3:
            if (event.getData() instanceof Counts) {
                countStats = (Counts) event.getData();
                updateBadges(0);
            }
            break;
        }
    }

    /**
     * A pull resets the cursor but keeps the shown items until results arrive, since clear is
     * false. When the tab is already loading, the refresh on the list is completed at once because
     * no new load was started.
     */
    @Override
    public void onRefresh(PullToRefreshable list) {
        boolean busy = !loadList(false);
        if (busy) {
            list.completeRefresh();
        } else {
            refreshCurrent();
        }
    }

    @Override
    public void onClick(View v) {
        // Tab statistics are logged only when tryTab really changed the tab.
        switch (v.getId()) {
        case R.id.tobeProcessBtn:
            if (tryTab(1)) {
                reportTabClick(1);
            }
            break;
        case R.id.hrInterestBtn:
            if (tryTab(2)) {
                reportTabClick(2);
            }
            break;
        case R.id.interviewBtn:
            if (tryTab(3)) {
                reportTabClick(3);
            }
            break;
        case R.id.finishedBtn:
            if (tryTab(4)) {
                reportTabClick(4);
            }
            break;
        // The refresh button reloads from the first page with clear set.
        case R.id.refresh:
            loadList(true);
            refreshCurrent();
            break;
        case R.id.remind:
            startActivity(new Intent(this, TimeRemindActivity.class));
            break;
        }
    }

    /**
     * Maps a tab number to a fixed type string and logs it under key "1-4". A number outside 1 to
     * 4 logs a null value.
     */
    private void reportTabClick(int id) {
        Map eventMap = new HashMap();
        String type = null;
        switch (id) {
        case 1:
            type = "1-4-B-1";
            break;
        case 2:
            type = "1-4-B-2";
            break;
        case 3:
            type = "1-4-B-3";
            break;
        case 4:
            type = "1-4-b-4";
            break;
        }

        eventMap.put("1-4", type);
        Statistics.getInstance().logEvent14(eventMap);
    }

    /**
     * Every list gets the same setup: a header with its split hidden, this activity as refresh
     * listener, an adapter bound to its Vector, an empty view, this activity as item-click
     * listener, and a MoreItem footer. The number given to each ProgressAdapter matches its tab
     * number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (user == null) {
            user = new UserProfile();
        }
        setContentView(R.layout.layout_position_progress);
        findViewById(R.id.remind).setOnClickListener(this);
        loadingView = findViewById(R.id.loading);

        toBeLayer = findViewById(R.id.tobeProcessLayer);
        hrInterestLayer = findViewById(R.id.hrInterestLayer);
        interviewLayer = findViewById(R.id.interviewLayer);
        finishedLayer = findViewById(R.id.finishedLayer);
        toBeButton = (Button) findViewById(R.id.tobeProcessBtn);
        hrInterestButton = (Button) findViewById(R.id.hrInterestBtn);
        interviewButton = (Button) findViewById(R.id.interviewBtn);
        finishedButton = (Button) findViewById(R.id.finishedBtn);
        toBeButton.setOnClickListener(this);
        hrInterestButton.setOnClickListener(this);
        interviewButton.setOnClickListener(this);
        finishedButton.setOnClickListener(this);
        findViewById(R.id.refresh).setOnClickListener(this);
        toBeCountView = (TextView) findViewById(R.id.tobeProcessCount);
        hrInterestCountView = (TextView) findViewById(R.id.hrInterestCount);
        interviewCountView = (TextView) findViewById(R.id.interviewCount);
        finishedCountView = (TextView) findViewById(R.id.finishedCount);
        toBeList = (PullToRefreshListView) findViewById(R.id.tobeProcessList);
        ArrowPullHeader toBeHeader = new ArrowPullHeader(this);
        toBeHeader.setSplitVisibility(View.GONE);
        toBeList.setHeader(toBeHeader);
        toBeList.setRefreshListener(this);
        toBeAdapter = new ProgressAdapter(1);
        toBeAdapter.setItems(toBeItems);
        View toBeEmpty = findViewById(R.id.empty1);
        toBeList.setAdapter(toBeAdapter);
        toBeList.setOnItemClickListener(this);
        toBeList.setEmptyView(toBeEmpty);
        toBeMoreItem = new MoreItem(this);
        toBeList.addFooterView(toBeMoreItem);

        View hrInterestEmpty = findViewById(R.id.empty2);
        hrInterestList = (PullToRefreshListView) findViewById(R.id.hrInterestList);
        ArrowPullHeader hrInterestHeader = new ArrowPullHeader(this);
        hrInterestHeader.setSplitVisibility(View.GONE);
        hrInterestList.setHeader(hrInterestHeader);
        hrInterestList.setRefreshListener(this);
        hrInterestAdapter = new ProgressAdapter(2);
        hrInterestAdapter.setItems(hrInterestItems);
        hrInterestList.setEmptyView(hrInterestEmpty);
        hrInterestList.setAdapter(hrInterestAdapter);
        hrInterestList.setOnItemClickListener(this);
        hrInterestMoreItem = new MoreItem(this);
        hrInterestList.addFooterView(hrInterestMoreItem);

        View interviewEmpty = findViewById(R.id.empty3);
        interviewList = (PullToRefreshListView) findViewById(R.id.interviewList);
        ArrowPullHeader interviewHeader = new ArrowPullHeader(this);
        interviewHeader.setSplitVisibility(View.GONE);
        interviewList.setHeader(interviewHeader);
        interviewList.setRefreshListener(this);
        interviewAdapter = new InterviewAdapter(this);
        interviewAdapter.setItems(interviewItems);
        interviewList.setEmptyView(interviewEmpty);
        interviewList.setAdapter(interviewAdapter);
        interviewList.setOnItemClickListener(this);
        interviewMoreItem = new MoreItem(this);
        interviewList.addFooterView(interviewMoreItem);

        View finishedEmpty = findViewById(R.id.empty4);
        finishedList = (PullToRefreshListView) findViewById(R.id.finishedList);
        ArrowPullHeader finishedHeader = new ArrowPullHeader(this);
        finishedHeader.setSplitVisibility(View.GONE);
        finishedList.setHeader(finishedHeader);
        finishedList.setRefreshListener(this);
        finishedAdapter = new ProgressAdapter(4);
        finishedAdapter.setItems(finishedItems);
        finishedList.setEmptyView(finishedEmpty);
        finishedList.setAdapter(finishedAdapter);
        finishedList.setOnItemClickListener(this);
        finishedMoreItem = new MoreItem(this);
        finishedList.addFooterView(finishedMoreItem);

        // The listeners are registered before the first tab opens and are removed in onDestroy.
        EventDispatcher.getInstance().addListener(1, this);
        EventDispatcher.getInstance().addListener(3, this);
        // No "childTab" extra yields 0, which opens tab 3. updateCount is false because no earlier
        // tab has a badge to clear.
        int startTab = this.getIntent().getIntExtra("childTab", 0);
        if (startTab != 0) {
            switchTab(startTab, false);
        } else {
            switchTab(3, false);
        }

    }

    /**
     * Positions below 1 are ignored, so data rows start at 1 and row n shows adapter item n - 1.
     * With 5 items, rows 1 to 5 are positions and row 6 is the footer.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position < 1) {
            return;
        }
        // Picks the list, Vector, footer and adapter of currentTab so one code path can serve
        // every tab.
        ProgressAdapter adapter = null;
        MoreItem moreview = null;
        Vector items = null;
        PullToRefreshListView list = null;
        switch (currentTab) {
        case 1:
            list = toBeList;
            items = toBeItems;
            moreview = toBeMoreItem;
            adapter = toBeAdapter;
            break;
        case 2:
            list = hrInterestList;
            items = hrInterestItems;
            moreview = hrInterestMoreItem;
            adapter = hrInterestAdapter;
            break;
        case 3:
            list = interviewList;
            items = interviewItems;
            moreview = interviewMoreItem;
            adapter = interviewAdapter;
            break;
        case 4:
            list = finishedList;
            items = finishedItems;
            moreview = finishedMoreItem;
            adapter = finishedAdapter;
            break;
        }
        // The footer sits one past the last data row.
        if (position == adapter.getCount() + 1) {
            // MoreItem onclick;
            switch (currentTab) {
            case 1:
                toBeLastId = ((Position) items.lastElement()).getId();
                break;
            case 2:
                hrInterestLastId = ((Position) items.lastElement()).getId();
                break;
            case 3:
                interviewLastId = ((Position) items.lastElement()).getId();
                break;
            case 4:
                finishedLastId = ((Position) items.lastElement()).getId();
                break;
            }
            // resetCursor false keeps the cursor set above, and clear false appends to the list.
            // The loading indicator shows only when a load actually started.
            if (startLoad(false, false)) {
                moreview.showLoading();
            }
        } else {
            // 商讨好状态不跳转
            if (currentTab != 3) {
                // position - 1 undoes the one-row offset noted above.
                Position item = (Position) adapter.getItem(position - 1);
                Intent detailIt = new Intent(this, PositionInfoActivity.class);
                detailIt.putExtra("position", item);
                detailIt.putExtra("title", getString(R.string.position_info));
                detailIt.putExtra("operate", 3);
                detailIt.putExtra("from", 3);
                startActivity(detailIt);
            }
        }
    }

    /**
     * Image loading in the interview adapter is cancelled whenever the activity leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        interviewAdapter.cancelImages();
    }

    /**
     * Restarts interview images and redraws the badges. Passing currentTab always redraws the
     * current tab's badge and sets its fresh flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        interviewAdapter.loadImages();
        updateBadges(currentTab);
    }

    /**
     * Both listeners are removed before super.onDestroy, so the dispatcher no longer holds this
     * activity for events 1 and 3.
     */
    @Override
    protected void onDestroy() {
        EventDispatcher.getInstance().removeListener(1, this);
        EventDispatcher.getInstance().removeListener(3, this);
        super.onDestroy();
    }

}
