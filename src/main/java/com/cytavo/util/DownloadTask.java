/*
 * Runs an update download on a background thread, then installs the file or reports failure.
 * doInBackground passes the string parameters to FileDownloader.downloadFile. onPostExecute, which
 * runs on the UI thread, dismisses the progress dialog and then either starts the package
 * installer or shows a failure dialog. That dialog's button, a DownloadRetryListener, reads the
 * activity field this task sets.
 */
package com.cytavo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;

import java.io.File;

public class DownloadTask extends AsyncTask {

    ProgressDialog progressDialog;

    Activity activity;

    public DownloadTask(ProgressDialog progressDialog) {

        this.progressDialog = progressDialog;
    }

    /**
     * params must be the file name, the size as a decimal string and the URL, in that order, as
     * downloadInBackground builds them. A size that is not a number throws NumberFormatException
     * on the background thread.
     */
    public File doDownload(String... params) {
        return FileDownloader.downloadFile(FileDownloader.downloadRoot, params[0],
                        Integer.parseInt(params[1]), params[2], progressDialog);
    }

    protected void onDownloadFinished(File downloadFile) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (downloadFile != null) {
            FileDownloader.installApk(downloadFile);
        } else {
            // The field is set here because DownloadRetryListener reads it later. Climbing the
            // getParent chain attaches the dialog to the outermost activity rather than to a child
            // activity.
            activity = PositionInviteApplication.getInstance().getCurrentActivity();
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            DialogUtil.showDialog(activity, "更新失败", "更新失败", new DialogButton[]{new DialogButton(
                    DialogInterface.BUTTON_POSITIVE, R.string.ok, new DownloadRetryListener(this))});
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground(Object[] params) {
        return doDownload((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((File) result);
    }

}
