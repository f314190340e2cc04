/*
 * Edits the work experience of the temporary registration user. onCreate takes that user's Job,
 * creating an empty one when none exists, then builds the views and copies the Job's stored values
 * into them. onActivityResult writes the chosen position type and industry ids straight into
 * resume. The two free-text fields reach resume only through validateResume or saveResume. The
 * radio group, date and picker listeners are separate classes that receive this activity, so the
 * package-visible fields are the state they share with it.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.positioninvite.model.Job;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.AutoCompleteCS;
import com.cytavo.util.AppUtil;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.PositionLevelManager;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.StringUtil;
import com.cytavo.util.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 注册步骤：工作经历。所有改动写入临时用户的工作经历 (Job)。
 */
public class ResumeActivity extends RegistBaseActivity {
    /**
     * Both refer to the application's temporary user, and resume is that user's own work info
     * object, so every write to resume changes the temporary user directly.
     */
    UserProfile userInfo;
    /** 临时用户的工作经历，此页的选择直接写入 */
    Job resume;

    RadioButton fullTimeButton;
    RadioButton partTimeButton;
    AutoCompleteCS companyName;
    TextView levelText;
    TextView industryText;
    TextView startTimeText;
    TextView endTimeText;
    private TextView positionTypeText;
    private EditText positionNameEdit;

    /**
     * Must run before fillFields, which writes into the views found here.
     */
    private void initViews() {
        setContentView(R.layout.layout_resume);
        findViewById(R.id.buttonBack).setOnClickListener(new ResumeClickListener(this));
        findViewById(R.id.buttonNextStep).setOnClickListener(new JobWanaClickListener(this));
        fullTimeButton = (RadioButton) findViewById(R.id.radioButtonFullTime);
        partTimeButton = (RadioButton) findViewById(R.id.radioButtonPartTime);
        ((RadioGroup) findViewById(R.id.radioGroupJobType))
                .setOnCheckedChangeListener(new ResumeRadioListener(this));
        companyName = (AutoCompleteCS) findViewById(R.id.editTextCompanyName);
        companyName.setSearchType(AutoCompleteCS.TYPE_COMPANY);
        positionTypeText = (TextView) findViewById(R.id.textViewPositionType);
        positionTypeText.setOnClickListener(new OpenPositionTypeListener(this));
        positionNameEdit = (EditText) findViewById(R.id.editTextPositionName);
        levelText = (TextView) findViewById(R.id.textViewPositionLevel);
        levelText.setOnClickListener(new ListPickerOpenListener(this));
        industryText = (TextView) findViewById(R.id.textViewIndustry);
        industryText.setOnClickListener(new OpenIndustryListener(this));
        startTimeText = (TextView) findViewById(R.id.textViewStartTime);
        startTimeText.setOnClickListener(new StartDateClickListener(this));
        endTimeText = (TextView) findViewById(R.id.textViewEndTime);
        endTimeText.setOnClickListener(new EndDateClickListener(this));
    }

    private void fillFields() {
        companyName.setText(resume.getCompanyName());
        positionNameEdit.setText(resume.getPositionName());
        // Job type 1 checks full time and 2 checks part time; any other value, such as the -1 that
        // validateResume rejects, leaves both buttons unchecked.
        if (resume.getJobType() == 1) {
            fullTimeButton.setChecked(true);
        } else if (resume.getJobType() == 2) {
            partTimeButton.setChecked(true);
        }
        // Each lookup turns a stored id into display text. A null result leaves the view empty,
        // and validateResume later reads an empty level or industry text as not chosen.
        TreeNode type = ProfessionManager.getTypeById(resume.getPositionType(), this);
        if (type != null) {
            positionTypeText.setText(type.getName());
        }
        String level = PositionLevelManager.getLevelName(resume.getPositionLevel(), this);
        if (level != null) {
            levelText.setText(level);
        }
        String industry = IndustryManager.getIndustryNameById(resume.getIndustry(), this);
        if (industry != null) {
            industryText.setText(industry);
        }
        // The month is printed without a leading zero, so March shows as 3, not 03. A time of 0
        // means unset and is not shown.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-M");
        if (resume.getStartTime() != 0) {
            startTimeText.setText(sf.format(new Date(resume.getStartTime())));
        }
        if (resume.getEndTime() != 0) {
            endTimeText.setText(sf.format(new Date(resume.getEndTime())));
        }
    }

