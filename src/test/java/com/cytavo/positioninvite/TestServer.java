/*
 * Shared fixture for the Robolectric tests. start() creates one RecruitServer per JVM and, on
 * every call, routes the app's HTTP through it, sets the device id and adjusts a sandbox feature
 * flag. Because of this, tests call start() again to undo cutNetwork or any other change to the
 * proxy port. The account helpers add users at the server and store a UserProfile as the app's
 * signed-in user. await and idle drive Robolectric's main looper while background requests finish;
 * showTab and Screens start the activities that Robolectric does not start on its own.
 */
package com.cytavo.positioninvite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.EncryptUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.RecruitServer;

/**
 * Starts the server stand-in once per JVM and points Android's proxy setting at it. The emulated
 * phone gets an IMEI, as a real one has (the app sends it with every request). Also the helpers the
 * tests share.
 */
public final class TestServer {
    /**
     * Created on the first start() and reused afterwards; start() is synchronized, so two threads
     * cannot both see null.
     */
    private static RecruitServer server;

    private TestServer() {
    }

    public static synchronized RecruitServer start() {
        if (server == null) {
            // Port 0 lets the system pick a free port, which port() then reports.
            server = RecruitServer.start(0);
        }
        // Set on every call, not only the first, so start() points the app back at the server
        // after cutNetwork or a test that aimed the proxy elsewhere.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Tab content activities (ActivityGroup/LocalActivityManager) launch only with the SDK
        // sandbox activity check off: Robolectric's ActivityThread has no system context for it.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // Replaces the static FEATURE_FLAGS with a fake whose sandbox flag is off; it is set again
        // on each start().
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        return server;
    }

    /** Points the proxy at a closed port: the server can't be reached until start() again. */
    public static void cutNetwork() throws Exception {
        // Binding to port 0 and closing the socket leaves a port that was just free and now has no
        // listener, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    /** A new account at the stand-in, signed in on the device by its id; returns the id. */
    public static long signIn() {
        // The nanoTime suffix keeps the email unique on the shared server. Only the id is used
        // afterwards: the profile is stored on the device and no login request is sent.
        long id = start().addUser("user" + System.nanoTime() + "@example.com", "pw");
        signIn(id);
        return id;
    }

    /** Stores a profile of this id as the signed-in user, with a new account's notify settings. */
    public static UserProfile signIn(long id) {
        UserProfile user = new UserProfile();
        user.setId(id);
        user.setNotify(new int[] { 1, 2, 3 });
        PositionInviteApplication.getInstance().setUser(user);
        return user;
    }

    /** An account at the stand-in with the password "secret1" (as the app sends it); returns its id. */
    public static long account(String email) {
        return start().addUser(email, EncryptUtil.encrypt("secret1"));
    }

    /** An account with a password at the stand-in, logged in through the API and signed in. */
    public static UserProfile logIn(String email) {
        account(email);
        // Logs in with the same encrypted password that account() stored. The first element of the
        // returned extra array is the server's profile, and it becomes the app's user.
        NameValue login = PositionInviteApi.getInstance().loginUser(email, EncryptUtil.encrypt("secret1"), "imei", -1,
                null, null, null, null);
        UserProfile user = (UserProfile) ((Object[]) login.getExtra())[0];
        PositionInviteApplication.getInstance().setUser(user);
        return user;
    }

    /** Waits until the view shows the image that the stand-in serves at url. */
    public static void awaitServedImage(ImageView view, String url) throws Exception {
        // The served bytes are fetched through an explicit proxy to the server and decoded. The
        // view's bitmap is a separate decode, so the two are compared by width and by the pixel at
        // (3, 3).
        byte[] bytes = new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", start().port()))).getInputStream().readAllBytes();
        Bitmap served = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == served.getWidth()
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(3, 3) == served.getPixel(3, 3));
    }

    /** Robolectric's external storage reads as removed: mounts it, with free space. */
    public static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        // Registers the directory with StatFs so it reports 100000 total, free and available
        // blocks; otherwise free-space checks would see none.
        ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
    }

    public static UserProfile user() {
        return PositionInviteApplication.getInstance().getUserProfile();
    }

    /** The user's first invite, as the invites tab hands it to its letter. */
    public static Invite firstInvite(long userId) {
        // Parses the list the server returns and takes its first element; if the user has no
        // invites, the index throws ArrayIndexOutOfBoundsException.
        NameValue list = PositionInviteApi.getInstance().getInviteList(userId, -1, -1, 30, 0, null);
        return JsonParser.parseInvitations((JSONArray) list.getExtra())[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, sleeping a little for background tasks, until done (at most 10 s). */
    public static void await(BooleanSupplier done) {
        // The condition is checked before each round, so one that is already true returns at once.
        // The 500 rounds of 20 ms bound the wait to about 10 s plus idle time, and the final
        // assert fails the test if the condition is still false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the activity to start another and returns that intent. */
    public static Intent started(Activity activity) {
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so a
        // later call returns the next one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Text of the latest toast, also for the app's own toast view (AppUtil.showToast). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // When the toast's view is a TextView, its text is read directly; otherwise the text
        // recorded by the shadow is used.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a button of the latest alert dialog. */
    public static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling runs whatever the button's listener posted to the main looper.
        idle();
    }

    /** The adapter behind a list with header or footer rows. */
    public static Adapter rows(Activity activity, int listId) {
        // The cast holds only for a list with header or footer views, because only then is its
        // adapter a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    /**
     * Robolectric's TabHost and ActivityGroup only keep their tab specs and current activity; this
     * starts a tab's content activity in its group and shows it, as TabHost does on a device.
     */
    public static Activity showTab(ActivityGroup group, String tag) {
        TabHost host = (TabHost) group.findViewById(android.R.id.tabhost);
        // The tab is selected first. Its spec's intent then starts the content activity in the
        // group's LocalActivityManager, and that activity's decor view replaces the tab content.
        // Last, the group's current activity is set so that getCurrentActivity returns it.
        host.setCurrentTabByTag(tag);
        Window content = group.getLocalActivityManager()
                .startActivity(tag, shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
        host.getTabContentView().removeAllViews();
        host.getTabContentView().addView(content.getDecorView());
        shadowOf(group).setCurrentActivity(group.getLocalActivityManager().getActivity(tag));
        return group.getCurrentActivity();
    }

    /** The activities a test opens, destroyed after it (a JUnit rule). */
    public static final class Screens extends ExternalResource {
        /**
         * Every controller built in this test, in the order it was built.
         */
        private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

        public <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
            ActivityController<T> c = Robolectric.buildActivity(type, intent);
            opened.add(c);
            return c;
        }

        public <T extends Activity> T open(Class<T> type, Intent intent) {
            return build(type, intent).setup().get();
        }

        /** A tab's activity on its group activity: Robolectric starts none inside an ActivityGroup. */
        public <T extends Activity> T child(Activity group, Class<T> type) {
            // The parent is set before setup() so that the child sees its group as getParent()
            // while it is created.
            ActivityController<T> c = build(type, null);
            shadowOf(c.get()).setParent(group);
            return c.setup().get();
        }

        @Override
        protected void after() {
            // Destroys the activities in the order they were opened, including those that are only
            // built and never set up.
            for (ActivityController<?> c : opened) {
                c.destroy();
            }
        }
    }
}
