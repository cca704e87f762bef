package com.nortalor.tipsvideos.fragment;

import android.content.Intent;
import android.view.View;

import com.google.firebase.database.DatabaseError;
import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.ToyFragmentActivity;
import com.nortalor.tipsvideos.ToyVideoVerticalActivity;
import com.nortalor.tipsvideos.adapter.ToyPlayAdapter;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.nortalor.tipsvideos.ypylibs.fragment.YPYFragment;

import java.util.ArrayList;

/**
 * The videos of one playlist; a tap plays the playlist in the vertical player, from that video.
 */
public class FragmentDetailPlaylist extends YPYFragment implements ToyConstants {

    private ToyFragmentActivity mContext;
    private ArrayList<ChannelModel> mListVideos;

    @Override
    public int getResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void findView(View rootView) {
        mContext = (ToyFragmentActivity) requireActivity();
        findListView(rootView);
        mContext.setUpRecyclerViewAsListView(mRecyclerView);
    }

    @Override
    public void onLoadData() {
        if (mListVideos == null) {
            mListVideos = new ArrayList<>();
            showLoading(true);
            String url = mContext.mTotalMng.getConfigureModelWithCheck(mContext).getUrlDatabase();
            long playlistId = requireArguments().getLong("playlist_id");
            YPYFireBaseDatabase.findListModels(url, FIREBASE_PATH_VIDEOS, FIELD_PLAYLIST_ID, playlistId, ChannelModel.class, new IYPYFireBaseCallback<ChannelModel>() {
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
    }

    private void showData(ArrayList<ChannelModel> list) {
        if (getView() != null) {
            mListVideos = list;
            ToyPlayAdapter adapter = new ToyPlayAdapter(mContext, list);
            adapter.setListener(this::playVideo);
            showResult(adapter);
        }
    }

    /**
     * The player takes the tapped video out of the playing list, so it gets copies.
     */
    private void playVideo(ChannelModel item) {
        ArrayList<ChannelModel> listPlaying = new ArrayList<>();
        for (ChannelModel model : mListVideos) {
            listPlaying.add(model.cloneObject());
        }
        mContext.mTotalMng.setListPlayingVideos(listPlaying);
        Intent intent = new Intent(mContext, ToyVideoVerticalActivity.class);
        intent.putExtra("KEY_INDEX", mListVideos.indexOf(item));
        startActivity(intent);
    }

    public void notifyFavorite(long videoId, boolean isFav) {
        if (mContext != null) {
            mContext.runOnUiThread(() -> mContext.mTotalMng.updateFavoriteForId(mListVideos, videoId, isFav));
        }
    }
}
