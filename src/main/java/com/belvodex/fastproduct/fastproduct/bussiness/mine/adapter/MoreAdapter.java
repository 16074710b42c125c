/*
 * Binds Article entries to item_more rows through BaseAdapter. Each row shows only the title, and
 * a tap opens ArticleDetialActivity with the article id under the extra key articleid.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.bean.Article;
import com.belvodex.fastproduct.fastproduct.bussiness.mine.ui.ArticleDetialActivity;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseAdapter;
import com.belvodex.fastproduct.fastproduct.commons.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 更多弹窗里的文章列表
 */
public class MoreAdapter extends BaseAdapter<Article> {

    public MoreAdapter(Context mContext, List<Article> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        MoreViewHolder holderz = (MoreViewHolder) holder;
        final Article article = mList.get(position);
        // The listener is set again on every bind and captures this position's article, so a
        // reused holder opens the item it now shows.
        holderz.tv_title_moreitem.setText(article.getTitle());
        //打开文章详情
        holderz.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ArticleDetialActivity.class);
                // The key must match the one ArticleDetialActivity reads.
                it.putExtra("articleid", article.getId());
                mContext.startActivity(it);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new MoreViewHolder(mLayoutInflater.inflate(R.layout.item_more, parent, false));
    }

    public class MoreViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_moreitem;

        public MoreViewHolder(View itemView) {
            super(itemView);
            this.tv_title_moreitem = (TextView) itemView.findViewById(R.id.tv_title_moreitem);
        }
    }
}
