/*
 * Collects written feedback, shows how many characters remain, and sends the text with
 * FeedBackSendTask. A draft left through the back button or back key is kept in the static
 * savedContent and restored the next time the screen opens. An empty or whitespace-only entry is
 * refused with a toast. A touch that reaches the activity hides the soft keyboard.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.Logger;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    // 意见反馈内容输入框
    EditText feedEdit;
    // 字数统计控件
    TextView countView;

    // save content for later reuse
    static String savedContent = null;

    /**
     * Sets the remaining count, e.g. a restored 20-character draft shows 300 - 20 = 280.
     */
    static int maxLength = 300;

    UserProfile userInfo;

    private void initView() {
        setContentView(R.layout.layout_feed_bakc);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);

        feedEdit = (EditText) findViewById(R.id.editFeed);
        countView = (TextView) findViewById(R.id.txtWatch);

        countView.setText(getResources().getString(R.string.input_count_tip, maxLength));
        feedEdit.addTextChangedListener(new FeedBackTextWatcher(this));

        // if content saved, restore it
        if (savedContent != null) {
            feedEdit.setText(savedContent);
            Logger.logDebug("FeedBackActivity", "feedContent len ===>" + savedContent.length());
            // The count is taken from the restored draft; after that, FeedBackTextWatcher keeps it
            // up to date.
            countView.setText(getResources().getString(R.string.input_count_tip, maxLength - savedContent.length()));
        }
    }

    @Override
    public void onBackPressed() {
        // on back, save the content entered
        savedContent = feedEdit.getText().toString();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { // 后退
        case R.id.btnBack:
            // Saves the draft the same way onBackPressed does, so both ways of leaving keep the
            // text.
            savedContent = feedEdit.getText().toString(); // 保存已输入文字
            this.finish();
            break;
        // 提交
        case R.id.btnSend:

            // Trimming treats whitespace-only input as empty, so "   " is refused with the toast.
            if ("".equals(feedEdit.getText().toString().trim())) {
                Toast.makeText(FeedBackActivity.this, "请您输入个人对这个软件的建议！", Toast.LENGTH_LONG).show();
                feedEdit.setFocusable(true);
            } else {
                FeedBackSendTask feedBackSendTask = new FeedBackSendTask(this);
                // The task receives this activity; savedContent is not changed on this path.
                feedBackSendTask.execute(new Void[0]);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = PositionInviteApplication.getInstance().getUserProfile();
        initView();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only touches that no view consumed reach the activity, so tapping outside the input
        // hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
