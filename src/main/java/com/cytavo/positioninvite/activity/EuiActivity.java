/*
 * Shows either the disclaimer or the user agreement as HTML-formatted text read from assets. The
 * "fromId" intent extra picks which one, and the back button or back key closes the screen.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.util.AssetUtil;

import java.io.File;

/**
 * 显示用户协议或免责声明
 */
public class EuiActivity extends BaseActivity {

    private Button backButton;
    private TextView contentView;

    private void initView() {
        setContentView(R.layout.reg_eui);
        backButton = (Button) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new FinishClickListener(this));
        TextView txtTitle = (TextView) findViewById(R.id.textViewEuiTitle);
        contentView = (TextView) findViewById(R.id.txtViewEuiContent);

        String content = "";
        // The default is 0; any id other than the disclaimer row, including a missing extra, shows
        // the user agreement.
        int fromId = getIntent().getIntExtra("fromId", 0);
        if (fromId == R.id.relativeLayoutDisclaimer) {
            txtTitle.setText(R.string.disclaimer_title); // 免责声明
            content = AssetUtil.readAssetText(this, "base_data" + File.separator + "disclaimer.txt");
        } else {
            txtTitle.setText(R.string.login_app_title_eui);
            content = AssetUtil.readAssetText(this, "base_data" + File.separator + "eui.txt");
        }

        // The asset text is read as HTML, so its tags format the content rather than appearing
        // literally.
        contentView.setText(Html.fromHtml(content));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