    /**
     * "yyyy-M" 格式的月份转为毫秒值
     */
    long parseMonth(String month) {
        // Returns 0 when the text cannot be parsed, the same value fillFields treats as no date.
        try {
            return new SimpleDateFormat("yyyy-M").parse(month).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Shows the message and returns false, so every check can end with a single return fail(...).
     */
    private boolean fail(int resId) {
        AppUtil.showToast(this, getString(resId));
        return false;
    }

    /**
     * 依次校验各项，第一项不通过时提示并返回 false；通过的文字项写入 resume。
     */
    boolean validateResume() {
        // The checks run in screen order, and the first failure stops the rest. The company and
        // position names are stored as soon as they pass, so they are kept even when a later check
        // fails.
        String company = companyName.getText().toString();
        if (!Validator.isLengthBetween2And40(company)) {
            return fail(R.string.reg_error_company_name);
        }
        resume.setCompanyName(company);
        // A value of -1 marks job type, and below it position type, as not yet chosen.
        if (resume.getJobType() == -1) {
            return fail(R.string.reg_error_career_type);
        }
        if (resume.getPositionType() == -1) {
            return fail(R.string.reg_error_position_type);
        }
        String positionName = positionNameEdit.getText().toString();
        if (!Validator.isLengthBetween2And40(positionName)) {
            return fail(R.string.reg_error_position_name);
        }
        resume.setPositionName(positionName);
        // Level, industry and the two dates are checked through the text their views show, not
        // through the ids stored in resume.
        if (StringUtil.isBlank(levelText.getText().toString())) {
            return fail(R.string.reg_error_position_level);
        }
        if (StringUtil.isBlank(industryText.getText().toString())) {
            return fail(R.string.reg_error_industry);
        }
        if (StringUtil.isBlank(startTimeText.getText().toString())
                || StringUtil.isBlank(endTimeText.getText().toString())) {
            return fail(R.string.reg_error_job_time);
        }
        // The stored millisecond values are compared, so an end month equal to the start month
        // passes and only a strictly earlier end fails.
        if (resume.getEndTime() < resume.getStartTime()) {
            return fail(R.string.reg_error_job_time_order);
        }
        return true;
    }

    /** 不校验，保存文字项后返回上一步 */
    void saveResume() {
        // Unvalidated text is stored as it is, so the values typed on this screen survive going
        // back and are refilled on the next visit.
        resume.setCompanyName(companyName.getText().toString());
        resume.setPositionName(positionNameEdit.getText().toString());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 with result 101 carries the chosen position type as a TreeNode, and its id
        // is narrowed to int. Request 102 with result 102 carries the industry as an Item.
        if (requestCode == 100 && resultCode == 101) {
            TreeNode node = (TreeNode) data.getSerializableExtra("transmit_key");
            if (node != null) {
                positionTypeText.setText(node.getName());
                resume.setPositionType((int) node.getId());
            }
        } else if (requestCode == 102 && resultCode == 102) {
            Item item = (Item) data.getSerializableExtra("your_city_data");
            if (item != null) {
                industryText.setText(item.getName());
                resume.setIndustry(item.getId());
            }
        }
        // RESULT_OK or 10001 from any child screen is passed on to this screen's caller, and this
        // screen closes too.
        if (resultCode == RESULT_OK || resultCode == 10001) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through saveResume instead of a plain finish, so the typed text is kept.
        saveResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = PositionInviteApplication.getInstance().getTempUser();
        // After this step resume is never null for the rest of the activity.
        if (userInfo.getWorkInfo() == null) {
            userInfo.setWorkInfo(new Job());
        }
        resume = userInfo.getWorkInfo();
        initViews();
        fillFields();
    }
}
