/*
 * Handles the "clickSVIPCoupon" Mist node action. The Map argument is bound the same way as for
 * shop coupons, plus a restaurant name. handleClick then checks the coupon's status in a fixed
 * order and takes the first match: login scheme, recharge dialog, popup link, super VIP popup,
 * renew dialog or toast. Only when none match does it show the confirm dialog. Accepting there
 * posts a NavigatorLabel, refreshes the page through couponListener, may show a second renew
 * dialog and logs success. Dismissing logs failure with the coupon as JSON.
 */
package me.ele.shopdetail.mistactions;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.router.UriRequest;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderAnchorUtils;
import me.ele.shopdetailv2.header.widget.navigator.JsonMapper;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorMonitor;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorLabel;
import me.ele.shopping.biz.model.ExchangeCoupon;
import me.ele.shopping.ui.shop.classic.view.coupon.CouponConfirmDialog;
import me.ele.shopping.ui.shop.classic.view.coupon.RenewDialogListener;
import me.ele.shopping.ui.shop.classic.view.coupon.RenewSuperVipDialog;
import me.ele.shopping.ui.shop.widget.RechargeBonusDialog;

public class ClickSvipCouponAction implements NodeAction {
    static {
        ReportUtil.addClassCallTime(432206129);
        ReportUtil.addClassCallTime(847467809);
    }

    public static final String ACTION_NAME = "clickSVIPCoupon";

    private MistItem mistItem;

    private String restaurantId;

    private String restaurantName;

    private ExchangeCoupon coupon;

    AccountService accountService = ServiceLocator.getAccountService();

    @Override
    public void invoke(NodeEvent event, String s, Object o) {
        this.mistItem = event.context.item;
        if (o != null && event.view != null) {
            if (o instanceof Map) {
                bindArguments((Map) o);
                handleClick();
            }
        }

    }

    private void bindArguments(Map paramsMap) {
        // Keys are read as Strings by direct cast; a missing key leaves the field null.
        restaurantId = (String) paramsMap.get("restaurantID");
        restaurantName = (String) paramsMap.get("restaurantName");
        coupon = JsonMapper.mapJson(paramsMap.get("coupon"), ExchangeCoupon.class);
    }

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

        // Each status check also needs a non-empty popup link, except NOT_VIP and TO_JOIN_VIP. So
        // for example NO_ENOUGH_BONUS without a link falls through to the later checks.
        if (coupon.getStatus() == ExchangeCoupon.CouponStatus.NO_ENOUGH_BONUS && StringUtils2.isNotEmpty(coupon.getPopupLink())) {
            RechargeBonusDialog dialog = new RechargeBonusDialog(getContext(), coupon);
            DialogDisplayer.showDialog(dialog);
            return;
        }

        if (coupon.getStatus() == ExchangeCoupon.CouponStatus.NO_ENOUGH_YEAR_END_BONUS && StringUtils2.isNotEmpty(coupon.getPopupLink())) {
            // The link is opened through the router instead of a dialog.
            UriRequest.builder(getContext(), coupon.getPopupLink())
                    .open();
            return;
        }

        // non-members are sent to the super VIP popup instead of taking the coupon
        if (coupon.getStatus() == ExchangeCoupon.CouponStatus.NOT_VIP || coupon.getStatus() ==
                ExchangeCoupon.CouponStatus.TO_JOIN_VIP) {
            // Both non-member statuses lead to the same popup, and no coupon request is made.
            showSuperVipPopup();
            return;
        }

        if (coupon.getStatus() == ExchangeCoupon.CouponStatus.GET_BONUS_FROM_RENEW_VIP &&
                StringUtils2.isNotEmpty(coupon.getPopupLink())) {
            // The third argument is 1 on this path and 2 in the accept path below.
            RenewSuperVipDialog dialog = new RenewSuperVipDialog(getContext(), coupon, 1);
            DialogDisplayer.showDialog(dialog);
            return;
        }

        // This check runs only after every status branch above missed, and shows a short toast
        // instead of the confirm dialog.
        if (coupon.isVIPBonusHongbaoCanNotTaken()) {
            NaiveToast.makeText(getContext(), "单店每日限兑1个会员红包哦", 1500).show();
            return;
        }
        // The confirm dialog gets the restaurant id; the listener's coupon parameter may differ
        // from the bound field.
        CouponConfirmDialog confirmDialog = new CouponConfirmDialog(getContext(), coupon, restaurantId);
        confirmDialog.setActionListener(new RenewDialogListener() {
            @Override
            public void onPopupDismissed(ExchangeCoupon coupon) {
                // A null coupon is logged as the literal string "null" rather than serialized.
                NavigatorMonitor.commitSvipCouponFail("takeCoupon", coupon != null ? JSON.toJSONString
                        (coupon) : "null");
            }

            @Override
            public void onPopupAccepted(ExchangeCoupon coupon) {
                // The label event is posted before the page refresh triggered through
                // couponListener.
                notifyCouponUpdated();
                if (couponListener != null) {
                    couponListener.onPopupAccepted(coupon);
                }
                // Reads the popup link from the accepted coupon passed to the callback, not from
                // the bound field.
                if (!TextUtils.isEmpty(coupon.getPopupLink())) {
                    RenewSuperVipDialog dialog = new RenewSuperVipDialog(getContext(), coupon, 2);
                    DialogDisplayer.showDialog(dialog);
                }
                NavigatorMonitor.commitSvipCouponSuccess();
            }
        });
        confirmDialog.show();
    }

    /**
     * Initialized when the object is built and only read when the dialog reports acceptance, so
     * being declared after handleClick does not matter.
     */
    private RenewDialogListener couponListener = new RenewDialogListener() {
        @Override
        public void onPopupDismissed(ExchangeCoupon coupon) {
        }

        @Override
        public void onPopupAccepted(ExchangeCoupon coupon) {
            ShopHeaderAnchorUtils.refreshCurrentPage();
        }
    };

    private void notifyCouponUpdated() {
        EventBusManager.getDefault().post(new NavigatorLabel(restaurantId));
    }

    /**
     * The refresh flag for this restaurant is set before the popup URL built from the coupon is
     * opened.
     */
    private void showSuperVipPopup() {
        String popupUrl = coupon.getSuperVipPopLayerUrl(restaurantId);
        ShopHeaderAnchorUtils.setRefreshFlag(restaurantId);
        ShopHeaderAnchorUtils.openPopupUrl(popupUrl);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
