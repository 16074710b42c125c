/*
 * A display-only five-star rating, built the same way as the tappable bar but from its own smaller
 * layout, with no click listeners and no click flag. Callers show a rating through setStartNum or
 * a star method directly. That method paints stars 1 to N red and the rest white and records N,
 * and getStartNum returns the last value recorded.
 */
package com.belvodex.fastproduct.fastproduct.commons.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.fastproduct.fastproduct.R;

public class CustomRatingBarSmall extends RelativeLayout {

    private ImageView iv_01_customratingbar,iv_02_customratingbar;
    private ImageView iv_03_customratingbar,iv_04_customratingbar,iv_05_customratingbar;
    /**
     * Reports 1 until a star method runs, regardless of how the layout draws the images at first.
     */
    private int startNum=1;

    public CustomRatingBarSmall(Context context) {
        this(context,null);
    }

    public CustomRatingBarSmall(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomRatingBarSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the five ids below resolve among this view's
        // children; the id names match the larger bar's, but they are found in the small layout.
        LayoutInflater.from(context).inflate(R.layout.customview_ratingbarsmall,this,true);
        iv_01_customratingbar= (ImageView) findViewById(R.id.iv_01_customratingbar);
        iv_02_customratingbar= (ImageView) findViewById(R.id.iv_02_customratingbar);
        iv_03_customratingbar= (ImageView) findViewById(R.id.iv_03_customratingbar);
        iv_04_customratingbar= (ImageView) findViewById(R.id.iv_04_customratingbar);
        iv_05_customratingbar= (ImageView) findViewById(R.id.iv_05_customratingbar);

    }

    /**
     * Returns the count stored by the last star method; nothing is read back from the images.
     */
    public int getStartNum() {
        return startNum;
    }
    /**
     * 一个星星
     */
    public void oneStart(){
        // Every star method writes all five backgrounds, so calls in any order give a consistent
        // picture; fiveStart followed by twoStart leaves exactly the first two red.
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum=1;
    }

    /**
     * 两个星星
     */
    public void twoStart(){
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum=2;
    }

    /**
     * 三个星星
     */
    public void threeStart(){
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum=3;
    }

    /**
     * 四个星星
     */
    public void fourStart(){
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_whitestart_720);
        startNum=4;
    }


    /**
     * 五个星星
     */
    public void fiveStart(){
        iv_01_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_02_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_03_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_04_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        iv_05_customratingbar.setBackgroundResource(R.drawable.icon_redstart_720);
        startNum=5;
    }

    /**
     * 根据获得的星星个数，更改星星背景
     * @param startcount
     */
    public void setStartNum(int startcount) {
         // Only 1 through 5 are handled; any other count leaves both the images and startNum as
         // they were, so setStartNum(0) after threeStart still reports 3.
         switch (startcount){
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
