/*
 * Renders one interview card per Position in the inherited item list. Each card has text fields, a
 * date-state label, an HR portrait and five action buttons. Every button is tagged with the
 * Position's id and uses this adapter as its click handler. onClick looks that id up in the items
 * and passes the button and Position to the InterviewActionListener. Every portrait view bound is
 * remembered, so cancelImages and loadImages can stop or restart all their loading together.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.widget.AsyncImageView;
import com.cytavo.positioninvite.widget.EllipsizingTextView;
import com.cytavo.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InterviewAdapter extends ProgressAdapter implements View.OnClickListener {

    /**
     * Holds each distinct portrait view bound in getView; since rows are recycled, it grows with
     * the number of row views created, not with the number of items.
     */
    private List<AsyncImageView> imageViews = new ArrayList<AsyncImageView>(10);
    
    /**
     * May be null, in which case onClick ignores clicks.
     */
    private InterviewActionListener listener;

    public InterviewAdapter(InterviewActionListener listener) {
        super(0);
        this.listener = listener;
    }
    
    /**
     * Calls stopLoading on each remembered portrait; loadImages calls startLoading on the same
     * views.
     */
    public void cancelImages() {
        for (AsyncImageView portrait : imageViews) {
            portrait.stopLoading();
        }
    }

    public void loadImages() {
        for (AsyncImageView portrait : imageViews) {
            portrait.startLoading();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are cast to Position, so the inherited list must hold only Position objects.
        final Position invite = (Position) getItem(position);

        InviteCardHolder holder;
        // On a row's first use, the card is inflated and every child view is cached in an
        // InviteCardHolder set as the tag; recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) PositionInviteApplication.getInstance().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_interview, null);

            holder = new InviteCardHolder();
            holder.title = (TextView) convertView.findViewById(R.id.position);
            holder.time = (TextView) convertView.findViewById(R.id.positionTime);
            holder.company = (TextView) convertView.findViewById(R.id.company);
            holder.interviewTime = (TextView) convertView.findViewById(R.id.interviewTime);
            holder.timeState = (TextView) convertView.findViewById(R.id.timeState);
            holder.interviewAddress = (EllipsizingTextView) convertView.findViewById(R.id.interviewAddress);
            holder.hrName = (TextView) convertView.findViewById(R.id.hrName);
            holder.hrPhone = (TextView) convertView.findViewById(R.id.hrPhone);
            holder.portrait = (AsyncImageView) convertView.findViewById(R.id.hrImg);
            holder.icon = (ImageView) convertView.findViewById(R.id.isNew);
            holder.acceptButton = (Button) convertView.findViewById(R.id.accept);
            holder.rejectButton = (Button) convertView.findViewById(R.id.ignor);
            holder.phoneButton = (Button) convertView.findViewById(R.id.phone);
            holder.locateButton = (Button) convertView.findViewById(R.id.locate);
            holder.infoButton = (Button) convertView.findViewById(R.id.info);

            convertView.setTag(holder);
        } else {
            holder = (InviteCardHolder) convertView.getTag();
        }

        // 加载并显示HR头像
        holder.portrait.setImageUrl(invite.getInterview().getHrImageUrl());
        // The contains check keeps a recycled portrait view from being added twice.
        if (!imageViews.contains(holder.portrait)) {
            // 记录所有可见的ImageView
            imageViews.add(holder.portrait);
        }
        holder.portrait.startLoading();

        holder.title.setText(invite.getName());
        // Reset to VISIBLE on each bind because the last branch below may have hidden it on a
        // recycled row.
        holder.timeState.setVisibility(View.VISIBLE);
        // 判断面试是否已经结束
        if (invite.isExpired()) { // 已过期
            // Expired cards show the expired text instead of a creation date, and always show the
            // ended label in the hint color.
            holder.time.setText(R.string.already_expired);
            holder.timeState.setText(R.string.already_end);
            holder.timeState.setTextColor(PositionInviteApplication.getInstance().getApplicationContext()
                    .getResources().getColor(R.color.text_hint_color));
        } else {
            // 先显示日期
            holder.time.setText(shortDateFormat.format(new Date(invite.getCreateTime())));

            // 判断面试是否已经过期
            int daysDelta = DateUtil.daysBetween(invite.getInterview().getInterviewTime(), System.currentTimeMillis());
            // The label is chosen from the daysBetween result: a negative value gives ended, 0
            // gives today, 1 tomorrow, 2 the day after, and any larger value hides the label.
            if (daysDelta < 0) { // 已经结束
                holder.timeState.setText(R.string.already_end);
                holder.timeState.setTextColor(PositionInviteApplication.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.text_hint_color));
            } else if (daysDelta == 0) { // 今天
                holder.timeState.setText(R.string.today);
                holder.timeState.setTextColor(PositionInviteApplication.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.interview_time_color));
            } else if (daysDelta == 1) { // 明天
                holder.timeState.setText(R.string.tomorrow);
                holder.timeState.setTextColor(PositionInviteApplication.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.interview_time_color));
            } else if (daysDelta == 2) { // 后天
                holder.timeState.setText(R.string.the_day_after_tomorrow);
                holder.timeState.setTextColor(PositionInviteApplication.getInstance().getApplicationContext()
                        .getResources().getColor(R.color.interview_time_color));
            } else {
                holder.timeState.setVisibility(View.GONE);
            }
        }

        holder.company.setText(invite.getCompany().getCompanyName());
        holder.interviewTime.setText(dateTimeFormat.format(new Date(invite.getInterview().getInterviewTime())));
        String address = invite.getInterview().getAddress();
        // A null address becomes an empty string, so setText never receives null.
        StringBuffer buffer = new StringBuffer(address == null ? "" : address);
        // Caps the address at two lines before the text is set.
        holder.interviewAddress.setMaxLines(2);
        holder.interviewAddress.setText(buffer.toString());
        holder.hrName.setText(invite.getInterview().getHrName());
        String contact = invite.getInterview().getPhone();
        // A non-empty phone is wrapped in parentheses, for example x becomes (x); a null or empty
        // value reaches setText unchanged.
        if (null != contact && !contact.equals("")) {
            contact = "(" + contact + ")";
        }
        holder.hrPhone.setText(contact);
        if (invite.isNew()) { // 未读标志
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // 判断按钮的可用性
        if (invite.getState() == 8 || invite.getState() == 3 || invite.getState() == 10) {
            // States 8, 3 and 10 disable accept and reject and give them the pressed backgrounds.
            // Every other state re-enables both, which matters on recycled rows.
            holder.acceptButton.setBackgroundResource(R.drawable.bg_ppaccept_pressed);
            holder.acceptButton.setClickable(false);          
            holder.acceptButton.setEnabled(false); 
            holder.rejectButton.setBackgroundResource(R.drawable.bg_ppignore_pressed);
            holder.rejectButton.setClickable(false);
            holder.rejectButton.setEnabled(false);
        } else {
            holder.acceptButton.setBackgroundResource(R.drawable.btn_pp_accept);
            holder.acceptButton.setClickable(true);
            holder.acceptButton.setEnabled(true);
            holder.rejectButton.setBackgroundResource(R.drawable.btn_pp_ignore);
            holder.rejectButton.setClickable(true);
            holder.rejectButton.setEnabled(true);
        }

        // 是否能打电话
        if (invite.getInterview().getPhone() == null || "".equals(invite.getInterview().getPhone())) {
            // Disabled when the phone is null or empty; the locate button below follows the same
            // rule for the address.
            holder.phoneButton.setBackgroundResource(R.drawable.bg_ppphone_pressed);
            holder.phoneButton.setClickable(false);
            holder.phoneButton.setEnabled(false);
        } else {
            holder.phoneButton.setBackgroundResource(R.drawable.btn_pp_phone);
            holder.phoneButton.setClickable(true);
            holder.phoneButton.setEnabled(true);
        }

        // 地址是否为空
        if (invite.getInterview().getAddress() == null || "".equals(invite.getInterview().getAddress())) {
            holder.locateButton.setBackgroundResource(R.drawable.bg_pplocation_pressed);
            holder.locateButton.setClickable(false);
            holder.locateButton.setEnabled(false);
        } else {
            holder.locateButton.setBackgroundResource(R.drawable.btn_pp_location);
            holder.locateButton.setClickable(true);
            holder.locateButton.setEnabled(true);
        }

        // The id tag is how onClick maps a button back to its Position, so all five buttons carry
        // it.
        holder.acceptButton.setTag(invite.getId());
        holder.acceptButton.setOnClickListener(this);
        holder.rejectButton.setTag(invite.getId());
        holder.rejectButton.setOnClickListener(this);
        holder.phoneButton.setTag(invite.getId());
        holder.phoneButton.setOnClickListener(this);
        holder.locateButton.setTag(invite.getId());
        holder.locateButton.setOnClickListener(this);
        holder.infoButton.setTag(invite.getId());
        holder.infoButton.setOnClickListener(this);

        return convertView;
    }
    
    @Override
    public void onClick(View view) {
        // Scans items in order and passes on the first Position whose id equals the button's tag,
        // read as a String. Nothing happens when no id matches.
        if (listener != null) {
            String tag = (String) view.getTag();
            for (int i = 0; i < items.size(); i++) {
                Position invite = (Position) items.get(i);
                String id = invite.getId();
                if (tag.equals(id)) {
                    listener.onInterviewAction(view, invite);
                    break;
                }
            }
        }
    }
}
