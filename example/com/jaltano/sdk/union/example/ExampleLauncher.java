/*
 * Drives the example activity under Robolectric as a JUnit test, prints each failure's trace, and
 * exits the JVM with 0 on a pass and 1 on a failure. The test builds the activity, then loops.
 * Each pass runs the main looper so results posted from the SDK's background threads are
 * delivered, and closes the bulletin dialog if one is showing so its callback can fire. The loop
 * stops once anything is logged under ExampleActivity.TAG, or fails after 20 seconds.
 */
package com.jaltano.sdk.union.example;

import android.app.DialogFragment;

import com.jaltano.sdk.union.ui.BulletinFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the example game under Robolectric, its host here, and plays the player: it closes the
 * bulletin when one shows and waits for the SDK's callback. Needs the SDK server stand-in
 * (see README).
 */
public class ExampleLauncher {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Game {
        @Test
        public void play() throws InterruptedException {
            ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
            long end = System.currentTimeMillis() + 20_000;
            // The game logs under this tag only inside its init callback, so any line here means
            // the callback has run.
            while (ShadowLog.getLogsForTag(ExampleActivity.TAG).isEmpty()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the SDK's callback did not come");
                }
                // Runs everything posted to the main looper so far; HttpUtil and the bulletin
                // deliver their results there.
                ShadowLooper.idleMainLooper();
                DialogFragment bulletin = (DialogFragment) game.get().getFragmentManager()
                        .findFragmentByTag(BulletinFragment.TAG);
                if (bulletin != null) {
                    System.out.println("Player closes the bulletin");
                    // Dismissing runs BulletinFragment.onDismiss, which hands the result to the
                    // game's callback.
                    bulletin.dismiss();
                }
                // Gives the background request threads time to finish before the next pass.
                Thread.sleep(20);
            }
            game.pause().stop().destroy();
        }
    }
}
