/*
 * Connects a FeeSpecFooterViewHolder to its layout. It looks up priceView, superVipTipsView and
 * discountIntro, and routes clicks on the discount intro view through a debouncing listener to the
 * holder's onClick. unbind nulls the holder's fields, detaches the listener and drops its own
 * references, after which the binding cannot be reused.
 */
package me.ele.booking.ui.checkout.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FeeSpecFooterViewHolder_ViewBinding<T extends FeeSpecFooterViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept apart from the holder's field so unbind can still remove the listener after
     * target.discountIntro has been nulled.
     */
    private View discountIntroView;
    public T target;

    static {
        ReportUtil.addClassCallTime(1310928121);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeeSpecFooterViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.priceView = Utils.findRequiredViewAsType(source, 2131299352, "field 'priceView'", TextView.class);
        target.superVipTipsView = Utils.findRequiredViewAsType(source, 2131300530, "field 'superVipTipsView'", TextView.class);
        // The view is fetched untyped first and then cast, so one lookup serves both the field and
        // the click listener.
        View view = Utils.findRequiredView(source, 2131297359, "field 'discountIntro' and method 'onClick'");
        target.discountIntro = Utils.castView(view, 2131297359, "field 'discountIntro'", TextView.class);
        this.discountIntroView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the rules page and sends tracking only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                } else {
                    target.onClick(clicked);
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.priceView = null;
        target.superVipTipsView = null;
        target.discountIntro = null;
        // Detaching the listener ends its hold on the captured target, so the view no longer keeps
        // the holder reachable.
        this.discountIntroView.setOnClickListener(null);
        this.discountIntroView = null;
        this.target = null;
    }
}
