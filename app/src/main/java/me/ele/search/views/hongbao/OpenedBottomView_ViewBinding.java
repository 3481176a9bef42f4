/*
 * Binds three views of an OpenedBottomView from its source view into the target's fields, and
 * clears them again on unbind. The constructor must run first. Unbind then nulls each field and
 * the stored target, so a second unbind finds target null and throws.
 */
package me.ele.search.views.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OpenedBottomView_ViewBinding<T extends OpenedBottomView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1551313305);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OpenedBottomView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup uses the butterknife helper, which throws with the quoted field description
        // if the id is absent or the view is not of the given class. A mismatch between layout and
        // fields therefore surfaces here, at construction.
        target.vTips = Utils.findRequiredViewAsType(source, 2131301128, "field 'vTips'", TextView.class);
        target.vScrollView = Utils.findRequiredViewAsType(source, 2131300112, "field 'vScrollView'", ScrollView.class);
        target.vParent = Utils.findRequiredViewAsType(source, 2131298213, "field 'vParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vTips = null;
            target.vScrollView = null;
            target.vParent = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
