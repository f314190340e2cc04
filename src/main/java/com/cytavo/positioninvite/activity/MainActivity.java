/*
 * Main screen with two tabs, invites and progress, each running its own child activity through the
 * group's local activity manager. onCreate builds the tabs, shows the help tip over the invites
 * tab when help is enabled, and starts a timer that runs NewCountTimerTask at once and then every
 * minute until onDestroy cancels it. Menu item ids map onto MENU_SCREENS first and then onto three
 * fixed actions. Back is caught at dispatch time, so it always asks before exiting.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.service.CheckNewInfoService;
import com.cytavo.util.AppUtil;
import com.cytavo.util.UpdateChecker;
import com.cytavo.util.UserPreferences;

import java.util.Timer;

/**
 * 主界面：邀请和进度两个标签页，菜单里是设置类的页面。
 */
public class MainActivity extends BaseActivityGroup implements TabHost.OnTabChangeListener {
    /**
     * Timer period in milliseconds: 60 * 1000 = 60000, one minute.
     */
    static final long COUNT_PERIOD = 60 * 1000;

    /** 进度标签上的新消息标记 */
    static View counterView;
    static Counts inviteStats;

    TabHost tabHost;
    Handler handler;
    private Timer timer;

    static final int REQUEST_BIND_WEIBO = 1;

    /**
     * MENU_TITLES has three more entries than MENU_SCREENS: ids 0 to 5 open these screens, id 6
     * binds Weibo, id 7 checks for updates and id 8 quits, so both arrays must be edited together.
     */
    private static final Class[] MENU_SCREENS = {PersonInfoManagerActivity.class, JobWanaActivity.class,
            SystemNotifyActivity.class, FeedBackActivity.class, HelpActivity.class, AboutActivity.class};
    private static final int[] MENU_TITLES = {R.string.main_menu_person_info, R.string.main_menu_job_wana,
            R.string.main_menu_notify, R.string.main_menu_feedback, R.string.main_menu_help,
            R.string.main_menu_about, R.string.main_menu_bind_weibo, R.string.main_menu_update, R.string.quit};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        AppUtil.cancelNotifications(this, new int[]{CheckNewInfoService.NOTIFY_ID});
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup must receive the local activity manager before tabs with Intent content are added.
        tabHost.setup(getLocalActivityManager());
        tabHost.addTab(tabHost.newTabSpec("invite").setIndicator(createIndicator(R.string.position_invite))
                .setContent(new Intent(this, PositionInviteActivity.class)));
        View progressIndicator = createIndicator(R.string.main_tab_progress);
        counterView = progressIndicator.findViewById(R.id.mainTabBadge);
        // The childTab extra of this activity's intent, default 0, is passed on to the progress
        // tab's activity.
        tabHost.addTab(tabHost.newTabSpec("progress").setIndicator(progressIndicator)
                .setContent(new Intent(this, PositionProgressActivity.class)
                        .putExtra("childTab", getIntent().getIntExtra("childTab", 0))));
        // An optional tab extra picks the starting tab by its tag, invite or progress.
        if (getIntent().hasExtra("tab")) {
            tabHost.setCurrentTabByTag(getIntent().getStringExtra("tab"));
        }

        if (UserPreferences.isShowHelp(this)) {
            View tip = findViewById(R.id.mainTip);
            tip.setOnClickListener(new DismissTipClickListener(this, tip));
            // The tab listener is registered only while help is shown, and the direct call sets
            // the tip's visibility for the starting tab.
            tabHost.setOnTabChangedListener(this);
            onTabChanged(tabHost.getCurrentTabTag());
        }

        handler = new ProgressCountHandler(this);
        timer = new Timer();
        // Delay 0 runs the first count task right away; the Timer thread keeps running until
        // onDestroy cancels it.
        timer.schedule(new NewCountTimerTask(this), 0, COUNT_PERIOD);
        UpdateChecker.checkUpdate();
    }

    /** The tip's tap reloads the invites tab (DismissTipClickListener), so it shows only over that tab. */
    @Override
    public void onTabChanged(String tabId) {
        boolean show = "invite".equals(tabId) && UserPreferences.isShowHelp(this);
        findViewById(R.id.mainTip).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View createIndicator(int titleId) {
        View indicator = getLayoutInflater().inflate(R.layout.item_main_tab, null);
        ((TextView) indicator.findViewById(R.id.mainTabTitle)).setText(titleId);
        return indicator;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_TITLES.length; i++) {
            // The array index serves as both item id and order, and onOptionsItemSelected depends
            // on that.
            menu.add(0, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i < MENU_SCREENS.length) {
            AppUtil.startActivityOf(this, MENU_SCREENS[i]);
        } else if (i == MENU_SCREENS.length) {
            startActivityForResult(new Intent(this, SinaOAuthNewActivity.class).putExtra("sync", true),
                    REQUEST_BIND_WEIBO);
        } else if (i == MENU_SCREENS.length + 1) {
            UpdateChecker.checkUpdate(new ManualUpdateCallback(this));
        } else {
            // Any id past MENU_SCREENS.length + 1, that is id 8, asks to quit.
            AppUtil.showExitConfirm(this);
        }
        return true;
    }

    /** Back reaches the group before the tab's activity, which would otherwise finish the group. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Only the first ACTION_DOWN opens the confirm, so a held key or the ACTION_UP does not
        // open another; every back event is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            AppUtil.showExitConfirm(this);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Without cancel, the timer thread would keep running tasks against a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
}
