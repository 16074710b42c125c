/*
 * Thin ViewHolder base that only passes the item view up, giving adapters one common holder type.
 */
package com.belvodex.fastproduct.fastproduct.commons.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的ViewHolder基类
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
