/*
 * Loads "salary.txt" into a static list of IdNameItems on first use. The methods map names to list
 * positions and ids to names, each calling loadSalaries first, and clear empties the list so that
 * the next call loads the file again.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.IdNameItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SalaryManager {
	
	public static ArrayList<IdNameItem> salaries = new ArrayList<IdNameItem>();
	
	public static int getSalaryIndex(Context c, String name, int defaultIndex){
		loadSalaries(c);
		
		// A blank name yields the given default code
		if(StringUtil.isBlank(name)){
			return defaultIndex;
		}
		
		if(!salaries.isEmpty()){
			int size = salaries.size();
			for(int i = 0; i < size; i++){
				IdNameItem t = (IdNameItem) salaries.get(i);
				String itemName = t.getName();
				if(name.equals(itemName)){
					return i;
				}
			}										
		}
		// A name that is present but not found gives -1, not defaultIndex.
		return -1;
	}
	
	/**
	 * Returns null when no item has that id.
	 */
	public static String getSalaryName(int id, Context c){
		loadSalaries(c);
		
		Iterator<IdNameItem> t = salaries.iterator();
		while (t.hasNext()) {
			IdNameItem l = t.next();
			if(id == l.getId()){
				return l.getName();
			}
		}
		return null;
	}
	
	public static boolean enabled = true;
	
	public static void clear() {
		salaries.clear();
	}
	public static void loadSalaries(Context c) {
		// An empty list is what marks "not loaded", so a file with no entries is read again on
		// every call.
		if(salaries.isEmpty()){
			try {
				JSONArray salaryArray = DictionaryManager.getInstance().getDataArray(c, "salary.txt");
				
				int salaryLength = salaryArray.size();
				for(int i = 0; i < salaryLength; i++){
					IdNameItem salary = null;
					salary = new IdNameItem();
					
					JSONObject json = salaryArray.getJSONObject(i);
					// getIntValue returns 0 when "id" is missing.
					salary.setId(json.getIntValue("id"));
					salary.setName(json.getString("name"));
					salaries.add(salary);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike PositionLevelManager.getLevelNames, this returns null rather than an empty list when
	 * nothing loaded.
	 */
	public static ArrayList getSalaryNames(Context c) {
		loadSalaries(c);

		ArrayList names = null;
		if(!salaries.isEmpty()){
			names = new ArrayList();
			Iterator<IdNameItem> t = salaries.iterator();
			while (t.hasNext()) {
				names.add(t.next().getName());
			}
		}
		return names;
	}
}
