/*
 * Handles the button on the failed-update dialog by restarting the app at the welcome screen. It
 * uses the activity that DownloadTask stored just before showing the dialog.
 */
package com.cytavo.util;

class DownloadRetryListener implements DialogActionListener {

    final DownloadTask task;

    DownloadRetryListener(DownloadTask task) {

        this.task = task;
    }

    @Override
    public void onAction(DialogButton button) {

        AppUtil.restartToWelcome(task.activity);
    }

}
