/*
 * Mist item controller that adds coupon behavior: it registers one ConfigCouponAction at
 * construction, stops that action's countdown when a view detaches, and merges coupon state built
 * from the item into the template state during initialization.
 */
package me.ele.component.mist;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.component.mist.action.coupon.ConfigCouponAction;
import me.ele.component.mist.action.coupon.CouponStateHelper;

public class ChannelItemController extends ItemController {
    private ConfigCouponAction configCouponAction = new ConfigCouponAction();

    public ChannelItemController(MistItem mistItem) {
        super(mistItem);
        registerAction(configCouponAction);
    }

    @Override
    public void onDetachedFromWindow(View v) {
        super.onDetachedFromWindow(v);
        // Runs after the base detach handling, so the countdown is stopped for the view leaving
        // the window.
        configCouponAction.stopCountdown(v);
    }

    @Override
    public void initialState(TemplateObject templateObject) {
        super.initialState(templateObject);

        // 将优惠券对应等状态信息手动同步到state中。
        Map<String, Object> couponState = CouponStateHelper.buildState(mistItem);
        // A null state from the helper or a null template object leaves the initial state as the
        // base class set it.
        if (couponState != null && templateObject != null) {
            templateObject.putAll(couponState);
        }
    }

    @Override
    public void onRenderComplete(View view, boolean b) {
        super.onRenderComplete(view, b);
    }

}
