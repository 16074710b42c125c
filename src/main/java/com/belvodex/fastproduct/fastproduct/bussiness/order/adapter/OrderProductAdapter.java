/*
 * Renders OrderProduct lines into item_orderproduct rows in one of two modes fixed at
 * construction. In list mode the subtotal view is hidden. Otherwise each row multiplies price by
 * quantity and shows the result as a subtotal. Price and quantity arrive as strings and go through
 * Float.valueOf, and every amount uses the str_price format resource.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.OrderProduct;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 订单商品列表：订单确认页面和订单列表的每个订单共用
 */
public class OrderProductAdapter extends BaseAdapter<OrderProduct> {
    private boolean isOrderList;//true：订单列表中；false：订单确认页面，显示每件商品的小计

    public OrderProductAdapter(Context mContext, List<OrderProduct> mList, int orderPosition, String ordersn, boolean isOrderList) {
        super(mContext, mList);
        this.isOrderList = isOrderList;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        OrderProductViewHolder holderz = (OrderProductViewHolder) holder;
        OrderProduct product = mList.get(position);
        String price = mContext.getResources().getString(R.string.str_price);
        holderz.tv_name_orderproductitem.setText(product.getName());
        // The price is parsed from its string form so the format receives a float.
        holderz.tv_price_orderproductitem.setText(String.format(price, Float.valueOf(product.getPrice())));
        // The quantity gets an x prefix, so a num of "2" shows as x2.
        holderz.tv_num_orderproductitem.setText("x" + product.getNum());
        if (isOrderList) {
            holderz.tv_subtotal_orderproductitem.setVisibility(View.GONE);
        } else {
            //小计
            float subtotal = Float.valueOf(product.getPrice()) * Float.valueOf(product.getNum());
            // Example: price "12.5" and num "2" give 12.5 * 2 = 25.0, shown after 小计： in the
            // str_price format.
            holderz.tv_subtotal_orderproductitem.setVisibility(View.VISIBLE);
            holderz.tv_subtotal_orderproductitem.setText("小计：" + String.format(price, subtotal));
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the inflated row itself.
        return new OrderProductViewHolder(mLayoutInflater.inflate(R.layout.item_orderproduct, parent, false));
    }

    public class OrderProductViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_name_orderproductitem;
        private TextView tv_price_orderproductitem;
        private TextView tv_num_orderproductitem;
        private TextView tv_subtotal_orderproductitem;

        public OrderProductViewHolder(View itemView) {
            super(itemView);
            this.tv_name_orderproductitem = (TextView) itemView.findViewById(R.id.tv_name_orderproductitem);
            this.tv_price_orderproductitem = (TextView) itemView.findViewById(R.id.tv_price_orderproductitem);
            this.tv_num_orderproductitem = (TextView) itemView.findViewById(R.id.tv_num_orderproductitem);
            this.tv_subtotal_orderproductitem = (TextView) itemView.findViewById(R.id.tv_subtotal_orderproductitem);
        }
    }
}
