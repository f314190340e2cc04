/*
 * Binding screen with an email and password form; its buttons use separate listener classes that
 * call back into this activity. validateInput checks the email before the password and toasts the
 * first failure. Leaving by back or cancel clears the application's open platform, while an OK
 * result from the person info screen (request 110) or the register screen (request 111) ends this
 * screen with RESULT_OK as well.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.widget.AutoCompleEmailText;
import com.cytavo.util.Validator;

public class BindActivity extends BaseActivity {
    public PositionInviteApplication app;
    public String tag = BindActivity.class.getSimpleName();
    private Button noAccountButton, bindButton, backButton;
    /** 邮箱input框 */
    AutoCompleEmailText emailInput;
    /** 密码input框 */
    EditText passwordInput;

    private void initViews() {
        setContentView(R.layout.layout_bind_login);

        emailInput = (AutoCompleEmailText) findViewById(R.id.autoTextEmail);
        passwordInput = (EditText) findViewById(R.id.editTextPassWd);
        bindButton = (Button) findViewById(R.id.buttonBind);
        bindButton.setOnClickListener(new BindSubmitListener(this));
        noAccountButton = (Button) findViewById(R.id.buttonNoaccount);
        noAccountButton.setOnClickListener(new BindRegisterClickListener(this));
        backButton = (Button) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new BindCancelClickListener(this));

    }

    /** 取消绑定操作*/
    public void cancelBinding() {
        // Only this path clears the platform; the OK paths in onActivityResult finish without
        // touching it.
        app.setOpenPlatform(null);
        this.finish();
    }

    /** Toast提示 */
    public void showToast(int resId) {
        Validator.showToast(BindActivity.this,
                getResources().getString(resId));
    }

    /*
     * 跳转到人才信息页面
     */
    public void gotoPersonInfo(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PersonInfoActivity.class);
        // Request code 110 is matched in onActivityResult.
        startActivityForResult(intent, 110);
    }

    // 跳转到注册页
    public void gotoRegister(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        // Request code 111 is matched in onActivityResult.
        startActivityForResult(intent, 111);
    }

    // 校验输入框内容
    public boolean validateInput() {
        // 获取邮箱输入框内容
        String email = emailInput.getText().toString();
        // 获取密码输入框内容
        String pwd = passwordInput.getText().toString();
        // 验证邮箱有效性
        if (!Validator.isEmailValid(email)) {
            // The email is checked first, so with both fields wrong only the email error is shown.
            showToast(R.string.reg_error_email_wrong);
            return false;
        }
        // 密码验证
        if (!Validator.isValidPasswordLength(pwd)) {
            showToast(R.string.reg_error_passwd_format_wrong);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both known requests end the same way; other request codes or results leave this screen
        // open.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancelBinding rather than a plain finish, so the platform is cleared
        // too.
        cancelBinding();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = PositionInviteApplication.getInstance();
        initViews();
    }

}
