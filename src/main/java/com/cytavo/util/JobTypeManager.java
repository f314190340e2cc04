/*
 * Keeps a static list of job-type codes loaded from job_type.txt and converts between list
 * position, id and name. Every query first calls ensureLoaded, which fills the list only while it
 * is empty; clear empties it so the next query reloads. Lookups scan in list order and stop at the
 * first match.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Code;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 职位类型管理器 主要实现对职位类型的管理，职位类型数据从字典文件加载。<br>
 * 
 */
public class JobTypeManager {
	/**
	 * * 职位类型列表
	 */

    public static ArrayList jobTypes;

	static {
		 jobTypes = new ArrayList();
	}

	/**
	 * 获得职位类型名称在列表中的位置
	 * 
	 * @param jobtypename
	 * @param defaultvalue 名称为空时返回的值
	 * @return 位置，未找到时为-1
	 */
	public static int indexOfJobType(Context context, String  jobtypename, int defaultvalue) {
		ensureLoaded(context);
		int ret = defaultvalue;
		// A blank name returns defaultvalue without searching; a non-blank name that matches
		// nothing returns -1, so defaultvalue 0 separates the two cases.
		if (StringUtil.isBlank(jobtypename) ) {
			return ret;
		}
		ret = -1;
		if (!jobTypes.isEmpty()) {
			int size = jobTypes.size();
			for (int i = 0; i < size; i++) {
				Code code = (Code) jobTypes.get(i);
				if (jobtypename.equals(code.getName())) {
					ret = i;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 根据名称获得职位类型ID
	 * 
	 * @param name
	 * @return 职位类型ID，未找到时为-1
	 */
	public static int getJobTypeIdByName(String name, Context context) {
		ensureLoaded(context);
		int ret = -1;
		for (Iterator it = jobTypes.iterator(); it.hasNext();) {
			Code code = (Code) it.next();
			// name must not be null, since name.equals would throw; the first matching entry wins.
			if (name.equals(code.getName())) {
				ret = code.getCode();
				break;
			}
		}
		return ret;
	}

	/**
	 * 根据ID获得职位类型名称
	 * 
	 * @param id
	 * @return {@link String}
	 */
	public static String getJobTypeNameById(int id, Context context) {
		ensureLoaded(context);
		String ret = null;
		for (Iterator it = jobTypes.iterator(); it.hasNext();) {
			Code code = (Code) it.next();
			if (id == code.getCode()) {
				ret = code.getName();
				break;
			}
		}
		return ret;
	}

	/**
	 * 清空职位类型数据
	 */
	public static void clear() {
		jobTypes.clear();
	}

	public static void ensureLoaded(Context context) {
		if (!jobTypes.isEmpty()) {
			return;
		}
		try {
			JSONArray array = DictionaryManager.getInstance().getDataArray(
					context, "job_type.txt");

			int size = array.size();

			for (int i = 0; i < size; i++) {
				Code item = new Code();
				JSONObject dictionary = array.getJSONObject(i);
				// The id becomes the code; entries keep file order, which indexOfJobType reports
				// as positions.
				item.setCode(dictionary.getIntValue("id"));
				item.setName(dictionary.getString("name"));

				jobTypes.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得职位类型名称列表
	 * 
	 * @return {@link ArrayList}
	 */
	public static ArrayList getJobTypeNames(Context context) {
		ensureLoaded(context);
		ArrayList list = null;
		// Returns null rather than an empty list when nothing is loaded.
		if (!jobTypes.isEmpty()) {
			list = new ArrayList();
			for (Iterator it = jobTypes.iterator(); it.hasNext();) {
				Code code = (Code) it.next();
				list.add(code.getName());
			}
		}

		return list;
	}

	
}
