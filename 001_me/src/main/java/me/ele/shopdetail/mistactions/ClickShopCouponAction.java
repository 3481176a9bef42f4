/*
 * Handles the "clickShopCoupon" Mist node action. invoke records the clicked item, reads the
 * restaurant id and coupon from the Map argument, then handleClick either dispatches the login
 * scheme, stops for non-free coupons, or calls the exchange API behind a loading dialog. On
 * success it refreshes the current page, posts a NavigatorLabel event and logs success. On failure
 * it logs the response log, and either way it dismisses the dialog.
 */
package me.ele.shopdetail.mistactions;

import android.app.Activity;
import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountService;
import me.ele.shopdetail.v2.ui.shop.classic.foodie.ExChangeCouponApiHelper;
import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderAnchorUtils;
import me.ele.shopdetailv2.header.widget.navigator.JsonMapper;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorMonitor;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorLabel;
import me.ele.shopping.biz.model.ExchangeCoupon;
import me.ele.design.loading.LoadingDialog2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ClickShopCouponAction implements NodeAction {
    static {
        ReportUtil.addClassCallTime(-1031985283);
        ReportUtil.addClassCallTime(847467809);
    }

    /**
     * Name returned by name(), under which the template triggers this action.
     */
    public static final String ACTION_NAME = "clickShopCoupon";

    private MistItem mistItem;

    private String restaurantId;

    private ExchangeCoupon coupon;

    AccountService accountService = ServiceLocator.getAccountService();

    /**
     * Built in the constructor only when a current activity exists, so it can stay null; each use
     * checks for that.
     */
    private LoadingDialog2 loadingDialog;

    public ClickShopCouponAction() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            loadingDialog = LoadingDialog2.builder(activity).build();
        }
    }

    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        this.mistItem = event.context.item;
        // A null argument, a missing view or a non-Map argument does nothing, though mistItem is
        // still replaced.
        if (o != null && event.view != null) {
            if (o instanceof Map) {
                bindArguments((Map) o);
                handleClick();
            }
        }
    }

    private void bindArguments(Map paramsMap) {
        // Direct cast: a non-String value throws ClassCastException, and a missing key leaves the
        // id null.
        restaurantId = (String) paramsMap.get("restaurantID");
        coupon = JsonMapper.mapJson(paramsMap.get("coupon"), ExchangeCoupon.class);
    }

    /**
     * Prefers the context of the Mist item from the last invoke, falling back to the tracked
     * current activity.
     */
    private Context getContext() {
        if (mistItem != null) {
            return ((Context) mistItem.getMistContext().context);
        }
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    private void handleClick() {
        if (accountService.isLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "shopapp://login.example");
            return;
        }

        // only free coupons can be taken directly
        if (coupon.getExchangeType() != null && !coupon.getExchangeType().equals(ExchangeCoupon.ExchangeType.FREE)) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The activity id, integer exchange type and upgrade rule all come from the coupon bound
        // in the same invoke.
        ExChangeCouponApiHelper.exchangeCoupon(coupon.getActivityId(), restaurantId,
                coupon.getIntExchangeType(), coupon.getUpgradeRule(), new MtopManager.MtopCallback2() {

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        // The base callback runs first; then the page refresh and label event,
                        // then the monitor and the dialog dismissal.
                        super.onSuccess(i, mtopResponse, baseOutDo);
                        onCouponTaken();

                        NavigatorMonitor.commitShopCouponSuccess();

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int i, MtopResponse mtopResponse) {
                        super.onFailed(i, mtopResponse);

                        NavigatorMonitor.commitShopCouponFail("takeCoupon", mtopResponse.getResponseLog());

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Posting NavigatorLabel with the restaurant id lets event-bus subscribers update for this
     * restaurant after the page refresh is requested.
     */
    private void onCouponTaken() {
        ShopHeaderAnchorUtils.refreshCurrentPage();
        EventBusManager.getDefault().post(new NavigatorLabel(restaurantId));
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
