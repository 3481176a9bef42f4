/*
 * Handles the order-detail cancel route. It reads dialog inputs from the UriRequest and, based on
 * operation_cancel, either fetches PopupInfo and shows a custom cancel dialog, or fetches
 * HongbaoInfo2 and shows either CancelOrderDialogView2 or a plain confirmation dialog. Confirming
 * the plain dialog submits a refund intention through the shared orderManager, then either follows
 * the returned cancel URL or opens the cancel-feedback screen. Every network step uses an
 * ErrorToastCallback bound to the activity, and all of them use the inherited orderId and
 * restaurantId fields.
 */
package me.ele.orderdetail.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.api.RefundApi;
import me.ele.order.biz.model.CancelInfo;
import me.ele.order.biz.model.HongbaoInfo2;
import me.ele.order.biz.model.PopupInfo;
import me.ele.order.biz.model.StyledText;
import me.ele.order.event.EventSwitch;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;
import me.ele.order.ui.detail.dialog.CancelOrderDialogView;
import me.ele.order.ui.detail.dialog.CancelOrderDialogView2;
import me.ele.order.utils.SpannableUtils;
import me.ele.orderdetail.util.OrderDetailUiHelper;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;

/**
 * 取消订单
 */
@RouteKeys(names = {":S{orderId}"})
@RouterAlias("eleme://wm_order_detail_cancle_order") // 取消订单
public class CancelOrderHandler extends OrderDetailBaseRouter {

    // Looked up from BaseApplication when the handler is created and shared by all three network
    // calls in this class.
    protected OrderApi orderManager = BaseApplication.getInstance(OrderApi.class);

    // super.execute runs first, and only afterwards is the request checked for null before any of
    // its values are read.
    @Override
    public void execute(UriRequest request) throws Exception {
        super.execute(request);

        // A null request or context ends the route with no dialog and no network call.
        if (request == null || request.getContext() == null) {
            return;
        }

        // A missing operation_cancel defaults to 0, which takes the else branch below; only the
        // value 3 leads to the PopupInfo dialog.
        int operationCancel = request.getInt("operation_cancel", 0);
        String orderStatus = request.getString("orderStatus");
        String arbitrateUrl = request.getString("arbitrate_url");
        // cancelDialogDescription is read as a JSON array of StyledText, and it is parsed only on
        // the HongbaoInfo2 path.
        String cancelDialogDescription = request.getString("cancelDialogDescription");

        // The cast throws ClassCastException if the context is not a FragmentActivity; the
        // callbacks below capture this same activity.
        FragmentActivity activity = (FragmentActivity) request.getContext();
        if (operationCancel == 3) {
            // The request's phone and flag values travel to the dialog inside SwitchOptions, one
            // value per setter in the order listed; missing booleans default to false.
            EventSwitch.SwitchOptions options = new EventSwitch.SwitchOptions();
            options.setTooltip(request.getString("buyer_phone"));
            options.setLabel(request.getString("restaurant_phone"));
            options.setHint(request.getString("rider_phone"));
            options.setRequired(request.getBoolean("is_ninja", false));
            options.setVisible(request.getBoolean("isOldOrder", false));
            options.setEnabled(request.getBoolean("contact_merchant_via_xiaomi", false));
            showCancelOrderDialog(activity, orderId, restaurantId, orderStatus, arbitrateUrl, options);
        } else {
            ErrorToastCallback<HongbaoInfo2> callback = new ErrorToastCallback<HongbaoInfo2>() {
                @Override
                protected void onResult(HongbaoInfo2 hongbaoInfo) {
                    super.onResult(hongbaoInfo);
                    // When isDisplay is true, the plain confirmation is skipped and
                    // CancelOrderDialogView2 shows the fetched data instead.
                    if (hongbaoInfo.isDisplay()) {
                        CancelOrderDialogView2.showDialog(activity, hongbaoInfo);
                    } else {
                        List<StyledText> list = null;
                        // An empty or missing description leaves list null, so the confirmation
                        // dialog is built without its custom text view.
                        if (StringUtils2.isNotEmpty(cancelDialogDescription)) {
                            Type type = new TypeToken<List<StyledText>>() {
                            }.getType();
                            list = GsonProvider.getGson().fromJson(cancelDialogDescription, type);
                        }
                        showCancelConfirmDialog(activity, orderId, restaurantId, orderStatus, list);
                    }
                }

                @Override
                protected void showErrorToast(boolean showAlert, OrderBizException e) {
                    super.showErrorToast(showAlert, e);
                    // A failed fetch still falls back to the plain confirmation dialog with no
                    // description, so the user can go on cancelling after the error toast.
                    showCancelConfirmDialog(activity, orderId, restaurantId, orderStatus, null);
                }
            };
            // The callback is bound to the activity and set up for loading with false before
            // fetchMenu is sent.
            callback.bind(activity);
            callback.withLoadingCancelable(activity, false);

            orderManager.fetchMenu(orderId, callback);
        }


    }

