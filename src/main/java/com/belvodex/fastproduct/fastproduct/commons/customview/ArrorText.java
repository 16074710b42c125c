/*
 * Compound row view that inflates its own layout, shows a title read from XML, and can later swap
 * that title for a picked value in the primary color.
 */
package com.belvodex.fastproduct.fastproduct.commons.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;

/**
 * 带右箭头的标题行，标题由布局中的arrorTitle属性给出
 */
public class ArrorText extends RelativeLayout {
    private TextView tv_title_arrortext;//标题

    public ArrorText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this RelativeLayout, which is why
        // findViewById on the next line finds the title.
        LayoutInflater.from(context).inflate(R.layout.customview_arrortext, this, true);
        tv_title_arrortext = (TextView) findViewById(R.id.tv_title_arrortext);
        //读取标题
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArrorText);
        // A missing arrorTitle attribute gives null, which shows an empty title.
        tv_title_arrortext.setText(a.getString(R.styleable.ArrorText_arrorTitle));
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    //标题换成选中的内容（主题色）
    public void setGreenTitle(String title) {
        tv_title_arrortext.setText(title);
        tv_title_arrortext.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}
