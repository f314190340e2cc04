/*
 * Lets the user pick up to five preferred positions and returns their ids. initViews builds one
 * holder per row and attaches the edit, back and long-click listeners. Chooser results arrive in
 * onActivityResult, where they are deduplicated by name, bound to the requested row and then
 * compacted upward by refreshSelections. Back goes through exitEditMode, which either leaves edit
 * mode or returns the collected ids as a long array and finishes.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Shows at most five position rows, keyed by their layout id, chosen in CasCadeMulSelectActivity.
 * selectedByName maps each name to its node; selectedIds holds the node ids and their children's.
 */
public class JobPositionPriorityActivity extends BaseActivity {
	/**
	 * Order matters: index i is the row's position given to its holder, and refreshSelections
	 * fills rows in this order.
	 */
	private static final int[] ROW_IDS = { R.id.priorityRow1, R.id.priorityRow2, R.id.priorityRow3,
			R.id.priorityRow4, R.id.priorityRow5 };

	final String tag = "JobPositionPriority";
	boolean editing = false;
	/** -1: student or office worker follows the temp user's education; 1: student. */
	int profile;
	Button editButton;
	Button backButton;
	/**
	 * Created once in initViews. initViews itself attaches only long-click listeners to the rows.
	 */
	View.OnClickListener addItemListener;
	Map<Integer, PriorityItemHolder> rowsById = new HashMap<Integer, PriorityItemHolder>();
	Map<String, TreeNode> selectedByName = new HashMap<String, TreeNode>();
	/**
	 * A LinkedHashSet keeps insertion order and drops repeats, so an id added twice is returned
	 * once. For example, node 7 with children 8 and 9 adds 7, 8, 9.
	 */
	Collection<Long> selectedIds = new LinkedHashSet<Long>();

	private void initViews() {
		setContentView(R.layout.layout_job_position_priority);
		editButton = (Button) findViewById(R.id.buttonEdit);
		editButton.setOnClickListener(new PriorityEditToggleListener(this));
		backButton = (Button) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new PrioritySaveListener(this));
		addItemListener = new PriorityItemClickListener(this);
		PriorityItemLongClickListener longClickListener = new PriorityItemLongClickListener(this);
		for (int i = 0; i < ROW_IDS.length; i++) {
			RelativeLayout row = (RelativeLayout) findViewById(ROW_IDS[i]);
			// Each holder gets its row view, checkbox, label and zero-based index.
			rowsById.put(ROW_IDS[i], new PriorityItemHolder(this, row,
					(CheckBox) row.findViewById(R.id.priorityCheck),
					(TextView) row.findViewById(R.id.priorityText), i));
			row.setOnLongClickListener(longClickListener);
		}
	}

	/**
	 * Compacts the rows: bound nodes are collected and cleared, then rebound from the first row.
	 */
	void refreshSelections() {
		List<TreeNode> selected = new ArrayList<TreeNode>();
		// Example: rows 1 and 3 are bound and row 2 is empty. a and c are collected and cleared,
		// then a rebinds to row 1 and c to row 2, leaving rows 3 to 5 empty.
		for (int id : ROW_IDS) {
			PriorityItemHolder holder = rowsById.get(id);
			if (holder.getItem() != null) {
				selected.add(holder.getItem());
				holder.clearToAddState();
			}
		}
		for (int i = 0; i < selected.size(); i++) {
			rowsById.get(ROW_IDS[i]).bind(selected.get(i));
		}
	}

	/**
	 * While editing, this hides the checkboxes and restores the button looks. Otherwise it returns
	 * the selected ids under "your_data" and finishes, so back also saves.
	 */
	void exitEditMode() {
		if (editing) {
			for (PriorityItemHolder holder : rowsById.values()) {
				holder.hideCheckBox();
			}
			editButton.setBackgroundResource(R.drawable.btn_edit_selector);
			editButton.setText(R.string.edit);
			backButton.setBackgroundResource(R.drawable.btn_back_selector);
			backButton.setText(R.string.back);
			editing = false;
		} else {
			// Copies the set into a primitive array in insertion order, because the Intent extra
			// is a long[].
			long[] ids = new long[selectedIds.size()];
			int i = 0;
			for (Long id : selectedIds) {
				ids[i++] = id;
			}
			setResult(RESULT_OK, new Intent().putExtra("your_data", ids));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 comes from CasCadeMulSelectActivity, with the row's layout id as text. A position
		// whose name is already selected is not added again.
		if (resultCode == 101) {
			TreeNode node = (TreeNode) data.getSerializableExtra("transmit_key");
			String value = data.getStringExtra(CasCadeMulSelectActivity.VALUE_KEY);
			// The name is the duplicate key, so two nodes with the same name but different ids
			// count as one.
			if (node != null && !selectedByName.containsKey(node.getName())) {
				selectedByName.put(node.getName(), node);
				selectedIds.add(node.getId());
				for (Object child : node.getChildren()) {
					selectedIds.add(((TreeNode) child).getId());
				}
				// The row named by the chooser gets the node first; the refresh below may move it
				// up to close any gap.
				rowsById.get(Integer.parseInt(value)).bind(node);
			}
			// Runs even for a null or duplicate node, in which case it only recompacts the
			// existing rows.
			refreshSelections();
		}
		// Any other result code passes straight to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// In edit mode the first back press only leaves edit mode; a second press returns the ids
		// and finishes.
		exitEditMode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is used when the starting intent carries no profile extra.
		profile = getIntent().getIntExtra("profile", -1);
		initViews();
	}
}
