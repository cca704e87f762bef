package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalor.tipsvideos.dataMng.ToyTotalDataManager;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.activity.YPYFragmentActivity;
import com.nortalor.tipsvideos.ypylibs.ads.AdMobAdvertisement;
import com.nortalor.tipsvideos.ypylibs.executor.YPYExecutorSupplier;
import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher does and runs its main thread and background work, as time passes.
 */
final class AppRunner {

    private AppRunner() {
    }

    /**
     * A new process: the data manager and the rate prompt are made again; the cache is read at
     * launch.
     */
    static void newProcess() throws Exception {
        for (Field field : new Field[]{ToyTotalDataManager.class.getDeclaredField("mInstance"),
                Class.forName("hotchemi.android.rate.AppRate").getDeclaredField("singleton")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife's click debounce is a static flag; the post that sets it again may have died
        // with the last test's looper.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    static void run(long millis) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) YPYExecutorSupplier.getInstance().forBackgroundTasks();
        for (long time = 0; time <= millis; time += 100) {
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(2000);
        return activity;
    }

    /**
     * The activity that the given one started last.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * The launcher's activity, run until it opens the home screen.
     */
    static ToyMainActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        return next(splash, ToyMainActivity.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The row at that position, once the list has laid out all its rows.
     */
    static View row(RecyclerView list, int position) {
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(width, View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Tells the platform player about the sample videos: each lasts that long.
     */
    static void media(int duration) {
        for (String name : new String[]{"knife", "garlic", "herbs", "roses", "water"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/" + name + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    /**
     * Counts the interstitials that the screen asks its ads to show, and shows them.
     */
    static int[] countInterstitials(YPYFragmentActivity activity) {
        int[] count = {0};
        activity.mAdvertisement = new AdMobAdvertisement(activity, null, "interstitial", null) {
            @Override
            public void showLoopInterstitialAd(IYPYCallback callback) {
                count[0]++;
                super.showLoopInterstitialAd(callback);
            }
        };
        activity.mAdvertisement.setUpLoopInterstitial();
        return count;
    }

    static ArrayList<Long> ids(ArrayList<ChannelModel> list) {
        ArrayList<Long> ids = new ArrayList<>();
        for (ChannelModel model : list) {
            ids.add(model.getId());
        }
        return ids;
    }
}
