/*
 * Single-choice industry picker. onCreate loads the industries into a ProfessionExpandableAdapter,
 * builds the views, then restoreSelection marks the child whose name equals oldValue.
 * restoreSelection needs initView to have run first, because it touches listView. onCompleted
 * returns the selected child with result code 102 under the your_city_data key.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.ProfessionExpandableAdapter;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.StringUtil;

import java.util.List;

public class IndustrySingleSelectActivity extends ExpandableListSingleSelectActivity
{

	public void restoreSelection()
	{
		// A blank oldValue means nothing is preselected and the adapter is left untouched.
		if(!StringUtil.isBlank(oldValue)){
			int groupCount = items.size();
			for (int groupId = 0; groupId < groupCount; groupId++)
			{
				Item item = (Item) items.get(groupId);
				List children = item.getChildren();
				int childCount = children.size();
				for (int childId = 0; childId < childCount; childId++)
				{
					Item child = (Item) children.get(childId);
					if(oldValue.equals(child.getName())){
						adapter.setSelectionQuietly(groupId, childId);
						listView.setSelectedChild(groupId, childId, true);
						// The break leaves only the inner loop, so later groups are still scanned;
						// a name found in two groups ends up selecting the later match.
						break;
					}
				}
			}
			// The selection was set quietly, so one refresh here redraws the checked state.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCompleted()
	{
		Item selectChild = (Item) adapter.getSelectedItem();
		Intent retData = new Intent();
		retData.putExtra("your_city_data", selectChild);
		setResult(102, retData);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		items = IndustryManager.getIndustryList(this);
		adapter = new ProfessionExpandableAdapter(this, items);
		initView();
		restoreSelection();
		titleView.setText(R.string.reg_industry);
	}
}
