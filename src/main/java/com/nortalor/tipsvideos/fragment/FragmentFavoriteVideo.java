package com.nortalor.tipsvideos.fragment;

/**
 * The Favourite tab: the videos of the favourite cache, read again when a heart changes.
 */
public class FragmentFavoriteVideo extends FragmentTopVideo {

    @Override
    public void loadData() {
        showData(mContext.mTotalMng.getListCacheModel(TYPE_FAVORITE));
    }

    public void notifyData() {
        if (getView() != null) {
            loadData();
        }
    }
}
