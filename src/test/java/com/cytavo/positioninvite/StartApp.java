/*
 * Launches the app's launcher activity under Robolectric and walks the chain of screens it starts,
 * printing each screen's class name, visible texts, options menu titles and any dialog still
 * showing. follow() builds each activity from the previous intent and lets settle() run the main
 * looper until that screen starts another. It stops after five screens or when a screen starts
 * nothing; a first-run tour is first ended by clicking the end button on its last page. The tests
 * run in name order, so pass1 always runs before pass2. Each pass calls TestServer.start() before
 * follow() so that the app's requests reach the local RecruitServer.
 */
package com.cytavo.positioninvite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.positioninvite.widget.ViewFlow;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric against
 * the server stand-in, follows its redirects and prints each screen with its visible texts.
 * Pass 1: first start, no stored user (the first-run tour is ended with its button). Pass 2: a user
 * with one invite, logged in at the stand-in, is stored; the main screen shows its first tab.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {

    @Test
    public void pass1_noStoredUser() throws Exception {
        // Only the server is started here and no user is signed in, so the launcher screen takes
        // its path for a device with no stored user.
        TestServer.start();
        System.out.println("\n=== start without a stored user ===");
        follow();
    }

    @Test
    public void pass2_storedUser() throws Exception {
        // The nanoTime suffix keeps the address unique, because the server is shared by the whole
        // JVM and earlier tests may already have added accounts.
        String email = "start" + System.nanoTime() + "@example.com";
        // logIn creates the account, logs it in through the API and stores the returned profile as
        // the app's user; invite then gives that user one invite at the server.
        TestServer.start().invite(TestServer.logIn(email).getId(), 1);
        System.out.println("\n=== start with a stored user (" + email + ") ===");
        follow();
    }

    private static void follow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The limit of five screens ends a redirect loop; a null intent means the previous screen
        // started nothing within its wait.
        for (int i = 0; intent != null && i < 5; i++) {
            // setup() takes the new activity through create, start, resume and visible, so its
            // layout exists before its texts are read.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Robolectric starts no tab content inside an ActivityGroup, so the current tab's
            // activity is started by hand for its texts to be printed.
            if (activity instanceof ActivityGroup) {
                TestServer.showTab((ActivityGroup) activity,
                        ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
            }
            intent = settle(activity, 3000);
            print(activity);
            ViewFlow tour = (ViewFlow) activity.findViewById(R.id.viewflow);
            // Only a screen that started nothing and holds a ViewFlow is treated as the tour. With
            // four pages, for example, page 3 is built from the adapter and its end button
            // clicked. The second settle then picks up the screen that the button opens.
            if (intent == null && tour != null) {
                System.out.println("  (end of the tour: its end button)");
                tour.getAdapter().getView(tour.getAdapter().getCount() - 1, null, tour)
                        .findViewById(R.id.helpEndButton).performClick();
                intent = settle(activity, 3000);
            }
        }
    }

    /** Runs the main looper until the activity starts another one, or for at most millis. */
    private static Intent settle(Activity activity, long millis) throws InterruptedException {
        // Each round idles the main looper and then sleeps 20 ms so background threads can post
        // their results. getNextStartedActivity consumes the intent, which is why it is returned
        // at once.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.print(texts);
        // Nothing opened the options menu, so it is built on a fresh RoboMenu to read its titles.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        }
        // Only the most recent dialog is checked, and it is printed only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            texts.setLength(0);
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.print(texts);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown also checks the view's ancestors, so a hidden subtree is skipped entirely; empty
        // TextViews add no line.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
