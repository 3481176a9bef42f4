/*
 * Binds ChannelPage's vList and vStickLayout from a source view by id, requiring each to exist
 * with the expected type, and nulls both on unbind.
 */
package me.ele.shopping.ui.shops.cate2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class ChannelPage_ViewBinding<T extends ChannelPage> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Reports two fixed ids to ReportUtil when the class loads.
        ReportUtil.addClassCallTime(339211737);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelPage_ViewBinding(T target, View source) {
        this.target = target;
        target.vList = Utils.findRequiredViewAsType(source, R.id.vList, "field 'vList'", EMRecyclerView.class);
        target.vStickLayout = Utils.findRequiredViewAsType(source, R.id.vStickLayout, "field 'vStickLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a $ipChange is set, unbinding is handed to it and the normal clearing is skipped.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        t.vList = null;
        t.vStickLayout = null;
    }
}
