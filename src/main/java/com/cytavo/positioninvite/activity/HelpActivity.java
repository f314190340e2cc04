/*
 * Shows the help pages in a ViewFlow with a circle indicator. A private SharedPreferences flag,
 * which defaults to true, decides the mode. While the flag is true, the title bar is invisible and
 * the back key does nothing. Otherwise the back button and back key close the screen. The pager
 * adapter receives the same flag and a login callback, so its pages can act on the mode.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.adapter.HelpPagerAdapter;
import com.cytavo.positioninvite.widget.CircleFlowIndicator;
import com.cytavo.positioninvite.widget.ViewFlow;

/**
 * 使用帮助
 */
public class HelpActivity extends BaseActivity {
    private Button backButton;

    private boolean neverShowed = false;

    private ViewFlow viewFlow;

    private View topTitleView;

    // 初始化view
    private void initView() {
        setContentView(R.layout.layout_help);
        backButton = (Button) findViewById(R.id.btnBack);
        topTitleView = findViewById(R.id.relativeLayoutTopTitleHelp);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        neverShowed = isHelpNeverShown(this);
        if (neverShowed) {
            topTitleView.setVisibility(View.INVISIBLE);
        } else {
            backButton.setOnClickListener(new HelpCloseClickListener(this));

        }
        viewFlow.bindAdapter(new HelpPagerAdapter(this, neverShowed, new HelpLoginCallback(this)), 0);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setViewFlowListener(indic);

    }

    public static boolean isHelpNeverShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences("HELP_NEVERSHOWED", Activity.MODE_PRIVATE);
        // Returns true when the flag was never written; nothing in this class writes it.
        return sp.getBoolean("HELP_NEVERSHOWED", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In first-launch mode the back key is ignored; otherwise it finishes. The method returns
        // false for every key and never calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (neverShowed) {
                return false;
            } else {
                finish();
            }
        }
        return false;
    }

}
