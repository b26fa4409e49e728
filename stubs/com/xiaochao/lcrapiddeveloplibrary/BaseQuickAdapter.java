// Stand-in for the LCRapidDevelop adapter module (private library, not served): one-layout RecyclerView
// adapter over a list, with row click and long-click listeners.
package com.xiaochao.lcrapiddeveloplibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    /** The RecyclerView's context (the activity); set when the first row is created. */
    protected Context mContext;
    /** The caller's list itself, not a copy. */
    protected List<T> mData;
    private final int layoutResId;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    /** Row listeners are set before convert(), so a row's own listener set in convert() wins. */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition()));
        }
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** This stand-in has no load-more footer, so there is nothing to switch on. */
    public void openLoadMore(boolean enable) {
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
