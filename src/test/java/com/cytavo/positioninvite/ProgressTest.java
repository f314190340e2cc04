/*
 * Checks the application progress screen, whose four stage tabs each list the user's positions at
 * that stage, and the reminder list reached from the interview stage. Each test starts the server
 * and signs in. progress() opens the main activity first, because it owns the tab badge, and then
 * opens the progress activity on a chosen stage. Tests move seeded positions between stages with
 * server.advance, wait for the asynchronous loads, and compare the rows with the per-stage caches,
 * the dispatcher's badge counts and the server's stored reminders.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.rows;
import static com.cytavo.positioninvite.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.activity.PositionInfoActivity;
import com.cytavo.positioninvite.activity.PositionProgressActivity;
import com.cytavo.positioninvite.activity.TimeRemindActivity;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.cache.ProgressCache;
import com.cytavo.positioninvite.cache.TimeRemindCache;
import com.cytavo.positioninvite.inviteable.Event;
import com.cytavo.positioninvite.inviteable.EventDispatcher;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshable;
import com.cytavo.util.DateUtil;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The progress tab and the interview reminders, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /** Seeded positions (stubs/server/seed.txt): ids follow the seed lines. */
    static final long ANDROID = 2, TESTER_INTERN = 3, JAVA = 7, TESTER = 8;

    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();
    /**
     * Kept so a test can move positions between stages after the screens are open, as
     * pullReplacesTheStageRows does.
     */
    private stubserver.RecruitServer server;
    private long uid;

    @Before
    public void logIn() {
        server = TestServer.start();
        uid = TestServer.signIn();
    }

    /** Main (which holds the tab badge) with its progress tab opened on a stage. */
    PositionProgressActivity progress(int stage) {
        screens.open(MainActivity.class, null);
        // childTab picks the stage tab, 1 to 4, in the order to-process, HR interest, interview,
        // finished, which is the order fourStagesLoadIntoTheirTabsWithBadges steps through.
        return screens.open(PositionProgressActivity.class, new Intent().putExtra("childTab", stage));
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    @Test
    public void fourStagesLoadIntoTheirTabsWithBadges() {
        // Applying through the API puts ANDROID in stage 1, and the three advances put one
        // position in each of stages 2, 3 and 4.
        PositionInviteApi.getInstance().processPosition(uid, String.valueOf(ANDROID), null);
        server.advance(uid, TESTER_INTERN, 2);
        server.advance(uid, TESTER, 3);
        server.advance(uid, JAVA, 4);
        PositionProgressActivity p = progress(1);
        // Only the opened stage loads at first; the other stages show their count of new items on
        // a badge until they are opened.
        await(() -> rows(p, R.id.tobeProcessList).getCount() == 1);
        // Stages not yet opened still hold one new item each.
        assertEquals("1", text(p, R.id.hrInterestCount));
        assertEquals(View.VISIBLE, p.findViewById(R.id.finishedCount).getVisibility());

        int[][] tabs = { { R.id.hrInterestBtn, R.id.hrInterestList }, { R.id.interviewBtn, R.id.interviewList },
                { R.id.finishedBtn, R.id.finishedList } };
        // Each click loads one stage, and the test waits for that stage's single row before the
        // next click, so the loads never overlap.
        for (int[] tab : tabs) {
            p.findViewById(tab[0]).performClick();
            await(() -> rows(p, tab[1]).getCount() == 1);
        }
        // Opening the HR interest tab hides its badge as INVISIBLE.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.hrInterestCount).getVisibility());
        // Every stage writes what it loaded to its own cache, one entry per stage here.
        for (int stage = 1; stage <= 4; stage++)
            assertEquals(1, ProgressCache.getForType(stage).loadAll().size());
        assertEquals("Java后端工程师", ((Position) rows(p, R.id.finishedList).getItem(0)).getName());
    }

    /** A pull reloads the stage from the top: its rows and its cache are replaced, not added to. */
    @Test
    public void pullReplacesTheStageRows() {
        server.advance(uid, TESTER, 3);
        server.advance(uid, JAVA, 3);
        PositionProgressActivity p = progress(3);
        await(() -> rows(p, R.id.interviewList).getCount() == 2);
        server.advance(uid, TESTER_INTERN, 3);
        // onRefresh is called directly, with the list as the pull source. If the pull appended
        // instead of replacing, there would be 2 + 3 = 5 rows and 5 cache entries; replacing gives
        // 3.
        p.onRefresh((PullToRefreshable) list(p, R.id.interviewList));
        await(() -> rows(p, R.id.interviewList).getCount() == 3);
        assertEquals(3, ProgressCache.getForType(3).loadAll().size());
    }

    /** A closed progress screen leaves the dispatcher: new badge counts no longer reach it. */
    @Test
    public void closedProgressScreenGetsNoMoreEvents() {
        // destroy() runs the activity's teardown before the event is sent, so the badge must not
        // change to the event's count of 5.
        PositionProgressActivity p = Robolectric.buildActivity(PositionProgressActivity.class).setup().destroy().get();
        Counts counts = new Counts();
        counts.setHrInterestCount(5);
        EventDispatcher.getInstance().sendEvent(new Event(3, counts));
        assertFalse("5".equals(text(p, R.id.hrInterestCount)));
    }

    @Test
    public void declinedInterviewMovesToFinished() {
        server.advance(uid, TESTER, 3);
        PositionProgressActivity p = progress(3);
        await(() -> rows(p, R.id.interviewList).getCount() == 1);
        // getView builds the row outside the list so its ignore button can be clicked; declining
        // removes the row and moves the position to the finished stage.
        rows(p, R.id.interviewList).getView(0, null, list(p, R.id.interviewList)).findViewById(R.id.ignor).performClick();
        await(() -> rows(p, R.id.interviewList).getCount() == 0);
        p.findViewById(R.id.finishedBtn).performClick();
        await(() -> rows(p, R.id.finishedList).getCount() == 1);
    }

    @Test
    public void itemOpensItsPositionPage() {
        PositionInviteApi.getInstance().processPosition(uid, String.valueOf(ANDROID), null);
        PositionProgressActivity p = progress(1);
        await(() -> rows(p, R.id.tobeProcessList).getCount() == 1);
        // List positions start at 1 because the list puts a view before its rows: position 1 is
        // adapter item 0, which reminderTimeIsChanged relies on as well.
        list(p, R.id.tobeProcessList).performItemClick(null, 1, 0);
        Intent page = shadowOf(p).getNextStartedActivity();
        assertEquals(PositionInfoActivity.class.getName(), page.getComponent().getClassName());
        // Opened from the to-process stage, the page gets operate 3 and the position whose id is
        // the seeded id as a string.
        assertEquals(3, page.getIntExtra("operate", 0));
        assertEquals(String.valueOf(ANDROID), ((Position) page.getSerializableExtra("position")).getId());
    }

    @Test
    public void newCountPollingLightsTheBadge() {
        server.advance(uid, TESTER, 3);
        screens.open(MainActivity.class, null);
        // The badge on the progress tab's indicator.
        View badge = ReflectionHelpers.getStaticField(MainActivity.class, "counterView");
        // The badge lights only after the main screen's polling fetches the new counts, so the
        // test waits instead of asserting at once.
        await(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void interviewWithoutAddressGetsItsRow() {
        server.advance(uid, TESTER, 3);
        PositionProgressActivity p = progress(3);
        await(() -> rows(p, R.id.interviewList).getCount() == 1);
        ((Position) rows(p, R.id.interviewList).getItem(0)).getInterview().setAddress(null);
        // The interview address was cleared on the loaded item just before, so this fresh getView
        // draws a row with nothing to locate.
        View row = rows(p, R.id.interviewList).getView(0, null, list(p, R.id.interviewList));
        // Without an address, the row is still drawn, but its locate button is disabled.
        assertFalse(row.findViewById(R.id.locate).isEnabled());
    }

    /**
     * Puts two positions in the interview stage, opens the reminder screen from the interview
     * tab's remind button, and waits until the list shows count rows.
     */
    TimeRemindActivity reminders(int count) {
        server.advance(uid, TESTER, 3);
        server.advance(uid, JAVA, 3);
        PositionProgressActivity p = progress(3);
        p.findViewById(R.id.remind).performClick();
        TimeRemindActivity r = screens.open(TimeRemindActivity.class, shadowOf(p).getNextStartedActivity());
        await(() -> rows(r, R.id.remindList).getCount() == count);
        return r;
    }

    @Test
    public void reminderTimeIsChanged() {
        TimeRemindActivity r = reminders(2);
        list(r, R.id.remindList).performItemClick(null, 1, 0);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing index 2 must leave notify 3 on the item, on the server and in the reminder
        // cache, as the three checks below require.
        shadowOf(chooser).clickOnItem(2);
        Position first = (Position) rows(r, R.id.remindList).getItem(0);
        await(() -> first.getNotify() == 3);
        // Reads the server's reminder list with a page size of 15, which is enough for both
        // reminders.
        Invite[] stored = (Invite[]) PositionInviteApi.getInstance().getNotifyList(uid, "", -1, 15, null).getExtra();
        assertEquals(3, ((Position) stored[0]).getNotify());
        assertEquals(3, ((Position) TimeRemindCache.getDatabase().loadAll()[0]).getNotify());
    }

    /** A reminder set to no time, drawn into the recycled row of one with a time, shows none. */
    @Test
    public void reminderWithoutTimeClearsTheRecycledRow() {
        TimeRemindActivity r = reminders(2);
        Adapter rows = rows(r, R.id.remindList);
        ((Position) rows.getItem(1)).setNotify(0);
        // Row 0's view is passed as convertView and reused for row 1, so any time text left over
        // from row 0 must be cleared when notify is 0.
        View row = rows.getView(1, rows.getView(0, null, list(r, R.id.remindList)), list(r, R.id.remindList));
        assertEquals("", ((TextView) row.findViewById(R.id.txtRemindTime)).getText().toString());
    }

    @Test
    public void remindersAreBatchDeletedInEditMode() {
        TimeRemindActivity r = reminders(2);
        r.findViewById(R.id.buttonEdit).performClick();
        // In edit mode, item clicks mark rows instead of opening the time chooser; positions 1 and
        // 2 are the two rows.
        list(r, R.id.remindList).performItemClick(null, 1, 0);
        list(r, R.id.remindList).performItemClick(null, 2, 0);
        r.findViewById(R.id.buttonDelete).performClick();
        await(() -> rows(r, R.id.remindList).getCount() == 0);
        assertEquals(0, ((Invite[]) PositionInviteApi.getInstance().getNotifyList(uid, "", -1, 15, null).getExtra()).length);
        assertEquals(0, TimeRemindCache.getDatabase().loadAll().length);
        // With no reminders left, the edit button is hidden.
        assertFalse(r.findViewById(R.id.buttonEdit).isShown());
    }

    /** The interview tab's day count over a 23-hour day (spring forward): two days stay two. */
    @Test
    public void dayCountSpansADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The deprecated Date constructor takes years since 1900 and zero-based months, and
            // the later moment is passed first. The two noons are two calendar days apart but only
            // 47 hours apart in elapsed time, and 47 / 24 truncates to 1, so the expected 2 rules
            // out plain hour division.
            assertEquals(2, DateUtil.daysBetween(new Date(125, 2, 10, 12, 0).getTime(), new Date(125, 2, 8, 12, 0).getTime()));
        } finally {
            // Restored in finally, so other tests keep the original default zone even if the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
