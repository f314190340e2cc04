/*
 * Extends the invite list with a multi-select mode, company portraits and visible invitation
 * dates. Selections are kept in a separate list matched with equals, and removeItem and clear keep
 * that list in step with the item list. Each bound portrait view is remembered, so pauseImages and
 * resumeImages can stop or start loading on all of them at once. getView sets the checkbox,
 * portrait and title colour, then passes the same row to the base getView, which fills in the
 * title, company and time.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 邀请列表适配器
 *
 */
public class InviteSelectAdapter extends InviteBaseAdapter {

	private List selectedItems = new ArrayList();
	private boolean selectionMode = false;
	// 此adapter展示的图片portrait
	private List portraitViews = new ArrayList(10);
	/**
	 * Passed to each portrait as its load group.
	 */
	private String avatarUrl;
	
	 public InviteSelectAdapter(Context context, String avatarUrl) {
		super(context);
		this.avatarUrl = avatarUrl;
	}
	
	@Override
	protected long getItemTime(Invite item) {
		Invitation invitation = item.getInvitation();
		// An invite with no invitation gets time 0, which the base getView still formats.
		return invitation == null ? 0 : invitation.getInvitationTime();
	}

	/**
	 * Find item by {@code id} and {@code type} and remove it from the list.
	 *
	 * @param id
	 * @param type
	 * @return found invite, or {@code null}
	 */
	public Invite takeItem(String id, int type) {
		// find first
		int index = -1;
		// Linear scan where the first match wins, using the same matching rule as findAndMarkRead.
		for (int i = 0; i < items.size(); i++) {
			Invite item = (Invite) items.get(i);
			if (!TextUtils.equals(item.getId(), id) || item.getType() != type) continue;
			index = i;
			break;
		}
		Invite item = null;
		// When nothing matches, null is returned and the list is left unchanged.
		if (index > -1) {
			item = (Invite) items.get(index);
			items.remove(index);
		}
		return item;
	}

	public void setSelectionMode(boolean selectionMode) {
		// Does not redraw; the caller must call notifyDataSetChanged.
		this.selectionMode = selectionMode;
	}

	@Override
	protected boolean showTime() {
		return true;
	}

	public void clear() {
		selectedItems.clear();
		// Loading must be stopped before the references are dropped, because after the clear
		// pauseImages can no longer reach these views.
		pauseImages();
		portraitViews.clear();
		super.clear();
	}

	public void addSelected(Invite item) {
		selectedItems.add(item);
	}

	public void pauseImages() {
		for (Iterator iterator = portraitViews.iterator(); iterator.hasNext(); ) {
			AsyncImageView v = (AsyncImageView) iterator.next();
			v.stopLoading();
		}
	}

	public void removeSelected(Invite item) {
		selectedItems.remove(item);
	}

	public void resumeImages() {
		for (Iterator iterator = portraitViews.iterator(); iterator.hasNext(); ) {
			AsyncImageView v = (AsyncImageView) iterator.next();
			v.startLoading();
		}
	}

	@Override
	public void removeItem(Invite item) {
		// Removing the item from the selection too keeps a deleted item out of getSelectedItems.
		selectedItems.remove(item);
		super.removeItem(item);
	}

	public boolean isSelected(Invite item) {
		return selectedItems.contains(item);
	}

	public Invite[] getSelectedItems() {
		// The array has exactly the selection's size and keeps the order in which items were
		// added.
		Invite[] selectedItemsArray = new Invite[selectedItems.size()];
		selectedItems.toArray(selectedItemsArray);
		return selectedItemsArray;
	}

	public void clearSelected() {
		selectedItems.clear();
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base getItem returns the Invite itself.
		Invite item = (Invite) getItem(position);

		if (convertView == null) {
			convertView = inflateLayout(R.layout.item_invite);
		}

		// 复选框
		View chk = convertView.findViewById(R.id.chk);

		if (selectionMode) {
			chk.setVisibility(View.VISIBLE);
			// The checkbox's selected state mirrors whether the item is in selectedItems.
			chk.setSelected(selectedItems.contains(item));
		} else {
			chk.setVisibility(View.GONE);
		}
		
		// portrait
		AsyncImageView v = (AsyncImageView)convertView.findViewById(R.id.portrait); // 头像
		v.setLoadGroup(avatarUrl);
		Company company = item.getCompany();
		// A missing company passes a null URL.
		v.setImageUrl(company == null ? null : company.getCompanyImageUrl()); // 头像
		if (!portraitViews.contains(v)) {
			portraitViews.add(v);
		}
		// The default icon is set per type after the URL, before loading starts. Other types keep
		// whatever image the view already shows.
		switch (item.getType()) {
			case 1:
				v.setImageResource(R.drawable.icon_position); // 默认图标
				break;
			case 2:
				v.setImageResource(R.drawable.icon_seminar); // 默认图标
				break;
			case 3:
				v.setImageResource(R.drawable.icon_project); // 默认图标
				break;
			default:
				break;
		}
		// Loading starts only after the placeholder is in place.
		v.startLoading();

		// title
		((TextView) convertView.findViewById(R.id.position)).setTextColor(item.isReaded() ? -5000269 : -10066330);

		// convertView is not null here, so the base getView does not inflate item_position. It
		// fills the title, company and time views in this item_invite row, so that layout must
		// contain those ids.
		return super.getView(position, convertView, parent);
	}
}
