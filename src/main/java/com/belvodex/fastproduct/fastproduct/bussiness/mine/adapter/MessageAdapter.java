/*
 * Binds Messagez entries to item_message rows through BaseAdapter. Each row shows the title and
 * the time string as received, and a tap opens MessageDetialActivity with the message id under the
 * extra key messageid. MinePresenter.getInfoList builds a new instance of this adapter each time a
 * page of messages arrives.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.Messagez;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.MessageDetialActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseAdapter<Messagez> {

    public MessageAdapter(Context mContext, List<Messagez> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns MessageViewHolder.
        MessageViewHolder holderz = (MessageViewHolder) holder;
        final Messagez message = mList.get(position);
        holderz.tv_title_messageitem.setText(message.getTitle());
        // The time is shown as received; nothing here parses or formats it.
        holderz.tv_time_messageitem.setText(message.getTime());
        //打开消息详情
        holderz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, MessageDetialActivity.class);
                // The detail screen finds the message by this extra, so the key must match the one
                // it reads.
                it.putExtra("messageid", message.getId());
                mContext.startActivity(it);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the inflated row itself.
        return new MessageViewHolder(mLayoutInflater.inflate(R.layout.item_message, parent, false));
    }

    public class MessageViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_messageitem, tv_time_messageitem;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.tv_title_messageitem = (TextView) itemView.findViewById(R.id.tv_title_messageitem);
            this.tv_time_messageitem = (TextView) itemView.findViewById(R.id.tv_time_messageitem);
        }
    }
}
