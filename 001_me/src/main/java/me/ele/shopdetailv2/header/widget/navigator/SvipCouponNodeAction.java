/*
 * Handles the "clickSVIPCoupon" node action. It reads the restaurant id, name and coupon from a
 * map payload in the same way as the shop-coupon action. handleClick then sends logged-out users
 * to login, and otherwise picks exactly one outcome from the coupon status: a recharge dialog, a
 * routed link, the super-VIP pop layer, a renew dialog, a daily-limit toast, or a confirm dialog.
 * Accepting the confirm dialog posts an order-entrance event, refreshes the shop page, may show a
 * renew dialog, and records success; dismissing it records a failure.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.model.ExchangeCoupon;
import me.ele.shopping.ui.shop.classic.view.coupon.CouponConfirmDialog;
import me.ele.shopping.ui.shop.classic.view.coupon.RenewDialogListener;
import me.ele.shopping.ui.shop.classic.view.coupon.RenewSuperVipDialog;
import me.ele.shopping.ui.shop.widget.RechargeBonusDialog;

public class SvipCouponNodeAction implements NodeAction{
    public static final String ACTION_NAME = "clickSVIPCoupon";

    AccountFacade accountService = ServiceLocator.getAccountService();

    private MistItem mistItem;
    private String restaurantId;
    private String restaurantName;
    private ExchangeCoupon coupon;

    /**
     * Shared accept handler: on accept it refreshes the current shop page, and on dismiss it does
     * nothing.
     */
    private RenewDialogListener couponListener = new RenewDialogListener() {
        @Override
        public void onPopupAccepted(ExchangeCoupon coupon) {
            // refresh the shop page
            ShopHeaderAnchorUtils.refreshCurrentPage();
        }

        @Override
        public void onPopupDismissed(ExchangeCoupon coupon) {
        }
    };

    @Override
    public void invoke(NodeEvent event, String params1, Object params2) {
        // The item is kept for getContext even if the payload check below returns early.
        mistItem = event.context.item;
        if (params2 == null || event.view == null || !(params2 instanceof Map)) {
            return;
        }
        readParams((Map) params2);
        handleClick();
    }

    private void readParams(Map clickEventMap) {
        restaurantId = (String) clickEventMap.get("restaurantID");
        restaurantName = (String) clickEventMap.get("restaurantName");
        coupon = JsonMapper.mapJson(clickEventMap.get("coupon"), ExchangeCoupon.class);

    }

    /**
     * Uses the Mist item's context when one has been recorded, otherwise the current activity.
     */
    private Context getContext() {
        if (mistItem != null) {
            return mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private void handleClick() {
        if (accountService.isNotLogin()) {
            // login
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }

        // The branches are tested in order and the first match wins. The first two status branches
        // and the renew branch also need a non-empty popup link; without one, control falls
        // through to the later checks. For example, NO_ENOUGH_BONUS with an empty link ends at the
        // toast or at the confirm dialog.
        if (coupon.getStatus() == ExchangeCoupon.CouponStatus.NO_ENOUGH_BONUS &&
                StringUtils2.isNotEmpty(coupon.getPopupLink())) {
            DialogDisplayer.showDialog(new RechargeBonusDialog(getContext(), coupon));
        } else if (coupon.getStatus() == ExchangeCoupon.CouponStatus.NO_ENOUGH_YEAR_END_BONUS
                && StringUtils2.isNotEmpty(coupon.getPopupLink())) {
            // The year-end bonus case routes to the popup link instead of showing a dialog.
            UriRequest.builder(getContext(), coupon.getPopupLink()).open();
        } else if (coupon.getStatus() == ExchangeCoupon.CouponStatus.NOT_VIP
                || coupon.getStatus() == ExchangeCoupon.CouponStatus.TO_JOIN_VIP) {
            // 非超级会员, 引导用户开通超级会员
            openSuperVipPopLayer();
        } else if (coupon.getStatus() == ExchangeCoupon.CouponStatus.GET_BONUS_FROM_RENEW_VIP &&
                StringUtils2.isNotEmpty(coupon.getPopupLink())) {
            // 需要续超级会员才能领取
            DialogDisplayer.showDialog(new RenewSuperVipDialog(getContext(), coupon, 1));
        } else if (coupon.isVIPBonusHongbaoCanNotTaken()) {
            // Shown when the coupon reports that its VIP bonus cannot be taken.
            NaiveToast.makeText(getContext(), "单店每日限兑1个会员红包哦", 1500)
                    .show();
        } else {  // 弹优惠券弹窗
            CouponConfirmDialog dialog = new CouponConfirmDialog(getContext(),
                    coupon, restaurantId);
            // On accept, the steps run in this order: post the update event, refresh the page
            // through couponListener, show a renew dialog (mode 2) if a popup link exists, and
            // record success. On dismiss, the coupon is logged as JSON, or as "null" if it is
            // missing.
            dialog.setActionListener(new RenewDialogListener() {
                @Override
                public void onPopupAccepted(ExchangeCoupon coupon) {
                    notifyCouponUpdated();
                    if (null != couponListener) {
                        couponListener.onPopupAccepted(coupon);
                    }
                    if (!TextUtils.isEmpty(coupon.getPopupLink())) {
                        DialogDisplayer.showDialog(new RenewSuperVipDialog(getContext(), coupon, 2));
                    }
                    NavigatorMonitor.commitSvipCouponSuccess();
                }

                @Override
                public void onPopupDismissed(ExchangeCoupon coupon) {
                    NavigatorMonitor.commitSvipCouponFail("takeCoupon",
                            coupon!=null? JSON.toJSONString(coupon):"null");
                }
            });
            dialog.show();
        }
    }

    /**
     * Posts an OrderEntranceModule for this restaurant on the event bus.
     */
    private void notifyCouponUpdated() {
        // 通知下单入口刷新
        EventBusManager.getDefault().post(new OrderEntranceModule(restaurantId));
    }

    /**
     * Sets the refresh flag for this restaurant before opening the pop-layer URL built from the
     * coupon.
     */
    private void openSuperVipPopLayer() {
        String url = coupon.getSuperVipPopLayerUrl(restaurantId);
        ShopHeaderAnchorUtils.setRefreshFlag(restaurantId);
        ShopHeaderAnchorUtils.openPopupUrl(url);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
