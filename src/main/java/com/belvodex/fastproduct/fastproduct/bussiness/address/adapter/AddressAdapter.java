/*
 * Binds each delivery address to a row showing receiver, phone, the joined full address and a
 * default marker, and wires three clicks per row. Edit opens the edit screen with the address id.
 * Delete goes through the shared AddressPresenter and, once the server confirms, hands the row
 * position to the item click listener. A row click, only when addresspage is 1, posts the chosen
 * address on EventBus and closes the hosting activity.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.address.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.address.bean.Address;
import com.belvodex.fastproduct.fastproduct.bussiness.address.presenter.AddressPresenter;
import com.belvodex.fastproduct.fastproduct.bussiness.address.ui.AddressEditActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;
import com.belvodex.fastproduct.fastproduct.commons.bean.EventBusBundle;

import java.text.ParseException;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 地址列表：收货人、手机号、地址、默认标记，编辑与删除
 */
public class AddressAdapter extends BaseAdapter<Address> {
    /**
     * Any value other than 1 leaves the row click doing nothing.
     */
    private int addresspage;//1--从确认订单页进入，点击选择地址

    public AddressAdapter(Context mContext, List<Address> mList, int addresspage) {
        super(mContext, mList);
        this.addresspage = addresspage;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        AddressViewHolder holderz = (AddressViewHolder) holder;
        final Address address = mList.get(position);
        // The parts are joined with no separator, e.g. province A, city B, district C and street D
        // give ABCD; the same text feeds both the row and the selection result.
        final String detial = address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress();
        holderz.tv_receiver_addressitem.setText(address.getTruename());
        holderz.tv_phone_addressitem.setText(address.getTelphone());
        holderz.tv_address_addressitem.setText(detial);
        // Only the exact string 1 shows the marker; INVISIBLE rather than GONE keeps its space in
        // the layout.
        holderz.tv_default_addressitem.setVisibility("1".equals(address.getIsDefault()) ? View.VISIBLE : View.INVISIBLE);

        //编辑地址
        holderz.tv_edit_addressitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, AddressEditActivity.class);
                it.putExtra("addresssign", 1);//表示修改地址
                it.putExtra("idaddress", address.getAddrId());
                mContext.startActivity(it);
            }
        });

        //删除地址，成功后通知列表刷新
        holderz.tv_delete_addressitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is a static singleton that may not be registered yet; registering
                // here requires the adapter's context to be a BaseActivity.
                if (AddressPresenter.getInstance() == null) {
                    AddressPresenter.register((BaseActivity) mContext);
                }
                AddressPresenter.getInstance().deleteAddress(address.getAddrId(), new AddressPresenter.IDeleteAddress() {
                    @Override
                    public void deleteAddress() {
                        // Runs only after a successful delete. The position is the one captured
                        // when this row was bound, and mOnItemClickListener must already be set by
                        // the host.
                        mOnItemClickListener.click(position);
                    }
                });
            }
        });

        //从确认订单页进入时，点击选择地址并返回
        holderz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addresspage == 1) {
                    // The bundle holds the id plus three display strings already prefixed with
                    // their labels, so a receiver can show them as they are.
                    Bundle b = new Bundle();
                    b.putString("idaddress", address.getAddrId());
                    b.putString("receiveaddress", "收  货  人：" + address.getTruename());
                    b.putString("detialaddress", "收货地址：" + detial);
                    b.putString("phoneaddress", "手  机  号：" + address.getTelphone());
                    EventBusBundle bundle = new EventBusBundle("notifyaddresschange", "");
                    bundle.setBundle(b);
                    // Subscribers on the default EventBus get the event before this screen closes;
                    // the context must be an Activity for the finish call.
                    EventBus.getDefault().post(bundle);
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new AddressViewHolder(mLayoutInflater.inflate(R.layout.item_address, parent, false));
    }

    /**
     * Looks up the six views once per inflated row, so binding only sets their contents.
     */
    public class AddressViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_receiver_addressitem;
        private TextView tv_phone_addressitem;
        private TextView tv_address_addressitem;
        private TextView tv_default_addressitem;
        private TextView tv_edit_addressitem;
        private TextView tv_delete_addressitem;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.tv_receiver_addressitem = (TextView) itemView.findViewById(R.id.tv_receiver_addressitem);
            this.tv_phone_addressitem = (TextView) itemView.findViewById(R.id.tv_phone_addressitem);
            this.tv_address_addressitem = (TextView) itemView.findViewById(R.id.tv_address_addressitem);
            this.tv_default_addressitem = (TextView) itemView.findViewById(R.id.tv_default_addressitem);
            this.tv_edit_addressitem = (TextView) itemView.findViewById(R.id.tv_edit_addressitem);
            this.tv_delete_addressitem = (TextView) itemView.findViewById(R.id.tv_delete_addressitem);
        }
    }
}
