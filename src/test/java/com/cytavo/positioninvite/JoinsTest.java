package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.InvitesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.activity.CityMultiSelectActivity;
import com.cytavo.positioninvite.activity.PositionInviteActivity;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.statistics.EventDatabase;
import com.cytavo.positioninvite.statistics.Statistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rules the jobs rest on: the statistics upload, the invite cache, the chosen-city buttons. */
@RunWith(RobolectricTestRunner.class)
public class JoinsTest {
    private stubserver.RecruitServer server;
    private long uid;
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void logIn() {
        server = TestServer.start();
        PositionInviteApplication app = PositionInviteApplication.getInstance();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
        uid = server.addUser("joins" + System.nanoTime() + "@example.com", "pw");
        UserProfile user = new UserProfile();
        user.setId(uid);
        app.setUser(user);
    }

    @After
    public void close() {
        for (ActivityController<?> c : started)
            c.destroy();
    }

    @Test
    public void fiftyEventsAreUploadedAndThenDropped() {
        // Events left over from other screens go out first, so the batch starts empty.
        Statistics.getInstance().flush("test");
        await(() -> EventDatabase.loadEvents(1000).isEmpty());
        for (int i = 0; i < 50; i++)
            Statistics.getInstance().logEvent14(Collections.singletonMap("1-4", "1-4-B-" + i));
        // The rows are deleted only once the server has taken the batch.
        await(() -> EventDatabase.loadEvents(1000).isEmpty());
    }

    @Test
    public void firstPageReplacesTheInviteCache() {
        JSONArray stale = new JSONArray();
        stale.add(JSONObject.parseObject("{\"invitation\":{\"id\":987654},\"positionname\":\"旧职位\",\"jobtype\":0}"));
        InviteCache.getDatabase().refresh(stale);
        server.invite(uid, 1);
        server.invite(uid, 2);
        ActivityController<PositionInviteActivity> c = Robolectric.buildActivity(PositionInviteActivity.class);
        started.add(c);
        c.setup();
        await(() -> InviteCache.getDatabase().loadAll().length == 2);
        for (Invite invite : InviteCache.getDatabase().loadAll())
            assertFalse(invite.getInvitation().getId() == 987654);
    }

    @Test
    public void aChosenCityIsDroppedByTappingItsButton() {
        ActivityController<CityMultiSelectActivity> c = Robolectric.buildActivity(CityMultiSelectActivity.class);
        started.add(c);
        CityMultiSelectActivity cities = c.setup().get();
        ((ExpandableListView) cities.findViewById(R.id.expandlistView)).performItemClick(null, 1, 0);
        Button chip = (Button) ((ViewGroup) cities.findViewById(R.id.layoutSelectItems)).getChildAt(0);
        assertNotNull(chip.getTag());

        chip.performClick();
        assertNull(chip.getTag());
        cities.findViewById(R.id.btnFinishSelect).performClick();
        assertEquals(0, shadowOf(cities).getResultIntent().getLongArrayExtra("your_city_data").length);
    }
}
