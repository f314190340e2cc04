/*
 * Checks external storage before anything is written to it. getAvailableSpaceMb returns free space
 * in units of 1.5e6 bytes or a negative error code. getStorageErrorMessage turns that code into a
 * localized message, or null, and checkSpaceAndToast chains the two and toasts any message.
 * Counting as ready for writing also needs a writable DCIM directory, which is created if missing.
 */
package com.cytavo.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;

import java.io.File;

public class StorageUtil {
    /**
     * 获取存储设备返回的错误信息
     * 
     * @param errorCode 错误码
     * @return 对应的错误信息
     */
    public static String getStorageErrorMessage(int errorCode) {
        Context context = PositionInviteApplication.getInstance().getApplicationContext();
        String errorMessage = null;
        // -1 and -2 come from getAvailableSpaceMb; for -1, the current storage state picks between
        // a still-checking message and a no-storage message.
        if (errorCode == -1) {
            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_CHECKING.equals(status)) {
                errorMessage = context.getString(R.string.preparing_sd);
            } else {
                errorMessage = context.getString(R.string.no_storage);
            }
        } else if (errorCode == -2) {
            errorMessage = context.getString(R.string.access_sd_fail);
        } else if (errorCode < 1) {
            errorMessage = context.getString(R.string.not_enough_space);
        }

        return errorMessage;
    }

    /**
     * 检查sdcard是否在
     * 
     * @return state
     */
    public static boolean isStorageReady() {
        return isStorageUsable(true);
    }

    /**
     * 检查Sdcard是否可用
     * 
     * @param preferExisting true sdcard必须有，false ro模式也可以
     * @return true 可用，false 不可用
     */
    public static boolean isStorageUsable(boolean preferExisting) {
        String state = Environment.getExternalStorageState();
        boolean promising = false;

        // With preferExisting set, being mounted is not enough: the DCIM directory must exist or
        // be creatable, and must be writable. Without it, both mounted and mounted read-only pass.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (preferExisting) {
                promising = ensureDcimDirectory();
            } else {
                promising = true;
            }
        } else if (!preferExisting && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            promising = true;
        }

        return promising;
    }

    /**
     * 获取sdcard的可用容量
     * 
     * @return 以1.5MB为单位的可用空间，-1 不可用，-2 访问失败
     */
    public static int getAvailableSpaceMb() {
        int result = 0;

        try {
            if (!isStorageReady()) {
                result = -1;
            } else {
                String path = Environment.getExternalStorageDirectory().toString();
                StatFs stats = new StatFs(path);
                // Both StatFs values are ints, so they are multiplied as floats, because an int
                // product overflows past 2^31 bytes. Example: 1,000,000 blocks of 4096 bytes is
                // 4.096e9 bytes, and dividing by 1.5e6 gives 2730.
                float realSize = (float) stats.getAvailableBlocks() * (float) stats.getBlockSize();
                result = (int) (realSize / 1.5e6f);
            }
        } catch (Exception e) {
            Logger.logDebug("MenuHelper", "Fail to access sdcard", e);
            // Any failure while reading the filesystem maps to -2.
            result = -2;
        }

        return result;
    }

    public static boolean checkSpaceAndToast() {
        // 检查SD卡是否可用
        boolean promising = false;
        int sdcardState = getAvailableSpaceMb();
        String errorMessage = getStorageErrorMessage(sdcardState);
        if (errorMessage != null) {
            Context ctx = PositionInviteApplication.getInstance().getApplicationContext();
            Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            promising = true;
        }

        return promising;
    }

    /**
     * 确保DCIM目录存在，如果实在不存在，就创建一个
     * 
     * @return true 成功， false 失败
     */
    private static boolean ensureDcimDirectory() {
        String path = Environment.getExternalStorageDirectory().toString();
        File dcim = new File(path + "/DCIM");

        // mkdirs runs only when no directory is there; a failed create returns false without the
        // write check.
        if (!dcim.isDirectory()) {
            if (!dcim.mkdirs()) {
                return false;
            }
        }

        // 检查是否可写
        return dcim.canWrite();
    }
}
