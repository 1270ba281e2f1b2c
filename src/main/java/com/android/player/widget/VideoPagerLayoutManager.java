/*
 * Turns a linear RecyclerView layout into a one-page-at-a-time pager and reports page selection
 * and release to a PageChangeListener. Attaching to a list hooks up a PagerSnapHelper and
 * registers this manager for child attach and detach events. The first child attached after
 * construction or onReset is reported as selected. Later selections are reported when scrolling
 * goes idle and the snapped view differs from currentPosition. Each scroll call stores its
 * requested delta, so a detached page's release carries the scroll direction.
 */
package com.android.player.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.player.listener.PageChangeListener;

/**
 * 视频翻页布局管理器，可通过 PagerSnapHelper 开启分页滚动<br>
 * 内部监听子 View 的 onChildViewAttachedToWindow，从而实现翻页回调<br>
 *
 *  对于分页的处理使用的是RecyclerView.OnChildAttachStateChangeListener，
 *  即：通过View依附到RecyclerView和解除回调来判断页面进入和退出，同时监听RecyclerView的滚动，
 *  从而知道页面上下滑动的偏移量来区分翻页方向
 *
 **/
public class VideoPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    public PagerSnapHelper snapHelper = new PagerSnapHelper();
    public PageChangeListener pageChangeListener;
    public int currentPosition;
    /**
     * Latches after the first child attach, so only that first attach reports a selection until
     * onReset clears it.
     */
    public boolean pageSelectedNotified;
    /**
     * Last requested scroll offset, horizontal or vertical; a value of zero or more is passed to
     * onPageRelease as true.
     */
    public int lastScrollDelta;

    public VideoPagerLayoutManager(Context context) {
        this(context, OrientationHelper.VERTICAL, false);
    }

    public VideoPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(view);
        }
        // Removed first, so a list attached again does not hold the listener twice.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * 当子 View 依附到窗口时的回调
     *
     * @param view 子 View
     */
    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (!pageSelectedNotified) {
            pageSelectedNotified = true;
            int pos = getPosition(view);
            currentPosition = pos;
            if (pageChangeListener != null) {
                // The last argument is true only for the second-to-last item; for example, with 10
                // items it is true at position 8.
                pageChangeListener.onPageSelected(pos, view, pos == getItemCount() - 2);
            }
        }
    }

    /**
     * 当子 View 脱离窗口时的回调
     *
     * @param view 子 View
     */
    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (pageChangeListener != null) {
            // The sign of the most recent scroll delta tells the listener which way the list was
            // moving when this page left.
            pageChangeListener.onPageRelease(getPosition(view), view, lastScrollDelta >= 0);
        }
    }

    /**
     * 重置页面选中状态
     */
    public void onReset() {
        //重置状态信息
        pageSelectedNotified = false;
        // A later child attach will report a selection again, because the latch is cleared.
        currentPosition = 0;
        lastScrollDelta = 0;
    }

    /**
     * 在滑动停止时，查找出目标位置的 View，并回调接口通知View被选中<br>
     *
     * @param state 滚动状态
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //SCROLL_STATE_IDLE时，说明页面已经选定好了
            View targetView = snapHelper.findSnapView(this);
            if (targetView != null && pageChangeListener != null) {
                final int targetPos = getPosition(targetView);

                // Comparing against currentPosition stops an idle state on the same page from
                // reporting it twice, including the page the first attach already reported.
                if (currentPosition != targetPos) {
                    currentPosition = targetPos;
                    pageChangeListener.onPageSelected(targetPos, targetView, targetPos == getItemCount() - 2);
                }

            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 监听水平偏移量
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 监听垂直偏移量
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

}
