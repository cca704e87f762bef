/*
 * Shows playlists as rows with a cover image and a name, built on YPYRecyclerViewAdapter, which
 * supplies the inflater, context, backing list and click listener used here. The base class calls
 * onCreateNormalViewHolder to inflate a row and onBindNormalViewHolder to fill it for a position.
 * Tapping a row passes its PlaylistModel to the listener's onViewDetail.
 */
package com.nortalor.tipsvideos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.PlaylistModel;
import com.nortalor.tipsvideos.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.nortalor.tipsvideos.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class PlaylistAdapter extends YPYRecyclerViewAdapter<PlaylistModel> implements ToyConstants {

    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_playlist_list, viewGroup, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes straight into mListObjects, so it must lie within the list the base
        // class holds.
        final PlaylistModel playlistModel = mListObjects.get(position);

        final PlaylistHolder itemHolder = (PlaylistHolder) holder;
        itemHolder.mTvName.setText( playlistModel.getName() );

        String cover = playlistModel.getImg();
        // A null or empty cover skips the image loader and shows the default art. Because rows are
        // recycled, this branch also replaces any image left from a previous playlist.
        if ( !TextUtils.isEmpty( cover ) ){
            GlideImageLoader.displayImage( mContext, itemHolder.mImgView, cover
                    , R.drawable.ic_rect_music_default );
        }
        else{
            itemHolder.mImgView.setImageResource( R.drawable.ic_rect_music_default );
        }

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives clicks.
        itemHolder.mLayoutRoot.setOnClickListener(v -> {
            if ( listener != null ){
                listener.onViewDetail(playlistModel);
            }
        });
    }

    public static class PlaylistHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.img_view )
        public ImageView mImgView;
        @BindView( R.id.tv_name )
        public TextView mTvName;

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        PlaylistHolder(View view) {
            super(view);
            // ButterKnife.bind looks up the holder's _ViewBinding class and fills the three
            // fields, which stay null until this call.
            ButterKnife.bind( this, view );
        }
    }
}
