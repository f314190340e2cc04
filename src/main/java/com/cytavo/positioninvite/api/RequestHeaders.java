/*
 * Builds a new table of request headers on every getHeaders call. It combines app configuration,
 * device details, screen size and dictionary versions, and adds device identifiers only when the
 * static includeDeviceIds flag is true.
 */
package com.cytavo.positioninvite.api;

import com.cytavo.http.HeaderSource;
import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.util.ConfigXmlReader;
import com.cytavo.util.DeviceInfo;

import java.util.Hashtable;

public class RequestHeaders implements HeaderSource {

	// 发送敏感信息如IMSI/LID
	public static boolean includeDeviceIds = false;
	
	@SuppressWarnings("unchecked")
	@Override
	public Hashtable getHeaders() {
		Hashtable headers = new Hashtable();
		
		// The configuration is read again for each of version, channel and vendor.
		headers.put("version", ConfigXmlReader.getConfig(
				PositionInviteApplication.getInstance()).get("version"));
		headers.put("protocol-version", "3");
		headers.put("imei", DeviceInfo.getImei());
		headers.put("encoding", "UTF-8");
		headers.put("language", "zh");
		headers.put("platform", DeviceInfo.getOsVersion());
		headers.put("agent", DeviceInfo.getDeviceModel());

		if (includeDeviceIds) {
			headers.put("lid", DeviceInfo.getCellInfo());
			String imsi = DeviceInfo.getImsi();
			// Hashtable rejects null values, so a null or empty IMSI is left out instead of
			// stored.
			if (imsi != null && !imsi.equals("")) {
				headers.put("imsi", imsi);
			}
		}
		// Joined as "width*height". For example, 480 and 800 give "480*800".
		headers.put("screensize", PositionInviteApplication.screenWidth
				+ "*" + PositionInviteApplication.screenHeight);
		headers.put("channel", ConfigXmlReader.getConfig(
				PositionInviteApplication.getInstance()).get("channel"));
		headers.put("vendor", ConfigXmlReader.getConfig(
				PositionInviteApplication.getInstance()).get("vendor"));
		headers.put("dict-version", DictionaryManager
				.getInstance().getVersionsJson(PositionInviteApplication.getInstance()));
		
		return headers;
	}
}
