/*
 * Application subclass that holds process-wide state: the signed-in profile, a scratch profile,
 * open-platform auth info and the current activity, all reachable through the static getInstance.
 * onCreate stores the instance, hands the API request pool to HttpManager, registers
 * ScreenStateReceiver for screen on and off, loads the saved user and creates the
 * DictionaryManager singleton. setUser saves a profile and then empties the invite, recommend,
 * time-remind and progress caches; setUserWithoutInit saves the profile without emptying them.
 */
package com.cytavo.positioninvite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytavo.http.HttpManager;
import com.cytavo.http.MessageHandler;
import com.cytavo.positioninvite.api.NameValue;
import com.cytavo.positioninvite.api.PositionInviteApi;
import com.cytavo.positioninvite.cache.InviteCache;
import com.cytavo.positioninvite.cache.ProgressCache;
import com.cytavo.positioninvite.cache.RecommendCache;
import com.cytavo.positioninvite.cache.TimeRemindCache;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.util.UserPreferences;

public class PositionInviteApplication extends Application {
    private UserProfile user;

    private UserProfile tempUser;

    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static PositionInviteApplication instance;

    private AuthInfo openPlatform;

    private Activity currentActivity;


    public Activity getCurrentActivity() {
        return currentActivity;
    }


    /**
     * Start at 0, and this class never writes them.
     */
    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public static PositionInviteApplication getInstance(){
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that anything the later startup steps reach through getInstance finds
        // this object.
        instance=this;
        HttpManager.setRequestPool(PositionInviteApi.getInstance().getRequestPool());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered at run time. So the
        // receiver is registered here, on the application, for the life of the process.
        registerReceiver(new ScreenStateReceiver(this), filter);
        loadUser();
        // Called only so the dictionary singleton is created during startup; the returned object
        // is discarded.
        DictionaryManager.getInstance();
    }

    public void loadUser() {
        user = UserPreferences.getUser(this);
    }

    private void initUser(UserProfile profile, boolean needClean) {
        user = profile;
        UserPreferences.saveUser(this, user);
        if (needClean) {
            InviteCache.getDatabase().clear();
            RecommendCache.getDatabase().clear();
            TimeRemindCache.getDatabase().clear();
            ProgressCache.clearAll();
        }
    }

    public UserProfile getUserProfile() {

        return user;
    }

    public void setOpenPlatform(AuthInfo openPlatform) {
        this.openPlatform = openPlatform;
    }

    public void setTempUser(UserProfile tempUser) {
        this.tempUser = tempUser;
    }

    public UserProfile getTempUser() {
        // Created on first use, so this never returns null, and the new profile is kept for later
        // calls.
        if (tempUser == null) {
            tempUser = new UserProfile();
        }
        return tempUser;
    }


    public AuthInfo getOpenPlatform() {
        // Same lazy creation: callers get an AuthInfo that stays empty until setOpenPlatform
        // replaces it or its setters fill it.
        if (openPlatform == null) {
            openPlatform = new AuthInfo();
        }
        return openPlatform;
    }

    public void setUser(UserProfile profile) {
        initUser(profile, true);
    }

    public void setUserWithoutInit(UserProfile profile) {
        initUser(profile, false);
    }

    /**
     * Binds an open-platform account to the signed-in user (id userId): the profile is sent
     * again with the platform type, name and encrypted token, secret and user id; the reply is
     * the updated profile.
     */
    public NameValue bindOpenPlatform(long userId, byte command, byte platform, String platformUserName, String token, String secret, String openId, Object handler) {
        // The email comes from the profile held by loadUser or setUser. handler must be a
        // MessageHandler, because it is cast without a check.
        UserProfile profile = getUserProfile();
        return PositionInviteApi.getInstance().regist(profile.getEmail(), null, platformUserName,
                platform, token, secret, openId, profile, (MessageHandler) handler);
    }


}
