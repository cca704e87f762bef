/*
 * Shows channels in the compact item_list_play layout with a cover, name and duration. Unlike
 * ToyAdapter, it has no favorite button or grid mode. YPYRecyclerViewAdapter calls
 * onCreateNormalViewHolder to inflate a row and onBindNormalViewHolder to fill it from
 * mListObjects. A row tap passes that ChannelModel to the base listener's onViewDetail.
 */
package com.nortalor.tipsvideos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.nortalor.tipsvideos.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class ToyPlayAdapter extends YPYRecyclerViewAdapter<ChannelModel> implements ToyConstants {

    public ToyPlayAdapter(Context context, ArrayList<ChannelModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_play, viewGroup, false);
        return new ChannelPlayHolder(view);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelModel channelModel = mListObjects.get(position);

        // The cast relies on normal holders coming from onCreateNormalViewHolder, which only
        // builds ChannelPlayHolder.
        final ChannelPlayHolder itemHolder = (ChannelPlayHolder) holder;
        itemHolder.mTvName.setText( channelModel.getName() );

        String cover = channelModel.getImg();
        // A null or empty cover shows the default art directly. This also replaces whatever image
        // a recycled holder was showing.
        if ( !TextUtils.isEmpty( cover ) ){
            GlideImageLoader.displayImage( mContext, itemHolder.mImgView, cover
                    , R.drawable.ic_rect_music_default );
        }
        else{
            itemHolder.mImgView.setImageResource( R.drawable.ic_rect_music_default );
        }

        itemHolder.mTvDuration.setText( channelModel.getDu() );
        // A new click listener on each bind ties the tap to this position's channel rather than to
        // the one the holder showed before.
        itemHolder.mLayoutRoot.setOnClickListener(v -> {
            if ( listener != null ){
                listener.onViewDetail(channelModel);
            }
        });
    }

    public static class ChannelPlayHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.img_view )
        public AppCompatImageView mImgView;

        @BindView( R.id.tv_name )
        public TextView mTvName;

        @BindView( R.id.tv_duration )
        public TextView mTvDuration;

        @BindView( R.id.layout_root )
        public View mLayoutRoot;

        ChannelPlayHolder(View view) {
            super(view);
            // Binding in the constructor means each holder has its four views ready before the
            // first onBindNormalViewHolder call.
            ButterKnife.bind( this, view );
        }
    }

}
