/*
 * Shows a list of strings with one row ticked and coloured: the one at currentPosition. The
 * adapter never moves the selection itself. A row click only passes its position to the item click
 * listener, so the host must set currentPosition and refresh the list.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.login.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter2;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 单选列表（店铺面积），当前选中项打勾
 */
public class ChooseAdapter extends BaseAdapter2<String> {
    public int currentPosition = -1;//当前选中项，-1为未选

    public ChooseAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ChooseViewHolder viewHolder = (ChooseViewHolder) holder;
        viewHolder.tv_name_choose.setText(mList.get(position));
        // With currentPosition at -1 no row matches, so every tick is hidden and all text is
        // black.
        boolean current = position == currentPosition;
        viewHolder.iv_check_choose.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tv_name_choose.setTextColor(mContext.getResources().getColor(current ? R.color.colorPrimary : R.color.color_black));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnItemClickListener must be set before any row is clicked.
                mOnItemClickListener.click(position);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new ChooseViewHolder(mLayoutInflater.inflate(R.layout.item_choose, parent, false));
    }

    /**
     * Holds the name and tick views, found once per inflated row.
     */
    class ChooseViewHolder extends BaseRecyclerViewHolder {
        TextView tv_name_choose;
        ImageView iv_check_choose;

        ChooseViewHolder(View itemView) {
            super(itemView);
            tv_name_choose = (TextView) itemView.findViewById(R.id.tv_name_choose);
            iv_check_choose = (ImageView) itemView.findViewById(R.id.iv_check_choose);
        }
    }
}
