/*
 * Binds a ChannelTabOpenLayout's required NRObservableTabLayout and two ImageViews into the
 * target's fields by view id, and clears them on unbind.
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

public class ChannelTabOpenLayout_ViewBinding<T extends ChannelTabOpenLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(2124422530);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelTabOpenLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Lookups run in this order, and the first view that is missing or has the wrong type
        // throws. Fields assigned before that point stay set on the target.
        t.mTabLayout = Utils.findRequiredViewAsType(view, 2131300559, "field 'mTabLayout'", NRObservableTabLayout.class);
        t.mImgEdge = Utils.findRequiredViewAsType(view, 2131298346, "field 'mImgEdge'", ImageView.class);
        t.mImgMenu = Utils.findRequiredViewAsType(view, 2131298351, "field 'mImgMenu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            // Reading target into a local once means the null check and all the clearing act on
            // the same reference. The null check is what rejects a second unbind.
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mTabLayout = null;
            t.mImgEdge = null;
            t.mImgMenu = null;
            this.target = null;
        }
    }
}
