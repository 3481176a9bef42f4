/*
 * Wires a FoodImageLayout to its views. The constructor looks up the view pager, page indicator
 * and placeholder image in the source view and stores them on the target. unbind clears those
 * references and the target, and it may run only once.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;
import me.ele.shopping.widget.PagerCircleIndicator;

public class FoodImageLayout_ViewBinding<T extends FoodImageLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-270366989);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodImageLayout_ViewBinding(T target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType throws, naming the field, when the id is missing
        // or the view has another type, so a layout without these ids cannot be bound.
        target.vViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vViewPager'", ViewPager.class);
        target.vIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'vIndicator'", PagerCircleIndicator.class);
        target.vPlaceHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'vPlaceHolder'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When a $ipChange handler is set, most methods in these files forward the call to it and
        // skip their own body.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vViewPager = null;
        target.vIndicator = null;
        target.vPlaceHolder = null;
        this.target = null;
    }
}
