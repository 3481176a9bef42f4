/*
 * Connects a VirtualShopHeaderView to the child views of its inflated layout. The constructor
 * looks up each child by resource id, casts it, stores it in the target's field, and routes clicks
 * on the deliveryMore row to the target's onClickArrow. unbind reverses all of this by nulling
 * every field and detaching that listener, and it may run only once per binding. Both methods
 * first hand the call to $ipChange when one is set.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.SpanTextView;
import me.ele.search.components.DividerFrameLayout;
import me.ele.search.views.suggest.SearchRecommendTextLayout;

public class VirtualShopHeaderView_ViewBinding<T extends VirtualShopHeaderView> implements Unbinder {
    /**
     * Hook slot: when it holds an object, each method forwards its call through ipc$dispatch and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept only so that unbind can detach the click listener from the same view it was attached
     * to.
     */
    private View deliveryMoreView;

    static {
        // Runs once at class load and passes fixed numbers to ReportUtil.addClassCallTime; the
        // second number is the same in every binding class in this package.
        ReportUtil.addClassCallTime(2035303060);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public VirtualShopHeaderView_ViewBinding(T t, View view) {
        // Each required lookup throws IllegalStateException if the id is missing or the view has
        // another type, with the quoted field text in the message, so a layout change fails here
        // instead of later with a null.
        this.target = t;
        t.mDeliveryTipsHeaderView = Utils.findRequiredViewAsType(view, 2131301128, "field 'mDeliveryTipsHeaderView'", DeliveryTipsHeaderView.class);
        t.rootView = Utils.findRequiredViewAsType(view, 2131299935, "field 'rootView'", DividerFrameLayout.class);
        t.logoView = Utils.findRequiredViewAsType(view, 2131298901, "field 'logoView'", EleImageView.class);
        t.nameView = Utils.findRequiredViewAsType(view, 2131300275, "field 'nameView'", TextView.class);
        t.saleView = Utils.findRequiredViewAsType(view, 2131299984, "field 'saleView'", TextView.class);
        t.feeInfoView = Utils.findRequiredViewAsType(view, 2131297811, "field 'feeInfoView'", SpanTextView.class);
        t.deliveryTimeView = Utils.findRequiredViewAsType(view, 2131297495, "field 'deliveryTimeView'", TextView.class);
        t.deliveryDistanceView = Utils.findRequiredViewAsType(view, 2131297489, "field 'deliveryDistanceView'", TextView.class);
        t.searchRecommendTextLayout = Utils.findRequiredViewAsType(view, 2131299768, "field 'searchRecommendTextLayout'", SearchRecommendTextLayout.class);
        t.moreVirtualShop = Utils.findRequiredViewAsType(view, 2131299113, "field 'moreVirtualShop'", TextView.class);
        // One lookup serves both the field and the click binding; castView then checks that the
        // found view is a RelativeLayout.
        View clickView = Utils.findRequiredView(view, 2131300021, "field 'deliveryMore' and method 'onClickArrow'");
        t.deliveryMore = Utils.castView(clickView, 2131300021, "field 'deliveryMore'", RelativeLayout.class);
        this.deliveryMoreView = clickView;
        // The debouncing listener ignores a second click that arrives before it re-arms, so rapid
        // taps reach onClickArrow once. The anonymous class holds t, which is why unbind must
        // remove it.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                // instanceof is false for null, so this is the hook check; with no hook, the click
                // goes straight to the target.
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.onClickArrow(view);
                }
            }
        });
        t.deliveryButton = Utils.findRequiredViewAsType(view, 2131297486, "field 'deliveryButton'", SearchDeliveryAssignLayout.class);
        t.moreVirualShopArrow = Utils.findRequiredViewAsType(view, 2131299114, "field 'moreVirualShopArrow'", ImageView.class);
        // Fields typed as plain View need no cast, so findRequiredView is enough here.
        t.maskReplaceLine = Utils.findRequiredView(view, 2131298984, "field 'maskReplaceLine'");
        t.suggSplitline = Utils.findRequiredView(view, 2131300514, "field 'suggSplitline'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mDeliveryTipsHeaderView = null;
        t.rootView = null;
        t.logoView = null;
        t.nameView = null;
        t.saleView = null;
        t.feeInfoView = null;
        t.deliveryTimeView = null;
        t.deliveryDistanceView = null;
        t.searchRecommendTextLayout = null;
        t.moreVirtualShop = null;
        t.deliveryMore = null;
        t.deliveryButton = null;
        t.moreVirualShopArrow = null;
        t.maskReplaceLine = null;
        t.suggSplitline = null;
        // This must come before deliveryMoreView is nulled; removing the listener also drops the
        // anonymous class's reference to the target.
        this.deliveryMoreView.setOnClickListener(null);
        this.deliveryMoreView = null;
        this.target = null;
    }
}
