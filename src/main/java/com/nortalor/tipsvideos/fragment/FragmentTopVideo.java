package com.nortalor.tipsvideos.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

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

    public ToyMainActivity mContext;
    public ArrayList<ChannelModel> mListVideos;
    private ToyAdapter mAdapter;
    private boolean isLoading;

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
        if (mListVideos == null && !isLoading) {
            isLoading = true;
            showLoading(true);
            loadData();
        }
    }

    public void loadData() {
        String url = mContext.mTotalMng.getConfigureModelWithCheck(mContext).getUrlDatabase();
        YPYFireBaseDatabase.findListModels(url, FIREBASE_PATH_VIDEOS, ChannelModel.class, new IYPYFireBaseCallback<ChannelModel>() {
            @Override
            public void onSuccess(ArrayList<ChannelModel> datas) {
                mContext.mTotalMng.updateFavorites(datas);
                showData(datas);
            }

            @Override
            public void onError(DatabaseError databaseError) {
                showData(new ArrayList<>());
            }
        });
    }

    public void showData(ArrayList<ChannelModel> list) {
        isLoading = false;
        if (getView() == null) {
            return;
        }
        mListVideos = list;
        mAdapter = new ToyAdapter(mContext, list, 2, mContext.getResources().getDisplayMetrics().widthPixels / 2);
        mAdapter.setListener(item -> mContext.goToChannel(mListVideos, item));
        mAdapter.setOnFavoriteListener((model, isFavorite) -> mContext.updateFavorite(model, isFavorite));
        showResult(mAdapter);
    }

    /**
     * May be called off the main thread.
     */
    public void notifyFavorite(long videoId, boolean isFav) {
        if (mContext != null) {
            mContext.runOnUiThread(() -> {
                int position = mContext.mTotalMng.updateFavoriteForId(mListVideos, videoId, isFav);
                if (mAdapter != null && position >= 0) {
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
    }
}
