/*
 * Edits a user's job intention: full-time, internship only, or both, with page sections shown or
 * hidden by that choice. onCreate takes the working Practice from the application's temp user, or
 * creates one and, unless opened from the resume screen, prefills it from the stored profile.
 * refreshViews then writes every value into the labels and builds lastSnapshot from the same text.
 * Pickers and child activities return selections, which onActivityResult and handleSelectionResult
 * write into jobWanna and the labels. buildStateString rereads the labels so confirmExit can
 * detect edits; saving runs validateForm and then a background task, and dictionary updates
 * trigger a refresh through the UpdateCallback.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.dictionary.UpdateCallback;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.PracticePeriodManager;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.widget.DatePickerDialog;
import com.cytavo.positioninvite.widget.DateRangeDialog;
import com.cytavo.positioninvite.widget.OptionPickerDialog;
import com.cytavo.util.AppUtil;
import com.cytavo.util.CityCache;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.HotCityCache;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.JobTypeManager;
import com.cytavo.util.Logger;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.SalaryManager;
import com.cytavo.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 找工作-求职意向
 */
public class JobWanaActivity extends RegistBaseActivity implements View.OnClickListener, UpdateCallback {
    private Button backButton;
    private Button okButton;
    /**
     * Only one of the save and OK buttons is visible: OK when opened from the resume screen, save
     * otherwise.
     */
    private Button saveButton;

    /* Info from AppContext */
    private boolean fromResume;
    /**
     * Raw "from" extra of the starting intent; fromResume is true only when it equals
     * "ResumeActivity", and that flag picks the button, the prefill and the exit behaviour.
     */
    private String fromSource;

    /* Info for actual display */
    UserProfile resumeInfo;
    /**
     * Application-held user under construction; its job intention is set to the same Practice
     * object as jobWanna, so edits made here are visible through tempUser.
     */
    UserProfile tempUser;
    /**
     * The intention being edited; every picker result is written here, and refreshViews and
     * validateForm read it back.
     */
    Practice jobWanna;

    /* Views */
    TextView jobTypeText;
    TextView salaryText;
    private TextView cityText;
    private TextView positionPriorityText;
    private TextView practisePositionText;
    private TextView practiseCityText;
    private RelativeLayout practiseSalaryLayout;
    /** 全职求职 */
    LinearLayout fullTimeLayout;
    /** 实习求职 */
    LinearLayout practiseLayout;
    /** 其他非意向职位/城市 */
    LinearLayout checkGroupLayout;
    TextView practiseSalaryText;
    TextView practiseDaysText;

    TextView practiseBeginText;
    TextView practiseEndText;
    private CheckBox otherPositionCheck;
    private CheckBox otherCityCheck;
    /**
     * Reseeded from the begin and end labels each time showDatePicker runs; created in onCreate
     * after refreshViews, so the date picker must not run before that.
     */
    Calendar practiseBeginCalendar;
    Calendar practiseEndCalendar;
    Dialog dialog;

    /* App */
    PositionInviteApplication app;

    /* Intent request code */
    public final int REQUEST_CITY = 120;
    public final int REQUEST_FIELD = 121;
    public final int REQUEST_PRACTISE_CITY = 126;
    /**
     * Position pickers are started with request code 122 in onClick; their results are routed by
     * result code 120 and by the title the picker returns.
     */
    public final int REQUEST_PRACTISE_POSITION = 125;

    /* Fields for internal processing */
    /** 已选的求职方向，每项为 {行业id, 职能id} */
    private long[][] selectedPositions;
    /**
     * Reset to three zeros whenever the intention is reloaded from the profile.
     */
    private int[] positionCounts = new int[3];
    /**
     * Text of the page as last loaded into the views; confirmExit treats the page as unchanged
     * only when buildStateString equals it, so both must append the same pieces in the same order.
     */
    String lastSnapshot = "";
    /**
     * One listener instance is shared by both the other-position and the other-city checkboxes.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new WanaCheckChangeListener(this);
    /**
     * Tag for the verbose log lines about city ids that have no name.
     */
    public String logTag = JobWanaActivity.class.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = PositionInviteApplication.getInstance();
        // May be null when the user has no profile yet; the prefill and the salary flag both check
        // for that.
        resumeInfo = app.getUserProfile(); // 目前的简历信息
        tempUser = app.getTempUser();
        fromSource = getIntent().getStringExtra("from");
        if ("ResumeActivity".equals(fromSource)) {
            fromResume = true;
        } else {
            fromResume = false;
        }

