/*
 * Follows a position invitation from its letter to the position page and that page's tabs. It also
 * loads a company's other positions through the list's More row, and applies for a position twice
 * to see the second visit reflect the first. Before each test the user is signed in and sent one
 * invitation. Tests read that invitation back through firstInvite, pass it to the screens as
 * intent extras, and wait on asynchronous loads with await before asserting.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.cytavo.positioninvite.activity.AllPositionActivity;
import com.cytavo.positioninvite.activity.CompanyIntroductionActivity;
import com.cytavo.positioninvite.activity.PositionDescriptionActivity;
import com.cytavo.positioninvite.activity.PositionDescriptionActivity2;
import com.cytavo.positioninvite.activity.PositionInfoActivity;
import com.cytavo.positioninvite.activity.PositionInviteLatterActivity;
import com.cytavo.positioninvite.model.Position;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Position details, company introduction, the company's other positions and applying. */
@RunWith(RobolectricTestRunner.class)
public class PositionTest {
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();
    /**
     * Id of the user signed in before each test; the invitation is sent to this id and read back
     * for it.
     */
    private long uid;

    @Before
    public void logIn() {
        uid = TestServer.signIn();
        // The server has to be started before it can send the invitation that every test reads
        // back through firstInvite.
        TestServer.start().invite(uid, 1);
    }

    @Test
    public void letterOpensPositionCompanyAndOtherPositions() {
        Intent letterIntent = new Intent().putExtra("inviteable", TestServer.firstInvite(uid));
        PositionInviteLatterActivity letter = screens.open(PositionInviteLatterActivity.class, letterIntent);
        // The letter's content stays hidden until its invitation loads, so content_root becoming
        // visible is the signal that clicks will reach loaded views.
        await(() -> letter.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        letter.findViewById(R.id.companyName).performClick();
        // The company name opens the position page for a result, so the intent is taken from the
        // for-result record, not the plain started queue.
        Intent infoIntent = shadowOf(letter).getNextStartedActivityForResult().intent;
        assertEquals(PositionInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

        PositionInfoActivity info = screens.open(PositionInfoActivity.class, infoIntent);
        // Coming from the company name, the page opens on the company tab, while the other tabs
        // are still created and can be reached through screens.child.
        assertEquals("company_introduction", ((TabHost) info.findViewById(R.id.tabhost)).getCurrentTabTag());
        assertEquals("北京云图科技有限公司", text(screens.child(info, CompanyIntroductionActivity.class), R.id.name));
        PositionDescriptionActivity description = screens.child(info, PositionDescriptionActivity.class);
        assertEquals("Android开发工程师", text(description, R.id.position_name));
        // The accept button is visible on the description tab of an invitation still open.
        assertEquals(View.VISIBLE, description.findViewById(R.id.accept).getVisibility());

        AllPositionActivity all = screens.child(info, AllPositionActivity.class);
        ListView list = (ListView) all.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(PositionDescriptionActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("软件测试实习生", ((Position) open.getSerializableExtra("position")).getName());
        // The other-positions list opens the page with operate 2, the same value the apply test
        // below uses for that page.
        assertEquals(2, open.getIntExtra("operate", 0));
    }

    /** A company that reports more positions than it came with: its More row loads them. */
    @Test
    public void moreRowLoadsTheCompanysOtherPositions() {
        Position position = (Position) TestServer.firstInvite(uid);
        // With positionNum raised above the number of positions the company carries (none), the
        // list shows a More row where the rows would be.
        position.getCompany().setPositionNum(2);
        Intent intent = new Intent().putExtra("position", position).putExtra("refresh", false);
        AllPositionActivity all = screens.child(screens.open(PositionInfoActivity.class, intent), AllPositionActivity.class);
        ListView list = (ListView) all.findViewById(R.id.list);
        list.performItemClick(null, 0, 0); // the More row: the company came with no positions
        // The More row is a footer that is removed once the load ends, so a footer count of zero
        // means the fetched positions are now in the adapter.
        await(() -> list.getFooterViewsCount() == 0);
        assertEquals("软件测试实习生", ((Position) list.getAdapter().getItem(0)).getName());
    }

    /** The page's views come from its layout until the position loads: wait until they are shown. */
    @Test
    public void applyingForAPosition() {
        Position position = new Position();
        position.setName("测试工程师");
        Intent intent = new Intent().putExtra("position", position).putExtra("operate", 2);
        PositionDescriptionActivity2 page = screens.open(PositionDescriptionActivity2.class, intent);
        // isShown stays false until the loaded position replaces the layout's default views, so
        // the click waits for it.
        await(() -> page.findViewById(R.id.apply).isShown());
        page.findViewById(R.id.apply).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("职位申请成功", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button finishes the page, and the result code it leaves for the caller is
        // the one checked next.
        await(page::isFinishing);
        assertEquals(1002, shadowOf(page).getResultCode());

        // Reopening with the same intent must now see the application stored on the server: the
        // apply button is gone and message2 is shown instead.
        PositionDescriptionActivity2 again = screens.open(PositionDescriptionActivity2.class, intent);
        await(() -> again.findViewById(R.id.message2).isShown());
        assertEquals(View.GONE, again.findViewById(R.id.apply).getVisibility());
    }
}
