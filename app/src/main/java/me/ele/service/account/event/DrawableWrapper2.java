/*
 * Holds one Drawable, set in the constructor and read back through getDrawable.
 */
package me.ele.service.account.event;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DrawableWrapper2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-297634877);
    }

    private Drawable drawable;

    public DrawableWrapper2(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        IpChange ipChange = $ipChange;
        // If the instant runtime supports key "60191", the call goes through ipc$dispatch with
        // this as the only argument; otherwise the stored field is returned.
        return AndroidInstantRuntime.support(ipChange, "60191") ? (Drawable) ipChange.ipc$dispatch("60191", new Object[]{this}) : this.drawable;
    }
}
