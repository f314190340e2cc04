/*
 * Lazily loads experience options from the "experence.txt" dictionary into a static list of Option
 * entries, with each entry's code taken from "id" and its name from "name". Lookups map a name to
 * a list position or a code, and a code to a name. Each lookup calls loadExperiences first, which
 * reads the file only while the list is empty, and clearCache forces a reread. Unlike the other
 * caches, loading here catches no exceptions.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Option;

import java.util.ArrayList;

public class ExperienceCache {

    public static ArrayList experiences = new ArrayList();

    public static int indexOfExperienceName(Context context, String experienceName) {
        loadExperiences(context);
        // Returns the position in the list, not the code. It returns -1 for a blank name or no
        // match, and the first match wins when names repeat.
        int index = -1;
        if (StringUtil.isBlank(experienceName)) {
            return index;
        }
        if (!experiences.isEmpty()) {
            int n = experiences.size();
            for (int i = 0; i < n; i++) {
                if (experienceName.equals(((Option) experiences.get(i)).getName())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static int getExperienceId(String experienceName, Context context) {

        loadExperiences(context);
        for (Option dict : (ArrayList<Option>) experiences) {
            // experienceName must be non-null, since no blank check comes first. When nothing
            // matches the method returns -999, not -1.
            if (experienceName.equals(dict.getName())) {
                return dict.getCode();
            }
        }
        return -999;
    }

    public static String getExperienceName(int experienceId, Context context) {

        loadExperiences(context);
        // Returns the name of the first entry with this code, or null when none matches.
        for (Option dict : (ArrayList<Option>) experiences) {
            if (dict.getCode() == experienceId) {
                return dict.getName();
            }
        }
        return null;
    }

    public static void clearCache() {
        experiences.clear();
    }

    public static void loadExperiences(Context context) {
        if (experiences.isEmpty()) {
            // A dictionary or JSON error propagates to the caller. Entries added before the error
            // stay, so the list will not reload until clearCache is called.
            JSONArray jsonArray =
                    DictionaryManager.getInstance().getDataArray(context, "experence.txt");
            int n = jsonArray.size();
            for (int i = 0; i < n; i++) {
                Option experience = new Option();
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                experience.setCode(jsonObj.getIntValue("id"));
                experience.setName(jsonObj.getString("name"));
                experiences.add(experience);
            }
        }
    }

    public static ArrayList getExperienceNames(Context context) {

        loadExperiences(context);
        ArrayList names = new ArrayList();
        // Names keep the list order, so a position here equals the result of
        // indexOfExperienceName.
        for (Option experence : (ArrayList<Option>) experiences) {
            names.add(experence.getName());
        }
        return names;
    }

}
