/*
 * Robolectric tests that launch the app from its launcher activity and drive the home screen
 * through taps, tab selection, Back and pulls on the list, with AppRunner running the main looper
 * and the background pool between steps. Each test starts from a fresh process: newProcess resets
 * the singletons, then launch opens the home screen. Pages are found by class in the fragment
 * manager and their lists read through mRecyclerView, so the assertions check the adapters that
 * the pages set after loading. A failing database is simulated by pointing
 * FirebaseDatabase.KEY_FILE at a missing file, cleared again in a finally block.
 */
package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.nortalor.tipsvideos.adapter.ToyAdapter;
import com.nortalor.tipsvideos.fragment.FragmentDetailPlaylist;
import com.nortalor.tipsvideos.fragment.FragmentFavoriteVideo;
import com.nortalor.tipsvideos.fragment.FragmentPlaylist;
import com.nortalor.tipsvideos.fragment.FragmentTopVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The home screen: its tabs, the Featured, Playlists and Favourite pages and a playlist's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ToyMainActivity home;

    @Before
    public void setUp() throws Exception {
        AppRunner.newProcess();
        home = AppRunner.launch();
    }

    /**
     * Looks the page up on the current home activity at each call, so after a recreation it finds
     * the new fragment.
     */
    private RecyclerView list(Class<? extends com.nortalor.tipsvideos.ypylibs.fragment.YPYFragment> type) {
        return AppRunner.fragment(home, type).mRecyclerView;
    }

    /**
     * Selecting a tab starts that page's load; the 200 ms run lets the read finish and the adapter
     * be set.
     */
    private void selectTab(int index) throws InterruptedException {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(index).select();
        AppRunner.run(200);
    }

    @Test
    public void selectedTabLoadsItsPageAndItsIndexOutlivesRecreation() throws Exception {
        // Playlists, the second tab, has no adapter yet, because only the first tab loads as soon
        // as its view exists.
        assertEquals(null, list(FragmentPlaylist.class).getAdapter());
        selectTab(1);
        assertEquals(2, list(FragmentPlaylist.class).getAdapter().getItemCount());

        // A second activity built directly, without the launcher, so that recreation is tested on
        // its own.
        ActivityController<ToyMainActivity> controller = Robolectric.buildActivity(ToyMainActivity.class).setup();
        AppRunner.run(200);
        home = controller.get();
        selectTab(2);
        // recreate destroys the activity and builds it again from its saved state; the selected
        // index 2 must come back, and the Favourite page, shown at once, must have loaded its
        // empty list.
        home = controller.recreate().get();
        AppRunner.run(500);
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(0, list(FragmentFavoriteVideo.class).getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheDetailThenAsksAgainBeforeLeaving() throws Exception {
        selectTab(1);
        // Opening the first playlist shows its detail in the container over the pager.
        AppRunner.row(list(FragmentPlaylist.class), 0).performClick();
        AppRunner.run(200);
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());

        // The first Back only closes the detail and brings the pager back.
        home.onBackPressed();
        AppRunner.run(200);
        assertEquals(View.GONE, home.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_pager).getVisibility());
        assertFalse(home.isFinishing());

        // With no detail open, the first Back only shows a toast; the next press finishes the
        // activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void featuredShowsTheVideosAsAGridAndATapPlaysFromThatVideo() throws Exception {
        RecyclerView list = list(FragmentTopVideo.class);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(5, list.getAdapter().getItemCount());
        ToyAdapter adapter = (ToyAdapter) list.getAdapter();
        // Giving the adapter its own list again leaves the count at 5.
        adapter.setListObjects(adapter.getListObjects(), true);
        assertEquals(5, adapter.getItemCount());

        // Tapping the second video, id 102, makes the playing list run from that video to the end:
        // 102 to 105.
        AppRunner.row(list, 1).performClick();
        AppRunner.run(200);
        // The started player is only taken off the list of started activities; the test checks the
        // playing list, not the player.
        shadowOf(home).getNextStartedActivity();
        assertEquals("[102, 103, 104, 105]", AppRunner.ids(home.mTotalMng.getListPlayingVideos()).toString());
    }

    @Test
    public void playlistOpensItsVideosUnderItsNameAndATapPlaysThePlaylist() throws Exception {
        selectTab(1);
        // Opens the first playlist, Kitchen tips, from the Playlists tab.
        AppRunner.row(list(FragmentPlaylist.class), 0).performClick();
        AppRunner.run(200);
        ActionBar actionBar = home.getSupportActionBar();
        assertEquals("Kitchen tips", actionBar.getTitle());
        // The title bar shows the playlist's name with an up arrow, and the tabs are hidden.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());

        RecyclerView detail = list(FragmentDetailPlaylist.class);
        assertEquals(3, detail.getAdapter().getItemCount());
        assertEquals("Peel garlic fast", ((TextView) AppRunner.row(detail, 1).findViewById(R.id.tv_name)).getText());
        // Tapping the second row starts the vertical player at index 1, and the playing list is
        // the whole playlist, not the part from the tapped video on as on Featured.
        AppRunner.row(detail, 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ToyVideoVerticalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("KEY_INDEX", -1));
        assertEquals("[101, 102, 103]", AppRunner.ids(home.mTotalMng.getListPlayingVideos()).toString());

        // Up, through the home menu item, closes the detail and brings back the app's title and
        // the tabs.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppRunner.run(200);
        assertEquals("Tips Videos", actionBar.getTitle());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_layout).getVisibility());
    }

    /**
     * Drags the list down far enough to ask for a refresh, and lets the answer come.
     */
    private static void pull(View page) throws Exception {
        View refresh = page.findViewById(R.id.swipe_refresh);
        long time = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // The drag goes down from y 10 to y 800 in steps of 50, 790 px in all.
        for (int y = 50; y <= 800; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, 800, 0));
        AppRunner.run(500);
        // Robolectric runs the spinner's animation but, drawing nothing, does not tell the spinner
        // that it ended, which is when the refresh is asked for.
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        // onAnimationEnd is protected on View, so it is reached through reflection.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(spinner.get(refresh));
        AppRunner.run(200);
    }

    @Test
    public void pullingThePlaylistDetailReadsItsVideosAgainAndATabPageDoesNotRefresh() throws Exception {
        selectTab(1);
        AppRunner.row(list(FragmentPlaylist.class), 0).performClick();
        AppRunner.run(200);
        View detail = AppRunner.fragment(home, FragmentDetailPlaylist.class).getView();
        SwipeRefreshLayout refresh = detail.findViewById(R.id.swipe_refresh);
        try {
            // With the database file missing, the reload fails: the page shows its empty text and
            // the spinner stops.
            System.setProperty(FirebaseDatabase.KEY_FILE, "missing.json");
            pull(detail);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_result).getVisibility());
            assertFalse(refresh.isRefreshing());

            // With the default data back, a second pull reloads the playlist's three videos.
            System.clearProperty(FirebaseDatabase.KEY_FILE);
            pull(detail);
            assertEquals(3, list(FragmentDetailPlaylist.class).getAdapter().getItemCount());
            assertFalse(refresh.isRefreshing());

            // Back on Featured, a tab page opened without allow_refresh ignores the pull, so its
            // five videos stay even with the file missing.
            home.onBackPressed();
            AppRunner.run(200);
            System.setProperty(FirebaseDatabase.KEY_FILE, "missing.json");
            pull(AppRunner.fragment(home, FragmentTopVideo.class).getView());
            assertEquals(5, list(FragmentTopVideo.class).getAdapter().getItemCount());
        } finally {
            // Cleared in finally so that a failed assertion does not leave later tests reading a
            // missing file.
            System.clearProperty(FirebaseDatabase.KEY_FILE);
        }
    }

    @Test
    public void heartAddsAFavouriteThatSurvivesARestartAndRemovingItEmptiesTheTab() throws Exception {
        // The heart on Featured's first video adds it to the Favourite tab right away.
        AppRunner.row(list(FragmentTopVideo.class), 0).findViewById(R.id.btn_favourite).performClick();
        AppRunner.run(200);
        assertEquals(1, list(FragmentFavoriteVideo.class).getAdapter().getItemCount());

        // A fresh process and launch: Featured still marks the first video and the Favourite tab
        // still lists it, so the favourite was stored, not only held in memory.
        AppRunner.newProcess();
        home = AppRunner.launch();
        assertTrue(AppRunner.fragment(home, FragmentTopVideo.class).mListVideos.get(0).isFavorite());
        selectTab(2);
        RecyclerView favourites = list(FragmentFavoriteVideo.class);
        assertEquals("Sharpen a knife", ((TextView) AppRunner.row(favourites, 0).findViewById(R.id.tv_name)).getText());

        // Removing it from the Favourite tab empties that tab and clears the mark on Featured's
        // copy too.
        AppRunner.row(favourites, 0).findViewById(R.id.btn_favourite).performClick();
        AppRunner.run(200);
        assertEquals(0, list(FragmentFavoriteVideo.class).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, AppRunner.fragment(home, FragmentFavoriteVideo.class).getView().findViewById(R.id.tv_no_result).getVisibility());
        assertFalse(AppRunner.fragment(home, FragmentTopVideo.class).mListVideos.get(0).isFavorite());
    }

    @Test
    public void heartInThePlayerReachesTheFavouriteTab() throws Exception {
        // Registers each sample video with the player shadow as 60000 ms long, so that the player
        // can open it.
        AppRunner.media(60000);
        // Tapping the third video on Featured starts the regular player.
        AppRunner.row(list(FragmentTopVideo.class), 2).performClick();
        AppRunner.run(200);
        ToyVideoActivity player = AppRunner.next(home, ToyVideoActivity.class);
        // The heart in the player must reach both the home screen's Favourite tab and Featured's
        // third video.
        player.findViewById(R.id.btn_favourite).performClick();
        AppRunner.run(200);
        assertEquals(1, list(FragmentFavoriteVideo.class).getAdapter().getItemCount());
        assertTrue(AppRunner.fragment(home, FragmentTopVideo.class).mListVideos.get(2).isFavorite());
    }
}
