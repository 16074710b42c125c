// Stand-in for the XRecyclerView library's progress styles (com.jcodecraeer.xrecyclerview), which
// no reachable registry serves. Only the constant the app uses; written from the callers.
package com.jcodecraeer.xrecyclerview;

/**
 * 刷新进度的样式
 */
public class ProgressStyle {
    public static final int BallSpinFadeLoader = 1;
}