        /* 在JobWana模块流程中的临时对象 */
        if (tempUser.getJobIntention() != null) {
            // An intention already on tempUser is reused as is, so no prefill from the profile
            // happens in that case.
            jobWanna = tempUser.getJobIntention();
        } else {
            // The new object is attached to tempUser before it is filled, so the temp user and the
            // page share one instance from the start.
            jobWanna = new Practice();
            tempUser.setJobIntention(jobWanna);
            if (resumeInfo != null && !fromResume) {// 如果有简历，预填求职意向
                // This local shadows the field: plain jobWanna below is the profile's intention
                // being read, and this.jobWanna is the page's copy being written, field by field
                // into a separate Practice.
                Practice jobWanna = resumeInfo.getJobIntention();
                if (jobWanna != null) {
                    this.jobWanna.setPractice(jobWanna.getPractice());

                    this.jobWanna.setPeriodBegin(jobWanna.getPeriodBegin());
                    this.jobWanna.setPeriodEnd(jobWanna.getPeriodEnd());
                    this.jobWanna.setPracticeTime(jobWanna.getPracticeTime());
                    this.jobWanna.setPracticeSalary(jobWanna.getPracticeSalary());
                    this.jobWanna.setPracticeJobCity(jobWanna.getPracticeJobCity());
                    this.jobWanna.setPracticePosition(jobWanna.getPracticePosition());

                    this.jobWanna.setFullTimeSalary(jobWanna.getFullTimeSalary());
                    this.jobWanna.setJobCity(jobWanna.getJobCity());
                    this.jobWanna.setFullTimePosition(jobWanna.getFullTimePosition());
                    this.jobWanna.setFullTimeOtherCity(jobWanna.getFullTimeOtherCity());
                    this.jobWanna.setFullTimeOtherPosition(jobWanna.getFullTimeOtherPosition());
                }
            }
        }

        // initViews must come first because refreshViews writes into the view fields it looks up;
        // initViews may also start the profile load task in the background.
        initViews();
        refreshViews();
        // Created only now, after refreshViews; showDatePicker sets these from the labels before
        // handing them to the dialog.
        practiseBeginCalendar = Calendar.getInstance();
        practiseEndCalendar = Calendar.getInstance();

