/*
 * Builds the HttpMessage objects for the recruiting API's endpoints but does not send them. Each
 * request method puts its arguments as strings into a fresh TreeMap. It then passes the map to
 * makeGetMsg, makePostMsg or makeMultipartMsg, and attaches the MessageHandler only when one is
 * given. The helpers add a strictly increasing timestamp taken from the shared lastTimestamp
 * field, sign the alphabetically sorted parameters with a slice of an MD5 digest, and set the HTTP
 * method. Only postStat and update skip the helpers, so their requests carry no timestamp or
 * signature.
 */
package com.cytavo.positioninvite.api;

import android.text.TextUtils;

import com.cytavo.http.HttpMessage;
import com.cytavo.http.MessageHandler;
import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Job;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.EncryptUtil;
import com.cytavo.util.Logger;
import com.cytavo.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public class InviteRequestFactory {

    /**
     * Shared "yyyyMM" formatter, used only by regist to turn millisecond times into year-month
     * text in the default time zone.
     */
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
    /**
     * Last timestamp handed out by buildQueryString or makeMultipartMsg; both read and advance it
     * so no two signed requests carry the same timestamp.
     */
    private static long lastTimestamp;

    protected static HttpMessage recommendPositionList(long id, MessageHandler handler) {
        HttpMessage msg = null;
        // A new map per call matters because the helpers write timestamp into it. TreeMap also
        // keeps keys in sorted order, which the signature depends on.
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));

        msg = makeGetMsg("http://recruit.example/api/recommendpositionlist", params);
        // The handler is attached only when non-null, so a null argument leaves the message
        // without one.
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage inviteList(long id, long lastRecordId, int lastRecordType, int length, int methodCode,
            MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // Non-positive paging values leave lastrecordid and lastrecordtype out of the query
        // entirely instead of sending 0.
        if (lastRecordId > 0) {
            params.put("lastrecordid", String.valueOf(lastRecordId));
        }
        if (lastRecordType > 0) {
            params.put("lastrecordtype", String.valueOf(lastRecordType));
        }
        params.put("length", String.valueOf(length));

        msg = makeGetMsg("http://recruit.example/api/invitelist", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        // method code 1 selects the first header value, any other positive code the second
        if (methodCode > 0) {
            // The header is added after the query string and signature are built, so it is not
            // covered by the sig value.
            msg.addHeader("methodcode", methodCode == 1 ? "1-2-B-1"
                    : "1-2-R-2");
        }
        return msg;
    }

    protected static HttpMessage notifyList(long id, String lastRecordId, int lastRecordType, int length,
            MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // A null id becomes an empty string, so lastrecordid is still sent and signed as
        // "lastrecordid=". A null map value would instead be dropped by buildQueryString.
        params.put("lastrecordid", lastRecordId == null ? "" : lastRecordId);
        params.put("lastrecordtype", String.valueOf(lastRecordType));
        params.put("length", String.valueOf(length));

        msg = makeGetMsg("http://recruit.example/api/notifylist", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage companyPositionList(long id, String companyId, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // String.valueOf on a null String yields the text "null", which is then sent and signed as
        // the company id.
        params.put("companyid", String.valueOf(companyId));

        msg = makeGetMsg("http://recruit.example/api/comanypositionlist", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage postStat(long id, String imei, String jsonStr, MessageHandler handler) {
        HttpMessage msg = null;

        // getBytes uses the platform default charset, and a null jsonStr fails here before any
        // message is built.
        byte[] buff = jsonStr.getBytes();
        GZIPOutputStream gout = null;
        // The capacity of a tenth of the input is only a starting size; the stream grows if the
        // compressed data is larger.
        ByteArrayOutputStream bout = new ByteArrayOutputStream(buff.length / 10);
        try {
            gout = new GZIPOutputStream(bout);
            gout.write(buff);
            gout.finish();
            gout.close();
            // buff is replaced only after compression finishes, so if an IOException is thrown
            // earlier the original uncompressed bytes become the body.
            buff = bout.toByteArray();
            bout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The body is the gzip output alone; no timestamp, sig or other parameters are added to
        // this request.
        msg = new HttpMessage("http://recruit.example/api/stat");
        msg.setMethod("POST");
        msg.setBody(buff);

        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage userInfo(long id, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));

        msg = makeGetMsg("http://recruit.example/api/userinfo", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 职位详细信息接口
     * 
     * @param recordId 流水id
     * @param recordType 流水类型
     */
    protected static HttpMessage positionInfo(long id, String recordId, int recordType, int recordView,
            long invitationId, String methodCode, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // As with companyid, a null recordId is sent as the text "null".
        params.put("recordid", String.valueOf(recordId));
        params.put("recordtype", String.valueOf(recordType));
        params.put("recordview", String.valueOf(recordView));
        // invitationid is sent only for a positive id, so 0 omits it.
        if (invitationId > 0) {
            params.put("invitationid", String.valueOf(invitationId));
        }

        msg = makeGetMsg("http://recruit.example/api/positioninfo", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        // The methodcode header is added only for a non-empty string and, like every header, is
        // outside the signature.
        if (!TextUtils.isEmpty(methodCode)) {
            msg.addHeader("methodcode", methodCode);
        }
        return msg;
    }

    protected static HttpMessage processInvite(long id, long recordId, long recordType, boolean accept, int ignoreReason,
            MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        params.put("recordid", String.valueOf(recordId));
        params.put("recordtype", String.valueOf(recordType));
        // The boolean is encoded as "1" or "0" because all map values must be strings for
        // buildQueryString's casts.
        params.put("accept", accept ? "1" : "0");
        // ignorereason is sent only when positive, so an accepting call can pass 0.
        if (ignoreReason > 0) {
            params.put("ignorereason", String.valueOf(ignoreReason));
        }

        msg = makePostMsg("http://recruit.example/api/processinvite", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * @param positionId 职位ID
     */
    protected static HttpMessage processPosition(long id, String positionId, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        params.put("positionid", String.valueOf(positionId));

        msg = makePostMsg("http://recruit.example/api/processposition", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 职位列表，筛选条件筛选岗位
     * 
     * @param id 用户id
     * @param lastRecordId 最后一条流水id
     * @param length 获取流水条数
     * @param progress 处理状态
     * @param session 用户session
     */
    protected static HttpMessage progressPositionList(long id, String lastRecordId, int length, int progress,
            String session, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // A null or empty lastRecordId omits the key. A null session omits it too, but an empty
        // session is still sent as "session=".
        if (lastRecordId != null && !lastRecordId.equals("")) {
            params.put("lastrecordid", lastRecordId);
        }
        params.put("length", String.valueOf(length));
        params.put("progress", String.valueOf(progress));
        if (session != null) {
            params.put("session", session);
        }

        msg = makeGetMsg("http://recruit.example/api/progresspositionlist", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage feedback(long id, String content, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // A null content is dropped by buildQueryString because it skips null values, so the body
        // then has no content key at all.
        params.put("content", content);

        msg = makePostMsg("http://recruit.example/api/feedback", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage notifySetting(long id, String recordId, int recordType, int notify,
            MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // Null recordId is mapped to an empty string so the key is always present in the signed
        // query.
        params.put("recordid", recordId == null ? "" : recordId);
        params.put("recordtype", String.valueOf(recordType));
        params.put("notify", String.valueOf(notify));

        msg = makeGetMsg("http://recruit.example/api/notifysetting", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 删除通知
     */
    protected static HttpMessage delNotify(long id, String delData, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // The same null-skipping rule applies: a null delData leaves deldata out of the body.
        params.put("deldata", delData);

        msg = makePostMsg("http://recruit.example/api/delnotify", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage processInterview(long id, String recordId, boolean accept, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // A null recordId is left in the map and therefore dropped from the body by
        // buildQueryString.
        params.put("recordid", recordId);
        params.put("accept", accept ? "1" : "0");

        msg = makePostMsg("http://recruit.example/api/processinterview", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 更新用户信息，头像以multipart方式上传
     */
    protected static HttpMessage updateUserInfo(long id, byte[] avatar, String realName, int sexual, String mobile,
            long city, int[] notify, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        if (!TextUtils.isEmpty(realName)) {
            params.put("realname", realName);
        }
        // The test is >= 0, so 0 is a value that gets sent; only a negative sexual leaves the key
        // out.
        if (sexual >= 0) {
            params.put("sexual", String.valueOf(sexual));
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (city > 0) {
            params.put("city", String.valueOf(city));
        }
        // Joins the array with commas, e.g. {1,0,1} gives "1,0,1". An empty array still sends
        // notify as an empty string.
        if (notify != null) {
            StringBuffer notifySetting = new StringBuffer();
            for (int i = 0; i < notify.length; i++) {
                notifySetting.append(notify[i]);
                if (i < notify.length - 1) {
                    notifySetting.append(",");
                }
            }
            params.put("notify", notifySetting.toString());
        }

        // File data goes in a separate map and is never signed; sign in makeMultipartMsg covers
        // only the text parameters.
        TreeMap filePairs = new TreeMap();
        if (avatar != null) {
            filePairs.put("headimg", avatar);
        }

        // The fixed boundary text appears both in the body part separators and in the Content-Type
        // header.
        msg = makeMultipartMsg("http://recruit.example/api/updateuserinfo", params, filePairs, "AR_UPDATEUSER_MSG_BOUNDARY");
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 更新求职意向
     */
    protected static HttpMessage updateJobIntention(long id, Practice practice, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // practice must be non-null; it is dereferenced without a check.
        params.put("fulltimesalary", String.valueOf(practice.getFullTimeSalary()));
        // fulltimejobcity is omitted when there are no cities, while the three list fields below
        // send an empty string instead, so those keys are always present.
        if (practice.getJobCity() != null && practice.getJobCity().length > 0) {
            long[] jobCities = practice.getJobCity();
            StringBuffer citySetting = new StringBuffer();
            for (int i = 0; i < jobCities.length; i++) {
                citySetting.append(jobCities[i]);
                if (i < jobCities.length - 1) {
                    citySetting.append(",");
                }
            }
            params.put("fulltimejobcity", citySetting.toString());
        }
        if (practice.getFullTimePosition() != null && practice.getFullTimePosition().length > 0) {
            // Flattens pairs into one comma list, e.g. {{3,10},{4,20}} gives "3,10,4,20". Each
            // inner array needs at least two entries, and anything after the second is ignored.
            long[][] jobPosition = practice.getFullTimePosition();
            StringBuffer positionSetting = new StringBuffer();
            for (int i = 0; i < jobPosition.length; i++) {
                positionSetting.append(jobPosition[i][0]);
                positionSetting.append(",");
                positionSetting.append(jobPosition[i][1]);
                if (i < jobPosition.length - 1) {
                    positionSetting.append(",");
                }
            }
            params.put("fulltimeposition", positionSetting.toString());
        } else
            params.put("fulltimeposition", "");
        params.put("fulltimeotherposition", String.valueOf(practice.getFullTimeOtherPosition()));
        params.put("fulltimeothercity", String.valueOf(practice.getFullTimeOtherCity()));
        params.put("practice", String.valueOf(practice.getPractice()));
        // A zero period begin, period end or practice time counts as unset and is not sent.
        if (practice.getPeriodBegin() != 0)
            params.put("practiceperoidbegin", String.valueOf(practice.getPeriodBegin()));
        if (practice.getPeriodEnd() != 0)
            params.put("practiceperoidend", String.valueOf(practice.getPeriodEnd()));
        if (practice.getPracticeTime() != 0)
            params.put("practicetime", String.valueOf(practice.getPracticeTime()));
        params.put("practicesalary", String.valueOf(practice.getPracticeSalary()));
        // Same comma join as the full-time cities, but an empty or null list is sent as an empty
        // string rather than left out.
        if (practice.getPracticeJobCity() != null && practice.getPracticeJobCity().length > 0) {
            long[] jobCities = practice.getPracticeJobCity();
            StringBuffer citySetting = new StringBuffer();
            for (int i = 0; i < jobCities.length; i++) {
                citySetting.append(jobCities[i]);
                if (i < jobCities.length - 1) {
                    citySetting.append(",");
                }
            }
            params.put("practicejobcity", citySetting.toString());
        } else
            params.put("practicejobcity", "");
        // Same pair flattening as fulltimeposition, with an empty string when there are no pairs.
        if (practice.getPracticePosition() != null && practice.getPracticePosition().length > 0) {
            long[][] jobPosition = practice.getPracticePosition();
            StringBuffer positionSetting = new StringBuffer();
            for (int i = 0; i < jobPosition.length; i++) {
                positionSetting.append(jobPosition[i][0]);
                positionSetting.append(",");
                positionSetting.append(jobPosition[i][1]);
                if (i < jobPosition.length - 1) {
                    positionSetting.append(",");
                }
            }
            params.put("practiceposition", positionSetting.toString());
        } else
            params.put("practiceposition", "");

        msg = makePostMsg("http://recruit.example/api/updatejobintetion", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 打开邀请箱
     */
    protected static HttpMessage openInviteBox(long id, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));

        msg = makePostMsg("http://recruit.example/api/openinvitebox", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 删除邀请
     */
    protected static HttpMessage delInvite(long id, Invite[] invites, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        // “recordid,recordtype,recordid,recordtype...”用逗号分割
        StringBuffer delData = new StringBuffer();
        // Each invite adds its invitation id then its type, e.g. (12, type 1) and (15, type 2)
        // give "12,1,15,2". invites and each getInvitation() must be non-null.
        for (int i = 0; i < invites.length; i++) {
            delData.append(invites[i].getInvitation().getId());
            delData.append(",");
            delData.append(invites[i].getType());
            if (i < invites.length - 1)
                delData.append(",");
        }
        params.put("delrecords", String.valueOf(delData.toString()));
        msg = makePostMsg("http://recruit.example/api/delinvite", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage checkTypes(long id, String[] typeArray, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        params.put("id", String.valueOf(id));
        StringBuffer typesBuffer = new StringBuffer();
        // Joins the type strings with commas, e.g. {"a","b"} gives "a,b"; an empty array sends
        // type as an empty string.
        for (int i = 0; i < typeArray.length; i++) {
            typesBuffer.append(typeArray[i]);
            if (i < typeArray.length - 1)
                typesBuffer.append(",");
        }
        params.put("type", typesBuffer.toString());
        msg = makeGetMsg("http://recruit.example/api/check", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage verifyRegistInfo(String email, String password, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        // Null email or password values are dropped from the body by buildQueryString rather than
        // sent empty.
        params.put("email", email);
        params.put("password", password);

        msg = makePostMsg("http://recruit.example/api/verregistinfo", params);
        if (msg != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage regist(String email, String password, String uid, int opvalue, String optoken,
            String opsecret, String oprefreshtoken, UserProfile userProfile, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        // 解析基本信息
        params.put("id", String.valueOf(userProfile.getId()));
        params.put("realname", userProfile.getRealName());
        params.put("sexual", String.valueOf(userProfile.getSexual()));
        params.put("birthday", userProfile.getBirthday());
        params.put("city", String.valueOf(userProfile.getCity()));
        params.put("household", String.valueOf(userProfile.getHousehold()));
        if (!TextUtils.isEmpty(userProfile.getMobile())) {
            // 手机号为非必填
            params.put("mobile", userProfile.getMobile());
        }
        params.put("workexperience", String.valueOf(userProfile.getWorkExperience()));
        // 解析学历信息
        EducationRecord educationRecord = userProfile.getEducationInfo();
        params.put("school", educationRecord.getSchool());
        params.put("professionname", educationRecord.getProfessionName());
        params.put("professiontype", String.valueOf(educationRecord.getProfessionType()));
        params.put("education", String.valueOf(educationRecord.getEducation()));
        // Both times are epoch milliseconds. For example, a start in March 2011 and an end in June
        // 2015 give "201103,201506".
        params.put("schooltime", monthFormat.format(new Date(educationRecord.getStartTime())) + ","
                + monthFormat.format(new Date(educationRecord.getEndTime())));
        // 解析工作经历
        Job job = userProfile.getWorkInfo();
        params.put("jobtype", String.valueOf(job.getJobType()));
        if (!TextUtils.isEmpty(job.getCompanyName())) {
            params.put("companyname", job.getCompanyName());
        }
        if (job.getPositionType() != 0) {
            params.put("positiontype", String.valueOf(job.getPositionType()));
        }
        if (job.getPositionLevel() != 0) {
            params.put("positionlevel", String.valueOf(job.getPositionLevel()));
        }
        if (job.getIndustry() != 0) {
            params.put("industry", String.valueOf(job.getIndustry()));
        }
        if (!TextUtils.isEmpty(job.getPositionName())) {
            params.put("positionname", job.getPositionName());
        }
        // jobtime is sent when either end is set. A zero end is still formatted, so it yields the
        // epoch month rather than being skipped.
        if (job.getStartTime() != 0 || job.getEndTime() != 0) {
            params.put(
                    "jobtime",
                    monthFormat.format(new Date(job.getStartTime())) + ","
                            + monthFormat.format(new Date(job.getEndTime())));
        }
        // 解析实习工作意向
        Practice practice = userProfile.getJobIntention();
        // Unlike updateJobIntention, registration leaves out every empty city or position list
        // instead of sending an empty string.
        params.put("fulltimesalary", String.valueOf(practice.getFullTimeSalary()));
        if (practice.getJobCity() != null && practice.getJobCity().length > 0) {
            StringBuffer buffer = new StringBuffer();
            long[] jobCities = practice.getJobCity();
            for (int i = 0; i < jobCities.length; i++) {
                buffer.append(jobCities[i]);
                if (i < jobCities.length - 1)
                    buffer.append(",");
            }
            params.put("fulltimejobcity", buffer.toString());
        }
        params.put("fulltimeotherposition", String.valueOf(practice.getFullTimeOtherPosition()));
        params.put("fulltimeothercity", String.valueOf(practice.getFullTimeOtherCity()));
        params.put("practice", String.valueOf(practice.getPractice()));
        if (practice.getPeriodBegin() != 0)
            params.put("practiceperoidbegin", String.valueOf(practice.getPeriodBegin()));
        if (practice.getPeriodEnd() != 0)
            params.put("practiceperoidend", String.valueOf(practice.getPeriodEnd()));
        if (practice.getPracticeTime() != 0)
            params.put("practicetime", String.valueOf(practice.getPracticeTime()));
        params.put("practicesalary", String.valueOf(practice.getPracticeSalary()));
        // Position pairs are flattened the same way as in updateJobIntention: "a,b,c,d" for
        // {{a,b},{c,d}}.
        if (practice.getFullTimePosition() != null && practice.getFullTimePosition().length > 0) {
            long[][] jobPositions = practice.getFullTimePosition();
            StringBuffer posBuffer = new StringBuffer();
            for (int i = 0; i < jobPositions.length; i++) {
                posBuffer.append(jobPositions[i][0]);
                posBuffer.append(",");
                posBuffer.append(jobPositions[i][1]);
                if (i < jobPositions.length - 1)
                    posBuffer.append(",");
            }
            params.put("fulltimeposition", posBuffer.toString());
        }
        if (practice.getPracticeJobCity() != null && practice.getPracticeJobCity().length > 0) {
            StringBuffer buffer = new StringBuffer();
            long[] jobCities = practice.getPracticeJobCity();
            for (int i = 0; i < jobCities.length; i++) {
                buffer.append(jobCities[i]);
                if (i < jobCities.length - 1)
                    buffer.append(",");
            }
            params.put("practicejobcity", buffer.toString());
        }
        if (practice.getPracticePosition() != null && practice.getPracticePosition().length > 0) {
            long[][] jobPositions = practice.getPracticePosition();
            StringBuffer posBuffer = new StringBuffer();
            for (int i = 0; i < jobPositions.length; i++) {
                posBuffer.append(jobPositions[i][0]);
                posBuffer.append(",");
                posBuffer.append(jobPositions[i][1]);
                if (i < jobPositions.length - 1)
                    posBuffer.append(",");
            }
            params.put("practiceposition", posBuffer.toString());
        }
        // email and password are always put; if null they are dropped later by buildQueryString,
        // not here.
        params.put("email", email);
        params.put("password", password);
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // opvalue is sent only when nonzero. The three op strings below are sent only when
        // non-empty.
        if (opvalue != 0) {
            params.put("opvalue", String.valueOf(opvalue));
        }
        if (!TextUtils.isEmpty(optoken)) {
            params.put("optoken", optoken);
        }
        if (!TextUtils.isEmpty(opsecret)) {
            params.put("opsecret", opsecret);
        }
        if (!TextUtils.isEmpty(oprefreshtoken)) {
            params.put("oprefreshtoken", oprefreshtoken);
        }

        msg = makePostMsg("http://recruit.example/api/regist", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 登陆接口
     */
    protected static HttpMessage login(String email, String password, String uid, int opvalue, String optoken,
            String opsecret, String oprefreshToken, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();
        // Every credential is optional here: empty or null strings and a zero opvalue are left
        // out, so the body holds only what the caller supplied plus timestamp and sig.
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (opvalue != 0) {
            params.put("opvalue", String.valueOf(opvalue));
        }
        if (!TextUtils.isEmpty(optoken)) {
            params.put("optoken", optoken);
        }
        if (!TextUtils.isEmpty(opsecret)) {
            params.put("opsecret", opsecret);
        }
        if (!TextUtils.isEmpty(oprefreshToken)) {
            params.put("oprefreshtoken", oprefreshToken);
        }

        msg = makePostMsg("http://recruit.example/api/login", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage update(MessageHandler handler) {
        HttpMessage msg = null;

        // The request has no parameters, timestamp or signature; it is a bare GET on the fixed
        // path.
        msg = new HttpMessage("http://recruit.example/api/update");
        msg.setMethod("GET");

        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    protected static HttpMessage bgCheck(long id, String deviceId, boolean bg, MessageHandler handler) {
        HttpMessage msg = null;
        TreeMap params = new TreeMap();

        // id is sent only when positive and deviceId only when non-empty, under the key imei. bg
        // is always present, so the minimal query is bg, timestamp and sig.
        if (id > 0) {
            params.put("id", String.valueOf(id));
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("imei", deviceId);
        }
        params.put("bg", bg ? "1" : "0");

        msg = makeGetMsg("http://recruit.example/api/bgcheck", params);
        if (handler != null) {
            msg.setHandler(handler);
        }
        return msg;
    }

    /**
     * 生成表单POST请求，参数和校验码放在请求体中
     */
    private static HttpMessage makePostMsg(String url, TreeMap params) {
        // The body is the same string a GET would put after "?", signature included. No
        // Content-Type header is set here.
        String queryString = buildQueryString(params);
        HttpMessage msg = new HttpMessage(url);
        try {
            // UTF-8 is a charset every Java platform must support, so this catch does not run in
            // practice.
            msg.setBody(queryString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        msg.setMethod("POST");
        return msg;
    }

    private static HttpMessage makeGetMsg(String url, TreeMap params) {
        String queryString = buildQueryString(params);
        Logger.logInfo("HttpMsgFactory", "[makeGetMsg]" + queryString);
        // The url must not already contain a query, since "?" is appended unconditionally.
        HttpMessage msg = new HttpMessage(url + "?" + queryString);
        msg.setMethod("GET");
        return msg;
    }

    private static String buildQueryString(TreeMap params) {
        // Keeps timestamps strictly increasing even within one millisecond. With lastTimestamp
        // 1000 and the clock at 1000 it becomes 1001, and a second call at 1000 gives 1002. A
        // later clock reading of 1005 resets it to 1005.
        long current = System.currentTimeMillis();
        if (current <= lastTimestamp) {
            lastTimestamp = lastTimestamp + 1;
        } else {
            lastTimestamp = current;
        }

        // 为确保每次请求的时间戳都不相同，在这里对时间戳进行拼接
        params.put("timestamp", lastTimestamp + "");

        StringBuffer sigStr = new StringBuffer();
        StringBuffer queryStr = new StringBuffer();

        // TreeMap iterates keys in String order, so the signature string is the same for equal
        // maps regardless of the order in which the callers put the keys.
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            String value = (String) params.get(key);
            // A null value is skipped in both the signature and the query, so the server sees
            // neither the key nor the value.
            if (value != null) {
                // 计算校验码拼接params
                sigStr.append(key);
                sigStr.append(value);

                // URL传递拼接
                String tmp = URLEncoder.encode(value);
                queryStr.append(key);
                queryStr.append("=");
                queryStr.append(tmp);
                queryStr.append("&");
            }
        }

        // The key from EncryptUtil is appended after all key-value pairs and never appears in the
        // query.
        String before = new String(sigStr.append(EncryptUtil.getKey()));
        String after = Md5Util.md5(before);
        Logger.logInfo("HttpMsgFactory", "encypt [after] " + after);
        // The sig value is the 16 characters from index 9 up to index 25 of the digest string.
        String clip = after.substring(9, 25);
        Logger.logInfo("HttpMsgFactory", "encypt [clip] " + clip);

        // For example, params {id=5, length=20} at timestamp 1001 sign "id5length20timestamp1001"
        // plus the key, and return "id=5&length=20&timestamp=1001&sig=" followed by the clip.
        return new String(queryStr.append("sig").append("=").append(clip));
    }

    /**
     * 生成multipart/form-data的POST请求，文件部分以图片上传
     */
    private static HttpMessage makeMultipartMsg(String url, TreeMap params, TreeMap filePairs, String boundarys) {
        // Collects the body as byte arrays in write order: one block holding all text fields, then
        // header, data and CRLF for each file, then the closing boundary.
        Vector vector = new Vector();

        // 为确保每次请求的时间戳都不相同，在这里对时间戳进行拼接
        long current = System.currentTimeMillis();
        // Uses the same increasing-timestamp rule and shared field as buildQueryString, so GET,
        // POST and multipart requests never reuse a timestamp.
        if (current <= lastTimestamp) {
            lastTimestamp = lastTimestamp + 1;
        } else {
            lastTimestamp = current;
        }

        params.put("timestamp", "" + lastTimestamp);
        // sign runs before sig is put, so the signature covers timestamp and the other fields but
        // not itself.
        params.put("sig", "" + sign(params));

        Set<String> keys = params.keySet();
        Set<String> fileKeys = filePairs.keySet();
        Iterator<String> iterator = keys.iterator();
        Iterator<String> fileKeyIterator = fileKeys.iterator();
        StringBuffer sb = new StringBuffer();
        // Text fields, sig included, are written in sorted key order as raw values without URL
        // encoding, each in its own form-data section.
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = (String) params.get(key);

            sb.append("--");
            sb.append(boundarys);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"");
            sb.append(key);
            sb.append("\"\r\n");
            sb.append("\r\n");
            sb.append(value);
            sb.append("\r\n");
        }

        try {
            byte[] paramData = sb.toString().getBytes("UTF-8");
            // The text block is never empty in practice because timestamp and sig are always
            // present.
            if (paramData != null && paramData.length > 0)
                vector.add(paramData);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        StringBuffer tmp = new StringBuffer();
        while (fileKeyIterator.hasNext()) {
            String key = fileKeyIterator.next();
            byte[] data = (byte[]) filePairs.get(key);

            tmp = tmp.append("--").append(boundarys).append("\r\n");
            tmp = tmp.append("Content-Disposition: form-data; name=\"").append(key);
            // Every file part gets the same fixed filename and Content-Type line whatever its key
            // or data.
            tmp = tmp.append("\";filename=\"portrait.png\"\r\nContent-Type:image/jpeg\r\n\r\n");
            try {
                vector.add(tmp.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The file bytes are added as is, then a CRLF part ends the section before the next
            // boundary.
            vector.add(data);
            tmp = new StringBuffer();
            tmp.append("\r\n");
            try {
                vector.add(tmp.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuffer end = new StringBuffer();
        // The closing delimiter is the boundary with a trailing "--", which marks the end of the
        // multipart body.
        end = end.append("--").append(boundarys).append("--\r\n");
        try {
            vector.add(end.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpMessage msg = new HttpMessage(url);
        msg.setBodyParts(vector);
        // The header boundary must match the separators written above, which is why both use the
        // same boundarys argument.
        msg.addHeader("Content-Type", "multipart/form-data; boundary=" + boundarys);

        msg.setMethod("POST");
        return msg;
    }

    /**
     * 根据参数计算安全校验码
     * 
     * @param params
     * @return
     */
    private static String sign(TreeMap params) {
        // Produces the same slice of the same digest as buildQueryString, but it does not skip
        // null values; a null is appended as the text "null".
        StringBuffer buffer = new StringBuffer();
        Set<String> keys = params.keySet();
        Iterator<String> i = keys.iterator();

        while (i.hasNext()) {
            String k = i.next();
            String v = (String) params.get(k);

            buffer.append(k);
            buffer.append(v);
        }
        String before = new String(buffer.append(EncryptUtil.getKey()));
        String after = Md5Util.md5(before);
        Logger.logInfo("HttpMsgFactory", "encypt [after] " + after);
        String clip = after.substring(9, 25);
        Logger.logInfo("HttpMsgFactory", "encypt [clip] " + clip);
        return clip;
    }
}
