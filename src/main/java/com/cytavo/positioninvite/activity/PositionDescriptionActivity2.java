/*
 * Runs the description screen as a standalone activity instead of a tab. The position and operate
 * come from the launching intent rather than from a parent activity. Because isInlineMode returns
 * true, the parent onCreate does not draw them. Instead onCreate starts PositionDescriptionTask
 * behind a loading message. Tapping that message starts loading again only while messageLocked is
 * false and no load has begun, and finish cancels any running task.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Position;

public class PositionDescriptionActivity2 extends PositionDescriptionActivity {
	private View contentParent;
	TextView messageView;
	View loadingView;

	Position position;
	private int operate;
	boolean messageLocked = false;
	boolean loadStarted = false;

	private AsyncTask loadTask;

	/**
	 * loadStarted guards this so repeated taps launch at most one PositionDescriptionTask. The
	 * task handle is kept so finish can cancel it.
	 */
	private void startLoading() {
		if (!loadStarted) {
            loadStarted = true;
            messageView.setText(R.string.message_loading);
            messageView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadTask = new PositionDescriptionTask(this).execute();
		}
	}

	@Override
	protected void updateViews(boolean animation) {
		// Hides the loading message and reveals the content before the shared fill-in logic runs.
		messageView.setVisibility(View.GONE);
		contentParent.setVisibility(View.VISIBLE);
		super.updateViews(animation);
	}

	@Override
	protected boolean isInlineMode() {
		return true;
	}

	@Override
	public Position getPosition() {
		return position;
	}
	
	@Override
	public int getOperate() {
		return operate;
	}

	@Override
	protected int getLayoutId() {
        return R.layout.layout_position_description2;
    }
	
	@Override
	public void finish() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.message) {
			 if (!messageLocked) {
				 startLoading();
			 }
		} else {
			super.onClick(v);
		}
	}
	
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Extras are read before super.onCreate so the overridden getters already hold the data.
    	// operate defaults to 0, which updateViews treats as having no action and so hides the
    	// bar.
    	position = (Position) getIntent().getSerializableExtra("position");
    	operate = getIntent().getIntExtra("operate", 0);

		super.onCreate(savedInstanceState);
		
	    findViewById(R.id.back).setOnClickListener(this);
		contentParent = findViewById(R.id.content_parent);
		contentParent.setVisibility(View.GONE);
	    messageView = (TextView) findViewById(R.id.message);
	    messageView.setVisibility(View.GONE);
	    loadingView = findViewById(R.id.loading);
	    loadingView.setVisibility(View.GONE);
	    messageLocked = false;
        messageView.setOnClickListener(this);
        startLoading();
	}
}
