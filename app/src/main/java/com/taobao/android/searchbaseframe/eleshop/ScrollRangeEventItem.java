/*
 * Serializable data holder for a list scroll event, with a type tag, position keys, pixel
 * positions and the current offset. Both lists start empty rather than null, so callers can add to
 * them directly.
 */
package com.taobao.android.searchbaseframe.eleshop;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表滑动数据体，位置信息
 */
@Keep
public class ScrollRangeEventItem implements Serializable {
    /**
     * 标识类型
     */
    public String type;
    /**
     * 位置标识
     */
    public List<String> params = new ArrayList<>();
    /**
     * 位置信息，单位px
     */
    public List<Integer> pxParams = new ArrayList<>();
    /**
     * 当前位置信息偏移高度
     */
    public int currentPosition;

    static {
        ReportUtil.addClassCallTime(1353866470);
        ReportUtil.addClassCallTime(1028243835);
    }
}
