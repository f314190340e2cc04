/*
 * Runs one background new-info check per start of the service and shows a status-bar notification
 * when the check returns a non-empty message. startCheck sends the start intent. onStartCommand
 * hands the start ID to a CheckTask on a new thread, and that task calls back into
 * showNotification and then stops its own start. Tapping the notification opens MainActivity on
 * the tab that matches the message type.
 */
package com.cytavo.positioninvite.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.model.NewInfoMessage;

/**
 * 后台检查新消息（bgcheck），有消息时在状态栏提示，点击打开消息类型对应的标签页。
 */
public class CheckNewInfoService extends Service {
    /**
     * Every notification uses this ID, so a new message replaces the one still shown instead of
     * adding another.
     */
    public static final int NOTIFY_ID = 1;
    static final String CHANNEL_ID = "check_new_info";

    public static void startCheck(Context ctx) {
        ctx.startService(new Intent(ctx, CheckNewInfoService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The check does network work, so it runs off the main thread; each start gets its own
        // thread and start ID.
        new Thread(new CheckTask(this, startId)).start();
        // If the process is killed, the service is not restarted; the next startCheck call begins
        // a fresh check.
        return START_NOT_STICKY;
    }

    static boolean isAppInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** type 1: 新邀请；2: 应聘进展（HR感兴趣子标签）；3: 面试邀请（面试子标签） */
    void showNotification(NewInfoMessage info) {
        Intent target = new Intent(this, MainActivity.class);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Example: type 3 gives the extras tab=progress and childTab=3, while type 1 or any
        // unknown type gives tab=invite.
        if (info.getType() == 2 || info.getType() == 3) {
            target.putExtra("tab", "progress").putExtra("childTab", info.getType());
        } else {
            target.putExtra("tab", "invite");
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT replaces the
        // extras of a pending intent still held by an older notification.
        builder.setSmallIcon(R.drawable.icon).setContentTitle(getString(R.string.app_name))
                .setContentText(info.getMessage()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, target,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFY_ID, builder.build());
    }
}
