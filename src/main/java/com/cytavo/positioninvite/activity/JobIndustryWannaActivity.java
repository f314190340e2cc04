/*
 * Keeps up to five desired industries in five fixed rows and returns their ids. onCreate reads
 * old_data, a comma-separated list of names, and restoreSelection maps those names to Items,
 * binding them to rows in order. A pick arrives from IndustryListActivity with code 110, carrying
 * the target row's id as valueFor. The Item is stored in selectedIndustries by name, bound to that
 * row, and refreshRows then packs the filled rows to the top. saveAndReturn sends the ids back
 * with RESULT_OK, and both the back button and the back key go through toggleEditing.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JobIndustryWannaActivity extends BaseActivity
{

	Button backButton;
	IndustryRowClickListener rowClickListener;
	private IndustryItemLongClickListener rowLongClickListener;
	/**
	 * Keyed by row layout id; initViews fills exactly five entries, one per row.
	 */
	HashMap<Integer, IndustryItemHolder> rows;
	Button editButton;
	/**
	 * Keyed by industry name, so a second pick of the same name is rejected.
	 */
	HashMap selectedIndustries;
	public String oldData = "";
	boolean editing = false;

	private void initViews()
	{
		setContentView(R.layout.layout_job_industry_wanna);
		editButton = (Button) findViewById(R.id.buttonEdit);
		editButton.setOnClickListener(new IndustryEditToggleListener(this));
		backButton = (Button) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new IndustrySaveListener(this));
		rowClickListener = new IndustryRowClickListener(this);
		rowLongClickListener = new IndustryItemLongClickListener(this);
		rows = new HashMap();
		IndustryItemHolder item = new IndustryItemHolder(this, R.id.relativeLayout1, R.id.checkBox1, R.id.textViewIn1, 0);
		rows.put(R.id.relativeLayout1, item);
		item = new IndustryItemHolder(this, R.id.relativeLayout2, R.id.checkBox2, R.id.textViewIn2, 1);
		rows.put(R.id.relativeLayout2, item);
		item = new IndustryItemHolder(this, R.id.relativeLayout3, R.id.checkBox3, R.id.textViewIn3, 2);
		rows.put(R.id.relativeLayout3, item);
		item = new IndustryItemHolder(this, R.id.relativeLayout4, R.id.checkBox4, R.id.textViewIn4, 3);
		rows.put(R.id.relativeLayout4, item);
		item = new IndustryItemHolder(this, R.id.relativeLayout5, R.id.checkBox5, R.id.textViewIn5, 4);
		rows.put(R.id.relativeLayout5, item);
		// Every row gets the same long-click listener; the listener finds the row from the view it
		// receives.
		for (int id : rows.keySet()) {
			findViewById(id).setOnLongClickListener(rowLongClickListener);
		}
	}

	public void toggleEditing()
	{
		// While editing, back only leaves edit mode by hiding the checkboxes and restoring the
		// button images; otherwise it saves and closes.
		if(editing){
			Set set = rows.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext())
			{
				Map.Entry e = (Map.Entry) it.next();
				IndustryItemHolder item = (IndustryItemHolder) e.getValue();
				item.hideCheckBox();
			}
			editButton.setBackgroundResource(R.drawable.btn_edit_selector);
			editButton.setText(null);
			backButton.setBackgroundResource(R.drawable.btn_back_selector);
			backButton.setText(null);
			editing = false;
		}else{
			saveAndReturn();
		}
	}

	/**
	 * The array holds each item's getId() in HashMap iteration order, not row order. An empty
	 * selection gives an empty array.
	 */
	public void saveAndReturn()
	{
		int[] ret = new int[selectedIndustries.size()];
		Set set = selectedIndustries.entrySet();
		Iterator it = set.iterator();
		int index = 0;
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry) it.next();
			Item item = (Item) e.getValue();
			ret[index++] = item.getId();
		}
		Intent data = new Intent();
		data.putExtra("your_data", ret);
		setResult(RESULT_OK, data);
		finish();
	}

	public void restoreSelection()
	{
		if(!StringUtil.isBlank(oldData)){
			List selected = new ArrayList();
			// Names with no matching industry are skipped rather than leaving a gap.
			String[] industrys = oldData.split(",");
			for (String industry : industrys)
			{
				Item item = IndustryManager.getIndustryByName(industry, this);
				if(item != null){
					selected.add(item);
				}
			}
			if(!selected.isEmpty()){
				int[] ids = {R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4, R.id.relativeLayout5};
				int count = selected.size();
				// The i-th matched name fills the i-th row; for example, "A,X,B" with X unknown
				// fills rows 1 and 2 with A and B.
				for (int i = 0; i < count; i++)
				{
					Item item = (Item) selected.get(i);
					selectedIndustries.put(item.getName(), item);
					IndustryItemHolder holder = (IndustryItemHolder) rows.get(ids[i]);
					holder.bind(item);
				}
			}
		}
	}

	public void refreshRows()
	{
		int[] ids = {R.id.relativeLayout1, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4, R.id.relativeLayout5};
		List selected = new ArrayList();
		int count = rows.size();
		for (int i = 0; i < count; i++)
		{
			IndustryItemHolder holder = (IndustryItemHolder) rows.get(ids[i]);
			Item item = holder.getItem();
			if(item != null){
				selected.add(item);
				// Each filled row is reset here and refilled below in row order, so rows holding
				// items in positions 1 and 3 end up in positions 1 and 2.
				holder.clearToAddState();
			}
		}
		count = selected.size();
		for (int i = 0; i < count; i++)
		{
			Item item = (Item) selected.get(i);
			IndustryItemHolder holder = (IndustryItemHolder) rows.get(ids[i]);
			holder.bind(item);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only code 110 is handled here; every other result goes straight to the superclass.
		if(resultCode == 110){
			String value = data.getStringExtra(IndustryListActivity.VALUE_FOR_KEY);
			Serializable obj = data.getSerializableExtra(IndustryListActivity.DATA_KEY);
			if(obj != null){
				Item selectItem = (Item) obj;
				if(!selectedIndustries.containsKey(selectItem.getName())){
					selectedIndustries.put(selectItem.getName(), selectItem);
					// valueFor holds the row's layout id as text, which parseInt turns back into
					// the key for rows.
					IndustryItemHolder holder = (IndustryItemHolder) rows.get(Integer.parseInt(value));
					holder.bind(selectItem);
				}
			}
			// Runs even when the pick was a duplicate or carried no item, so the rows stay packed.
			refreshRows();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// The back key saves through toggleEditing instead of the default finish, so leaving keeps
		// the current selection.
		toggleEditing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		selectedIndustries = new HashMap();
		Intent data = getIntent();
		oldData = data.getStringExtra("old_data");
		initViews();
		restoreSelection();
	}
}
