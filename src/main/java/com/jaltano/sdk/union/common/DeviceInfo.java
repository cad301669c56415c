/*
 * Collects device identifiers for the SDK from one process-wide instance that holds the
 * application context. Most getters read the system on each call: Android ID, the telephony device
 * ID when READ_PHONE_STATE is granted, maker and model, and the first IPv4 and MAC addresses from
 * the network interfaces. getADID fetches the advertising ID on a worker thread and stores it on
 * the main thread for getAD_ID, so a caller starts the lookup and then needs the main looper to
 * run. The device UUID is made once and kept in SharedPreferences, so it outlives new instances
 * and restarts.
 */
package com.jaltano.sdk.union.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.InetAddress;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * What the SDK reports of the device. One instance for the app.
 */
public class DeviceInfo {
    private static final String PREFS_NAME = "bn_union_sdk";
    private static final String PREF_DEVICE_UUID = "device_uuid";

    /**
     * The constructor keeps only the application context, so the static instance doesn't hold on
     * to an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static DeviceInfo instance;

    private final Context context;
    /** Written on the main thread once the lookup has answered. */
    private String adId = "";

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls can't build two instances; a context passed after the first
     * call is ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Starts the advertising-ID lookup off the main thread; getAD_ID gives its answer.
     */
    public void getADID() {
        // The Handler is bound to the main looper whatever thread calls this, so the result always
        // lands on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                // A null ID is stored as ""; when the lookup throws, adId keeps its earlier value.
                mainHandler.post(() -> adId = id == null ? "" : id);
            } catch (Exception e) {
                Log.e("Advertising ID lookup failed: " + e);
            }
        }, "union-sdk-adid").start();
    }

    /**
     * The advertising ID, or "" until the lookup has answered or when it failed.
     */
    public String getAD_ID() {
        return adId;
    }

    /**
     * A random UUID made the first time and kept in the SDK's SharedPreferences.
     */
    public synchronized String getDeviceUUID() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(PREF_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidID() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device ID, or "" when it is not permitted or not there.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getIMEI() {
        // Checked first because getDeviceId throws SecurityException without this permission; the
        // catch below still maps such an exception to "".
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The first non-loopback IPv4 address, or "" when there is none.
     */
    public String getLocalIpAddress() {
        // Interfaces and addresses are walked in the order the system lists them, so with several
        // IPv4 addresses the first listed wins; IPv6 and 127.x addresses are skipped.
        for (NetworkInterface ni : getNetworkInterfaces()) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * The hardware address of wlan0, else of the first interface that has one, as
     * aa:bb:cc:dd:ee:ff; "" when none has one.
     */
    public String getMACAddress() {
        // first keeps the first non-empty address seen, because it is overwritten only while still
        // empty. Example: lo with none, eth0 with 02:00:00:00:00:01, wlan0 with none gives eth0's
        // address.
        String first = "";
        for (NetworkInterface ni : getNetworkInterfaces()) {
            String mac = formatMac(ni);
            if ("wlan0".equals(ni.getName()) && !mac.isEmpty()) {
                return mac;
            }
            if (first.isEmpty()) {
                first = mac;
            }
        }
        return first;
    }

    private static String formatMac(NetworkInterface ni) {
        try {
            byte[] mac = ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // %02x gives two lowercase hex digits, and a negative byte prints as its unsigned
                // value, so -86 becomes aa; a colon goes before every byte but the first.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any failure, including a null enumeration, gives an empty list, so the address getters
     * return "".
     */
    private static List<NetworkInterface> getNetworkInterfaces() {
        try {
            return Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception e) {
            Log.e("Network interfaces unavailable: " + e);
            return Collections.emptyList();
        }
    }
}
