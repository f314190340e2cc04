package com.cytavo.positioninvite.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * User profile that flattens itself, together with its nested work, education and language
 * records, into one JSON object.
 */
public class UserProfile implements Serializable {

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
	private Job educationInfo;
	private EducationRecord workInfo;
	private Practice languageInfo;
	private int profile;
	/**
	 * Starts at -2 and is sent as is when never set.
	 */
	private int workExperience = -2;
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

	public void setWorkInfo(EducationRecord paramEducationRecord) {
		workInfo = paramEducationRecord;
	}

	public void setLanguageInfo(Practice paramPractice) {
		languageInfo = paramPractice;
	}

	public void setEducationInfo(Job entity) {
		educationInfo = entity;
	}

	public void setNickname(String paramString) {
		nickname = paramString;
	}

	public void setNotify(int[] paramArrayOfInt) {
		notify = paramArrayOfInt;
	}

	public long getId() {
		return this.id;
	}

	public void setWorkExperience(int paramInt) {
		workExperience = paramInt;
	}

	public void setCity(long paramLong) {
		city = paramLong;
	}

	public void setEmail(String paramString) {
		email = paramString;
	}

	public String getEmail() {
		return email;
	}

	public void setProfile(int paramInt) {
		profile = paramInt;
	}

	public void setHousehold(long household) {
		this.household = household;
	}

	public void setRealName(String paramString) {
		realName = paramString;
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

	public void setHeadImg(String paramString) {
		headImg = paramString;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setMobile(String paramString) {
		mobile = paramString;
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

	public Job getEducationInfo() {
		return educationInfo;
	}

	public EducationRecord getWorkInfo() {
		return workInfo;
	}

	public Practice getLanguageInfo() {
		return languageInfo;
	}

	public int getProfile() {
		return profile;
	}

	/**
	 * Empty strings are left out, while numeric fields are always present, as 0 when unset. Notify
	 * is included only when the array is non-null and non-empty.
	 */
	public JSONObject toJson() {
		JSONObject localJSONObject = new JSONObject(15);
		localJSONObject.put("id", Long.valueOf(this.id));
		if (!(TextUtils.isEmpty(this.email))) {
			localJSONObject.put("email", this.email);
		}
		if (!(TextUtils.isEmpty(this.realName))) {
			localJSONObject.put("realname", this.realName);
		}
		localJSONObject.put("sexual", Integer.valueOf(this.sexual));
		if (!(TextUtils.isEmpty(this.birthday))) {
			localJSONObject.put("birthday", this.birthday);
		}
		if (!(TextUtils.isEmpty(this.headImg))) {
			localJSONObject.put("headimg", this.headImg);
		}
		localJSONObject.put("city", Long.valueOf(this.city));
		localJSONObject.put("household", Long.valueOf(this.household));
		if (!(TextUtils.isEmpty(this.mobile))) {
			localJSONObject.put("mobile", this.mobile);
		}
		localJSONObject.put("workexperience",
				Integer.valueOf(this.workExperience));
		JSONArray localJSONArray;
		if ((this.notify != null) && (this.notify.length > 0)) {
			localJSONArray = new JSONArray(this.notify.length);
			for (int i : notify) {
				localJSONArray.add(Integer.valueOf(i));
			}
			localJSONObject.put("notify", localJSONArray);
		}
		localJSONObject.put("profile", Integer.valueOf(this.profile));
		// Nested records are merged flat in the order work, education, language. A later record
		// therefore overwrites any key set by an earlier one or by the profile fields above. A
		// record whose toJson returns null adds nothing.
		if (this.workInfo != null) {
			JSONObject localJSONObject2 = this.workInfo.toJson();
			if (localJSONObject2 != null) {
				localJSONObject.putAll(localJSONObject2);
			}
		}
		if (this.educationInfo != null) {
			JSONObject localJSONObject3 = this.educationInfo.toJson();
			if (localJSONObject3 != null) {
				localJSONObject.putAll(localJSONObject3);
			}
		}
		if (this.languageInfo != null) {
			JSONObject localJSONObject4 = this.languageInfo.toJson();
			if (localJSONObject4 != null) {
				localJSONObject.putAll(localJSONObject4);
			}
		}
		return localJSONObject;
	}
}
