package com.cytavo.positioninvite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.RecruitServer;

/**
 * Starts the server stand-in once per JVM and points Android's proxy setting at it. The emulated
 * phone gets an IMEI, as a real one has (the app sends it with every request).
 */
public final class TestServer {
    private static RecruitServer server;

    private TestServer() {
    }

    public static synchronized RecruitServer start() {
        if (server == null) {
            server = RecruitServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Tab content activities (ActivityGroup/LocalActivityManager) launch only with the SDK
        // sandbox activity check off: Robolectric's ActivityThread has no system context for it.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        return server;
    }

    /**
     * Robolectric's TabHost and ActivityGroup only keep their tab specs and current activity; this
     * starts a tab's content activity in its group and shows it, as TabHost does on a device.
     */
    public static Activity showTab(ActivityGroup group, String tag) {
        TabHost host = (TabHost) group.findViewById(android.R.id.tabhost);
        host.setCurrentTabByTag(tag);
        Window content = group.getLocalActivityManager()
                .startActivity(tag, shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
        host.getTabContentView().removeAllViews();
        host.getTabContentView().addView(content.getDecorView());
        shadowOf(group).setCurrentActivity(group.getLocalActivityManager().getActivity(tag));
        return group.getCurrentActivity();
    }
}
