/*
 * Reads dictionary JSON files, preferring downloaded copies in files/dict/<subfolder>/ over
 * bundled assets under base_data/, and reports installed versions by merging asset version files
 * with downloaded ones. startUpdate shows a progress dialog and hands items to
 * DictionaryDownloader, wired to ManagerListener and ManagerHandler, which drive retry prompts and
 * final cache clearing. markUpdated stores each extracted file's timestamp in the
 * dictionary_update preferences; needsUpdate compares against them, and a subfolder with an
 * untracked or changed file has its version left out.
 */
package com.cytavo.positioninvite.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.model.PracticePeriodManager;
import com.cytavo.positioninvite.widget.AutoCompleEmailText;
import com.cytavo.positioninvite.widget.DownloadProgressDialog;
import com.cytavo.util.AssetUtil;
import com.cytavo.util.CityCache;
import com.cytavo.util.DegreeCache;
import com.cytavo.util.ExperienceCache;
import com.cytavo.util.HotCityCache;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.JobTypeManager;
import com.cytavo.util.Logger;
import com.cytavo.util.MajorManager;
import com.cytavo.util.PositionLevelManager;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.SalaryManager;
import com.cytavo.util.SchoolCompanyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * version文件格式: {"name":..., "version":...}
 */
public class DictionaryManager {

	private static DictionaryManager INSTANCE = new DictionaryManager();

	/**
	 * Both are shared by every update run; the handler is bound to the looper of the thread that
	 * first loads this class.
	 */
	private DownloadListener listener = new ManagerListener(this);
	Handler handler = new ManagerHandler(this);

	/**
	 * dialog is the current run's progress dialog; failedItems gathers failures for a retry;
	 * retryCount counts retry prompts; forceNewDialog makes startUpdate open a new dialog even
	 * while one shows.
	 */
	DownloadProgressDialog dialog;
	List failedItems = new ArrayList();
	int retryCount;
	boolean forceNewDialog;

	UpdateCallback callback;

	private DictionaryManager() {
	}

	public static DictionaryManager getInstance() {
		return INSTANCE;
	}

	/**
	 * True when any file has no stored time (-1) or was modified after it: stored 1000 and
	 * lastModified 1500 gives true. A null or empty array gives false.
	 */
	private boolean needsUpdate(Context context, File[] dictFiles) {
		SharedPreferences prefs = context.getSharedPreferences(
				"dictionary_update", Context.MODE_PRIVATE);

		boolean isDownload = false;
		if (dictFiles != null) {
			for (int i = 0; i < dictFiles.length; i++) {
				long createTime = prefs.getLong(dictFiles[i].getName(), -1);
				if (createTime == -1) {
					isDownload = true;
					break;
				} else {
					long lastModify = dictFiles[i].lastModified();
					Logger
							.logInfo("DictionaryUtil", "===last modify==="
									+ lastModify + "---create time---"
									+ createTime);
					if (lastModify > createTime) {
						isDownload = true;
						break;
					}
				}
			}
		}
		return isDownload;
	}

