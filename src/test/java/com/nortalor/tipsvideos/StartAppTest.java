/*
 * An end-to-end start in Robolectric. The test launches the app from a new process, prints the
 * action bar title, the tab names and each featured row with its duration, and then checks them.
 * The checks are: the title; the four tabs; that the featured list has one row per child of
 * "videos" in the database JSON file; one recorded launch; and the data manager's default remote
 * values 3, 10 and true. The prints come before the assertions, so the output appears even when a
 * check fails.
 */
package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.nortalor.tipsvideos.fragment.FragmentTopVideo;
import com.nortalor.tipsvideos.setting.ToySettingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The app's start (the README's start command): the launcher opens the splash, which reads the
 * remote settings and opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensHomeWithTheFeaturedVideos() throws Exception {
        AppRunner.newProcess();
        ToyMainActivity home = AppRunner.launch();

        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        StringBuilder names = new StringBuilder();
        // Joins the tab texts with ", " between them, for example "Featured, Playlists, Favourite,
        // Info".
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(i > 0 ? ", " : "").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + names);
        // Reads the fragment's RecyclerView field directly, so each of its rows can be read by
        // position through AppRunner.row.
        RecyclerView list = AppRunner.fragment(home, FragmentTopVideo.class).mRecyclerView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = AppRunner.row(list, i).findViewById(R.id.tv_name);
            TextView duration = AppRunner.row(list, i).findViewById(R.id.tv_duration);
            System.out.println("Featured " + (i + 1) + ": " + name.getText() + " (" + duration.getText() + ")");
        }

        assertEquals("Tips Videos", home.getSupportActionBar().getTitle());
        assertEquals("Featured, Playlists, Favourite, Info", names.toString());
        // every video of the database's tree is shown
        String tree = System.getProperty(FirebaseDatabase.KEY_FILE, FirebaseDatabase.DEFAULT_FILE);
        // Reads the database file named by the KEY_FILE property, or the default file if the
        // property is not set. The number of keys under "videos" must equal the number of featured
        // rows.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(tree).toPath()), "UTF-8"));
        assertEquals(json.getJSONObject("videos").length(), list.getAdapter().getItemCount());
        // Only the one launch made by AppRunner.launch has been counted.
        assertEquals(1, ToySettingManager.getOpenApp(home));
        // the defaults of remote_config_defaults.xml reached the data manager
        assertEquals(3, home.mTotalMng.getRateViewAds());
        assertEquals(10, home.mTotalMng.getMaxVideoInPlaylist());
        assertEquals(true, home.mTotalMng.isShowRate());
    }
}
