package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.InvitesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.activity.AllPositionActivity;
import com.cytavo.positioninvite.activity.CompanyIntroductionActivity;
import com.cytavo.positioninvite.activity.PositionDescriptionActivity;
import com.cytavo.positioninvite.activity.PositionDescriptionActivity2;
import com.cytavo.positioninvite.activity.PositionInfoActivity;
import com.cytavo.positioninvite.activity.PositionInviteLatterActivity;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Position details, company introduction, the company's other positions and applying. */
@RunWith(RobolectricTestRunner.class)
public class PositionTest {
    private long uid;
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void logIn() {
        stubserver.RecruitServer server = TestServer.start();
        PositionInviteApplication app = PositionInviteApplication.getInstance();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000003");
        uid = server.addUser("positions" + System.nanoTime() + "@example.com", "pw");
        server.invite(uid, 1);
        UserProfile user = new UserProfile();
        user.setId(uid);
        app.setUser(user);
    }

    @After
    public void close() {
        for (ActivityController<?> c : started)
            c.destroy();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    /** A tab's activity on its PositionInfoActivity: Robolectric starts no activities inside an ActivityGroup. */
    <T extends Activity> T tab(Activity group, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type);
        shadowOf(c.get()).setParent(group);
        started.add(c);
        return c.setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void letterOpensPositionCompanyAndOtherPositions() {
        JSONArray invites = (JSONArray) PositionInviteApi.getInstance().getInviteList(uid, -1, -1, 30, 0, null).getExtra();
        Intent letterIntent = new Intent().putExtra("inviteable", JsonParser.parseInvitations(invites)[0]);
        PositionInviteLatterActivity letter = start(PositionInviteLatterActivity.class, letterIntent);
        await(() -> letter.findViewById(R.id.content_root).getVisibility() == View.VISIBLE);
        letter.findViewById(R.id.companyName).performClick();
        Intent infoIntent = shadowOf(letter).getNextStartedActivityForResult().intent;
        assertEquals(PositionInfoActivity.class.getName(), infoIntent.getComponent().getClassName());

        PositionInfoActivity info = start(PositionInfoActivity.class, infoIntent);
        assertEquals("company_introduction", ((TabHost) info.findViewById(R.id.tabhost)).getCurrentTabTag());
        assertEquals("北京云图科技有限公司", text(tab(info, CompanyIntroductionActivity.class), R.id.name));
        PositionDescriptionActivity description = tab(info, PositionDescriptionActivity.class);
        assertEquals("Android开发工程师", text(description, R.id.position_name));
        assertEquals(View.VISIBLE, description.findViewById(R.id.accept).getVisibility());

        AllPositionActivity all = tab(info, AllPositionActivity.class);
        ListView list = (ListView) all.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(PositionDescriptionActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("软件测试实习生", ((Position) open.getSerializableExtra("position")).getName());
        assertEquals(2, open.getIntExtra("operate", 0));
    }

    @Test
    public void applyingForAPosition() {
        Position position = new Position();
        position.setName("测试工程师");
        Intent intent = new Intent().putExtra("position", position).putExtra("operate", 2);
        PositionDescriptionActivity2 page = start(PositionDescriptionActivity2.class, intent);
        await(() -> page.findViewById(R.id.apply).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.apply).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("职位申请成功", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(page::isFinishing);
        assertEquals(1002, shadowOf(page).getResultCode());

        PositionDescriptionActivity2 again = start(PositionDescriptionActivity2.class, intent);
        await(() -> again.findViewById(R.id.message2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.apply).getVisibility());
    }
}
