package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.positioninvite.activity.AboutActivity;
import com.cytavo.positioninvite.activity.FeedBackActivity;
import com.cytavo.positioninvite.activity.HelpActivity;
import com.cytavo.positioninvite.activity.JobWanaActivity;
import com.cytavo.positioninvite.activity.LoginActivity;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.activity.PersonInfoManagerActivity;
import com.cytavo.positioninvite.activity.PositionInviteActivity;
import com.cytavo.positioninvite.activity.PositionProgressActivity;
import com.cytavo.positioninvite.activity.SystemNotifyActivity;
import com.cytavo.positioninvite.activity.WelcomeActivity;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.service.CheckNewInfoService;
import com.cytavo.util.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The start (welcome redirect), the main screen and what it joins. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    private Context app;

    @Before
    public void setUp() {
        TestServer.start();
        app = PositionInviteApplication.getInstance();
    }

    @After
    public void close() {
        for (ActivityController<?> c : started) {
            c.destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    private void storeUser() {
        UserProfile user = new UserProfile();
        user.setId(TestServer.start().addUser("start" + System.nanoTime() + "@example.com", "pw"));
        PositionInviteApplication.getInstance().setUser(user);
    }

    private static String redirect(WelcomeActivity welcome) throws InterruptedException {
        Intent next = StartApp.settle(welcome, 5000);
        assertTrue(welcome.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutUserWelcomeShowsHelpOnFirstRunThenLogin() throws Exception {
        assertEquals(HelpActivity.class.getName(), redirect(start(WelcomeActivity.class, null)));
        app.getSharedPreferences("HELP_NEVERSHOWED", Context.MODE_PRIVATE).edit().putBoolean("HELP_NEVERSHOWED", false).commit();
        assertEquals(LoginActivity.class.getName(), redirect(start(WelcomeActivity.class, null)));
    }

    @Test
    public void storedUserReachesMainWithInviteAndProgressTabs() throws Exception {
        storeUser();
        Intent main = new Intent().setClassName(app, redirect(start(WelcomeActivity.class, null)));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = start(MainActivity.class, main);
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals("invite", tabs.getCurrentTabTag());
        assertTrue(TestServer.showTab(activity, "progress") instanceof PositionProgressActivity);
        assertTrue(TestServer.showTab(activity, "invite") instanceof PositionInviteActivity);

        // the first-use tip, dismissed for good by a tap
        View tip = activity.findViewById(R.id.mainTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(UserPreferences.isShowHelp(app));
    }

    @Test
    public void notificationOpensMainAtTheProgressChildTab() {
        storeUser();
        MainActivity activity = start(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", "progress").putExtra("childTab", 2));
        assertEquals("progress", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(2, TestServer.showTab(activity, "progress").getIntent().getIntExtra("childTab", 0));
    }

    @Test
    public void menuOpensTheSettingsScreensAndChecksForUpdates() throws Exception {
        storeUser();
        MainActivity activity = start(MainActivity.class, null);
        RoboMenu menu = new RoboMenu(app);
        activity.onCreateOptionsMenu(menu);
        Class<?>[] screens = {PersonInfoManagerActivity.class, JobWanaActivity.class, SystemNotifyActivity.class,
                FeedBackActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            activity.onOptionsItemSelected(menu.getItem(i));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // the stand-in's release is the app's own version
        activity.onOptionsItemSelected(menu.getItem(screens.length));
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            StartApp.settle(activity, 20);
        }
        assertEquals(app.getString(R.string.main_update_latest),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(app.getString(R.string.quit), menu.getItem(screens.length + 1).getTitle());
    }

    @Test
    public void backAsksToExitAndQuitEndsTheApp() throws Exception {
        storeUser();
        MainActivity activity = start(MainActivity.class, null);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("flag", 0));
        WelcomeActivity welcome = start(WelcomeActivity.class, restart);
        assertTrue(welcome.isFinishing());
        assertEquals(CheckNewInfoService.class.getName(),
                shadowOf(welcome.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
