/*
 * Shows the about screen. onCreate reads the app config once, then initViews fills the version,
 * service phone, official site and weibo texts and registers this activity as the click listener
 * for each clickable row. onClick routes by view id: the terms and disclaimer rows both open
 * EuiActivity and differ only in the "fromId" extra carrying the clicked row's id; the site and
 * weibo rows open an http address; back finishes.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.util.ConfigXmlReader;

import java.util.Hashtable;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Config map from ConfigXmlReader; it must be set before initViews, which reads its "version"
     * entry.
     */
    private Hashtable versionInfo;

    private void initViews() {
        setContentView(R.layout.layout_about);
        findViewById(R.id.btnBack).setOnClickListener(this);

        // The version text drops its last dot-separated part, so "2.1.3" is shown as "V2.1" after
        // the title.
        String version = (String) versionInfo.get("version");
        ((TextView) findViewById(R.id.txtVersion)).setText(getResources()
                .getString(R.string.soft_version_title)
                + "   V"
                + version.substring(0, version.lastIndexOf(".")));
        ((TextView) findViewById(R.id.txtServiceTel))
                .setText(R.string.service_telphone_text);

        // 官网
        findViewById(R.id.linearLayoutOfficeialSite).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtOfficialSite))
                .setText(R.string.official_site);

        // 官博
        findViewById(R.id.linearLayoutOfficialWeibo).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtOfficialWeibo))
                .setText(R.string.official_weibo_url);

        findViewById(R.id.relativeLayoutTermService).setOnClickListener(this);
        findViewById(R.id.relativeLayoutDisclaimer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayoutTermService: {
                // 使用条款
                Intent intent = new Intent(this, EuiActivity.class);
                intent.putExtra("fromId", R.id.relativeLayoutTermService);
                startActivity(intent);
                break;
            }
            case R.id.relativeLayoutDisclaimer: {
                // 免责声明
                Intent intent = new Intent(this, EuiActivity.class);
                intent.putExtra("fromId", R.id.relativeLayoutDisclaimer);
                startActivity(intent);
                break;
            }
            case R.id.linearLayoutOfficeialSite: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://"
                        + getString(R.string.official_site)));
                startActivity(intent);
                break;
            }
            case R.id.linearLayoutOfficialWeibo: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Built the same way as the site address, from the resource shown in
                // txtOfficialWeibo.
                intent.setData(Uri.parse("http://"
                        + getString(R.string.official_weibo_url)));
                startActivity(intent);
                break;
            }
            case R.id.btnBack: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initViews because the version text is built from it.
        versionInfo = ConfigXmlReader.getConfig(this);
        initViews();
    }
}
