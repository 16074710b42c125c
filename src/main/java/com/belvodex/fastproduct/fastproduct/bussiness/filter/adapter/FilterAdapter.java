/*
 * Binds a list of FilterBean rows, each showing a name, and tracks one selected row whose check
 * icon is drawn. Tapping a row makes it the selection, redraws the list and passes the row's
 * position, id and name to the item click listener inherited from BaseAdapter.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.filter.bean.FilterBean;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class FilterAdapter extends BaseAdapter<FilterBean> {
    /**
     * Index of the selected row. -1 matches no position, so a new adapter starts with no check
     * shown.
     */
    private int currentPosition = -1;

    public FilterAdapter(Context mContext, List<FilterBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final FilterViewHolder holderz = (FilterViewHolder) holder;
        holderz.tv_title_filteritem.setText(mList.get(position).getName());
        //只有选中的一行显示对勾
        holderz.iv_check_filteritem.setBackgroundResource(position == currentPosition ? R.drawable.icon_check_diplay : 0);
        holderz.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per bind. Rebinding every row below clears the check on the
                // previously selected row, since only the new index equals currentPosition.
                currentPosition = position;
                FilterAdapter.this.notifyDataSetChanged();
                // The listener receives the id as str[0] and the name as str[1], and
                // FilterActivity reads them in that order.
                mOnItemClickListener.click(position, mList.get(position).getId(), mList.get(position).getName());
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(mLayoutInflater.inflate(R.layout.item_filter, parent, false));
    }

    public class FilterViewHolder extends BaseRecyclerViewHolder {

        private  TextView tv_title_filteritem;
        private  ImageView iv_check_filteritem;
        private final RelativeLayout rl_root;

        public FilterViewHolder(View itemView) {
            super(itemView);
            tv_title_filteritem = (TextView) itemView.findViewById(R.id.tv_title_filteritem);
            iv_check_filteritem = (ImageView) itemView.findViewById(R.id.iv_check_filteritem);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }
}
