/*
 * Tests the third-party sign-in screens by handing each screen's web view client the redirect URLs
 * the platforms would load, then checking where the screen goes. A platform user seen for the
 * first time is sent to binding. A platform user already tied to an e-mail account reaches the
 * main screen. Refusals finish the screen, and the Sina screen's sync mode binds an account to the
 * user who is signed in. platformLogin asks the API for a platform-only login, so a test can see
 * whether a platform uid is already bound.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.name;
import static com.cytavo.positioninvite.TestServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytavo.positioninvite.activity.BindActivity;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.activity.RenrenActivity;
import com.cytavo.positioninvite.activity.SinaOAuthNewActivity;
import com.cytavo.positioninvite.activity.WeiboOAuthActivity;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.SinaPlatform;
import com.cytavo.util.EncryptUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OAuthTest {
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.authwebview);
    }

    private static WebViewClient client(Activity activity) {
        // This is the client the activity installed, so calling its callbacks directly runs the
        // activity's own URL handling without loading any page.
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static NameValue platformLogin(String uid, int platform) {
        // Only the uid and the platform code are given. The tests read the result's extra as an
        // array: entry 0 is a user, and entry 1 is a flag that is true before the uid is bound and
        // false after.
        return PositionInviteApi.getInstance().loginUser(null, null, uid, platform, null, null, null, null);
    }

    @Test
    public void firstWeiboLoginNeedsBinding() throws Exception {
        TestServer.start();
        WeiboOAuthActivity activity = Robolectric.buildActivity(WeiboOAuthActivity.class).setup().get();
        // The token, expiry and uid come in the fragment of the custom-scheme callback; because
        // the uid is not yet known, the screen moves on to BindActivity.
        client(activity).shouldOverrideUrlLoading(webView(activity),
                "weiboconnect://success#access_token=wt1&expires_in=3600&uid=weibo-new-1");
        assertEquals(BindActivity.class.getName(), name(started(activity)));
        assertEquals("weibo-new-1", PositionInviteApplication.getInstance().getOpenPlatform().getUser().getId());
        // After this login, the open platform holds the app key in its token-secret slot, and this
        // assertion pins that down.
        assertEquals(SinaPlatform.APP_KEY, PositionInviteApplication.getInstance().getOpenPlatform().getTokenSecret());
    }

    @Test
    public void knownRenrenAccountLogsInToMain() throws Exception {
        TestServer.account("renren@example.com");
        // bind the Renren account to the e-mail account, as BindActivity does
        PositionInviteApi.getInstance().loginUser("renren@example.com", EncryptUtil.encrypt("secret1"), "rr-7", 2,
                null, null, null, null);

        // The binding call above used platform code 2 with the e-mail credentials, so a Renren
        // login with uid rr-7 resolves to that e-mail account and goes straight to Main.
        RenrenActivity activity = Robolectric.buildActivity(RenrenActivity.class).setup().get();
        // Renren's success is handled in onPageStarted rather than shouldOverrideUrlLoading, so
        // the test fires that callback, with the token in the fragment.
        client(activity).onPageStarted(webView(activity),
                "http://graph.meltavex.com/oauth/login_success.html#access_token=rt7&uid=rr-7&name=rr", null);
        assertEquals(MainActivity.class.getName(), name(started(activity)));
        assertEquals("renren@example.com", TestServer.user().getEmail());
    }

    @Test
    public void cancelledWeiboAuthorizationReturns() throws Exception {
        TestServer.start();
        WeiboOAuthActivity activity = Robolectric.buildActivity(WeiboOAuthActivity.class).setup().get();
        client(activity).shouldOverrideUrlLoading(webView(activity),
                "weiboconnect://success?error_code=21330&error=access_denied");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("op_type", 0));
    }

    @Test
    public void refusedRenrenLoginCloses() throws Exception {
        TestServer.start();
        RenrenActivity activity = Robolectric.buildActivity(RenrenActivity.class).setup().get();
        // The refusal comes through shouldOverrideUrlLoading, and the only result checked is that
        // the screen finishes.
        client(activity).shouldOverrideUrlLoading(webView(activity),
                "http://graph.meltavex.com/oauth/login_success.html?error=login_denied");
        assertTrue(activity.isFinishing());
    }

    /**
     * Main's menu binds a Weibo account to the signed-in user (sync mode): a later Weibo login finds
     * the user.
     */
    @Test
    public void mainMenuBindsSinaAccountToSignedInUser() throws Exception {
        UserProfile user = TestServer.logIn("sync@example.com");
        // Before any binding, the platform-only login for sina-9 reports the uid as not yet bound.
        assertTrue((Boolean) ((Object[]) platformLogin("sina-9", 1).getExtra())[1]);

        MainActivity main = screens.open(MainActivity.class, null);
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The title is checked before index 6 is selected, so a reordered menu fails here instead
        // of silently picking another entry.
        assertEquals(main.getString(R.string.main_menu_bind_weibo), menu.getItem(6).getTitle());
        main.onOptionsItemSelected(menu.getItem(6));
        ShadowActivity.IntentForResult bind = shadowOf(main).getNextStartedActivityForResult();
        // A non-negative request code shows the menu started the Sina screen for a result, not
        // with a plain start.
        assertTrue(bind.requestCode >= 0);
        SinaOAuthNewActivity activity = screens.open(SinaOAuthNewActivity.class, bind.intent);
        // The Sina screen first fetches a request token and only then loads an authorize URL
        // carrying oauth_token, so the verifier callback has to wait for that load.
        await(() -> {
            String url = shadowOf(webView(activity)).getLastLoadedUrl();
            return url != null && url.contains("oauth_token=");
        });
        client(activity).onPageStarted(webView(activity),
                "http://www.sina.com.cn/?oauth_token=t&oauth_verifier=sina-9", null);
        // Binding finishes the screen asynchronously, so the test waits before reading the result
        // code.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Object[] later = (Object[]) platformLogin("sina-9", 1).getExtra();
        // After binding, the same uid reports as bound and resolves to the id of the signed-in
        // user.
        assertFalse((Boolean) later[1]);
        assertEquals(user.getId(), ((UserProfile) later[0]).getId());
    }

    /** A Weibo sign-in (not sync): the loading dialog the verifier page shows closes with the login. */
    @Test
    public void sinaLoginClosesTheVerifierPagesDialog() throws Exception {
        TestServer.start();
        SinaOAuthNewActivity activity = screens.open(SinaOAuthNewActivity.class, null);
        await(() -> shadowOf(webView(activity)).getLastLoadedUrl() != null);
        client(activity).onPageStarted(webView(activity),
                "http://www.sina.com.cn/?oauth_token=t&oauth_verifier=sina-31", null);
        assertEquals(BindActivity.class.getName(), name(started(activity)));
        // Every dialog shown during the test must have closed, so a loading dialog left open by
        // the verifier page fails here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** A verifier the service does not accept fails the sync: message and a cancelled return. */
    @Test
    public void failedSinaVerificationInSyncModeReturnsWithMessage() throws Exception {
        TestServer.logIn("sync2@example.com");
        SinaOAuthNewActivity activity = Robolectric.buildActivity(SinaOAuthNewActivity.class,
                new Intent().putExtra("sync", true)).setup().get();
        client(activity).onPageStarted(webView(activity),
                "http://www.sina.com.cn/?oauth_token=t&oauth_verifier=", null);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.op_verifyfail), ShadowToast.getTextOfLatestToast());
    }
}
