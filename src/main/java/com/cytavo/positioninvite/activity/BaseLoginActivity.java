/*
 * Shared base for login screens: subclasses supply createPlatform, call login to run
 * OpenPlatformLoginTask, and read isSyncMode, taken from the launching intent's "sync" extra. Any
 * child screen returning RESULT_OK is passed straight back to this screen's caller.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.util.AppUtil;

public abstract class BaseLoginActivity extends BaseActivity {
    /**
     * Kept apart from the inherited isStarted; true only between this class's onStart and onStop.
     */
    protected boolean isStarted2 = false;
    private boolean isSync = false;

    protected abstract AuthInfo createPlatform(Object forToken);

    public void showNetworkError(Context ctx, Dialog dialog) {
        // Dismisses only while started and ignores dismiss errors; the toast is shown either way.
        if (isStarted2 && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }

        AppUtil.showToast(ctx,
                "您的网络好像有问题，请稍后再试");
    }

    protected final boolean isSyncMode() {
        return isSync;
    }

    protected final void login(Object forToken) {
        new OpenPlatformLoginTask(this, forToken).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any request code counts; only the result code decides.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isSync = intent.getBooleanExtra("sync", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted2 = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted2 = false;
    }
}
