/*
 * Downloads dictionary zips one at a time on a single background thread, unpacks each into
 * files/dict/<name>/ and reports every item and the end of each batch to a DownloadListener.
 * enqueue checks items and drops URL duplicates into pendingItems, then startWorker creates or
 * wakes the DownloadWorker thread, which calls downloadItem for each queued item. Progress reaches
 * the caller's Handler as messages: what 2 carries bytes downloaded, what 3 the file index and
 * batch total. appContext, progressDialog and handler are taken from the latest enqueue call, and
 * the listener must be set before enqueue runs.
 */
package com.cytavo.positioninvite.dictionary;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.http.ProxyConfig;
import com.cytavo.positioninvite.widget.DownloadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 通用数据字典文件下载管理
 */
public class DictionaryDownloader {

	private static final DictionaryDownloader INSTANCE = new DictionaryDownloader();

	private Runnable workerTask = new DownloadWorker(this);
	private Thread workerThread;

	private Handler handler;
	Context appContext;
	DownloadListener listener;
	DownloadProgressDialog progressDialog;

	/** 当前正在下载的条目 */
	DictItem currentItem;

	/**
	 * lock is what the idle worker waits on and startWorker notifies; running tells enqueue
	 * whether the worker is busy.
	 */
	Object lock = new Object();
	boolean running = false;

	/**
	 * pendingItems keeps queued DictItems in order; totalCount counts items added since the worker
	 * last emptied the queue and drives the file index shown.
	 */
	List pendingItems = new ArrayList();
	int totalCount;

	/**
	 * Item name mapped to the version installed by its last successful download.
	 */
	private Map installedVersions = new HashMap();

	private DictionaryDownloader() {
	}

