/*
 * Collects device and network identifiers: OS version, model, IMEI, IMSI and a cell-location
 * string. OS version, model and IMEI are computed once and kept in static fields. The IMEI is also
 * saved in a private "imei" SharedPreferences file, so a later process start reuses it without
 * querying TelephonyManager. Cell info and IMSI are read fresh on every call, and all telephony
 * access goes through the application singleton's context. While logEnabled is true, each value is
 * written to the log under logTag.
 */
package com.cytavo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.cytavo.positioninvite.PositionInviteApplication;

public class DeviceInfo {

    public static boolean logEnabled = true;
    public static String logTag = "Device";

    private static String osVersion;
    private static String deviceModel;
    private static String imei;

    public static String getOsVersion() {

        if (osVersion == null) {
            // Produces a string such as "Android 10", built from Build.VERSION.RELEASE.
            StringBuffer osVersionBuffer = new StringBuffer();
            osVersionBuffer.append("Android");
            osVersionBuffer.append(" ");
            osVersionBuffer.append(android.os.Build.VERSION.RELEASE);

            osVersion = osVersionBuffer.toString();
        }
        return osVersion;
    }

    public static String getImei() {
        if (imei == null) {
            SharedPreferences settings = PositionInviteApplication.getInstance()
                    .getSharedPreferences("imei", Activity.MODE_PRIVATE);
            // The IMEI is looked up in order: the static field, then the stored preference, then
            // TelephonyManager. A fetched id is written back to the preference. If getDeviceId
            // returns null, imei stays null, so the next call repeats the whole lookup.
            String device_id = settings.getString("imei", "");
            if (device_id == null || device_id.equals("")) {
                TelephonyManager tm = (TelephonyManager) PositionInviteApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                device_id = tm.getDeviceId();
                settings.edit().putString("imei", device_id).commit();
            }
            imei = device_id;
        }
        if (logEnabled) {
            Logger.logInfo(logTag, "IMEI:" + imei);
        }
        return imei;
    }

    public static String getDeviceModel() {

        if (deviceModel == null) {
            deviceModel = android.os.Build.MODEL;
        }

        if (logEnabled) {
            Logger.logInfo(logTag, "AGENT:" + deviceModel);
        }

        return deviceModel;
    }

    public static String getCellInfo() {

        TelephonyManager tm = (TelephonyManager) PositionInviteApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is the country code digits followed by the network code digits. The
        // first three characters go to cmcc and characters 3 to 5 go to cmnc.
        String operator = tm.getNetworkOperator();

        String cmcc = "";
        // Each substring has its own try, so a short or empty operator string leaves only the
        // affected part as "". For example, "12345" gives "123" and "45", while "12" gives "" for
        // both.
        try {
            cmcc = operator.substring(0, 3);// 获取CMCC
        } catch (Exception e) {
            if (logEnabled) {
                Logger.logVerbose(logTag, "get CMCC error:" + e.toString());
            }

        }

        String cmnc = "";
        try {
            cmnc = operator.substring(3, 5);// 获取CMNC
        } catch (Exception e) {
            if (logEnabled) {
                Logger.logVerbose(logTag, "get CMNC error:" + e.toString());
            }
        }

        CellLocation cellLocation = tm.getCellLocation();
        // Any cell location that is not a GsmCellLocation makes location null. The getLac and
        // getCid calls below then throw, the exception is caught and logged, and both fields stay
        // "".
        GsmCellLocation location = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;

        String lac = "";
        try {
            lac = "" + location.getLac();// 获取LAC
        } catch (Exception e) {
            if (logEnabled) {
                Logger.logVerbose(logTag, "get LAC error:" + e.toString());
            }
        }

        String cellid = "";
        try {
            cellid = "" + location.getCid();// 获取CellID
        } catch (Exception e) {
            if (logEnabled) {
                Logger.logVerbose(logTag, "get CELLID error:" + e.toString());
            }
        }

        // The result has the form cmcc,cmnc,lac,cellid,0 with a constant trailing 0. For example,
        // "123,45,6789,1011,0"; with no GSM location it is "123,45,,,0".
        StringBuffer cellInfoBuffer = new StringBuffer();
        cellInfoBuffer.append(cmcc);
        cellInfoBuffer.append(",");
        cellInfoBuffer.append(cmnc);
        cellInfoBuffer.append(",");
        cellInfoBuffer.append(lac);
        cellInfoBuffer.append(",");
        cellInfoBuffer.append(cellid);
        cellInfoBuffer.append(",");
        cellInfoBuffer.append("0");

        String cellInfo = cellInfoBuffer.toString();

        if (logEnabled) {
            Logger.logInfo(logTag, "lid:" + cellInfo);
        }
        return cellInfo;
    }

    public static String getImsi() {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) PositionInviteApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception is logged and the method returns null; a null from getSubscriberId
            // also passes straight through to the caller.
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            if (logEnabled) {
                Logger.logVerbose(logTag, "get IMSI error:" + e.toString());
            }
        }

        if (logEnabled) {
            Logger.logInfo(logTag, "IMSI:" + imsi);
        }
        return imsi;
    }

}
