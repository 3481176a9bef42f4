/*
 * Plain holder for one scroll-range event's type, current position and lists of string and
 * pixel-integer parameters; it is Serializable, and `@Keep` stops shrinkers from removing or
 * renaming it.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ScrollRangeEventItem implements Serializable {

    /**
     * Both lists start empty rather than null, so callers can append without checking first.
     */
    public List<String> params = new ArrayList<>();
    public List<Integer> pxParams = new ArrayList<>();
    public String type;
    public int currentPosition;

    static {
        ReportUtil.addClassCallTime(-1749416175);
        ReportUtil.addClassCallTime(1028243835);
    }
}
