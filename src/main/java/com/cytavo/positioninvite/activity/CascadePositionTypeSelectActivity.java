/*
 * Single-level type picker that shows professions, majors or the shared profession list, depending
 * on the caller's extras. onCreate reads the title, isFromResume, isFromSelf and the last selected
 * position before loadItems, since loadItems branches on those flags, then builds the views and
 * marks the last selection in the adapter. The chosen node goes back under "transmit_key" with
 * code 101; codes 101, 99 and 100 from a nested screen are forwarded up.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.ProfessionNodeAdapter;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.Logger;
import com.cytavo.util.MajorManager;
import com.cytavo.util.MiscUtil;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.StatTags;

import java.util.List;

/**
 * 职位类型的选择Activity
 * 
 */
public class CascadePositionTypeSelectActivity extends BaseActivity {
    List<TreeNode> items;
    Button finishButton;
    private ListView listView;
    private Button goBackButton;

    TreeNode selectedItem;
    ProfessionNodeAdapter adapter;
    private Intent intent;
    /**
     * Position from LAST_SELECT_KEY, or -1 when the caller gave none; handed to the adapter once
     * the views exist.
     */
    int lastSelectPosition;
    private String tag = CascadePositionTypeSelectActivity.class
            .getSimpleName();

    private UserProfile initialData;
    String title;
    private TextView titleView;
    /**
     * The true default is overwritten in onCreate, where a missing extra gives false.
     */
    private boolean fromResume = true;
    private boolean fromSelf;
    /**
     * Key of the boolean extra that marks a call from the personal edit page.
     */
    String FROM_SELF_KEY = "isFromSelf";
    public static String LAST_SELECT_KEY = "last_select_position";

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cascade_select);
        goBackButton = (Button) findViewById(R.id.buttonGoBack);

        goBackButton
                .setOnClickListener(new CascadePositionTypeBackClickListener(
                        this));
        listView = (ListView) findViewById(R.id.listViewProfession);
        // onCreate later calls adapter.setSelectedId, which relies on the adapter built here.
        // 设置数据适配器
        adapter = new ProfessionNodeAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CascadePositionTypeItemClickListener(
                this));

        finishButton = (Button) findViewById(R.id.btnFinishSelect);
        finishButton
                .setOnClickListener(new CascadePositionTypeConfirmClickListener(
                        this));

        titleView = (TextView) findViewById(R.id.txtTitle);
        // Text comes from the "title" extra.
        titleView.setText(title);
    }

    /**
     * 加载标签数据
     * 
     * @return
     */
    public List loadItems() {
        List items = null;
        // fromSelf wins over fromResume: when fromSelf is true, ProfessionManager.typeList is
        // used; otherwise fromResume true loads profession types and false loads majors.
        if (!fromSelf) {
            if (fromResume) {
                items = ProfessionManager.loadTypes(this);
            } else {
                items = MajorManager.loadMajors(this);
            }
        } else { // 来自个人修改页
            items = ProfessionManager.typeList;
        }

        return items;
    }

    public void finishWithResult(TreeNode item) {
        Intent intent = new Intent();
        intent.putExtra("transmit_key", item);
        this.setResult(101, intent);
        this.finish();
    }

    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A nested 101 result is re-wrapped with only the chosen node.
        if (resultCode == 101) {
            Intent intent = new Intent();
            intent.putExtra("transmit_key",
                    data.getSerializableExtra("transmit_key"));
            setResult(101, intent);
            this.finish();
        }
        if (resultCode == 99) {
            cancel();
        }
        if (resultCode == 100) {
            // 100 passes the nested data through unchanged.
            this.setResult(100, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        title = intent.getStringExtra("title");

        try {
            fromResume = intent.getBooleanExtra("isFromResume", false);
        } catch (Exception e) {
            // A failure reading the extra falls back to false, which means loadItems loads majors.
            fromResume = false;
        }
        fromSelf = intent.getBooleanExtra(FROM_SELF_KEY, false);
        lastSelectPosition = intent.getIntExtra(LAST_SELECT_KEY, -1);
        items = loadItems();

        try {
            // A missing user extra leaves initialData null; a wrongly typed one is logged and also
            // leaves it null.
            initialData = (UserProfile) intent
                    .getSerializableExtra(StatTags.tagUser);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("debug", "" + MiscUtil.getCallerInfo() + " e:"
                    + e.getMessage());
        }
        initViews();
        listView.setSelection(0);
        // 设置无阴影fading
        listView.setVerticalFadingEdgeEnabled(false);
        // Must follow initViews, which creates the adapter.
        adapter.setSelectedId(lastSelectPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the screen and is consumed; other keys keep their usual handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        cancel();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
