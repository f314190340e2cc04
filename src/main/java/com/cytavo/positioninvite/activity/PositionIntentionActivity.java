/*
 * Lists intended or excluded (industry, profession) pairs and returns the user's final choice to
 * the caller. The pairs come from per-item extras restored in onCreate. When there are none, every
 * combination of the passed industry and profession ids is used. Finish returns the adapter's
 * current pairs with result code 120. Reselect reduces the pairs to distinct ids and opens
 * IndustryMultiSelectActivity with request 110. A RESULT_OK or 120 result from there is passed
 * straight up to this activity's caller.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.IntentionAdapter;

import java.util.ArrayList;
import java.util.List;

public class PositionIntentionActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private Button goBackButton;
	private Button finishButton;
	private Button reselectButton;
	private IntentionAdapter adapter;
	private TextView titleView;
	private TextView titleInfoView;

	private int[] industryIds;// 行业ID
	private long[] professionIds;// 职位ID

	/*
	 * 每一条记录有两个数字
	 * <行业ID, 职业ID> 分别放在selectedPositions[i][0]和selectedPositions[i][1]
	 */
	private long selectedPositions[][];// 选择的职位
	private String title;// 推荐职位或不考虑职位
	private boolean fromResume;// 判定该界面是否来自简历

	/**
	 * Filled only in onCreate. When non-empty, it replaces the cross product of the id arrays.
	 */
	private List<long[]> restoredPositions = new ArrayList<long[]>();// 恢复的行业和职位数据

	private boolean showSelect;// 是否显示被选择的项目的标记

	// 初始化视图
	public void initViews() {
		setContentView(R.layout.layout_position_wanna);

		goBackButton = (Button) findViewById(R.id.buttonGoBack);
		goBackButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.btnFinish);
		finishButton.setOnClickListener(this);
		reselectButton = (Button) findViewById(R.id.btnReselect);
		reselectButton.setOnClickListener(this);
		// The reselect button is shown only when the caller asked for is_show_select.
		if (showSelect) {
			reselectButton.setVisibility(View.VISIBLE);
		} else {
			reselectButton.setVisibility(View.GONE);
		}

		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(title);
		titleInfoView = (TextView) findViewById(R.id.txtTitleInfo);

		// The help text is chosen by comparing the title to two string resources. Any other title
		// keeps the layout's default text.
		if (getString(R.string.reg_wanna_position_priority).equals(title)) {
			titleInfoView.setText(R.string.position_wanna_titleinfo);
		} else if (getString(R.string.reg_wanna_position_notconsider).equals(
				title)) {
			titleInfoView.setText(R.string.position_notconsider_titleinfo);
		}

		listView = (ListView) findViewById(R.id.listViewProfession);
		if (restoredPositions.isEmpty()) {
			adapter = new IntentionAdapter(this, buildPositionPairs(
					industryIds, professionIds));
		} else {
			adapter = new IntentionAdapter(this,
					restoredPositions.toArray(new long[0][]));
		}

		listView.setAdapter(adapter);

		// Must run after the adapter is set, because it measures rows through the adapter and
		// resizes listView.
		refreshListHeight();
	}

	/**
	 * Collects distinct ids in first-seen order, so [[1,5],[1,6],[2,5]] gives industryIds [1,2]
	 * and professionIds [5,6]. The original pairing is lost, and industry ids are narrowed to int.
	 */
	public void extractIds(long[][] selected) {
		List<Integer> recentIndustryIds = new ArrayList<Integer>();
		List<Long> recentProfessionIds = new ArrayList<Long>();
		for (int i = 0; i < selected.length; i++) {
			if (!recentIndustryIds.contains((int) selected[i][0])) {
				recentIndustryIds.add((int) selected[i][0]);
			}

			if (!recentProfessionIds.contains(selected[i][1])) {
				recentProfessionIds.add(selected[i][1]);
			}
		}

		int size = recentIndustryIds.size();
		industryIds = new int[size];
		for (int i = 0; i < size; i++) {
			industryIds[i] = recentIndustryIds.get(i);
		}

		size = recentProfessionIds.size();
		professionIds = new long[size];
		for (int i = 0; i < size; i++) {
			professionIds[i] = recentProfessionIds.get(i);
		}
	}

	/**
	 * Builds the cross product with industries as the outer loop, so [1,2] and [5,6] give
	 * [[1,5],[1,6],[2,5],[2,6]]. An empty array on either side gives no pairs.
	 */
	public long[][] buildPositionPairs(int[] industryIds, long[] professionIds) {
		long[][] positionPairs = new long[industryIds.length
				* professionIds.length][2];

		int pairCount = 0;

		for (int i = 0; i < industryIds.length; i++) {
			for (int j = 0; j < professionIds.length; j++) {
				positionPairs[pairCount][0] = industryIds[i];
				positionPairs[pairCount++][1] = professionIds[j];
			}
		}

		return positionPairs;
	}

	/**
	 * Sums each row measured with an unspecified size (0 as a MeasureSpec) and adds one divider
	 * height between rows. Three 40px rows with 1px dividers give 122px, so the list is as tall as
	 * all its rows.
	 */
	public void refreshListHeight() {
		int totalHeight = 0;

		int count = adapter.getCount();

		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));

		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards a chained result from the reselect screen. For 120 the returned intent is
		// passed along too.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		
		if (resultCode == 120) {
			setResult(120,data);
			finish();
		}

		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnFinish: {
			PositionTypeMultiSelectActivity.clearSelected();
			Intent intent = new Intent();
			selectedPositions = adapter.getIntentions();
			// Each pair goes into its own extra keyed selected_position_id plus its index, with
			// the count in selected_item_count. onCreate reads back the same keys.
			for (int i = 0; i < selectedPositions.length; i++) {
				intent.putExtra("selected_position_id" + i,
						selectedPositions[i]);
			}

			intent.putExtra("selected_item_count", selectedPositions.length);
			intent.putExtra("title", title);
			intent.putExtra("from", "PositionIntentionActivity");
			intent.putExtra("isFromResume", fromResume);
			setResult(120, intent);
			finish();// 结束当前活动
		}
			break;
		case R.id.buttonGoBack:
			finish();
			break;
		case R.id.btnReselect: {
			// Reduces the current pairs to distinct ids, which are passed on as industry_id and
			// profession_id.
			extractIds(adapter.getIntentions());
			Intent intent = new Intent();
			intent.setClass(this, IndustryMultiSelectActivity.class);
			intent.putExtra("isFromResume", fromResume);
			intent.putExtra("title", title);
			intent.putExtra("is_show_select", showSelect);
			intent.putExtra("industry_id", industryIds);
			intent.putExtra("profession_id", professionIds);
			this.startActivityForResult(intent, 110);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取传递过来的数据
		Intent intent = getIntent();
		industryIds = intent.getIntArrayExtra("industry_id");
		professionIds = intent.getLongArrayExtra("profession_id");

		// -1 when absent, so the loop is skipped and initViews falls back to the cross product.
		int itemCount = intent.getIntExtra("selected_item_count", -1);

		// 把每一条的数据恢复到ArrayList中
		for (int i = 0; i < itemCount; i++) {
			long[] itemIntention = (long[]) intent.getSerializableExtra("selected_position_id" + i);
			restoredPositions.add(itemIntention);
		}

		fromResume = intent.getBooleanExtra("isFromResume", false);
		showSelect = intent.getBooleanExtra("is_show_select", false);
		title = intent.getStringExtra("title");

		initViews();
	}

}
