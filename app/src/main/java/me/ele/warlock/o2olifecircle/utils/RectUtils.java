/*
 * Static helpers for Android Rect: overlap of two rectangles, an emptiness test that also accepts
 * null, and area. area builds on isEmpty, so an inverted or missing rectangle counts as size 0.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class RectUtils {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2015298892);
    }

    private RectUtils() {
    }

    public static Rect intersects(@NonNull Rect a, @NonNull Rect b) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Takes the larger left and top and the smaller right and bottom; a(0,0,10,10) and
            // b(5,5,20,20) give (5,5,10,10), while disjoint inputs give an inverted Rect that
            // isEmpty treats as empty.
            return new Rect(a.left > b.left ? a.left : b.left, a.top > b.top ? a.top : b.top, a.right < b.right ? a.right : b.right, a.bottom < b.bottom ? a.bottom : b.bottom);
        }
        return (Rect) ipChange.ipc$dispatch("961a2964", new Object[]{a, b});
    }

    public static boolean isEmpty(@Nullable Rect rect) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return rect == null || rect.isEmpty();
        }
        return ((Boolean) ipChange.ipc$dispatch("78ea0213", new Object[]{rect})).booleanValue();
    }

    public static int area(@NonNull Rect rect) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Example: (5,5,10,10) gives 25; null, zero-size or inverted rectangles give 0.
            return !isEmpty(rect) ? rect.width() * rect.height() : 0;
        }
        return ((Number) ipChange.ipc$dispatch("3120c578", new Object[]{rect})).intValue();
    }
}
