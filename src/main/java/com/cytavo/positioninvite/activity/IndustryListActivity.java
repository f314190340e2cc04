/*
 * Shows a list of industries and hands the chosen one back to the caller. The list comes from
 * IndustryManager.getIndustryList, or from the shared IndustryManager.industryCache when the
 * screen is opened with is_from_self set. returnSelection sends result 101 with the adapter's
 * selected Item. onActivityResult turns a nested screen's 101 or 110 into 110, and forwards
 * RESULT_OK with the child's intent. Each result it builds carries the valueFor read in onCreate,
 * so the caller can match the answer to the slot it asked about. initViews must run after
 * industries is set, because the adapter is built over that list.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.ProfessionAdapter;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.util.IndustryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * As a list view for industries
 */
public class IndustryListActivity extends BaseActivity
{

	private Button backButton;
	private ListView listView;
	ProfessionAdapter adapter;
	public static String VALUE_FOR_KEY = "value_for";
	public static String DATA_KEY = "your_data";
	public static String IS_FROM_SELF_KEY = "is_from_self";
	/**
	 * onCreate overwrites this with the intent extra, which is null when the opener did not supply
	 * value_for.
	 */
	public String valueFor = "";
	/**
	 * onCreate always replaces this before initViews builds the adapter.
	 */
	List industries = new ArrayList();
	Button finishButton;
	private boolean isFromSelf = false;

	private void initViews()
	{
		setContentView(R.layout.layout_industry_list);
		listView = (ListView) findViewById(R.id.listViewIndustry);
		adapter = new ProfessionAdapter(this, industries);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new IndustryItemClickListener(this));
		backButton = (Button) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new IndustryCloseClickListener(this));
		finishButton = (Button) findViewById(R.id.btnFinishSelect);
		finishButton.setOnClickListener(new IndustryConfirmClickListener(this));
	}

	/**
	 * Returns the adapter's selected item with result code 101, echoing back the valueFor
	 * this screen was opened with.
	 */
	public void returnSelection()
	{
		Item selectItem = adapter.getSelected();
		Intent retData = new Intent();
		retData.putExtra(VALUE_FOR_KEY, valueFor);
		retData.putExtra(DATA_KEY, selectItem);
		setResult(101, retData);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A 101 from a nested list, or the 110 a deeper list passed up, goes up as 110, carrying
		// this screen's valueFor; JobIndustryWannaActivity reacts only to 110.
		if(resultCode == 101 || resultCode == 110){
			Intent ret = new Intent();
			ret.putExtra(VALUE_FOR_KEY, valueFor);
			// Only the Item is copied from the child's result; its own valueFor is dropped in
			// favour of this screen's.
			ret.putExtra(DATA_KEY, data.getSerializableExtra(DATA_KEY));
			setResult(110, ret);
			finish();
		}
		// RESULT_OK is -1, so this branch never overlaps the 101/110 one; it passes the child's
		// intent up unchanged, with no valueFor added.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent dataIn = getIntent();
		valueFor = dataIn.getStringExtra(VALUE_FOR_KEY);
		isFromSelf = dataIn.getBooleanExtra(IS_FROM_SELF_KEY, false);
		if(!isFromSelf){
			// A top-level open loads the list; a screen opened from another instance of itself
			// reuses the static cache instead of reloading.
			industries = IndustryManager.getIndustryList(this);
		}else{
			industries = IndustryManager.industryCache;
		}
		initViews();
	}
}
