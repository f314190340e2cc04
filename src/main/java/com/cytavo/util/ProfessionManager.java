/*
 * Loads "position_type.txt" into a static tree of TreeNodes on first use. types holds the
 * top-level nodes, while typesById and typesByName index nodes at every depth. Each getter calls
 * loadTypes first, and clear empties all three collections so that the next call loads the file
 * again.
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
import java.util.List;
import java.util.Map;

public class ProfessionManager {

	public static ArrayList<TreeNode> typeList = null;

	public static List types = new ArrayList();

	public static Map typesById = new HashMap();

	public static Map typesByName = new HashMap();
	
	public static String logTag = "ProfessionManager";

	private static boolean initialized = false;

	public static TreeNode getTypeById(long id, Context c) {
		loadTypes(c);

		// Keys are stored as boxed Long by parseType, and the long id here boxes the same way, so
		// lookups match.
		if (typesById.containsKey(id))
			return (TreeNode) typesById.get(id);
		return null;
	}
	
	public static TreeNode getTypeByName(String name, Context c) {
		loadTypes(c);
		
		// The match is exact and case-sensitive; when names repeat, the node parsed last wins.
		if (typesByName.containsKey(name))
			return (TreeNode) typesByName.get(name);
		return null;
	}

	public static List loadTypes(Context c) {
		// An empty list is what marks "not loaded", so a file with no entries is read again on
		// every call.
		if (types.isEmpty()) {
			try {
				JSONArray typeArray = DictionaryManager.getInstance().getDataArray(c, "position_type.txt");

				int typeLength = typeArray.size();
				for (int i = 0; i < typeLength; i++) {
					TreeNode node = new TreeNode();

					JSONObject json = typeArray.getJSONObject(i);
					// The node is added before it is parsed, so it stays in the list if parsing
					// fails partway.
					types.add(node);
					parseType(json, node);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return types;
	}

	public static void clear() {
		types.clear();
		typesById.clear();
		typesByName.clear();
	}

	/**
	 * 递归解析职位类别JSON
	 */
	public static void parseType(JSONObject json, TreeNode node) {
		try {
			// Only nodes that have both an id and a name are indexed in the two maps; a repeated
			// id or name overwrites the earlier entry.
			if (json.containsKey(TreeNode.ID_KEY) && json.containsKey(TreeNode.NAME_KEY)) {
				long id = json.getLong(TreeNode.ID_KEY);
				String name = json.getString(TreeNode.NAME_KEY);
				node.setId(id);
				node.setName(name);
				typesById.put(id, node);
				typesByName.put(name, node);
			}
			if (json.containsKey(TreeNode.SUB_KEY)) {
				JSONArray array = json.getJSONArray(TreeNode.SUB_KEY);
				int size = array.size();
				for (int i = 0; i < size; i++) {
					TreeNode child = new TreeNode();
					JSONObject child_json = array.getJSONObject(i);
					node.addChild(child);
					// An error inside a child's parse is swallowed in that call, leaving the child
					// partly filled while its siblings continue.
					parseType(child_json, child);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void setInitialized(boolean b) {
		initialized = b;
	}

}