    // Fetches PopupInfo for the order and, on a non-null result, shows it in a
    // CancelOrderDialogView inside a MaterialDialog. A null result or a failed fetch instead opens
    // arbitrateUrl when one was given, and does nothing otherwise.
    private void showCancelOrderDialog(final Activity activity, final String orderId, final String restaurantId, final String orderStatus,
                                       final String arbitrateUrl, final EventSwitch.SwitchOptions eventSwitchOptions) {
        ErrorToastCallback<PopupInfo> callback = new ErrorToastCallback<PopupInfo>() {

            @Override
            protected void onResult(final PopupInfo popupInfo) {
                if (popupInfo != null) {
                    List<StyledText> content = new ArrayList<>();
                    // Content order is fixed: the description text comes first, with a newline
                    // appended so it sits on its own line, followed by every extra StyledText
                    // item. With neither present, the dialog gets an empty content list.
                    if (StringUtils2.isNotEmpty(popupInfo.getDescriptionText())) {
                        StyledText title = new StyledText();
                        title.setText(popupInfo.getDescriptionText() + "\n");
                        content.add(title);
                    }
                    if (CollectionUtils2.isNotEmpty(popupInfo.getDescriptionExtra())) {
                        content.addAll(popupInfo.getDescriptionExtra());
                    }
                    final CancelOrderDialogView dialog = new CancelOrderDialogView(
                            activity,
                            orderId,
                            restaurantId,
                            orderStatus,
                            0,
                            R.layout.od_dialog_detail_after_sale_v2,
                            eventSwitchOptions);
                    dialog.setTitle(popupInfo.getTitle());
                    dialog.setContent(content);
                    dialog.setButtons(popupInfo.getButtons(), PopupInfo.ButtonStyle.HORIZONTAL, true);
                    // The view is wrapped in a MaterialDialog with a transparent background that
                    // an outside touch cannot dismiss.
                    final MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                            .customView(dialog, false)
                            .canceledOnTouchOutside(false)
                            .backgroundColor(Color.TRANSPARENT)
                            .build();
                    //去掉 materialDialog 默认背景
                    materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // This listener is how the view's close action dismisses the wrapping
                    // MaterialDialog.
                    dialog.setOnCloseListener(new CancelOrderDialogView.OnCloseListener() {
                        @Override
                        public void onClose() {
                            DialogDisplayer.dismissDialog(materialDialog);
                        }
                    });
                    DialogDisplayer.showDialog(materialDialog);
                } else {
                    if (StringUtils2.isNotEmpty(arbitrateUrl)) {
                        SchemeDispatcher.dispatchUrl(activity, arbitrateUrl);
                    }
                }
            }

            @Override
            protected void showErrorToast(boolean showAlert, OrderBizException e) {
                // Errors skip the base toast handling and only redirect to arbitrateUrl, the same
                // as a null result.
                if (StringUtils2.isNotEmpty(arbitrateUrl)) {
                    SchemeDispatcher.dispatchUrl(activity, arbitrateUrl);
                }
            }
        };
        callback.bind(activity);
        callback.withLoadingCancelable(activity, false);
        orderManager.fetchStatistics(orderId, callback);
    }

