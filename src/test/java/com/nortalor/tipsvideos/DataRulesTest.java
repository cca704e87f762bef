/*
 * Robolectric tests of YPYFireBaseDatabase.findListModels: the callback writes the ids it
 * receives, or "error", into one buffer that read clears, fills and returns trimmed. The first
 * test reads the app's configured database unfiltered, then filtered by a number and by a string;
 * the second points the database at a temporary JSON file through the FirebaseDatabase.KEY_FILE
 * system property, then at a missing one, and checks the home page's empty text. newProcess resets
 * singletons before each test, and tearDown clears the property so later tests read the default
 * data.
 */
package com.nortalor.tipsvideos;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.nortalor.tipsvideos.dataMng.ToyTotalDataManager;
import com.nortalor.tipsvideos.fragment.FragmentTopVideo;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The database reads as the given code makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StringBuilder result = new StringBuilder();
    /**
     * Each id is followed by a space, so "101 102 " becomes "101 102" once read trims it.
     */
    private final IYPYFireBaseCallback<ChannelModel> callback = new IYPYFireBaseCallback<ChannelModel>() {
        @Override
        public void onSuccess(ArrayList<ChannelModel> datas) {
            for (ChannelModel model : datas) {
                result.append(model.getId()).append(' ');
            }
        }

        @Override
        public void onError(DatabaseError databaseError) {
            result.append("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRunner.newProcess();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps a file pointed at here from leaking into later tests.
        System.clearProperty(FirebaseDatabase.KEY_FILE);
    }

    private String read(Runnable query) throws InterruptedException {
        result.setLength(0);
        query.run();
        // run(0) still makes one pass: it waits for the background pool and idles the main looper
        // 100 ms, which lets the callback arrive.
        AppRunner.run(0);
        return result.toString().trim();
    }

    @Test
    public void databaseReadsAllChildrenOrOnlyThoseMatchingTheValue() throws Exception {
        // The database URL comes from the app's configuration, read through the data manager as
        // the app itself reads it.
        String url = ToyTotalDataManager.getInstance(context).getConfigureModelWithCheck(context).getUrlDatabase();
        assertEquals("101 102 103 104 105", read(() -> YPYFireBaseDatabase.findListModels(url, "videos", ChannelModel.class, callback)));
        // Only videos whose playlist_id equals 2 come back: 104 and 105.
        assertEquals("104 105", read(() -> YPYFireBaseDatabase.findListModels(url, "videos", "playlist_id", 2L, ChannelModel.class, callback)));
        assertEquals("102 104", read(() -> YPYFireBaseDatabase.findListModels(url, "videos", "name", "P", ChannelModel.class, callback)));
    }

    @Test
    public void databaseGivesTheVideosBeforeABadChildAndAnErrorForAMissingFile() throws Exception {
        File file = File.createTempFile("tree", ".json");
        // The tree holds a valid child, then a string where an object is expected, then another
        // valid child.
        Files.write(file.toPath(), "{\"videos\": {\"a\": {\"id\": 1}, \"b\": \"bad\", \"c\": {\"id\": 3}}}".getBytes("UTF-8"));
        System.setProperty(FirebaseDatabase.KEY_FILE, file.getPath());
        // Only id 1 is delivered: reading stops at the bad child, so child c with id 3 is never
        // reported, and no error is reported either.
        assertEquals("1", read(() -> YPYFireBaseDatabase.findListModels("url", "videos", ChannelModel.class, callback)));

        System.setProperty(FirebaseDatabase.KEY_FILE, file.getPath() + ".missing");
        // A file that does not exist gives onError instead of an empty list.
        assertEquals("error", read(() -> YPYFireBaseDatabase.findListModels("url", "videos", ChannelModel.class, callback)));
        // Launching with the missing file still set leaves the Featured page showing its empty
        // text.
        ToyMainActivity home = AppRunner.launch();
        View page = AppRunner.fragment(home, FragmentTopVideo.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_result).getVisibility());
    }
}
