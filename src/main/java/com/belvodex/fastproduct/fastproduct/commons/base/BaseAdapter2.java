/*
 * Gives list adapters a click callback that carries only the item position.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.content.Context;

import java.util.List;

/**
 * 列表适配器基类（点击只回传位置）
 */
public abstract class BaseAdapter2<T> extends BaseListAdapter<T, BaseAdapter2.OnItemClickListener> {

    public BaseAdapter2(Context mContext, List<T> mList) {
        super(mContext, mList);
    }

    public interface OnItemClickListener {
        void click(int position);
    }
}
