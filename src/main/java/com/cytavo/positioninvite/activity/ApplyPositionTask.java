/*
 * Submits an application for one position in the background and reports the server's answer on the
 * UI thread. onPreExecute shows a non-cancellable progress dialog. doInBackground calls
 * processPosition with the current user id. onPostExecute dismisses the dialog and branches on the
 * response key: "0" carries a result code and a message, "100003" carries dictionary data for a
 * local update, "1" is shown as a toast, and anything else is shown as a failure dialog. Only a
 * successful application leads to the screen closing, through ApplyDismissListener.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.DialogUtil;

import java.util.Arrays;

class ApplyPositionTask extends AsyncTask<Void, Void, NameValue> {
	/**
	 * Read by ApplyDismissListener to put the id into the returned Intent.
	 */
	String positionId;
	private Dialog dialog;
	private long userId;

	final PositionDescriptionActivity activity;

	public ApplyPositionTask(PositionDescriptionActivity activity,
			String positionId) {
		this.activity = activity;
		this.positionId = positionId;
		UserProfile user = PositionInviteApplication.getInstance().getUserProfile();
		// With no stored profile, user id 0 is still sent with the request.
		userId = user == null ? 0 : user.getId();
	}

	protected NameValue applyInBackground(Void... params) {
		return PositionInviteApi.getInstance().processPosition(userId,
				positionId, null);
	}

	@SuppressWarnings("deprecation")
	protected void onApplied(NameValue nameValue) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// On key "0", extra is expected to be an Object array holding an Integer result code and
		// then a String message.
		if ("0".equals(nameValue.getKey())) {
			// extra: [0] 结果码（1 为申请成功），[1] 提示信息
			Object[] extra = (Object[]) nameValue.getExtra();
			int result = (Integer) extra[0];
			String msg = (String) extra[1];
			
			// Result 1 attaches ApplyDismissListener to the dialog so closing it finishes the
			// screen. Any other code only shows the server's message and leaves the user on the
			// page.
			if (result == 1) {
				DialogUtil.showDialog(
						activity,
						"职位申请成功",
						activity.getString(R.string.message_accept_apply_success),
						null).setOnDismissListener(new ApplyDismissListener(this));
			} else {
				DialogUtil.showDialog(activity, "无法申请该职位", msg, null);
			}
		} else  if(nameValue!=null&&"100003".equals(nameValue.getKey())){
			//更新本地字典数据
			DictItem[] items=JsonParser.parseApps((JSONArray) nameValue.getExtra());
			// The local update starts only when parsing yields at least one item, so an empty
			// array changes nothing.
			if(items!=null&&items.length!=0){
				DictionaryManager.getInstance().startUpdate(activity.getApplicationContext(),Arrays.asList(items));
			}
		} else if("1".equals(nameValue.getKey())){
			AppUtil.showToast(activity, nameValue.getValue());
		}else {
			// 提示：无法申请该职位,nameValue.getValue()
			DialogUtil.showDialog(activity, "无法申请该职位", nameValue.getValue(), null);
		}
	}

	@Override
	protected NameValue doInBackground(Void... params) {
		return applyInBackground(params);
	}

	@Override
	protected void onPostExecute(NameValue nameValue) {
		onApplied(nameValue);
	}

	@Override
	protected void onPreExecute() {
		if (dialog == null) {
			dialog = new CancellableDialog(activity);
			// Non-cancellable so the back button cannot remove the progress dialog while the
			// request is running.
			dialog.setCancelable(false);
		}
		dialog.show();
	}

}
