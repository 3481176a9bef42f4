/*
 * Holds one navigation marker: a percentage position, a source string and a bubble drawable, all
 * set by the constructor, while index stays 0 until callers assign it.
 */
package com.taobao.avplayer.playercontrol.navigation;

import android.graphics.drawable.Drawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DWNavInfo {
    public int index;
    public float mPercentPostion;
    public String mSource;
    public Drawable mBubbleView;

    static {
        // Runs once, when the class is first initialized, reporting that load to ReportUtil.
        ReportUtil.addClassCallTime(-1252581316);
    }

    public DWNavInfo(float percentPostion, String source, Drawable bubbleView){
        mPercentPostion = percentPostion;
        mSource = source;
        mBubbleView = bubbleView;
    }
}
