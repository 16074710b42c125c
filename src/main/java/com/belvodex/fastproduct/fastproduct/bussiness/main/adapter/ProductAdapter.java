/*
 * Binds Product items to item_product rows for a RecyclerView through BaseAdapter.
 * createRecyclerViewHolder inflates a row and caches its three views in ProductViewHolder, and
 * showViewHolder fills them from mList and sets a click that opens OrderActivity. The image URL is
 * the host constant joined to the product's relative image path. The click always asks for a
 * quantity of one.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.login.bean.Product;
import com.belvodex.fastproduct.fastproduct.bussiness.order.ui.OrderActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;

import java.text.ParseException;
import java.util.List;

/**
 * 商品列表：图片、名称、价格；点击商品进入订单确认，购买一件
 */
public class ProductAdapter extends BaseAdapter<Product> {

    public ProductAdapter(Context mContext, List<Product> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns ProductViewHolder.
        ProductViewHolder holderz = (ProductViewHolder) holder;
        final Product product = mList.get(position);
        holderz.tv_name_productitem.setText(product.getName());
        // str_price is a format string and the price goes in through String.format, so the
        // resource's placeholder must match the type getPrice returns.
        String price = mContext.getResources().getString(R.string.str_price);
        holderz.tv_price_productitem.setText(String.format(price, product.getPrice()));
        //商品图片
        Glide.with(mContext).load(ConstantUrl.host + product.getImg())
                .placeholder(R.color.color_gray_light)
                .error(R.color.color_gray_light)
                .into(holderz.iv_picture_productitem);
        //购买一件该商品
        holderz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderActivity reads these extras: ordercommitpage as the int 1, the product id,
                // and productnum and producttype as the strings "1". Because the last two are
                // strings, not ints, the receiver must read them as strings.
                Intent it = new Intent(mContext, OrderActivity.class);
                it.putExtra("ordercommitpage", 1);
                it.putExtra("productid", product.getId());
                it.putExtra("productnum", "1");
                it.putExtra("producttype", "1");
                mContext.startActivity(it);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the row to the parent itself.
        return new ProductViewHolder(mLayoutInflater.inflate(R.layout.item_product, parent, false));
    }

    public class ProductViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_picture_productitem;
        private TextView tv_name_productitem;
        private TextView tv_price_productitem;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.iv_picture_productitem = (ImageView) itemView.findViewById(R.id.iv_picture_productitem);
            this.tv_name_productitem = (TextView) itemView.findViewById(R.id.tv_name_productitem);
            this.tv_price_productitem = (TextView) itemView.findViewById(R.id.tv_price_productitem);
        }
    }
}
