/*
 * Loads the major dictionary "major.txt" from DictionaryManager into a static tree on first use.
 * majors holds the top-level TreeNodes, and majorsById indexes nodes at every depth by id. Each
 * lookup calls loadMajors first, and clear empties both collections so that the next call loads
 * the file again.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MajorManager {

	/**
	 * Top-level nodes only; children are reached through each node's own child list.
	 */
	public static ArrayList<TreeNode> majors = new ArrayList<TreeNode>();

	public static Map<Long, TreeNode> majorsById = new HashMap<Long, TreeNode>();

	public static TreeNode getMajorById(Context c, long id) {
		loadMajors(c);

		// Unknown ids return null.
		if (majorsById.containsKey(id))
			return majorsById.get(id);
		return null;
	}

	public static TreeNode getMajorByName(Context c, String name) {
		loadMajors(c);

		// A blank name returns null. The search follows HashMap order, so when two nodes share a
		// name, which one is returned is not defined.
		if (StringUtil.isBlank(name)) {
			return null;
		}

		Iterator<Map.Entry<Long, TreeNode>> iter = majorsById.entrySet().iterator();
		while (iter.hasNext()) {
			
			TreeNode node = iter.next().getValue();
			if(name.equals(node.getName())) {
				return node;
			}
		}
		return null;
	}

	public static ArrayList<TreeNode> loadMajors(Context c) {
		// An empty list is what marks "not loaded". A file that yields no entries is therefore
		// read again on every call.
		if (majors.isEmpty()) {
			try {
				JSONArray majorArray = DictionaryManager.getInstance().getDataArray(c, "major.txt");

				int majorLength = majorArray.size();
				for (int i = 0; i < majorLength; i++) {
					TreeNode node = new TreeNode();

					JSONObject json = majorArray.getJSONObject(i);
					// The node is added before it is parsed, so it stays in the list even if
					// parsing fails partway.
					majors.add(node);
					parseMajor(json, node);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return majors;
	}

	public static void clear() {
		majors.clear();
		majorsById.clear();
	}

	/**
	 * 递归解析专业JSON
	 */
	public static void parseMajor(JSONObject json, TreeNode node) {
		try {
			// Only nodes that have both an id and a name are indexed; a repeated id overwrites the
			// earlier map entry.
			if (json.containsKey(TreeNode.ID_KEY) && json.containsKey(TreeNode.NAME_KEY)) {
				long id = json.getLong(TreeNode.ID_KEY);
				node.setId(id);
				majorsById.put(id, node);
				node.setName(json.getString(TreeNode.NAME_KEY));
			}
			if (json.containsKey(TreeNode.SUB_KEY)) {
				JSONArray array = json.getJSONArray(TreeNode.SUB_KEY);
				int size = array.size();
				for (int i = 0; i < size; i++) {
					TreeNode child = new TreeNode();
					JSONObject child_json = array.getJSONObject(i);
					// The child is attached before recursing. An error inside the child's own
					// parse is swallowed there, so its siblings still load.
					node.addChild(child);
					parseMajor(child_json, child);
				}
			}
		} catch (Exception e) {
		}
	}
}
