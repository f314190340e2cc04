/*
 * Downloads a file over HTTP into an app folder on external storage, reports progress to an
 * optional ProgressDialog, and launches the package installer for the result. The static
 * initializer computes downloadRoot once, from the SD card path plus the app's label.
 * downloadInBackground wraps the work in a DownloadTask, which calls downloadFile on a background
 * thread and installApk after a successful download. openConnection sends the request through the
 * proxy from ProxyConfig whenever one is configured.
 */
package com.cytavo.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.cytavo.http.ProxyConfig;
import com.cytavo.positioninvite.PositionInviteApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    static String downloadRoot;

    static {
        // downloadRoot stays null when there is no SD card path, and downloadFile then returns
        // null. Otherwise a path P and label L give P/L/.
        downloadRoot = AppUtil.getSdCardPath();
        if (downloadRoot != null) {
            Resources res = PositionInviteApplication.getInstance().getResources();
            String appName = res.getString(PositionInviteApplication.getInstance()
                    .getApplicationInfo().labelRes);
            downloadRoot += ("/" + appName + "/");
        }
    }

    public static File downloadFile(String filePath, String fileName, int size, String url,
                                    ProgressDialog dialog) {
        int downloaded = 0;
        // A null return signals every kind of failure: no root folder, a file that cannot be
        // created, an HTTP status of 400 or above, or an I/O or other exception.
        if (filePath == null)
            return null;

        File folder = new File(filePath);
        if (!folder.exists())
            folder.mkdir();

        File file = new File(filePath + "/" + fileName);
        // Any earlier file with the same name is deleted first, so each download starts from an
        // empty file.
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }

        try {
            HttpURLConnection conn = openConnection(url);
            InputStream is = conn.getInputStream();

            // size becomes the dialog's maximum, and progress is set to the running byte count, so
            // size should be the expected length in bytes.
            if (dialog != null)
                dialog.setMax(size);

            FileOutputStream fos = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int len;
            conn.connect();
            if (conn.getResponseCode() >= 400) {
                return null;
            }
            // The loop ends on the first read that returns 0 or less (end of stream gives -1). At
            // that point the bar is set to size, whatever byte count was actually reached.
            while (is != null) {
                len = is.read(buffer);
                downloaded += len;
                if (len > 0) {
                    fos.write(buffer, 0, len);
                    if (dialog != null)
                        dialog.setProgress(downloaded);
                } else {
                    if (dialog != null)
                        dialog.setProgress(size);
                    break;
                }
            }

            conn.disconnect();
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private static HttpURLConnection openConnection(String urlStr) throws IOException {
        HttpURLConnection conn;
        String proxyAddress = ProxyConfig.getProxyAddress();
        if (proxyAddress != null) {
            int servernamestart = "http://".length();
            int serverpathstart = urlStr.indexOf('/', servernamestart);
            String servername;
            String serverpath;
            if (serverpathstart < 0) {
                servername = urlStr.substring(servernamestart);
                serverpath = "";
            } else {
                servername = urlStr.substring(servernamestart, serverpathstart);
                serverpath = urlStr.substring(serverpathstart);
            }
            URL url = new URL("http://" + proxyAddress + serverpath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("X-Online-Host", servername);
        } else {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setDoInput(true);
        return conn;
    }

    public static void downloadInBackground(String apkName, ProgressDialog dialog, int size,
                                            String downloadUrl) {
        DownloadTask task = new DownloadTask(dialog);
        // Every AsyncTask parameter is a String, so size is converted here and parsed back in
        // DownloadTask.
        task.execute(new String[]{apkName, size + "", downloadUrl});
    }


    static void installApk(File apk) {
        Intent install = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
        PositionInviteApplication.getInstance().startActivity(install);
    }
}
