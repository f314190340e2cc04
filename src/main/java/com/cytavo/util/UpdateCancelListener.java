/*
 * Records that the user declined an optional update, whether through the cancel button or by
 * cancelling the dialog.
 */
package com.cytavo.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.cytavo.positioninvite.PositionInviteApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

class UpdateCancelListener implements DialogInterface.OnCancelListener,DialogActionListener{

	private String pendingUpdateData;
	public UpdateCancelListener(String updatedata){
		this.pendingUpdateData = updatedata;
	}
	
	private void saveSkipRecord(){
		// Writes today's date, so shouldCheckToday skips the rest of the day, and writes the
		// version plus a timestamp, so handleUpdateResponse stays silent about that version for 10
		// days; commit writes synchronously.
		SharedPreferences normalsp = PositionInviteApplication.getInstance().getSharedPreferences("TAG_UPDATEINFO", 0);
        Date now = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(now);
        SharedPreferences.Editor edit = normalsp.edit();
        edit.putString("TAG_UPDATEINFO_DATE", date);
        edit.putString("TAG_UPDATEINFO_NORMAL_UPDATEDATA", pendingUpdateData);
        edit.commit();
	}
	
    @Override
    public void onAction(DialogButton button)
    {
        saveSkipRecord();
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		saveSkipRecord();
	}
}
