/*
 * A frame layout that only forwards its context to WXFrameLayout and reports once when its class
 * loads.
 */
package com.alibaba.aliweex.adapter.view;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.ui.view.WXFrameLayout;

public class WXMaskView extends WXFrameLayout {

    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, at class initialization.
        ReportUtil.addClassCallTime(968590315);
    }

    public WXMaskView(Context context) {
        super(context);
    }
}
