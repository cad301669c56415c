/*
 * Checks that AppLogSDK passes events to the analytics agent only after a successful SDK init. The
 * agent logs each call under its own tags, so agent() gathers those lines and the tests compare
 * them, in order, with the expected calls. The first test inits through the SDKManager singleton
 * with the packaged settings. The second uses fresh instances and removes the channel setting so
 * that init fails.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jaltano.sdk.union.account.AppLogSDK;
import com.jaltano.sdk.union.common.SdkInfo;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppLogSDKTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the analytics agent was given, as it logged it. */
    private static List<String> agent() {
        // Kept in log order, so the assertions check the order of calls as well as their content.
        return ShadowLog.getLogs().stream()
                .filter(log -> log.tag.equals(TeaAgent.TAG) || log.tag.equals(EventUtils.TAG))
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private static void reportEverything(AppLogSDK appLog, Activity activity) {
        appLog.setUserID("u42");
        appLog.signUp("phone", true);
        appLog.buy("order-7", "60元宝", "6.00", true, 0);
        appLog.onResume(activity);
        appLog.onPause(activity);
    }

    @Test
    public void initFromTheShippedConfigThenEventsReachTheAgent() {
        SDKManager.getInstance().init(activity, (code, data) -> { });
        reportEverything(AppLogSDK.getInstance(), activity);

        String activityName = activity.getClass().getName();
        assertEquals(List.of(
                "init appName=union_sdk_demo channel=1001 aid=164238",
                "setUserUniqueID u42",
                "register type=phone success=true",
                "purchase contentType=元宝 orderId=order-7 productName=60元宝 quantity=1 totalAmount=6.00"
                        + " currency=RMB success=true failReason=0",
                "onResume " + activityName,
                "onPause " + activityName), agent());
    }

    @Test
    public void beforeASuccessfulInitNothingReachesTheAgent() {
        // A fresh AppLogSDK, not the singleton that the other test may have initialised.
        AppLogSDK appLog = new AppLogSDK();
        reportEverything(appLog, activity);

        // With no channel in the settings, init fails.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove(SdkInfo.META_CHANNEL_ID);
        new SDKManager().init(activity, null);
        // Runs after the failed SDK init; the empty log below shows that events were held back
        // both before and after it.
        appLog.init(activity);
        reportEverything(appLog, activity);
        assertTrue(agent().toString(), agent().isEmpty());
    }
}
