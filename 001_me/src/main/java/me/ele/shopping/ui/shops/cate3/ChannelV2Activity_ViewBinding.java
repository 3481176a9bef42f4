/*
 * Binds three view fields of a ChannelV2Activity from a source view and clears them on unbind; the
 * constructor stores the target that unbind later releases.
 */
package me.ele.shopping.ui.shops.cate3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.LoginFloatingView;

public class ChannelV2Activity_ViewBinding<T extends ChannelV2Activity> implements Unbinder {

    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1768960118);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelV2Activity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup uses Butter Knife's required-view helper, which throws if the id is missing
        // from source; the quoted field name appears in that error message.
        target.vCartFloatingView = Utils.findRequiredViewAsType(source, 2131297076, "field 'vCartFloatingView'", CartFloatingView.class);
        target.vLoginFloatingView = Utils.findRequiredViewAsType(source, 2131298993, "field 'vLoginFloatingView'", LoginFloatingView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, 2131297129, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A second unbind finds target already null and throws, because the first call cleared
            // it.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vCartFloatingView = null;
            t.vLoginFloatingView = null;
            t.mFrameLayout = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
