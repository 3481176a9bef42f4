/*
 * Looks up the close-button ImageView of a ChannelTabCloseLayout, stores it in the target's
 * mImgClose, and nulls it again on unbind.
 */
package me.ele.newretail.channel.widget.tablayout;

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
    public T target;

    static {
        ReportUtil.addClassCallTime(1496321270);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelTabCloseLayout_ViewBinding(T t, View view) {
        this.target = t;
        // This throws if the id is absent or the view found is not an ImageView.
        t.mImgClose = Utils.findRequiredViewAsType(view, 2131298341, "field 'mImgClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When a patch object is present, unbind is forwarded to it and none of the clearing below
        // runs. Otherwise a second unbind throws, because target is already null.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mImgClose = null;
            this.target = null;
        }
    }
}
