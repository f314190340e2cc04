/*
 * Loads practice periods from the dictionary file "practise_perid.txt" into a static list shared
 * by the whole process, then answers lookups by index, name and id. Every lookup calls load first.
 * load does nothing while the list is non-empty, so the file is read again only after clear
 * empties it or after a load that added nothing. selected is public and static, and here only
 * clear touches it.
 */
package com.cytavo.positioninvite.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PracticePeriodManager {

	public static ArrayList periods = new ArrayList();
	public static ArrayList selected = new ArrayList();

	/**
	 * Returns the entry's index, or -1 when nothing matches or nothing loaded; a blank name
	 * returns 0 even when the list is empty.
	 */
	public static int indexOfName(Context context, String name) {
		load(context);
		// a blank name maps to the first entry
		if (StringUtil.isBlank(name))
			return 0;
		if (periods.isEmpty())
			return -1;
		int j = periods.size();
		int k = 0;
		while (true) {
			if (k >= j)
				return -1;
			if (name.equals(((PracticePeriod) periods.get(k)).getName()))
				return k;
			++k;
		}

	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the loaded list, such as the -1 that
	 * indexOfName can return.
	 */
	public static PracticePeriod getPeriod(int i, Context context) {
		load(context);
		return (PracticePeriod) periods.get(i);
	}

	/**
	 * Names come out in the file's order, so index k here matches getPeriod(k) and indexOfName.
	 */
	public static ArrayList getNames(Context context) {
		load(context);
		ArrayList names = new ArrayList();
		int i = periods.size();
		int j = 0;
		while (true) {
			if (j >= i)
				return names;
			PracticePeriod period = (PracticePeriod) periods.get(j);
			names.add(period.getName());
			++j;
		}
	}

	public static void clear() {
		selected.clear();
		periods.clear();
	}

	/**
	 * Returns the name of the first period with this id, or null when none matches.
	 */
	public static String getNameById(int id, Context context) {
		load(context);
		Iterator iterator = periods.iterator();
		while (true) {
			if (!iterator.hasNext())
				return null;
			PracticePeriod period = (PracticePeriod) iterator.next();
			if (id == period.getId())
				return period.getName();
		}
	}

	public static void load(Context context) {
		// Entries added before a JSON error stay in the list, and because it is then non-empty,
		// later calls will not retry the load.
		if (!periods.isEmpty())
			return;
		try {
			JSONArray array = DictionaryManager.getInstance().getDataArray(
					context, "practise_perid.txt");
			int len = array.size();
			for (int i = 0; i < len; i++) {
				PracticePeriod period = new PracticePeriod();
				JSONObject jsonObject = array.getJSONObject(i);
				// getIntValue yields 0 when "id" is missing, so such entries share id 0, and
				// getNameById returns the first of them.
				period.setId(jsonObject.getIntValue("id"));
				period.setName(jsonObject.getString("name"));
				periods.add(period);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
