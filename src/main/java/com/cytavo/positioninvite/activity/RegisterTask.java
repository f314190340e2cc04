/*
 * Runs the registration check off the main thread: the password is encrypted, the email and
 * encrypted password go to verifyRegistInfo, and the resulting NameValue is handled on the UI
 * thread. onPreExecute shows the activity's shared loading dialog and onPostExecute dismisses and
 * clears it, so the dialog field on RegisterActivity spans both calls. The result key picks the
 * outcome. Key 0 with an extra of 0 reports an already registered email, and key 0 with any other
 * extra saves the credentials and opens personal info. Key 100003 starts a dictionary update, key
 * 1 shows the server message as a toast, and any other key shows it in a dialog.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.EncryptUtil;

import java.util.Arrays;

// 注册异步执行类
class RegisterTask extends AsyncTask<String[], Void, NameValue> {

    final RegisterActivity activity;

    RegisterTask(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected NameValue doInBackground(String[]... params) {
        PositionInviteApi api = PositionInviteApi.getInstance();
        // params[0] must be an array holding the email at index 0 and the plain password at index
        // 1.
        String email = params[0][0];
        String password = EncryptUtil.encrypt(params[0][1]);
        return api.verifyRegistInfo(email, password, null);
    }

    @Override
    protected void onPostExecute(NameValue result) {
        super.onPostExecute(result);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        if (result.getKey().equals("0")) {
            // The extra is cast to Integer and unboxed, so for key 0 the response must carry an
            // Integer extra.
            if ((Integer) result.getExtra() == 0) {
                // 邮箱已注册过
                AppUtil.showToast(activity, activity.getString(R.string.email_already_regist));
            } else {
                // 注册成功后进入完善信息目录,保存邮箱与密码
                String email = activity.emailText.getText().toString();
                // The saved password is the plain text from the field, not the encrypted value
                // sent to the server.
                String password = activity.passwordText.getText().toString();
                activity.accountManager.saveEmail(email);
                activity.accountManager.savePassword(password);
                activity.openPersonInfo();
            }
        } else if (result != null && "100003".equals(result.getKey())) {
            JSONArray json = (JSONArray) result.getExtra();
            DictItem[] apps = JsonParser.parseApps(json);
            // An empty or null app list ends handling without showing any message.
            if (apps == null || apps.length == 0) {
                return;
            }
            DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(), Arrays.asList(apps));
        } else {
            String message = result.getValue();
            if ("1".equals(result.getKey())) {// 1,来自于服务器的提示信息,toast形式显示
                AppUtil.showToast(activity, message);
            } else {
                DialogUtil.showDialog(activity,
                    null,
                    message,
                    null);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 初始化等待框
        if (activity.dialog == null) {
            // Created once and kept on the activity, so repeated executions reuse the same
            // non-cancelable dialog.
            activity.dialog = AppUtil.createMessageDialog(activity,
                    -1, R.string.loading);
            activity.dialog.setCancelable(false);
        }
        activity.dialog.show();
    }
}
