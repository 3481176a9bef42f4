/*
 * A ScrollView that forwards each scroll-position change to the single ScrollCallback given
 * through setCallback. The framework calls onScrollChanged, which first lets ScrollView run its
 * own handling and then passes on the same new and old offsets. With no callback set, changes are
 * not reported, and a later setCallback replaces the earlier listener.
 */
package com.taobao.taopai.business.qianniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ObservableScrollView extends ScrollView {
    // Hot-patch hook; calls are redirected through it when a patch is installed
    private static transient IpChange $ipChange;
    private static final String TAG = "TPPlayer";
    /**
     * This is package-private, so classes in this package can also read or replace it directly;
     * null means no listener.
     */
    ScrollCallback callback;

    static {
        ReportUtil.addClassCallTime (141002172);
    }

    public ObservableScrollView (Context context) {
        super (context);
    }

    public ObservableScrollView (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public ObservableScrollView (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt) {
        IpChange change = $ipChange;
        // When a patch takes the call, the return skips both the superclass handling and the
        // callback.
        if (AndroidInstantRuntime.support (change, "137794")) {
            change.ipc$dispatch ("137794", new Object[]{this, l, t, oldl, oldt});
            return;
        }
        super.onScrollChanged (l, t, oldl, oldt);


        if (callback != null) {
            callback.onScrollChanged (l, t, oldl, oldt);
        }
    }

    public void setCallback (ScrollCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support (change, "137812")) {
            change.ipc$dispatch ("137812", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }


    public interface ScrollCallback {
        void onScrollChanged (int l, int t, int oldl, int oldt);
    }
}
