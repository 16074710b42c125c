/*
 * A five-star rating picker built from an inflated layout of five image views. Tapping star N,
 * while clicking is enabled, calls the matching star method. That method paints stars 1 to N with
 * the red drawable and the rest with the white one, then records N in startNum. setStartNum shows
 * a stored rating through the same methods, and getStartNum reads the chosen value back. setClick
 * gates only the taps, so a bar with clicking disabled can still be set from code.
 */
package com.belvodex.fastproduct.fastproduct.commons.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.fastproduct.fastproduct.R;

/**
 * Description:订单评价选择星级（自定义）
 */
public class CustomRatingBar extends RelativeLayout {

    /**
     * The five star images, in display order, looked up in the constructor; each id must exist in
     * the inflated layout, or setting its listener throws a NullPointerException.
     */
    private ImageView iv_01_customratingbar, iv_02_customratingbar;
    private ImageView iv_03_customratingbar, iv_04_customratingbar, iv_05_customratingbar;
    /**
     * Selected rating, from 1 to 5 once any star method has run; it reports 1 before then,
     * whatever the images happen to show.
     */
    private int startNum=1;
    /**
     * Taps take effect only while this equals exactly 1; any other value, such as 0, makes all
     * five listeners ignore clicks.
     */
    private int isClick=1;//是否可点击

    public CustomRatingBar(Context context) {
        this(context,null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Both shorter constructors chain here, so inflation and listener setup happen once per
     * instance, whether the view is created in code or from XML.
     */
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the star images become children of this RelativeLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.customview_ratingbar,this,true);
        iv_01_customratingbar= (ImageView) findViewById(R.id.iv_01_customratingbar);
        iv_02_customratingbar= (ImageView) findViewById(R.id.iv_02_customratingbar);
        iv_03_customratingbar= (ImageView) findViewById(R.id.iv_03_customratingbar);
        iv_04_customratingbar= (ImageView) findViewById(R.id.iv_04_customratingbar);
        iv_05_customratingbar= (ImageView) findViewById(R.id.iv_05_customratingbar);

        // Each listener maps its star position to the method of the same count; for example,
        // tapping the third star while isClick is 1 calls threeStart and leaves startNum at 3.
        iv_01_customratingbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick==1) {
                    oneStart();
                }
            }
        });
        iv_02_customratingbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick == 1) {
                    twoStart();
                }
            }
        });
        iv_03_customratingbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick==1) {
                    threeStart();
                }
            }
        });
        iv_04_customratingbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick==1) {
                    fourStart();
                }
            }
        });
        iv_05_customratingbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick==1) {
                    fiveStart();
                }
            }
        });

    }

    public int getStartNum() {
        return startNum;
    }

    /**
     * Pass 1 to allow taps and anything else to block them; this does not repaint the stars
     * already shown or change startNum.
     */
    public void setClick(int click) {
        isClick = click;
    }

    /**
     * 一个星星
     */
    public void oneStart() {
        // All five backgrounds are written every time, not only the changed ones, so the result is
        // right whatever state came before; going from five stars to one turns stars 2 to 5 white.
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum = 1;
    }

    /**
     * 两个星星
     */
    public void twoStart() {
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum = 2;
    }

    /**
     * 三个星星
     */
    public void threeStart() {
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum = 3;
    }

    /**
     * 四个星星
     */
    public void fourStart() {
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum = 4;
    }


    /**
     * 五个星星
     */
    public void fiveStart() {
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        startNum = 5;
    }


    /**
     * 根据获得的星星个数，更改星星背景
     * @param startcount
     */
    public void setStartNum(int startcount) {
         // Values outside 1 to 5, including 0 and negatives, match no case, so neither the images
         // nor startNum change; setStartNum(7) after fourStart still reports 4.
         switch (startcount) {
             case 1:
                 oneStart();
                 break;
             case 2:
                 twoStart();
                 break;
             case 3:
                 threeStart();
                 break;
             case 4:
                 fourStart();
                 break;
             case 5:
                 fiveStart();
                 break;
         }
    }

}
