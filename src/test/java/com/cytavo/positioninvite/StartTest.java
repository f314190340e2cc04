/*
 * Checks where the welcome screen sends the user and how the main screen behaves: its tabs, the
 * first-use tip, tab extras from a notification, the options menu, requests sent at the same time
 * on start-up, and quitting. setUp starts the local RecruitServer, and most tests then sign in a
 * new user. Every activity is opened through the Screens rule, which destroys it after the test.
 * redirect() opens WelcomeActivity, waits for the activity it starts, asserts that the welcome
 * screen finishes itself and returns the next class name. Tab content is started with
 * TestServer.showTab, because Robolectric shows none inside the main screen's ActivityGroup.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.name;
import static com.cytavo.positioninvite.TestServer.started;
import static com.cytavo.positioninvite.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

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
import com.cytavo.positioninvite.service.CheckNewInfoService;
import com.cytavo.util.ConfigXmlReader;
import com.cytavo.util.UpdateChecker;
import com.cytavo.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The start (welcome redirect), the main screen and what it joins. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * As a JUnit rule, its after() destroys every activity the test opened, even when an assertion
     * fails.
     */
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();
    private Context app;

    @Before
    public void setUp() {
        TestServer.start();
        app = PositionInviteApplication.getInstance();
    }

    private String redirect() {
        WelcomeActivity welcome = screens.open(WelcomeActivity.class, null);
        // started() waits up to about 10 s for the welcome screen to start its next activity.
        String next = name(started(welcome));
        assertTrue(welcome.isFinishing());
        return next;
    }

    @Test
    public void withoutUserWelcomeShowsHelpOnFirstRunThenLogin() throws Exception {
        // With no user and no help flag stored, the first redirect goes to HelpActivity. Writing
        // false under HELP_NEVERSHOWED in the preference file of the same name makes the second
        // redirect go to LoginActivity.
        assertEquals(HelpActivity.class.getName(), redirect());
        app.getSharedPreferences("HELP_NEVERSHOWED", Context.MODE_PRIVATE).edit().putBoolean("HELP_NEVERSHOWED", false).commit();
        assertEquals(LoginActivity.class.getName(), redirect());
    }

    @Test
    public void storedUserReachesMainWithInviteAndProgressTabs() throws Exception {
        TestServer.signIn();
        // The redirect's class name is wrapped in an intent, so MainActivity is opened with the
        // intent the test built from the welcome screen's choice.
        Intent main = new Intent().setClassName(app, redirect());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = screens.open(MainActivity.class, main);
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Without a "tab" extra the main screen opens on the invites tab.
        assertEquals("invite", tabs.getCurrentTabTag());
        assertTrue(TestServer.showTab(activity, "progress") instanceof PositionProgressActivity);
        assertTrue(TestServer.showTab(activity, "invite") instanceof PositionInviteActivity);

        // the first-use tip, dismissed for good by a tap
        View tip = activity.findViewById(R.id.mainTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The click both hides the tip and clears the show-help flag in UserPreferences, which the
        // last assertion checks.
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(UserPreferences.isShowHelp(app));
    }

    /** Its tap reloads the invites tab, so the tip is hidden over the progress tab. */
    @Test
    public void tipShowsOnlyOverTheInvitesTab() {
        TestServer.signIn();
        // Opening on the progress tab keeps the tip hidden; each later tab switch shows or hides
        // it.
        MainActivity activity = screens.open(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", "progress"));
        View tip = activity.findViewById(R.id.mainTip);
        assertEquals(View.GONE, tip.getVisibility());
        TestServer.showTab(activity, "invite");
        assertEquals(View.VISIBLE, tip.getVisibility());
        TestServer.showTab(activity, "progress");
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void notificationOpensMainAtTheProgressChildTab() {
        TestServer.signIn();
        MainActivity activity = screens.open(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", "progress").putExtra("childTab", 2));
        assertEquals("progress", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        // The childTab extra is handed on to the progress tab's own intent. Because 0 is used when
        // the extra is missing, reading 2 shows it arrived.
        assertEquals(2, TestServer.showTab(activity, "progress").getIntent().getIntExtra("childTab", 0));
    }

    /** Each cold start sends the count and update requests at once; both read the config for their headers. */
    @Test
    public void tenColdStartsOfMainBuildTheirHeaders() throws Exception {
        TestServer.signIn();
        SharedPreferences updateInfo = app.getSharedPreferences("TAG_UPDATEINFO", 0);
        // Worker threads that throw would otherwise die unseen, so the default handler records
        // their exceptions. The list is copy-on-write because threads add to it while the test
        // thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            for (int i = 0; i < 10; i++) {
                // Clearing the cached config map, the last update-check date and the stored update
                // info makes each of the ten rounds read the config and check for updates as on a
                // cold start.
                ReflectionHelpers.setStaticField(ConfigXmlReader.class, "configMap", null);
                UpdateChecker.lastCheckDate = null;
                updateInfo.edit().clear().commit();
                screens.open(MainActivity.class, null);
                // A round ends once a crash is recorded or the update check has stored
                // TAG_UPDATEINFO_DATE; await fails the test after about 10 s.
                await(() -> !crashes.isEmpty() || updateInfo.contains("TAG_UPDATEINFO_DATE"));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list puts any recorded exceptions into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void menuOpensTheSettingsScreensAndChecksForUpdates() throws Exception {
        TestServer.signIn();
        MainActivity activity = screens.open(MainActivity.class, null);
        RoboMenu menu = new RoboMenu(app);
        activity.onCreateOptionsMenu(menu);
        // This local array hides the screens field; its order matches the first six menu items.
        Class<?>[] screens = {PersonInfoManagerActivity.class, JobWanaActivity.class, SystemNotifyActivity.class,
                FeedBackActivity.class, HelpActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            activity.onOptionsItemSelected(menu.getItem(i));
            // getNextStartedActivity consumes each intent, so every round sees only the activity
            // its own item started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // the stand-in's release is the app's own version
        activity.onOptionsItemSelected(menu.getItem(screens.length + 1));
        // The update check runs off the main thread, so the test waits for its toast.
        await(() -> toast() != null);
        assertEquals(app.getString(R.string.main_update_latest), toast());
        assertEquals(app.getString(R.string.quit), menu.getItem(screens.length + 2).getTitle());
    }

    @Test
    public void backAsksToExitAndQuitEndsTheApp() throws Exception {
        TestServer.signIn();
        MainActivity activity = screens.open(MainActivity.class, null);
        // The back key does not finish the activity; it shows a confirmation dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive button's click posted to the main looper.
        TestServer.idle();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        // After quitting, WelcomeActivity is restarted with flag 1. Opened with that intent, it
        // finishes at once, starts CheckNewInfoService and kills the process. ShadowProcess only
        // records the kill, so the JVM keeps running.
        assertEquals(1, restart.getIntExtra("flag", 0));
        WelcomeActivity welcome = screens.open(WelcomeActivity.class, restart);
        assertTrue(welcome.isFinishing());
        assertEquals(CheckNewInfoService.class.getName(),
                shadowOf(welcome.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
