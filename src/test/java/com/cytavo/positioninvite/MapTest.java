package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cytavo.positioninvite.activity.MyMapActivity;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static MyMapActivity openMap(String address) {
        TestServer.start();
        return Robolectric.buildActivity(MyMapActivity.class,
                new Intent().putExtra("address", address)).setup().get();
    }

    @Test
    public void addressIsGeocodedAndMarkedThenCloseReturns() throws Exception {
        String address = "北京市海淀区中关村大街27号";
        final MyMapActivity activity = openMap(address);
        final MapView map = (MapView) activity.findViewById(R.id.itemizedoverlayview);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return map.getOverlays().size() == 1;
            }
        });
        OverlayItem item = map.getOverlays().get(0).getItem(0);
        assertEquals(address, item.getTitle());
        assertEquals(39.9834, item.getPoint().getLatitudeE6() / 1E6, 1E-5);
        assertEquals(116.3160, item.getPoint().getLongitudeE6() / 1E6, 1E-5);

        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownAddressClosesWithMessage() throws Exception {
        final MyMapActivity activity = openMap("火星基地一号");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("抱歉查找坐标失败!", ShadowToast.getTextOfLatestToast());
    }
}
