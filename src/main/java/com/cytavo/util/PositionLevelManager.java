/*
 * Loads "position_level.txt" into a static list of Tags on first use, taking the code from "id"
 * and the name from "name". The methods convert between names, codes and list positions. Each of
 * them calls loadLevels first, and clear empties the list so that the next call loads the file
 * again.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PositionLevelManager {
	
	public static ArrayList<Tag> levels = new ArrayList<Tag>();
	
	/**
	 * Returns the list position, not the code; a blank or unknown name gives -1.
	 */
	public static int getLevelIndex(Context c, String name){
		loadLevels(c);
		
		if(StringUtil.isBlank(name)){
			return -1;
		}
		
		if(!levels.isEmpty()){
			int size = levels.size();
			for(int i = 0; i < size; i++){
				Tag t = (Tag) levels.get(i);
				String itemName = t.getName();
				if(name.equals(itemName)){
					return i;
				}
			}										
		}
		return -1;
	}
	
	/**
	 * Returns the Tag code, or -1 if none matches. name must not be null because equals is called
	 * on it; note that the argument order differs from getLevelIndex.
	 */
	public static int getLevelId(String name, Context c){
		loadLevels(c);
		
		Iterator<Tag> t = levels.iterator();
		while (t.hasNext()) {
			Tag l = t.next();
			if(name.equals(l.getName())){
				return l.getCode();
			}
		}
		return -1;
	}
	
	/**
	 * Returns null when no Tag has that code.
	 */
	public static String getLevelName(int id, Context c){
		loadLevels(c);
		
		Iterator<Tag> t = levels.iterator();
		while (t.hasNext()) {
			Tag l = t.next();
			if(id == l.getCode()){
				return l.getName();
			}
		}
		return null;
	}
	
	public static void clear() {
		levels.clear();
	}
	public static void loadLevels(Context c) {
		// An empty list is what marks "not loaded", so a file with no entries is read again on
		// every call.
		if(levels.isEmpty()){
			try {
				JSONArray positionArray = DictionaryManager.getInstance().getDataArray(c, "position_level.txt");
				
				int levelLength = positionArray.size();
				for(int i = 0; i < levelLength; i++){
					Tag level = null;
					level = new Tag();
					
					JSONObject json = positionArray.getJSONObject(i);
					// getIntValue returns 0 when "id" is missing, so such entries get code 0.
					level.setCode(json.getIntValue("id"));
					level.setName(json.getString("name"));
					levels.add(level);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Names come back in file order; the result is an empty list when nothing loaded.
	 */
	public static List getLevelNames(Context c) {
		loadLevels(c);

		List names = new ArrayList();
		if(!levels.isEmpty()){
			int size = levels.size();
			for(int i = 0; i < size; i++){
				Tag t = (Tag) levels.get(i);
				names.add(t.getName());
			}										
		}
		return names;
	}

}
