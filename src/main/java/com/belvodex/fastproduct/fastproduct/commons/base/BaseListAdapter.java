/*
 * Carries the shared adapter work: it stores the context, the data list and the listener, counts
 * items and routes binding to showViewHolder. Subclasses supply view creation and binding, and L
 * fixes the click-callback shape.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belvodex.fastproduct.fastproduct.commons.utils.DebugLog;

import java.text.ParseException;
import java.util.List;

/**
 * BaseAdapter与BaseAdapter2共用的列表适配器，L为点击回调的类型
 */
public abstract class BaseListAdapter<T, L> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mList;//数据
    protected LayoutInflater mLayoutInflater;
    protected L mOnItemClickListener;//点击回调

    public BaseListAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        // The caller's list object is kept, not copied, so callers that change it and call
        // notifyDataSetChanged update the view.
        this.mList = mList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // A ParseException while binding is logged instead of crashing, and the row is left as far
        // as binding got.
        try {
            showViewHolder(holder, position);
        } catch (ParseException e) {
            DebugLog.i("BaseListAdapter", "--" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built before data arrives shows no rows.
        return mList == null ? 0 : mList.size();
    }

    //绑定数据
    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException;

    //创建ViewHolder
    protected abstract BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType);

    /**
     * Stays null until set, so subclasses reading it must allow for no listener.
     */
    public void setOnItemClickListener(L mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
