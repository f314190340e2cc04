/*
 * Multi-select over the hot city list, shown as an expandable list with a row of tag buttons for
 * the current picks. onCreate sets items and the checkable adapter before initView, then
 * preselectCities checks the cities named in oldValue. onData repaints the tag buttons from a list
 * of checked nodes. onFinishSelect returns the checked nodes' indexes with result code 100.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.CheckableCategoryAdapter;
import com.cytavo.positioninvite.model.Node;
import com.cytavo.util.HotCityCache;
import com.cytavo.util.StringUtil;

import java.util.List;

public class CityMultiSelectActivity extends ExpandableListMultiSelectActivity {

    @Override
    public void initView() {
        super.initView();

        // 拖拽的标签容器
        selectContainer.setVisibility(View.VISIBLE);
        promptText = getString(R.string.message_city_select);
    }

    @Override
    public void onData(List info) {
        // Expects selectContainer to have at least as many buttons as checked nodes; each filled
        // button keeps its node as its tag.
        int count = info.size();

        for (int i = 0; i < count; i++) {
            Button btn = (Button) selectContainer.getChildAt(i);
            btn.setBackgroundResource(R.drawable.btn_bg_city);
            btn.setText(((Node) info.get(i)).getName());
            btn.setTextColor(resources.getColor(R.color.phone));
            btn.setTag(info.get(i));
        }

        int childCount = selectContainer.getChildCount();

        // 其余的标签置为未选中
        for (int i = count; i < childCount; i++) {
            Button btn = (Button) selectContainer.getChildAt(i);
            btn.setBackgroundResource(R.drawable.btn_bg_city_unselected);
            btn.setText(getString(R.string.empty));
            btn.setTextColor(resources.getColor(R.color.item_unselect));
            btn.setTag(null);
        }
    }

    /**
     * the selected cities should check
     */
    public void preselectCities() {
        // oldValue is a comma-separated list of names; each name checks the first group or child
        // with exactly that name.
        if (!StringUtil.isBlank(oldValue)) {
            this.adapter.clearChecked();
            String[] cities = oldValue.split(",");
            for (int i = 0; i < cities.length; i++) {
                int count = items.size();
                boolean set = false;
                for (int j = 0; j < count; j++) {
                    Node node = (Node) items.get(j);
                    // A group match checks the whole group and stops before that group's children
                    // are searched.
                    if (node.getName().equals(cities[i])) {
                        adapter.getCheckedGroups().add(node);
                        set = true;
                        break;
                    }
                    List children = node.getChildren();
                    int size = children.size();
                    for (int k = 0; k < size; k++) {
                        Node child = (Node) children.get(k);
                        if (child.getName().equals(cities[i])) {
                            adapter.getCheckedChildren().add(child);
                            set = true;
                            break;
                        }
                    }
                    // Carries the child match out of the group loop, so one name checks only one
                    // node.
                    if (set) {
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            List list = adapter.getCheckedItems();
            // Repaints the tag buttons to match the preselected state.
            onData(list);
        }
    }

    /**
     * returns the indexes of the checked cities as the result
     * 
     */
    @Override
    public void onFinishSelect() {
        List cities = adapter.getCheckedItems();
        // E.g. checked nodes with indexes 3 and 7 give the array {3, 7} under "your_city_data".
        long checked[] = new long[cities.size()];
        Node arrays[] = new Node[cities.size()];
        cities.toArray(arrays);
        for (int i = 0; i < arrays.length; i++) {
            Node node = arrays[i];
            checked[i] = node.getIndex();
        }
        Intent intent = new Intent();
        intent.putExtra("your_city_data", checked);
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items and adapter must be ready before initView and preselectCities use them.
        items = HotCityCache.getHotCities(this);
        adapter = new CheckableCategoryAdapter(this, items);
        initView();
        preselectCities();
    }
}
