/*
 * Connects the out-of-scope header view's fields to child views of an inflated layout, and later
 * breaks those links. The constructor looks up fifteen child views by id and stores each in a
 * field of the target. It also puts a click listener on the delivery_more view that calls
 * target.onClickArrow. unbind reverses all of this: it clears every field it set, removes the
 * listener and drops its own references, so it can succeed only once per binding. The click
 * handler and unbind each check a static $ipChange first and, when one is set, pass the call to
 * it.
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

public class OutScopeBuyForMeHeaderView_ViewBinding<T extends OutScopeBuyForMeHeaderView> implements Unbinder {
    /**
     * While this holds an IpChange, unbind passes its call to ipc$dispatch with the method
     * descriptor and this. While it is null, the local clearing code runs.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept only so unbind can detach the click listener. It is the same View object that
     * target.deliveryMore was cast from.
     */
    private View deliveryMoreView;

    static {
        // Runs once at class load. The second number is the same in every binding class in this
        // package, and the first differs per class.
        ReportUtil.addClassCallTime(-1317421036);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Must run on the main thread with source as a view that contains every listed id. Each lookup
     * throws if its id is missing or the view has the wrong type, and the message names the field.
     * A layout that loses one of these views therefore fails here, at bind time.
     */
    @UiThread
    public OutScopeBuyForMeHeaderView_ViewBinding(final T target, View source) {
        this.target = target;
        target.mDeliveryTipsHeaderView = Utils.findRequiredViewAsType(source, R.id.delivery_tips_header_view, "field 'mDeliveryTipsHeaderView'", DeliveryTipsHeaderView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.out_scope_rest, "field 'rootView'", DividerFrameLayout.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'logoView'", EleImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'nameView'", TextView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.shop_score, "field 'scoreView'", TextView.class);
        target.saleView = Utils.findRequiredViewAsType(source, R.id.monthly_sales, "field 'saleView'", TextView.class);
        target.feeInfoView = Utils.findRequiredViewAsType(source, R.id.begin_price_and_deliver_fee, "field 'feeInfoView'", SpanTextView.class);
        target.deliveryTimeView = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'deliveryTimeView'", TextView.class);
        target.deliveryDistanceView = Utils.findRequiredViewAsType(source, R.id.delivery_distance, "field 'deliveryDistanceView'", TextView.class);
        target.searchRecommendTextLayout = Utils.findRequiredViewAsType(source, R.id.foods_recommend_text_layout, "field 'searchRecommendTextLayout'", SearchRecommendTextLayout.class);
        target.moreVirtualShop = Utils.findRequiredViewAsType(source, R.id.more_virtual_shop, "field 'moreVirtualShop'", TextView.class);
        // Looked up untyped first because the one view serves two uses: the deliveryMore field and
        // the click listener. The description names both, so a missing-view error points to each
        // use.
        View view = Utils.findRequiredView(source, R.id.delivery_more, "field 'deliveryMore' and method 'onClickArrow'");
        target.deliveryMore = Utils.castView(view, R.id.delivery_more, "field 'deliveryMore'", RelativeLayout.class);
        this.deliveryMoreView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick. The
        // clicked view is passed on to onClickArrow unchanged.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Separate from the outer class's $ipChange; this one governs only this listener's
            // doClick.
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                if ($ipChange != null && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                } else {
                    target.onClickArrow(clicked);
                }
            }
        });
        target.moreVirualShopArrow = Utils.findRequiredViewAsType(source, R.id.more_virual_shop_arrow, "field 'moreVirualShopArrow'", ImageView.class);
        // Plain View lookups with no cast, so any view type at mask_replace_line and
        // sugg_split_line is accepted.
        target.maskReplaceLine = Utils.findRequiredView(source, R.id.mask_replace_line, "field 'maskReplaceLine'");
        target.suggSplitline = Utils.findRequiredView(source, R.id.sugg_split_line, "field 'suggSplitline'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null $ipChange fails instanceof, so the local code runs. A second unbind finds target
        // null and throws.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mDeliveryTipsHeaderView = null;
            target.rootView = null;
            target.logoView = null;
            target.nameView = null;
            target.scoreView = null;
            target.saleView = null;
            target.feeInfoView = null;
            target.deliveryTimeView = null;
            target.deliveryDistanceView = null;
            target.searchRecommendTextLayout = null;
            target.moreVirtualShop = null;
            target.deliveryMore = null;
            target.moreVirualShopArrow = null;
            target.maskReplaceLine = null;
            target.suggSplitline = null;
            // The listener captures target. Removing it keeps later clicks from reaching
            // onClickArrow on a target whose view fields are now all null.
            this.deliveryMoreView.setOnClickListener(null);
            this.deliveryMoreView = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
