/*
 * List adapter for reminders. Each reminder is an Invite that is either a Position with an
 * interview or a TimedInvitation. A row shows the remind choice selected by the item's notify
 * value, the company name, the title, and the arranged time in month-day hour:minute form. Rows
 * whose time falls on today's month and day get the highlight color and icon. RemindDeleteAdapter
 * builds on inflateLayout and getView.
 */
package com.cytavo.positioninvite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Interview;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.TimedInvitation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemindListAdapter extends BaseAdapter {
    private Context context;

    private List reminders;

    private Resources resources;

    private String[] timeOptions;

    public RemindListAdapter(Context context) {
        reminders = new ArrayList();
        this.context = context;
        // A notify value n selects timeOptions[n - 1]. For example, notify 1 shows the first
        // option. Values below 1 clear the text.
        timeOptions = this.context.getResources().getStringArray(R.array.remind_time_chooser);
        resources = this.context.getResources();
    }

    /**
     * Inflates with no parent, so the XML layout parameters of the layout root are dropped.
     */
    protected View inflateLayout(int resourceId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(resourceId, null);
    }

    public void clear() {
        // None of clear, addReminder or removeReminder calls notifyDataSetChanged; callers must.
        reminders.clear();
    }

    public void addReminder(Invite invite) {
        reminders.add(invite);
    }

    /**
     * Compares only month and day of month, using the local-time Date getters. The pattern has no
     * year, so any year with the same month and day matches: "03月15日 09:30" counts as today on
     * every March 15. Text that fails to parse, null included, gives false, because every
     * Exception is caught.
     */
    public boolean isToday(String time) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        Date today = new Date();
        int todayDate = today.getDate();
        int todayMonth = today.getMonth();
        int month;
        int date;
        try {
            Date t = format.parse(time);
            month = t.getMonth();
            date = t.getDate();
            if (todayMonth == month && todayDate == date) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public void removeReminder(Invite invite) {
        reminders.remove(invite);
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtRemindTime = null;
        TextView txtCompany = null;
        TextView txtPosition = null;
        TextView txtInterviewTime = null;
        ImageView imgTip = null;
        View v = convertView;
        if (v == null) {
            v = this.inflateLayout(R.layout.item_remind);
        }

        Invite invite = (Invite) reminders.get(position);
        txtRemindTime = (TextView) v.findViewById(R.id.txtRemindTime);
        txtCompany = (TextView) v.findViewById(R.id.txtCompany);
        txtPosition = (TextView) v.findViewById(R.id.txtPosition);
        txtInterviewTime = (TextView) v.findViewById(R.id.txtInterviewTime);
        imgTip = (ImageView) v.findViewById(R.id.imgRemindTip);
        Company company = invite.getCompany();
        // A missing company is replaced by a new Company, so getCompanyName below is called on an
        // object.
        if (null == company) {
            company = new Company();
        }
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
        String time = null;
        // The two kinds differ only in where the title and time come from: a position uses its
        // name and interview time, a timed invitation its title and start time.
        if (invite instanceof Position) {
            Position p = (Position) invite;
            int remindTime = p.getNotify();
            if (remindTime >= 1) {
                // notify must not exceed the number of remind_time_chooser entries, or the index
                // goes out of range.
                txtRemindTime.setText(timeOptions[remindTime - 1]);
            } else {
                txtRemindTime.setText("");
            }

            txtCompany.setText(company.getCompanyName());
            txtPosition.setText(p.getName());
            Interview interview = p.getInterview();
            // A missing interview is replaced by a new Interview before its time is formatted.
            if (null == interview) {
                interview = new Interview();
            }
            time = df.format(interview.getInterviewTime());
        } else if (invite instanceof TimedInvitation) {
            TimedInvitation timedInvite = (TimedInvitation) invite;
            int remindTime = timedInvite.getNotify();
            if (remindTime >= 1) {
                txtRemindTime.setText(timeOptions[remindTime - 1]);
            } else {
                txtRemindTime.setText("");
            }

            txtCompany.setText(company.getCompanyName());
            txtPosition.setText(timedInvite.getTitle());
            time = df.format(timedInvite.getStartTime());
        }

        // For an Invite of neither kind, time stays null, so the label ends in "null" and the row
        // is not highlighted.
        txtInterviewTime.setText(context.getString(R.string.arrange_time) + time);
        // The text just shown is parsed back with the same pattern, so the month and day compared
        // are the displayed ones.
        if (isToday(time)) {
            txtRemindTime.setTextColor(resources.getColor(R.color.item_high_light));
            imgTip.setImageDrawable(resources.getDrawable(R.drawable.first_remind_tip));
        } else {
            txtRemindTime.setTextColor(resources.getColor(R.color.item_split_line));
            imgTip.setImageDrawable(resources.getDrawable(R.drawable.remind_tip));
        }
        return v;
    }
}
