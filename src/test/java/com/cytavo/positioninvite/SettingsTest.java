/*
 * These tests drive the settings and legacy editor screens end to end against the test server.
 * Each test is signed in by logIn, opens activities through the Screens rule, clicks real views,
 * and then reads back what the server stored, what the app's cached profile holds, or the result
 * an activity returned. Saves run asynchronously, so tests poll with await until the activity
 * finishes or state changes. The helpers takeAndCropAvatar, pickPosition and checked replay the
 * picker round trips (start for result, hand back a result intent) that several tests share.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static com.cytavo.positioninvite.TestServer.name;
import static com.cytavo.positioninvite.TestServer.started;
import static com.cytavo.positioninvite.TestServer.text;
import static com.cytavo.positioninvite.TestServer.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.positioninvite.activity.AboutActivity;
import com.cytavo.positioninvite.activity.CasCadeMulSelectActivity;
import com.cytavo.positioninvite.activity.CascadePositionTypeSelectActivity;
import com.cytavo.positioninvite.activity.EditInfoActivity;
import com.cytavo.positioninvite.activity.EuiActivity;
import com.cytavo.positioninvite.activity.FeedBackActivity;
import com.cytavo.positioninvite.activity.IndustryListActivity;
import com.cytavo.positioninvite.activity.JobIndustryWannaActivity;
import com.cytavo.positioninvite.activity.JobPositionPriorityActivity;
import com.cytavo.positioninvite.activity.PersonInfoManagerActivity;
import com.cytavo.positioninvite.activity.SchoolInviteAppActivity;
import com.cytavo.positioninvite.activity.SystemNotifyActivity;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.Item;
import com.cytavo.positioninvite.model.TreeNode;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.StatTags;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens (profile, avatar, notify settings, feedback, about) and the legacy editors. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Every activity in these tests is opened or built through this rule.
     */
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();
    private long uid;

    @Before
    public void logIn() {
        // The signed-in user's id is kept so saved profiles can be fetched back from the server.
        uid = TestServer.signIn();
    }

    /**
     * The photo chooser's camera (writing into the row the app names) or gallery (a picked file),
     * the photo reaching the crop, and the cropped bitmap coming back.
     */
    static void takeAndCropAvatar(Activity a, int headId, int chooserButton) throws Exception {
        // External storage is mounted before the head is tapped, so the camera and gallery actions
        // have a place to put and find images.
        TestServer.mountSdCard();
        // These same bytes are later read from the crop's input Uri, which proves the photo
        // reached the crop unchanged.
        byte[] photo = "photo".getBytes();
        a.findViewById(headId).performClick();
        ShadowDialog.getLatestDialog().findViewById(chooserButton).performClick();
        // Either chooser button starts an activity for result; only the intent's shape differs
        // between camera and gallery.
        IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        Intent taken = new Intent();
        // For the camera the app names the output Uri, so the test writes the photo there and
        // returns an empty intent. For the gallery the returned intent carries the picked file's
        // Uri as its data.
        if (chooserButton == R.id.tpCamera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
            OutputStream out = a.getContentResolver().openOutputStream(take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            out.write(photo);
            out.close();
        } else {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, take.intent.getData());
            File picked = new File(a.getCacheDir(), "picked.jpg");
            Files.write(picked.toPath(), photo);
            taken.setData(Uri.fromFile(picked));
        }
        // Delivering the photo result is what makes the app start the crop.
        shadowOf(a).receiveResult(take.intent, Activity.RESULT_OK, taken);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The app asks for the crop with request code 1003.
        assertEquals(1003, crop.requestCode);
        // The crop is launched wrapped in another intent under EXTRA_INTENT; the inner intent's
        // data is the photo to crop.
        Uri cropped = ((Intent) crop.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertArrayEquals(photo, a.getContentResolver().openInputStream(cropped).readAllBytes());
        // The 150 by 150 red bitmap returned under "data" stands for the cropped avatar; the
        // EditInfo test reads its pixels back.
        Bitmap photoCrop = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photoCrop.eraseColor(Color.RED);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photoCrop));
    }

    @Test
    public void personInfoAndAvatarAreSaved() throws Exception {
        // Seeding a name on the server gives the screen something to load, so the test can wait
        // for the load before editing.
        PositionInviteApi.getInstance().uploadAvatar(uid, null, "张三", 1, "13800000000", 110000L, null, null);
        PersonInfoManagerActivity a = screens.open(PersonInfoManagerActivity.class, null);
        EditText name = (EditText) a.findViewById(R.id.editTextName);
        // Editing before the profile arrives would let the loaded name overwrite the new one.
        await(() -> "张三".equals(name.getText().toString()));
        name.setText("李四");
        takeAndCropAvatar(a, R.id.relativeLayoutHeadIcon, R.id.tpCamera);
        a.findViewById(R.id.btnSave).performClick();
        // The save is asynchronous and the screen finishes only after it completes.
        await(a::isFinishing);
        UserProfile saved = (UserProfile) PositionInviteApi.getInstance().getUserInfoById(uid, null).getExtra();
        assertEquals("李四", saved.getRealName());
        assertNotNull(saved.getHeadImg());
        // The app's cached profile must point at the same head image the server saved.
        assertEquals(saved.getHeadImg(), PositionInviteApplication.getInstance().getUserProfile().getHeadImg());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editInfoShowsTheCroppedAvatar() throws Exception {
        EditInfoActivity a = screens.open(EditInfoActivity.class, null);
        takeAndCropAvatar(a, R.id.imageViewHead, R.id.tpChoose);
        assertTrue(((ImageView) a.findViewById(R.id.imageViewHead)).getDrawable() instanceof BitmapDrawable);
        // cut round: clear corners
        Bitmap head = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewHead)).getDrawable()).getBitmap();
        // The corner pixel (0,0) lies outside the circle inscribed in the 150-pixel square, while
        // the centre (75,75) lies inside it. So rounding must clear the corner and keep the red
        // centre.
        assertEquals(Color.TRANSPARENT, head.getPixel(0, 0));
        assertEquals(Color.RED, head.getPixel(75, 75));
    }

    /** The camera returns after its media row is gone (the query finds no row): the crop is still asked for. */
    @Test
    public void cameraPhotoWithoutMediaRowReachesTheCrop() throws Exception {
        TestServer.mountSdCard();
        EditInfoActivity a = screens.open(EditInfoActivity.class, null);
        a.findViewById(R.id.imageViewHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tpCamera).performClick();
        IntentForResult take = shadowOf(a).getNextStartedActivityForResult();
        // Deleting the row the app created for the camera means the app's later query on that Uri
        // finds nothing.
        a.getContentResolver().delete(take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null);
        // A camera that wrote into EXTRA_OUTPUT returns an empty intent like this one.
        shadowOf(a).receiveResult(take.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1003, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    /** The gallery lists the shared images, and a camera photo reaches the crop after a recreation. */
    @Test
    public void avatarPickersOfferSharedImagesAndSurviveRecreation() {
        TestServer.mountSdCard();
        // Both profile screens share the same chooser, so the same checks run on each.
        checkAvatarPickers(EditInfoActivity.class, R.id.imageViewHead);
        checkAvatarPickers(PersonInfoManagerActivity.class, R.id.relativeLayoutHeadIcon);
    }

    <T extends Activity> void checkAvatarPickers(Class<T> type, int headId) {
        // A controller is built, rather than just an opened activity, so the activity can be
        // recreated mid-flow.
        ActivityController<T> c = screens.build(type, null).setup();
        c.get().findViewById(headId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tpChoose).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(c.get()).getNextStartedActivityForResult().intent.getData());
        c.get().findViewById(headId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tpCamera).performClick();
        Uri photo = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreation replaces the activity instance, so the camera's output Uri has to survive in
        // the app's saved state.
        c.recreate();
        // The camera result is delivered to the new instance with request code 1001.
        shadowOf(c.get()).callOnActivityResult(1001, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // The crop must target the very Uri handed to the camera before recreation.
        assertEquals(photo, ((Intent) crop.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void notifySettingsAreSaved() {
        SystemNotifyActivity a = screens.open(SystemNotifyActivity.class, null);
        CheckBox progress = (CheckBox) a.findViewById(R.id.notifyProgress);
        // The progress box starts checked for this user.
        assertTrue(progress.isChecked());
        progress.performClick();
        a.findViewById(R.id.btnSave).performClick();
        // Unchecking one of three boxes leaves two entries, so the wait ends once the app's
        // profile holds a two-element notify array.
        await(() -> PositionInviteApplication.getInstance().getUserProfile().getNotify().length == 2);
        UserProfile saved = (UserProfile) PositionInviteApi.getInstance().getUserInfoById(uid, null).getExtra();
        // After progress is unchecked, the server keeps the remaining values 1 and 3.
        assertArrayEquals(new int[] { 1, 3 }, saved.getNotify());
    }

    @Test
    public void notifyBoxesRevertWhenTheSaveFails() {
        // The save goes out for an id the server does not know, so it fails.
        TestServer.signIn(987654321L); // unknown to the server
        SystemNotifyActivity a = screens.open(SystemNotifyActivity.class, null);
        CheckBox invite = (CheckBox) a.findViewById(R.id.notifyInvite);
        invite.performClick();
        // The click unchecks the box at once; the failed save must then restore its check.
        assertFalse(invite.isChecked());
        a.findViewById(R.id.btnSave).performClick();
        await(invite::isChecked);
    }

    @Test
    public void feedbackIsSent() {
        FeedBackActivity a = screens.open(FeedBackActivity.class, null);
        ((EditText) a.findViewById(R.id.editFeed)).setText("希望能按城市筛选职位");
        a.findViewById(R.id.btnSend).performClick();
        await(a::isFinishing);
        assertEquals("发送成功", toast());
    }

    @Test
    public void feedbackCountsDownTo300AndRefusesEmptyText() {
        FeedBackActivity a = screens.open(FeedBackActivity.class, null);
        EditText text = (EditText) a.findViewById(R.id.editFeed);
        text.setText("反馈");
        // Two characters typed leave 300 − 2 = 298.
        assertEquals("还可以输入298个字", text(a, R.id.txtWatch));
        // A 310-character string is cut to 300, and the counter drops to 0.
        text.setText(new String(new char[310]).replace('\0', '好'));
        assertEquals(300, text.length());
        assertEquals("还可以输入0个字", text(a, R.id.txtWatch));

        // Text that is only spaces counts as empty, so sending is refused with a toast and the
        // screen stays open.
        text.setText("   ");
        a.findViewById(R.id.btnSend).performClick();
        // Pending work is run first, so a send that wrongly went ahead would already have finished
        // the activity.
        TestServer.idle();
        assertFalse(a.isFinishing());
        assertEquals("请您输入个人对这个软件的建议！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinksAndPages() {
        AboutActivity a = screens.open(AboutActivity.class, null);
        assertEquals("软件版本   V1.0.0", text(a, R.id.txtVersion));
        a.findViewById(R.id.linearLayoutOfficeialSite).performClick();
        // The official site row opens an outside activity with the site's Uri as data.
        assertEquals(Uri.parse("http://recruit.example"), shadowOf(a).getNextStartedActivity().getData());
        // Both rows open EuiActivity; only the title differs between them.
        for (int row : new int[] { R.id.relativeLayoutTermService, R.id.relativeLayoutDisclaimer }) {
            a.findViewById(row).performClick();
            Intent intent = started(a);
            assertEquals(EuiActivity.class.getName(), name(intent));
            EuiActivity eui = screens.open(EuiActivity.class, intent);
            boolean disclaimer = row == R.id.relativeLayoutDisclaimer;
            assertEquals(eui.getString(disclaimer ? R.string.disclaimer_title : R.string.login_app_title_eui),
                    text(eui, R.id.textViewEuiTitle));
            // More than 20 characters of content shows that the body text was actually filled in.
            assertTrue(text(eui, R.id.txtViewEuiContent).length() > 20);
            eui.findViewById(R.id.buttonBack).performClick();
            assertTrue(eui.isFinishing());
        }
    }

    @Test
    public void schoolInvitePageKeepsItsLinksInside() {
        SchoolInviteAppActivity a = screens.open(SchoolInviteAppActivity.class,
                new Intent().putExtra("url", "http://recruit.example/school/"));
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertEquals("http://recruit.example/school/", shadowOf(web).getLastLoadedUrl());
        // The client claims the link (returns true) and loads it in the same WebView. So no
        // outside activity is started, which the null check below confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/apply"));
        assertEquals("http://other.example/apply", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Only id and name are set, which is all the pickers and checks below read.
     */
    static TreeNode position(long id, String name) {
        TreeNode node = new TreeNode();
        node.setId(id);
        node.setName(name);
        return node;
    }

    void pickPosition(JobPositionPriorityActivity a, int row, TreeNode node) {
        a.findViewById(row).performClick();
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CasCadeMulSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The result uses code 101 and carries the node under "transmit_key". It echoes the
        // picker's VALUE_KEY back so the screen knows which row to fill.
        shadowOf(a).receiveResult(picker.intent, 101, new Intent().putExtra("transmit_key", node)
                .putExtra(CasCadeMulSelectActivity.VALUE_KEY, picker.intent.getStringExtra(CasCadeMulSelectActivity.VALUE_KEY)));
    }

    static String rowText(Activity a, int row, int textId) {
        return ((TextView) a.findViewById(row).findViewById(textId)).getText().toString();
    }

    @Test
    public void positionPriorityRowsArePickedDeletedAndReturned() {
        JobPositionPriorityActivity a = screens.open(JobPositionPriorityActivity.class, new Intent().putExtra("profile", 1));
        pickPosition(a, R.id.priorityRow1, position(101, "软件工程师"));
        pickPosition(a, R.id.priorityRow2, position(102, "测试工程师"));
        assertEquals("测试工程师", rowText(a, R.id.priorityRow2, R.id.priorityText));

        // The first edit tap enters delete mode, the row tap deletes row 1, and the second edit
        // tap leaves delete mode. The remaining position then shows in row 1.
        a.findViewById(R.id.buttonEdit).performClick();
        a.findViewById(R.id.priorityRow1).performClick();
        a.findViewById(R.id.buttonEdit).performClick();
        assertEquals("测试工程师", rowText(a, R.id.priorityRow1, R.id.priorityText));

        a.findViewById(R.id.buttonBack).performClick();
        assertTrue(a.isFinishing());
        // Only id 102 is left to return after row 1 was deleted.
        assertArrayEquals(new long[] { 102 }, shadowOf(a).getResultIntent().getLongArrayExtra("your_data"));
    }

    @Test
    public void industryRowsAreRestoredReplacedAndReturned() {
        // The comma-separated old_data restores one row per industry, in order.
        JobIndustryWannaActivity a = screens.open(JobIndustryWannaActivity.class, new Intent().putExtra("old_data", "互联网,金融"));
        assertEquals("金融", text(a, R.id.textViewIn2));
        // A long press on row 1 drops its industry, and row 2's industry moves up into it.
        a.findViewById(R.id.relativeLayout1).performLongClick();
        assertEquals("金融", text(a, R.id.textViewIn1));

        a.findViewById(R.id.relativeLayout2).performClick();
        IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(IndustryListActivity.class.getName(), list.intent.getComponent().getClassName());
        // The list answers with code 110. Echoing its VALUE_FOR_KEY tells the screen which row the
        // picked industry replaces.
        shadowOf(a).receiveResult(list.intent, 110, new Intent()
                .putExtra(IndustryListActivity.VALUE_FOR_KEY, list.intent.getStringExtra(IndustryListActivity.VALUE_FOR_KEY))
                .putExtra(IndustryListActivity.DATA_KEY, IndustryManager.getIndustryByName("制造业", a)));
        assertEquals("制造业", text(a, R.id.textViewIn2));

        a.findViewById(R.id.buttonBack).performClick();
        // The returned ids come back in no set order, so they are sorted before comparing.
        int[] levels = shadowOf(a).getResultIntent().getIntArrayExtra("your_data");
        java.util.Arrays.sort(levels);
        assertArrayEquals(new int[] { 2, 3 }, levels);
    }

    /** The position-type pickers list their types also when handed the user's profile. */
    @Test
    public void typePickersListTypesWithAProfileGiven() {
        // The intent carries a user profile along with the resume and identity extras; both
        // pickers must still fill their lists.
        Intent intent = new Intent().putExtra(StatTags.tagUser, new UserProfile()).putExtra("isFromResume", true)
                .putExtra("identity_key", "student");
        ListView single = (ListView) screens.open(CascadePositionTypeSelectActivity.class, intent).findViewById(R.id.listViewProfession);
        assertTrue(single.getAdapter().getCount() > 0);
        ListView multi = (ListView) screens.open(CasCadeMulSelectActivity.class, intent).findViewById(R.id.listViewProfession);
        assertTrue(multi.getAdapter().getCount() > 0);
    }

    /** An industry picked two lists down reaches the caller through the middle list's 110. */
    @Test
    public void industryPickedTwoListsDownReachesTheCaller() {
        // The VALUE_FOR_KEY value "7" must be passed through every level and handed back
        // unchanged.
        IndustryListActivity top = screens.open(IndustryListActivity.class, new Intent().putExtra(IndustryListActivity.VALUE_FOR_KEY, "7"));
        ((ListView) top.findViewById(R.id.listViewIndustry)).performItemClick(null, 0, 0);
        IndustryListActivity middle = screens.open(IndustryListActivity.class, shadowOf(top).getNextStartedActivity());
        Item leaf = IndustryManager.getIndustryByName("制造业", top);
        // The middle list receives the leaf from a deeper list with code 101 and must pass it up
        // with code 110.
        shadowOf(middle).callOnActivityResult(101, 101, new Intent().putExtra(IndustryListActivity.DATA_KEY, leaf));
        // The middle list's result is forwarded to the top list by hand, as the framework would
        // do.
        shadowOf(top).callOnActivityResult(101, shadowOf(middle).getResultCode(), shadowOf(middle).getResultIntent());
        assertTrue(top.isFinishing());
        assertEquals(110, shadowOf(top).getResultCode());
        // The top list returns the same "7" it was opened with.
        assertEquals("7", shadowOf(top).getResultIntent().getStringExtra(IndustryListActivity.VALUE_FOR_KEY));
        assertEquals("制造业", ((Item) shadowOf(top).getResultIntent().getSerializableExtra(IndustryListActivity.DATA_KEY)).getName());
    }

    /** Whether a picker row shows its check mark (leaves show it on the arrow image). */
    static boolean checked(Activity a, int listId, int row) {
        ListView list = (ListView) a.findViewById(listId);
        // A fresh row view is built from the adapter, and a visible arrow image marks the row as
        // checked.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.imageViewArrow).getVisibility() == View.VISIBLE;
    }

    /** Only the chosen leaf is checked, not a leaf whose id is the first digits of the chosen id. */
    @Test
    public void onlyTheChosenLeafIsChecked() {
        TreeNode group = position(1, "技术");
        group.addChild(position(10, "其他"));
        group.addChild(position(101, "软件工程师"));
        // The static type list is replaced by two leaves, 10 and 101. The digits of 10 are the
        // first digits of 101, so a prefix match would wrongly check both.
        ProfessionManager.typeList = group.getChildren();
        CascadePositionTypeSelectActivity single = screens.open(CascadePositionTypeSelectActivity.class,
                new Intent().putExtra("isFromSelf", true).putExtra(CascadePositionTypeSelectActivity.LAST_SELECT_KEY, 101));
        // Row 0 (id 10) stays unchecked even though "101" starts with "10".
        assertFalse(checked(single, R.id.listViewProfession, 0));
        assertTrue(checked(single, R.id.listViewProfession, 1));

        // the multi-select puts "全部" first, with its group's id 1
        CasCadeMulSelectActivity multi = screens.open(CasCadeMulSelectActivity.class, new Intent());
        ((ListView) multi.findViewById(R.id.listViewProfession)).performItemClick(null, 2, 2);
        // Row 0 is "全部" with id 1 and row 1 is id 10, both prefixes of 101. After row 2 (id 101)
        // is clicked, only row 2 may show the check.
        for (int row = 0; row < 3; row++)
            assertEquals(row == 2, checked(multi, R.id.listViewProfession, row));

        Item industries = new Item();
        for (int id : new int[] { 10, 101 }) {
            Item industry = new Item();
            industry.setId(id);
            industries.addChild(industry);
        }
        // The same prefix case is set up for industries, with ids 10 and 101 in the static
        // industry cache.
        IndustryManager.industryCache = industries.getChildren();
        IndustryListActivity list = screens.open(IndustryListActivity.class, new Intent().putExtra(IndustryListActivity.IS_FROM_SELF_KEY, true));
        ((ListView) list.findViewById(R.id.listViewIndustry)).performItemClick(null, 1, 1);
        // After row 1 (id 101) is clicked, row 0 (id 10) must stay unchecked.
        assertFalse(checked(list, R.id.listViewIndustry, 0));
        assertTrue(checked(list, R.id.listViewIndustry, 1));
    }
}
