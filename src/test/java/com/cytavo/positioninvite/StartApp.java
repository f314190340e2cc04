package com.cytavo.positioninvite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavo.positioninvite.widget.ViewFlow;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric against
 * the server stand-in, follows its redirects and prints each screen with its visible texts.
 * Pass 1: first start, no stored user. Pass 2: a user stored (logged in at the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {

    @Test
    public void pass1_noStoredUser() throws Exception {
        TestServer.start();
        System.out.println("\n=== start without a stored user ===");
        follow();
    }

    @Test
    public void pass2_storedUser() throws Exception {
        TestServer.start();
        StartSupport.storeUser();
        System.out.println("\n=== start with a stored user ===");
        follow();
    }

    private static void follow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        for (int i = 0; intent != null && i < 5; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = StartSupport.settle(activity, 3000);
            print(activity);
            if (intent == null && activity.findViewById(R.id.viewflow) != null) {
                System.out.println("  (tap the tour's end button)");
                ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
                int last = flow.getAdapter().getCount() - 1;
                flow.getAdapter().getView(last, null, flow).findViewById(R.id.helpEndButton).performClick();
                intent = StartSupport.settle(activity, 3000);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        List<String> texts = new ArrayList<String>();
        StartSupport.collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            StartSupport.collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + texts);
        }
    }
}
