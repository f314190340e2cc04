/*
 * Edits the temp user's education record during registration: school, major type, major name,
 * degree, and start and end month. onCreate takes the record from the temp user, or creates and
 * attaches a new one, then fills the views from it. validateAndSave checks the fields in order,
 * writes each valid value into the shared record, and stops at the first failure with a toast.
 * saveAndFinish, used on back, stores only the two free-text fields without checks.
 * onActivityResult applies a chosen major type and passes result codes RESULT_OK (for request 111)
 * and 10001 back up the chain.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.AutoCompleteCS;
import com.cytavo.util.AppUtil;
import com.cytavo.util.Degree;
import com.cytavo.util.DegreeCache;
import com.cytavo.util.MajorManager;
import com.cytavo.util.StringUtil;
import com.cytavo.util.Validator;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 教育经历
 */
public class EducationExperenceActivity extends RegistBaseActivity {
    /** 程序全局实例 */
    private PositionInviteApplication app;

    private Button backButton;
    private Button nextButton;
    private TextView professionView;
    TextView degreeView;

    TextView startTimeView;
    TextView endTimeView;

    private AutoCompleteCS schoolNameView;

    private EditText professionNameEdit;

    private UserProfile userInfoHolder;
    private UserProfile userInfo;

    /**
     * Same object as the temp user's education info, so edits made here change that shared
     * record directly.
     */
    EducationRecord educationInfo;

    private RelativeLayout majorLayout;

    boolean saveRequested;

    private void initView() {
        this.setContentView(R.layout.layout_education_experence);
        backButton = (Button) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new EducationBackClickListener(this));
        nextButton = (Button) findViewById(R.id.buttonNextStep);
        nextButton.setOnClickListener(new EducationNextClickListener(this));
        professionView = (TextView) findViewById(R.id.textViewProfession);
        majorLayout = (RelativeLayout) findViewById(R.id.layoutMajorType);
        majorLayout.setOnClickListener(new EducationProfessionClickListener(this));
        schoolNameView = (AutoCompleteCS) this.findViewById(R.id.editTextSchoolName);
        schoolNameView.setSearchType(AutoCompleteCS.TYPE_SCHOOL);

        startTimeView = (TextView) this.findViewById(R.id.textViewStartTime);
        startTimeView.setOnClickListener(new EducationStartDateClickListener(this));
        endTimeView = (TextView) this.findViewById(R.id.textViewEndTime);
        endTimeView.setOnClickListener(new EducationEndDateClickListener(this));

