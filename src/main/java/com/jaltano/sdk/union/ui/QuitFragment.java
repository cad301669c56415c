/*
 * Fetches the quit image URL through HttpUtil and keeps it in a volatile static, so any thread
 * reads the latest value through getQuitImageUrl.
 */
package com.jaltano.sdk.union.ui;

import com.jaltano.sdk.union.common.HttpUtil;
import com.jaltano.sdk.union.iapi.ICallback;

/**
 * The quit screen's image URL, asked of the SDK server and kept for the quit screen. The quit
 * screen itself is not part of this library.
 */
public class QuitFragment {
    private static volatile String imageUrl = "";

    /**
     * Asks the SDK server for the quit screen's image URL and keeps it. A callback, when given,
     * gets code 0 with the URL ("" when the server has none), or code 1 with the failure.
     */
    public static void getImageUrl(final ICallback callback) {
        HttpUtil.getUrl("/quit_image", (url, error) -> {
            // A failed request keeps the URL from an earlier success; "" from the server
            // overwrites it.
            if (url != null) {
                imageUrl = url;
            }
            if (callback != null) {
                // On failure, data is the error's toString.
                callback.onResult(url != null ? 0 : 1, url != null ? url : String.valueOf(error));
            }
        });
    }

    /**
     * The kept image URL, "" until the server has named one.
     */
    public static String getQuitImageUrl() {
        return imageUrl;
    }
}
