/*
 * Hosts a three-tab screen for one position: its description, its company's introduction and the
 * company's other positions. Each tab runs as a child activity. If the intent carries
 * refresh=false, the tabs are built at once from the position in the intent. Otherwise
 * PositionInfoTask runs behind a tappable loading message, and setPosition stores a position and
 * builds the tabs. Child activities read position and operate straight from this class's fields,
 * so those must be set before setupTabs. Changing tabs swaps the tab strip background and logs
 * statistics according to fromSource.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.statistics.Statistics;
import com.cytavo.positioninvite.widget.SubTabIndicator;

import java.util.HashMap;
import java.util.Map;

public class PositionInfoActivity extends BaseActivityGroup implements
		View.OnClickListener, TabHost.OnTabChangeListener {
	private TabHost tabHost;
	private TabWidget tabWidget;

	TextView messageView;
	View loadingView;

	Position position;
	boolean messageLocked = false;
	boolean loadStarted = false;
	int operate = 0;
	/**
	 * Tag of the tab selected after setup. The current_tab extra replaces it when present.
	 */
	private String currentTab = TAG_POSITION_DESCRIPTION;

	AsyncTask loadTask;
	private static final String TAG_POSITION_DESCRIPTION = "position_description";
	private static final String TAG_COMPANY_INTRO = "company_introduction";
	private static final String TAG_ALL_POSITION = "all_position";

	/**
	 * Taken from the from extra. Only 1 and 2 produce statistics events in onTabChanged.
	 */
	int fromSource = 0;

	private void setupTabs() {
		messageView.setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) findViewById(R.id.tabhost_parent);
		((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_position_info_content, parent);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Setup with the local activity manager is required before adding tabs whose content is an
		// Intent.
		tabHost.setup(getLocalActivityManager());

		// The listener is set before the first addTab, which selects that tab and can fire
		// onTabChanged, so tabWidget must already be assigned.
		tabHost.setOnTabChangedListener(this);

		TabHost.TabSpec descriptionSpec = tabHost
				.newTabSpec(TAG_POSITION_DESCRIPTION)
				.setIndicator(
						new SubTabIndicator(this, R.string.position_description))
				.setContent(
						new Intent(this, PositionDescriptionActivity.class));
		tabHost.addTab(descriptionSpec);

		TabHost.TabSpec companySpec = tabHost
				.newTabSpec(TAG_COMPANY_INTRO)
				.setIndicator(
						new SubTabIndicator(this, R.string.company_instroduce))
				.setContent(
						new Intent(this, CompanyIntroductionActivity.class));

		tabHost.addTab(companySpec);

		// The count comes from the company's position count. It is 0 when there is no company or
		// the count is negative, so -1 shows as "(0)" after the label.
		int count = 0;

		Company company = position.getCompany();

		if (company != null) {
			count = company.getPositionNum();
		}

		if (count < 0) {
			count = 0;
		}

		TabHost.TabSpec allPositionSpec = tabHost
				.newTabSpec(TAG_ALL_POSITION)
				.setIndicator(
						new SubTabIndicator(this, getString(R.string.other_position)
								+ "(" + String.valueOf(count) + ")"))
				.setContent(new Intent(this, AllPositionActivity.class));

		tabHost.addTab(allPositionSpec);

		// A tag that matches no tab leaves the tab that the first addTab selected.
		tabHost.setCurrentTabByTag(currentTab);
	}

	final void setPosition(Position position) {
		this.position = position;
		setupTabs();
	}

	/**
	 * loadStarted guards this so repeated taps launch at most one PositionInfoTask.
	 */
	private void startLoading() {
		if (!loadStarted) {
            loadStarted = true;
            messageView.setText(R.string.message_loading);
            messageView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadTask = new PositionInfoTask(this).execute();
		}
	}
	
	@Override
	public void finish() {
		// cancel(true) asks the task to stop, interrupting its thread if it is running, before the
		// activity closes.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message:
			if (!messageLocked) {
				startLoading();
			}
			
			break;
		case R.id.back:
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_position_info);

        // Assumes extras exist. With refresh=false the tabs are built directly from this position
        // extra.
        Bundle bundle = getIntent().getExtras();
		position = (Position) bundle.getSerializable("position");
		operate = getIntent().getIntExtra("operate", 0);

		if (bundle.containsKey("current_tab")) {
			currentTab = bundle.getString("current_tab");
		} else {
			currentTab = PositionInfoActivity.TAG_POSITION_DESCRIPTION;
		}
		
		if (bundle.containsKey("from")) {
			fromSource = bundle.getInt("from");
		}

		String title = "";

		if (bundle.containsKey("title")) {
			title = bundle.getString("title");
		}

		((TextView) findViewById(R.id.title)).setText(title);

		// Defaults to true, so a caller must pass false to skip the load task.
		boolean refresh = bundle.getBoolean("refresh", true);
		
		messageView = (TextView) findViewById(R.id.message);
		messageView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);

	    findViewById(R.id.back).setOnClickListener(this);
		loadStarted = false;

		if (refresh) {
            messageLocked = false;
            messageView.setOnClickListener(this);
            startLoading();
        } else {
            // Taps on the message are ignored here, and this branch attaches no listener to it.
            messageLocked = true;
            setupTabs();
		}		
	}

	@Override
	public void onTabChanged(String tabId) {
		int resId;

		if (TAG_COMPANY_INTRO.equals(tabId)) {
			resId = R.drawable.tab_company_info;
			// 统计
			Map<String, String> value = new HashMap<String, String>();
			
			// Only fromSource 1 or 2 logs an event, each as a single-entry map.
			if (1 == fromSource) {
				value.put("1-2", "1-2-1-B-3");
				Statistics.getInstance().logEvent12(value);
				
			} else if (2 == fromSource) {
				value.put("1-3", "1-3-B-3");
				Statistics.getInstance().logEvent13(value);
			}
			
			
		} else if (TAG_ALL_POSITION.equals(tabId)) {
			resId = R.drawable.tab_all_positions;
			// 统计
			Map<String, String> value = new HashMap<String, String>();
			
			if (1 == fromSource) {
				value.put("1-2", "1-2-1-1-B-3");
				Statistics.getInstance().logEvent12(value);
				
			} else if (2 == fromSource) {
				value.put("1-3", "1-3-B-4");
				Statistics.getInstance().logEvent13(value);
			}
			
		} else {
			resId = R.drawable.tab_position_info;
		}

		tabWidget.setBackgroundResource(resId);
	}
}
