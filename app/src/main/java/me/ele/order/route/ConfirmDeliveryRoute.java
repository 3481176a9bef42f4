/*
 * Handles the order-confirm route by reading the order and shop ids and an optional description,
 * showing a confirm-delivery dialog, and calling OrderService.confirmOrder when the user presses
 * the positive button. An exposure event is tracked as soon as the dialog is shown, and a click
 * event is tracked after the user confirms. Both events send the same map of order, restaurant
 * and, when available, user id. The shop_id parameter is passed through the rest of the code as
 * restaurantId. The request context must be an Activity for the confirm call to succeed.
 */
package me.ele.order.route;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

@RouterAlias("eleme://order_confirm")
@Params({":S{order_id}+", ":S{shop_id}"})
public class ConfirmDeliveryRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        String orderId = request.getString("order_id");
        String shopId = request.getString("shop_id");
        // confirm_description is read even though Params does not list it; a null or empty value
        // falls back to the fixed Chinese prompt below.
        String description = request.getString("confirm_description");
        if (StringUtils2.isEmpty(description)) {
            description = "请收到商品检查无误后再确认送达哦～";
        }

        showConfirmDialog(request.getContext(), orderId, shopId, description);
    }

    // Builds a titled dialog whose body is the styled description view, with confirm and cancel
    // buttons; only the positive button has a listener attached here.
    private void showConfirmDialog(final Context context, final String orderId,
                                   final String restaurantId, String description) {
        final DesignDialog confirmDialog = DesignDialog.builder(context)
                .title((CharSequence) "确认送达")
                .customView(buildDescriptionView(context, description))
                .defaultStyle()
                .positiveText("确认送达")
                .negativeText("取消")
                .onPositive(new DesignDialog.DialogClickListener() {

                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                        confirmOrder(context, orderId, restaurantId);
                        trackConfirmClick(orderId, restaurantId);
                    }
                }).build();
        DialogDisplayer.showDialog(confirmDialog);
        // Exposure is tracked once for each time the dialog is shown, whether or not the user
        // later confirms.
        trackConfirmExposure(orderId, restaurantId);
    }

    private void confirmOrder(Context context, String orderId, String restaurantId) {
        OrderErrorCallback<Void> callback = new OrderErrorCallback<Void>() {
            @Override
            protected void handleSuccess(Void aVoid) {

            }
        };
        // Both calls cast the context to Activity, so a route opened from a non-Activity context
        // throws ClassCastException here, before any request is sent.
        callback.bind((Activity) context);
        callback.withLoading((Activity) context, false);
        BaseApplication.getInstance(OrderService.class).confirmOrder(orderId, callback);
    }

    // Returns a centred, full-width TextView with a 6dp top margin and a 7dp bottom margin, whose
    // whole text is 14sp and coloured color_666.
    private static TextView buildDescriptionView(final Context context, final String description) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtil2.dpToPx(6.0F);
        params.setMargins(0, margin, 0, ScreenUtil2.dpToPx(7.0F));
        textView.setLayoutParams(params);

        // Each span covers 0 to length(), so the whole description is styled. AbsoluteSizeSpan is
        // given the result of spToPx because its one-argument constructor takes a size in pixels.
        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(
                new AbsoluteSizeSpan(ScreenUtil2.spToPx(14.0F)), 0,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_666)),
                0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return textView;
    }


    private void trackConfirmClick(String orderId, String restaurantId) {
        // The map holds order_id, restaurant_id and, only when the account service instance is
        // non-null, user_id.
        Map<String, String> maps = new HashMap<>(3);
        maps.put("order_id", orderId);
        maps.put("restaurant_id", restaurantId);
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            maps.put("user_id", accountFacade.getUserId());
        }
        // For the click event the spm c value is the same as the event name,
        // "popup-confirmdelivery".
        UTTrackerUtil.trackClick("popup-confirmdelivery", maps, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "popup-confirmdelivery";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    // Builds the same map as trackConfirmClick but reports it as an exposure, with its own event
    // name and the spm c value "confirmdeliverypopup".
    private void trackConfirmExposure(String orderId, String restaurantId) {
        Map<String, String> maps = new HashMap<>(3);
        maps.put("order_id", orderId);
        maps.put("restaurant_id", restaurantId);
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            maps.put("user_id", accountFacade.getUserId());
        }
        UTTrackerUtil.trackExpo("Exposure_confirmdeliverypopup", maps, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "confirmdeliverypopup";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
