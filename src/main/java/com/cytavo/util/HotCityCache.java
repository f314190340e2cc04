/*
 * Same city cache pattern as CityCache, but loadCities also merges the "hot_citys.txt" object as
 * one extra top-level node. getHotCities gives every other top-level node a checked 全部 child and
 * moves the 热门城市 node to the front. getCityName looks in subCities before cities, the reverse of
 * CityCache. All maps are static; clearCaches empties them so the next call rebuilds everything.
 */
package com.cytavo.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HotCityCache {
    public static Map subCities = new LinkedHashMap();
    public static Map cities = new LinkedHashMap();
    public static ArrayList hotCities = new ArrayList();


    public static String getCityName(long cid, Context context) {

        loadCities(context);

        String cityName = null;
        // Descendants are checked first, so an id used by both a child and a top-level node
        // resolves to the child's name. The 全部 children from getHotCities are never put into
        // subCities, so they do not affect this lookup.
        Node city = (Node) subCities.get(cid);
        if (city != null) {
            cityName = city.getName();
        }
        if (cityName == null) {
            city = (Node) cities.get(cid);
            if (city != null) {
                cityName = city.getName();
            }
        }
        return cityName;
    }

    public static void clearCaches() {
        subCities.clear();
        cities.clear();
        hotCities.clear();
    }

    public static void loadCities(Context context) {
        if (subCities.isEmpty()) {
            try {
                JSONArray jsonArray = DictionaryManager.getInstance().getDataArray(context, "citys.txt");
                // Both files are read before any parsing starts. The hot-city object is parsed
                // after the city list, so any of its children that share an index with earlier
                // entries replace them in subCities.
                JSONObject hotCityJsonObj = DictionaryManager.getInstance().getDataObject(context, "hot_citys.txt");
                int n = jsonArray.size();
                for (int i = 0; i < n; i++) {
                    Node city = new Node();
                    parseCity(jsonArray.getJSONObject(i), city);
                    cities.put(city.getIndex(), city);
                }

                Node hotCitiesNode = new Node();
                parseCity(hotCityJsonObj, hotCitiesNode);
                // The hot-city node goes into cities under its own index, alongside the ordinary
                // top-level nodes.
                cities.put(hotCitiesNode.getIndex(), hotCitiesNode);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void parseCity(JSONObject jsonObj, Node city) {
        try {
            if (jsonObj.containsKey("id") && jsonObj.containsKey("name")) {
                city.setIndex(jsonObj.getIntValue("id"));
                city.setName(jsonObj.getString("name"));
            }
            if (jsonObj.containsKey("sub")) {
                JSONArray jsonArray = jsonObj.getJSONArray("sub");
                int n = jsonArray.size();
                for (int i = 0; i < n; i++) {
                    Node child = new Node();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    city.addChild(child);
                    parseCity(jsonObject, child);
                    subCities.put(child.getIndex(), child);
                }
            }
        } catch (Exception e) {

        }
    }


    public static ArrayList getHotCities(Context context) {
        loadCities(context);
        if (hotCities.isEmpty()) {

            Node hotCity = null;
            for (Map.Entry<Long, Node> entry : (Set<Map.Entry<Long, Node>>) cities.entrySet()) {
                Node node = entry.getValue();
                // Non-null string first, so a node with a null name falls into the first branch
                // instead of throwing.
                if (!"热门城市".equals(node.getName())) {
                    // a city with several children gets an extra checked "all" child
                    if (node.getChildren().size() != 1) {
                        // The test is "not exactly one child", so a node with no children also
                        // gets this extra child. The child copies its parent's index, so picking
                        // it yields the parent's id, and it starts out checked.
                        Node allChild = new Node();
                        allChild.setIndex(node.getIndex());
                        allChild.setParent(node);
                        allChild.setName("全部");
                        allChild.setChecked(true);
                        node.addChild(allChild);
                    }
                    // Ordinary nodes keep map order, and the 热门城市 node, if present, is then
                    // inserted at position 0.
                    hotCities.add(entry.getValue());
                } else {
                    hotCity = node;
                }
            }
            if (hotCity != null) {
                hotCities.add(0, hotCity);
            }
        }
        return hotCities;
    }

}
