/*
 * Helpers for dialogs, toasts, pickers, navigation and leaving the app, all called from
 * activities. Dialog helpers build their buttons from DialogButton objects, or wrap the click
 * listeners passed in, so every button press also closes the dialog. restartToWelcome sets
 * restartPending before it starts the welcome screen. exitApplication ends by killing its own
 * process, so any work it needs, such as flushing statistics, runs before that call.
 */
package com.cytavo.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.activity.MainActivity;
import com.cytavo.positioninvite.activity.WelcomeActivity;
import com.cytavo.positioninvite.service.CheckNewInfoService;
import com.cytavo.positioninvite.statistics.Statistics;
import com.cytavo.positioninvite.widget.CancellableDialog;
import com.cytavo.positioninvite.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil
{
    
    /**
     * Only restartToWelcome in this class writes this flag; it sets it to true just before
     * startActivity, and nothing here clears it.
     */
    public static boolean restartPending = false;

    /**
     * A messageId of -1 means no message, so the dialog is built with null text; the returned
     * dialog has a null cancel listener and is not shown here.
     */
    public static Dialog createMessageDialog(Activity activity, int titleId, int messageId)
    {
        String msg = null;
        if (messageId != -1)
        {
            msg = activity.getString(messageId);
        }

        CancellableDialog dialog = new CancellableDialog(activity, msg);
        dialog.setCancelListener(null);

        return dialog;
    }

    /**
     * 获取SD卡路径
     */
    public static String getSdCardPath()
    {
        // The external storage root is returned only when the medium is mounted and its root is
        // writable; every other state, read-only included, gives null.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            if (Environment.getExternalStorageDirectory().canWrite())
                return Environment.getExternalStorageDirectory().getPath();
            else
                return null;
        }
        return null;
    }

    public static void showExitConfirm(Activity activity)
    {
        // The quit button runs ExitClickListener, which goes back to the welcome screen through
        // restartToWelcome and does not end the process; the cancel button has no listener and
        // only closes the dialog.
        DialogUtil.showDialog(activity, "退出确认",
                String.format(PositionInviteApplication.getInstance().getString(R.string.exit), PositionInviteApplication.getInstance().getString(R.string.app_name)),
                new DialogButton[]{new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.quit, new ExitClickListener(activity)), new DialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, null)});
    }
    
    public static void showPhotoChooser(Activity activity, View avatarView, View.OnClickListener l){
        // PhotoChooserDialog replays a slide animation on photochooselist when it is dismissed, so
        // the layout set below must contain that view id.
        final Dialog dialog = new PhotoChooserDialog(activity, R.style.dialogphoto, activity);
        dialog.setContentView(R.layout.photochooselist);
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.photoListDialogAnimation;
        Button camera = (Button) dialog.findViewById(R.id.tpCamera);
        Button choose = (Button) dialog.findViewById(R.id.tpChoose);
        Button cancel = (Button) dialog.findViewById(R.id.tpCancle);
        
        // One wrapper serves all three buttons: it forwards the tapped view to l and then
        // dismisses, so the caller tells tpCamera, tpChoose and tpCancle apart by view id.
        View.OnClickListener dismissListener = new DismissingClickListener(l, dialog); 
        camera.setOnClickListener(dismissListener);
        choose.setOnClickListener(dismissListener);
        cancel.setOnClickListener(dismissListener);
        
        View content = dialog.findViewById(R.id.photochooselist);
        dialog.show();
        // The slide-in animation starts after show, so it runs on the content view once the dialog
        // window is on screen.
        content.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.infromdown_anim));
    }
    
    public static void showBirthdayPicker(Activity activity, DateSetListener callback){
        Calendar cal = Calendar.getInstance();
        // The wheel opens on January 1, twenty years before the current year.
        cal.set(cal.get(Calendar.YEAR) - 20, Calendar.JANUARY, 1);
        
        final long minTime = new Date(59, 0, 1).getTime(); //1959 is the default start point
        // Date both takes and returns years as offsets from 1900, so getYear minus 16 keeps that
        // offset; the latest pickable day is December 31 (month 11, zero-based) of the year 16
        // years back.
        final long maxTime = new Date(new Date().getYear() - 16, 11, 31).getTime();
        
        DatePickerCallbackAdapter l = new DatePickerCallbackAdapter(callback);
        DatePickerDialog bPicker = new DatePickerDialog(activity, l, 
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), minTime, maxTime);
        bPicker.show();
    }
    
    /**
     * 启动一个Activity
     * @param activity
     * @param clz
     */
    public static void startActivityOf(Activity activity, @SuppressWarnings("rawtypes") Class clz){
        Intent intent = new Intent();
        intent.setClass(activity, clz); 
        activity.startActivity(intent); 
    }

    public static void restartToWelcome(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above a WelcomeActivity already in the
        // task instead of stacking a new one on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", 1);
        // The flag is set before startActivity, so it is already true when the welcome activity
        // starts.
        restartPending = true;

        Map<String, String> data = new HashMap<String, String>();
        data.put("1", "1-B-6");
        Statistics.getInstance().logEvent1(data);

        context.startActivity(intent);
    }
    
    public static void showToastRes(Context context, int strId){
    	String cs = context.getString(strId);
    	showToast(context, cs);
    }
    
    /**
     * 显示提示
     */
    public static void showToast(Context context, String cs){
    	// The toast layout's root must be a TextView, because the inflated view is cast to one;
    	// the toast shows centered for the short duration.
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    	Toast toast = new Toast(context);
        TextView tv = (TextView)inflater.inflate(R.layout.toast, null);
    	tv.setText(cs);
    	toast.setView(tv);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancelNotifications(Context context, int[] ids)
    {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null or empty array cancels nothing.
        if (ids != null && ids.length > 0)
        {
            for (int i = 0; i < ids.length; i++)
            {
                manager.cancel(ids[i]);
            }
        }

    }


    /**
     * setOverscrollFooter is looked up and called by reflection, so this also runs where ListView
     * lacks it; any failure during the lookup or the call is printed and ignored.
     */
    public static void setOverscrollFooterColor(ListView listView)
    {
        try
        {
            java.lang.reflect.Method s = (listView.getClass()).getMethod("setOverscrollFooter",
                    Class.forName("android.graphics.drawable.Drawable"));
            if (s != null)
            {
                ColorDrawable color = new ColorDrawable(0xFF0000);
                listView.getClass().getMethod("setOverscrollFooter", Class.forName("android.graphics.drawable.Drawable"))
                        .invoke(listView, color);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    public static boolean isValidEmail(String email){
        // matches() must cover the whole string: local-part characters, @, a domain, a dot and an
        // ending of 2 to 4 letters, so an ending of five or more letters fails.
        Pattern p =
                Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
        Matcher matcher = p.matcher(email);
        return matcher.matches();
    }
    
    public static void finishAndExit(Activity activity){
        // The activity is finished first, and then exitApplication kills the process.
        activity.finish();
        AppUtil.exitApplication(activity);    
    }
    
    /**
     * 退出应用并结束进程
     */
    public static void exitApplication(Context context){
        // CheckNewInfoService is started and statistics are flushed before killProcess, because
        // nothing after killing the app's own process ever runs.
        CheckNewInfoService.startCheck(context);
        Statistics.getInstance().flush("kill");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * 去到主界面
     */
    public static void goToMain(Context context){
        // MainActivity is started with no flags, so it goes on top of the current stack.
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }
}
