/*
 * Lazily loads the degree list from the "degree.txt" dictionary into a static list of Degree
 * objects, kept in file order. Lookups work by name (returning either a position or an id) and by
 * id. Every public lookup calls loadDegrees first, which reads the file only while the list is
 * empty. clearCache empties the list so that the next lookup reads the file again.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DegreeCache {
    public static ArrayList degrees = new ArrayList();

    public static int indexOfDegreeName(Context context, String degreeName) {
        loadDegrees(context);
        // Returns the position in the list, not the id, so it matches a row in the list from
        // getDegreeNames. It returns -1 for a blank name or no match, and the first match wins
        // when names repeat.
        int index = -1;
        if (StringUtil.isBlank(degreeName)) {
            return index;
        }
        if (!degrees.isEmpty()) {
            int n = degrees.size();
            for (int i = 0; i < n; i++) {
                if (degreeName.equals(((Degree) degrees.get(i)).getName())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    public static int getDegreeId(String degreeName, Context context) {
        loadDegrees(context);
        // Unlike indexOfDegreeName there is no blank check here, so degreeName must be non-null.
        // Returns -1 when no entry matches.
        for (Degree degree : (ArrayList<Degree>) degrees) {
            if (degreeName.equals(degree.getName())) {
                return degree.getId();
            }
        }
        return -1;
    }

    public static Degree findDegreeById(int degreeId, Context context) {
        loadDegrees(context);
        // Linear scan that returns the first entry with this id, or null when none matches.
        for (Iterator iterator = degrees.iterator(); iterator.hasNext(); ) {
            Degree degree = (Degree) iterator.next();
            if (degreeId == degree.getId()) {
                return degree;
            }
        }
        return null;
    }


    public static void clearCache() {
        degrees.clear();
    }

    public static void loadDegrees(Context context) {
        if (degrees.isEmpty()) {
            try {
                JSONArray jsonArray = DictionaryManager.getInstance().getDataArray(context, "degree.txt");
                int n = jsonArray.size();
                for (int i = 0; i < n; i++) {
                    Degree degree = new Degree();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    // getIntValue reads a missing "id" as 0.
                    degree.setId(jsonObj.getIntValue("id"));
                    degree.setName(jsonObj.getString("name"));
                    degrees.add(degree);
                }

            } catch (JSONException e) {
                // Entries added before the error stay in the list, and because the list is then
                // non-empty it will not be reloaded until clearCache is called.
                e.printStackTrace();
            }

        }
    }

    public static ArrayList getDegreeNames(Context context) {
        loadDegrees(context);

        ArrayList names = new ArrayList();
        // Names come out in the same order as the degrees, so a position in this list equals the
        // result of indexOfDegreeName.
        for (Degree degree : (ArrayList<Degree>) degrees) {
            names.add(degree.getName());
        }
        return names;
    }
}
