/*
 * Single city picker over the hot city list: onCreate builds the adapter, then selectCurrentCity
 * selects the child whose name equals oldValue, and onCompleted returns the selected node with
 * code 101 and valueFor under "value_tag".
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cytavo.positioninvite.adapter.CategoryExpandableAdapter;
import com.cytavo.positioninvite.model.Node;
import com.cytavo.util.CityCache;
import com.cytavo.util.StringUtil;

import java.util.List;

public class CitySingleSelectActivity extends ExpandableListSingleSelectActivity {

    public void selectCurrentCity() {
        if (!StringUtil.isBlank(oldValue)) {
            int count = items.size();
            for (int j = 0; j < count; j++) {
                List children = ((Node) items.get(j)).getChildren();
                int size = children.size();
                for (int k = 0; k < size; k++) {
                    Node child = (Node) children.get(k);
                    if (child.getName().equals(oldValue)) {
                        adapter.setSelectionQuietly(j, k);
                        listView.setSelectedChild(j, k, true);
                        // Leaves only the child loop, so later groups are still scanned and a
                        // later child with the same name ends up selected.
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    

    @Override
    public void onCompleted() {
        Node item = (Node) adapter.getSelectedItem();
        Intent intent = new Intent();
        intent.putExtra("value_tag", valueFor);
        intent.putExtra("your_city_data", item);
        this.setResult(101, intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Items and adapter must be set before initView and selectCurrentCity use them.
        items = CityCache.getHotCities(this);
        adapter = new CategoryExpandableAdapter(this, items);
        initView();
        selectCurrentCity();
    }

}
