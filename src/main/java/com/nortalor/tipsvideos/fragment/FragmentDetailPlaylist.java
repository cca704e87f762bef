/*
 * Lists the videos whose playlist_id child equals the "playlist_id" argument. It reuses
 * FragmentTopVideo's loading, shared callback and favourite marking, but shows a single-column
 * list through ToyPlayAdapter. Tapping a video hands copies of the whole list to the data manager
 * as the playing list, then starts the vertical player at the tapped index.
 */
package com.nortalor.tipsvideos.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortalor.tipsvideos.ToyVideoVerticalActivity;
import com.nortalor.tipsvideos.adapter.ToyPlayAdapter;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;

import java.util.ArrayList;

/**
 * The videos of one playlist; a tap plays the playlist in the vertical player, from that video.
 */
public class FragmentDetailPlaylist extends FragmentTopVideo {

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        mContext.setUpRecyclerViewAsListView(mRecyclerView);
    }

    @Override
    public void loadData() {
        // requireArguments throws IllegalStateException when the fragment was created without a
        // bundle.
        long playlistId = requireArguments().getLong("playlist_id");
        YPYFireBaseDatabase.findListModels(getUrlDatabase(), FIREBASE_PATH_VIDEOS, FIELD_PLAYLIST_ID, playlistId, ChannelModel.class, mCallback);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter(ArrayList<ChannelModel> list) {
        ToyPlayAdapter adapter = new ToyPlayAdapter(mContext, list);
        adapter.setListener(this::playVideo);
        return adapter;
    }

    /**
     * The player takes the tapped video out of the playing list, so it gets copies.
     */
    private void playVideo(ChannelModel item) {
        // cloneObject copies field by field, so each copy has its own favourite flag while the
        // strings are shared.
        ArrayList<ChannelModel> listPlaying = new ArrayList<>();
        for (ChannelModel model : mListVideos) {
            listPlaying.add(model.cloneObject());
        }
        mContext.mTotalMng.setListPlayingVideos(listPlaying);
        Intent intent = new Intent(mContext, ToyVideoVerticalActivity.class);
        // ChannelModel does not override equals, so indexOf matches the tapped object by identity.
        // It is found because showData passes the same list to createAdapter and mListVideos.
        intent.putExtra("KEY_INDEX", mListVideos.indexOf(item));
        startActivity(intent);
    }
}
