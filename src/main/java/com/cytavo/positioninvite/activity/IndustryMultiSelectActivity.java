/*
 * Multi-select industry picker built on ExpandableListMultiSelectActivity. onCreate loads the
 * industry list into an IndustrySelectAdapter. When is_show_select is set, it also adds the
 * industries named by the intent's id array to the adapter's checked-children list before initView
 * runs. initView hides the base select container, shows a title hint and wires a next button to
 * IndustryConfirmListener. Results from the next screen travel back up: RESULT_OK and 120 close
 * this screen as well, while a cancelled request 100 keeps the profession ids it returned.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.IndustrySelectAdapter;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.util.IndustryManager;

import java.util.List;

public class IndustryMultiSelectActivity extends ExpandableListMultiSelectActivity
{

	private int[] industryIds;
	long[] professionIds;
	boolean isShowSelect;
	boolean isFromResume;

	@Override
	public void initView()
	{
		super.initView();
		selectContainer.setVisibility(View.GONE);
		promptText = getString(R.string.message_industry_select);
		extraButton = (Button) findViewById(R.id.btnNext);
		extraButton.setVisibility(View.VISIBLE);
		extraButton.setOnClickListener(new IndustryConfirmListener(this));
		titleInfoView.setVisibility(View.VISIBLE);
		titleInfoView.setText(R.string.industry_select_titleinfo);
	}

	public void onSelectionCleared()
	{
	}

	@Override
	public void onData(List items)
	{
		// The base finish button is hidden whenever data arrives, so confirmation goes only
		// through extraButton.
		finishButton.setVisibility(View.GONE);
	}

	@Override
	public void onFinishSelect()
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_OK){
			// Passes RESULT_OK upward without the child's intent; code 120 below forwards its
			// data.
			setResult(RESULT_OK);
			finish();
		}
		if(resultCode == 120){
			setResult(resultCode, data);
			finish();
		}
		// A cancel from request 100 still returns profession ids, which are stored so the choice
		// survives going back.
		if(100 == requestCode && resultCode == RESULT_CANCELED){
			professionIds = data.getLongArrayExtra("profession_id");
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		items = IndustryManager.getIndustryList(this);
		adapter = new IndustrySelectAdapter(this, items);
		Intent intent = getIntent();
		isFromResume = intent.getBooleanExtra("isFromResume", false);
		isShowSelect = intent.getBooleanExtra("is_show_select", false);
		if(isShowSelect){
			industryIds = intent.getIntArrayExtra("industry_id");
			professionIds = intent.getLongArrayExtra("profession_id");
			// Items are appended directly to the list getCheckedChildren returns, so the adapter's
			// checked state is set before any view exists.
			List list = adapter.getCheckedChildren();
			if(industryIds != null){
				for (int j = 0; j < industryIds.length; j++)
				{
					Item item = IndustryManager.getIndustryById(industryIds[j], this);
					list.add(item);
				}
			}

		}
		initView();
		onSelectionCleared();
	}

	@Override
	public void onBackPressed()
	{
		// Clears the static selection held by PositionTypeMultiSelectActivity before leaving, so
		// it does not carry over to the next open.
		PositionTypeMultiSelectActivity.clearSelected();
		super.onBackPressed();
	}
}
