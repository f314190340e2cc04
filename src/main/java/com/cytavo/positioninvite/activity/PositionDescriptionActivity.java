/*
 * Shows one position's details and the actions the user may take on it. The position and the
 * operate mode come from the hosting PositionInfoActivity through getPosition and getOperate, and
 * subclasses override both to supply their own. onCreate sets the layout and collapses the action
 * bar to zero height. It then fills the views with updateViews, unless isInlineMode says the data
 * will arrive later. Button taps go through onClick to the apply task, the invite task or the
 * ignore-reason dialog.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cytavo.animation.SlideUpAnimation;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.util.CityCache;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.SalaryManager;

import java.text.SimpleDateFormat;

public class PositionDescriptionActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the ignore, accept and apply buttons. onCreate forces its height to 0, and
	 * animateOperateBar animates it.
	 */
	private View operateParent;
	private View rootView;

	/**
	 * Builds a SlideUpAnimation on operateParent whose last argument is the tabbar_height
	 * dimension in pixels, and sets it to run for 1000 ms. The animation is started on rootView,
	 * not on operateParent.
	 */
	void animateOperateBar() {
		Animation revealAnimation = new SlideUpAnimation(operateParent,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getResources()
						.getDimension(R.dimen.tabbar_height));

		revealAnimation.setDuration(1000);

		rootView.startAnimation(revealAnimation);
	}

	private void applyPosition() {
		new ApplyPositionTask(this, getPosition().getId()).execute();
	}

	private void acceptInvite() {
		new InviteOperationTask(this, getPosition()).execute();
	}

	private void showIgnoreDialog() {
		IgnoreReasonDialog dialog = new IgnoreReasonDialog(this, 1);
		dialog.setListener(new PositionActionListener(this));
		dialog.show();
	}

	protected void updateViews(boolean animation) {
		Position position = getPosition();

		View ignoreButton = findViewById(R.id.ignore);
		View acceptButton = findViewById(R.id.accept);
		View applyButton = findViewById(R.id.apply);

		TextView statusView = (TextView) findViewById(R.id.message2);

		// Every action view starts hidden, so only the branch taken below reveals any of them. The
		// bar itself is shown here and hidden again only for operate values other than 1 and 2.
		ignoreButton.setVisibility(View.GONE);
		acceptButton.setVisibility(View.GONE);
		applyButton.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);

		operateParent.setVisibility(View.VISIBLE);

		int operate = getOperate();

		// operate 1: accept or ignore the invite, 2: apply, 3: no operation
		if (operate != 3
				&& position.getState() <= 1
				&& !position.isExpired()) {
			// This point is reached only when operate is not 3, the state is at most 1 and the
			// position has not expired. Any other case shows the progress message instead. Here, 1
			// offers ignore and accept, 2 offers apply, and anything else, such as the default 0,
			// hides the whole bar.
			if (operate == 1) {
				applyButton.setVisibility(View.GONE);
				if (!position.isExpired()) {
					ignoreButton.setVisibility(View.VISIBLE);
					acceptButton.setVisibility(View.VISIBLE);

					ignoreButton.setOnClickListener(this);
					acceptButton.setOnClickListener(this);
				}
			} else if (operate == 2) {
				if (!position.isExpired()) {
					applyButton.setVisibility(View.VISIBLE);
					applyButton.setOnClickListener(this);
				}
			} else {
				operateParent.setVisibility(View.GONE);
			}
		} else {
			statusView.setText(position.getProgressMsg());
			statusView.setVisibility(View.VISIBLE);
		}

		// Creates a new Handler bound to the current thread's looper and posts
		// PositionDescriptionRunnable once after 1000 ms. Each call to updateViews schedules
		// another run.
		new Handler().postDelayed(new PositionDescriptionRunnable(this), 1000);

		((TextView) findViewById(R.id.position_name)).setText(position
				.getName());
		((TextView) findViewById(R.id.work_type))
				.setText(position.getJobType() == 2 ? R.string.practice
						: R.string.full_time);

		String places = "";

		int[] workplaceIds = position.getWorkplace();

		if (workplaceIds != null && workplaceIds.length > 0) {
			String place;
			// Joins city names with a full-width comma. Ids [a,b] named X and Y give "X，Y". An id
			// without a name is skipped, except when it is the only id, which shows the fixed
			// nationwide label.
			for (int i = 0; i < workplaceIds.length; i++) {
				place = CityCache.getCityName(workplaceIds[i], this);
				if (TextUtils.isEmpty(place)) {
					if (workplaceIds.length == 1) {
						place = "全国";
					} else {
						continue;
					}
				}
				places = places + place;
				places = places + "，";
			}
			// Drops the trailing separator. places stays empty when no id in a multi-id list had a
			// city name.
			if (places.length() > 0) {
				places = places.substring(0, places.length() - 1);
			}
		}

		((TextView) findViewById(R.id.work_place)).setText(places);

		String salary = SalaryManager.getSalaryName(position.getSalary(),
				this);

		// An empty salary name, for an unknown or missing salary id, falls back to the negotiable
		// text.
		if (TextUtils.isEmpty(salary)) {
			salary = this.getString(R.string.negotiable);
		}

		((TextView) findViewById(R.id.salary)).setText(salary);

		String type = "";

		long[] professions = position.getProfessionType();

		if (professions != null && professions.length > 0) {
			// Separators go between entries by index. An unknown profession id adds empty text but
			// keeps its separator, so [A, unknown, C] gives "A，，C".
			for (int i = 0; i < professions.length; i++) {
				TreeNode node = ProfessionManager.getTypeById(
						professions[i], this);
				type = type + (node != null ? node.getName() : "");

				if (i < professions.length - 1) {
					type = type + "，";
				}
			}
		}

		// "-" appears only when the result is empty, for example with no ids or a single unknown
		// id.
		if (TextUtils.isEmpty(type)) {
			type = "-";
		}

		((TextView) findViewById(R.id.category)).setText(type);

		((TextView) findViewById(R.id.number)).setText(position.getRecruitNum() <= 0 ? getString(R.string.certain_number_of)
				: String.valueOf(position.getRecruitNum()));

		String department = position.getDepartment();

		if (TextUtils.isEmpty(department)) {
			department = "-";
		}

		((TextView) findViewById(R.id.department)).setText(department);
		((TextView) findViewById(R.id.start_time))
				.setText(new SimpleDateFormat("yyyy-MM-dd").format(position
						.getCreateTime()));
		((TextView) findViewById(R.id.end_time))
				.setText(new SimpleDateFormat("yyyy-MM-dd").format(position
						.getEndTime()));
		((TextView) findViewById(R.id.requirements)).setText(position
				.getRequirements());
	}

	/**
	 * Returns false, so onCreate fills the views at once. A subclass that returns true must call
	 * updateViews itself once its data is ready.
	 */
	protected boolean isInlineMode() {
		return false;
	}

	/**
	 * Casts the parent to PositionInfoActivity and reads its field. Unless this method is
	 * overridden, the activity works only when hosted there.
	 */
	public Position getPosition() {
		return ((PositionInfoActivity) getParent()).position;
	}

	public int getOperate() {
		return ((PositionInfoActivity) getParent()).operate;
	}

	protected int getLayoutId() {
		return R.layout.layout_position_description;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ignore:
			showIgnoreDialog();
			break;
		case R.id.accept:
			acceptInvite();
			break;
		case R.id.apply:
			applyPosition();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(getLayoutId());

		rootView = findViewById(R.id.root);
		operateParent = findViewById(R.id.operate_parent);

		// Height is forced to 0 before updateViews, so the action bar always starts collapsed
		// whatever the layout says.
		ViewGroup.LayoutParams params = operateParent.getLayoutParams();
		params.height = 0;

		operateParent.setLayoutParams(params);

		if (!isInlineMode()) {
			updateViews(true);
		}
	}
}
