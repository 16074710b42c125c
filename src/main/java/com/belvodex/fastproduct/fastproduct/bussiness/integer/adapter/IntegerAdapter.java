/*
 * Binds each points record in the list to one row of the item_integer layout.
 * createRecyclerViewHolder inflates a row, and IntegerViewHolder looks up its four text views
 * once. showViewHolder then fills those cached views from the record at the given position. The
 * record list is the one handed to the base class, read here as mList.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.integer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.integer.bean.Integerz;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class IntegerAdapter extends BaseAdapter<Integerz> {

    public IntegerAdapter(Context mContext, List<Integerz> mList) {
        super(mContext, mList);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder below only ever builds IntegerViewHolder
        // instances.
        IntegerViewHolder holderz= (IntegerViewHolder) holder;
        holderz.tv_resition_integeritem.setText(mList.get(position).getJf_from());
        holderz.tv_time_integeritem.setText(mList.get(position).getTime());
         holderz. tv_ordernum_integeritem.setText(mList.get(position).getContent());
        String integer= mContext.getResources().getString(R.string.str_integer);
        // The amount is passed to the str_integer format string as a Float, so the format must
        // accept a floating-point argument.
        String integerz = String.format(integer, Float.valueOf(mList.get(position).getIntegral()));
        holderz.tv_integer_integeritem.setText(integerz);
    }
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        return new IntegerViewHolder(mLayoutInflater.inflate( R.layout.item_integer, parent, false));
    }
    public class IntegerViewHolder extends BaseRecyclerViewHolder{
        private TextView tv_resition_integeritem;
        private TextView tv_ordernum_integeritem;
        private TextView tv_integer_integeritem;
        private TextView tv_time_integeritem;
        /**
         * Each view is looked up once per inflated row and then reused every time the row is
         * rebound.
         */
        public IntegerViewHolder(View itemView) {
            super(itemView);
            this.tv_resition_integeritem = (TextView) itemView.findViewById(R.id.tv_resition_integeritem);
            this.tv_ordernum_integeritem = (TextView) itemView.findViewById(R.id.tv_ordernum_integeritem);
            this.tv_integer_integeritem = (TextView) itemView.findViewById(R.id.tv_integer_integeritem);
            this.tv_time_integeritem = (TextView) itemView.findViewById(R.id.tv_time_integeritem);
        }
    }

}
