/*
 * Picks a position type tag from a list of profession nodes. onCreate loads the list before
 * initViews because the adapter is built from it, then reads the caller's extras; the item, back
 * and confirm listeners are separate classes that call back into finishWithResult or cancel. A
 * pick goes back with code 101, the chosen node under "transmit_key" and valueFor echoed under
 * VALUE_KEY. Codes 99 and 100 from a nested screen are forwarded as a cancel and as an unchanged
 * result.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.CheckableProfessionAdapter;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.StatTags;
import com.cytavo.util.StringUtil;

import java.util.List;

/**
 * 个人信息职位类型标签的多选Activity
 * 
 */
public class CasCadeMulSelectActivity extends BaseActivity {
    List<TreeNode> dataList;
    Button finishButton;
    private ListView listView;
    private Button goBackButton;
    /**
     * Extra keys; VALUE_KEY carries the caller's field name in and back out unchanged.
     */
    public static String VALUE_KEY = "value_for", DATA_KEY = "your_data";
    /** 区分从登录注册页跳转过来 */
    boolean fromLogin = false;
    TreeNode selectedItem;
    CheckableProfessionAdapter adapter;
    private Intent intent;
    private String tag = CasCadeMulSelectActivity.class.getSimpleName();
    /**
     * From the VALUE_KEY extra; null when the caller did not set it.
     */
    public String valueFor = "";
    UserProfile initialData;

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cascade_select);
        goBackButton = (Button) findViewById(R.id.buttonGoBack);

        goBackButton.setOnClickListener(new CasCadeMulSelectBackClickListener(
                this));
        listView = (ListView) findViewById(R.id.listViewProfession);

        // 设置数据适配器
        adapter = new CheckableProfessionAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CasCadeMulSelectItemClickListener(
                this));

        finishButton = (Button) findViewById(R.id.btnFinishSelect);
        finishButton
                .setOnClickListener(new CasCadeMulSelectConfirmClickListener(
                        this));
    }

    /**
     * 加载标签数据
     * 
     * @return
     */
    public List loadItems() {
        // "student" and "officeWoker" both load the profession types; a blank identity uses the
        // shared ProfessionManager.typeList.
        List items = null;
        intent = getIntent();
        String type = intent.getStringExtra("identity_key");
        /* 如果是学生 */
        if ("student".equals(type) && items == null) {
            items = ProfessionManager.loadTypes(this);
        }
        // 如果是在职员工
        else if ("officeWoker".equals(type) && items == null) {
            items = ProfessionManager.loadTypes(this);
        }
        // 如果未指定身份
        else if (StringUtil.isBlank(type)) {
            items = ProfessionManager.typeList;
        }

        if (!items.isEmpty()) {
            // 插入“全部”选项
            TreeNode firstItem = (TreeNode) items.get(0);
            // Inserts an "all" entry, named "全部", at the top when the list holds leaf children of
            // one parent. The new node starts selected and takes its parent's id, so a later load
            // of the same shared list sees a selected first item and adds no second one.
            if (firstItem.getParent() != null && !firstItem.hasChildren()
                    && !firstItem.isSelected()) {
                TreeNode position = new TreeNode();
                position.setSelected(true);
                position.setParent(firstItem.getParent());
                position.setName("全部");
                position.setId(position.getParent().getId());
                items.add(0, position);

                ProfessionManager.setInitialized(true);
            }
        }

        return items;
    }

    public void finishWithResult(TreeNode item) {
        Intent intent = new Intent();
        intent.putExtra("transmit_key", item);
        intent.putExtra(VALUE_KEY, valueFor);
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
        // A 101 from a nested screen is re-wrapped with this screen's valueFor before being passed
        // up.
        if (resultCode == 101) {
            Intent intent = new Intent();
            intent.putExtra(VALUE_KEY, valueFor);
            intent.putExtra("transmit_key",
                    data.getSerializableExtra("transmit_key"));
            setResult(101, intent);
            this.finish();
        }
        // 99 means the nested screen was cancelled, so this one cancels too.
        if (resultCode == 99) {
            cancel();
        }
        if (resultCode == 100) {
            // 100 passes the nested screen's data up unchanged.
            this.setResult(100, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items must exist before initViews builds the adapter.
        dataList = loadItems();

        Intent intent = getIntent();

        fromLogin = intent.getBooleanExtra("TAG_FROM_LOGIN", false);
        valueFor = intent.getStringExtra(VALUE_KEY);

        try {
            // A missing or wrongly typed extra leaves initialData null.
            initialData = (UserProfile) intent
                    .getSerializableExtra(StatTags.tagUser);
        } catch (Exception e) {
        }
        initViews();
        // Starts the list at its first row.
        listView.setSelection(0);

        // 设置无阴影fading
        listView.setVerticalFadingEdgeEnabled(false);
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

}
