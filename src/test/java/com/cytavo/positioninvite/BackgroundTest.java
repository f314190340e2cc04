/*
 * Drives the app's background work under Robolectric, with a RecruitServer started by TestServer:
 * the screen-off broadcast that starts the new-invite check and its notification, update offers,
 * downloads, download failures and forced updates, the dictionary refresh, batched event upload,
 * and the image loader's disk cache and joining of in-flight downloads. Each test starts the
 * server and signs in before it runs, and `@After` starts the server again, because some tests cut
 * the network partway through. State that outlives a test is put back in `finally` blocks: the
 * published release and dictionary version, `FileDownloader.downloadRoot` and the dictionary
 * callback. `UpdateChecker.lastCheckDate` is cleared before each update test, and the loader's
 * `diskCache` is replaced with a new `ImageFileCache` per test.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.activity.PositionInviteActivity;
import com.cytavo.positioninvite.activity.WelcomeActivity;
import com.cytavo.positioninvite.callback.ImageFileCache;
import com.cytavo.positioninvite.callback.ImageLoadListener;
import com.cytavo.positioninvite.callback.ImageLoader;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.service.CheckNewInfoService;
import com.cytavo.positioninvite.statistics.EventDatabase;
import com.cytavo.positioninvite.statistics.Statistics;
import com.cytavo.util.FileDownloader;
import com.cytavo.util.SalaryManager;
import com.cytavo.util.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stubserver.RecruitServer;

/** The background jobs, each from where the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Builds and opens the activities the tests drive, through `build` and `open`.
     */
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();
    private RecruitServer server;
    private Context app;
    /**
     * Id returned by `signIn`, used to address invites to the signed-in user.
     */
    private long uid;

    @Before
    public void logIn() {
        // The server must be started before signing in, since `signIn` talks to it.
        server = TestServer.start();
        app = PositionInviteApplication.getInstance();
        uid = TestServer.signIn();
    }

    @After
    public void reconnect() {
        // Runs after every test, including those that called `TestServer.cutNetwork`, so the next
        // test begins with the server started.
        TestServer.start();
    }

    /** Main in a device's order: its first tab's activity exists before Main starts and checks for updates. */
    private MainActivity startMain() {
        ActivityController<MainActivity> c = screens.build(MainActivity.class, null).create();
        TestServer.showTab(c.get(), "invite");
        // Continues the created controller through start, postCreate, resume and visible, and
        // returns the activity in that fully shown state; the update dialogs the tests wait for
        // appear after this.
        return c.start().postCreate(null).resume().visible().get();
    }

    /** The next dialog asking something; a download's progress dialog (also an AlertDialog) is passed over. */
    private static AlertDialog awaitNewDialog(AlertDialog old) {
        await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Compares by identity with the dialog passed in, so a `null` old accepts the first
            // showing dialog, and a later call accepts only one opened after `old`.
            return latest != old && latest.isShowing() && !(latest instanceof ProgressDialog);
        });
        // Reads the latest dialog again rather than returning a value from the lambda; it is the
        // one that met the condition, unless yet another opened in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A mounted, writable SD card with free space (the update and image caches live there). */

    @Test
    public void screenStateStartsTheCheckWhichNotifiesNewInvites() throws Exception {
        // Queues one type-1 invite for the signed-in user, so the check has exactly one new invite
        // to report.
        server.invite(uid, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the pending main-looper work so the broadcast receiver reacts before the started
        // service is inspected.
        idle();
        // `getNextStartedService` consumes the intent, which is then reused to start the service
        // below.
        Intent check = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(CheckNewInfoService.class.getName(), check.getComponent().getClassName());

        // The service is built with that same intent and given start flags 0 and start id 1, as
        // the system would start it.
        Robolectric.buildService(CheckNewInfoService.class, check).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification: a second one would fail the wait rather than the
        // assertion.
        await(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("你收到了1封新的邀请", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens Main on the invite tab, chosen by the "tab" extra.
        assertEquals("invite", open.getStringExtra("tab"));
    }

    @Test
    public void updateOfferedAtStartDownloadsTheApkForTheInstallerAndAFailedDownloadRestarts() throws Exception {
        // The APK download needs a mounted card to write into.
        TestServer.mountSdCard();
        server.publishRelease("1.0.0.9", false);
        try {
            // `lastCheckDate` is static and outlives a test, so it is cleared before starting
            // Main.
            UpdateChecker.lastCheckDate = null;
            MainActivity main = startMain();
            AlertDialog offer = awaitNewDialog(null);
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Peeks without consuming, then the next line takes the same intent off the queue.
            await(() -> shadowOf((android.app.Application) app).peekNextStartedActivity() != null);
            Intent install = shadowOf((android.app.Application) app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file at the intent's path must exist with content, not just be named.
            assertTrue(new File(install.getData().getPath()).length() > 0);

            // asked again from the menu; the download fails: the app restarts (exits) to retry
            RoboMenu menu = new RoboMenu(app);
            main.onCreateOptionsMenu(menu);
            // The item at index 7 of the menu the activity built is the one that brings the offer
            // back, as the following wait shows.
            main.onOptionsItemSelected(menu.getItem(7));
            // Passing the first offer makes the wait skip it and return only the newly opened one.
            offer = awaitNewDialog(offer);
            // The network is cut only after the second offer is showing, so it is the download
            // that fails, not the check.
            TestServer.cutNetwork();
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The failure dialog is told apart from the second offer by identity; progress dialogs
            // shown meanwhile are skipped.
            AlertDialog failed = awaitNewDialog(offer);
            assertEquals("更新失败", shadowOf(failed).getMessage());
            failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            Intent restart = shadowOf((android.app.Application) app).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
            // The default 0 makes a missing "flag" extra fail the assertion.
            assertEquals(1, restart.getIntExtra("flag", 0));
        } finally {
            server.publishRelease("1.0.0.1", false);
        }
    }

    /** With no external storage path to download into, the update reports its failure. */
    @Test
    public void updateWithNoDownloadFolderReportsFailure() throws Exception {
        TestServer.mountSdCard();
        // The static field is saved before being cleared, so the `finally` block can put it back
        // for later tests.
        Object root = ReflectionHelpers.getStaticField(FileDownloader.class, "downloadRoot");
        ReflectionHelpers.setStaticField(FileDownloader.class, "downloadRoot", null);
        server.publishRelease("1.0.0.9", false);
        try {
            UpdateChecker.lastCheckDate = null;
            startMain();
            AlertDialog offer = awaitNewDialog(null);
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Accepting the offer with no download root makes the failure dialog appear as the
            // next dialog.
            assertEquals("更新失败", shadowOf(awaitNewDialog(offer)).getMessage());
        } finally {
            ReflectionHelpers.setStaticField(FileDownloader.class, "downloadRoot", root);
            server.publishRelease("1.0.0.1", false);
        }
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndComesBackAtTheNextCheck() throws Exception {
        // The release is published as forced, which changes the offer dialog the next steps
        // inspect.
        server.publishRelease("1.0.0.9", true);
        try {
            UpdateChecker.lastCheckDate = null;
            startMain();
            AlertDialog forced = awaitNewDialog(null);
            // A forced offer hides its negative button and can't be cancelled, so the test
            // dismisses it in code.
            assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
            assertFalse(shadowOf(forced).isCancelable());
            forced.dismiss();
            idle();
            // `checkUpdate` is called directly, without clearing `lastCheckDate`, and still shows
            // the forced offer again.
            UpdateChecker.checkUpdate();
            // A new dialog instance, not the dismissed one shown again.
            assertNotSame(forced, ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Dismissed so the showing dialog doesn't leak into later dialog lookups.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        } finally {
            server.publishRelease("1.0.0.1", true);
        }
    }

    @Test
    public void anOutdatedDictionaryIsDownloadedAndReadInstead() throws Exception {
        // The server now has salary dictionary version 2, newer than the one the app bundles.
        server.publishDictionary("salary", 2);
        SalaryManager.getSalaryNames(app); // the bundled names are cached
        // A one-element array lets the lambda record a result, since a captured local must be
        // effectively final.
        final List[] inCallback = {null};
        // The callback reads the salary names at the moment the refresh ends, so the assertion
        // below proves the cache was already replaced then.
        DictionaryManager.getInstance().setCallback(() -> inCallback[0] = SalaryManager.getSalaryNames(app));
        try {
            screens.open(PositionInviteActivity.class, null); // its invite list request is answered 100003
            await(() -> inCallback[0] != null);
            // The stored versions record the downloaded version 2.
            assertTrue(DictionaryManager.getInstance().getVersionsJson(app).contains("\"salary\":2"));
            assertTrue(inCallback[0].contains("20000元以上")); // the callback reads the new names already
            assertTrue(SalaryManager.getSalaryNames(app).contains("20000元以上"));
        } finally {
            // The version and the callback are reset because `DictionaryManager` is a shared
            // instance that outlives the test.
            server.publishDictionary("salary", 1);
            DictionaryManager.getInstance().setCallback(null);
        }
    }

    @Test
    public void loggedEventsAreUploadedInBatchesAndTheSentRowsRemoved() {
        // Events left over from other screens go out first, so the batch starts empty.
        Statistics.getInstance().flush("test");
        // The `null` check comes first, so the wait keeps polling, instead of calling `isEmpty` on
        // a missing result.
        await(() -> EventDatabase.loadEvents(1000) != null && EventDatabase.loadEvents(1000).isEmpty());
        for (int i = 0; i < 50; i++) {
            // Fifty events are logged under key "1-2", each with its own numbered value, so they
            // reach the server as real rows.
            Statistics.getInstance().logEvent12(Collections.singletonMap("1-2", "1-2-B-" + i));
        }
        // The rows are deleted only once the server has taken the batch.
        await(() -> EventDatabase.loadEvents(1000).isEmpty());
    }

    @Test
    public void anImageIsFetchedOnceThenServedFromTheDiskCache() throws Exception {
        // The disk cache needs the card, so the second load below can be served after the network
        // is gone.
        TestServer.mountSdCard();
        // The loader makes its cache once per process; under Robolectric each test has its own card.
        ReflectionHelpers.setField(ImageLoader.getInstance(), "diskCache", ReflectionHelpers.callConstructor(ImageFileCache.class));
        final List<Bitmap> loaded = new ArrayList<Bitmap>();
        ImageLoadListener listener = new ImageLoadListener() {
            public void onImageLoaded(String group, String key, Bitmap bitmap, Object data) {
                loaded.add(bitmap);
            }

            public void onLoadFailed(String group, String key, Object data) {
            }

            public void onRequestCancelled(String group, String key, Object data) {
            }
        };
        String url = "http://recruit.example/img/company/1.png";
        // The first load has nothing cached, so it must fetch from the server; the group is
        // "global" and no data object is passed.
        ImageLoader.getInstance().loadImage("global", url, listener, null);
        await(() -> loaded.size() == 1);
        // From here the server is unreachable, so a second delivery can come only from the disk
        // cache.
        TestServer.cutNetwork();
        ImageLoader.getInstance().loadImage("global", url, listener, null);
        assertEquals(2, loaded.size()); // delivered before loadImage returned
        // A `null` bitmap would mean the cache answered without an image.
        assertNotNull(loaded.get(1));
    }

    @Test
    public void aDownloadInProgressIsCancelledOrJoined() {
        // A new cache with no card mounted in this test, so nothing can be served from disk and
        // both requests depend on the one download.
        ReflectionHelpers.setField(ImageLoader.getInstance(), "diskCache", ReflectionHelpers.callConstructor(ImageFileCache.class));
        // A `Vector`, because the listener may be called from loader threads while the test thread
        // reads it.
        final List<String> calls = new Vector<String>();
        ImageLoadListener view = new ImageLoadListener() { // as an image view: the same listener asks again
            public void onImageLoaded(String group, String key, Bitmap bitmap, Object data) {
                // Each callback records the data object of its request, so the order of outcomes
                // can be checked per request.
                calls.add(data + " loaded");
            }

            public void onLoadFailed(String group, String key, Object data) {
                calls.add(data + " failed");
            }

            public void onRequestCancelled(String group, String key, Object data) {
                calls.add(data + " cancelled");
            }
        };
        String url = "http://recruit.example/img/company/1.png";
        synchronized (server) { // the stand-in answers nothing while held: the download stays in progress
            ImageLoader.getInstance().loadImage("global", url, view, "first");
            // An empty "global" queue means the first request has been taken off it into a
            // download that is now blocked.
            await(() -> globalQueue().isEmpty());
            // Cancels the first request while its download is held.
            ImageLoader.getInstance().cancelRequest("global", url, view);
            ImageLoader.getInstance().loadImage("global", url, view, "second");
            assertTrue(globalQueue().isEmpty()); // joined the download, not queued again
        }
        // Leaving the synchronized block lets the server answer, and the joined download
        // completes.
        await(() -> calls.contains("second loaded"));
        // The first request reports only its cancellation, never a load, and nothing is reported
        // twice.
        assertEquals(Arrays.asList("first cancelled", "second loaded"), calls);
    }

    private static List globalQueue() {
        // Reads the loader's private `requestsByGroup` map by reflection and returns the pending
        // list for the "global" group.
        return (List) ((Map) ReflectionHelpers.getField(ImageLoader.getInstance(), "requestsByGroup")).get("global");
    }
}
