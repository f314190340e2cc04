/*
 * Changes the reminder option of one subscription item, first on the server and then in the local
 * list. The constructor captures the reminder at itemIndex in activity.reminders and converts the
 * zero-based dialog choice into a one-based option. onPreExecute shows a non-cancelable dialog,
 * and doInBackground sends updateNotifySetting for a Position or TimedInvitation. onPostExecute
 * dismisses the dialog; on key "0" it sets the new option on the captured object, refreshes the
 * adapter and saves the list.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.TimedInvitation;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

/**
 * 订阅项提醒方式更新任务
 */
class TimeRemindUpdateTask extends AsyncTask<Void, Void, NameValue> {
    final TimeRemindActivity activity;
    private Dialog progressDialog;
    private int reminderOption;
    private int itemIndex;
    private Invite reminder;

    public TimeRemindUpdateTask(TimeRemindActivity activity, int reminderOption, int itemIndex) {
        this.activity = activity;
        // Dialog indices start at 0 while the option sent to the server starts at 1, so choosing
        // the second entry (which = 1) sends option 2.
        this.reminderOption = reminderOption + 1;
        this.itemIndex = itemIndex;
        // The reminder reference is taken once here, so the request and the later update both act
        // on this same object.
        this.reminder = activity.reminders.get(this.itemIndex);
    }

    protected NameValue sendUpdateRequest(Void... params) {
        NameValue nameValue = null;

        // Both supported kinds send their own id and type. For any other Invite kind, nameValue
        // stays null.
        if (reminder instanceof Position) {
            Position pos = (Position) reminder;

            nameValue = PositionInviteApi.getInstance().updateNotifySetting(activity.userId, pos.getId(), pos.getType(),
                    this.reminderOption, null);
        }
        else if (reminder instanceof TimedInvitation) {
            TimedInvitation timedInvitation = (TimedInvitation) reminder;

            nameValue = PositionInviteApi.getInstance().updateNotifySetting(activity.userId, timedInvitation.getId(),
                    timedInvitation.getType(), this.reminderOption, null);
        }

        return nameValue;
    }

    protected void handleUpdateResult(NameValue result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if ("0".equals(result.getKey())) {
            // The instance taken from activity.reminders is changed in place, so
            // notifyDataSetChanged and saveReminders pick up the new option.
            if (reminder instanceof Position) {
                ((Position) reminder).setNotify(this.reminderOption);
            }
            else if (reminder instanceof TimedInvitation) {
                ((TimedInvitation) reminder).setNotify(this.reminderOption);
            }

            this.activity.adapter.notifyDataSetChanged();
            this.activity.saveReminders();
        }
        else if (result != null && "100003".equals(result.getKey())) {
            // The extra is a JSON array; it is parsed into dictionary items, and an update starts
            // only when at least one item is present.
            DictItem[] apps = JsonParser.parseApps((JSONArray) result.getExtra());
            if (apps != null && apps.length != 0) {
                DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(), Arrays.asList(apps));
            }
        }
        else {
            String errorCode = result.getKey();
            String errorMessage = result.getValue(); // 服务器返回message，用于接口出错
            // Key "1" shows the server message as a toast; any other key shows it in a dialog.
            if ("1".equals(errorCode)) {
                AppUtil.showToast(this.activity, errorMessage);
            }
            else {
                DialogUtil.showDialog(activity, null, errorMessage, null);
            }
        }
    }

    @Override
    protected NameValue doInBackground(Void... params) {
        return sendUpdateRequest(params);
    }

    @Override
    protected void onPostExecute(NameValue result) {
        handleUpdateResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog == null) {
            progressDialog = new CancellableDialog(activity);
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }
}
