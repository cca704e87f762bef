/*
 * Robolectric tests for the home screen's options menu, the Info tab and the page view it opens,
 * the rate prompt, and the banner that is rebuilt when the network returns. Each test starts from
 * AppRunner.newProcess and opens the home activity with AppRunner.launch. Results are read in
 * three ways: from the intents the activity started, taken in order from its shadow; from the
 * latest dialog; and from flags stored through ToySettingManager. The menu test and the
 * rate-prompt test both expect the rate-me path to end at the STORE address and to set the same
 * stored rating flag.
 */
package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.nortalor.tipsvideos.fragment.FragmentInformationToy;
import com.nortalor.tipsvideos.setting.ToySettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The menu, the Info tab and its page view, the rate prompt and the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuInfoAdsTest {

    /**
     * Expected target of the share text, the rate-me menu item and the rate prompt's positive
     * button.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.nortalor.tipsvideos";
    /**
     * Both policy menu items and the Info tab's terms row are expected to open this one address.
     */
    private static final String POLICY = "https://policy-site.example/privacy-policy.html";

    /**
     * Every test starts from a new AppRunner process, so expectations such as "no dialog yet" do
     * not depend on flags stored by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        AppRunner.newProcess();
    }

    /**
     * Robolectric keeps started intents in a queue, and getNextStartedActivity removes and returns
     * the oldest one. Each call therefore reports the first intent not yet read, or null if none
     * is left.
     */
    private static Intent select(ToyMainActivity home, int itemId) {
        home.onOptionsItemSelected(new RoboMenuItem(itemId));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuItemsOpenThePolicySharingAndTheStorePage() throws Exception {
        ToyMainActivity home = AppRunner.launch();
        Menu menu = new RoboMenu(home);
        // The menu must be accepted (true) and hold four items: privacy policy, terms of use,
        // share and rate me.
        assertTrue(home.onCreateOptionsMenu(menu));
        assertEquals(4, menu.size());
        assertEquals(POLICY, select(home, R.id.action_privacy_policy).getDataString());
        assertEquals(POLICY, select(home, R.id.action_term_of_use).getDataString());

        // Share is started as a chooser, so the real ACTION_SEND intent and its text are read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = select(home, R.id.action_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Tips Videos: watch the tips at " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent store = select(home, R.id.action_rate_me);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // Choosing rate me stores the rating flag as well as opening the store; the rate-prompt
        // test shows that this flag stops the prompt from appearing again.
        assertTrue(ToySettingManager.getRateApp(home));
    }

    @Test
    public void infoTabShowsTheVersionAndOpensThePolicyInThePageView() throws Exception {
        ToyMainActivity home = AppRunner.launch();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Tab index 3 is Info. The test lets 100 ms pass before it looks up
        // FragmentInformationToy, so the tab switch has time to attach the fragment's view.
        AppRunner.run(100);
        View info = AppRunner.fragment(home, FragmentInformationToy.class).getView();
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.tv_version)).getText().toString());
        // A tap on the terms row must start ToyShowUrlActivity, which AppRunner.next takes as the
        // next started activity.
        info.findViewById(R.id.layout_term).performClick();

        ToyShowUrlActivity page = AppRunner.next(home, ToyShowUrlActivity.class);
        WebView webView = page.findViewById(R.id.webview);
        View progress = page.findViewById(R.id.progressBar1);
        assertEquals(POLICY, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Terms of use", page.getSupportActionBar().getTitle());
        // The progress bar stays visible until the WebViewClient reports onPageFinished. No page
        // really loads in the test, so that callback is invoked by hand.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, POLICY);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void ratePromptShowsOnTheFifthLaunchAndItsPositiveButtonStoresTheRating() throws Exception {
        ToyMainActivity home = AppRunner.launch();
        // The test's name places the prompt on the fifth launch. After AppRunner.launch, three
        // calls show no dialog and the fourth call shows it.
        for (int i = 0; i < 3; i++) {
            home.showAppRate();
        }
        assertNull(ShadowDialog.getLatestDialog());
        home.showAppRate();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the stored flag is read.
        AppRunner.run(0);
        assertTrue(ToySettingManager.getRateApp(home));
        StringBuilder started = new StringBuilder();
        // Drains every intent started so far and joins their data strings with trailing spaces,
        // because the click may start more than one activity. The store address must appear as a
        // whole entry, and the joined text becomes the failure message.
        for (Intent intent; (intent = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.append(intent.getDataString()).append(' ');
        }
        assertTrue(started.toString(), started.toString().contains(STORE + " "));

        // Clears the remembered dialog, so the null check below only sees a dialog this call would
        // show. Once the rating is stored, no prompt appears.
        ShadowDialog.reset();
        home.showAppRate();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerIsSetUpAgainWhenTheNetworkComesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts with Wi-Fi available but not connected (the last argument is false); the banner
        // is still expected to be an AdView.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, false));
        ToyMainActivity home = AppRunner.launch();
        ViewGroup ads = home.findViewById(R.id.layout_ads);
        View banner = ads.getChildAt(0);
        assertTrue(banner instanceof AdView);

        // Marks the network as connected and sends CONNECTIVITY_ACTION. The activity must then put
        // a new AdView in the slot, which assertNotSame checks against the first banner.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.run(100);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertNotSame(banner, ads.getChildAt(0));
    }
}
