/*
 * Multi-select of position types laid out as a tree. Tapping a node with children pushes the
 * current list onto parents and shows the children; tapping a leaf toggles its id in the adapter.
 * Chosen ids live in a static vector shared by all instances, so selections survive between visits
 * until clearSelected is called. Finishing needs at least one id and opens
 * PositionIntentionActivity, and a result of OK or 120 from it is passed back to this screen's
 * caller unchanged. Back and the back button climb one level at a time and cancel at the top.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.ProfessionListAdapter;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.util.AppUtil;
import com.cytavo.util.ProfessionManager;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * 职位类别多选 (最多 4 项)：行业多选之后一步，确定后进入求职方向确认 (PositionIntentionActivity)。
 */
public class PositionTypeMultiSelectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /** 已选职位类别 id (Long)，几次进入之间保留，由 clearSelected 清空 */
    private static Vector selected = new Vector();

    private int[] industryIds;
    private String title;
    private boolean fromResume;
    private boolean showSelect;
    private ListView listView;
    private ProfessionListAdapter adapter;
    private List items;
    /** 进入子类别前显示的列表 */
    private Stack<List> parents = new Stack<List>();

    public static void clearSelected() {
        selected.clear();
    }

    /**
     * Each level gets a new adapter, which is given the same static vector of selected ids.
     */
    private void showItems(List list) {
        items = list;
        adapter = new ProfessionListAdapter(this, list);
        adapter.setSelectedIds(selected);
        listView.setAdapter(adapter);
    }

    private long[] selectedIds() {
        long[] ids = new long[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            // Entries are unboxed as Long, so the vector must hold only Long values.
            ids[i] = (Long) selected.get(i);
        }
        return ids;
    }

    /** 子类别时回到上一级；否则取消，带回已选的 profession_id */
    private void cancel() {
        // A non-empty stack means a child level is shown, so back pops one level instead of
        // leaving.
        if (!parents.isEmpty()) {
            showItems(parents.pop());
            return;
        }
        // Even a cancel returns the current ids as profession_id.
        setResult(RESULT_CANCELED, new Intent().putExtra("profession_id", selectedIds()));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreeNode node = (TreeNode) items.get(position);
        if (node.hasChildren()) {
            parents.push(items);
            showItems(node.getChildren());
        } else {
            adapter.toggleSelection(node.getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Every other click, which is the finish button, goes through the empty check.
        if (v.getId() == R.id.buttonGoBack) {
            cancel();
        } else if (selected.isEmpty()) {
            AppUtil.showToast(this, getString(R.string.reg_error_position_type));
        } else {
            Intent intent = new Intent(this, PositionIntentionActivity.class);
            intent.putExtra("industry_id", industryIds);
            intent.putExtra("profession_id", selectedIds());
            intent.putExtra("title", title);
            intent.putExtra("isFromResume", fromResume);
            intent.putExtra("is_show_select", showSelect);
            // onActivityResult does not check request code 100; only the result code matters.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 求职方向确认完成 (120) 或注册完成 (OK) 时原样传回
        if (resultCode == RESULT_OK || resultCode == 120) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        industryIds = intent.getIntArrayExtra("industry_id");
        title = intent.getStringExtra("title");
        fromResume = intent.getBooleanExtra("isFromResume", false);
        showSelect = intent.getBooleanExtra("is_show_select", false);
        long[] old = intent.getLongArrayExtra("profession_id");
        if (old != null) {
            for (long id : old) {
                // contains compares the boxed long, so ids already in the static vector are not
                // added twice. For example, old ids 5 and 7 with 5 already chosen add only 7.
                if (!selected.contains(id)) {
                    selected.add(id);
                }
            }
        }
        setContentView(R.layout.cascade_select);
        ((TextView) findViewById(R.id.txtTitle)).setText(title);
        findViewById(R.id.buttonGoBack).setOnClickListener(this);
        findViewById(R.id.btnFinishSelect).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listViewProfession);
        listView.setOnItemClickListener(this);
        showItems(ProfessionManager.loadTypes(this));
    }
}
