/*
 * Reads every child of the playlists path once and shows them with PlaylistAdapter; a tap asks
 * ToyMainActivity to open that playlist. mListPlaylists doubles as a loaded flag: it is set to an
 * empty list before the request, so a later onLoadData starts no second request, and the result
 * replaces it. A failed read shows the same empty page as an empty path.
 */
package com.nortalor.tipsvideos.fragment;

import android.view.View;

import com.google.firebase.database.DatabaseError;
import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.ToyMainActivity;
import com.nortalor.tipsvideos.adapter.PlaylistAdapter;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.PlaylistModel;
import com.nortalor.tipsvideos.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;
import com.nortalor.tipsvideos.ypylibs.fragment.YPYFragment;

import java.util.ArrayList;

/**
 * The Playlists tab: the playlists of the database; a tap opens the playlist's videos.
 */
public class FragmentPlaylist extends YPYFragment implements ToyConstants {

    private ToyMainActivity mContext;
    private ArrayList<PlaylistModel> mListPlaylists;

    @Override
    public int getResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void findView(View rootView) {
        // onLoadData relies on mContext, so it must run after findView. The cast throws when the
        // host is not a ToyMainActivity.
        mContext = (ToyMainActivity) requireActivity();
        findListView(rootView);
        mContext.setUpRecyclerViewAsListView(mRecyclerView);
    }

    @Override
    public void onLoadData() {
        if (mListPlaylists == null) {
            mListPlaylists = new ArrayList<>();
            showLoading(true);
            String url = mContext.mTotalMng.getConfigureModelWithCheck(mContext).getUrlDatabase();
            YPYFireBaseDatabase.findListModels(url, FIREBASE_PATH_PLAYLISTS, PlaylistModel.class, new IYPYFireBaseCallback<PlaylistModel>() {
                @Override
                public void onSuccess(ArrayList<PlaylistModel> datas) {
                    showData(datas);
                }

                @Override
                public void onError(DatabaseError databaseError) {
                    showData(new ArrayList<>());
                }
            });
        }
    }

    private void showData(ArrayList<PlaylistModel> list) {
        // The callback can arrive after the view is gone; the result is then dropped and no view
        // is touched.
        if (getView() != null) {
            mListPlaylists = list;
            PlaylistAdapter adapter = new PlaylistAdapter(mContext, list);
            adapter.setListener(item -> mContext.goToPlaylistModel(item));
            showResult(adapter);
        }
    }
}
