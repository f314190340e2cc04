/*
 * Shows the company behind the position held by the parent PositionInfoActivity: its portrait,
 * name, address, phone and introduction. The address and phone rows are hidden when their text is
 * blank. Tapping the address row opens MyMapActivity with the address, and tapping the phone row
 * opens the dialer and logs a statistics event. The company lookups cast getParent() to
 * PositionInfoActivity, so the activity only works embedded in that parent. The portrait load
 * belongs to a named ImageLoader group, which is made current on resume, cleared on pause and
 * cancelled on destroy.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.callback.ImageLoader;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.statistics.Statistics;
import com.cytavo.positioninvite.widget.AsyncImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司介绍
 */
public class CompanyIntroductionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the portrait view and the ImageLoader calls, so the lifecycle methods pause,
     * resume or cancel only this screen's image loads.
     */
    private static final String GROUP_NAME = "CompanyIntroduction";

    private AsyncImageView portraitView;

    private void showCompanyInfo() {

        // The company may be null; each field below then falls back to a null URL or an empty
        // string.
        Company company = ((PositionInfoActivity) this.getParent()).position.getCompany();
        portraitView = (AsyncImageView) findViewById(R.id.portrait);
        portraitView.setLoadGroup(GROUP_NAME);
        portraitView.setImageUrl(company != null ? company.getCompanyImageUrl() : null);

        TextView view = (TextView) findViewById(R.id.name);
        view.setText(company != null ? company.getCompanyName() : "");

        String address = company != null ? company.getAddress() : "";
        // The address may itself be null. Trimming before the empty check treats whitespace as
        // empty, so an address of "  " hides both the row and its split line.
        if (address != null) {
            address = address.trim();
        }
        if (TextUtils.isEmpty(address)) {
            findViewById(R.id.address_parent).setVisibility(View.GONE);
            findViewById(R.id.split_address).setVisibility(View.GONE);
        } else {
            view = (TextView) findViewById(R.id.address);
            view.setText(address);
        }

        String tel = company != null ? company.getPhone() : "";
        if (tel != null) {
            tel = tel.trim();
        }
        if (TextUtils.isEmpty(tel)) {
            findViewById(R.id.tel_parent).setVisibility(View.GONE);
            findViewById(R.id.split_tel).setVisibility(View.GONE);
        } else {
            view = (TextView) findViewById(R.id.tel);
            view.setText(tel);
        }

        view = (TextView) findViewById(R.id.instroduce);
        view.setText(company != null ? company.getIntroduce() : "");
    }

    private void showAddressOnMap() {
        Company company = ((PositionInfoActivity) this.getParent()).position.getCompany();
        // Returns without navigating when there is no company or no address, so MyMapActivity
        // never starts with an empty address.
        if (company == null || TextUtils.isEmpty(company.getAddress())) {
            return;
        }
        Intent intent = new Intent(this, MyMapActivity.class);
        intent.putExtra("address", (company == null ? "" : company.getAddress()));
        startActivity(intent);
    }

    private void dialCompanyTel() {
        Company company = ((PositionInfoActivity) this.getParent()).position.getCompany();
        if (company == null || TextUtils.isEmpty(company.getPhone())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + company.getPhone()));
        startActivity(intent);
        Map<String, String> params = new HashMap<String, String>();
        // A fixed key/value pair handed to the dial event log, sent only after the dialer intent
        // has been started.
        params.put("1-4-3", "1-4-3-B-3");
        Statistics.getInstance().logEvent14Dial(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.address_parent:
            showAddressOnMap();
            break;
        case R.id.tel_parent:
            dialCompanyTel();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_company_introduction);
        // Listeners are attached to both rows before showCompanyInfo may hide them; a hidden row
        // can't be tapped, so its listener stays idle.
        findViewById(R.id.address_parent).setOnClickListener(this);
        findViewById(R.id.tel_parent).setOnClickListener(this);
        showCompanyInfo();
    }

    @Override
    protected void onDestroy() {
        // Cancels any portrait loads still queued for this group, so no load completes into a
        // destroyed view.
        ImageLoader.getInstance().cancelGroup(GROUP_NAME);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the group is no longer current and the portrait stops loading while
        // the screen is not visible.
        ImageLoader.getInstance().clearCurrentGroup(GROUP_NAME);
        portraitView.stopLoading();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Makes this group current again and restarts the portrait load that onPause stopped.
        ImageLoader.getInstance().setCurrentGroup(GROUP_NAME);
        portraitView.startLoading();
        super.onResume();
    }
}
