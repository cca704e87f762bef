package com.nortalor.tipsvideos.ypylibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalor.tipsvideos.R;

/**
 * Base of the app's pages. A page in a tab loads its data when its tab is selected, the first tab
 * as soon as its view exists; a page that is not in a tab loads at once. A page selected before its
 * view exists loads when the view is made.
 */
public abstract class YPYFragment extends Fragment {

    private boolean isLoadOnView;

    public RecyclerView mRecyclerView;
    private View mProgressBar;
    private TextView mTvNoResult;

    public abstract int getResId();

    public abstract void findView(View rootView);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        boolean isTab = getArguments() != null && getArguments().getBoolean("is_tab");
        if (isLoadOnView || !isTab) {
            startLoadData();
        }
    }

    /**
     * For a page that lists data: its list, its progress bar and its empty-page text.
     */
    public void findListView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.list_datas);
        mProgressBar = rootView.findViewById(R.id.progressBar1);
        mTvNoResult = rootView.findViewById(R.id.tv_no_result);
    }

    public void showLoading(boolean isShow) {
        mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            mTvNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loaded items, or the empty-page text when there are none.
     */
    public void showResult(RecyclerView.Adapter<?> adapter) {
        showLoading(false);
        mTvNoResult.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        mRecyclerView.setAdapter(adapter);
    }

    public void setFirstInTab(boolean isFirstInTab) {
        this.isLoadOnView = isFirstInTab;
    }

    public void startLoadData() {
        if (getView() == null) {
            isLoadOnView = true;
        } else {
            onLoadData();
        }
    }

    public void onLoadData() {
    }

    /**
     * True when the page handled Back itself.
     */
    public boolean isCheckBack() {
        return false;
    }

    public String getScreenName() {
        return getArguments() != null ? getArguments().getString("name_screen") : null;
    }
}
