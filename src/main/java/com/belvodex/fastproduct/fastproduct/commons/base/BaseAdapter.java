/*
 * Gives list adapters a click callback that receives the position plus any number of string values
 * chosen by the subclass.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter<T> extends BaseListAdapter<T, BaseAdapter.OnItemClickListener> {

    public BaseAdapter(Context mContext, List<T> mList) {
        super(mContext, mList);
    }

    public interface OnItemClickListener {
        /**
         * The values are varargs, so a subclass may pass none, one or several strings with the
         * position.
         */
        void click(int position, String... values);
    }
}
