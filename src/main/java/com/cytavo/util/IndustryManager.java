/*
 * Loads the industry dictionary from industry.txt into two static structures: a list of top-level
 * items and a name-keyed map holding named items from every nesting level. Each lookup first calls
 * ensureLoaded, which returns early while the list is non-empty, so a load is reused until clear
 * empties both. parseIndustry walks the JSON tree recursively, building child items and indexing
 * each named node.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.positioninvite.model.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 行业管理器 主要实现对行业的管理，行业数据从字典文件加载。<br>
 * 
 */
public class IndustryManager {
	/**
	 * * 行业列表
	 */
	public static ArrayList industryList;
	/**
	 * * 行业索引，其中key为行业名称，value为item对象。
	 */
	public static HashMap industryMap;

	public static List industryCache = null;
	public static String TAG="IndustryManager";

	static {
		industryList = new ArrayList();
		industryMap = new HashMap();
	}

	/**
	 * 根据行业名称获得{@link Item}对象
	 * 
	 * @param industryname
	 *            {@link String}
	 * @return {@link Item}
	 */
	public static Item getIndustryByName(String industryname, Context context) {
		ensureLoaded(context);
		// Exact HashMap lookup by name; a miss is logged and returns null.
		Item item = (Item) industryMap.get(industryname);
		if (item == null) {
			Logger.logVerbose(TAG, "can not find industryname:"
					+industryname);
		}
		return item;
	}

	/**
	 * 根据行业ID获得行业名称
	 * 
	 * @param id
	 *            {@link Integer}
	 * @return {@link String}
	 */
	public static String getIndustryNameById(int id, Context context) {
		ensureLoaded(context);
		String ret = null;
		// Returns null when not found. If ids repeat, HashMap iteration order decides the hit.
		for (Iterator it = IndustryManager.industryMap.entrySet().iterator(); it
				.hasNext();) {
			Entry entry = (Entry) it.next();
			Item item = (Item) entry.getValue();
			if (item.getId() == id) {
				ret = item.getName();
				break;
			}
		}
		return ret;
	}

	/**
	 * Emptying the list makes the next lookup reload from the dictionary file.
	 */
	public static void clear() {
		IndustryManager.industryList.clear();
		IndustryManager.industryMap.clear();
	}

	public static void ensureLoaded(Context context) {
		// A non-empty list is the only loaded marker, so an empty dictionary causes a reload on
		// every call.
		if (!IndustryManager.industryList.isEmpty()) {
			return;
		}

		try {

			JSONArray dictionarys = DictionaryManager.getInstance()
					.getDataArray(context, "industry.txt");

			int size = dictionarys.size();

			for (int i = 0; i < size; i++) {
				Item item = new Item();
				JSONObject dictionary = dictionarys.getJSONObject(i);
				// Every top-level entry is listed, even one left empty for lacking id or name;
				// only named nodes reach the map.
				IndustryManager.industryList.add(item);
				parseIndustry(dictionary, item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 解析行业及其子行业，并按名称加入行业索引
	public static void parseIndustry(final JSONObject json, Item item) {
		try {
			// Nodes without both keys keep default fields and stay out of the map, but their
			// children are still parsed.
			if (json.containsKey("id") && json.containsKey("name")) {
				item.setId(json.getIntValue("id"));
				item.setName(json.getString("name"));

				// Names from any depth share one map, so a later node with the same name replaces
				// an earlier one.
				IndustryManager.industryMap.put(item.getName(), item);
			}

			if (json.containsKey(TreeNode.SUB_KEY)) {
				JSONArray dictionarys = json.getJSONArray(TreeNode.SUB_KEY);
				int size = dictionarys.size();
				for (int i = 0; i < size; i++) {
					Item newitem = new Item();
					JSONObject dictionary = dictionarys.getJSONObject(i);
					// Children attach to the parent before being filled, and recursion follows the
					// sub arrays as deep as they nest. An exception ends this node's parse at that
					// point; nodes already built stay.
					item.addChild(newitem);
					parseIndustry(dictionary, newitem);
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * 根据行业ID获得{@link Item}对象
	 * 
	 * @param id
	 *            {@link Integer}
	 * @return {@link Item}
	 */
	public static Item getIndustryById(int id, Context context) {
		ensureLoaded(context);
		Item ret = null;
		// The scan covers child industries too; null when no id matches, and with repeated ids
		// iteration order picks the result.
		for (Iterator it = IndustryManager.industryMap.entrySet().iterator(); it
				.hasNext();) {
			Entry entry = (Entry) it.next();
			Item item = (Item) entry.getValue();
			if (item.getId() == id) {
				ret = item;
				break;
			}
		}
		return ret;
	}

	/**
	 * 获得行业列表
	 * 
	 * @return {@link ArrayList}
	 */
	public static ArrayList getIndustryList(Context context) {
		// Returns the shared list itself, holding only top-level items, so caller changes alter
		// the cached data.
		ensureLoaded(context);
		return industryList;
	}
}
