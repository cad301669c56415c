package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * STAND-IN for Google Play services' advertising-ID lookup, which no registry here serves. It
 * answers an ID that it makes, the same for the life of the process.
 */
public class AdvertisingIdClient {
    private static final String PROCESS_ID = UUID.randomUUID().toString();

    /**
     * Ignores context and never throws. The Play services version throws on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(PROCESS_ID);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
