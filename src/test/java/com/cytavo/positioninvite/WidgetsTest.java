package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.idle;
import static com.cytavo.positioninvite.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cytavo.positioninvite.activity.EducationExperenceActivity;
import com.cytavo.positioninvite.activity.HelpActivity;
import com.cytavo.positioninvite.activity.JobWanaActivity;
import com.cytavo.positioninvite.activity.LoginActivity;
import com.cytavo.positioninvite.activity.PositionInviteLatterActivity;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.widget.AutoCompleEmailText;
import com.cytavo.positioninvite.widget.AutoCompleteCS;
import com.cytavo.positioninvite.widget.CircleFlowIndicator;
import com.cytavo.positioninvite.widget.OptionPickerDialog;
import com.cytavo.positioninvite.widget.ViewFlow;
import com.cytavo.positioninvite.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RecruitServer;

import java.time.Duration;
import java.util.Calendar;

/** The widgets in the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Drags a wheel by whole items; positive moves to later items. */
    private static void turn(WheelView wheel, int items) {
        int itemHeight = wheel.getHeight() / 5;
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 200);
        touch(wheel, MotionEvent.ACTION_MOVE, 10, 200 - items * itemHeight);
        touch(wheel, MotionEvent.ACTION_UP, 10, 200 - items * itemHeight);
    }

    @Test
    public void educationStartMonthIsPickedOnTheWheelsWithinItsRange() {
        EducationExperenceActivity activity = Robolectric.buildActivity(EducationExperenceActivity.class).setup().get();
        activity.findViewById(R.id.textViewStartTime).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) dialog.findViewById(R.id.year);
        WheelView month = (WheelView) dialog.findViewById(R.id.month);
        assertTrue(year.getHeight() > 0);
        // opens on September of last year; the range ends with the current month
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int lastMonth = Math.min(Calendar.SEPTEMBER, now.get(Calendar.MONTH));
        turn(year, 3); // past the end: this year, clamped to the current month
        assertEquals(lastMonth, month.getCurrentItem());
        turn(year, -1);
        turn(month, 1);
        dialog.findViewById(R.id.button1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals((thisYear - 1) + "-" + (lastMonth + 2), // the month after, last year
                text(activity, R.id.textViewStartTime));
    }

    @Test
    public void jobTypeIsPickedFromTheOptionPicker() {
        JobWanaActivity activity = Robolectric.buildActivity(JobWanaActivity.class).setup().get();
        activity.findViewById(R.id.relativeLayoutJobType).performClick();
        idle();
        OptionPickerDialog dialog = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        assertEquals(0, list.getCheckedItemPosition());
        String internship = (String) list.getItemAtPosition(2);
        list.performItemClick(null, 2, 2);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(internship, text(activity, R.id.textViewJobType));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPractice).getVisibility());
    }

    @Test
    public void letterPortraitLoadsFromTheServerThroughTheImageLoader() throws Exception {
        RecruitServer server = TestServer.start();
        long uid = TestServer.signIn();
        server.invite(uid, 1);
        Invite invite = TestServer.firstInvite(uid);
        Intent intent = new Intent().putExtra("inviteable", invite);
        PositionInviteLatterActivity letter = Robolectric.buildActivity(PositionInviteLatterActivity.class, intent)
                .setup().get();
        // the company's picture as the stand-in serves it
        TestServer.awaitServedImage((ImageView) letter.findViewById(R.id.portrait), invite.getCompany().getCompanyImageUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpPagesFlipWithTheirIndicator() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewFlow flow = (ViewFlow) help.findViewById(R.id.viewflow);
        CircleFlowIndicator indicator = (CircleFlowIndicator) help.findViewById(R.id.viewflowindic);
        int width = flow.getWidth();
        touch(flow, MotionEvent.ACTION_DOWN, width - 10, 100);
        touch(flow, MotionEvent.ACTION_MOVE, width / 2, 100);
        touch(flow, MotionEvent.ACTION_MOVE, 10, 100);
        touch(flow, MotionEvent.ACTION_UP, 10, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        flow.computeScroll(); // a frame: the scroll lands
        flow.computeScroll(); // the next frame settles on the page
        assertEquals(1, flow.getSelectedItemPosition());
        assertEquals(width, flow.getScrollX());

        // the outline circle moved onto the second dot
        Bitmap canvas = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(canvas));
        int unselected = help.getResources().getColor(R.color.item_unselect);
        int outline = help.getResources().getColor(R.color.item_split_line);
        float radius = 4 * help.getResources().getDisplayMetrics().density; // app:radius
        int center = (int) (indicator.getPaddingTop() + radius);
        int second = (int) (indicator.getPaddingLeft() + 13 * radius);
        assertEquals(unselected, canvas.getPixel((int) (indicator.getPaddingLeft() + radius), center));
        assertEquals(outline, canvas.getPixel(second, center));
    }

    /** Builds a screen the way the window manager shows it: focused and visible (list popups wait for both). */
    private static <T extends Activity> T shown(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().windowFocusChanged(true).get();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    @Test
    public void typingASchoolNameShowsItsMatches() {
        EducationExperenceActivity activity = shown(EducationExperenceActivity.class);
        AutoCompleteCS school = (AutoCompleteCS) activity.findViewById(R.id.editTextSchoolName);
        school.requestFocus();
        school.setText("北京");
        idle();
        assertTrue(school.isPopupShowing());
        assertEquals(2, school.getAdapter().getCount()); // 北京大学, 北京理工大学
        school.setListSelection(1);
        school.performCompletion();
        idle();
        assertEquals("北京理工大学", school.getText().toString());
        assertFalse(school.isPopupShowing());
    }

    @Test
    public void emailDomainsAreOfferedAfterTheAt() {
        LoginActivity login = shown(LoginActivity.class);
        AutoCompleEmailText email = (AutoCompleEmailText) login.findViewById(R.id.autoTextEmail);
        email.requestFocus();
        email.setText("li");
        idle();
        assertFalse(email.isPopupShowing());
        email.setText("li@q");
        idle();
        assertTrue(email.isPopupShowing());
        assertEquals(1, email.getAdapter().getCount());
        assertEquals("li@qq.com", email.getAdapter().getItem(0));
    }
}
