/*
 * Shows the server's bulletin before the game goes on. getBulletinUrl asks HttpUtil for the
 * bulletin URL, passing the app key and channel ID as query values. On the main thread it then
 * either reports straight to the game's callback, or builds the fragment with the URL in its
 * arguments and the callback in a field, and shows it. The view is a full-screen WebView above a
 * close button. However the dialog is dismissed, it ends in onDismiss, which runs the callback
 * once.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.HttpUtil;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;

/**
 * The bulletin: a dialog holding a WebView on the bulletin's URL. The game's callback runs when
 * the player closes it.
 */
public class BulletinFragment extends DialogFragment {
    public static final String TAG = "union_sdk_bulletin";
    private static final String ARG_URL = "url";

    /**
     * Set only by getBulletinUrl, and cleared in onDismiss before it is called.
     */
    private ICallback callback;

    /**
     * Asks the SDK server for the current bulletin of this app and channel. With one, shows it over
     * the activity and calls back (code 0) once it is closed; with none, or when the request fails,
     * calls back (code 0) at once, with data that says which.
     */
    public static void getBulletinUrl(final Activity activity, final ICallback callback) {
        HttpUtil.getUrl("/bulletin", (url, error) -> {
            // null means the request failed and "" means the server has none; both still give code
            // 0, so a bulletin problem is not reported to the game as a failure.
            if (url == null) {
                callback.onResult(0, "bulletin unavailable: " + error);
            } else if (url.isEmpty()) {
                callback.onResult(0, "no bulletin");
            } else {
                BulletinFragment fragment = new BulletinFragment();
                Bundle args = new Bundle();
                // The URL goes in the arguments so it survives recreation, unlike the callback.
                args.putString(ARG_URL, url);
                fragment.setArguments(args);
                fragment.callback = callback;
                try {
                    fragment.show(activity.getFragmentManager(), TAG);
                    Log.i("Bulletin shown: " + url);
                } catch (IllegalStateException e) {
                    callback.onResult(0, "bulletin not shown: " + e.getMessage());
                }
            }
        }, "app_id", SDKManager.getInstance().getAppKey(), "channel_id", SdkInfo.getInstance().getChannelId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        // Height 0 with weight 1 lets the WebView take all the height the button leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after super has set up the dialog's window, to stretch it over the
        // whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback is lost if the system recreates the dialog; it runs at most once.
        if (callback != null) {
            // Cleared before the call, so a second dismiss, even one from inside the callback,
            // finds null and does nothing.
            ICallback done = callback;
            callback = null;
            done.onResult(0, "bulletin closed");
        }
    }
}
