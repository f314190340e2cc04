/*
 * Turns fastjson objects and arrays into the app's model objects, with one static method per model
 * type. Each method creates a fresh model and copies only the keys that are present, so absent
 * keys leave the model's defaults. Array parsers call the single-object parsers once per element.
 * Invitation-like entries are sorted by the keys they carry and sent to parsePosition,
 * parseInterview or parseNotice, and each of those ends with fillInvitation for the fields they
 * share. parseUser builds a profile from one flat object and then merges any nested intention
 * objects into it.
 */
package com.cytavo.positioninvite.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictItem;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.positioninvite.model.CountSummary;
import com.cytavo.positioninvite.model.Interview;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.Job;
import com.cytavo.positioninvite.model.NewInfoMessage;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.TimedInvitation;
import com.cytavo.positioninvite.model.TitleInvitation;
import com.cytavo.positioninvite.model.UpdateInfo;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.DateUtil;

/**
 * Holds no fields, and every method is static, so no state carries from one call to the next.
 */
public class JsonParser {
	/**
	 * Merges intention keys into the user's existing Practice, or into a new one when the user has
	 * none yet, and returns that same instance. parseUser stores the result before it calls this
	 * again, so later calls write into the same object and overwrite only the fields whose keys
	 * they contain.
	 */
	private static Practice parseJobIntention(UserProfile user,
			JSONObject jobIntentionObject) {
		Practice practice = user.getJobIntention() == null ? new Practice()
				: user.getJobIntention();
		if (jobIntentionObject.containsKey("practice"))
			practice.setPractice(jobIntentionObject.getIntValue("practice"));
		if (jobIntentionObject.containsKey("practiceperoidbegin")) {
			// If the year-month string fails to parse, the stack trace is printed and value stays
			// 0, and that 0 is still stored as the period start.
			long value = 0;
			try {
				value = DateUtil.yearMonthFormat.parse(
						jobIntentionObject.getString("practiceperoidbegin"))
						.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			practice.setPeriodBegin(value);
		}
		if (jobIntentionObject.containsKey("practiceperoidend")) {
			// Same fallback as the begin date: a failed parse stores 0 as the period end.
			long value = 0;
			try {
				value = DateUtil.yearMonthFormat.parse(
						jobIntentionObject.getString("practiceperoidend"))
						.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			practice.setPeriodEnd(value);
		}
		if (jobIntentionObject.containsKey("practicetime"))
			practice.setPracticeTime(jobIntentionObject
					.getIntValue("practicetime"));
		if (jobIntentionObject.containsKey("practicesalary"))
			practice.setPracticeSalary(jobIntentionObject
					.getIntValue("practicesalary"));
		if (jobIntentionObject.containsKey("practicejobcity")) {
			JSONArray jsonArray = jobIntentionObject
					.getJSONArray("practicejobcity");
			// Each city id is read as a long in array order, and an empty array stores a
			// zero-length array.
			long[] value = new long[jsonArray.size()];
			for (int i = 0; i < jsonArray.size(); i++) {
				value[i] = jsonArray.getLongValue(i);
			}
			practice.setPracticeJobCity(value);
		}
		if (jobIntentionObject.containsKey("practiceposition")) {
			JSONArray jsonArray = jobIntentionObject
					.getJSONArray("practiceposition");
			// Each element must itself be an array with at least two numbers, and only the first
			// two are kept; for example [[3,12],[5,7]] becomes {{3,12},{5,7}}.
			long[][] value = new long[jsonArray.size()][];
			for (int i = 0; i < value.length; i++) {
				value[i] = new long[2];
				JSONArray pair = jsonArray.getJSONArray(i);
				value[i][0] = pair.getIntValue(0);
				value[i][1] = pair.getIntValue(1);
			}
			practice.setPracticePosition(value);
		}
		if (jobIntentionObject.containsKey("fulltimesalary"))
			practice.setFullTimeSalary(jobIntentionObject
					.getIntValue("fulltimesalary"));
		if (jobIntentionObject.containsKey("fulltimejobcity")) {
			JSONArray jsonArray = jobIntentionObject
					.getJSONArray("fulltimejobcity");
			// Same element-by-element copy as practicejobcity, but the result goes to setJobCity.
			long[] value = new long[jsonArray.size()];
			for (int i = 0; i < jsonArray.size(); i++) {
				value[i] = jsonArray.getLongValue(i);
			}
			practice.setJobCity(value);
		}
		if (jobIntentionObject.containsKey("fulltimeposition")) {
			JSONArray jsonArray = jobIntentionObject
					.getJSONArray("fulltimeposition");
			// Uses the same two-number pair layout as practiceposition and stores the result as
			// the full-time positions.
			long[][] value = new long[jsonArray.size()][];
			for (int i = 0; i < value.length; i++) {
				value[i] = new long[2];
				JSONArray pair = jsonArray.getJSONArray(i);
				value[i][0] = pair.getIntValue(0);
				value[i][1] = pair.getIntValue(1);
			}
			practice.setFullTimePosition(value);
		}
		if (jobIntentionObject.containsKey("fulltimeothercity"))
			practice.setFullTimeOtherCity(jobIntentionObject
					.getIntValue("fulltimeothercity"));
		if (jobIntentionObject.containsKey("fulltimeotherposition"))
			practice.setFullTimeOtherPosition(jobIntentionObject
					.getIntValue("fulltimeotherposition"));
		return practice;
	}

	/**
	 * Fills scalar keys from the flat object first, then reads education, work and intention from
	 * that same object, and last merges the nested intention objects into the Practice already
	 * stored.
	 */
	public static UserProfile parseUser(JSONObject userObject) {
		UserProfile user = new UserProfile();

		if (userObject.containsKey("id"))
			user.setId(userObject.getLongValue("id"));
		if (userObject.containsKey("email"))
			user.setEmail(userObject.getString("email"));
		if (userObject.containsKey("realname"))
			user.setRealName(userObject.getString("realname"));
		if (userObject.containsKey("sexual"))
			user.setSexual(userObject.getIntValue("sexual"));
		if (userObject.containsKey("birthday"))
			user.setBirthday(userObject.getString("birthday"));
		if (userObject.containsKey("headimg"))
			user.setHeadImg(userObject.getString("headimg"));
		if (userObject.containsKey("city"))
			user.setCity(userObject.getLongValue("city"));
		if (userObject.containsKey("household"))
			user.setHousehold(userObject.getLongValue("household"));
		if (userObject.containsKey("mobile"))
			user.setMobile(userObject.getString("mobile"));
		if (userObject.containsKey("workexperience"))
			user.setWorkExperience(userObject.getIntValue("workexperience"));
		if (userObject.containsKey("notify")) {
			JSONArray array = userObject.getJSONArray("notify");
			// Each notify element becomes an int in order, and an empty array stores a zero-length
			// array.
			int[] value = new int[array.size()];
			for (int i = 0; i < array.size(); i++) {
				value[i] = array.getIntValue(i);
			}
			user.setNotify(value);
		}

		if (userObject.containsKey("profile"))
			user.setProfile(userObject.getIntValue("profile"));

		// Education and work records are always set, even when none of their keys appear, so
		// callers get empty records instead of null.
		user.setEducationInfo(parseEducation(userObject));
		user.setWorkInfo(parseJob(userObject));
		// Intention keys are read from the top-level object first. This call also stores the
		// Practice that the two nested calls below reuse.
		user.setJobIntention(parseJobIntention(user, userObject));
		// When both nested objects exist, the practice one runs last, so it wins for any key the
		// two share.
		if (userObject.containsKey("jobintetionfulltime"))
			user.setJobIntention(parseJobIntention(user,
					userObject.getJSONObject("jobintetionfulltime")));
		if (userObject.containsKey("jobintetionpractice"))
			user.setJobIntention(parseJobIntention(user,
					userObject.getJSONObject("jobintetionpractice")));
		return user;
	}

	/**
	 * Fill in the properties from JSON to targetInvitation.
	 */
	private static void fillInvitation(Invite targetInvitation,
			JSONObject srcJsonObject) {
		// Runs last in parsePosition, parseInterview and parseNotice for the fields all three
		// kinds share.
		if (srcJsonObject.containsKey("id"))
			targetInvitation.setId(srcJsonObject.getString("id"));
		if (srcJsonObject.containsKey("company"))
			targetInvitation.setCompany(parseCompany(srcJsonObject
					.getJSONObject("company")));
		if (srcJsonObject.containsKey("expired"))
			targetInvitation.setExpired(srcJsonObject.getIntValue("expired") == 1);
		if (srcJsonObject.containsKey("state"))
			targetInvitation.setState(srcJsonObject
					.getIntValue("state"));
		if (srcJsonObject.containsKey("invitation"))
			targetInvitation.setInvitation(parseHrInvitation(srcJsonObject
					.getJSONObject("invitation")));
		if (srcJsonObject.containsKey("readed"))
			targetInvitation.setReaded(srcJsonObject.getIntValue("readed") == 1);
		if (srcJsonObject.containsKey("progressmsg")) {
			targetInvitation.setProgressMsg(srcJsonObject.getString("progressmsg"));
		}
	}

	/**
	 * 解析用户已投简历和邀请列表
	 */
	public static Invite[] parseInvitations(JSONArray positions) {
		// Each element goes through parseInvitation's key test, so one array can mix positions,
		// interviews and notices, and an empty array gives an empty result.
		Invite[] items = new Invite[positions.size()];
		for (int i = 0; i < items.length; i++) {
			JSONObject itemJsonObject = positions.getJSONObject(i);
			items[i] = parseInvitation(itemJsonObject);
		}
		return items;
	}

	public static Company parseCompany(JSONObject companyJsonObject) {
		Company company = new Company();
		if (companyJsonObject.containsKey("id")) {
			company.setId(companyJsonObject.getString("id"));
		}
		if (companyJsonObject.containsKey("companyname")) {
			company.setCompanyName(companyJsonObject.getString("companyname"));
		}
		if (companyJsonObject.containsKey("companyimgurl")) {
			company.setCompanyImageUrl(companyJsonObject
					.getString("companyimgurl"));
		}
		if (companyJsonObject.containsKey("address")) {
			company.setAddress(companyJsonObject.getString("address"));
		}
		if (companyJsonObject.containsKey("phone")) {
			company.setPhone(companyJsonObject.getString("phone"));
		}
		if (companyJsonObject.containsKey("introduce")) {
			company.setIntroduce(companyJsonObject.getString("introduce"));
		}
		if (companyJsonObject.containsKey("positionnum")) {
			company.setPositionNum(companyJsonObject.getIntValue("positionnum"));
		}
		// Nested positions go through parsePosition, and that can in turn parse another nested
		// company through fillInvitation.
		if (companyJsonObject.containsKey("positions")) {
			JSONArray positionArray = companyJsonObject.getJSONArray("positions");
			Position[] positions = new Position[positionArray.size()];
			for (int j = 0; j < positions.length; j++) {
				positions[j] = parsePosition(positionArray.getJSONObject(j));
			}
			company.setPositions(positions);
		}
		return company;
	}

	public static Invite[] parseInvitationOrPositionList(JSONArray array) {
		Invite[] items = new Invite[array.size()];
		for (int i = 0; i < items.length; i++) {
			JSONObject itemJsonObject = array.getJSONObject(i);
			// Unlike parseInvitation, this has no notice branch. Any element without jobtype,
			// positionname or interview is parsed as an interview, even if it has neither
			// starttime nor place.
			if (itemJsonObject.containsKey("jobtype")
					|| itemJsonObject.containsKey("positionname")
					|| itemJsonObject.containsKey("interview")) {
				items[i] = parsePosition(itemJsonObject);
			} else {
				items[i] = parseInterview(itemJsonObject);
			}
		}
		return items;
	}

	/**
	 * 打招呼
	 */
	public static Invitation parseHrInvitation(JSONObject hrJson) {
		// Builds an Invitation from the id, image, name, time and content keys. Unlike
		// parseHrContact, it does not read phone, interviewtime or address.
		Invitation hr = new Invitation();
		if (hrJson.containsKey("id"))
			hr.setId(hrJson.getLongValue("id"));
		if (hrJson.containsKey("hrimgurl"))
			hr.setHrImageUrl(hrJson.getString("hrimgurl"));
		if (hrJson.containsKey("hrname"))
			hr.setHrName(hrJson.getString("hrname"));
		if (hrJson.containsKey("invitationtime"))
			hr.setInvitationTime(hrJson.getLongValue("invitationtime"));
		if (hrJson.containsKey("content"))
			hr.setContent(hrJson.getString("content"));

		return hr;
	}

	public static Position[] parsePositions(JSONArray array) {
		Position[] items = new Position[array.size()];
		for (int i = 0; i < items.length; i++) {
			JSONObject itemJsonObject = array.getJSONObject(i);
			items[i] = parsePosition(itemJsonObject);
		}
		return items;
	}

	/**
	 * Key presence decides the kind, and the checks run in this order: position keys beat
	 * interview keys, so an object with both positionname and starttime becomes a Position, and an
	 * object with neither set becomes a notice.
	 */
	public static Invite parseInvitation(JSONObject itemJsonObject) {
		if (itemJsonObject.containsKey("jobtype")
				|| itemJsonObject.containsKey("positionname")
				|| itemJsonObject.containsKey("interview")) {

			return parsePosition(itemJsonObject);
		}
		if (itemJsonObject.containsKey("starttime")
				|| itemJsonObject.containsKey("place")) {
			return parseInterview(itemJsonObject);
		}
		return parseNotice(itemJsonObject);
	}

	public static long[] parseLongArray(JSONArray array) {
		// An empty array gives a zero-length result, and each element is read with getLongValue.
		long[] d = new long[array.size()];
		for (int i = 0; i < d.length; i++) {
			d[i] = array.getLongValue(i);
		}
		return d;
	}

	// 1: position, 2: interview, 3: notice
	public static int invitationKind(JSONObject rawInvitation) {
		// Uses the same key tests in the same order as parseInvitation, so the number matches the
		// type that method would build; for example an object holding only place gives 2.
		if (rawInvitation.containsKey("jobtype")
				|| rawInvitation.containsKey("positionname")
				|| rawInvitation.containsKey("interview")) {
			return 1;
		}
		if (rawInvitation.containsKey("starttime")
				|| rawInvitation.containsKey("place")) {
			return 2;
		}
		return 3;
	}

	public static DictItem[] parseApps(JSONArray array) {
		// This is the only array parser here that accepts null, and it returns null instead of an
		// empty array.
		if (array == null) {
			return null;
		}
		DictItem[] neededList = new DictItem[array.size()];
		for (int i = 0; i < neededList.length; i++) {
			neededList[i] = parseApp(array.getJSONObject(i));
		}
		return neededList;
	}

	public static CountSummary parseCountSummary(JSONObject object) {
		CountSummary summary = new CountSummary();

		// Without "newcount" the CountSummary comes back with no counts set. Here the counts are plain
		// numbers, unlike parseNewCountBadge, which counts array lengths.
		if (object.containsKey("newcount")) {
			// Example: a newcount of {"hrnew":2} sets the interest count to 2 and leaves the other
			// three counts unset.
			JSONObject countObj = object.getJSONObject("newcount");
			Counts counts = new Counts();
			if (countObj.containsKey("hrnew"))
				counts.setHrInterestCount(countObj.getIntValue("hrnew"));
			if (countObj.containsKey("interviewnew"))
				counts.setInterviewCount(countObj.getIntValue("interviewnew"));
			if (countObj.containsKey("finishnew"))
				counts.setFinishedCount(countObj.getIntValue("finishnew"));
			if (countObj.containsKey("tobeprocessnew"))
				counts.setToBeCount(countObj.getIntValue("tobeprocessnew"));
			summary.setCounts(counts);
		}

		return summary;
	}

	public static NewInfoMessage parseMessage(JSONObject jObj) {
		NewInfoMessage message = new NewInfoMessage();
		if (jObj.containsKey("message"))
			message.setMessage(jObj.getString("message"));
		if (jObj.containsKey("type"))
			message.setType(jObj.getIntValue("type"));
		return message;
	}

	/**
	 * Reads the position-specific keys, parses the nested interview object with parseHrContact,
	 * and then adds the shared invitation fields.
	 */
	public static Position parsePosition(JSONObject positionJson) {
		Position position = new Position();
		if (positionJson.containsKey("positionname"))
			position.setName(positionJson.getString("positionname"));
		if (positionJson.containsKey("requirements"))
			position.setRequirements(positionJson.getString("requirements"));
		if (positionJson.containsKey("jobtype"))
			position.setJobType(positionJson
					.getIntValue("jobtype"));
		if (positionJson.containsKey("workplace")) {
			JSONArray jsonArray = positionJson.getJSONArray("workplace");
			// Workplace ids are read as ints, while professiontype ids below are read as longs.
			int[] value = new int[jsonArray.size()];
			for (int i = 0; i < value.length; i++) {
				value[i] = jsonArray.getIntValue(i);
			}
			position.setWorkplace(value);
		}
		if (positionJson.containsKey("practiceperoid"))
			position.setPracticePeriod(positionJson
					.getIntValue("practiceperoid"));
		if (positionJson.containsKey("practicetime"))
			position.setPracticeTime(positionJson.getIntValue("practicetime"));
		if (positionJson.containsKey("salary"))
			position.setSalary(positionJson.getIntValue("salary"));
		if (positionJson.containsKey("professiontype")) {
			JSONArray jsonArray = positionJson.getJSONArray("professiontype");
			long[] value = new long[jsonArray.size()];
			for (int i = 0; i < value.length; i++) {
				value[i] = jsonArray.getLongValue(i);
			}
			position.setProfessionType(value);
		}
		if (positionJson.containsKey("recruitsnum"))
			position.setRecruitNum(positionJson.getIntValue("recruitsnum"));
		if (positionJson.containsKey("department"))
			position.setDepartment(positionJson.getString("department"));
		if (positionJson.containsKey("createtime"))
			position.setCreateTime(positionJson.getLongValue("createtime"));
		if (positionJson.containsKey("endtime"))
			position.setEndTime(positionJson.getLongValue("endtime"));
		// The new flag is true only when the value is exactly 1.
		if (positionJson.containsKey("new"))
			position.setNew(positionJson.getIntValue("new") == 1);
		if (positionJson.containsKey("notify"))
			position.setNotify(positionJson.getIntValue("notify"));
		if (positionJson.containsKey("interview")) {
			position.setInterview(parseHrContact(positionJson
					.getJSONObject("interview")));
		}
		if (positionJson.containsKey("progresssendtime")) {
			position.setProgressSendTime(positionJson
					.getLongValue("progresssendtime"));
		}
		if (positionJson.containsKey("progressresponsetime")) {
			position.setProgressResponseTime(positionJson
					.getLongValue("progressresponsetime"));
		}
		fillInvitation(position, positionJson);
		return position;
	}

	/**
	 * Builds a TimedInvitation, not an Interview. Interview objects come only from parseHrContact,
	 * for a position's nested interview key.
	 */
	public static final TimedInvitation parseInterview(JSONObject interviewJson) {
		TimedInvitation interview = new TimedInvitation();
		if (interviewJson.containsKey("title"))
			interview.setTitle(interviewJson.getString("title"));
		if (interviewJson.containsKey("place"))
			interview.setPlace(interviewJson.getString("place"));
		if (interviewJson.containsKey("starttime"))
			interview.setStartTime(interviewJson.getLongValue("starttime"));
		if (interviewJson.containsKey("endtime"))
			interview.setEndTime(interviewJson.getLongValue("endtime"));
		if (interviewJson.containsKey("notify"))
			interview.setNotify(interviewJson.getIntValue("notify"));
		fillInvitation(interview, interviewJson);
		return interview;
	}

	public static TitleInvitation parseNotice(JSONObject noticeJson) {
		// Adds only a title to the shared fields. parseInvitation reaches this for any object that
		// has none of the position or interview keys.
		TitleInvitation noticeInvitation = new TitleInvitation();
		if (noticeJson.containsKey("title"))
			noticeInvitation.setTitle(noticeJson.getString("title"));
		fillInvitation(noticeInvitation, noticeJson);
		return noticeInvitation;
	}

	public static UpdateInfo parseUpdate(JSONObject updateJson) {
		UpdateInfo update = new UpdateInfo();
		if (updateJson.containsKey("state"))
			update.setState(updateJson.getIntValue("state"));
		if (updateJson.containsKey("version"))
			update.setVersion(updateJson.getString("version"));
		if (updateJson.containsKey("size"))
			update.setSize(updateJson.getIntValue("size"));
		if (updateJson.containsKey("url"))
			update.setUrl(updateJson.getString("url"));
		if (updateJson.containsKey("message"))
			update.setMessage(updateJson.getString("message"));
		return update;
	}

	public static Counts parseNewCountBadge(JSONObject object) {
		Counts counts = new Counts();
		// For example, a tobeprocessnew array with three elements sets the to-be count to 3.
		if (object.containsKey("tobeprocessnew"))
			counts.setToBeCount(object.getJSONArray("tobeprocessnew")
					.size());
		if (object.containsKey("hrnew"))
			counts.setHrInterestCount(object.getJSONArray("hrnew").size());
		if (object.containsKey("interviewnew"))
			counts.setInterviewCount(object.getJSONArray("interviewnew").size());
		if (object.containsKey("finishnew"))
			counts.setFinishedCount(object.getJSONArray("finishnew").size());
		return counts;
	}

	public static DictItem parseApp(JSONObject object) {
		DictItem app = new DictItem();
		if (object.containsKey("name"))
			app.setName(object.getString("name"));
		if (object.containsKey("url"))
			app.setUrl(object.getString("url"));
		if (object.containsKey("version"))
			app.setVersion(object.getIntValue("version"));
		return app;
	}

	/**
	 * Reads education keys from the flat user object itself, not from a nested object.
	 */
	private static EducationRecord parseEducation(JSONObject user) {
		EducationRecord education = new EducationRecord();
		if (user.containsKey("school"))
			education.setSchool(user.getString("school"));
		if (user.containsKey("professionname"))
			education.setProfessionName(user.getString("professionname"));
		if (user.containsKey("professiontype"))
			education.setProfessionType(user.getIntValue("professiontype"));
		if (user.containsKey("education"))
			education.setEducation(user.getIntValue("education"));

		// schooltime holds up to two year-month strings, start then end, and extra elements are
		// ignored. A missing or unparsable entry stays 0 and, unlike parseJobIntention, prints
		// nothing; so ["2010-09"] would set only the start.
		if (user.containsKey("schooltime")) {
			JSONArray array = user.getJSONArray("schooltime");
			long startTime = 0;
			long endTime = 0;
			if (array.size() > 0) {
				try {
					startTime = DateUtil.yearMonthFormat.parse(
							array.getString(0)).getTime();
				} catch (Exception e) {
				}
			}
			if (array.size() > 1) {
				try {
					endTime = DateUtil.yearMonthFormat.parse(
							array.getString(1)).getTime();
				} catch (Exception e) {
				}
			}
			education.setStartTime(startTime);
			education.setEndTime(endTime);
		}
		return education;
	}

	/**
	 * Reads work keys from the same flat user object, and jobtime follows the same two-element
	 * rule as schooltime.
	 */
	private static Job parseJob(JSONObject user) {
		Job job = new Job();

		if (user.containsKey("jobtype"))
			job.setJobType(user.getIntValue("jobtype"));
		if (user.containsKey("companyname"))
			job.setCompanyName(user.getString("companyname"));
		if (user.containsKey("positiontype"))
			job.setPositionType(user.getIntValue("positiontype"));
		if (user.containsKey("positionname"))
			job.setPositionName(user.getString("positionname"));
		if (user.containsKey("positionlevel"))
			job.setPositionLevel(user.getIntValue("positionlevel"));
		if (user.containsKey("industry"))
			job.setIndustry(user.getIntValue("industry"));
		if (user.containsKey("jobtime")) {
			JSONArray array = user.getJSONArray("jobtime");
			long startTime = 0;
			long endTime = 0;
			if (array.size() > 0) {
				try {
					startTime = DateUtil.yearMonthFormat.parse(
							array.getString(0)).getTime();
				} catch (Exception e) {
				}
			}
			if (array.size() > 1) {
				try {
					endTime = DateUtil.yearMonthFormat.parse(
							array.getString(1)).getTime();
				} catch (Exception e) {
				}
			}
			job.setStartTime(startTime);
			job.setEndTime(endTime);
		}
		return job;
	}

	/**
	 * Fills the same id, image, name and invitation time keys as parseHrInvitation, plus phone,
	 * interview time and address.
	 */
	private static Interview parseHrContact(JSONObject hrJson) {
		Interview hr = new Interview();
		if (hrJson.containsKey("id"))
			hr.setId(hrJson.getLongValue("id"));
		if (hrJson.containsKey("hrimgurl"))
			hr.setHrImageUrl(hrJson.getString("hrimgurl"));
		if (hrJson.containsKey("hrname"))
			hr.setHrName(hrJson.getString("hrname"));
		if (hrJson.containsKey("phone"))
			hr.setPhone(hrJson.getString("phone"));
		if (hrJson.containsKey("interviewtime"))
			hr.setInterviewTime(hrJson.getLongValue("interviewtime"));
		if (hrJson.containsKey("invitationtime"))
			hr.setInvitationTime(hrJson.getLongValue("invitationtime"));
		if (hrJson.containsKey("address"))
			hr.setAddress(hrJson.getString("address"));
		return hr;
	}

}
