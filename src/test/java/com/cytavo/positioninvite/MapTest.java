package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytavo.positioninvite.activity.CompanyIntroductionActivity;
import com.cytavo.positioninvite.activity.MyMapActivity;
import com.cytavo.positioninvite.activity.PositionInfoActivity;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Position;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private static final String ADDRESS = "北京市海淀区中关村大街27号";

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** Clicks a row of the company introduction tab and returns the intent it starts. */
    private static Intent clickCompanyRow(int rowId) {
        TestServer.start();
        Company company = new Company();
        company.setCompanyName("北京云图科技有限公司");
        company.setAddress(ADDRESS);
        company.setPhone("010-62510001");
        Position position = new Position();
        position.setCompany(company);
        Intent intent = new Intent().putExtra("position", position).putExtra("refresh", false)
                .putExtra("current_tab", "company_introduction");
        PositionInfoActivity host = Robolectric.buildActivity(PositionInfoActivity.class, intent).setup().get();
        // Robolectric runs no tab activities, so the company tab is built as the host's child here
        ActivityController<CompanyIntroductionActivity> tab = Robolectric.buildActivity(CompanyIntroductionActivity.class);
        shadowOf(tab.get()).setParent(host);
        tab.setup().get().findViewById(rowId).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addressRowOpensMapWithMarkerAndCloseReturns() throws Exception {
        Intent open = clickCompanyRow(R.id.address_parent);
        assertEquals(MyMapActivity.class.getName(), open.getComponent().getClassName());
        MyMapActivity activity = Robolectric.buildActivity(MyMapActivity.class, open).setup().get();
        final MapView map = (MapView) activity.findViewById(R.id.itemizedoverlayview);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getOverlays().size() == 1;
            }
        });
        OverlayItem item = map.getOverlays().get(0).getItem(0);
        assertEquals(ADDRESS, item.getTitle());
        assertEquals(39.9834, item.getPoint().getLatitudeE6() / 1E6, 1E-5);
        assertEquals(116.3160, item.getPoint().getLongitudeE6() / 1E6, 1E-5);

        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRowDialsTheCompany() {
        Intent dial = clickCompanyRow(R.id.tel_parent);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62510001", dial.getDataString());
    }
}
