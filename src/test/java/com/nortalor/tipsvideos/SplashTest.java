/*
 * Robolectric tests of ToySplashActivity: how remote values from a JSON file reach
 * ToyTotalDataManager, including fallbacks for values out of range or not numbers, when the splash
 * shows an interstitial, and the ban and upgrade dialogs. remoteValues writes the JSON to a
 * temporary file and points the FirebaseRemoteConfig.KEY_FILE system property at it, and each test
 * does this before starting the splash. tearDown clears the property, so a test that sets none
 * runs on the defaults. Each path is checked by whether the splash goes on to ToyMainActivity,
 * finishes, or leaves a dialog showing.
 */
package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortalor.tipsvideos.dataMng.ToyTotalDataManager;
import com.nortalor.tipsvideos.setting.ToySettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The splash: remote settings and their fallbacks, the splash interstitial, the ban and update
 * prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // A new process per test, so the launch count and the stored prompt time start over.
        AppRunner.newProcess();
    }

    @After
    public void tearDown() {
        // The property is global to the JVM; without clearing it, later tests would read this
        // test's remote values.
        System.clearProperty(FirebaseRemoteConfig.KEY_FILE);
    }

    /**
     * Writes the JSON as UTF-8 to a new temporary file and points the property at that file.
     */
    private static void remoteValues(String json) throws Exception {
        File file = File.createTempFile("remote", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty(FirebaseRemoteConfig.KEY_FILE, file.getPath());
    }

    private static ToySplashActivity splash() throws Exception {
        // Starts the splash without an intent.
        return AppRunner.start(ToySplashActivity.class, null);
    }

    @Test
    public void splashInterstitialFollowsTheRateAndTheLaunchCount() throws Exception {
        ToySplashActivity splash = splash();
        // The first start must lead to the home screen and count one launch.
        AppRunner.next(splash, ToyMainActivity.class);
        assertEquals(1, ToySettingManager.getOpenApp(splash));
        int[] shown = AppRunner.countInterstitials(splash);
        // goToMainActivity is called with each rate, and the running interstitial count is checked
        // after each call. Rate 0 raises it to 1 and rate 1 to 2. Rates 2 and -1 show nothing, so
        // the count stays 2. Every call must still open the home screen.
        long[] rates = {0, 1, 2, -1};
        int[] expected = {1, 2, 2, 2};
        for (int i = 0; i < rates.length; i++) {
            splash.goToMainActivity(rates[i]);
            assertEquals("rate " + rates[i], expected[i], shown[0]);
            AppRunner.next(splash, ToyMainActivity.class);
        }
    }

    @Test
    public void fetchedValuesReplaceTheDefaultsAndOutOfRangeOnesFallBack() throws Exception {
        // A rate of -5 falls back to 1, a playlist maximum of -1 is kept as -1, and false for the
        // rate dialog is kept.
        remoteValues("{\"rate_view_video_ads\": -5, \"max_video_playlist\": -1, \"show_rate_dialog\": false}");
        AppRunner.next(splash(), ToyMainActivity.class);
        ToyTotalDataManager manager = ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, manager.getRateViewAds());
        assertEquals(-1, manager.getMaxVideoInPlaylist());
        assertFalse(manager.isShowRate());
    }

    @Test
    public void valuesThatAreNoNumbersFallBackToTheDefaultsAndTheSplashGoesHome() throws Exception {
        // A rate of 7 is kept. "many" is not a number, so the maximum falls back to 10. The
        // version "4b" raises no dialog, and the splash still goes home. The rate dialog keeps its
        // default of true.
        remoteValues("{\"rate_view_video_ads\": 7, \"max_video_playlist\": \"many\", \"version_code\": \"4b\"}");
        AppRunner.next(splash(), ToyMainActivity.class);
        ToyTotalDataManager manager = ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(7, manager.getRateViewAds());
        assertEquals(10, manager.getMaxVideoInPlaylist());
        assertTrue(manager.isShowRate());
    }

    @Test
    public void bannedBuildShowsADialogThatBackCannotCloseAndExitLeaves() throws Exception {
        // A banned build shows the update message. Back, pressed and released, leaves the dialog
        // open. The negative button finishes the splash without starting anything.
        remoteValues("{\"isBanned\": true, \"update_message\": \"This build is blocked\"}");
        ToySplashActivity splash = splash();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This build is blocked", dialog.getContentView().getText().toString());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        AppRunner.run(100);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionAsksAtMostOnceInTwoDaysAndCancelOrBackGoesHome() throws Exception {
        // The test expects version 5 to count as newer. The dialog offers "Upgrade", and nothing
        // starts while it is open. Cancel leads to the home screen.
        remoteValues("{\"version_code\": 5}");
        ToySplashActivity splash = splash();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upgrade", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        AppRunner.run(100);
        AppRunner.next(splash, ToyMainActivity.class);

        // A second start right after shows no dialog, because the prompt waits out its interval.
        ShadowDialog.reset();
        AppRunner.next(splash(), ToyMainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // Setting the stored pivot time to 0 puts the last prompt far in the past, so the next
        // start asks again. Back then closes the dialog and goes home.
        ToySettingManager.setPivotTime(splash, 0);
        splash = splash();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.next(splash, ToyMainActivity.class);
    }
}
