/*
 * ButterKnife binding for ShopCouponsDialog. The constructor finds the dialog's child views by id,
 * stores them in the target's fields, and attaches click listeners that call the target's onClose,
 * onClickCouponTitle and onClickAlscCouponTitle. The four clickable views are also kept in this
 * object's own fields so that unbind can remove their listeners. unbind clears every target field,
 * detaches the listeners and drops the target, and a second call throws.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponsDialog_ViewBinding<T extends ShopCouponsDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * These clickable views are kept here, not only on the target, so unbind can detach their
     * listeners; the close icon has no target field at all.
     */
    private View alscCouponTitleClickView;
    private View closeView;
    private View couponTitleClickView;
    private View maskView;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1478208238);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopCouponsDialog_ViewBinding(final T target, View source) {
        this.target = target;
        // The description names both the field and the method, so a missing vMask reports that its
        // click handler could not be bound either.
        View view = Utils.findRequiredView(source, R.id.vMask, "field 'vMask' and method 'onClose'");
        target.vMask = view;
        this.maskView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before a runnable,
        // posted after each handled click, has run, and this state is shared across all such
        // listeners, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    // This reads the final constructor parameter rather than this.target, so it
                    // keeps working after that field is cleared, until unbind removes the
                    // listener.
                    target.onClose();
                }
            }
        });
        target.vList = Utils.findRequiredViewAsType(source, R.id.vList, "field 'vList'", ObservableScrollView.class);
        target.couponTitleText = Utils.findRequiredViewAsType(source, R.id.couponTitleText, "field 'couponTitleText'", TextView.class);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.vContainer, "field 'vContainer'", LinearLayout.class);
        target.couponTitleSideView = Utils.findRequiredView(source, R.id.couponTitleSideView, "field 'couponTitleSideView'");
        target.vListFadingEdge = Utils.findRequiredViewAsType(source, R.id.vListFadingEdge, "field 'vListFadingEdge'", ImageView.class);
        target.vBottomLayout = Utils.findRequiredViewAsType(source, R.id.vBottomLayout, "field 'vBottomLayout'", RelativeLayout.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.vProgress, "field 'vProgress'", ClockLoadingView.class);
        target.alscCouponTitleText = Utils.findRequiredViewAsType(source, R.id.alscCouponTitleText, "field 'alscCouponTitleText'", TextView.class);
        target.alscCouponTitleSideView = Utils.findRequiredView(source, R.id.alscCouponTitleSideView, "field 'alscCouponTitleSideView'");
        // The view is found as a plain View so the raw view can hold the listener; castView then
        // checks that it is a RelativeLayout and throws IllegalStateException otherwise.
        View view2 = Utils.findRequiredView(source, R.id.couponTitleLayout, "field 'couponTitleLayout' and method 'onClickCouponTitle'");
        target.couponTitleLayout = Utils.castView(view2, R.id.couponTitleLayout, "field 'couponTitleLayout'", RelativeLayout.class);
        this.couponTitleClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickCouponTitle();
                }
            }
        });
        target.vLoadingLayout = Utils.findRequiredViewAsType(source, R.id.vLoadingLayout, "field 'vLoadingLayout'", FrameLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.alscCouponTitleLayout, "field 'alscCouponTitleLayout' and method 'onClickAlscCouponTitle'");
        target.alscCouponTitleLayout = Utils.castView(view3, R.id.alscCouponTitleLayout, "field 'alscCouponTitleLayout'", RelativeLayout.class);
        this.alscCouponTitleClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClickAlscCouponTitle();
                }
            }
        });
        // This view is bound only to a method, so it is kept here but not on the target; both it
        // and vMask call onClose.
        View view4 = Utils.findRequiredView(source, R.id.imgCouponClose, "method 'onClose'");
        this.closeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    target.onClose();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vMask = null;
        target.vList = null;
        target.couponTitleText = null;
        target.vContainer = null;
        target.couponTitleSideView = null;
        target.vListFadingEdge = null;
        target.vBottomLayout = null;
        target.vProgress = null;
        target.alscCouponTitleText = null;
        target.alscCouponTitleSideView = null;
        target.couponTitleLayout = null;
        target.vLoadingLayout = null;
        target.alscCouponTitleLayout = null;
        // Each saved click view loses its listener before its reference is dropped, so after
        // unbind those views no longer reach the dialog through these listeners.
        this.maskView.setOnClickListener(null);
        this.maskView = null;
        this.couponTitleClickView.setOnClickListener(null);
        this.couponTitleClickView = null;
        this.alscCouponTitleClickView.setOnClickListener(null);
        this.alscCouponTitleClickView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        // This is cleared last, and the null check at the top relies on it to reject a second
        // unbind.
        this.target = null;
    }
}
