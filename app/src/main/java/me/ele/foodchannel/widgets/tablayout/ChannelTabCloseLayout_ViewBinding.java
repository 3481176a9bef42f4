/*
 * Binds the close ImageView of a ChannelTabCloseLayout from a root view and clears that field on
 * unbind, forwarding unbind to the $ipChange hook when one is set.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelTabCloseLayout_ViewBinding<T extends ChannelTabCloseLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Becomes null after unbind; this is how a repeated unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(532539247);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelTabCloseLayout_ViewBinding(T target, View source) {
        this.target = target;
        target.mImgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mImgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            // A second unbind finds target null and throws, so each binding can be cleared only
            // once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mImgClose = null;
            this.target = null;
        } else {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
