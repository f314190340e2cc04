/*
 * Caches the string arrays from "school.txt" and "company.txt" as lists, loading each one on its
 * first request. clearCache swaps in new empty lists so that the next request loads again.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.dictionary.DictionaryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolCompanyManager {
	
	public static List schools = new ArrayList();
	
	public static List getSchools(Context c) {
		if(schools.isEmpty()) {
			JSONArray array = DictionaryManager.getInstance().getDataArray(c, "school.txt");
			// A null or empty array leaves the cache empty, so the next call tries again.
			if(array != null && !array.isEmpty()) {
				// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
				// it. toArray with a String[] needs every element to be a String, or it throws
				// ArrayStoreException.
				schools = Arrays.asList(array.toArray(new String[0]));
			}
		}
		return schools;
	}
	
	public static List companies = new ArrayList();
	
	public static void clearCache(){
		try {
			schools = new ArrayList();
			companies = new ArrayList();
		} catch (Exception e) {
		}
	}
	
	public static List getCompanies(Context c) {
		if(companies.isEmpty()) {
			JSONArray array = DictionaryManager.getInstance().getDataArray(c, "company.txt");
			if(array != null && !array.isEmpty()) {
				companies = Arrays.asList(array.toArray(new String[0]));
			}
		}
		return companies;
	}
}
