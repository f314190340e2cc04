/*
 * Login screen for email and password, with buttons for registering, going back and three
 * third-party logins. onCreate fetches the application singleton and then wires each view to a
 * listener object that is given this activity, so those listeners reach back into the fields and
 * validateInput declared here. When a registration started with request code 112 returns
 * RESULT_OK, the screen opens the main screen and closes itself.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.widget.AutoCompleEmailText;
import com.cytavo.util.AppUtil;
import com.cytavo.util.Validator;

/**
 * 登录页：邮箱密码登录、注册、第三方账号登录
 */
public class LoginActivity extends BaseActivity {
    PositionInviteApplication app;
    /** 最近获得按键的输入框 ("email"/"password") */
    String pendingFrom;
    AutoCompleEmailText emailText;
    EditText passwordText;

    private void initViews() {
        setContentView(R.layout.layout_login);
        emailText = (AutoCompleEmailText) findViewById(R.id.autoTextEmail);
        emailText.setOnKeyListener(new EmailKeyListener(this));
        emailText.setOnClickListener(new EmailTabClickListener(this));
        passwordText = (EditText) findViewById(R.id.editTextPassWd);
        passwordText.setOnKeyListener(new PasswordKeyListener(this));
        passwordText.setOnClickListener(new PasswordTabClickListener(this));
        findViewById(R.id.buttonLogin).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.buttonRegister).setOnClickListener(new RegisterClickListener(this));
        findViewById(R.id.buttonBack).setOnClickListener(new CancelClickListener(this));
        // One shared OAuthClickListener instance is attached to all three platform buttons.
        OAuthClickListener oauth = new OAuthClickListener(this);
        findViewById(R.id.buttonSina).setOnClickListener(oauth);
        findViewById(R.id.buttonQq).setOnClickListener(oauth);
        findViewById(R.id.buttonRenren).setOnClickListener(oauth);
    }

    // 校验输入框内容
    boolean validateInput() {
        // Email is checked before password, so only the first failure is toasted and false is
        // returned at once; true means both checks passed.
        String email = emailText.getText().toString();
        String pwd = passwordText.getText().toString();
        if (!Validator.isEmailValid(email)) {
            Validator.showToast(this, getString(R.string.reg_error_email_wrong));
            return false;
        }
        if (!Validator.isValidPasswordLength(pwd)) {
            Validator.showToast(this, getString(R.string.reg_error_passwd_format_wrong));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册完成 (112) 后进入主界面
        if (requestCode == 112 && resultCode == RESULT_OK) {
            AppUtil.goToMain(this);
            // finish removes the login screen from the back stack once the main screen has been
            // started.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = PositionInviteApplication.getInstance();
        initViews();
    }
}
