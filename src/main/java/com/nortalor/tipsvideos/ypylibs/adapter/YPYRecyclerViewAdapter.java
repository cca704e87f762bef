/*
 * Base RecyclerView adapter over a list of items that can show one fixed header view before the
 * data rows. getItemViewType marks position 0 as the header when one was given, onCreateViewHolder
 * wraps that view and otherwise asks the subclass for a holder, and onBindViewHolder skips the
 * header and hands subclasses a list index. getItemCount adds one row for the header, and
 * setListObjects swaps the backing list and redraws.
 */
package com.nortalor.tipsvideos.ypylibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class YPYRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener<T> {
        void onViewDetail(T item);
    }

    public ArrayList<T> mListObjects;
    public Context mContext;
    public LayoutInflater mInflater;

    public OnItemClickListener<T> listener;
    /**
     * Only the three-argument constructor sets this, and only for a non-null view; the other
     * constructor leaves it false.
     */
    public boolean isHasHeader;
    /**
     * Negative so it differs from the 0 that the default getItemViewType returns for every data
     * row.
     */
    public static final int TYPE_HEADER_VIEW = -1;
    private View mHeaderView;

    public YPYRecyclerViewAdapter(Context context, ArrayList<T> listObjects) {
        this.mContext = context;
        this.mListObjects = listObjects;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public YPYRecyclerViewAdapter(Context context, ArrayList<T> listObjects, View headerView) {
        this.mContext = context;
        this.mListObjects = listObjects;
        this.isHasHeader = headerView != null;
        this.mHeaderView = headerView;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHasHeader) {
            // the header occupies position 0, so data positions are shifted by one
            if (getItemViewType(position) != TYPE_HEADER_VIEW) {
                // For example, with a header, adapter position 3 binds list index 2.
                onBindNormalViewHolder(holder, position - 1);
            }
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter with a header still shows one row.
        int count = (mListObjects != null) ? mListObjects.size() : 0;
        return isHasHeader ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHasHeader && position == 0 ? TYPE_HEADER_VIEW : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every header holder wraps the same View instance given to the constructor.
        return viewType == TYPE_HEADER_VIEW ? new ViewHeaderHolder(mHeaderView) : onCreateNormalViewHolder(parent, viewType);
    }

    public class ViewHeaderHolder extends RecyclerView.ViewHolder {

        public ViewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    public void setListObjects(ArrayList<T> listObjects, boolean isClean) {
        // A null list is ignored: the current list stays and no refresh happens.
        if (listObjects != null) {
            if (this.mListObjects != null && isClean && this.mListObjects != listObjects) {
                // With isClean set, the previous list object itself is emptied before it is
                // replaced, unless it is the list given back.
                mListObjects.clear();
                mListObjects = null;
            }
            this.mListObjects = listObjects;
            // Rebinds every row, the header included.
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getListObjects() {
        return this.mListObjects;
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }
}
