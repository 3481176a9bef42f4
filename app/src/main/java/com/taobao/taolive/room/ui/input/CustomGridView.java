/*
 * A GridView that always measures its height with AT_MOST and the largest size a MeasureSpec can
 * hold, whatever height its parent offers, so it reports the height of all its rows rather than a
 * scrolling window.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CustomGridView extends GridView {

    private transient static IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(29699484);
    }

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91789")) {
            $ipChange.ipc$dispatch("91789", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // A MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that still fits. AT_MOST with that bound lets GridView measure every row.
        // The width spec from the parent is passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
