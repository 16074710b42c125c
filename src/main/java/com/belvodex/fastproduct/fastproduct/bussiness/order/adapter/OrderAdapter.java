/*
 * Renders Order items into item_order rows through BaseAdapter. Each row nests a RecyclerView of
 * the order's products using OrderProductAdapter in list mode, takes its state label from STATES,
 * and formats the total with str_price. The numeric state string also picks the extra part: state
 * 3 shows a rating bar whose send button calls OrderPresenter.evaluateOrder, state 4 shows the
 * stored star count, and any other state shows neither.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.order.bean.Order;
import com.belvodex.fastproduct.fastproduct.bussiness.order.presenter.OrderPresenter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;
import com.belvodex.fastproduct.fastproduct.commons.customview.CustomRatingBar;
import com.belvodex.fastproduct.fastproduct.commons.customview.CustomRatingBarSmall;

import java.text.ParseException;
import java.util.List;

/**
 * 订单列表：订单号、状态、商品、金额；待评价订单可以选择星级评价，已完成订单显示星级
 */
public class OrderAdapter extends BaseAdapter<Order> {
    /**
     * Indexed by the numeric state string; for example, state "2" maps to index 2, 待收货. Index 0 is
     * an empty label.
     */
    private static final String[] STATES = {"", "待发货", "待收货", "待评价", "已完成"};//订单状态

    public OrderAdapter(Context mContext, List<Order> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final OrderViewHolder holderz = (OrderViewHolder) holder;
        final Order order = mList.get(position);
        holderz.tv_ordersn_orderitem.setText("订单号：" + order.getOrdersn());
        holderz.tv_state_orderitem.setText(STATES[Integer.parseInt(order.getState())]);
        // A new nested adapter is built on every bind so the inner list follows the order being
        // shown; true selects list mode, which hides the per-item subtotals.
        holderz.rv_product_orderitem.setAdapter(new OrderProductAdapter(mContext, order.getList(), position, order.getOrdersn(), true));
        String price = mContext.getResources().getString(R.string.str_price);
        // The total arrives as a string and is turned into a Float before formatting.
        holderz.tv_total_orderitem.setText("合计：" + String.format(price, Float.valueOf(order.getTotal())));
        // Both optional parts are hidden first because holders are reused. Without this, a row
        // reused from a state-3 or state-4 order would keep its rating views for an order in
        // another state.
        holderz.ll_evaluate_orderitem.setVisibility(View.GONE);
        holderz.crbs_star_orderitem.setVisibility(View.GONE);
        if ("3".equals(order.getState())) {
            //待评价：选择星级后发送
            holderz.ll_evaluate_orderitem.setVisibility(View.VISIBLE);
            // The selectable rating resets to five stars on every bind, so a choice made before
            // scrolling away is not kept.
            holderz.crb_evaluate_orderitem.setStartNum(5);
            holderz.tv_send_orderitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registers OrderPresenter with the adapter's context when none exists, which
                    // requires mContext to be a BaseActivity or the cast throws.
                    if (OrderPresenter.getInstance() == null) {
                        OrderPresenter.register((BaseActivity) mContext);
                    }
                    // Sends the order id with the star count currently chosen on this row's rating
                    // bar.
                    OrderPresenter.getInstance().evaluateOrder(order.getOrderId(), holderz.crb_evaluate_orderitem.getStartNum());
                }
            });
        } else if ("4".equals(order.getState())) {
            //已完成：显示评价的星级
            holderz.crbs_star_orderitem.setVisibility(View.VISIBLE);
            holderz.crbs_star_orderitem.setStartNum(order.getStar());
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(mLayoutInflater.inflate(R.layout.item_order, parent, false));
    }

    public class OrderViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_ordersn_orderitem;
        private TextView tv_state_orderitem;
        private RecyclerView rv_product_orderitem;
        private TextView tv_total_orderitem;
        private LinearLayout ll_evaluate_orderitem;
        private CustomRatingBar crb_evaluate_orderitem;
        private TextView tv_send_orderitem;
        private CustomRatingBarSmall crbs_star_orderitem;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.tv_ordersn_orderitem = (TextView) itemView.findViewById(R.id.tv_ordersn_orderitem);
            this.tv_state_orderitem = (TextView) itemView.findViewById(R.id.tv_state_orderitem);
            this.rv_product_orderitem = (RecyclerView) itemView.findViewById(R.id.rv_product_orderitem);
            // Each holder gets its own layout manager, because a RecyclerView needs one before it
            // can lay out the nested product list.
            this.rv_product_orderitem.setLayoutManager(new LinearLayoutManager(mContext));
            this.tv_total_orderitem = (TextView) itemView.findViewById(R.id.tv_total_orderitem);
            this.ll_evaluate_orderitem = (LinearLayout) itemView.findViewById(R.id.ll_evaluate_orderitem);
            this.crb_evaluate_orderitem = (CustomRatingBar) itemView.findViewById(R.id.crb_evaluate_orderitem);
            this.tv_send_orderitem = (TextView) itemView.findViewById(R.id.tv_send_orderitem);
            this.crbs_star_orderitem = (CustomRatingBarSmall) itemView.findViewById(R.id.crbs_star_orderitem);
        }
    }
}
