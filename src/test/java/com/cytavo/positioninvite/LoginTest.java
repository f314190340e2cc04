/*
 * Tests logging in by e-mail and binding a Weibo account through LoginActivity and BindActivity,
 * with accounts made by TestServer. Fields are filled through `TestServer.type` and results are
 * checked through the started activities and `TestServer.user()`. The key tests send separate
 * Enter down and up events, to pin which half of a key press acts. The bind test then logs in with
 * the Weibo id alone through `PositionInviteApi`, to prove the binding was stored on the server.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.name;
import static com.cytavo.positioninvite.TestServer.started;
import static com.cytavo.positioninvite.TestServer.type;
import static com.cytavo.positioninvite.TestServer.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cytavo.positioninvite.activity.BindActivity;
import com.cytavo.positioninvite.activity.LoginActivity;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.positioninvite.openplatform.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in by e-mail, binding a third-party account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void press(EditText field, int action) {
        // Sends one half of an Enter key press, down or up as given, straight to the field.
        field.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void enterOnEmailMovesOnAndEnterOnPasswordLogsInToMain() throws Exception {
        TestServer.account("li@example.com");
        // `setup` runs the activity through create, start and resume, so its views are ready for
        // typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.autoTextEmail, "li@example.com");
        type(login, R.id.editTextPassWd, "secret1");
        EditText email = (EditText) login.findViewById(R.id.autoTextEmail);
        EditText password = (EditText) login.findViewById(R.id.editTextPassWd);

        // Enter on the e-mail field moves focus to the password field instead of logging in.
        press(email, KeyEvent.ACTION_DOWN);
        assertTrue(password.isFocused());
        press(password, KeyEvent.ACTION_UP); // the rest of that key press lands on the password field
        // The up event alone starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The down event on the password field logs in.
        press(password, KeyEvent.ACTION_DOWN);

        assertEquals(MainActivity.class.getName(), name(started(login)));
        assertEquals("li@example.com", user().getEmail());
        // The user is kept both in memory and in `UserPreferences`.
        assertEquals("li@example.com", com.cytavo.util.UserPreferences.getUser(login).getEmail());
    }

    @Test
    public void emptyOrMalformedEmailGetsTheCodesMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String message = login.getString(R.string.reg_error_email_wrong);
        // Clicking with both fields empty gets the same message as a malformed address.
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The toast record is reset so the next check sees only the new toast.
        ShadowToast.reset();
        // The address has no @, so it fails although a password is given.
        type(login, R.id.autoTextEmail, "li.example.com");
        type(login, R.id.editTextPassWd, "secret1");
        login.findViewById(R.id.buttonLogin).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The account is made as in the other tests, where "secret1" logs in; "secret2" doesn't.
        TestServer.account("wang@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.autoTextEmail, "wang@example.com");
        type(login, R.id.editTextPassWd, "secret2");
        login.findViewById(R.id.buttonLogin).performClick();
        // The server's refusal shows in a dialog, not a toast.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No user is stored after a failed login.
        assertNull(user());
    }

    @Test
    public void bindWeiboAccountToExistingAccount() throws Exception {
        long id = TestServer.account("zhao@example.com");
        AuthInfo auth = new AuthInfo();
        // Platform 1 is the same value passed to `loginUser` later, so the later login finds this
        // binding.
        auth.setPlatform((byte) 1);
        auth.setAccessToken("wt-5");
        UserInfo weiboUser = new UserInfo();
        weiboUser.setId("weibo-5");
        auth.setUser(weiboUser);
        // The open-platform auth must be set before BindActivity is created.
        PositionInviteApplication.getInstance().setOpenPlatform(auth);

        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.autoTextEmail, "zhao@example.com");
        type(bind, R.id.editTextPassWd, "secret1");
        bind.findViewById(R.id.buttonBind).performClick();
        await(() -> user() != null);
        // Binding logs in as the existing account, with its id.
        assertEquals(id, user().getId());
        // After binding, the third-party user is cleared from the stored auth.
        assertNull(PositionInviteApplication.getInstance().getOpenPlatform().getUser());
        Intent next;
        // Drains the started activities until MainActivity; the loop body is empty, and `next` is
        // `null` if it never starts.
        while ((next = shadowOf(bind).getNextStartedActivity()) != null && !name(next).equals(MainActivity.class.getName())) {
        }
        assertNotNull(next);

        // a later Weibo login finds the bound account
        NameValue later = PositionInviteApi.getInstance().loginUser(null, null, "weibo-5", 1, null, null, null, null);
        // The login result's extra is an array whose first element is the profile, which has the
        // bound account's id.
        assertEquals(id, ((UserProfile) ((Object[]) later.getExtra())[0]).getId());
    }
}
