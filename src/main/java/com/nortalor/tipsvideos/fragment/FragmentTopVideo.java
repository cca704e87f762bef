/*
 * Loads every child of the videos path, marks which ones are in the favourite cache, and shows
 * them as a two-column grid built by createAdapter. Subclasses change the source by overriding
 * loadData and the look by overriding createAdapter, while the shared mCallback and showData do
 * the rest. mListVideos is both the list on screen and the sign that the first load has started.
 * Heart taps go to ToyMainActivity.updateFavorite, and notifyFavorite carries a flag change back
 * into this grid.
 */
package com.nortalor.tipsvideos.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.ToyMainActivity;
import com.nortalor.tipsvideos.adapter.ToyAdapter;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.nortalor.tipsvideos.ypylibs.fragment.YPYFragment;

import java.util.ArrayList;

/**
 * The Featured tab: the videos of the database as a grid; a heart adds or removes a favourite and a
 * tap plays the video.
 */
public class FragmentTopVideo extends YPYFragment implements ToyConstants {

    /**
     * Public so subclasses can read them. mContext is null until findView runs.
     */
    public ToyMainActivity mContext;
    public ArrayList<ChannelModel> mListVideos;
    /**
     * The adapter last passed to showResult; notifyFavorite redraws its rows.
     */
    private RecyclerView.Adapter<?> mAdapter;

    @Override
    public int getResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void findView(View rootView) {
        mContext = (ToyMainActivity) requireActivity();
        findListView(rootView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    @Override
    public void onLoadData() {
        // A non-null list means a load has already started, so coming back to the tab does not
        // reload. onRefreshData reloads anyway.
        if (mListVideos == null) {
            mListVideos = new ArrayList<>();
            showLoading(true);
            loadData();
        }
    }

    @Override
    public void onRefreshData() {
        loadData();
    }

    public String getUrlDatabase() {
        return mContext.mTotalMng.getConfigureModelWithCheck(mContext).getUrlDatabase();
    }

    public void loadData() {
        YPYFireBaseDatabase.findListModels(getUrlDatabase(), FIREBASE_PATH_VIDEOS, ChannelModel.class, mCallback);
    }

    /**
     * Marks the favourites among the videos read and shows them; a failed read shows an empty page.
     */
    public final IYPYFireBaseCallback<ChannelModel> mCallback = new IYPYFireBaseCallback<ChannelModel>() {
        @Override
        public void onSuccess(ArrayList<ChannelModel> datas) {
            // Sets each video's flag from the cache by id before display, so the hearts match the
            // saved favourites.
            mContext.mTotalMng.updateFavorites(datas);
            showData(datas);
        }

        @Override
        public void onError(DatabaseError databaseError) {
            showData(new ArrayList<>());
        }
    };

    public void showData(ArrayList<ChannelModel> list) {
        // A result that arrives after the view is destroyed is dropped, and mListVideos keeps its
        // old value.
        if (getView() != null) {
            mListVideos = list;
            mAdapter = createAdapter(list);
            showResult(mAdapter);
        }
    }

    public RecyclerView.Adapter<?> createAdapter(ArrayList<ChannelModel> list) {
        // The span of 2 matches the GridLayoutManager set in findView. The last argument is half
        // the screen width in pixels: on a 1080-pixel-wide screen each cell gets 540.
        ToyAdapter adapter = new ToyAdapter(mContext, list, 2, mContext.getResources().getDisplayMetrics().widthPixels / 2);
        // mListVideos is read at tap time, so the player gets the list most recently shown.
        adapter.setListener(item -> mContext.goToChannel(mListVideos, item));
        adapter.setOnFavoriteListener((model, isFavorite) -> mContext.updateFavorite(model, isFavorite));
        return adapter;
    }

    /**
     * May be called off the main thread.
     */
    public void notifyFavorite(long videoId, boolean isFav) {
        if (mContext != null) {
            // The list and the adapter are touched only on the main thread. updateFavoriteForId
            // returns -1 when no shown video has that id, and then nothing is redrawn; only the
            // first row with the id changes.
            mContext.runOnUiThread(() -> {
                int position = mContext.mTotalMng.updateFavoriteForId(mListVideos, videoId, isFav);
                if (mAdapter != null && position >= 0) {
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
    }
}
