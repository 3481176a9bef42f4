/*
 * Given an adapter position in a RecyclerView using a StaggeredGridLayoutManager, finds the next
 * laid-out item in the same span. It reads the start view's span index, then probes the next five
 * positions for an attached, measured view with that index, returning -1 if none matches. With the
 * fallback flag, the first unattached position returns position + 2 when that is within the item
 * count.
 */
package me.ele.recommend.sdk.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 瀑布流 SPAN 查找
 */
public class StaggeredSpanFinder {

    static {
        ReportUtil.addClassCallTime(952298204);
    }

    private RecyclerView recyclerView;

    public StaggeredSpanFinder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 根据给定位置, 找到之后与其处于同一 span 的元素位置
     */
    public int findNextSameSpanItem(int position) {
        return findNextSameSpanItemWithFallback(position, false);
    }

    /**
     * 根据给定位置, 找到之后与其处于同一 span 的元素位置
     *
     * @param fallbackLoadAhead 当找不到合适的 span 的子 view 时, 是否进行 Load Ahead 保护
     */
    public int findNextSameSpanItemWithFallback(int position, boolean fallbackLoadAhead) {
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return -1;
        }
        // Only positions with a currently laid-out view resolve; an off-screen start position
        // gives -1.
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return -1;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams sgLayoutParams = (StaggeredGridLayoutManager.LayoutParams)layoutParams;
        int targetSpanIndex = sgLayoutParams.getSpanIndex();
        int result = -1;
        // Look up the next 5 positions
        for (int i = 1; i < 6; ++i) {
            // Probes position+1 to position+5; from 10 in span 0, if 11 is in span 1 and 12 in
            // span 0, the result is 12.
            int currPos = position + i;
            View currView = layoutManager.findViewByPosition(currPos);
            if (currView == null && fallbackLoadAhead) {
                // load ahead, 取隔一个元素之后的位置
                int loadAheadPos = findLoadAheadPosition(recyclerView.getAdapter(), position);
                if (loadAheadPos > 0) {
                    return loadAheadPos;
                }
            }
            if (currView != null) {
                ViewGroup.LayoutParams currViewLayoutParams = currView.getLayoutParams();
                // Zero-height views are skipped, so unmeasured children never match.
                if (currViewLayoutParams != null && currView.getMeasuredHeight() > 0) {
                    int currSpanIndex = ((StaggeredGridLayoutManager.LayoutParams) currViewLayoutParams).getSpanIndex();
                    if (currSpanIndex == targetSpanIndex) {
                        result = currPos;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Load Ahead 保护: 返回隔一个元素之后的位置, 超出范围时返回 -1
     */
    public int findLoadAheadPosition(RecyclerView.Adapter adapter, int position) {
        int loadAheadPos = position + 2;
        // With 12 items, position 9 gives 11, but position 10 gives 12, out of range, so -1.
        if (loadAheadPos < adapter.getItemCount()) {
            return loadAheadPos;
        }
        return -1;
    }
}
