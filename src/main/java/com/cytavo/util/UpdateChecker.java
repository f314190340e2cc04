/*
 * Decides when to check for an app update and what to show. checkUpdate first replays a stored
 * forced update if its version is newer than the config version. It then limits automatic checks
 * to once a day, both in memory and in shared preferences, and starts CheckUpdateTask. The task
 * hands the server's answer to handleUpdateResponse, which records dates and refusals under
 * TAG_UPDATEINFO and calls showUpdateDialog. Passing a callback makes the check manual: it skips
 * the stored forced update and both daily limits, and handleUpdateResponse shows no dialog.
 */
package com.cytavo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.UpdateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateChecker
{
    
    /**
     * In-memory date of the last automatic check, as yyyy-MM-dd; it stays null until the first
     * check in this process, which lets that first check through.
     */
    public static String lastCheckDate;
    public static boolean autoCheckEnabled = true;
    /**
     * True while a forced update dialog is open; showUpdateDialog sets it and
     * UpdateDismissListener clears it, which keeps checkUpdate from opening a second forced
     * dialog.
     */
    static boolean updateDialogShowing = false;

    public static void checkUpdate()
    {
        checkUpdate(null);
    }

    /**
     * 检测是否需要去更新
     * @param callback
     */
    public static void checkUpdate(UpdateCallback callback)
    {
    	//首先判断一下本地是否有，强制更新的信息。只有在没有弹出过弹框的时候，才进去检查
        SharedPreferences sp = PositionInviteApplication.getInstance().getSharedPreferences("TAG_UPDATEINFO", 0);
        // The stored forced update holds url, version, message and size joined by the separator,
        // as written by the state 2 branch of handleUpdateResponse.
        String compulsionInfo = sp.getString("TAG_UPDATEINFO_UPDATEDATA", "");
        
        if (callback == null && !compulsionInfo.equals("") && !updateDialogShowing ){
        	//是否需要更新
        	Logger.logInfo( "compulsionInfo" + compulsionInfo);
            String[] cmpInfo = compulsionInfo.split("@#@#@#@#@#");
            //检查版本
        	String cmpVer = cmpInfo[1];
            String curVer = (String) ConfigXmlReader.getConfig(PositionInviteApplication.getInstance()).get("version");
            String compstr = cmpVer.replace(".", "#");
            String[] arraystr = compstr.split("#");
            // Each dotted version needs four numeric parts. The first three are weighted as
            // parts[0]*1000000 + parts[1]*1000 + parts[2], so 2.1.0 gives 2001000 and 2.0.9 gives
            // 2000009, which keeps the order while the second and third parts stay below 1000. The
            // fourth part only breaks ties.
            long cmpnum = Integer.parseInt(arraystr[0])*1000000+Integer.parseInt(arraystr[1])*1000+Integer.parseInt(arraystr[2]);
            curVer = curVer.replace(".", "#");
            String[] curstr = curVer.split("#");
            long curnum = Integer.parseInt(curstr[0])*1000000+Integer.parseInt(curstr[1])*1000+Integer.parseInt(curstr[2]);
            boolean cmpresult = cmpnum > curnum ? true : cmpnum == curnum ? (Integer.parseInt(arraystr[3]) > Integer.parseInt(curstr[3]) ? true : false): false;
            
        	if(cmpresult){
        		// Returns right after showing the stored forced dialog, so no network check runs
        		// while a newer forced update is pending.
        		showUpdateDialog(cmpInfo[0], cmpInfo[1], cmpInfo[2], Integer.parseInt(cmpInfo[3]), true);
            	return;
        	}
        }
        
        if (callback == null && lastCheckDate != null)
        {
            Date lastDate = null;
            try
            {
                lastDate = new SimpleDateFormat("yyyy-MM-dd").parse(lastCheckDate);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            Date now = new Date();
            // Both dates become a day number of year*365 + month*31 + day; a check already made
            // today gives m equal to n, so the method returns.
            long n = (lastDate.getYear() * 365);
            n += lastDate.getMonth() * 31;
            n += lastDate.getDate();
            long m = (now.getYear() * 365);
            m += now.getMonth() * 31;
            m += now.getDate();
            if (m <= n)
            {
                return;
            }
        }
        
        // 保存目前系统时间
        lastCheckDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // 如果是主动调用或者是每天第一次检查
        if (callback != null || shouldCheckToday())
        {
            new CheckUpdateTask(callback).execute();
        }
    }

    public static void showUpdateDialog(String downloadUrl, String vername, String verdesc, int fileSize, boolean compulsion)
    {
        try{
            Activity activity = PositionInviteApplication.getInstance().getCurrentActivity();
            // Climbs to the outermost parent activity, so the dialog attaches to the top-level
            // activity rather than to an embedded child.
            while (activity.getParent() != null)
            {
                activity = activity.getParent();
            }
                   	
            // A forced update gets only the update button and passes false as DialogUtil's last
            // flag, where the optional dialog passes true; its dismiss listener resets
            // updateDialogShowing.
            if(compulsion){
                DialogButton updateButton = new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.update, new UpdateDownloadAction(fileSize, downloadUrl, compulsion));
                Dialog updateDialog = DialogUtil.showDialog(activity,
                        PositionInviteApplication.getInstance().getString(R.string.update_title), verdesc, new DialogButton[]{updateButton}, false);
                updateDialog.setOnDismissListener(new UpdateDismissListener());
                updateDialog.show();
                updateDialogShowing = true;
            }else{
                // The refusal record is the version name plus the current time in milliseconds,
                // the format that handleUpdateResponse splits when deciding whether to stay
                // silent.
                String updatedata = vername + "@#@#@#@#@#" + System.currentTimeMillis();
                UpdateCancelListener updateOffListener = new UpdateCancelListener(updatedata);
                DialogButton updateButton = new DialogButton(DialogInterface.BUTTON_POSITIVE, R.string.update, new UpdateDownloadAction(fileSize, downloadUrl, compulsion));
                DialogButton cancelButton = new DialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, updateOffListener);
                Dialog updateDialog = DialogUtil.showDialog(activity,
                        PositionInviteApplication.getInstance().getString(R.string.update_title), verdesc, new DialogButton[]{updateButton, cancelButton}, true);
                //当有更新弹框的时候，点击取消或者取消按钮，都应该 更新preference中 更新日期的时间
                updateDialog.setOnCancelListener(updateOffListener);
                updateDialog.show();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    
    static void handleUpdateResponse(UpdateInfo update, boolean promptUser)
    {
        int updateType = update.getState();

        switch (updateType)
        {
        case 0:
            /////////////// 不升级 ////////////////////////////
            SharedPreferences normalsp = PositionInviteApplication.getInstance().getSharedPreferences("TAG_UPDATEINFO", 0);

            {
                Date now = new Date();
                String date = new SimpleDateFormat("yyyy-MM-dd").format(now);
                // Recording today's date makes shouldCheckToday return false for the rest of the
                // day.
                normalsp.edit().putString("TAG_UPDATEINFO_DATE", date).commit();
            }
            break;

        case 1:
            /////////////// 普通升级 ////////////////////////////
        	//检查用户是否10天内拒绝过更新
        	String url_normal = update.getUrl();
        	// Null fields become empty strings, so neither the dialog nor the stored record holds
        	// null.
        	url_normal = url_normal==null?"":url_normal;
        	String version_normal = update.getVersion();
        	version_normal = version_normal==null ?"":version_normal;
        	String message_normal = update.getMessage();
        	message_normal = message_normal==null?"":message_normal;
        	int size_normal = update.getSize();

        	SharedPreferences sp_normal = PositionInviteApplication.getInstance().getSharedPreferences("TAG_UPDATEINFO", 0);
        	String refuseinfo = sp_normal.getString("TAG_UPDATEINFO_NORMAL_UPDATEDATA", "");
        	
        	boolean refflg = true;
        	if(refuseinfo != null && !refuseinfo.equals("")){
        		String[] refinfo = refuseinfo.split("@#@#@#@#@#");
        		if(refinfo[0].equals(version_normal)){
        			long refuse = Long.parseLong(refinfo[1]);
        			// 864000000 ms is 10 × 86,400,000, i.e. ten days: a refusal of the same
        			// version inside that window suppresses the prompt, while a different version
        			// or an older refusal prompts again.
        			if(System.currentTimeMillis() - refuse <= 864000000L){
        				refflg = false;
        			}
        		}
        	}
        	
        	if(refflg){
        		if(promptUser)
            	{
                    //弹出一个普通升级的框
                    showUpdateDialog(url_normal, version_normal, message_normal, size_normal,false);
                    
            	}
        	}else{
        		// While a refusal is in force, the date is still recorded, so the next automatic
        		// check waits until the following day.
        		Date now = new Date();
                String date = new SimpleDateFormat("yyyy-MM-dd").format(now);
                SharedPreferences.Editor edit_normal = sp_normal.edit();
                edit_normal.putString("TAG_UPDATEINFO_DATE", date);
                edit_normal.commit();
        	}
            break;

        case 2://需要强制更新，并保存更新信息
            String url = update.getUrl();
            url = url==null?"":url;
            String version = update.getVersion();
            version = version==null ?"":version;
            String message = update.getMessage();
            message = message==null?"":message;
            int size = update.getSize();
            // Packed with the separator that checkUpdate splits on, in the order url, version,
            // message, size, so index 1 is the version it compares.
            String updatedata = url
                    + "@#@#@#@#@#" + version
                    + "@#@#@#@#@#" + message
                    + "@#@#@#@#@#" + size;

            SharedPreferences sp2 = PositionInviteApplication.getInstance().getSharedPreferences("TAG_UPDATEINFO", 0);
            // Stored even when the user is not prompted, so a later automatic checkUpdate can show
            // the forced dialog without asking the server.
            sp2.edit().putString("TAG_UPDATEINFO_UPDATEDATA", updatedata).commit();
        	if(promptUser){
                //弹出一个加急升级的框
                showUpdateDialog(url, version, message, size, true);
        	}
            break;
        }
    }

    private static boolean shouldCheckToday()
    {
        SharedPreferences sp = PositionInviteApplication.getInstance().getSharedPreferences("TAG_UPDATEINFO", 0);
        // No stored date means no check has been recorded yet, so the method returns true.
        String date = sp.getString("TAG_UPDATEINFO_DATE", "");

        if (!date.equals(""))
        {
            Date lastDate = null;
            try
            {
                lastDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            Date now = new Date();
            long n = (lastDate.getYear() * 365);
            n += (lastDate.getMonth() * 31);
            n += lastDate.getDate();
            long m = (now.getYear() * 365);
            m += (now.getMonth() * 31);
            m += now.getDate();

            // Only a day number strictly greater than the stored one allows the check; the same
            // day returns false.
            if (m > n)
            {
                return true;
            }
        }
        else
        {
        	return true;
        }

        return false;
    }
}
