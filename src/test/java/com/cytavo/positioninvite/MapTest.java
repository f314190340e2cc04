/*
 * Checks the two tappable rows of the position page's company introduction tab. The address row
 * must start the map screen, which shows one marker titled with the company address at fixed
 * coordinates and closes from its back button. The phone row must start a dial intent. Both tests
 * go through clickCompanyRow, which builds a position holding only a company, opens the host page
 * on that tab, clicks a row and returns the next intent the application started.
 */
package com.cytavo.positioninvite;

import static com.cytavo.positioninvite.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytavo.positioninvite.activity.CompanyIntroductionActivity;
import com.cytavo.positioninvite.activity.MyMapActivity;
import com.cytavo.positioninvite.activity.PositionInfoActivity;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Position;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Used both for the company built in clickCompanyRow and for the marker title checked later,
     * so the two are equal by construction.
     */
    private static final String ADDRESS = "北京市海淀区中关村大街27号";
    @Rule
    public final TestServer.Screens screens = new TestServer.Screens();

    /** Clicks a row of the company introduction tab and returns the intent it starts. */
    private Intent clickCompanyRow(int rowId) {
        // Started before the page opens, since opening it may issue requests; the server object it
        // returns is not needed here.
        TestServer.start();
        Company company = new Company();
        company.setCompanyName("北京云图科技有限公司");
        company.setAddress(ADDRESS);
        company.setPhone("010-62510001");
        Position position = new Position();
        position.setCompany(company);
        // current_tab picks the tab the host shows first, and the position carries nothing but its
        // company, so the rows can only be filled from the three fields set above.
        Intent intent = new Intent().putExtra("position", position).putExtra("refresh", false)
                .putExtra("current_tab", "company_introduction");
        PositionInfoActivity host = screens.open(PositionInfoActivity.class, intent);
        screens.child(host, CompanyIntroductionActivity.class).findViewById(rowId).performClick();
        // Reads the application-wide queue of started activities rather than one activity's,
        // because the click happens inside a child activity of the tab host.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addressRowOpensMapWithMarkerAndCloseReturns() {
        Intent open = clickCompanyRow(R.id.address_parent);
        assertEquals(MyMapActivity.class.getName(), open.getComponent().getClassName());
        MyMapActivity activity = screens.open(MyMapActivity.class, open);
        MapView map = (MapView) activity.findViewById(R.id.itemizedoverlayview);
        // The marker is added asynchronously, so the test polls until exactly one overlay exists
        // before reading that overlay's first item.
        await(() -> map.getOverlays().size() == 1);
        OverlayItem item = map.getOverlays().get(0).getItem(0);
        assertEquals(ADDRESS, item.getTitle());
        // E6 coordinates are integer millionths of a degree, so dividing by 1E6 gives degrees:
        // 39983400 becomes 39.9834, compared within 1E-5.
        assertEquals(39.9834, item.getPoint().getLatitudeE6() / 1E6, 1E-5);
        assertEquals(116.3160, item.getPoint().getLongitudeE6() / 1E6, 1E-5);

        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRowDialsTheCompany() {
        Intent dial = clickCompanyRow(R.id.tel_parent);
        // Dialing uses ACTION_DIAL with a tel: URI built from the company phone exactly as set,
        // hyphen included.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62510001", dial.getDataString());
    }
}
