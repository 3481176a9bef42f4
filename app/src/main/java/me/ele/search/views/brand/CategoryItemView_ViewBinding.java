/*
 * Binds a CategoryItemView to its image and name views found under the given root, and unbind
 * clears both fields and the target; unbinding twice throws.
 */
package me.ele.search.views.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class CategoryItemView_ViewBinding<T extends CategoryItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1428925375);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CategoryItemView_ViewBinding(T t, View view) {
        this.target = t;
        // Both lookups are required and typed, so the target only gets views of the expected
        // classes.
        t.vImage = Utils.findRequiredViewAsType(view, 2131298289, "field 'vImage'", EleImageView.class);
        t.vName = Utils.findRequiredViewAsType(view, 2131299164, "field 'vName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // An installed $ipChange handler takes over unbind entirely, leaving the fields set.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vImage = null;
        t.vName = null;
        // Clearing target last marks the binding as released for the null check above.
        this.target = null;
    }
}
