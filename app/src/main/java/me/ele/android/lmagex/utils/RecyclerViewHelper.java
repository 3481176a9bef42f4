/*
 * Provides RecyclerView helpers: a two-way table mapping card id strings to small ints, repairs
 * for StaggeredGridLayoutManager that call non-public framework methods by reflection, and queries
 * for the range of visible adapter positions. The reflected Method objects are looked up once and
 * cached in static fields. The visibility checks all go through getVisiblePositionRange, which
 * reads positions only from grid and staggered layout managers.
 */
package me.ele.android.lmagex.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import p.r.o.x.y.PrivacyApi;

public class RecyclerViewHelper {

    public static final int INVALID_POSITION = -1000;

    /**
     * Written together with idToStringMap by internString. Entries are only added, never removed.
     */
    private static final Map<String, Integer> stringToIdMap = new HashMap<>();

    private static final Map<Integer, String> idToStringMap = new HashMap<>();

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Returns a stable id per string. The first call for "a" gets 1 and "b" gets 2; "a" again
     * returns 1. Each new string advances the counter by one.
     */
    public static int internString(String cardId) {

        if (!stringToIdMap.containsKey(cardId)) {
            int newId = nextId.getAndAdd(1);
            stringToIdMap.put(cardId, newId);
            idToStringMap.put(newId, cardId);
            return newId;
        }

        return stringToIdMap.get(cardId);
    }

    public static String lookupString(int id) {
        // Gives null for an id that internString never handed out.
        return idToStringMap.get(id);
    }

    private static Method checkForGapsMethod = null;

    private static Method markItemDecorInsetsDirtyMethod = null;

    /**
     * 修复瀑布流没有填满空位置
     */
    public static void fixStaggeredGridLayout(RecyclerView recyclerView) {
        // Acts only on staggered layouts. When checkForGaps reports gaps, it marks decoration
        // insets dirty but, unlike refreshStaggeredLayout, requests no layout.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return;
        }
        boolean hasGaps = hasGaps(layoutManager);
        MagexLogger.logDebug("RecyclerViewLayoutAdapter", "fixStaggeredGridLayoutManager checkForGaps result = " + hasGaps);
        if (hasGaps) {
            invalidateItemDecorInsets(recyclerView);
        }
    }

    public static void refreshStaggeredLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
        if (!(recyclerViewLayoutManager instanceof StaggeredGridLayoutManager)) {
            return;
        }
        invalidateItemDecorInsets(recyclerView);
        // Insets are marked dirty first so the layout pass requested here recomputes them.
        recyclerView.requestLayout();
    }

    private static void invalidateItemDecorInsets(RecyclerView recyclerView) {

        try {
            // markItemDecorInsetsDirty is not public, so it is called by reflection
            if (markItemDecorInsetsDirtyMethod == null) {
                // Looked up once, made accessible and reused from the static field. A lookup or
                // invoke failure is printed and the view is left as it was.
                Method method = RecyclerView.class.getDeclaredMethod("markItemDecorInsetsDirty");
                method.setAccessible(true);
                markItemDecorInsetsDirtyMethod = method;
            }

            PrivacyApi.invoke(markItemDecorInsetsDirtyMethod, recyclerView);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static boolean hasGaps(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return false;
        }
        try {
            if (checkForGapsMethod == null) {
                Method method = StaggeredGridLayoutManager.class.getDeclaredMethod("checkForGaps");
                method.setAccessible(true);
                checkForGapsMethod = method;
            }

            // The reflected method returns a boolean, unboxed here. Any reflection failure falls
            // through to false, so fixStaggeredGridLayout then does nothing.
            return (boolean) PrivacyApi.invoke(checkForGapsMethod, layoutManager);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isViewInVisibleRange(RecyclerView recyclerView, View view) {
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return false;
        }

        int position = recyclerView.getChildAdapterPosition(view);

        int[] minMax = getVisiblePositionRange(recyclerView);
        int min = minMax[0];
        int max = minMax[1];

        // Bounds are inclusive: with range {3, 10}, positions 3 and 10 count as visible and 11
        // does not.
        if (position < min || position > max) {
            return false;
        } else {
            return true;
        }

    }

    public static int getFirstVisiblePosition(RecyclerView rv) {
        int[] minMax = getVisiblePositionRange(rv);
        return minMax[0];
    }

    public static int getLastVisiblePosition(RecyclerView rv) {
        int[] minMax = getVisiblePositionRange(rv);
        return minMax[1];
    }

    public static int[] getVisiblePositionRange(RecyclerView rv) {

        // Layout managers other than these two, including a plain LinearLayoutManager, leave the
        // result at {0, 0}.
        int min = 0;
        int max = 0;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            min = gridLayoutManager.findFirstVisibleItemPosition();
            max = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            int[] startRowPositionArr = new int[spanCount];
            int[] endRowPositionArr = new int[spanCount];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(startRowPositionArr);
            staggeredGridLayoutManager.findLastVisibleItemPositions(endRowPositionArr);

            // Each span reports its own first and last visible item, and the range takes the
            // smallest first and the largest last. With two spans, firsts {4, 3} and lasts {9, 10}
            // give {3, 10}.
            min = startRowPositionArr[0];
            for (int temp : startRowPositionArr) {
                if (min > temp) {
                    min = temp;
                }
            }
            // max starts from 0 and so never drops below 0, while min starts from the first span's
            // own value.
            for (int temp : endRowPositionArr) {
                if (max < temp) {
                    max = temp;
                }
            }
        }
        return new int[]{min, max};
    }

}