	/**
	 * Maps name to version for each file in assets base_data/version; any read or parse error
	 * returns null rather than a partial map.
	 */
	private JSONObject getAssetVersions(Context context) {
		JSONObject versions = new JSONObject();
		try
		{
			String[] versionFiles = context.getAssets().list("base_data" + File.separator + "version");
			if (versionFiles != null)
			{
				for (int i = 0; i < versionFiles.length; i++)
				{
					String s = AssetUtil.readAssetText(context,
							"base_data" + File.separator + "version" + File.separator +
							versionFiles[i]);
					JSONObject json = JSONObject.parseObject(s);
					versions.put(json.getString("name"), json.get("version"));
				}
			}
			else
			{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return versions;
	}

	/**
	 * Resets every listed in-memory cache together after a finished run.
	 */
	final void clearCaches()
	{
		AutoCompleEmailText.clearSuffixes();
		HotCityCache.clearCaches();
		CityCache.clearCaches();
		DegreeCache.clearCache();
		ExperienceCache.clearCache();
		IndustryManager.clear();
		JobTypeManager.clear();
		SchoolCompanyManager.clearCache();
		MajorManager.clear();
		PositionLevelManager.clear();
		ProfessionManager.clear();
		SalaryManager.clear();
		PracticePeriodManager.clear();
	}

	/**
	 * 在dict/下的子目录中按文件名查找文件
	 */
	private static File findDictFile(Context context, String fileName) {
		// Searches one level below dict; the first match in listing order wins, and a subfolder
		// entry that cannot be listed ends the search with null.
		String dictFolderPath = context.getFilesDir() + File.separator + "dict";
		File dataFolder = new File(dictFolderPath);
		if (dataFolder != null) {
			File[] subFolderList = dataFolder.listFiles();
			if (subFolderList == null)
				return null;
			for (int j = 0; j < subFolderList.length; j++) {
				File[] files = subFolderList[j].listFiles();
				if (files == null)
					return null;
				for (int i = 0; i < files.length; i++) {
					if (fileName.equals(files[i].getName()))
						return files[i];
				}
			}
		}
		return null;
	}

	/**
	 * 读取dict/下的子目录里的version文件内容。
	 * 
	 * @param dataFolder
	 *            dict/下的子目录
	 */
	private String readVersionFile(Context context, File dataFolder) {
		// Returns null when the folder can't be listed or holds an untracked or changed file, so
		// its version is not reported; with no version-named file it returns an empty string.
		StringBuffer sb = new StringBuffer();
		File files[] = {};
		try {
			files = dataFolder.listFiles(); // 这个子目录里的文件
			if (files == null || needsUpdate(context, files)) {
				return null;
			}
			for (int i = 0; i < files.length; i++) {
				String filename = files[i].getName();
				// Only the first file whose name contains version is read, its lines joined
				// without breaks.
				if (filename.contains("version")) {
					// version文件
					String ecoding = "utf-8";
					InputStream in = new FileInputStream(files[i]);
					BufferedReader br = new BufferedReader(
							new InputStreamReader(in, ecoding));
					String line = null;

					try {
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
					} finally {
						br.close();
					}

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString().trim();
	}

	/**
	 * 获得文件里的数据内容
	 */
	public JSONArray getDataArray(Context context, String fileName)
	{
		JSONArray data = null;

		// A downloaded copy is preferred; if parsing it throws, the bundled asset of the same name
		// is parsed instead. Empty text gives null.
		File file = findDictFile(context, fileName);
		String text = file != null? readFileText(context, file): AssetUtil.readAssetText(context, "base_data" + File.separator + fileName);
		if (!TextUtils.isEmpty(text))
		{
			try {
				data = JSONObject.parseObject(text).getJSONArray("data");
			} catch (Exception e) {
				data = file != null
						? JSONObject.parseObject(AssetUtil.readAssetText(context, "base_data" + File.separator + fileName))
								.getJSONArray("data")
						: null;
			}
		}

		return data;
	}

	public String getVersionsJson(Context context) {
		JSONObject baseVersion = getAssetVersions(context);
		String dictFolderPath = context.getFilesDir() + File.separator + "dict";
		File dataFolder = new File(dictFolderPath);
		// Starts from asset versions and overwrites each name with any dict subfolder's version
		// file that passes readVersionFile, so asset city 3 plus downloaded city 5 reports city 5.
		if (dataFolder != null) {
			File[] subFolderList = dataFolder.listFiles();
			if (subFolderList != null) {
				for (int j = 0; j < subFolderList.length; j++) {
					// 读取每个子目录里的version文件
					String versionInfo = readVersionFile(context,
							subFolderList[j]);
					if (!TextUtils.isEmpty(versionInfo)) {
						Logger.logInfo("DictionaryUtil",
								"data version in files dir:  " + versionInfo);
						JSONObject json = JSONObject.parseObject(versionInfo);
						baseVersion.put(json.getString("name"), json
								.get("version"));
					}
				}
			}
		}
		return baseVersion.toString();
	}

	public void markUpdated(Context context, File dataFile) {
		SharedPreferences prefs = context.getSharedPreferences(
				"dictionary_update", Context.MODE_PRIVATE);
		// Keyed by file name alone, so same-named files in different subfolders share one entry;
		// commit writes synchronously.
		prefs.edit().putLong(dataFile.getName(), dataFile.lastModified())
				.commit();
	}

	// 请求字典数据
	public void startUpdate(Context context, List allItems) {

		// 完成后，重新刷新字典数据
		DictionaryDownloader.getInstance().setListener(listener);

		// The dialog needs the top-level activity, so the current one is followed up through its
		// parents.
		Activity activePart = PositionInviteApplication.getInstance()
				.getCurrentActivity();
		while (activePart.getParent() != null) {
			activePart = activePart.getParent();
		}

		// A dialog still showing is reused, so a second call joins the running batch, unless
		// forceNewDialog asks for a fresh one.
		if (dialog == null || !dialog.isShowing() || forceNewDialog) {
			dialog = new DownloadProgressDialog(activePart);
			dialog.updateProgress(0);
			dialog.setCancelable(false);
			dialog.setTitle(null);
			dialog.show();
		}

		// The listener is set before this call because enqueue can call onFinished at once when
		// every item is invalid.
		DictionaryDownloader.getInstance().enqueue(context, dialog, allItems,
				handler);
	}

	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}

	// 读取 data 字段为 JSONObject
	public JSONObject getDataObject(Context context, String fileName) {

		JSONObject dataObject = null;

		File file = findDictFile(context, fileName);
		// Same lookup and asset fallback as getDataArray, but data is taken as an object.
		String text = file != null? readFileText(context, file): AssetUtil.readAssetText(context, "base_data" + File.separator + fileName);
		if (!TextUtils.isEmpty(text)) {
			try {
				dataObject = JSONObject.parseObject(text).getJSONObject("data");
			} catch (Exception e) {
				dataObject = file != null
						? JSONObject.parseObject(AssetUtil.readAssetText(context, "base_data"
								+ File.separator + fileName)).getJSONObject("data")
						: null;
			}
		}

		return dataObject;
	}

	public String readFileText(Context context, File dataFile) {
		// Lines are joined without separators and trimmed; on a read error the text gathered so
		// far is returned, possibly empty.
		StringBuffer sb = new StringBuffer();
		try {
			String ecoding = "utf-8";
			InputStream in = new FileInputStream(dataFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					in, ecoding));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString().trim();
	}
}
