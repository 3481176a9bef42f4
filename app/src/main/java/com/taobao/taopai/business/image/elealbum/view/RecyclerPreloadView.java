/*
 * A RecyclerView subclass that asks a registered listener to load more items when a grid is
 * scrolled near its last rows. onScrolled does the check, but only when a listener is set and
 * load-more is enabled. It turns the GridLayoutManager's span count and last visible item into row
 * numbers and compares them with reachBottomRow. isInTheBottom keeps a continuing downward scroll
 * from firing the listener again. onScrollStateChanged separately caches the first and last
 * visible positions that the getters return. Each method first asks AndroidInstantRuntime.support;
 * if that is true, the call goes to $ipChange and the method's own body is skipped.
 */
package com.taobao.taopai.business.image.elealbum.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.elealbum.listener.OnRecyclerViewPreloadMoreListener;

/**
 * 上拉加载更多自定义组件
 */
public class RecyclerPreloadView extends RecyclerView {
    private transient static  IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1250925670);
    }

    private static final String TAG = RecyclerPreloadView.class.getSimpleName();
    private static final int BOTTOM_DEFAULT = 1;
    public static final int BOTTOM_PRELOAD = 2;
    /**
     * Set only after a load request made during a downward scroll (dy > 0) inside the threshold
     * rows. It is cleared when scrolling leaves those rows, or when a dy of 0 arrives inside them.
     */
    public boolean isInTheBottom = false;
    public boolean isEnabledLoadMore = false;
    /**
     * 滑到倒数第几行时执行加载，最小为1
     */
    private int reachBottomRow = BOTTOM_DEFAULT;

    /**
     * 第一个可见的ITEM
     */
    private int mFirstVisiblePosition;


    public void setReachBottomRow(int reachBottomRow) {
        if (AndroidInstantRuntime.support($ipChange, "134174")) {
            $ipChange.ipc$dispatch("134174", new Object[] { this, new Integer(reachBottomRow) });
            return;
        }
        // Values below 1 are clamped, so 0 or -3 become 1 and the last row always counts as the
        // threshold.
        this.reachBottomRow = reachBottomRow < BOTTOM_DEFAULT ? BOTTOM_DEFAULT : reachBottomRow;
    }

    /**
     * 最后一个可见的ITEM
     */
    private int mLastVisiblePosition;

    public void setEnabledLoadMore(boolean isEnabledLoadMore) {
        if (AndroidInstantRuntime.support($ipChange, "134147")) {
            $ipChange.ipc$dispatch("134147", new Object[] { this, new Boolean(isEnabledLoadMore) });
            return;
        }
        this.isEnabledLoadMore = isEnabledLoadMore;
    }

    public boolean isEnabledLoadMore() {
        if (AndroidInstantRuntime.support($ipChange, "134104")) {
            return (boolean) $ipChange.ipc$dispatch("134104", new Object[] { this });
        }
        return this.isEnabledLoadMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (AndroidInstantRuntime.support($ipChange, "134109")) {
            $ipChange.ipc$dispatch("134109", new Object[] { this, new Integer(state) });
            return;
        }
        super.onScrollStateChanged(state);
        // Positions refresh only when the scroll goes idle or dragging starts, not while settling,
        // so the getters can lag during a fling. Without a GridLayoutManager the fields keep
        // earlier values, which start at 0.
        if (state == RecyclerView.SCROLL_STATE_IDLE || state == RecyclerView.SCROLL_STATE_DRAGGING) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                mFirstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                mLastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
    }

    /**
     * 获取第一个可见位置
     *
     * @return 返回第一个可见位置
     */
    public int getFirstVisiblePosition() {
        if (AndroidInstantRuntime.support($ipChange, "134082")) {
            return (int) $ipChange.ipc$dispatch("134082", new Object[] { this });
        }
        return mFirstVisiblePosition;
    }

    /**
     * 获取最后一个可见的位置
     *
     * @return 返回最后一个可见的位置
     */
    public int getLastVisiblePosition() {
        if (AndroidInstantRuntime.support($ipChange, "134094")) {
            return (int) $ipChange.ipc$dispatch("134094", new Object[] { this });
        }
        return mLastVisiblePosition;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (AndroidInstantRuntime.support($ipChange, "134118")) {
            $ipChange.ipc$dispatch("134118", new Object[] { this, new Integer(dx), new Integer(dy) });
            return;
        }
        super.onScrolled(dx, dy);
        //加载更多监听不为空，允许上拉加载更多的情况下
        if (onRecyclerViewPreloadListener != null && isEnabledLoadMore) {
            LayoutManager layoutManager = getLayoutManager();
            // This fails loudly rather than skipping the check, but it is only reached when a
            // listener is set and load-more is enabled.
            if (layoutManager == null) {
                throw new RuntimeException("LayoutManager is null,Please check it!");
            }
            Adapter adapter = getAdapter();
            if (adapter == null) {
                throw new RuntimeException("Adapter is null,Please check it!");
            }
            int itemRowCount;
            //总共有多少行
            int totalRow;
            //最后一个可见行的位置
            int lastVisibleRowPosition;
            //底部是否自动加载更多
            boolean isPreloadBottom = false;
            //布局控件是用GridLayoutManager还是其它
            if (layoutManager instanceof GridLayoutManager) {
                itemRowCount = ((GridLayoutManager) layoutManager).getSpanCount();
                // Integer division drops a partial last row. For example, 10 items with 3 spans
                // give totalRow 3. Last visible item 5 gives row 1, and with reachBottomRow 1 the
                // test 1 >= 2 is false. Item 6 gives row 2, and 2 >= 2 is true.
                totalRow = adapter.getItemCount() / itemRowCount;
                int lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                lastVisibleRowPosition = lastVisibleItemPosition / itemRowCount;

                // Layout managers other than GridLayoutManager leave this false, so the listener
                // is never called and isInTheBottom is reset.
                isPreloadBottom = lastVisibleRowPosition >= (totalRow - reachBottomRow) ? true : false;
            }

            if (isPreloadBottom) {
                // The listener fires on every scroll step inside the threshold while the flag is
                // clear. Only a positive dy sets the flag, so upward scrolls there keep firing.
                if (!isInTheBottom) {
                    this.onRecyclerViewPreloadListener.onRecyclerViewPreloadMore();
                    if (dy > 0) {
                        isInTheBottom = true;
                    }
                } else if (dy == 0) {
                    isInTheBottom = false;
                }

            } else {
                isInTheBottom = false;
            }
        }
    }

    /**
     * While this is null, onScrolled does no load-more check at all.
     */
    private OnRecyclerViewPreloadMoreListener onRecyclerViewPreloadListener;

    public void setOnRecyclerViewPreloadListener(OnRecyclerViewPreloadMoreListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "134164")) {
            $ipChange.ipc$dispatch("134164", new Object[] { this, listener });
            return;
        }
        onRecyclerViewPreloadListener = listener;
    }

    public RecyclerPreloadView(@NonNull Context context) {
        super(context);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



}
