/*
 * Binds the image, tips, name, price and icon children of a TopicFoodAdapter.VH holder from its
 * item view, and clears them in unbind, which throws once the binding is already cleared.
 */
package me.ele.search.views.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class TopicFoodAdapter$VH_ViewBinding<T extends TopicFoodAdapter.VH> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(414969453);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public TopicFoodAdapter$VH_ViewBinding(T target, View source) {
        // source is the holder's item view. Every lookup throws IllegalStateException if its id is
        // missing or the view has another type, and the message names the field.
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, 2131298437, "field 'image'", EleImageView.class);
        target.tips = Utils.findRequiredViewAsType(source, 2131298464, "field 'tips'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, 2131298439, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, 2131298443, "field 'price'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, 2131298255, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a hook is set, the call is forwarded with the method signature string and this
        // binding as its only argument, and nothing is cleared here.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.image = null;
        target.tips = null;
        target.name = null;
        target.price = null;
        target.icon = null;
        // Nulling target last makes any later unbind hit the guard above.
        this.target = null;
    }
}
