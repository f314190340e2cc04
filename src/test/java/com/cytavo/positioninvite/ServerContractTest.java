package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.cytavo.positioninvite.api.JsonParser;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Job;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.EncryptUtil;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerContractTest {

    /** Register, log in, list the invites the registration brought, accept one, find it among the progress positions. */
    @Test
    public void registrationBringsInvitesAndAnAcceptedOneReachesProgress() {
        TestServer.start();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001"); // the device's IMEI, sent in every request's headers
        PositionInviteApi api = PositionInviteApi.getInstance();
        String email = "contract@example.com", password = EncryptUtil.encrypt("secret9");
        assertEquals(1, api.getStatusCode(email, password, null).getExtra());

        UserProfile temp = new UserProfile();
        temp.setRealName("周明");
        temp.setWorkInfo(new EducationRecord());
        temp.setEducationInfo(new Job());
        Practice intention = new Practice();
        intention.setPractice(0); // full-time only, in 上海 only: the seed has two such positions
        intention.setJobCity(new long[] { 102 });
        intention.setFullTimeOtherCity(0);
        temp.setLanguageInfo(intention);
        assertEquals("0", api.updateUserInfo(email, password, null, -1, null, null, null, temp, null).getKey());
        assertEquals(0, api.getStatusCode(email, password, null).getExtra());

        NameValue login = api.loginUser(email, password, "imei", -1, null, null, null, null);
        long id = ((UserProfile) ((Object[]) login.getExtra())[0]).getId();
        Invite[] invites = JsonParser.parseInvitations((JSONArray) api.getInviteList(id, 0, 0, 30, 1, null).getExtra());
        Position accepted = null;
        for (Invite invite : invites) {
            if (invite instanceof Position) {
                accepted = (Position) invite;
            }
        }
        assertEquals("上海启航网络有限公司", accepted.getCompany().getCompanyName());

        NameValue answer = api.getResultCode(id, accepted.getInvitation().getId(), 1, true, 0, null);
        assertEquals(1, ((Object[]) answer.getExtra())[0]);
        Hashtable progress = (Hashtable) api.getPositionList(id, null, 20, 1, null, null).getExtra();
        Position[] toBeProcessed = (Position[]) progress.get("positions");
        assertEquals(1, toBeProcessed.length);
        assertEquals(accepted.getName(), toBeProcessed[0].getName());
        assertTrue(toBeProcessed[0].getProgressMsg().length() > 0);
    }
}
