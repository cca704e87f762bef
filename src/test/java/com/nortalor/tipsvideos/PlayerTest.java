/*
 * Robolectric tests of three things: how the home screen builds a play queue, how often an
 * interstitial runs before a play, and the two player activities ToyVideoActivity and
 * ToyVideoVerticalActivity. setUp starts a new process and sets media to 60000 ms, which matches
 * the "01:00" duration the player shows. It then loads the "videos" list from the configured
 * database into the videos field through a callback. play() must store the queue in the shared
 * ToyTotalDataManager before it starts a player with KEY_INDEX, because that manager is where the
 * player's list comes from. click and AppRunner.run let posted work and playback time go by before
 * each assertion.
 */
package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.database.DatabaseError;
import com.nortalor.tipsvideos.dataMng.ToyTotalDataManager;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.nortalor.tipsvideos.ypylibs.view.SliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The play queue, the interstitial between plays, and the two players.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The same singleton the activities use, so lists and limits set here are what they read.
     */
    private ToyTotalDataManager manager;
    /**
     * Filled by the database callback in setUp; onError leaves it unset.
     */
    private ArrayList<ChannelModel> videos;

    @Before
    public void setUp() throws Exception {
        AppRunner.newProcess();
        AppRunner.media(60000);
        Context context = RuntimeEnvironment.getApplication();
        manager = ToyTotalDataManager.getInstance(context);
        String url = manager.getConfigureModelWithCheck(context).getUrlDatabase();
        // The result arrives through the callback, so setUp lets 100 ms pass afterwards before any
        // test reads videos.
        YPYFireBaseDatabase.findListModels(url, "videos", ChannelModel.class, new IYPYFireBaseCallback<ChannelModel>() {
            @Override
            public void onSuccess(ArrayList<ChannelModel> datas) {
                videos = datas;
            }

            @Override
            public void onError(DatabaseError databaseError) {
            }
        });
        AppRunner.run(100);
    }

    /**
     * Replaces the manager's playing list with a fresh ArrayList of the given videos, then starts
     * the player at the given index.
     */
    private <T extends ToyFragmentActivity> T play(Class<T> type, int index, ChannelModel... list) throws Exception {
        manager.setListPlayingVideos(new ArrayList<>(Arrays.asList(list)));
        return AppRunner.start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_INDEX", index));
    }

    /**
     * Idles the main looper so work posted by the click, such as a seek or a title change, is done
     * before the caller asserts.
     */
    private static void click(ToyFragmentActivity player, int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(ToyFragmentActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void queueTakesTheTappedVideoAndAtMostTheMaximumAfterIt() throws Exception {
        ToyMainActivity home = Robolectric.buildActivity(ToyMainActivity.class).setup().get();
        manager.setMaxVideoInPlaylist(2);
        // With a maximum of 2 and videos 101 to 105, tapping 102 gives the tapped video plus two
        // after it: [102, 103, 104]. Tapping 104 gives only [104, 105]. Tapping the last one, 105,
        // gives [105, 101, 102]. An empty source list gives null.
        assertEquals("[102, 103, 104]", AppRunner.ids(home.getListVideoInPlayList(videos, videos.get(1))).toString());
        assertEquals("[104, 105]", AppRunner.ids(home.getListVideoInPlayList(videos, videos.get(3))).toString());
        assertEquals("[105, 101, 102]", AppRunner.ids(home.getListVideoInPlayList(videos, videos.get(4))).toString());
        assertNull(home.getListVideoInPlayList(new ArrayList<>(), videos.get(0)));
    }

    @Test
    public void everyNthPlayGoesThroughTheInterstitialAndZeroNever() throws Exception {
        ToyMainActivity home = Robolectric.buildActivity(ToyMainActivity.class).setup().get();
        AppRunner.run(200);
        int[] shown = AppRunner.countInterstitials(home);
        // With a rate of 3, six calls show the interstitial on the third and sixth: "--x--x". With
        // a rate of 0 none is shown. In every case the callback must run exactly once. The shown
        // counter carries over between rates, so each call compares it with its own value just
        // before.
        long[] rates = {3, 0};
        String[] expected = {"--x--x", "------"};
        for (int r = 0; r < rates.length; r++) {
            manager.setRateViewAds(rates[r]);
            StringBuilder pattern = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                int before = shown[0];
                int[] ran = {0};
                home.checkInterstitial(() -> ran[0]++);
                assertEquals(1, ran[0]);
                pattern.append(shown[0] > before ? 'x' : '-');
            }
            assertEquals("rate " + rates[r], expected[r], pattern.toString());
        }
    }

    @Test
    public void playerPlaysSeeksWalksTheListAndGoesOnAtTheEnd() throws Exception {
        // Plays the whole list from index 0; the on-screen list is expected to hold four rows.
        ToyVideoActivity player = play(ToyVideoActivity.class, 0, videos.toArray(new ChannelModel[0]));
        VideoView video = player.findViewById(R.id.surface_view);
        assertTrue(video.isPlaying());
        assertEquals("Sharpen a knife", title(player));
        assertEquals("Pause", ((TextView) player.findViewById(R.id.btn_play)).getText().toString());
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(4, ((RecyclerView) player.findViewById(R.id.list_video)).getAdapter().getItemCount());

        long position = video.getCurrentPosition();
        click(player, R.id.btn_forward);
        // Forward adds 10000 ms. Two replays from there end at 0, never below it. Forward from
        // 55000 stops at 59000, 1000 ms short of the 60000 ms length, instead of 65000.
        assertEquals(position + 10000, video.getCurrentPosition());
        click(player, R.id.btn_replay);
        click(player, R.id.btn_replay);
        assertEquals(0, video.getCurrentPosition());
        video.seekTo(55000);
        shadowOf(Looper.getMainLooper()).idle();
        click(player, R.id.btn_forward);
        assertEquals(59000, video.getCurrentPosition());

        SliderView slider = player.findViewById(R.id.seekBar1);
        // The slider is laid out 1000 px wide, so a touch at x 250 is a quarter of the way: 0.25 ×
        // 60000 = 15000 ms.
        slider.layout(0, 0, 1000, 10);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 250, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, video.getCurrentPosition());

        // The play button toggles: the first click pauses and the second resumes.
        click(player, R.id.btn_play);
        assertTrue(!video.isPlaying());
        click(player, R.id.btn_play);
        assertTrue(video.isPlaying());

        // Next shows "Peel garlic fast", then prev shows "Water by the moon". Letting 61000 ms
        // pass runs the video past its 60000 ms end, and the player goes on to "Peel garlic fast".
        // Tapping row 2 then plays "Prune roses".
        click(player, R.id.btn_next);
        AppRunner.run(100);
        assertEquals("Peel garlic fast", title(player));
        click(player, R.id.btn_prev);
        AppRunner.run(100);
        assertEquals("Water by the moon", title(player));
        AppRunner.run(61000);
        assertEquals("Peel garlic fast", title(player));
        AppRunner.row(player.findViewById(R.id.list_video), 2).performClick();
        AppRunner.run(100);
        assertEquals("Prune roses", title(player));
    }

    @Test
    public void videoThatFailsStaysOnScreenWithItsErrorAndPlayLoadsItAgain() throws Exception {
        // The media info is 60000 ms long with no preparation delay, and reports
        // MEDIA_ERROR_UNKNOWN at 1000 ms for the registered address. The failing video must show
        // its toast and a "Play" label. Even after 61000 ms it keeps its title and the activity
        // stays open. Pressing play loads it again and it plays.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/knife.mp4"), failing);
        ToyVideoActivity player = play(ToyVideoActivity.class, 0, videos.get(0), videos.get(1));
        VideoView video = player.findViewById(R.id.surface_view);
        assertEquals("This video can not be played", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", ((TextView) player.findViewById(R.id.btn_play)).getText().toString());
        AppRunner.run(61000);
        assertEquals("Sharpen a knife", title(player));
        assertFalse(player.isFinishing());

        click(player, R.id.btn_play);
        AppRunner.run(100);
        assertTrue(video.isPlaying());
        assertEquals("Sharpen a knife", title(player));
    }

    @Test
    public void aSingleVideoPlaysAndATapShowsTheControlsUntilTheyHideAndExpandTurnsTheScreen() throws Exception {
        // A one-video queue. The controls start hidden, a tap on img_fake shows them, and after
        // 1600 ms they are hidden again.
        ToyVideoActivity player = play(ToyVideoActivity.class, 0, videos.get(0));
        assertTrue(((VideoView) player.findViewById(R.id.surface_view)).isPlaying());
        View controls = player.findViewById(R.id.layout_control);
        assertEquals(View.GONE, controls.getVisibility());
        click(player, R.id.img_fake);
        assertEquals(View.VISIBLE, controls.getVisibility());
        AppRunner.run(1600);
        assertEquals(View.GONE, controls.getVisibility());

        // Expand requests landscape. The first back only returns to portrait, and only the second
        // back finishes the activity.
        click(player, R.id.btn_expand);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertTrue(!player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoWithoutALinkOrANetworkShowsItsErrorAndLeaves() throws Exception {
        // Index 1 is an empty ChannelModel with no link, so the player shows its error toast and
        // finishes.
        ToyVideoActivity player = play(ToyVideoActivity.class, 1, videos.get(0), new ChannelModel());
        assertEquals("This video can not be played", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is now available but not connected, so the vertical player shows the
        // connection toast and finishes.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, false));
        ToyVideoVerticalActivity vertical = play(ToyVideoVerticalActivity.class, 0, videos.get(0), videos.get(1));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(vertical.isFinishing());
    }

    @Test
    public void verticalPlayerStartsAtTheTappedVideoAndWalksThePlaylist() throws Exception {
        // Starts at index 1 of three videos. Forward again adds 10000 ms.
        ToyVideoVerticalActivity player = play(ToyVideoVerticalActivity.class, 1, videos.get(0), videos.get(1), videos.get(2));
        VideoView video = player.findViewById(R.id.surface_view);
        assertEquals("Peel garlic fast", title(player));
        assertTrue(video.isPlaying());
        long position = video.getCurrentPosition();
        click(player, R.id.btn_forward);
        assertEquals(position + 10000, video.getCurrentPosition());

        // Next, next, next, then prev show the titles "Sharpen a knife", "Keep herbs fresh",
        // "Sharpen a knife", "Keep herbs fresh". Letting 61000 ms pass then ends the current
        // video, and the player moves on to "Sharpen a knife".
        String[] walk = new String[4];
        int[] buttons = {R.id.btn_next, R.id.btn_next, R.id.btn_next, R.id.btn_prev};
        for (int i = 0; i < buttons.length; i++) {
            click(player, buttons[i]);
            AppRunner.run(100);
            walk[i] = title(player);
        }
        assertEquals("[Sharpen a knife, Keep herbs fresh, Sharpen a knife, Keep herbs fresh]", Arrays.toString(walk));
        AppRunner.run(61000);
        assertEquals("Sharpen a knife", title(player));
    }
}
