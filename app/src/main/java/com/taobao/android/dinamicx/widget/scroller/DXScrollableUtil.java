/*
 * Two static helpers for scrollable widgets: picking the largest of a set of positions, and
 * inflating a layout resource with no parent view.
 */
package com.taobao.android.dinamicx.widget.scroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXScrollableUtil {

    static {
        ReportUtil.addClassCallTime(-1482336006);
    }

    /**
     * Seeds the maximum from element 0, so an empty array throws; for example {3, 7, 5} returns 7.
     */
    public static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static View inflate(Context context, int resId) {
        if (resId <= 0) {
            return null;
        }
        return LayoutInflater.from(context).inflate(resId, null);
    }

}
