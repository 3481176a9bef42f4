/*
 * A RelativeLayout base offering showImage and removeImage. Apart from the dispatch check, neither
 * method does anything in this class, so calling them on a plain instance changes nothing.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseImageRatingView extends RelativeLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(821425584);
    }

    public BaseImageRatingView(Context context) {
        super(context);
    }

    public BaseImageRatingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseImageRatingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Has no effect here unless AndroidInstantRuntime.support reports a replacement, in which case
     * the call is forwarded to ipc$dispatch.
     */
    public void showImage(String str, String str2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-655907455")) {
            ipChange.ipc$dispatch("-655907455", new Object[]{this, str, str2, Boolean.valueOf(z)});
        }
    }

    /**
     * Like showImage, it only forwards to ipc$dispatch when a replacement is reported, and
     * otherwise does nothing.
     */
    public void removeImage(String imagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-471231760")) {
            ipChange.ipc$dispatch("-471231760", new Object[]{this, imagePath});
        }
    }
}
