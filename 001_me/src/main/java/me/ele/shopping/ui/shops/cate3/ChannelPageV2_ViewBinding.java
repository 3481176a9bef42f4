/*
 * Binds the channel page's list and top container from a view by id, failing if either view is
 * missing or has the wrong type, and clears them again on unbind.
 */
package me.ele.shopping.ui.shops.cate3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.components.recyclerview.EMRecyclerView;

public class ChannelPageV2_ViewBinding<T extends ChannelPageV2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ChannelPageV2_ViewBinding(T t, View view) {
        this.target = t;
        t.vList = Utils.findRequiredViewAsType(view, 2131298850, "field 'vList'", EMRecyclerView.class);
        t.topContainer = Utils.findRequiredViewAsType(view, 2131296468, "field 'topContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With no $ipChange set, unbind nulls both view fields and the target, so a second unbind
        // throws. Otherwise the call goes to ipc$dispatch with the method signature string and
        // this binding.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vList = null;
            t.topContainer = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
