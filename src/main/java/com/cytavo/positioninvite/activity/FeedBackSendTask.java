/*
 * Sends the feedback text from FeedBackActivity in the background and acts on the server's
 * NameValue reply. onPreExecute shows a non-cancelable sending dialog, doInBackground calls
 * request, and onPostExecute hands the reply to onResult, which dismisses the dialog first. A key
 * of 0 closes the screen, 100003 starts a dictionary update from the reply's extra, 1 shows the
 * reply text as a toast, and any other key shows it in a dialog.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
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

import java.util.Arrays;

class FeedBackSendTask extends AsyncTask<Void, Void, NameValue> {

    final FeedBackActivity activity;

    /**
     * Created in onPreExecute and set back to null once it is dismissed in onResult.
     */
    private Dialog progressDialog;

    FeedBackSendTask(FeedBackActivity act) {
        activity = act;
    }

    protected NameValue request(Void... params) {
        PositionInviteApi api = PositionInviteApi.getInstance();
        return api.sendFeedback(activity.userInfo.getId(), activity.feedEdit.getText()
                .toString(), null);
    }

    protected void onResult(NameValue result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        String key = result.getKey();
        if ("0".equals(key)) {
            // 发送成功，显示成功提示并finish
            AppUtil.showToastRes(activity, R.string.message_send_success);
            // The draft held in the static savedContent is dropped after a successful send, before
            // the screen finishes.
            FeedBackActivity.savedContent = null;
            activity.finish();
        } else {

            if (result != null && "100003".equals(result.getKey())) {
                Object extra = result.getExtra();
                // The extra is cast to a JSONArray; a null or empty parse result starts no update.
                DictItem[] list = JsonParser.parseApps((JSONArray) extra);
                if (list != null && list.length != 0) {
                    DictionaryManager manager = DictionaryManager.getInstance();
                    manager.startUpdate(activity.getApplicationContext(), Arrays.asList(list));
                }
            } else {
                String message = result.getValue();
                if ("1".equals(key)) {
                    AppUtil.showToast(activity, message);
                } else {
                    DialogUtil.showDialog(activity, null, message, null);
                }
            }
        }
    }

    @Override
    protected NameValue doInBackground(Void... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(NameValue result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = AppUtil.createMessageDialog(activity, -1,
                    R.string.message_sending);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

}
