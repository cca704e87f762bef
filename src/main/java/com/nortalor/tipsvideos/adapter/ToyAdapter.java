/*
 * Shows channels as list rows or, when type is 2, as grid cells, each with a cover, name, duration
 * and favorite toggle. The base YPYRecyclerViewAdapter drives creation and binding. ChannelHolder
 * is an inner class so that its constructor can read mType and mItemWidth to size grid cells. Row
 * taps go to the base listener's onViewDetail. Like-button changes go, with the channel and its
 * new state, to the OnFavoriteListener set through setOnFavoriteListener.
 */
package com.nortalor.tipsvideos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.nortalor.tipsvideos.ypylibs.imageloader.GlideImageLoader;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class ToyAdapter extends YPYRecyclerViewAdapter<ChannelModel> implements ToyConstants {
    /**
     * Layout mode: 2 selects the grid layout and fixed-ratio sizing, and any other value selects
     * the list layout.
     */
    private int mType;
    /**
     * Cell width in pixels, used to derive the grid cell height. Zero or less keeps the height
     * from the layout.
     */
    private int mItemWidth;
    private OnFavoriteListener onFavoriteListener;

    public ToyAdapter(Context context, ArrayList<ChannelModel> list, int type, int itemWidth ) {
        super(context, list);
        mType = type;
        mItemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if ( mType == 2 ){   // grid item
            view = mInflater.inflate(R.layout.item_grid, viewGroup, false);
        }
        else{
            view = mInflater.inflate(R.layout.item_list, viewGroup, false);
        }


        return new ChannelHolder(view);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelModel channelModel = mListObjects.get(position);

        final ChannelHolder itemHolder = (ChannelHolder) holder;
        itemHolder.mTvName.setText( channelModel.getName() );

        String cover = channelModel.getImg();
        if ( !TextUtils.isEmpty( cover ) ){
            GlideImageLoader.displayImage( mContext, itemHolder.mImgView, cover
                    , R.drawable.ic_rect_music_default );
        }
        else{
            itemHolder.mImgView.setImageResource( R.drawable.ic_rect_music_default );
        }

        // Rows are recycled, so every bind resets the liked state from the model and replaces the
        // listener tied to the previous channel with a new one.
        itemHolder.mBtnFavorite.setLiked( channelModel.isFavorite() );
        itemHolder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // onFavoriteListener is null until setOnFavoriteListener is called, so toggles
                // made before then are not reported.
                if ( onFavoriteListener != null ){
                    onFavoriteListener.onFavorite( channelModel, true );
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if ( onFavoriteListener != null ){
                    onFavoriteListener.onFavorite( channelModel, false );
                }
            }
        });

        itemHolder.mTvDuration.setText( channelModel.getDu() );
        itemHolder.mLayoutRoot.setOnClickListener(v -> {
            if ( listener != null ){
                listener.onViewDetail(channelModel);
            }
        });
    }



    public class ChannelHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.img_view )
        public AppCompatImageView mImgView;

        @BindView( R.id.tv_name )
        public TextView mTvName;

        @BindView( R.id.tv_duration )
        public TextView mTvDuration;

        @BindView( R.id.layout_root )
        public View mLayoutRoot;

        @BindView( R.id.card_view ) @Nullable
        public CardView mCardView;

        @BindView( R.id.btn_favourite )
        public LikeButton mBtnFavorite;

        ChannelHolder(View view) {
            super(view);
            ButterKnife.bind( this, view );

            // Only grid cells with a known width get a 16:9 height. For example, an mItemWidth of
            // 360 gives 360 * 9 / 16 = 202.5, which the cast truncates to 202.
            if ( mItemWidth > 0 && mType == 2 ){
                ViewGroup.LayoutParams layoutParams = mLayoutRoot.getLayoutParams();
                layoutParams.height = (int) ( mItemWidth * 9f / 16 );
                mLayoutRoot.setLayoutParams( layoutParams );

                // Selecting the title lets a TextView with marquee ellipsizing scroll.
                mTvName.setSelected( true );
            }

        }
    }

    public void setOnFavoriteListener(OnFavoriteListener onFavoriteListener){
        this.onFavoriteListener = onFavoriteListener;
    }

    /**
     * favorite is true when the button becomes liked and false when it is unliked. The adapter
     * never updates the ChannelModel itself, so the receiver has to do that.
     */
    public interface OnFavoriteListener {
        void onFavorite( ChannelModel channelModel, boolean favorite );
    }
}
