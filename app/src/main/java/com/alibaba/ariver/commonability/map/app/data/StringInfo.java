/*
 * Builds a colored character span from a start index, an end index and a color string. When the
 * string cannot be parsed, it falls back to a default color.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.graphics.Color;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringInfo {
    private static transient /* synthetic */ IpChange $ipChange;
    public int color;
    public int end;
    public int start;

    public StringInfo() {
    }

    public static StringInfo initStringInfo(int start, int end, String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251648")) {
            return (StringInfo) ipChange.ipc$dispatch("251648", new Object[]{Integer.valueOf(start), Integer.valueOf(end), color});
        }
        StringInfo stringInfo = new StringInfo();
        stringInfo.start = start;
        stringInfo.end = end;
        // This default is kept when Color.parseColor fails, so a bad color never stops the span
        // from being created.
        int parsedColor = -16777216;
        try {
            parsedColor = Color.parseColor(color);
        } catch (Throwable e) {
            RVLogger.d("RVEmbedMapView", "parseColor error, color=" + color);
        }
        stringInfo.color = parsedColor;
        return stringInfo;
    }
}
