/*
 * Serializable user profile holding personal details, numeric city and household values,
 * notification settings and three nested records for education, work and job intention. toJson
 * flattens all of it into one JSON object with lower-case keys. It leaves out empty strings and an
 * empty or null notify array, then merges each nested record's JSON on top.
 */
package com.cytavo.positioninvite.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class UserProfile implements Serializable {

	/**
	 * Always written to JSON under "id", even when it is 0.
	 */
	private long id;

	private String realName;

	private String headImg;

	private String birthday;

	private int sexual;
	private String nickname;
	private String email;
	private long city;
	private long household;
	private String mobile;
	private Job workInfo;
	private EducationRecord educationInfo;
	private Practice jobIntention;
	private int profile;
	/**
	 * Starts at -2 rather than 0, and toJson always writes it, so a profile that never set it
	 * serializes "workexperience": -2.
	 */
	private int workExperience = -2;
	/**
	 * setNotify stores the caller's array itself, so later changes to that array show up here and
	 * in toJson.
	 */
	private int[] notify;

	public String getNickname() {
		return nickname;
	}

	public void setSexual(int sexual) {
		this.sexual = sexual;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setEducationInfo(EducationRecord educationRecord) {
		educationInfo = educationRecord;
	}

	public void setJobIntention(Practice practice) {
		jobIntention = practice;
	}

	public void setWorkInfo(Job job) {
		workInfo = job;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotify(int[] notify) {
		this.notify = notify;
	}

	public long getId() {
		return this.id;
	}

	public void setWorkExperience(int workExperience) {
		this.workExperience = workExperience;
	}

	public void setCity(long city) {
		this.city = city;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public void setHousehold(long household) {
		this.household = household;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSexual() {
		return sexual;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadImg() {
		return headImg;
	}

	public long getCity() {
		return city;
	}

	public long getHousehold() {
		return household;
	}

	public String getMobile() {
		return mobile;
	}

	public int getWorkExperience() {
		return workExperience;
	}

	public int[] getNotify() {
		return notify;
	}

	public Job getWorkInfo() {
		return workInfo;
	}

	public EducationRecord getEducationInfo() {
		return educationInfo;
	}

	public Practice getJobIntention() {
		return jobIntention;
	}

	public int getProfile() {
		return profile;
	}

	public JSONObject toJson() {
		// 15 is only an initial capacity. id, sexual, city, household and profile are always
		// written, as 0 when unset, while string fields are left out when null or empty.
		JSONObject json = new JSONObject(15);
		json.put("id", this.id);
		if (!(TextUtils.isEmpty(this.email))) {
			json.put("email", this.email);
		}
		if (!(TextUtils.isEmpty(this.realName))) {
			json.put("realname", this.realName);
		}
		json.put("sexual", this.sexual);
		if (!(TextUtils.isEmpty(this.birthday))) {
			json.put("birthday", this.birthday);
		}
		if (!(TextUtils.isEmpty(this.headImg))) {
			json.put("headimg", this.headImg);
		}
		json.put("city", this.city);
		json.put("household", this.household);
		if (!(TextUtils.isEmpty(this.mobile))) {
			json.put("mobile", this.mobile);
		}
		json.put("workexperience",
				this.workExperience);
		JSONArray notifyArray;
		// E.g. notify {1, 3} becomes "notify": [1, 3]; a null or zero-length array leaves the key
		// out entirely.
		if ((this.notify != null) && (this.notify.length > 0)) {
			notifyArray = new JSONArray(this.notify.length);
			for (int i : notify) {
				notifyArray.add(i);
			}
			json.put("notify", notifyArray);
		}
		json.put("profile", this.profile);
		// Nested records are merged flat in the order education, work, job intention. A later record
		// therefore overwrites any key set by an earlier one or by the profile fields above. A
		// record whose toJson returns null adds nothing.
		if (this.educationInfo != null) {
			JSONObject educationJson = this.educationInfo.toJson();
			if (educationJson != null) {
				json.putAll(educationJson);
			}
		}
		if (this.workInfo != null) {
			JSONObject workJson = this.workInfo.toJson();
			if (workJson != null) {
				json.putAll(workJson);
			}
		}
		if (this.jobIntention != null) {
			JSONObject intentionJson = this.jobIntention.toJson();
			if (intentionJson != null) {
				json.putAll(intentionJson);
			}
		}
		return json;
	}
}
