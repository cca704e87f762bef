package com.nortalor.tipsvideos.dataMng;

import android.content.Context;

import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.model.ConfigureModel;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Holds the app's data between screens: the configuration, the remote settings, the playing list
 * and the favourite cache, which is saved in the app's own storage.
 */
public class ToyTotalDataManager implements ToyConstants {

    private static ToyTotalDataManager mInstance;

    private final Context mContext;
    private ConfigureModel mConfigureModel;
    private ArrayList<ChannelModel> mListPlayingVideos;
    private final ArrayList<ChannelModel> mListFavorites = new ArrayList<>();

    private long mMaxVideoInPlaylist = 4;
    private long mRateViewAds = 1;
    private boolean isShowRate;

    private ToyTotalDataManager(Context context) {
        mContext = context;
    }

    public static synchronized ToyTotalDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ToyTotalDataManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public ConfigureModel getConfigureModel() {
        return mConfigureModel;
    }

    /**
     * Reads the settings file once; later calls return the model already read.
     */
    public synchronized ConfigureModel getConfigureModelWithCheck(Context context) {
        if (mConfigureModel == null) {
            try (InputStream in = context.getAssets().open(FILE_CONFIGURE)) {
                byte[] data = new byte[in.available()];
                int length = in.read(data);
                JSONObject json = new JSONObject(new String(data, 0, Math.max(length, 0), StandardCharsets.UTF_8));
                mConfigureModel = new ConfigureModel(json.getString("url_database"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mConfigureModel;
    }

    private File getCacheFile(int type) {
        return new File(mContext.getFilesDir(), "cache_" + type + ".dat");
    }

    /**
     * Reads the saved favourites back; a missing or unreadable file leaves the cache empty.
     */
    @SuppressWarnings("unchecked")
    public synchronized void readAllCache(Context context) {
        mListFavorites.clear();
        File file = getCacheFile(TYPE_FAVORITE);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                mListFavorites.addAll((ArrayList<ChannelModel>) in.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveCache(int type) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheFile(type)))) {
            out.writeObject(mListFavorites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A copy of the cached list, so that callers may keep it while the cache changes.
     */
    public synchronized ArrayList<ChannelModel> getListCacheModel(int type) {
        return type == TYPE_FAVORITE ? new ArrayList<>(mListFavorites) : null;
    }

    public synchronized void addModelToCache(int type, ChannelModel model) {
        if (type == TYPE_FAVORITE && model != null && findIndex(mListFavorites, model.getId()) < 0) {
            mListFavorites.add(model);
            saveCache(type);
        }
    }

    /**
     * Removes the cached entry with the model's id; true when there was one.
     */
    public synchronized boolean removeModelToCache(int type, ChannelModel model) {
        int index = type == TYPE_FAVORITE && model != null ? findIndex(mListFavorites, model.getId()) : -1;
        if (index >= 0) {
            mListFavorites.remove(index);
            saveCache(type);
            return true;
        }
        return false;
    }

    /**
     * Marks the videos of a list read from the database that are in the favourite cache.
     */
    public synchronized void updateFavorites(ArrayList<ChannelModel> list) {
        if (list != null) {
            for (ChannelModel model : list) {
                model.setFavorite(findIndex(mListFavorites, model.getId()) >= 0);
            }
        }
    }

    /**
     * Sets the flag of the first video in the list with that id; its position, or -1.
     */
    public int updateFavoriteForId(ArrayList<ChannelModel> list, long id, boolean isFav) {
        int index = findIndex(list, id);
        if (index >= 0) {
            list.get(index).setFavorite(isFav);
        }
        return index;
    }

    private static int findIndex(ArrayList<ChannelModel> list, long id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ArrayList<ChannelModel> getListPlayingVideos() {
        return mListPlayingVideos;
    }

    public void setListPlayingVideos(ArrayList<ChannelModel> listPlayingVideos) {
        this.mListPlayingVideos = listPlayingVideos;
    }

    public long getMaxVideoInPlaylist() {
        return mMaxVideoInPlaylist;
    }

    public void setMaxVideoInPlaylist(long maxVideoInPlaylist) {
        this.mMaxVideoInPlaylist = maxVideoInPlaylist;
    }

    public long getRateViewAds() {
        return mRateViewAds;
    }

    public void setRateViewAds(long rateViewAds) {
        this.mRateViewAds = rateViewAds;
    }

    public boolean isShowRate() {
        return isShowRate;
    }

    public void setShowRate(boolean showRate) {
        this.isShowRate = showRate;
    }

    /**
     * Drops what the screens held; the next launch reads the configuration and the cache again.
     */
    public synchronized void onDestroy() {
        mListPlayingVideos = null;
        mConfigureModel = null;
        mListFavorites.clear();
    }
}
