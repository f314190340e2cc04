/*
 * Handles taps in the industry list. The tapped item is marked and the list redrawn. An item with
 * children then opens a nested IndustryListActivity with request code 101, while a leaf becomes
 * the final selection and reveals the finish button.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.positioninvite.model.Item;
import com.cytavo.util.IndustryManager;

class IndustryItemClickListener implements AdapterView.OnItemClickListener {

	final IndustryListActivity activity;

	IndustryItemClickListener(IndustryListActivity act) {
		activity = act;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Item selected = (Item) activity.industries.get(position);
		long selectedId = selected.getId();
		activity.adapter.setSelectedId(selectedId);
		activity.adapter.notifyDataSetChanged();
		if (((Item) activity.industries.get(position)).hasChildren()) {
			Intent intent = new Intent(activity, IndustryListActivity.class);
			// The children reach the nested screen through the static
			// IndustryManager.industryCache rather than the intent; a leaf tap clears it.
			IndustryManager.industryCache = selected.getChildren();
			intent.putExtra(IndustryListActivity.IS_FROM_SELF_KEY, true);
			intent.putExtra(IndustryListActivity.VALUE_FOR_KEY,
					activity.valueFor);
			activity.startActivityForResult(intent, 101);
		} else {
			activity.adapter.selectPosition(position);
			activity.finishButton.setVisibility(View.VISIBLE);
			activity.adapter.setSelected(selected);
			IndustryManager.industryCache = null;
		}
	}

}
