/*
 * Checks SDKManager's getters against three sources: the manifest meta-data Robolectric loads, the
 * ChannelManager stub for the BN-game decision, and its own static flags and setters. Each test
 * builds its own manager and initialises it with a null callback, so the database is set up but no
 * server request is made. Tests edit the live meta-data Bundle to reach the fallback branches.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.jaltano.sdk.union.common.SdkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prj.iyinghun.platform.sdk.manager.ChannelManager;

/**
 * The game's identity and the SDK's settings and flags, read from the manifest built by aapt.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    private Activity activity;
    private SDKManager sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new SDKManager for each test: the singleton would keep the first test's activity.
        sdk = new SDKManager();
        sdk.init(activity, null);
    }

    /**
     * Returns the package's live meta-data Bundle from the shadow package manager, so removing a
     * key changes what later reads see.
     */
    private Bundle manifestMetaData() {
        return shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void identifiesTheGameFromTheSettingsOrThePlatform() {
        ChannelManager platform = ChannelManager.getInstance();
        // Platform not set up and no earlier result: not a BN game.
        assertFalse(sdk.getIsBnGame());
        // Not a BN game here, so the app key, pay sign and channel come from the manifest.
        assertEquals("10086", sdk.getAppKey());
        assertEquals("pay-sign-demo-7d21", sdk.getPaySign());
        assertEquals("1001", sdk.getChannelId());

        // fxGame false makes it a BN game, and the key and sign then come from the platform
        // instead.
        platform.setUpChannel(false, "bn-app-7", "bn-sign-7");
        assertTrue(sdk.getIsBnGame());
        assertEquals("bn-app-7", sdk.getAppKey());
        assertEquals("bn-sign-7", sdk.getPaySign());

        // Taking the channel down makes isFxGame throw, and the manager then keeps its previous
        // answer of true.
        platform.setUpChannel(null, null, null);
        assertTrue("the last result stands", sdk.getIsBnGame());

        // fxGame true means not a BN game, so the manifest's key comes back.
        platform.setUpChannel(true, "bn-app-7", "bn-sign-7");
        assertFalse(sdk.getIsBnGame());
        assertEquals("10086", sdk.getAppKey());

        // With the app ID removed, a new init makes even the first manager's getAppKey answer the
        // manifest's app key instead.
        manifestMetaData().remove(SdkInfo.META_APP_ID);
        new SDKManager().init(activity, null);
        assertEquals("no app ID: the app key", "a32f31bdceb41f62", sdk.getAppKey());
    }

    @Test
    public void packageInfoComesFromTheManifest() {
        assertEquals("com.jaltano.sdk.union", sdk.getPackageName());
        assertEquals("2.1.4", sdk.getVersionName());
        assertEquals(1, sdk.getVersionCode());
    }

    @Test
    public void featureFlagsAndTheRealNameOverride() {
        // These defaults come from the manifest's flags, and the getters are static.
        assertTrue(SDKManager.getIsShowSignUp());
        assertTrue(SDKManager.getShowBnInfo());
        assertTrue(SDKManager.getIsTouTiaoSdk());
        assertTrue(SDKManager.getIsOpenASdk());
        assertFalse(SDKManager.getIsRealName());
        assertFalse(SDKManager.getIsRealNameTime());

        SDKManager.setIsRealName(true);
        SDKManager.setIsRealNameTime(true);
        assertTrue(SDKManager.getIsRealName());
        assertTrue(SDKManager.getIsRealNameTime());
        // The two real-name flags are set separately: clearing one leaves the other true.
        SDKManager.setIsRealName(false);
        assertFalse(SDKManager.getIsRealName());
        assertTrue(SDKManager.getIsRealNameTime());
    }

    @Test
    public void sessionValues() {
        assertEquals("", sdk.getH5Url());
        sdk.setH5Url("https://h5.example/game");
        assertEquals("https://h5.example/game", sdk.getH5Url());

        SDKManager.setIsPayActivity(true);
        assertTrue(SDKManager.getIsPayActivity());

        sdk.setQQCustomerService("123,456");
        assertArrayEquals(new String[]{"123", "456"}, sdk.getQQCustomerService());
        // Only the two-number form is accepted. One number, three numbers and a trailing comma
        // each give null.
        for (String qq : new String[]{"123", "1,2,3", "123,"}) {
            sdk.setQQCustomerService(qq);
            assertNull(qq, sdk.getQQCustomerService());
        }
    }

    @Test
    public void channelXmlIsTheManifestsChannelOrTheDefault() {
        assertEquals("1001", sdk.getChannelXml(activity, "77"));
        manifestMetaData().remove(SdkInfo.META_CHANNEL_ID);
        // With the manifest's channel removed, the given default comes back.
        assertEquals("77", sdk.getChannelXml(activity, "77"));
    }

    @Test
    public void versionTypeAndDebugCheck() {
        assertEquals("2.1.4", sdk.getMySDKVersion());
        assertEquals(0, SDKManager.getMySdkType());
        assertFalse(SDKManager.isDebugEnble(activity));
        // ORs the debuggable bit into the activity's ApplicationInfo, which isDebugEnble then
        // reads.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(SDKManager.isDebugEnble(activity));
    }
}
