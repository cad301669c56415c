/*
 * Checks the device getters that SDKManager exposes against values planted in Robolectric's
 * shadows. It covers the Android ID, device ID, maker and model, API level, the kept device UUID,
 * the IP and MAC formats, and the advertising ID once its lookup has answered.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jaltano.sdk.union.common.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceGettersReportWhatTheHostHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Host values are planted first; the getters below read them back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 7");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SDKManager sdk = SDKManager.getInstance();
        sdk.init(activity, null);
        // Nothing has run the main looper yet, so a posted ID can't have arrived and the getter
        // gives "".
        assertEquals("before the lookup has answered", "", sdk.getADID());

        assertEquals("a1b2c3d4e5f60718", sdk.getAndroidID());
        // The device ID stays "" until READ_PHONE_STATE is granted on the line after.
        assertEquals("not permitted", "", sdk.getIMEI());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", sdk.getIMEI());
        assertEquals("Acme Phone 7", sdk.getDeviceName());
        assertEquals("35", sdk.getAndroidSDKLevel());

        String uuid = sdk.getDeviceId();
        assertEquals(uuid, sdk.getDeviceId());
        // Clearing the private singleton forces a new DeviceInfo, so the same UUID can only come
        // back from SharedPreferences.
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SDKManager restarted = new SDKManager();
        restarted.init(activity, null);
        assertEquals("kept across instances", uuid, restarted.getDeviceId());

        String ip = sdk.getLocalIpAddress();
        // The host may have no non-loopback IPv4 address, so only a non-empty answer is checked,
        // and it must belong to a real interface.
        if (!ip.isEmpty()) {
            InetAddress address = InetAddress.getByName(ip);
            assertTrue(ip, address instanceof Inet4Address && !address.isLoopbackAddress());
            assertNotNull(ip, NetworkInterface.getByInetAddress(address));
        }
        String mac = sdk.getMACAddress();
        // The pattern accepts either "" or two or more colon-separated lowercase hex pairs.
        assertTrue(mac, mac.matches("|[0-9a-f]{2}(:[0-9a-f]{2})+"));

        // Polls until the posted ID arrives, then compares it with a direct lookup.
        String adId = Await.onMain(() -> sdk.getADID().isEmpty() ? null : sdk.getADID());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), adId);
    }
}
