/*
 * Drives the registration wizard from the login screen through the person, education, work and
 * job-intention steps. It then tests the job-intention editor and several single-screen rules.
 * Each screen is built with Robolectric from the intent its predecessor started. next() records
 * the request code so that back() can later hand a finished child's result to its parent; results
 * must be handed back child-first, in the reverse of the opening order. The click, choose and
 * acceptDate helpers run the main looper after each action so that posted work completes before
 * the next step. The final assertions read the saved profile back through the API.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.clickDialogButton;
import static com.cytavo.positioninvite.TestServer.idle;
import static com.cytavo.positioninvite.TestServer.name;
import static com.cytavo.positioninvite.TestServer.started;
import static com.cytavo.positioninvite.TestServer.text;
import static com.cytavo.positioninvite.TestServer.toast;
import static com.cytavo.positioninvite.TestServer.type;
import static com.cytavo.positioninvite.TestServer.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cytavo.positioninvite.activity.CascadePositionTypeSelectActivity;
import com.cytavo.positioninvite.activity.CityMultiSelectActivity;
import com.cytavo.positioninvite.activity.CitySingleSelectActivity;
import com.cytavo.positioninvite.activity.EducationExperenceActivity;
import com.cytavo.positioninvite.activity.IndustryMultiSelectActivity;
import com.cytavo.positioninvite.activity.IndustrySingleSelectActivity;
import com.cytavo.positioninvite.activity.JobWanaActivity;
import com.cytavo.positioninvite.activity.LoginActivity;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.activity.PersonInfoActivity;
import com.cytavo.positioninvite.activity.PositionIntentionActivity;
import com.cytavo.positioninvite.activity.PositionTypeMultiSelectActivity;
import com.cytavo.positioninvite.activity.RegisterActivity;
import com.cytavo.positioninvite.activity.ResumeActivity;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.positioninvite.model.Job;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.EncryptUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The registration wizard and the job intention editor. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Request code each opened activity was started with (intents of one class look alike). */
    private static final Map<Activity, Integer> requests = new HashMap<>();

    /** Builds the activity `from` started for a result, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // The started intent gives the class to build, and the request code comes from the
        // for-result record: intents of one class look alike, so only the code tells which call
        // started them.
        Intent intent = started(from);
        assertEquals(cls.getName(), name(intent));
        int request = shadowOf(from).getNextStartedActivityForResult().requestCode;
        // setup() runs create, start and resume, so the returned screen is ready for clicks.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Keyed by instance, so two screens of the same class, such as the two cascade pickers,
        // keep separate codes until back() removes them.
        requests.put(activity, request);
        return activity;
    }

    /** Hands a finished activity's result to the activity that started it. */
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // The request code must come from next(): for a child that next() never built, the lookup
        // gives null, and unboxing it throws.
        shadowOf(parent).callOnActivityResult(requests.remove(child), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        // The parent's result handler may post work, so the looper is run before the test
        // continues.
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so the next lookup sees its effect.
        idle();
    }

    /** Picks an entry of the latest single-choice dialog (platform list or OptionPickerDialog). */
    static void choose(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Platform list dialogs expose getListView. The option picker does not, so the shadow's
        // content view is used as the list.
        ListView list = dialog.getListView() != null ? dialog.getListView() : (ListView) shadowOf(dialog).getView();
        // The index is passed as both position and id, so a listener that reads either one finds
        // the same entry.
        list.performItemClick(null, index, index);
        idle();
    }

    /** Accepts the date the latest wheel date picker shows. */
    static void acceptDate() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing on the wheels is changed, so the date the picker shows first is the one
        // accepted.
        dialog.findViewById(R.id.button1).performClick();
        idle();
    }

    /** Picks the first child of the first group of an expandable picker and confirms with button. */
    static void pickFirstChild(Activity picker, int button) {
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandlistView);
        // Flat position 1 is the first group's first child, which assumes the picker shows that
        // group expanded.
        list.performItemClick(null, 1, 0);
        click(picker, button);
    }

    /** CascadePositionTypeSelect: first group, then its first leaf. */
    static void pickCascade(Activity caller) throws Exception {
        // The top picker opens a second instance of its own class for the chosen group. Results go
        // back from sub to top and from top to the caller, innermost first.
        CascadePositionTypeSelectActivity top = next(caller, CascadePositionTypeSelectActivity.class);
        ListView list = (ListView) top.findViewById(R.id.listViewProfession);
        list.performItemClick(null, 0, 0);
        CascadePositionTypeSelectActivity sub = next(top, CascadePositionTypeSelectActivity.class);
        ((ListView) sub.findViewById(R.id.listViewProfession)).performItemClick(null, 0, 0);
        // Finishing sub returns the picked leaf; back() then delivers it to top, which finishes in
        // turn with the choice for the caller.
        click(sub, R.id.btnFinishSelect);
        back(sub, top);
        back(top, caller);
    }

    /** JobWana's full-time position picker chain: industry → position type → intention. */
    static void pickPositions(JobWanaActivity wana) throws Exception {
        click(wana, R.id.relativeLayoutJobPositionPrioriy);
        // The industry, position-type and intention screens each start the next one for a result,
        // so their results are handed back in reverse order below.
        IndustryMultiSelectActivity industry = next(wana, IndustryMultiSelectActivity.class);
        ((ExpandableListView) industry.findViewById(R.id.expandlistView)).performItemClick(null, 1, 0);
        click(industry, R.id.btnNext);
        PositionTypeMultiSelectActivity types = next(industry, PositionTypeMultiSelectActivity.class);
        ListView list = (ListView) types.findViewById(R.id.listViewProfession);
        list.performItemClick(null, 0, 0); // 技术 opens its sub-types
        list.performItemClick(null, 1, 1); // 测试工程师
        click(types, R.id.btnFinishSelect);
        PositionIntentionActivity intention = next(types, PositionIntentionActivity.class);
        click(intention, R.id.btnFinish);
        back(intention, types);
        back(types, industry);
        back(industry, wana);
    }

    @Test
    public void registerThroughTheWizardThenMain() throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.buttonRegister);
        // The register button only validates and starts the person step; next() checks that the
        // class is right.
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.autoTextEmail, "new@example.com");
        type(register, R.id.editTextPassWd, "secret1");
        click(register, R.id.buttonRegister);

        PersonInfoActivity person = next(register, PersonInfoActivity.class);
        type(person, R.id.editTextRealName, "张三");
        click(person, R.id.radioButtonMan);
        click(person, R.id.textViewBirthDate);
        // Each acceptDate keeps the picker's first date, and no later assertion depends on the
        // value.
        acceptDate();
        click(person, R.id.layoutCity);
        CitySingleSelectActivity city = next(person, CitySingleSelectActivity.class);
        pickFirstChild(city, R.id.btnFinishSelect);
        back(city, person);
        click(person, R.id.layoutResidenceCity);
        city = next(person, CitySingleSelectActivity.class);
        pickFirstChild(city, R.id.btnFinishSelect);
        back(city, person);
        type(person, R.id.editTextPhone, "13800138000");
        click(person, R.id.textViewExpernceYears);
        choose(2);
        // Moves to the education step only if every required person field above has been filled.
        click(person, R.id.buttonNextStep);

        EducationExperenceActivity education = next(person, EducationExperenceActivity.class);
        type(education, R.id.editTextSchoolName, "北京大学");
        click(education, R.id.layoutMajorType);
        pickCascade(education);
        type(education, R.id.editProfessionName, "软件工程");
        click(education, R.id.textViewDegree);
        choose(1);
        click(education, R.id.textViewStartTime);
        acceptDate();
        click(education, R.id.buttonNextStep);

        ResumeActivity resume = next(education, ResumeActivity.class);
        type(resume, R.id.editTextCompanyName, "北京某科技公司");
        click(resume, R.id.radioButtonFullTime);
        click(resume, R.id.textViewPositionType);
        pickCascade(resume);
        type(resume, R.id.editTextPositionName, "实习工程师");
        click(resume, R.id.textViewPositionLevel);
        choose(0);
        click(resume, R.id.textViewIndustry);
        IndustrySingleSelectActivity industry = next(resume, IndustrySingleSelectActivity.class);
        pickFirstChild(industry, R.id.btnFinishSelect);
        back(industry, resume);
        click(resume, R.id.textViewStartTime);
        acceptDate();
        click(resume, R.id.textViewEndTime);
        acceptDate();
        click(resume, R.id.buttonNextStep);

        JobWanaActivity wana = next(resume, JobWanaActivity.class);
        click(wana, R.id.relativeLayoutJobType);
        choose(0); // 全职
        click(wana, R.id.relativeLayoutSalary);
        choose(2);
        click(wana, R.id.relativeLayoutCityWanna);
        CityMultiSelectActivity cities = next(wana, CityMultiSelectActivity.class);
        pickFirstChild(cities, R.id.btnFinishSelect);
        back(cities, wana);
        pickPositions(wana);
        click(wana, R.id.buttonOk);
        // Saving runs asynchronously. user() becomes non-null only once the profile is stored, and
        // only then can the completion dialog be confirmed.
        await(() -> user() != null);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE); // "注册完成"

        // Confirming finishes JobWana, and each back() passes the result one level up until the
        // login screen starts MainActivity.
        back(wana, resume);
        back(resume, education);
        back(education, person);
        back(person, register);
        back(register, login);
        assertEquals(MainActivity.class.getName(), name(started(login)));

        UserProfile user = user();
        assertEquals("new@example.com", user.getEmail());
        assertEquals("张三", user.getRealName());
        assertEquals("北京大学", user.getEducationInfo().getSchool());
        Job job = user.getWorkInfo();
        assertEquals("北京某科技公司", job.getCompanyName());
        assertEquals(1, job.getJobType());
        // The work position type comes from pickCascade, and the first full-time intention entry
        // holds, at index 1, the type picked in pickPositions.
        assertEquals(101, job.getPositionType());
        assertEquals(102, user.getJobIntention().getFullTimePosition()[0][1]);
        // After completion the temporary user is reset, so its e-mail reads null.
        assertTrue(PositionInviteApplication.getInstance().getTempUser().getEmail() == null);
        // the account logs in with the password given at the first step
        NameValue again = PositionInviteApi.getInstance().loginUser("new@example.com",
                EncryptUtil.encrypt("secret1"), "imei", -1, null, null, null, null);
        // A key of 0 from this login confirms that the password typed at the first step was saved
        // with the account.
        assertEquals("0", again.getKey());
    }

    @Test
    public void alreadyRegisteredEmailGetsTheCodesMessage() throws Exception {
        TestServer.account("taken@example.com");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.autoTextEmail, "taken@example.com");
        type(register, R.id.editTextPassWd, "secret9");
        click(register, R.id.buttonRegister);
        // The refusal appears as a toast after the server replies, so the test waits for the text;
        // nothing is started.
        await(() -> register.getString(R.string.email_already_regist).equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void editJobIntentionThroughThePickerChainAndSave() throws Exception {
        UserProfile signedIn = TestServer.logIn("edit@example.com"); // intention not yet on the device
        PositionInviteApi api = PositionInviteApi.getInstance();
        Practice saved = new Practice();
        saved.setPractice(0);
        saved.setFullTimeSalary(3);
        saved.setJobCity(new long[] { 101 });
        saved.setFullTimePosition(new long[][] { { 1, 101 } });
        // The intention is saved on the server only, so the editor has to fetch it; the wait on
        // the position text below covers that load.
        api.updateJobIntention(signedIn.getId(), saved, null);

        JobWanaActivity wana = Robolectric.buildActivity(JobWanaActivity.class).setup().get();
        await(() -> text(wana, R.id.textViewJobPositionPrioriy).contains("软件工程师"));
        // The saved salary value 3 is shown as its label. Choosing index 4 next leads to the value
        // 5 checked after saving.
        assertEquals("4000-6000元", text(wana, R.id.textViewSalary));
        click(wana, R.id.relativeLayoutSalary);
        choose(4);

        click(wana, R.id.relativeLayoutJobPositionPrioriy);
        PositionIntentionActivity intention = next(wana, PositionIntentionActivity.class);
        // Reselect restarts the chain at the industry picker.
        click(intention, R.id.btnReselect);
        IndustryMultiSelectActivity industry = next(intention, IndustryMultiSelectActivity.class);
        click(industry, R.id.btnNext);
        PositionTypeMultiSelectActivity types = next(industry, PositionTypeMultiSelectActivity.class);
        ListView list = (ListView) types.findViewById(R.id.listViewProfession);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1); // 测试工程师, besides the loaded 软件工程师
        types.onBackPressed(); // up to the top level
        types.onBackPressed(); // cancel: the picks go back as profession_id
        assertEquals(Activity.RESULT_CANCELED, shadowOf(types).getResultCode());
        // Even a cancelled result is handed back, because the type picker returns the picks made
        // so far as profession_id for its next opening.
        back(types, industry);
        click(industry, R.id.btnNext);
        types = next(industry, PositionTypeMultiSelectActivity.class);
        // The reopened picker starts with both the loaded 101 and the added 102, so cancelling
        // kept the new pick.
        assertArrayEquals(new long[] { 101, 102 }, types.getIntent().getLongArrayExtra("profession_id"));
        click(types, R.id.btnFinishSelect);
        PositionIntentionActivity confirm = next(types, PositionIntentionActivity.class);
        click(confirm, R.id.btnFinish);
        back(confirm, types);
        back(types, industry);
        back(industry, intention);
        back(intention, wana);
        assertTrue(text(wana, R.id.textViewJobPositionPrioriy).contains("测试工程师"));

        click(wana, R.id.btnSave);
        await(wana::isFinishing);
        Practice now = ((UserProfile) api.getUserInfoById(signedIn.getId(), null).getExtra()).getJobIntention();
        assertEquals(5, now.getFullTimeSalary());
        // Two full-time positions are saved: the loaded one and the added one.
        assertEquals(2, now.getFullTimePosition().length);
        // user() shows the saved salary too, so the copy on the device matches the server.
        assertEquals(5, user().getJobIntention().getFullTimeSalary());
    }

    /** The practice period's calendars, which the next picking starts from, hold the months picked. */
    @Test
    public void practicePeriodPickKeepsThePickedMonths() {
        TestServer.signIn();
        JobWanaActivity wana = Robolectric.buildActivity(JobWanaActivity.class).setup().get();
        // The profile load shows a dialog first; the test waits for it to close so the next latest
        // dialog is the period picker.
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the profile load
        click(wana, R.id.txtPracticePeriodBegin);
        // Accepting without changes must still write both months into the calendars, so the next
        // picking starts from what the text fields show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        Calendar begin = ReflectionHelpers.getField(wana, "practiseBeginCalendar");
        Calendar end = ReflectionHelpers.getField(wana, "practiseEndCalendar");
        assertEquals(text(wana, R.id.txtPracticePeriodBegin), month.format(begin.getTime()));
        assertEquals(text(wana, R.id.txtPracticePeriodEnd), month.format(end.getTime()));
    }

    @Test
    public void workExperienceIsRequiredOnceACompanyIsNamed() throws Exception {
        EducationRecord school = new EducationRecord();
        // An end date about 100 days ahead marks the user as still studying. 100 × 24 × 3600 ×
        // 1000 is 8,640,000,000 ms, beyond the int range, so the long suffix keeps the product
        // from overflowing.
        school.setEndTime(System.currentTimeMillis() + 100L * 24 * 3600 * 1000); // still studying
        PositionInviteApplication.getInstance().getTempUser().setEducationInfo(school);
        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        type(resume, R.id.editTextCompanyName, "北京某科技公司");
        // With a company named but no career type chosen, validation stops with a toast and starts
        // nothing.
        click(resume, R.id.buttonNextStep);
        assertEquals(resume.getString(R.string.reg_error_career_type), toast());
        assertNull(shadowOf(resume).getNextStartedActivity());
        // Clearing the company name removes the requirement, and the step moves on to JobWana.
        type(resume, R.id.editTextCompanyName, "");
        click(resume, R.id.buttonNextStep);
        assertEquals(JobWanaActivity.class.getName(), name(started(resume)));
    }

    @Test
    public void aChosenCityIsDroppedByTappingItsButton() {
        CityMultiSelectActivity cities = Robolectric.buildActivity(CityMultiSelectActivity.class).setup().get();
        ((ExpandableListView) cities.findViewById(R.id.expandlistView)).performItemClick(null, 1, 0);
        // Picking a city adds a chip button whose tag holds the choice.
        Button chip = (Button) ((ViewGroup) cities.findViewById(R.id.layoutSelectItems)).getChildAt(0);
        assertNotNull(chip.getTag());

        // Tapping the chip clears its tag and drops the city, so the result carries an empty
        // your_city_data array.
        chip.performClick();
        assertNull(chip.getTag());
        cities.findViewById(R.id.btnFinishSelect).performClick();
        assertEquals(0, shadowOf(cities).getResultIntent().getLongArrayExtra("your_city_data").length);
    }
}
