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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortalor.tipsvideos.R;

/**
 * Base of the app's pages. A page in a tab loads its data when its tab is selected, the first tab
 * as soon as its view exists; a page that is not in a tab loads at once. A page selected before its
 * view exists loads when the view is made. A page opened with allow_refresh reads its data again
 * when the list is pulled down.
 */
public abstract class YPYFragment extends Fragment {

    private boolean isLoadOnView;

    public RecyclerView mRecyclerView;
    private View mProgressBar;
    private TextView mTvNoResult;
    private SwipeRefreshLayout mSwipeRefresh;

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
     * For a page that lists data: its list, its progress bar, its empty-page text and its pull to
     * refresh.
     */
    public void findListView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.list_datas);
        mProgressBar = rootView.findViewById(R.id.progressBar1);
        mTvNoResult = rootView.findViewById(R.id.tv_no_result);
        mSwipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setEnabled(getArguments() != null && getArguments().getBoolean("allow_refresh"));
        mSwipeRefresh.setOnRefreshListener(this::onRefreshData);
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
        mSwipeRefresh.setRefreshing(false);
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

    public void onRefreshData() {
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
