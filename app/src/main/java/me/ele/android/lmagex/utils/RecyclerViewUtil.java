/*
 * Provides helpers for `RecyclerView` code: a registry mapping string names to small integer ids,
 * repairs for `StaggeredGridLayoutManager` layouts, and queries for the range of visible adapter
 * positions. The staggered-grid helpers reach two non-public `RecyclerView` library methods by
 * reflection, cache the `Method` objects in static fields, and run them through
 * `PrivacyApi.invoke`. Reflection failures are printed and treated as "no gaps" or "nothing
 * marked". Visibility checks build on `getVisibleRange`, which merges per-span positions for
 * staggered grids.
 */
package me.ele.android.lmagex.utils;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import p.r.o.x.y.PrivacyApi;

public class RecyclerViewUtil {
    /**
     * `idByName` and `nameById` are kept as exact inverses; `getId` is the only writer.
     */
    private static final Map<String, Integer> idByName = new HashMap<>();
    private static final Map<Integer, String> nameById = new HashMap<>();
    /**
     * Ids start at 1 and each new name takes the next value.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static Method checkForGapsMethod;
    private static Method markItemDecorInsetsDirtyMethod;

    /**
     * The first call for "a" returns 1 and the first call for "b" returns 2; later calls for "a"
     * return 1 again.
     */
    public static int getId(String name) {
        Integer id = idByName.get(name);
        if (id == null) {
            id = nextId.getAndAdd(1);
            idByName.put(name, id);
            nameById.put(id, name);
        }
        return id;
    }

    public static String getName(int id) {
        // Returns null for an id that `getId` never handed out.
        return nameById.get(id);
    }

    /**
     * StaggeredGridLayoutManager 存在空隙时，标记 ItemDecoration 的 insets 需要重新计算
     *
     * @param recyclerView recyclerView
     */
    public static void fixStaggeredGridLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) return;
        boolean checkForGaps = checkForGaps(layoutManager);
        MistLogger.logDebug("RecyclerViewLayoutAdapter", "fixStaggeredGridLayoutManager checkForGaps result = " + checkForGaps);
        // `checkForGaps` also returns false when reflection fails, so insets are marked dirty only
        // on a confirmed gap.
        if (checkForGaps) {
            markItemDecorInsetsDirty(recyclerView);
        }
    }

    public static void relayoutStaggeredGrid(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return;
        }
        // Marking insets dirty makes item decoration offsets be recomputed, and `requestLayout`
        // schedules the pass that applies them.
        markItemDecorInsetsDirty(recyclerView);
        recyclerView.requestLayout();
    }

    /**
     * 因为是 RecyclerView 自带的方法，但是是私有的，只能反射
     *
     * @param recyclerView recyclerView
     */
    private static void markItemDecorInsetsDirty(RecyclerView recyclerView) {
        try {
            // The lookup and `setAccessible` run once; later calls reuse the cached `Method`.
            if (markItemDecorInsetsDirtyMethod == null) {
                Method method = RecyclerView.class.getDeclaredMethod("markItemDecorInsetsDirty");
                method.setAccessible(true);
                markItemDecorInsetsDirtyMethod = method;
            }
            PrivacyApi.invoke(markItemDecorInsetsDirtyMethod, recyclerView);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * checkForGaps 是 StaggeredGridLayoutManager 的非公开方法，只能用反射调用一下
     *
     * @param layoutManager layoutManager
     * @return checkForGaps result
     */
    private static boolean checkForGaps(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return false;
        }
        try {
            if (checkForGapsMethod == null) {
                Method method = StaggeredGridLayoutManager.class.getDeclaredMethod("checkForGaps");
                method.setAccessible(true);
                checkForGapsMethod = method;
            }
            // The result is unboxed from `Object` to `boolean`.
            return (boolean) PrivacyApi.invoke(checkForGapsMethod, layoutManager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isChildVisible(RecyclerView recyclerView, View view) {
        if (view == null) return false;
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) return false;
        // A view with no adapter position yields `RecyclerView.NO_POSITION` (-1).
        int position = recyclerView.getChildAdapterPosition(view);
        int[] indexs = getVisibleRange(recyclerView);
        int firstVisibleItem = indexs[0], lastVisibleItem = indexs[1];
        // Both bounds are inclusive.
        return position >= firstVisibleItem && position <= lastVisibleItem;
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        return getVisibleRange(recyclerView)[0];
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        return getVisibleRange(recyclerView)[1];
    }

    public static int[] getVisibleRange(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Layout managers other than these two, including a plain `LinearLayoutManager`, leave the
        // range at {0, 0}.
        int firstVisibleItem = 0, lastVisibleItem = 0;
        if (layoutManager instanceof GridLayoutManager) {
            //通过LayoutManager找到当前视野中第一个item的position
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            //通过LayoutManager找到当前视野中最后一个item的position
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            // Each array holds one position per span, filled by the find calls.
            int[] firstPositions = new int[gridLayoutManager.getSpanCount()];
            int[] lastPositions = new int[gridLayoutManager.getSpanCount()];
            gridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            gridLayoutManager.findLastVisibleItemPositions(lastPositions);
            //得到firstPositions数组中的最小值
            firstVisibleItem = firstPositions[0];
            for (int value : firstPositions) {
                if (firstVisibleItem > value) {
                    firstVisibleItem = value;
                }
            }
            //得到lastPositions数组中的最大值
            for (int value : lastPositions) {
                if (lastVisibleItem < value) {
                    lastVisibleItem = value;
                }
            }
        }
        return new int[]{firstVisibleItem, lastVisibleItem};
    }
}
