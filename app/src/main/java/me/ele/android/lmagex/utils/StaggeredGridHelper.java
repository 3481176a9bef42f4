/*
 * Works around RecyclerView layout problems and reports which adapter positions are on screen.
 * fixStaggeredGridLayoutManager calls checkForGaps on a StaggeredGridLayoutManager through
 * reflection. If gaps are found, it calls RecyclerView's markItemDecorInsetsDirty, also through
 * reflection, so item-decoration offsets are worked out again. fixAndRelayout marks the insets
 * dirty without checking and then requests a layout. Each reflective Method is looked up once,
 * made accessible, and kept in a static field. All visibility helpers go through
 * getVisiblePositionRange, which handles GridLayoutManager and StaggeredGridLayoutManager and
 * gives {0, 0} for any other manager.
 */
package me.ele.android.lmagex.utils;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StaggeredGridHelper {
    static private transient IpChange $ipChange;

    public static void fixStaggeredGridLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof StaggeredGridLayoutManager)) {
            return;
        }

        // A reflection failure inside checkForGaps gives false, so in that case no insets are
        // invalidated.
        boolean result = checkForGaps(manager);

        LMagexLogger.info("RecyclerViewLayoutAdapter", "fixStaggeredGridLayoutManager checkForGaps result = " + result);

        if (result) {
            markItemDecorInsetsDirty(recyclerView);
        }
    }


    public static void fixAndRelayout(final RecyclerView tv) {
        // The insets are marked dirty before requestLayout, so the layout pass it triggers works
        // the decoration offsets out again.
        markItemDecorInsetsDirty(tv);
        tv.requestLayout();
    }

    /**
     * Starts null. The first call fills it, and later calls reuse it without another lookup.
     */
    private static Method markItemDecorInsetsDirtyMethod = null;

    // 通过反射调用 RecyclerView 的隐藏方法 markItemDecorInsetsDirty()
    private static void markItemDecorInsetsDirty(final RecyclerView tv) {
        try {
            if (markItemDecorInsetsDirtyMethod == null) {
                Method method = RecyclerView.class.getDeclaredMethod("markItemDecorInsetsDirty");
                method.setAccessible(true);
                markItemDecorInsetsDirtyMethod = method;
            }

            // If the method is missing or invoke fails, the exception is only printed and the
            // insets stay as they were.
            markItemDecorInsetsDirtyMethod.invoke(tv);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    private static Method checkForGapsMethod = null;

    // 通过反射调用 StaggeredGridLayoutManager 的隐藏方法 checkForGaps()
    private static boolean checkForGaps(RecyclerView.LayoutManager manager) {
        // Checked again here because the method belongs to StaggeredGridLayoutManager. Invoking it
        // on another receiver type would throw IllegalArgumentException, which the catch below
        // does not list.
        if (!(manager instanceof StaggeredGridLayoutManager)) {
            return false;
        }
        try {

            if (checkForGapsMethod == null) {
                Method method = StaggeredGridLayoutManager.class.getDeclaredMethod("checkForGaps");
                method.setAccessible(true);
                checkForGapsMethod = method;
            }

            // invoke returns a Boolean, which is unboxed here; true means gaps were found.
            return (boolean) checkForGapsMethod.invoke(manager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false for a null child or for a child without RecyclerView.LayoutParams; otherwise
     * it compares the child's adapter position with the visible range.
     */
    public static boolean isChildVisible(RecyclerView view, View child) {
        if (child == null) {
            return false;
        }
        RecyclerView.LayoutParams lp = null;
        if (child.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        }
        if (lp == null) {
            return false;
        }
        // Gives RecyclerView.NO_POSITION (-1) for a child with no valid adapter position.
        int position = view.getChildAdapterPosition(child);

        int[] range = getVisiblePositionRange(view);

        int start = range[0];
        int end = range[1];

        // The check includes both ends: with range {3, 8}, positions 3 and 8 both count as
        // visible.
        return position >= start && position <= end;
    }

    public static int getFirstVisiblePosition(RecyclerView view) {
        int[] range = getVisiblePositionRange(view);
        return range[0];
    }

    public static int getLastVisiblePosition(RecyclerView view) {
        int[] range = getVisiblePositionRange(view);

        return range[1];
    }

    /**
     * 获取当前可见position范围
     */
    public static int[] getVisiblePositionRange(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        // Both start at 0, so a null layout manager, or any manager other than the two handled
        // below (a plain LinearLayoutManager, for example), gives {0, 0}.
        int start = 0;
        int end = 0;
        if (layoutManager instanceof GridLayoutManager) {
            // These calls return RecyclerView.NO_POSITION (-1) when no item is visible.
            start = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            end = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each array is filled with one position per span.
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int[] firstSpanPositions = new int[spanCount];
            int[] lastSpanPositions = new int[spanCount];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstSpanPositions);
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastSpanPositions);

            // 各列中最小的首个可见位置
            start = firstSpanPositions[0];
            // end starts at 0 and only grows, so if every span reports -1, end stays 0. Example:
            // first positions {4, 2, 5} and last positions {9, 11, 10} give the range {2, 11}.
            end = 0;
            for (int item : firstSpanPositions) {
                if (start > item) {
                    start = item;
                }
            }

            // 各列中最大的末个可见位置
            for (int item : lastSpanPositions) {
                if (end < item) {
                    end = item;
                }
            }
        }

        return new int[]{start, end};
    }
}