	public static DictionaryDownloader getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the zip on success, null otherwise; the listener is told with currentItem, not the
	 * item argument. Directory, path or file-creation failures and a response code of 400 or more
	 * return null without a listener call.
	 */
	File downloadItem(Context context, DictItem item) {
		File zipFile = null;
		String baseFolder = context.getFilesDir() + File.separator + "dict";
		File dir = new File(baseFolder);
		if (!dir.exists()) {
			try {
				dir.mkdir();
			} catch (Exception e) {
				return zipFile;
			}
		}
		// 文件存放地址
		String fileName = dir + File.separator + item.getName() + ".zip";
		zipFile = new File(fileName);
		try {
			// The name is joined into a path, so a name that resolves outside dict (for example
			// one containing ../) returns null.
			if (!zipFile.getCanonicalPath().startsWith(
					dir.getCanonicalPath() + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		// Any earlier zip of the same name is replaced.
		if (zipFile.exists()) {
			zipFile.delete();
		}
		try {
			zipFile.createNewFile();
		} catch (IOException e1) {
			return null;
		}
		try {
			HttpURLConnection conn = openConnection(context, item.getUrl());
			InputStream is = conn.getInputStream();
			// 获得文件长度
			int nFileLength = conn.getContentLength();
			// An unknown length (-1) leaves the dialog's file size unset.
			if (nFileLength > 0 && progressDialog != null) {
				progressDialog.setFileSize(nFileLength);
			}

			FileOutputStream fos = new FileOutputStream(zipFile);
			int downSize = 0;
			// 每次读取的字节数
			int nRead = 0;
			byte[] buffer = new byte[1024];
			conn.connect();
			if (conn.getResponseCode() < 400) {
				while ((is != null)) {
					nRead = is.read(buffer);
					downSize += nRead;
					if (nRead > 0) {
						fos.write(buffer, 0, nRead);

						if (progressDialog != null) {
							Message msg = handler.obtainMessage();
							msg.what = 2;
							msg.obj = Integer.valueOf(downSize);
							handler.sendMessage(msg);
						}
					} else {
						// 最后一次报告。
						if (progressDialog != null) {
							Message msg = handler.obtainMessage();
							msg.what = 2;
							// The content length is sent rather than downSize, which has already
							// had read's -1 added to it.
							msg.obj = Integer.valueOf(nFileLength);
							handler.sendMessage(msg);
						}

						break;
					}
				}
				conn.disconnect();
				fos.close();
				is.close();

				// unzip throws JSONException when an extracted file is not a JSON object or
				// extraction fails, so the catch below counts the item as failed.
				unzip(zipFile);

				// 放入已经安装版本列表
				installedVersions.put(item.getName(), item.getVersion());

				listener.onItemSucceeded(currentItem);
				// File index example: after item 1 of 3 finishes, two remain pending, so arg1 = 3
				// - 2 + 1 = 2. When the queue is empty no index message is sent.
				if (pendingItems.size() != 0) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.arg1 = totalCount - pendingItems.size() + 1;
					msg.arg2 = totalCount;
					handler.sendMessage(msg);
				}
				return zipFile;
			}
		} catch (Exception e) {
			// Network, stream or extraction errors end here; the partial zip is removed and the
			// item counts as failed.
			listener.onItemFailed(currentItem);
			zipFile.delete();

			if (pendingItems.size() != 0) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.arg1 = totalCount - pendingItems.size() + 1;
				msg.arg2 = totalCount;
				handler.sendMessage(msg);
			}
		}
		return null;
	}

	/**
	 * With a proxy configured, the request goes to the proxy with the original path, and the
	 * original host travels in a header.
	 */
	private HttpURLConnection openConnection(Context context, String urlString) throws IOException {
		HttpURLConnection conn = null;
		String defaultHost = ProxyConfig.getProxyAddress();
		if (defaultHost != null)
		{
			// 经代理主机访问，原主机名放在 X-Online-Host 头中
			String protocal = "http://";
			int index = protocal.length();
			int slashIndex = urlString.indexOf('/', index);
			String host;
			String query;
			if (slashIndex < 0)
			{
				host = urlString.substring(index);
				query = "";
			}
			else
			{
				host = urlString.substring(index, slashIndex);
				query = urlString.substring(slashIndex);
			}

			URL url = new URL(protocal + defaultHost + query);

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("X-Online-Host", host);
		}
		else
		{
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setDoInput(true);
		return conn;
	}

	/**
	 * Acts only while the worker is idle: the first call starts the thread, later calls wake it
	 * from lock.wait().
	 */
	private void startWorker() {
		synchronized (lock) {
			if (!running) {
				if (workerThread == null) {
					running = true;
					workerThread = new Thread(workerTask);
					workerThread.start();
				} else {
					try {
						lock.notify();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * True only when the file's whole text parses to a JSON object; a parse error or a null result
	 * counts as invalid.
	 */
	private boolean isValidDictionary(File file)
	{
		boolean ret = false;

		String text = DictionaryManager.getInstance().readFileText(appContext, file);
		JSONObject data = null;
		try {
			data = JSONObject.parseObject(text);
		} catch (Exception e) {
		}

		if (data != null)
			ret = true;

		return ret;
	}

	/**
	 * Stores the context, dialog and handler used by later downloads, then queues the items.
	 */
	public void enqueue(Context context, Dialog dialog, List items, Handler handler) {

		appContext = context.getApplicationContext();
		progressDialog = (DownloadProgressDialog) dialog;
		this.handler = handler;

		int addCount = 0;
		int failCount = 0;
		// Each item needs a non-empty name and URL and a non-zero version; bad ones go to
		// onItemFailed and are counted. An item whose URL matches the current download or a queued
		// one is skipped with no report.
		for (Iterator iter = items.iterator(); iter.hasNext();) {

			DictItem item = (DictItem) iter.next();

			// 当前地址是否合法
			if (TextUtils.isEmpty(item.getName())
					|| TextUtils.isEmpty(item.getUrl())
					|| item.getVersion() == 0) {
				if (listener != null) {
					listener.onItemFailed(item);
				}
				failCount++;
				continue;
			}

			// 是否已经在下载队列
			boolean inList = false;
			if (currentItem != null
					&& currentItem.getUrl().equals(item.getUrl())) {
				inList = true;
			} else {
				for (Iterator pending = pendingItems.iterator(); pending
						.hasNext();) {
					DictItem pendingItem = (DictItem) pending.next();
					if (pendingItem.getUrl().equals(item.getUrl())) {
						inList = true;
					}
				}
			}

			if (!inList) {
				pendingItems.add(item);
				addCount++;
			}
		}
		// Only newly queued items raise the total, so duplicates leave the shown count unchanged.
		totalCount += addCount;

		// 所有文件全部不合法，直接跳过下载
		if (failCount == items.size()) {
			// An empty list also takes this branch, since zero failures equals its size.
			listener.onFinished(progressDialog);
		} else {
			Message msg = this.handler.obtainMessage();
			msg.what = 3;
			// For a fresh batch of 3 this gives 3 - 3 + 1 = 1, shown as file 1 of 3.
			msg.arg1 = totalCount - pendingItems.size() + 1;
			msg.arg2 = totalCount;
			this.handler.sendMessage(msg);
			if (!running) {
				startWorker();
			}
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Extracts into files/dict/<zip name without extension>/, replacing files of the same name.
	 * Each file's timestamp is recorded through markUpdated so needsUpdate treats it as current.
	 * The zip is deleted only when extraction completes; an error while extracting counts as an
	 * invalid file.
	 */
	public void unzip(File file) throws IOException {

		// city.zip unpacks into dict/city; only the text from the last dot on is dropped.
		String fileName = file.getName();
		if (fileName.contains(".")) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		File extractFile = new File(appContext.getFilesDir() + File.separator
				+ "dict" + File.separator + fileName);
		if (!extractFile.exists()) {
			extractFile.mkdirs();
		}
		ZipFile zipFile = new ZipFile(file);
		Enumeration e = zipFile.entries();
		ZipEntry zipEntry = null;

		List removableFiles = new ArrayList();
		boolean isInvalid = false;

		try {
			while (e.hasMoreElements()) {
				zipEntry = (ZipEntry) e.nextElement();
				InputStream in = zipFile.getInputStream(zipEntry);
				String zipEntryName = zipEntry.getName();
				String outPath = (extractFile + File.separator + zipEntryName);
				File subfile = new File(outPath);
				// 跳过路径超出解压目录的条目
				if (!subfile.getCanonicalPath().startsWith(
						extractFile.getCanonicalPath() + File.separator)) {
					in.close();
					continue;
				}
				// Existing files are recreated so no earlier content remains.
				if (!subfile.exists()) {
					subfile.createNewFile();
				} else {
					subfile.delete();
					subfile.createNewFile();
				}

				OutputStream out = new FileOutputStream(subfile);
				byte[] buffer = new byte[4096];
				int len;

				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}

				// 关闭流
				in.close();
				out.close();

				DictionaryManager.getInstance().markUpdated(appContext, subfile);

				removableFiles.add(subfile);

				// One invalid entry marks the whole zip invalid, but extraction still runs to the
				// end.
				if (!isValidDictionary(subfile))
					isInvalid = true;
			}
			file.delete();
		} catch (Exception exception) {
			exception.printStackTrace();
			isInvalid = true;
		} finally {
			zipFile.close();
		}

		// 下载的文件无效，删除掉
		if (isInvalid) {
			// Only files fully written in this call are removed; the extraction folder stays.
			for (Iterator iter = removableFiles.iterator(); iter.hasNext();) {
				File zipedFile = (File) iter.next();
				try {
					zipedFile.delete();
				} catch (Exception e2) {}
			}

			throw new JSONException();
		}
	}
}
