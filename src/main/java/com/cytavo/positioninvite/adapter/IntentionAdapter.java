/*
 * Lists intention pairs from a long[][], where element 0 of each pair is an industry id and
 * element 1 is a profession id. Each row shows the industry name and the profession name joined by
 * " · ", plus a delete icon. That icon gets an IntentionDeleteListener bound to the row's
 * position, and the listener replaces the intentions array. getIntentions therefore returns the
 * array as it stands after any deletions.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.ProfessionManager;

public class IntentionAdapter extends BaseAdapter {
	Context		context;
	long[][]	intentions;

	public IntentionAdapter(Context context, long[][] intentions) {
		this.context = context;
		this.intentions = intentions;
	}

	public long[][] getIntentions() {
		return intentions;
	}

	@Override
	public int getCount() {
		return intentions.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position_intention, null);
		}
		// Each entry must have at least two elements; getView reads indexes 0 and 1.
		long[] intention = intentions[position];

		TextView text = (TextView) convertView.findViewById(R.id.txtPositionIntention);
		// The industry id is cast to int, which drops any high bits of the stored long.
		String industryName = IndustryManager.getIndustryNameById((int) intention[0], context);
		TreeNode profession = ProfessionManager.getTypeById(intention[1], context);
		// Text is set only when the profession lookup returns a node; otherwise it is cleared.
		if (profession != null) {
			text.setText(industryName + " · " + profession.getName());
		} else {
			text.setText("");
		}

		((ImageView) convertView.findViewById(R.id.imgDeleteItem)).setOnClickListener(new IntentionDeleteListener(this, position));
		return convertView;
	}
}
