/*
 * Connects a FoodLogoImageView to its play icon and food image, both found under the given view,
 * and undoes that in unbind, which throws if it is called a second time.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class FoodLogoImageView_ViewBinding<T extends FoodLogoImageView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(137258664);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodLogoImageView_ViewBinding(T t, View view) {
        this.target = t;
        // The play icon is taken as a plain View with no type check, unlike the image below, which
        // must be an EleImageView.
        t.vPlayIcon = Utils.findRequiredView(view, R.id.play_icon, "field 'vPlayIcon'");
        t.vFoodImage = Utils.findRequiredViewAsType(view, R.id.food_image, "field 'vFoodImage'", EleImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange instantRuntime = $ipChange;
        if (instantRuntime == null || !(instantRuntime instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vPlayIcon = null;
            t.vFoodImage = null;
            this.target = null;
            return;
        }
        // Reached only when a $ipChange handler is installed; the method signature string and this
        // are passed to it, and the local clearing is skipped.
        instantRuntime.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
