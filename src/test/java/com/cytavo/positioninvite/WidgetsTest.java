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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.positioninvite.activity.EducationExperenceActivity;
import com.cytavo.positioninvite.activity.HelpActivity;
import com.cytavo.positioninvite.activity.JobWanaActivity;
import com.cytavo.positioninvite.activity.LoginActivity;
import com.cytavo.positioninvite.activity.PositionInviteLatterActivity;
import com.cytavo.positioninvite.adapter.AppListAdapter;
import com.cytavo.positioninvite.model.AppInfo;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.widget.AutoCompleEmailText;
import com.cytavo.positioninvite.widget.AutoCompleteCS;
import com.cytavo.positioninvite.widget.CircleFlowIndicator;
import com.cytavo.positioninvite.widget.EllipsizingTextView;
import com.cytavo.positioninvite.widget.OptionPickerDialog;
import com.cytavo.positioninvite.widget.ViewFlow;
import com.cytavo.positioninvite.widget.pulldown.ArrowPullHeader;
import com.cytavo.positioninvite.widget.pulldown.PullToRefreshScrollView;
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

        // the outline ring moved around the second dot
        Bitmap canvas = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(canvas));
        int unselected = help.getResources().getColor(R.color.item_unselect);
        int outline = help.getResources().getColor(R.color.item_split_line);
        float radius = 4 * help.getResources().getDisplayMetrics().density; // app:radius
        int center = (int) (indicator.getPaddingTop() + radius);
        int second = (int) (indicator.getPaddingLeft() + 13 * radius);
        assertEquals(unselected, canvas.getPixel((int) (indicator.getPaddingLeft() + radius), center));
        assertEquals(outline, canvas.getPixel((int) (second - radius), (int) (center - radius / 2)));
    }

    /** A flow adapter that makes a new page each time and never takes back the recycled one. */
    static class NewPages extends BaseAdapter {
        public int getCount() { return 4; }
        public Object getItem(int position) { return position; }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) { return new View(parent.getContext()); }
    }

    @Test
    public void flowReleasesPagesItsAdapterDoesNotReuseAndItsIndicatorFitsEveryDot() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewFlow flow = (ViewFlow) help.findViewById(R.id.viewflow);
        CircleFlowIndicator indicator = (CircleFlowIndicator) help.findViewById(R.id.viewflowindic);
        View old = flow.getSelectedView();
        flow.bindAdapter(new NewPages(), 0);
        assertFalse(old.isAttachedToWindow());
        assertTrue(flow.getSelectedView().isAttachedToWindow());
        indicator.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float radius = 4 * help.getResources().getDisplayMetrics().density; // app:radius; dots 12 radii apart
        assertTrue(indicator.getWidth() >= indicator.getPaddingLeft() + indicator.getPaddingRight() + 38 * radius);
    }

    @Test
    public void practicePeriodDialogHighlightsTheSideBeingEdited() {
        JobWanaActivity activity = Robolectric.buildActivity(JobWanaActivity.class).setup().get();
        activity.findViewById(R.id.txtPracticePeriodBegin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView start = (TextView) dialog.findViewById(R.id.txtStartTime);
        TextView end = (TextView) dialog.findViewById(R.id.txtEndTime);
        int selected = start.getCurrentTextColor();
        assertTrue(selected != end.getCurrentTextColor());
        dialog.findViewById(R.id.layoutEndTime).performClick();
        assertEquals(selected, end.getCurrentTextColor());
        assertTrue(selected != start.getCurrentTextColor());
    }

    @Test
    public void scrollViewPulledDownRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScrollView scroll = new PullToRefreshScrollView(activity, null);
        scroll.addView(new LinearLayout(activity));
        activity.setContentView(scroll);
        scroll.setHeader(new ArrowPullHeader(activity));
        boolean[] refreshed = { false };
        scroll.setRefreshListener(list -> refreshed[0] = true);
        idle();
        touch(scroll, MotionEvent.ACTION_DOWN, 10, 10);
        touch(scroll, MotionEvent.ACTION_MOVE, 10, 400);
        touch(scroll, MotionEvent.ACTION_UP, 10, 400);
        assertTrue(refreshed[0]);
    }

    @Test
    public void textsShowWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a label with no max lines set
        EllipsizingTextView label = new EllipsizingTextView(activity, null);
        activity.setContentView(label);
        label.setText("北京市海淀区中关村大街1号");
        idle();
        label.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals("北京市海淀区中关村大街1号", label.getText().toString());
        // an app row
        AppInfo app = new AppInfo();
        app.setName("职位邀请");
        app.setIntroduce("企业邀请直达手机");
        AppListAdapter apps = new AppListAdapter(activity);
        apps.addApps(new AppInfo[] { app });
        View row = apps.getView(0, null, null);
        assertEquals("职位邀请", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("企业邀请直达手机", ((TextView) row.findViewById(R.id.txtAppIntroduce)).getText().toString());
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
