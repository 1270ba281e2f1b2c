package com.android.player.listener;

import android.view.View;

/**
 * VideoPagerLayoutManager 的翻页回调
 */
public interface PageChangeListener {

    /**
     * @param position 选中的位置
     * @param view     选中的 View
     * @param next     是否需要加载下一页
     */
    void onPageSelected(int position, View view, boolean next);

    /**
     * @param position 释放的位置
     * @param view     释放的 View
     * @param next     滑动方向，true 为向上/向左
     */
    void onPageRelease(int position, View view, boolean next);
}
