/*
 * Looks up a background image, a see-me layout and two button views inside a source view and
 * stores them on a SuperSalePromotionView, then clears those references on unbind. The constructor
 * must run before unbind; without an installed IpChange, a second unbind throws because the target
 * is already null.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;
import me.ele.shopping.widget.seeme.SeeMeLayout;

public class SuperSalePromotionView_ViewBinding<T extends SuperSalePromotionView> implements Unbinder {
    /**
     * When this holds an IpChange, unbind hands the call to it and skips its own clearing.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(52280576);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SuperSalePromotionView_ViewBinding(T target, View source) {
        this.target = target;
        target.vBg = Utils.findRequiredViewAsType(source, R.id.sr, "field 'vBg'", EleImageView.class);
        target.mSeeMeLayout = Utils.findRequiredViewAsType(source, R.id.alj, "field 'mSeeMeLayout'", SeeMeLayout.class);
        // Both views are required, so a missing one fails binding; the two are packed into one
        // array.
        target.vBtns = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.th, "field 'vBtns'"), Utils.findRequiredView(source, R.id.uc, "field 'vBtns'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperSalePromotionView target = this.target;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vBg = null;
            target.mSeeMeLayout = null;
            target.vBtns = null;
            this.target = null;
        }
    }
}