    // Shows a DesignDialog asking the user to confirm the cancel. When list has items, a container
    // view is inflated and its content TextView shows the styled text with clickable spans.
    // Confirming dismisses the dialog, starts cancelOrder and logs a click; declining only
    // dismisses and logs.
    private void showCancelConfirmDialog(final Activity activity, final String orderId, final String restaurantId, final String orderStatus,
                                         List<StyledText> list) {
        final DesignDialog.Builder builder = DesignDialog.builder(activity)
                .setTitle("确定要取消订单吗？")
                .hideContent();

        View customView = null;
        // The custom view is inflated and attached only for a non-empty list; when customView
        // stays null, the text setup further down is skipped.
        if (CollectionUtils2.isNotEmpty(list)) {
            customView = LayoutInflater.from(activity).inflate(R.layout.od_view_dialog_container, null);
            builder.setCustomView(customView);
        }

        builder.setButtonOrientation(1)
                .setPositiveText("确定取消")
                .setPositiveListener(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog designDialog) {
                        DialogDisplayer.dismissDialog(designDialog);

                        // cancelOrder runs after the dialog is dismissed, and the tracking below
                        // is sent right away without waiting for its result.
                        cancelOrder(activity, orderId, restaurantId);

                        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);

                        // Every click event carries order_id and user_id, plus orderstatus only
                        // when it is non-empty.
                        Map<String, String> queryMap = new HashMap<>();
                        queryMap.put("order_id", orderId);
                        queryMap.put("user_id", accountFacade.getUserId());
                        if (StringUtils2.isNotEmpty(orderStatus)) {
                            queryMap.put("orderstatus", orderStatus);
                        }
                        UTTrackerUtil.trackClick("button-cancelorderpopup_submit", queryMap, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "cancelorderpopup_submit";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                })
                .setNegativeListener(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog designDialog) {
                        DialogDisplayer.dismissDialog(designDialog);
                        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                        Map<String, String> queryMap = new HashMap<>();
                        queryMap.put("user_id", accountFacade.getUserId());
                        queryMap.put("order_id", orderId);
                        if (StringUtils2.isNotEmpty(orderStatus)) {
                            queryMap.put("orderstatus", orderStatus);
                        }
                        UTTrackerUtil.trackClick("button-cancelorderpopup_cancel", queryMap, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "cancelorderpopup_cancel";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                })
                .setCancelable3(false);

        final Dialog dialog = builder.build();
        DialogDisplayer.showDialog(dialog);

        // The text is filled in after the dialog is shown, using the view kept from inflation, so
        // the span listener can capture the built dialog.
        if (customView != null) {
            TextView textView = customView.findViewById(R.id.content);
            textView.setText(SpannableUtils.buildSpannableWithListener(list, new SpannableUtils.OnSpanClickListener() {
                @Override
                public void onClick(View view, String action) {
                    // A span with an action opens it, while a span without one still dismisses the
                    // dialog and logs the click.
                    if (!TextUtils.isEmpty(action)) {
                        SchemeDispatcher.dispatchUrl(view.getContext(), action);
                    }

                    DialogDisplayer.dismissDialog(dialog);

                    AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);

                    Map<String, String> queryMap = new HashMap<>(3);
                    queryMap.put("order_id", orderId);
                    queryMap.put("user_id", accountFacade.getUserId());
                    if (StringUtils2.isNotEmpty(orderStatus)) {
                        queryMap.put("orderstatus", orderStatus);
                    }
                    UTTrackerUtil.trackClick("button-cancelorderpopup_correct", queryMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "button-cancelorderpopup_correct";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));

            // LinkMovementMethod lets the spans in the TextView receive clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // Submits a refund intention for the order with request values 3 and 0 while a submit loading
    // message is shown. A non-empty cancel URL in the result is opened; a null result or an empty
    // URL opens CancelOrderFeedbackActivity instead. On error the base toast is shown and a
    // refresh event is posted.
    private void cancelOrder(final Activity activity, final String orderId, String restaurantId) {
        ErrorToastCallback<CancelInfo> callback = new ErrorToastCallback<CancelInfo>() {

            @Override
            protected void onResult(CancelInfo result) {
                if (result != null && StringUtils2.isNotEmpty(result.getCancelUrl())) {
                    SchemeDispatcher.dispatchUrl(activity, result.getCancelUrl());
                } else {
                    openCancelFeedback(activity, orderId, restaurantId);
                }
            }

            @Override
            protected void showErrorToast(boolean showAlert, OrderBizException e) {
                super.showErrorToast(showAlert, e);
                OrderDetailUiHelper.postRefreshEvent();
            }
        };
        callback.bind(activity);
        callback.withLoadingOptions(activity, activity.getString(R.string.od_submit_loading), false);
        orderManager.submitRefundIntention(orderId, new RefundApi.RefundIntentionRequest(3, 0), callback);
    }

    // Starts CancelOrderFeedbackActivity from the calling activity with order_id and restaurant_id
    // extras.
    private void openCancelFeedback(Activity activity, String orderId, String restaurantId) {
        Intent intent = new Intent(activity, CancelOrderFeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_id", restaurantId);
        activity.startActivity(intent);
    }
}
