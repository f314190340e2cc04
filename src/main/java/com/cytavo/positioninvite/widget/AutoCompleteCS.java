/*
 * Auto-complete text field that suggests school or company names, chosen by the static searchType
 * that every instance shares. setSearchType stores the type, sets the matching hint and rebuilds
 * the adapter from SchoolCompanyManager. The constructor also builds an adapter from whatever type
 * is already set, so before any type is chosen the list is empty. Suggestions are filtered after
 * one typed character, but the drop-down only appears once enableDropDown has been called.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleAdapter;

import com.cytavo.positioninvite.R;
import com.cytavo.util.SchoolCompanyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCompleteCS extends AutoCompleteTextView {
	private Context context;
	int selectedIndex = 0;
	boolean canShowDropDown = true;
	boolean dropDownReady = false;
	PromptListener promptSource;

	public static int TYPE_SCHOOL = 0;
	public static int TYPE_COMPANY = 1;
	public static int searchType = -1;

	public AutoCompleteCS(Context context, AttributeSet attr) {
		super(context, attr);

		initTextWatcher();
		this.context = context;
		// context must be assigned before this call because createAdapter passes it to
		// SchoolCompanyManager and to SimpleAdapter.
		setAdapter(createAdapter());
		setThreshold(1);

		setOnItemClickListener(new ItemClickHandler(this));
	}

	private void initTextWatcher() {
		addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Each name becomes one row map whose text key is bound to the item TextView, and a type other
	 * than school or company yields zero rows.
	 */
	public SimpleAdapter createAdapter() {
		String[] names = new String[0];
		if (searchType != -1) {
			if (searchType == TYPE_SCHOOL) {
				List<String> list = SchoolCompanyManager.getSchools(context);
				names = new String[list.size()];
				list.toArray(names);
			} else if (searchType == TYPE_COMPANY) {
				List<String> list = SchoolCompanyManager.getCompanies(context);
				names = new String[list.size()];
				list.toArray(names);
			}

		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (String s : names) {

			Map<String, Object> row = new HashMap<String, Object>();
			row.put("searcherPromptItemText", s);
			row.put("searcherPromptItemCount", "");

			data.add(row);
		}

		return new SimpleAdapter(context, data, R.layout.item_searcher_prompt_view, new String[] {
				"searcherPromptItemText", "searcherPromptItemCount" }, new int[] {
				R.id.searcherPromptItemTextView });
	}

	public void setSearchType(int type) {
		searchType = type;
		int hint = -1;
		if (type == TYPE_COMPANY) {
			hint = R.string.Auto_Hint_Company;
		} else if (type == TYPE_SCHOOL) {
			hint = R.string.Auto_Hint_School;
		}

		if (hint != -1) {
			setHint(hint);
		}
		setAdapter(createAdapter());

	}

	public void enableDropDown() {
		dropDownReady = true;
	}

	@Override
	public void dismissDropDown() {
		super.dismissDropDown();

	}

	@Override
	public void showDropDown() {
		// dropDownReady starts false and only enableDropDown sets it, so filter results stay
		// hidden until then.
		if (canShowDropDown && dropDownReady) {
			super.showDropDown();
		}
	}
}