        degreeView = (TextView) this.findViewById(R.id.textViewDegree);
        degreeView.setOnClickListener(new DegreeClickListener(this));
        professionNameEdit = (EditText) this.findViewById(R.id.editProfessionName);
    }

    /**
     * 把format 为 yyyy-MM的时间，转为时间戳
     * 
     * @param time
     * @return
     */
    public long parseMonthToMillis(final String time) {
        // Parses a month into epoch millis for the first day of that month at local midnight, e.g.
        // "2015-03" gives 1 March 2015 00:00. Text that does not parse becomes an
        // IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        java.util.Date date = null;
        try {
            date = sf.parse(time);
        } catch (java.text.ParseException ex) {
            throw new IllegalArgumentException("not yyyy-MM: " + time, ex);
        }
        return date.getTime();

    }

    /**
     * 填写控件数据
     */
    public void fillFields() {
        String school = educationInfo.getSchool();
        schoolNameView.setText(school);

        // Turns the stored major-type id into its display name; an unknown id leaves the view's
        // text unchanged.
        TreeNode node = MajorManager.getMajorById(this, educationInfo.getProfessionType());
        if (node != null) {
            professionView.setText(node.getName());
        }

        String major = educationInfo.getProfessionName();
        professionNameEdit.setText(major);

        Degree degree = DegreeCache.findDegreeById(educationInfo.getEducation(), this);
        if (degree != null) {
            degreeView.setText(degree.getName());
        }

        // 开始时间
        long startTime = educationInfo.getStartTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        // A time of 0 means unset, so the view stays empty; validateAndSave then rejects a missing
        // start month.
        if (0 != startTime) {
            java.util.Date date = new java.util.Date(startTime);
            startTimeView.setText(sf.format(date));
        }
        // 结束时间
        long endTime = educationInfo.getEndTime();
        if (0 != endTime) {
            java.util.Date date = new java.util.Date(endTime);
            endTimeView.setText(sf.format(date));
        }
    }

    public void showErrorToast(int strId) {

        AppUtil.showToast(this, getResources().getString(strId));
    }

    public void saveAndFinish() {
        // Saves only the school and major name, without validation. The major type, degree and
        // times reach the record only through onActivityResult or validateAndSave.
        String school = this.schoolNameView.getText().toString();
        educationInfo.setSchool(school);
        String major = this.professionNameEdit.getText().toString();
        educationInfo.setProfessionName(major);
        this.finish();
    }

    public boolean validateAndSave() {
        // 校验 学校名称
        boolean rs = false;
        String school = this.schoolNameView.getText().toString();
        // The school must be non-blank and pass Validator.isChineseText; otherwise the method
        // toasts and returns false.
        if (!StringUtil.isBlank(school) && Validator.isChineseText(school)) {
            educationInfo.setSchool(school);
        } else {
            this.showErrorToast(R.string.reg_error_school);
            return rs;
        }
        // 校验 专业类型
        String prof = this.professionView.getText().toString();
        if (StringUtil.isBlank(prof)) {
            this.showErrorToast(R.string.reg_error_rofession_type);
            return rs;
        } else {
            // Looks up the type id by the name shown in the view, which was set from a TreeNode
            // chosen in onActivityResult or filled from the record.
            TreeNode node = MajorManager.getMajorByName(this, prof);
            educationInfo.setProfessionType((int) node.getId());
        }
        // 校验 专业名称
        String major = this.professionNameEdit.getText().toString();
        if (StringUtil.isBlank(major) || !Validator.isChineseNickname(major)) {

            this.showErrorToast(R.string.reg_error_rofession_name_error);
            return rs;
        } else {
            educationInfo.setProfessionName(major);
        }
        // 校验 学位
        String degreeName = this.degreeView.getText().toString();
        if (StringUtil.isBlank(degreeName)) {
            this.showErrorToast(R.string.reg_error_degree);
            return rs;
        } else {
            // Maps the displayed degree name back to its id through DegreeCache.
            educationInfo.setEducation(DegreeCache.getDegreeId(degreeName, this));
        }

        // 校验时间
        String startTime = this.startTimeView.getText().toString();
        String endTime = this.endTimeView.getText().toString();
        // A start month is required, and the end month is parsed with it. An empty end month fails
        // to parse and lands in the catch, which returns false without a toast.
        if (!StringUtil.isBlank(startTime)) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
            try {
                java.util.Date startDate = sf.parse(startTime);
                java.util.Date endDate = sf.parse(endTime);
                // 开始时间不能晚于结束时间
                if (endDate.getTime() < startDate.getTime()) {
                    // 学校结束时间 要晚于 开始时间
                    this.showErrorToast(R.string.reg_error_school_time);
                    // Example: start "2014-09" and end "2010-06" fail here, while start "2010-09"
                    // and end "2014-06" are stored; equal months also pass.
                    return rs;
                } else {
                    educationInfo.setStartTime(startDate.getTime());
                    educationInfo.setEndTime(endDate.getTime());

                    // The only place rs becomes true, so a true result means every field above
                    // passed and was written.
                    rs = true;

                }
            } catch (Exception e) {
                e.printStackTrace();
                return rs;
            }

        } else {
            this.showErrorToast(R.string.reg_error_start_school_time);
            return rs;
        }

        return rs;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 专业类型选择结果
        if (requestCode == 110) {
            // Request 110 with result 101 carries the chosen TreeNode under "transmit_key"; its id
            // is found again by name before it is stored on the record.
            if (resultCode == 101) {

                Serializable obj = data.getSerializableExtra("transmit_key");
                if (obj != null) {
                    TreeNode node = (TreeNode) obj;
                    professionView.setText(node.getName());
                    TreeNode professionNode = MajorManager.getMajorByName(this, node.getName());
                    educationInfo.setProfessionType((int) professionNode.getId());
                }
            }
        } else if (requestCode == 111) {
            // A successful next step closes this screen too, with RESULT_OK for its caller.
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }
        // Result 10001 from any request is passed to this activity's caller, so each activity that
        // handles 10001 this way closes in turn.
        if (resultCode == 10001) {
            this.setResult(10001);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 回退处理,不管有没有填写完成,都需要保存,下次再恢复
        saveAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = PositionInviteApplication.getInstance();
        userInfoHolder = app.getUserProfile();
        userInfo = app.getTempUser();
        // The existing record object is reused, so edits here change the temp user's data without
        // a separate write-back.
        if (userInfo.getEducationInfo() != null) {
            educationInfo = userInfo.getEducationInfo();
        } else {
            educationInfo = new EducationRecord();
            userInfo.setEducationInfo(educationInfo);
        }
        this.initView();
        this.fillFields();
    }

}
