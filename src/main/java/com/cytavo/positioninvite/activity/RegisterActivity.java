/*
 * First registration step. The register button checks the email and then the password, toasts the
 * first failure, and on success runs RegisterTask with the pair; the back button just finishes.
 * Any RESULT_OK that comes back from a screen this one started, such as the person info step
 * opened with request 110, is passed on as RESULT_OK and closes this screen, so the wizard unwinds
 * to its caller.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.widget.AutoCompleEmailText;
import com.cytavo.util.Validator;

/**
 * 注册第一步：邮箱与密码。校验通过后账号信息存入临时用户，进入完善个人信息。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    AutoCompleEmailText emailText;
    EditText passwordText;
    AccountManager accountManager;

    /** 把账号写入临时用户：OpenPlatformRegisterTask 以 email 为账号、以 nickname 为密码提交 */
    static class AccountManager {
        final PositionInviteApplication app;

        AccountManager(PositionInviteApplication app) {
            this.app = app;
        }

        void saveEmail(String email) {
            app.getTempUser().setEmail(email);
        }

        void savePassword(String password) {
            app.getTempUser().setNickname(password);
        }
    }

    void openPersonInfo() {
        Intent intent = new Intent(this, PersonInfoActivity.class);
        startActivityForResult(intent, 110);
    }

    @Override
    public void onClick(View v) {
        // Only back and register use this listener, so any other id here is the register button.
        if (v.getId() == R.id.buttonBack) {
            finish();
            return;
        }
        String email = emailText.getText().toString();
        String pwd = passwordText.getText().toString();
        if (!Validator.isEmailValid(email)) {
            Validator.showToast(this, getString(R.string.reg_error_email_wrong));
        } else if (!Validator.isValidPasswordLength(pwd)) {
            Validator.showToast(this, getString(R.string.reg_error_passwd_format_wrong));
        } else {
            // The task gets one row holding the email and the password, in that order.
            new RegisterTask(this).execute(new String[][] { { email, pwd } });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any screen that returns OK ends registration here.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = new AccountManager(PositionInviteApplication.getInstance());
        setContentView(R.layout.layout_register);
        emailText = (AutoCompleEmailText) findViewById(R.id.autoTextEmail);
        passwordText = (EditText) findViewById(R.id.editTextPassWd);
        findViewById(R.id.buttonRegister).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
    }
}
