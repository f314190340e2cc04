/*
 * Tests the invites list and the letter screens with a RecruitServer started and signed into
 * before each test: the cache shown before the first page arrives, pull and button refresh, paging
 * through a footer row, the empty message and its polling, reopening a closed invite box, deleting
 * in edit mode, company images, and the results letters hand back. Invites are created on the
 * server by type, and the type decides which letter activity a row opens (1 position, 2 seminar, 3
 * project). A letter is opened from the intent the list started for a result; its finish result is
 * then handed back with `returnResult`, as the system would. Assertions check the adapter and
 * `InviteCache` together, so both what is shown and what is stored are proven.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.clickDialogButton;
import static com.cytavo.positioninvite.TestServer.text;
import static com.cytavo.positioninvite.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.activity.PositionInviteActivity;
import com.cytavo.positioninvite.activity.PositionInviteLatterActivity;
import com.cytavo.positioninvite.activity.ProjectInviteLatterActivity;
import com.cytavo.positioninvite.activity.SeminarInviteLatterActivity;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.callback.ImageFileCache;
import com.cytavo.positioninvite.callback.ImageLoader;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The invites tab and the invite letters, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {
    /**
     * Opens the list and letter activities for each test.
     */
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();
    private stubserver.RecruitServer server;
    private long uid;

    @Before
    public void logIn() {
        server = TestServer.start();
        uid = TestServer.signIn();
    }

    /**
     * Each call opens a new list activity, which starts its own load.
     */
    PositionInviteActivity list() {
        return screens.open(PositionInviteActivity.class, null);
    }

    static ListView listView(Activity a) {
        // The list is looked up by `R.id.list` on every call rather than kept, so it always
        // belongs to the given activity.
        return (ListView) a.findViewById(R.id.list);
    }

    static Adapter rows(Activity a) {
        return TestServer.rows(a, R.id.list);
    }

    static void clickRow(Activity a, int row) {
        // ListView positions count header rows first, so an adapter row index is shifted by the
        // header count; with one header, row 0 is clicked as position 1.
        listView(a).performItemClick(null, listView(a).getHeaderViewsCount() + row, 0);
    }

    /** Opens the first row's letter from the list and waits for its content. */
    <T extends Activity> T openLetter(PositionInviteActivity list, Class<T> type) {
        clickRow(list, 0);
        // Consumes the intent the list started for a result; its component must be the expected
        // letter class.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // The letter opens with the very intent the list built, carrying the clicked invite.
        T letter = screens.open(type, request.intent);
        await(() -> letter.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        return letter;
    }

    /** Hands the letter's result back to the list, as the system does when the letter finishes. */
    static void returnResult(PositionInviteActivity list, Activity letter) {
        // Only a finishing letter has a final result, so it is checked before the result is handed
        // over.
        assertTrue(letter.isFinishing());
        // The list receives the letter's result code and intent through its result callback.
        shadowOf(list).receiveResult(new Intent(list, letter.getClass()), shadowOf(letter).getResultCode(),
                shadowOf(letter).getResultIntent());
    }

    @Test
    public void firstPageReplacesTheCacheWhichIsShownFirst() {
        // One stale invite with id 987654 is stored before the list opens, to prove the first page
        // replaces it.
        JSONArray stale = new JSONArray();
        stale.add(JSONObject.parseObject("{\"invitation\":{\"id\":987654},\"positionname\":\"旧职位\",\"jobtype\":0}"));
        InviteCache.getDatabase().refresh(stale);
        server.invite(uid, 1);
        server.invite(uid, 2);
        PositionInviteActivity first = list();
        // The list shows the server's two invites, not the stale one.
        await(() -> rows(first).getCount() == 2);
        assertEquals(2, InviteCache.getDatabase().loadAll().length);
        for (Invite invite : InviteCache.getDatabase().loadAll())
            assertFalse(invite.getInvitation().getId() == 987654);

        server.invite(uid, 3);
        ActivityController<PositionInviteActivity> c = screens.build(PositionInviteActivity.class, null);
        // Only `create` has run, so the two rows here come from the cache, before any server
        // reply.
        PositionInviteActivity second = c.create().get();
        assertEquals(2, rows(second).getCount());
        // Resuming loads from the server, which now has a third invite.
        c.start().resume().visible();
        await(() -> rows(second).getCount() == 3);
    }

    @Test
    public void pullAndRefreshButtonReload() {
        server.invite(uid, 1);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 1);
        // The same type is invited again, so the reload must show a second row.
        server.invite(uid, 1);
        // The pull callback is called directly, with the list itself as the pulled view.
        a.onRefresh((PullToRefreshable) listView(a));
        await(() -> rows(a).getCount() == 2);
        server.invite(uid, 2);
        // The refresh button reloads as well, picking up the third invite.
        a.findViewById(R.id.refresh).performClick();
        await(() -> rows(a).getCount() == 3);
    }

    @Test
    public void moreLoadsTheNextPage() {
        // `invite` returns the invitation id, which `inviteAgain` reuses thirty times: thirty-one
        // invites in all.
        long first = server.invite(uid, 1);
        for (int i = 0; i < 30; i++)
            server.inviteAgain(uid, first);
        PositionInviteActivity a = list();
        ListView list = listView(a);
        // A page holds thirty rows, and a footer shows that more remain.
        await(() -> rows(a).getCount() == 30 && list.getFooterViewsCount() == 1);
        // The adapter counts headers and footers, so its last position is the footer.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
        await(() -> rows(a).getCount() == 31);
        // With all thirty-one shown the footer is removed.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void emptyListShowsMessageAndPolls() {
        PositionInviteActivity a = list();
        TextView message = (TextView) a.findViewById(R.id.message);
        // With no invites the message shows after the first load.
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.message_no_invite), text(a, R.id.message));
        server.invite(uid, 3);
        // The row appears with no user action, so the list keeps polling while empty.
        await(() -> rows(a).getCount() == 1);
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void closedInviteBoxIsReopened() {
        server.invite(uid, 1);
        // The box is closed on the server, so the list asks before loading.
        server.closeInviteBox(uid);
        PositionInviteActivity a = list();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming reopens the box; the invite then loads and is cached.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> rows(a).getCount() == 1);
        assertEquals(1, InviteCache.getDatabase().loadAll().length);
    }

    @Test
    public void editModeDeletesTheSelectedInvites() {
        server.invite(uid, 1);
        server.invite(uid, 2);
        server.invite(uid, 3);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 3);
        // Edit mode makes a row click select rather than open a letter.
        a.findViewById(R.id.edit).performClick();
        clickRow(a, 0);
        // Rows 0 and 2 of three are selected, leaving the middle one.
        clickRow(a, 2);
        a.findViewById(R.id.delete).performClick();
        await(() -> rows(a).getCount() == 1);
        // Invites were created with types 1, 2 and 3, so whichever order the list uses, the middle
        // row is type 2.
        assertEquals(2, ((Invite) rows(a).getItem(0)).getType());
        assertEquals(2, InviteCache.getDatabase().loadAll()[0].getType());
        assertEquals(1, InviteCache.getDatabase().loadAll().length);
        // The delete button is hidden again after deleting.
        assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());

        PositionInviteActivity again = list();
        // A new list gets one row from the server, so the deletion reached the server and not only
        // the screen.
        await(() -> rows(again).getCount() == 1);
    }

    @Test
    public void rowsShowTheirCompanyImage() throws Exception {
        // a new disk cache with no card in: the image comes from the stand-in through the list's load group
        ReflectionHelpers.setField(ImageLoader.getInstance(), "diskCache", ReflectionHelpers.callConstructor(ImageFileCache.class));
        server.invite(uid, 1);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 1);
        // Waits until a row view past the headers is laid out, since the image is checked on the
        // view itself.
        await(() -> listView(a).getChildCount() > listView(a).getHeaderViewsCount());
        // Child views begin with the headers, so the child at the header count is the first invite
        // row.
        View row = listView(a).getChildAt(listView(a).getHeaderViewsCount());
        // The portrait must end up showing the image served for the invite's company image URL.
        TestServer.awaitServedImage((ImageView) row.findViewById(R.id.portrait),
                ((Invite) rows(a).getItem(0)).getCompany().getCompanyImageUrl());
    }

    @Test
    public void openingALetterMarksItsRowRead() {
        server.invite(uid, 1);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 1);
        // A new invite starts unread.
        assertFalse(((Invite) rows(a).getItem(0)).isReaded());
        PositionInviteLatterActivity letter = openLetter(a, PositionInviteLatterActivity.class);
        // The letter shows the position name as its extra title.
        assertEquals("Android开发工程师", text(letter, R.id.extra_title));
        assertTrue(((Invite) rows(a).getItem(0)).isReaded());
        // Opening the letter marks the row read both in the adapter and in the cache.
        assertTrue(InviteCache.getDatabase().loadAll()[0].isReaded());
    }

    @Test
    public void seminarIsAcceptedAfterConfirming() {
        // Type 2 opens the seminar letter.
        server.invite(uid, 2);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 1);
        SeminarInviteLatterActivity letter = openLetter(a, SeminarInviteLatterActivity.class);
        letter.findViewById(R.id.accept).performClick();
        // Accepting first asks for confirmation, identified by its title.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(letter.getString(R.string.alert_title_seminar_register), shadowOf(confirm).getTitle().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Waits for a dialog other than the confirmation: the server's reply.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("宣讲会报名成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The letter reports operate 1001 to the list on finishing.
        assertEquals(1001, shadowOf(letter).getResultIntent().getIntExtra("operate", 0));
        returnResult(a, letter);
        // The list removes the accepted row from what it shows.
        assertEquals(0, rows(a).getCount());

        a.findViewById(R.id.refresh).performClick();
        // A refresh brings the invite back from the server with state 2.
        await(() -> rows(a).getCount() == 1 && ((Invite) rows(a).getItem(0)).getState() == 2);
    }

    @Test
    public void ignoringAsksForAReason() {
        server.invite(uid, 1);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 1);
        PositionInviteLatterActivity letter = openLetter(a, PositionInviteLatterActivity.class);
        letter.findViewById(R.id.ignore).performClick();
        // Clicks the `R.id.salary` view of the dialog that opened, choosing a reason, which sends
        // the ignore.
        ShadowDialog.getLatestDialog().findViewById(R.id.salary).performClick();
        await(letter::isFinishing);
        assertEquals(letter.getString(R.string.message_ignore_success), toast());
        // Ignoring reports operate 1000.
        assertEquals(1000, shadowOf(letter).getResultIntent().getIntExtra("operate", 0));
        returnResult(a, letter);
        assertEquals(0, rows(a).getCount());
    }

    @Test
    public void handledInviteIsDeletedFromItsLetter() {
        long invitation = server.invite(uid, 3);
        // The invite is processed on the server before the list opens, so its letter shows it
        // already handled.
        PositionInviteApi.getInstance().processInvite(uid, invitation, 3, true, 0, null);
        PositionInviteActivity a = list();
        await(() -> rows(a).getCount() == 1);
        ProjectInviteLatterActivity project = openLetter(a, ProjectInviteLatterActivity.class);
        // A handled invite's letter hides the accept button; only delete is left.
        assertEquals(View.GONE, project.findViewById(R.id.accept).getVisibility());
        project.findViewById(R.id.delete).performClick();
        await(project::isFinishing);
        // Deleting reports operate 1002.
        assertEquals(1002, shadowOf(project).getResultIntent().getIntExtra("operate", 0));
        returnResult(a, project);
        assertEquals(0, rows(a).getCount());
        // The deleted invite is removed from the cache as well.
        assertEquals(0, InviteCache.getDatabase().loadAll().length);
    }

    /** A position not yet sent carries null progress times: the list still parses. */
    @Test
    public void positionWithNullProgressTimesParses() {
        JSONArray list = JSONArray.parseArray("[{\"positionname\":\"职位\",\"jobtype\":0,"
                + "\"progresssendtime\":null,\"progressresponsetime\":null}]");
        // The first parsed invite is read as a `Position`, and its name survives the `null` time
        // fields.
        assertEquals("职位", ((Position) JsonParser.parseInvitations(list)[0]).getName());
    }
}