        // Registers for dictionary updates so onUpdateComplete can refresh the page; onDestroy
        // clears it again so the manager no longer holds this activity.
        DictionaryManager.getInstance().setCallback(this);
    }

    @Override
    protected void onDestroy() {
        DictionaryManager.getInstance().setCallback(null);
        super.onDestroy();
    }

    /**
     * 初始化页面中的View对象.
     */
    private void initViews() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.layout_job_wanna);
        backButton = (Button) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btnSave);
        okButton = (Button) findViewById(R.id.buttonOk);

        saveButton.setOnClickListener(this);
        // From the resume screen only OK is shown; otherwise Save is shown and the profile load
        // task starts, which can later call loadProfileIntention.
        if (fromResume) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(this);
            saveButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.GONE);
            okButton.setOnClickListener(this);
            saveButton.setVisibility(View.VISIBLE);
            new WanaProfileLoadTask(JobWanaActivity.this).execute();
        }

        // 工作类型
        findViewById(R.id.relativeLayoutJobType).setOnClickListener(this);
        jobTypeText = (TextView) findViewById(R.id.textViewJobType);
        // 全职求职选项
        fullTimeLayout = (LinearLayout) findViewById(R.id.linearLayoutFullTime);
        // 实习求职选项
        practiseLayout = (LinearLayout) findViewById(R.id.layoutPractice);

        // 其他职位与城市
        checkGroupLayout = (LinearLayout) findViewById(R.id.layoutCheckGroup);

        // 意向城市
        findViewById(R.id.relativeLayoutCityWanna).setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.textViewCityWanna);
        // 求职方向
        findViewById(R.id.relativeLayoutJobPositionPrioriy).setOnClickListener(this);
        positionPriorityText = (TextView) findViewById(R.id.textViewJobPositionPrioriy);

        // 薪水
        findViewById(R.id.relativeLayoutSalary).setOnClickListener(this);
        salaryText = (TextView) findViewById(R.id.textViewSalary);

        // 实习时间
        findViewById(R.id.relativeLayoutPracticePeriod).setOnClickListener(this);
        // 勾选其他职位，其他城市
        otherPositionCheck = (CheckBox) findViewById(R.id.checkBoxOtherPosition);
        // Both checkboxes share one listener, which tells them apart itself.
        otherPositionCheck.setOnCheckedChangeListener(checkListener);
        otherCityCheck = (CheckBox) findViewById(R.id.checkBoxOtherCity);
        otherCityCheck.setOnCheckedChangeListener(checkListener);

        practiseBeginText = (TextView) findViewById(R.id.txtPracticePeriodBegin);
        // The begin and end labels get their own listeners that carry a reference to this
        // activity.
        practiseBeginText.setOnClickListener(new PracticeBeginClickListener(JobWanaActivity.this));
        practiseEndText = (TextView) findViewById(R.id.txtPracticePeriodEnd);
        practiseEndText.setOnClickListener(new PracticeEndClickListener(JobWanaActivity.this));

        // 每周工作天数
        findViewById(R.id.relativeLayoutPractiseDays).setOnClickListener(this);
        practiseDaysText = (TextView) findViewById(R.id.textViewPractiseDays);

        // 薪酬待遇
        practiseSalaryLayout = (RelativeLayout) findViewById(R.id.layoutPractiseSalary);
        practiseSalaryLayout.setOnClickListener(this);
        practiseSalaryText = (TextView) findViewById(R.id.txtPractiseSalary);

        // 意向城市
        findViewById(R.id.layoutPracticeCity).setOnClickListener(this);
        practiseCityText = (TextView) findViewById(R.id.txtPracticeCity);

        // 实习方向
        findViewById(R.id.layoutPracticeProfession).setOnClickListener(this);
        practisePositionText = (TextView) findViewById(R.id.txtPracticePosition);
    }

    /**
     * 处理返回按钮事件
     */
    private void handleBack() {
        // confirmExit may show a dialog, finish immediately, or do nothing; the shared salary flag
        // is set back to true afterwards in every case, undoing what refreshViews may have set.
        this.confirmExit();
        SalaryManager.enabled = true;
    }

    /**
     * 转换月份文本为long值.
     *
     * @param month "yyyy-MM" 格式的月份文本
     * @return 毫秒值
     */
    public long parseMonthToMillis(String month) {
        // Parses text such as the labels show into the local midnight of the first day of that
        // month; callers pass label text only after checking it is not empty.
        String format = "yyyy-MM";
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sf.parse(month);
        } catch (ParseException e) {
        }
        return date.getTime();
    }

    /**
     * Field数组格式化
     *
     * @param position long[][]
     * @return String
     */
    public String formatPositions(long[][] position) {
        // Each row is {industry id, profession id}; a row whose profession id has no node is left
        // out of the text, and the rest are joined with a middle dot inside a pair and commas
        // between pairs.
        String industryName = null;
        long industryId;
        String professionName;
        long professionId;
        String fieldStr = "";
        // A null array gives an empty string, which refreshViews shows as a blank label.
        if (position == null) {
            return fieldStr;
        } else {
            StringBuffer sb = new StringBuffer();
            // Example: rows resolving to industry A with profession B and industry C with
            // profession D build "A·B,C·D," before the trailing comma is cut.
            for (int i = 0; i < position.length; i++) {
                industryId = position[i][0];
                professionId = position[i][1];
                industryName = IndustryManager.getIndustryNameById((int) industryId, this);
                TreeNode professionNode = ProfessionManager.getTypeById(professionId, this);
                if (professionNode != null) {
                    professionName = professionNode.getName();
                    sb.append(industryName).append("·").append(professionName).append(",");
                }
            }
            // The trim runs only when at least one row produced text, so an all-unknown input
            // returns an empty string instead of failing on a negative index.
            if (sb.length() > 0) {
                fieldStr = sb.substring(0, sb.length() - 1);
            }

        }
        return fieldStr;
    }

    /**
     * 从简历重新加载求职意向
     */
    public void loadProfileIntention() {

        // The page always gets a fresh intention attached to tempUser, even when the profile turns
        // out to hold none.
        jobWanna = new Practice();
        tempUser.setJobIntention(jobWanna);
        if (resumeInfo != null) {
            // The profile is read again from the application, so values stored there since
            // onCreate are used.
            resumeInfo = app.getUserProfile();
            Practice profile = resumeInfo.getJobIntention();
            if (profile != null) {
                jobWanna.setPractice(profile.getPractice());

                jobWanna.setPeriodBegin(profile.getPeriodBegin());
                jobWanna.setPeriodEnd(profile.getPeriodEnd());
                jobWanna.setPracticeTime(profile.getPracticeTime());
                jobWanna.setPracticeSalary(profile.getPracticeSalary());
                jobWanna.setPracticeJobCity(profile.getPracticeJobCity());
                jobWanna.setPracticePosition(profile.getPracticePosition());

                jobWanna.setFullTimeSalary(profile.getFullTimeSalary());
                jobWanna.setJobCity(profile.getJobCity());
                jobWanna.setFullTimePosition(profile.getFullTimePosition());
                jobWanna.setFullTimeOtherCity(profile.getFullTimeOtherCity());
                jobWanna.setFullTimeOtherPosition(profile.getFullTimeOtherPosition());
                // Views and lastSnapshot are rebuilt only in this branch, after every field has
                // been copied.
                positionCounts = new int[3];
                refreshViews();
            }
        }
    }

    public void showToast(int resId) {
        String msg = getResources().getString(resId);
        AppUtil.showToast(this, msg);
    }

    /**
     * 处理选取结果
     */
    public void handleSelectionResult(Intent data) {
        // Reads the count and one id pair per index from the extras; a missing count defaults to
        // -1, so the loop never runs and the selection counts as empty.
        StringBuffer sb = new StringBuffer();
        int count = data.getIntExtra("selected_item_count", -1);
        long[] curPositionIds;
        List<long[]> positions = new ArrayList<long[]>();
        // Every returned pair is stored in positions, but only pairs with a known profession add
        // text, so the stored array can hold rows the label does not show.
        for (int i = 0; i < count; i++) {
            curPositionIds = (long[]) data.getSerializableExtra("selected_position_id" + i);
            long industryId = curPositionIds[0];
            long professionId = curPositionIds[1];
            String industryName = IndustryManager.getIndustryNameById((int) industryId, this);
            TreeNode professionNode = ProfessionManager.getTypeById(professionId, this);
            if (professionNode != null) {
                String professionName = professionNode.getName();
                sb.append(industryName).append("·").append(professionName).append(",");
            }
            positions.add(curPositionIds);

        }
        // The array is pre-sized to the list, so toArray fills and returns it.
        selectedPositions = new long[positions.size()][];
        selectedPositions = positions.toArray(selectedPositions);
        String title = data.getStringExtra("title");
        // Both position pickers use the same request and result codes, so the echoed title decides
        // whether the full-time or the internship field is updated.
        if (getString(R.string.reg_wanna_position_priority).equals(title)) {// 求职方向
            // An empty label means no readable pair came back; the field is then set to null
            // rather than to the array.
            if (sb.length() != 0) {
                positionPriorityText.setText(sb.substring(0, sb.length() - 1));
                jobWanna.setFullTimePosition(selectedPositions);
            } else {
                positionPriorityText.setText("");
                jobWanna.setFullTimePosition(null);
            }
        } else if (getString(R.string.reg_wanna_position_notconsider).equals(title)) {
        } else if (getString(R.string.reg_wanna_position_priority_practice).equals(title)) {// 实习求职方向
            if (sb.length() != 0) {
                practisePositionText.setText(sb.substring(0, sb.length() - 1));
                jobWanna.setPracticePosition(selectedPositions);
            } else {
                practisePositionText.setText("");
                jobWanna.setPracticePosition(null);
            }
        }
    }

    /**
     * 根据求职意向刷新页面，并记录当前状态快照
     */
    public void refreshViews() {
        // Cleared first so the snapshot is rebuilt only from the values written below.
        lastSnapshot = "";
        /* 工作类型 */
        int jobTypeId = jobWanna.getPractice();
        // 获取工作类型名称
        String jobTypeName = JobTypeManager.getJobTypeNameById(jobTypeId, this);
        // Per the code's own comments: 0 is full-time with the checkbox group, 2 is internship
        // only, 1 shows both sections and the group, and any other value hides all three.
        if (jobTypeId == 0) {// 全职
            fullTimeLayout.setVisibility(View.VISIBLE);
            practiseLayout.setVisibility(View.GONE);
            checkGroupLayout.setVisibility(View.VISIBLE);
        } else if (jobTypeId == 2) {// 仅实习
            fullTimeLayout.setVisibility(View.GONE);
            practiseLayout.setVisibility(View.VISIBLE);
            checkGroupLayout.setVisibility(View.GONE);
        } else if (jobTypeId == 1) {
            fullTimeLayout.setVisibility(View.VISIBLE);
            practiseLayout.setVisibility(View.VISIBLE);
            checkGroupLayout.setVisibility(View.VISIBLE);
        } else {// 未选
            fullTimeLayout.setVisibility(View.GONE);
            practiseLayout.setVisibility(View.GONE);
            checkGroupLayout.setVisibility(View.GONE);
        }

        jobTypeText.setText(jobTypeName);
        // The snapshot always starts with the job type name, even when it is empty.
        lastSnapshot += jobTypeName;

        /* 薪水 */
        int salaryId = jobWanna.getFullTimeSalary();
        // The shared SalaryManager flag becomes false only when not opened from the resume screen
        // and the profile value is 2; otherwise it becomes true.
        if (!fromResume && resumeInfo != null
                && 2 == resumeInfo.getProfile()) {
            SalaryManager.enabled = false;
        } else {
            SalaryManager.enabled = true;
        }
        // The flag is set before the shared list is cleared and the name is looked up, so the
        // lookup runs under the current flag.
        SalaryManager.salaries.clear();
        String salaryRange = SalaryManager.getSalaryName(salaryId, this);
        salaryText.setText(salaryRange);

        if (!StringUtil.isBlank(salaryRange)) {
            lastSnapshot = lastSnapshot + salaryRange;
        }
        /* 意向城市 */
        long cityIds[] = jobWanna.getJobCity();
        // With no ids the city label keeps whatever it already showed, while the internship city
        // further down is cleared in the same case.
        if (cityIds != null) {
            StringBuffer cs = new StringBuffer();
            for (int i = 0; i < cityIds.length; i++) {
                String cityName = CityCache.getCityName(cityIds[i], this);
                // Ids with no city name are logged and skipped, so they never reach the label or
                // the snapshot.
                if (cityName == null) {
                    //不是合法的城市id
                    Logger.logVerbose(logTag, "can not find city id:" + cityIds[i]);
                    continue;
                }
                cs.append(cityName + ",");
            }
            String cityNames = cs.toString();
            if (!StringUtil.isBlank(cityNames)) {
                // Cuts the trailing comma; ids resolving to X and Y give "X,Y".
                cityNames = cityNames.substring(0, cityNames.length() - 1);
                cityText.setText(cityNames);
                if (!StringUtil.isBlank(cityNames)) {
                    lastSnapshot = lastSnapshot + cityNames;
                }
            } else {
                cityText.setText("");
            }
        }

        /* 求职方向 */
        String fieldStr = formatPositions(jobWanna.getFullTimePosition());
        positionPriorityText.setText(fieldStr);
        if (!StringUtil.isBlank(fieldStr)) {
            lastSnapshot = lastSnapshot + fieldStr;
        }
        // Only the value 1 checks the box; the raw value goes into the snapshot, which matches the
        // "1" or "0" buildStateString derives from the box when the value is 0 or 1.
        int otherPosition = jobWanna.getFullTimeOtherPosition();
        if (otherPosition == 1) {
            otherPositionCheck.setChecked(true);
        } else {
            otherPositionCheck.setChecked(false);
        }
        lastSnapshot += String.valueOf(otherPosition);
        int otherCity = jobWanna.getFullTimeOtherCity();
        if (otherCity == 1) {
            otherCityCheck.setChecked(true);
        } else {
            otherCityCheck.setChecked(false);
        }
        lastSnapshot += String.valueOf(otherCity);

        /*实习机会*/
        {
            // Same year-month pattern as parseMonthToMillis, so a label parsed back gives the
            // first day of that month.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");

            /* 从*/
            {
                long begin = jobWanna.getPeriodBegin();
                // Zero means no begin month; the label keeps its text and nothing is added to the
                // snapshot.
                if (0 != begin) {
                    Date beginDate = new Date(begin);
                    practiseBeginText.setText(sf.format(beginDate));
                    lastSnapshot += sf.format(beginDate);
                }
            }

            /* 到*/
            {
                long end = jobWanna.getPeriodEnd();
                // Zero means no end month, handled the same way as the begin month.
                if (0 != end) {
                    Date endDate = new Date(end);
                    practiseEndText.setText(sf.format(endDate));
                    lastSnapshot += sf.format(endDate);
                }
            }

            /* 工作天数 */
            {
                int val = jobWanna.getPracticeTime();
                // The stored id is turned into its display name, and that name is what both the
                // label and the snapshot hold.
                String result = PracticePeriodManager.getNameById(val, this);
                practiseDaysText.setText(result);
                if (!StringUtil.isBlank(result)) {
                    lastSnapshot = lastSnapshot + result;
                }
            }

            /* 薪水 */
            {
                int val = jobWanna.getPracticeSalary();
                // Uses the same SalaryManager lookup as the full-time salary, under the flag set
                // above.
                String result = SalaryManager.getSalaryName(val, this);
                practiseSalaryText.setText(result);
                if (!StringUtil.isBlank(result)) {
                    lastSnapshot = lastSnapshot + result;
                }
            }

            /* 意向城市 */
            {
                long practiceCityIds[] = jobWanna.getPracticeJobCity();
                // Unlike the full-time city, a missing array here clears the label.
                if (practiceCityIds != null) {
                    StringBuffer cs = new StringBuffer();
                    for (int i = 0; i < practiceCityIds.length; i++) {
                        String cityName = CityCache.getCityName(practiceCityIds[i], this);
                        if (cityName == null) {
                            //不是合法的城市id
                            Logger.logVerbose(logTag, "can not find city id:" + practiceCityIds[i]);
                            continue;
                        }
                        cs.append(cityName + ",");
                    }
                    String cityNames = cs.toString();
                    if (!StringUtil.isBlank(cityNames)) {
                        cityNames = cityNames.substring(0, cityNames.length() - 1);
                        practiseCityText.setText(cityNames);
                        if (!StringUtil.isBlank(cityNames)) {
                            lastSnapshot = lastSnapshot + cityNames;
                        }
                    } else {
                        practiseCityText.setText("");
                    }
                } else {
                    practiseCityText.setText("");
                }
            }

            /* 实习方向 */
            {
                // Formatted with the same rules as the full-time positions, so unknown professions
                // are left out here too.
                String practiceFieldStr = formatPositions(jobWanna.getPracticePosition());
                practisePositionText.setText(practiceFieldStr);
                if (!StringUtil.isBlank(practiceFieldStr)) {
                    lastSnapshot = lastSnapshot + practiceFieldStr;
                }
            }
        }
    }

    /**
     * 构造状态字符串，用于判断数据是否有更新.
     *
     * @return String
     */
    public String buildStateString() {
        // Appends the label texts in the order refreshViews builds lastSnapshot: job type, salary,
        // city, positions, the two flags, begin, end, days, internship salary, internship city,
        // internship positions. Example: with only the flags set to 1 and 0, both strings are the
        // job type name followed by "10".
        String stateString = "";
        /* 工作类型 */
        stateString += jobTypeText.getText().toString();

        /* 薪水 */
        CharSequence salaryString = salaryText.getText();
        if (salaryString != null) {
            stateString += salaryString;
        }

        /* 意向城市 */
        CharSequence cityString = cityText.getText();
        if (cityString != null) {
            stateString += cityString;
        }

        /* 求职方向 */
        CharSequence positionPriorityString = positionPriorityText.getText();
        if (positionPriorityString != null) {
            stateString += positionPriorityString;
        }
        boolean otherPositionChecked = otherPositionCheck.isChecked();
        // Checked becomes "1" and unchecked "0", the same text refreshViews appends for stored
        // values 1 and 0.
        stateString += otherPositionChecked ? "1" : "0";

        boolean otherCityChecked = otherCityCheck.isChecked();
        stateString += otherCityChecked ? "1" : "0";

        /**************实习机会*************/
        /* 从*/
        {
            CharSequence v = practiseBeginText.getText();
            if (v != null) {
                stateString += v;
            }
        }

        /* 到*/
        {
            CharSequence v = practiseEndText.getText();
            if (v != null) {
                stateString += v;
            }
        }

        /* 工作天数 */
        {
            CharSequence v = practiseDaysText.getText();
            if (v != null) {
                stateString += v;
            }
        }
        /* 薪水 */
        {
            CharSequence v = practiseSalaryText.getText();
            if (v != null) {
                stateString += v;
            }
        }

        /* 意向城市 */
        {
            CharSequence v = practiseCityText.getText();
            if (v != null) {
                stateString += v;
            }
        }

        /* 实习方向 */
        {
            CharSequence v = practisePositionText.getText();
            if (v != null) {
                stateString += v;
            }
        }
        return stateString;

    }

    public boolean validateForm() {// 字段的非空检查

        // Returns false with a toast at the first missing field, checking in the order the fields
        // appear on the page.
        boolean ret = false;
        // Without a job type nothing else is checked.
        if (TextUtils.isEmpty(jobTypeText.getText().toString())) {
            // 请选择工作类型
            showToast(R.string.reg_error_job_type);
            return ret;
        }

        // Full-time needs salary, city and position direction, read from the labels rather than
        // from jobWanna.
        if (jobWanna.getPractice() == 0) {// 全职
            if (StringUtil.isBlank(salaryText.getText().toString())) {// 薪水
                showToast(R.string.reg_error_salary_range);
                return ret;
            }
            if (StringUtil.isBlank(cityText.getText().toString())) {// 工作城市
                showToast(R.string.reg_error_job_wana_city);
                return ret;
            }
            if (StringUtil.isBlank(positionPriorityText.getText().toString())) {// 求职方向
                showToast(R.string.reg_error_job_wana_industry);
                return ret;
            }

        } else if (jobWanna.getPractice() == 2) {// 仅实习
            // Internship only needs begin and end months, begin not after end, days per week and
            // internship salary; the internship city and internship direction are not checked.
            if (StringUtil.isBlank(practiseBeginText.getText().toString())) {// 实习时间
                showToast(R.string.reg_error_practise);
                return ret;
            }
            if (StringUtil.isBlank(practiseEndText.getText().toString())) {// 实习时间
                showToast(R.string.reg_error_practise);
                return ret;
            }

            // Compares the stored milliseconds, so the same month for begin and end passes.
            if (jobWanna.getPeriodBegin() > jobWanna.getPeriodEnd()) {// 开始时间不能晚于结束时间
                showToast(R.string.reg_error_practise_begin_more_end);
                return ret;
            }
            if (StringUtil.isBlank(practiseDaysText.getText().toString())) {// 每周工作天数
                showToast(R.string.reg_error_day_perweek);
                return ret;
            }

            if (StringUtil.isBlank(practiseSalaryText.getText().toString())) {// 实习薪酬待遇
                showToast(R.string.reg_error_practise_salary);
                return ret;
            }

        } else if (jobWanna.getPractice() == 1) {// 实习+全职
            // Both combines the full-time and internship checks in the same order.
            if (StringUtil.isBlank(salaryText.getText().toString())) {// 薪水
                showToast(R.string.reg_error_salary_range);
                return ret;
            }
            if (StringUtil.isBlank(cityText.getText().toString())) {// 工作城市
                showToast(R.string.reg_error_job_wana_city);
                return ret;
            }
            if (StringUtil.isBlank(positionPriorityText.getText().toString())) {// 求职方向
                showToast(R.string.reg_error_job_wana_industry);
                return ret;
            }
            if (StringUtil.isBlank(practiseBeginText.getText().toString())) {// 实习时间
                showToast(R.string.reg_error_practise);
                return ret;
            }
            if (StringUtil.isBlank(practiseEndText.getText().toString())) {// 实习时间
                showToast(R.string.reg_error_practise);
                return ret;
            }

            if (jobWanna.getPeriodBegin() > jobWanna.getPeriodEnd()) {// 开始时间不能晚于结束时间
                showToast(R.string.reg_error_practise_begin_more_end);
                return ret;
            }
            if (StringUtil.isBlank(practiseDaysText.getText().toString())) {// 每周工作天数
                showToast(R.string.reg_error_day_perweek);
                return ret;
            }

            if (StringUtil.isBlank(practiseSalaryText.getText().toString())) {// 实习薪酬待遇
                showToast(R.string.reg_error_practise_salary);
                return ret;
            }
        }
        // Reached also for any job type other than 0, 1 and 2 once the job type label is not
        // empty.
        ret = true;
        return ret;
    }

    /**
     * 显示实习时间范围选择框
     *
     * @param strResId 标题ID
     * @param pickBegin 为true时选择起始时间，否则选择结束时间
     */
    final void showDatePicker(final int strResId, final boolean pickBegin) {
        // The current time is the earliest month the range dialog allows.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The calendars are seeded from non-empty labels so the dialog opens on the months shown;
        // an empty label leaves its calendar at its previous value, initially the time of
        // onCreate.
        if (!TextUtils.isEmpty(practiseBeginText.getText().toString())) {
            practiseBeginCalendar.setTimeInMillis(parseMonthToMillis(practiseBeginText.getText().toString()));
        }
        if (!TextUtils.isEmpty(practiseEndText.getText().toString())) {
            practiseEndCalendar.setTimeInMillis(parseMonthToMillis(practiseEndText.getText().toString()));
        }

        // Date.getYear counts years since 1900; adding 5 and setting month 11 gives December five
        // years ahead, keeping today's day and time. Example: if the current year is Y, the latest
        // allowed month is December of Y+5.
        final Date maxDate = new Date();
        final int  year =  maxDate.getYear();
        maxDate.setYear(year + 5);
        maxDate.setMonth(11);
        // pickBegin tells the dialog which end of the range the user is choosing.
        DateRangeDialog dialog = new DateRangeDialog(JobWanaActivity.this,
                practiseBeginCalendar,
                practiseEndCalendar,
                calendar.getTimeInMillis(),
                maxDate.getTime(),
                pickBegin);

        dialog.setTitle(strResId);
        dialog.refreshFormat();
        // The listener gets this activity so it can write the picked dates back.
        dialog.setCallback(new WanaDatePickListener(JobWanaActivity.this));
        dialog.show();
    }

    /**
     * 退出前检查数据是否有改动，有改动时提示保存
     */
    public void confirmExit() {
        // Three outcomes: changed and not from the resume screen asks whether to save; unchanged
        // and not from the resume screen drops the temp intention and closes; from the resume
        // screen closes without comparing.
        String stateString = this.buildStateString();
        if (stateString != null && !stateString.equals(lastSnapshot) && !fromResume) {
            // 数据页面已经更新
            DialogButton[] buttons = new DialogButton[]{
                    new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.yes, new WanaSubmitListener(this)),
                    new DialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.no, new WanaCancelListener(this))
            };
            DialogUtil.showDialog(this,
                    R.string.alert_title_info_ok,
                    R.string.message_edit_jobwana_save_tip,
                    buttons);
        } else if ((stateString != null && stateString.equals(lastSnapshot)) && !fromResume) {
            // Clearing the temp user's intention makes the next onCreate take the prefill branch
            // again.
            tempUser.setJobIntention(null);
            finish();
        }
        if (fromResume) {
            finish();
        }
    }

    /**
     * 字典加载完毕的回调函数.
     */
    @Override
    public void onUpdateComplete() {
        // 刷新页面
        refreshViews();
        // When opened from the resume screen, a finished dictionary update also ends this screen
        // with result code 10001.
        if (fromResume) {
            setResult(10001);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City results count only with result code 100; a null array leaves both jobWanna and the
        // label unchanged.
        if (requestCode == REQUEST_CITY && resultCode == 100) {
            long[] cityAreaIds = data.getLongArrayExtra("your_city_data");
            if (cityAreaIds != null) {
                jobWanna.setJobCity(cityAreaIds);
                StringBuffer cs = new StringBuffer();
                for (int i = 0; i < cityAreaIds.length; i++) {
                    // Names here come from HotCityCache, while refreshViews uses CityCache, and
                    // blank names are dropped instead of logged.
                    String cityName = HotCityCache.getCityName(cityAreaIds[i], this);
                    if (!StringUtil.isBlank(cityName)) {
                        cs.append(cityName + ",");
                    }
                }
                String cityNames = cs.toString();
                if (!StringUtil.isBlank(cityNames)) {
                    cityNames = cityNames.substring(0, cityNames.length() - 1);
                    cityText.setText(cityNames);
                } else {
                    cityText.setText("");
                }

            }
        }

        // Same handling as the full-time city, written into the internship city field and label.
        if (requestCode == REQUEST_PRACTISE_CITY && resultCode == 100) {
            long[] cityAreaIds = data.getLongArrayExtra("your_city_data");
            if (cityAreaIds != null) {
                jobWanna.setPracticeJobCity(cityAreaIds);
                StringBuffer cs = new StringBuffer();
                for (int i = 0; i < cityAreaIds.length; i++) {
                    String cityName = HotCityCache.getCityName(cityAreaIds[i], this);
                    if (!StringUtil.isBlank(cityName)) {
                        cs.append(cityName + ",");
                    }
                }
                String cityNames = cs.toString();
                if (!StringUtil.isBlank(cityNames)) {
                    cityNames = cityNames.substring(0, cityNames.length() - 1);
                    practiseCityText.setText(cityNames);
                } else {
                    practiseCityText.setText("");
                }

            }
        }

        // Any child returning RESULT_OK closes this screen with the same result, whatever the
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Result code 120 marks a position picker; handleSelectionResult uses the returned title
        // to pick the target field.
        if (resultCode == 120) {
            handleSelectionResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack: {// 返回
                handleBack();
                break;
            }

            // The save task starts only after every required field passes validateForm.
            case R.id.btnSave: {// 保存
                if (validateForm()) {
                    new SaveJobTask(JobWanaActivity.this).execute();
                }

                break;
            }

            case R.id.relativeLayoutJobType: {// 工作类型
                // The current job type label's index preselects the picker, falling back to 0.
                int position = JobTypeManager.indexOfJobType(this, jobTypeText.getText().toString(),
                        0);
                OptionPickerDialog dialog = new OptionPickerDialog(JobWanaActivity.this,
                        new WanaWorkTypeListener(JobWanaActivity.this), JobTypeManager.getJobTypeNames(this), position);
                dialog.setTitle(R.string.reg_hint_work_type);
                dialog.show();
                break;
            }

            case R.id.relativeLayoutSalary: {// 薪水选择
                String salaryName = this.salaryText.getText().toString();
                // The current salary label's index preselects the picker, falling back to 4.
                int salary = SalaryManager.enabled ? SalaryManager.getSalaryIndex(this, salaryName, 4)
                        : SalaryManager.getSalaryIndex(this, salaryName, 4);

                OptionPickerDialog dialog = new OptionPickerDialog(JobWanaActivity.this,
                        new WanaSalaryListener(JobWanaActivity.this), SalaryManager.getSalaryNames(this), salary);

                dialog.setTitle(R.string.reg_hint_job_salary);
                dialog.show();
                break;
            }

            case R.id.relativeLayoutCityWanna: {// 意向城市(全职)
                Intent intent = new Intent();
                // The current label text is passed as "old_value" only when it is not blank, along
                // with the title.
                String oldvalue = cityText.getText().toString();
                if (!StringUtil.isBlank(oldvalue)) {
                    intent.putExtra("old_value", oldvalue);
                }
                intent.putExtra("title", getString(R.string.work_city));
                intent.setClass(this, CityMultiSelectActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            }

            // A blank label opens the plain industry picker; otherwise the editor gets the count
            // and each stored id pair under indexed keys.
            case R.id.relativeLayoutJobPositionPrioriy: {// 求职方向(全职)
                Intent intent = new Intent();
                String positionText = positionPriorityText.getText().toString();
                intent.putExtra("title",
                        getString(R.string.reg_wanna_position_priority));
                intent.putExtra("isFromResume", fromResume);
                if (StringUtil.isBlank(positionText)) {// 从来没有填过
                    intent.setClass(this,
                            IndustryMultiSelectActivity.class);
                } else {
                    // A non-blank label implies a non-null array: handleSelectionResult stores
                    // null only with an empty label, and formatPositions shows nothing for null.
                    selectedPositions = jobWanna.getFullTimePosition();
                    intent.putExtra("is_show_select", true);

                    intent.putExtra("selected_item_count",
                            selectedPositions.length);
                    for (int i = 0; i < selectedPositions.length; i++) {
                        intent.putExtra("selected_position_id" + i,
                                selectedPositions[i]);
                    }
                    intent.setClass(this, PositionIntentionActivity.class);// 编辑
                }
                startActivityForResult(intent, 122);
                break;
            }

            // The picker starts on September 1 of last year, since Calendar months count from 0.
            case R.id.txtPracticePeriodBegin://实习机会起始时间
            case R.id.txtPracticePeriodEnd: {// 实习时间
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR) - 1, 8, 1);

                Date now = new Date();
                int year = now.getYear();
                // getYear counts years since 1900, so the range runs from January 1 sixteen years
                // ago to the first day of the current month.
                final long minDate = (new Date(year - 16, 0, 1)).getTime();
                final long maxDate = (new Date(year, now.getMonth(), 1)).getTime();
                DatePickerDialog dialog = new DatePickerDialog(JobWanaActivity.this, new WanaYearMonthListener(JobWanaActivity.this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                        minDate,
                        maxDate);

                dialog.useYearMonthFormat();
                dialog.show();
                break;
            }

            case R.id.relativeLayoutPractiseDays: {// 每周工作天数
                // The current days label's index preselects the picker.
                int position = PracticePeriodManager.indexOfName(this, practiseDaysText.getText().toString());
                OptionPickerDialog dialog = new OptionPickerDialog(JobWanaActivity.this, new WanaPracticePeriodListener(JobWanaActivity.this),
                        PracticePeriodManager.getNames(this), position);
                dialog.setTitle(R.string.dialog_title_job_priority_duratoin);
                dialog.show();
                break;
            }

            case R.id.layoutPractiseSalary: {// 实习薪酬待遇
                // The current internship salary label's index preselects the picker, falling back
                // to 0.
                int salary = SalaryManager.getSalaryIndex(this, practiseSalaryText.getText().toString(), 0);
                OptionPickerDialog dialog = new OptionPickerDialog(JobWanaActivity.this, new WanaPracticeSalaryListener(JobWanaActivity.this),
                        SalaryManager.getSalaryNames(this), salary);
                dialog.setTitle(R.string.dialog_title_practice_salary);
                dialog.show();
                break;
            }

            case R.id.layoutPracticeCity: {// 意向城市(实习)
                Intent intent = new Intent();
                String oldvalue = practiseCityText.getText().toString();
                if (!StringUtil.isBlank(oldvalue)) {
                    intent.putExtra("old_value", oldvalue);
                }
                intent.putExtra("title", getString(R.string.practise_city));
                intent.setClass(this, CityMultiSelectActivity.class);
                startActivityForResult(intent, REQUEST_PRACTISE_CITY);
                break;
            }

            // The returned title makes handleSelectionResult write into the internship direction.
            // An empty internship direction is prefilled from the full-time pairs only when the
            // job type is 1 and the full-time label is filled; otherwise the plain picker opens,
            // and a filled internship direction is edited with its own pairs.
            case R.id.layoutPracticeProfession: {// 实习方向
                Intent intent = new Intent();
                String practicePositionStr = practisePositionText.getText().toString();
                String fullPositionStr = positionPriorityText.getText().toString();

                intent.putExtra("title", getString(R.string.reg_wanna_position_priority_practice));
                intent.putExtra("isFromResume", fromResume);
                if (StringUtil.isBlank(practicePositionStr)) {// 实习方向未填
                    if (StringUtil.isBlank(fullPositionStr)) {// 同时全职求职方向未填
                        intent.setClass(this, IndustryMultiSelectActivity.class);
                    } else {// 全职求职方向已填
                        if (jobWanna.getPractice() == 1) {
                            selectedPositions = jobWanna.getFullTimePosition();
                            intent.putExtra("is_show_select", true);

                            intent.putExtra("selected_item_count", selectedPositions.length);
                            for (int i = 0; i < selectedPositions.length; i++) {
                                intent.putExtra("selected_position_id" + i, selectedPositions[i]);
                            }
                            intent.setClass(this, PositionIntentionActivity.class);
                        } else {
                            intent.setClass(this, IndustryMultiSelectActivity.class);
                        }
                    }
                } else {
                    selectedPositions = jobWanna.getPracticePosition();
                    intent.putExtra("is_show_select", true);

                    intent.putExtra("selected_item_count", selectedPositions.length);
                    for (int i = 0; i < selectedPositions.length; i++) {
                        intent.putExtra("selected_position_id" + i, selectedPositions[i]);
                    }
                    intent.setClass(this, PositionIntentionActivity.class);
                }
                startActivityForResult(intent, 122);
                break;
            }

            // Validation runs first, then the register task gets the application's temp user,
            // whose intention is jobWanna.
            case R.id.buttonOk: {// 确定
                if (!validateForm()) {
                    break;
                }
                new OpenPlatformRegisterTask(JobWanaActivity.this).execute(app.getTempUser());
                break;
            }
        }
    }
}
