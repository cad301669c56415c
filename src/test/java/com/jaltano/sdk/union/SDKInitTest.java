/*
 * Runs SDKManager.init in a Robolectric activity against a loopback SdkServer and checks what it
 * leaves behind: the login-account table, the bulletin fragment and its WebView, QuitFragment's
 * quit image URL, and the single callback. The callback appends "code data" strings to results,
 * and the assertions compare those strings. Tests that need the server start it before init, and
 * stopServer closes it so the next test can bind the same port.
 */
package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltano.sdk.union.database.DBOpenHelper;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.BulletinFragment;
import com.jaltano.sdk.union.ui.QuitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SDKInitTest {
    /** The port of the manifest's BN_SDK_SERVER_URL. */
    private static final int SERVER_PORT = 18790;
    /**
     * The server only echoes these two URLs back. Robolectric's WebView shadow records a loaded
     * URL without fetching it, so nothing has to answer at these addresses.
     */
    private static final String BULLETIN_URL = "http://127.0.0.1:18790/bulletin.html";
    private static final String QUIT_IMAGE_URL = "http://127.0.0.1:18790/quit.png";

    private final List<String> results = new ArrayList<>();
    /**
     * Each call adds one string, so code 0 with data "no bulletin" becomes "0 no bulletin". JUnit
     * makes a new test instance for each test, so results always starts empty.
     */
    private final ICallback callback = (code, data) -> results.add(code + " " + data);
    private Activity activity;
    private SdkServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private boolean accountTableExists() {
        String path = activity.getDatabasePath(DBOpenHelper.DB_NAME).getPath();
        // Reads sqlite_master in the database file that init creates. If that file is absent,
        // openDatabase throws rather than returning false.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                     new String[]{DBOpenHelper.TABLE_LOGIN_ACCOUNT})) {
            return cursor.moveToFirst();
        }
    }

    @Test
    public void initSetsUpTheSdkShowsTheBulletinAndCallsBackWhenItIsClosed() throws Exception {
        server = SdkServer.start(SERVER_PORT, BULLETIN_URL, QUIT_IMAGE_URL);
        SDKManager.getInstance().init(activity, callback);
        // This is asserted with no wait, so the table must already exist when init returns.
        assertTrue(accountTableExists());

        BulletinFragment bulletin = Await.onMain(() ->
                (BulletinFragment) activity.getFragmentManager().findFragmentByTag(BulletinFragment.TAG));
        // Relies on the WebView being the first child of the fragment's root view.
        WebView webView = (WebView) ((ViewGroup) bulletin.getView()).getChildAt(0);
        assertEquals(BULLETIN_URL, shadowOf(webView).getLastLoadedUrl());
        Await.onMain(() -> QUIT_IMAGE_URL.equals(QuitFragment.getQuitImageUrl()));
        assertTrue("no callback while the bulletin shows", results.isEmpty());

        bulletin.dismiss();
        // dismiss only queues the fragment transaction. Idling the main looper runs it, and the
        // close callback with it, before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("0 bulletin closed"), results);
    }

    @Test
    public void withoutABulletinTheCallbackComesAtOnce() throws Exception {
        server = SdkServer.start(SERVER_PORT, "none", "none");
        // A fresh manager is needed because once any test has initialised the singleton, a further
        // init on it is ignored, as aSecondInitIsIgnored shows.
        new SDKManager().init(activity, callback);
        Await.onMain(() -> !results.isEmpty());
        assertEquals(List.of("0 no bulletin"), results);
        assertNull(activity.getFragmentManager().findFragmentByTag(BulletinFragment.TAG));
    }

    @Test
    public void withTheServerDownTheCallbackComesAtOnce() throws Exception {
        // No server is started, so the request fails to connect. The text after the fixed prefix
        // varies, hence startsWith.
        new SDKManager().init(activity, callback);
        Await.onMain(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("0 bulletin unavailable"));
    }

    @Test
    public void aSecondInitIsIgnored() throws Exception {
        server = SdkServer.start(SERVER_PORT, "none", "none");
        SDKManager sdk = new SDKManager();
        sdk.init(activity, callback);
        // Waits for both server requests as well as the callback, so the count of 2 is final
        // before the second init.
        Await.onMain(() -> !results.isEmpty() && server.getRequestCount() == 2);

        Activity another = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> second = new ArrayList<>();
        sdk.init(another, (code, data) -> second.add(data));
        // The pause gives any request from the second init time to reach the server, and idling
        // the looper delivers any callback it posted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, server.getRequestCount());
        assertTrue(second.isEmpty());
    }

    @Test
    public void aNullCallbackSetsUpTheDatabaseButMakesNoRequest() throws Exception {
        server = SdkServer.start(SERVER_PORT, BULLETIN_URL, QUIT_IMAGE_URL);
        new SDKManager().init(activity, null);
        assertTrue(accountTableExists());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.getRequestCount());
        assertNull(activity.getFragmentManager().findFragmentByTag(BulletinFragment.TAG));
    }
}
