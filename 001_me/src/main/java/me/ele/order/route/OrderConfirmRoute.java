/*
 * Handles the order_confirm route by asking the user, in a dialog, to confirm that an order was
 * delivered. execute reads the order id, the shop id and an optional description from the request
 * and passes them to showConfirmDialog. showConfirmDialog builds the dialog around a centered grey
 * TextView from createDescriptionView and records an exposure event once the dialog has been
 * handed to DialogDisplayer. Pressing the positive button dismisses the dialog, starts
 * confirmDelivery and records a click event. confirmDelivery sends a request through OrderApi and,
 * when a result arrives, shows a toast and calls OrderActivityLauncher.callMerchant with the same
 * ids.
 */
package me.ele.order.route;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.utils.OrderActivityLauncher;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;

@RouterAlias("eleme://order_confirm")
@RouteKeys(names = {":S{order_id}+", ":S{shop_id}"})
public class OrderConfirmRoute implements RouteHandler {
    // Each method checks this field first. When AndroidInstantRuntime.support accepts it for that
    // method's key, the call goes to ipc$dispatch and the body below is skipped.
    private static transient IpChange $ipChange = null;

    static {
        ReportUtil.addClassCallTime(-964181176);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39399")) {
            ipChange.ipc$dispatch("39399", new Object[]{this, request});
            return;
        }
        // shop_id is carried on as restaurantId into the dialog, the request and both tracking
        // events, where it is sent under the key restaurant_id.
        String orderId = request.getString("order_id");
        String shopId = request.getString("shop_id");
        String confirmDescription = request.getString("confirm_description");
        // When StringUtils2 reports the description as empty, the fixed prompt text is used
        // instead, so the dialog body is not left blank.
        if (StringUtils2.isEmpty(confirmDescription)) {
            confirmDescription = "请收到商品检查无误后再确认送达哦～";
        }
        // The same context travels into the positive-button listener and on to confirmDelivery, so
        // that method's Activity requirement applies to whatever context the request carries.
        showConfirmDialog(request.getContext(), orderId, shopId, confirmDescription);
    }

    // orderId and restaurantId are final because the anonymous positive listener captures them and
    // uses them later, when the button is clicked.
    private void showConfirmDialog(final Context context, final String orderId, final String restaurantId, String description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39402")) {
            ipChange.ipc$dispatch("39402", new Object[]{this, context, orderId, restaurantId, description});
            return;
        }
        // The dialog is built, created and handed to DialogDisplayer in one chained expression.
        // Only a positive listener is set, and the negative button gets no listener here.
        DialogDisplayer.showDialog(DesignDialog.builder(context).setTitle((CharSequence) "确认送达").setContentView(createDescriptionView(context, description)).setPositiveText("确认送达").setNegativeText("取消").setPositiveListener(new DesignDialog.DialogClickListener() { // from class: me.ele.order.route.OrderConfirmRoute.1
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1134826965);
                ReportUtil.addClassCallTime(1836416697);
            }

            @Override // me.ele.design.dialog.DesignDialog.DialogClickListener
            public void onClick(DesignDialog dialog) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39419")) {
                    ipChange2.ipc$dispatch("39419", new Object[]{this, dialog});
                    return;
                }
                // The click is tracked after confirmDelivery returns, so the event is recorded
                // whether or not the request later yields a result.
                DialogDisplayer.dismissDialog(dialog);
                OrderConfirmRoute.this.confirmDelivery(context, orderId, restaurantId);
                OrderConfirmRoute.this.trackConfirmClick(orderId, restaurantId);
            }
        }).create());
        // Exposure is recorded on every call of showConfirmDialog, right after the dialog is
        // shown, whether or not the user goes on to confirm.
        trackConfirmExposure(orderId, restaurantId);
    }

    // The context must be an Activity. It is cast for bind and withLoadingCancelable, so any other Context type
    // throws ClassCastException.
    private void confirmDelivery(final Context context, final String orderId, final String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39400")) {
            ipChange.ipc$dispatch("39400", new Object[]{this, context, orderId, restaurantId});
            return;
        }
        // Only onResult is overridden here. Any other outcome is left to ErrorToastCallback
        // itself.
        ErrorToastCallback<Void> callback = new ErrorToastCallback<Void>() { // from class: me.ele.order.route.OrderConfirmRoute.2
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1134826966);
            }

            @Override
            protected void onResult(Void v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "39409")) {
                    ipChange2.ipc$dispatch("39409", new Object[]{this, v});
                    return;
                }
                // On a result, the confirmed toast is shown from the captured context, and the
                // same context and ids are then passed to OrderActivityLauncher.callMerchant.
                NaiveToast.makeTextRes(context, R.string.od_toast_order_confirmed, 1500).show();
                OrderActivityLauncher.callMerchant(context, orderId, restaurantId);
            }
        };
        // Both calls happen before the request is sent, so the callback is already set up with the
        // Activity before any result can reach it. false is passed as the cancelable argument.
        callback.bind((Activity) context);
        callback.withLoadingCancelable((Activity) context, false);
        // Only orderId goes into this call. restaurantId is used later, in onResult.
        BaseApplication.getInstance(OrderApi.class).fetchRefundStatus(orderId, callback);
    }

    // Static, so it uses no route state. The parameter named content is the Context that creates
    // the TextView.
    private static TextView createDescriptionView(Context content, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39398")) {
            return (TextView) ipChange.ipc$dispatch("39398", new Object[]{content, text});
        }
        TextView tv = new TextView(content);
        // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
        tv.setGravity(17);
        // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height. The margins
        // are 6dp at the top and 7dp at the bottom, converted to pixels by ScreenUtils2.dp2px.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.setMargins(0, ScreenUtils2.dp2px(6.0f), 0, ScreenUtils2.dp2px(7.0f));
        tv.setLayoutParams(params);
        SpannableString spannableString = new SpannableString(text);
        // Both spans cover the whole text, from 0 to its length. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_INCLUSIVE. The size span takes pixels, so 14sp is converted
        // first.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(14.0f)), 0, spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), 33);
        tv.setText(spannableString);
        return tv;
    }

    private void trackConfirmClick(String orderId, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39405")) {
            ipChange.ipc$dispatch("39405", new Object[]{this, orderId, restaurantId});
            return;
        }
        // A capacity of 3 fits the three keys below. user_id is added only when BaseApplication
        // returns an AccountFacade, so the event may carry just the two ids.
        Map<String, String> params = new HashMap<>(3);
        params.put("order_id", orderId);
        params.put("restaurant_id", restaurantId);
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            params.put("user_id", accountFacade.getUserId());
        }
        // For this click event the SpmProvider fixes spmc to popup-confirmdelivery and spmd to
        // "1".
        UTTrackerUtil.trackClick("popup-confirmdelivery", params, new UTTrackerUtil.SpmProvider() { // from class: me.ele.order.route.OrderConfirmRoute.3
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1134826967);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "39414") ? (String) ipChange2.ipc$dispatch("39414", new Object[]{this}) : "1";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "39412") ? (String) ipChange2.ipc$dispatch("39412", new Object[]{this}) : "popup-confirmdelivery";
            }
        });
    }

    private void trackConfirmExposure(String orderId, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39407")) {
            ipChange.ipc$dispatch("39407", new Object[]{this, orderId, restaurantId});
            return;
        }
        // The map is built the same way as in trackConfirmClick. The two methods differ only in
        // the event name, the tracker method and the spmc value, which here is
        // confirmdeliverypopup.
        Map<String, String> params = new HashMap<>(3);
        params.put("order_id", orderId);
        params.put("restaurant_id", restaurantId);
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            params.put("user_id", accountFacade.getUserId());
        }
        UTTrackerUtil.trackExpo("Exposure_confirmdeliverypopup", params, new UTTrackerUtil.SpmProvider() { // from class: me.ele.order.route.OrderConfirmRoute.4
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1134826968);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "39377") ? (String) ipChange2.ipc$dispatch("39377", new Object[]{this}) : "1";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "39374") ? (String) ipChange2.ipc$dispatch("39374", new Object[]{this}) : "confirmdeliverypopup";
            }
        });
    }
}
