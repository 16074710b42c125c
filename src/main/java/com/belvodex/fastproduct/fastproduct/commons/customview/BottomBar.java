/*
 * Bottom navigation of five text buttons whose index matches the ViewPager page index: a click
 * moves the pager and recolors the buttons, while the showX methods let outside code recolor them
 * without moving the pager. A separate badge shows the cart count.
 */
package com.belvodex.fastproduct.fastproduct.commons.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fastproduct.fastproduct.R;

/**
 * 底部栏：五个按钮，和ViewPager联动，精选按钮上显示购物车数量
 */
public class BottomBar extends LinearLayout {
    private TextView[] buttons;//五个按钮
    private TextView tv_shoppingnum_bottombar;//购物车数量

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.customview_bottombar, this, true);
        // The order here fixes each button's index and so the pager page it opens: button 0 opens
        // page 0, and so on.
        buttons = new TextView[]{
                (TextView) findViewById(R.id.tv_first_bottombar),
                (TextView) findViewById(R.id.tv_second_bottombar),
                (TextView) findViewById(R.id.tv_third_bottombar),
                (TextView) findViewById(R.id.tv_fourth_bottombar),
                (TextView) findViewById(R.id.tv_fifth_bottombar)};
        tv_shoppingnum_bottombar = (TextView) findViewById(R.id.tv_shoppingnum_bottombar);
    }

    //初始选中的按钮
    public void setFirstButton(int index) {
        // Only recolors; the pager is not moved, so callers set its page themselves.
        show(index);
    }

    //点击按钮切换页面
    public void setViewPager(final ViewPager viewPager) {
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each listener keeps its own index instead of sharing
            // the loop variable.
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager moves first, then the buttons are recolored to match.
                    viewPager.setCurrentItem(index);
                    show(index);
                }
            });
        }
    }

    public void showFirst() {
        show(0);
    }

    public void showSecond() {
        show(1);
    }

    public void showThird() {
        show(2);
    }

    public void showFourth() {
        show(3);
    }

    public void showFifth() {
        show(4);
    }

    //购物车数量，小于等于0时隐藏
    public void setShoppingNum(int num) {
        // Example: 3 shows "3"; 0 or any negative number hides the badge with GONE, so it takes no
        // space.
        if (num > 0) {
            tv_shoppingnum_bottombar.setText(String.valueOf(num));
            tv_shoppingnum_bottombar.setVisibility(View.VISIBLE);
        } else {
            tv_shoppingnum_bottombar.setVisibility(View.GONE);
        }
    }

    //选中的按钮用主题色，其余灰色
    private void show(int index) {
        for (int i = 0; i < buttons.length; i++) {
            // An index outside 0..4 matches no button, so all five turn gray.
            int color = i == index ? R.color.colorPrimary : R.color.color_gray;
            buttons[i].setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }
}
