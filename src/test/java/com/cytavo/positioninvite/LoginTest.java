package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.positioninvite.activity.AboutActivity;
import com.cytavo.positioninvite.activity.BindActivity;
import com.cytavo.positioninvite.activity.EuiActivity;
import com.cytavo.positioninvite.activity.LoginActivity;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.positioninvite.openplatform.UserInfo;
import com.cytavo.util.EncryptUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in by e-mail, binding a third-party account, the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(done.call());
    }

    /** Waits for the activity to start another and returns that intent. */
    static Intent started(Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Text of the latest toast, also for the app's own toast view (AppUtil.showToast). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static UserProfile user() {
        return PositionInviteApplication.getInstance().getUserProfile();
    }

    private static void press(EditText field, int action) {
        field.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterOnEmailMovesOnAndEnterOnPasswordLogsInToMain() throws Exception {
        TestServer.start().addUser("li@example.com", EncryptUtil.encrypt("secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.autoTextEmail, "li@example.com");
        type(login, R.id.editTextPassWd, "secret1");
        EditText email = (EditText) login.findViewById(R.id.autoTextEmail);
        EditText password = (EditText) login.findViewById(R.id.editTextPassWd);

        press(email, KeyEvent.ACTION_DOWN);
        assertTrue(password.isFocused());
        press(password, KeyEvent.ACTION_UP); // the rest of that key press lands on the password field
        assertNull(shadowOf(login).getNextStartedActivity());
        press(password, KeyEvent.ACTION_DOWN);

        assertEquals(MainActivity.class.getName(), name(started(login)));
        assertEquals("li@example.com", user().getEmail());
        assertEquals("li@example.com", com.cytavo.util.UserPreferences.getUser(login).getEmail());
    }

    @Test
    public void emptyOrMalformedEmailGetsTheCodesMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String message = login.getString(R.string.reg_error_email_wrong);
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(login, R.id.autoTextEmail, "li.example.com");
        type(login, R.id.editTextPassWd, "secret1");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        TestServer.start().addUser("wang@example.com", EncryptUtil.encrypt("secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.autoTextEmail, "wang@example.com");
        type(login, R.id.editTextPassWd, "secret2");
        login.findViewById(R.id.buttonLogin).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(user());
    }

    @Test
    public void bindWeiboAccountToExistingAccount() throws Exception {
        String password = EncryptUtil.encrypt("secret1");
        long id = TestServer.start().addUser("zhao@example.com", password);
        AuthInfo auth = new AuthInfo();
        auth.setPlatform((byte) 1);
        auth.setAccessToken("wt-5");
        UserInfo weiboUser = new UserInfo();
        weiboUser.setId("weibo-5");
        auth.setUser(weiboUser);
        PositionInviteApplication.getInstance().setOpenPlatform(auth);

        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.autoTextEmail, "zhao@example.com");
        type(bind, R.id.editTextPassWd, "secret1");
        bind.findViewById(R.id.buttonBind).performClick();
        await(() -> user() != null);
        assertEquals(id, user().getId());
        assertNull(PositionInviteApplication.getInstance().getOpenPlatform().getUser());
        Intent next;
        while ((next = shadowOf(bind).getNextStartedActivity()) != null && !name(next).equals(MainActivity.class.getName())) {
        }
        assertNotNull(next);

        // a later Weibo login finds the bound account
        NameValue later = PositionInviteApi.getInstance().loginUser(null, null, "weibo-5", 1, null, null, null, null);
        assertEquals(id, ((UserProfile) ((Object[]) later.getExtra())[0]).getId());
    }

    @Test
    public void userAgreementAndDisclaimerAreShown() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int row : new int[] { R.id.relativeLayoutTermService, R.id.relativeLayoutDisclaimer }) {
            about.findViewById(row).performClick();
            Intent intent = started(about);
            EuiActivity eui = Robolectric.buildActivity(EuiActivity.class, intent).setup().get();
            boolean disclaimer = row == R.id.relativeLayoutDisclaimer;
            assertEquals(eui.getString(disclaimer ? R.string.disclaimer_title : R.string.login_app_title_eui),
                    text(eui, R.id.textViewEuiTitle));
            assertTrue(text(eui, R.id.txtViewEuiContent).length() > 20);
            eui.findViewById(R.id.buttonBack).performClick();
            assertTrue(eui.isFinishing());
        }
    }

    /** Clicks the positive button of the latest alert dialog. */
    static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
