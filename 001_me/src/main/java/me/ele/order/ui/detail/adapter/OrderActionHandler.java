/*
 * Runs the action that an order-detail UI event asks for, for one order described by a
 * BatchOrderInfo. handleOrderEvent picks a private action by the event object's runtime type. Most
 * actions start an OrderApi request through an ErrorToastCallback that is bound to the activity
 * and given a loading indicator first. When the result arrives, the action shows toasts or
 * dialogs, dispatches scheme or router URLs, opens an activity, or posts EmptyEventHolderE on the
 * EventBusManager bus. Cancellation has two paths, chosen by the order's canCancel and
 * canRequestCancel flags: a direct cancel that may first be confirmed in a dialog, and an
 * after-sale path that shows popups or falls back to web pages.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialUtils;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.api.RefundApi;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.BatchOrderInfo;
import me.ele.order.biz.model.CancelInfo;
import me.ele.order.biz.model.HongbaoInfo2;
import me.ele.order.biz.model.ImToast;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.PopupInfo;
import me.ele.order.biz.model.RemindResult;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.biz.model.StyledText;
import me.ele.order.event.EmptyEventHolderD;
import me.ele.order.event.EmptyEventHolderE;
import me.ele.order.event.EmptyEventHolderF;
import me.ele.order.event.EmptyEventHolderG;
import me.ele.order.event.EmptyEventHolderH;
import me.ele.order.event.EmptyEventHolderI;
import me.ele.order.event.EventShopQuery;
import me.ele.order.event.EventTypeConstants;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;
import me.ele.order.ui.detail.dialog.AfterSaleDialogBuilder;
import me.ele.order.ui.detail.dialog.CancelOrderDialogView;
import me.ele.order.ui.detail.dialog.CancelOrderDialogView2;
import me.ele.order.ui.widget.ImageToast;
import me.ele.order.utils.AfterSaleUrls;
import me.ele.order.utils.OrderActivityLauncher;
import me.ele.order.utils.OrderDetailLogger;
import me.ele.order.utils.OrderExperiments;
import me.ele.order.utils.SpannableUtils;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

/**
 * Its only state is the injected fields, so one instance can serve events for many orders, because
 * each call receives its order data as arguments.
 */
public class OrderActionHandler {

    /**
     * Field-injected, so it stays null until an injector fills it; every action that starts a
     * request dereferences it, so injection must happen before handleOrderEvent is called.
     */
    @Inject
    protected OrderApi orderApi;
    @Inject
    protected AddressManager serviceApi;
    /**
     * Read only when a link inside the cancel confirmation text is clicked, to add user_id to the
     * click tracking.
     */
    @Inject
    protected AccountFacade accountService;

    public OrderActionHandler() {
        ObjectWatcherUtils.watchObject(this);
    }

    /**
     * The checks run in order and the first match wins; an object that matches none of the types
     * is ignored silently. batchOrderInfo and its content must be non-null, because both are
     * dereferenced before any branch is chosen.
     */
    public void handleOrderEvent(Object object, FragmentActivity activity, BatchOrderInfo batchOrderInfo) {
        OrderDetail orderDetail = batchOrderInfo.getContent();
        String orderId = orderDetail.getOrderId();
        String restaurantId = orderDetail.getRestaurantId();
        if (object instanceof EmptyEventHolderI) {
            confirmOrder(activity, orderId, restaurantId);
        } else if (object instanceof EmptyEventHolderD) {
            remindOrder(activity, orderId);
        } else if (object instanceof EventShopQuery) {
            reorderFromCatering(activity, restaurantId, (EventShopQuery) object);
        } else if (object instanceof EmptyEventHolderG) {
            requestCancelOrder(activity, batchOrderInfo);
        } else if (object instanceof EventTypeConstants) {
            // EventTypeConstants carries an int type that urgeOrder uses to pick which request to
            // send.
            urgeOrder(activity, orderId, ((EventTypeConstants) object).type);
        } else if (object instanceof EmptyEventHolderH) {
            sendRemindNotice(activity, batchOrderInfo);
        } else if (object instanceof EmptyEventHolderF) {
            handleCancelAction(activity, batchOrderInfo);
        }
    }

    /**
     * Calls fetchRefundStatus with orderId. On success it shows a 1500 ms toast and then calls
     * OrderActivityLauncher.callMerchant with the same order and restaurant ids. Failures go to
     * ErrorToastCallback's default handling, which is not overridden here.
     */
    private void confirmOrder(Activity activity, String orderId, String restaurantId) {
        ErrorToastCallback<Void> confirmCallback = new ErrorToastCallback<Void>() {
            @Override
            protected void onResult(Void noUse) {
                NaiveToast.makeTextRes(activity, R.string.od_toast_order_confirmed, 1500).show();
                OrderActivityLauncher.callMerchant(activity, orderId, restaurantId);
            }
        };
        // Binding and loading are set up before the request starts, so a response can only reach a
        // callback that is already configured for this activity.
        confirmCallback.bind(activity);
        confirmCallback.withLoadingCancelable(activity, false);
        orderApi.fetchRefundStatus(orderId, confirmCallback);
    }

    /**
     * Only a REMIND_ABLE status costs a network call. loadCount returns a fresh status code, which
     * RemindStatus.get maps back to an enum before it is handled, and a refresh event is posted
     * afterwards. Any other cached status is handled straight away; for example, a cached
     * REMIND_TOO_FREQUENT shows its image toast with no request.
     */
    private void remindMerchant(Activity activity, BatchOrderInfo batchOrderInfo) {
        OrderDetail2.RemindInfo.RemindStatus remindStatus = batchOrderInfo.getStatus().remind().getStatus();
        if (OrderDetail2.RemindInfo.RemindStatus.REMIND_ABLE == remindStatus) {
            ErrorToastCallback<Integer> callback = new ErrorToastCallback<Integer>() {
                @Override
                protected void onResult(Integer status) {
                    handleRemindState(activity, OrderDetail2.RemindInfo.RemindStatus.get(status.intValue()), batchOrderInfo);
                    EventBusManager.getDefault().post(new EmptyEventHolderE());
                }
            };
            callback.bind(activity);
            callback.withLoading(activity);
            orderApi.loadCount(batchOrderInfo.getContent().getOrderId(), callback);
        } else {
            handleRemindState(activity, remindStatus, batchOrderInfo);
        }
    }

    /**
     * An experiment variant chooses between two request paths. The old path calls fetchReceipt,
     * toasts the non-empty result text and posts a refresh event. The new path calls fetchInvoice
     * and either opens the IM page when canOpenIm is set, or toasts toastMsg and posts the
     * refresh.
     */
    private void remindOrder(Activity activity, String orderId) {
        if (OrderExperiments.isVariantEnabled("android_order_remind", "isOldRemind")) {
            ErrorToastCallback<RemindResult> callback = new ErrorToastCallback<RemindResult>() {
                @Override
                protected void onResult(RemindResult remindResult) {
                    if (remindResult != null && StringUtils2.isNotEmpty(remindResult.result)) {
                        NaiveToast.makeText(activity, remindResult.result, 1500).show();
                    }
                    EventBusManager.getDefault().post(new EmptyEventHolderE());
                    // Each branch logs a different tag together with the orderId, which records
                    // which remind path actually ran.
                    OrderDetailLogger.logError("ElemeRemindOld", orderId);
                }
            };
            callback.bind(activity);
            callback.withLoading(activity);
            orderApi.fetchReceipt(orderId, callback);
        } else {
            ErrorToastCallback<ImToast> callback = new ErrorToastCallback<ImToast>() {
                @Override
                protected void onResult(ImToast imToast) {
                    // A null ImToast falls to the else branch and is treated like a result that
                    // cannot open IM, minus the toast.
                    if (imToast != null && imToast.canOpenIm) {
                        // The IM branch posts no EmptyEventHolderE, unlike the other two outcomes
                        // of this method.
                        UriRequest.builder(activity, "eleme://im")
                                .addParam("order_id", orderId)
                                .dispatch();
                        OrderDetailLogger.logError("ElemeRemindIM", orderId);
                    } else {
                        if (imToast != null && StringUtils2.isNotEmpty(imToast.toastMsg)) {
                            NaiveToast.makeText(activity, imToast.toastMsg, 1500).show();
                        }
                        EventBusManager.getDefault().post(new EmptyEventHolderE());
                        OrderDetailLogger.logError("ElemeRemindNormal", orderId);
                    }
                }
            };
            callback.bind(activity);
            callback.withLoading(activity);
            orderApi.fetchInvoice(orderId, callback);
        }
    }

    /**
     * status must not be null, because switching on a null enum reference throws
     * NullPointerException. Any status without a case here produces no UI at all.
     */
    private void handleRemindState(Activity activity, OrderDetail2.RemindInfo.RemindStatus status, BatchOrderInfo batchOrderInfo) {
        switch (status) {
            case REMIND_ABLE:
                // The rider reply text is used only when distribution, its track and
                // isDeliveringGoods are all present and true; a missing distribution or track
                // falls back to the shop reply text.
                new StableAlertDialogBuilder(activity).setContent(batchOrderInfo.getDistribution() != null && batchOrderInfo.getDistribution().getTrack() != null && batchOrderInfo.getDistribution().getTrack().isDeliveringGoods() ? ResourceUtil.getString(R.string.od_remind_rider_reply) : ResourceUtil.getString(R.string.od_remind_shop_reply)).setNegativeTextRes(R.string.i_see).buildAndShow();
                break;
            case REMIND_NOT_ALLOW:
                new ImageToast(activity).show(ImageToast.RemindType.REMIND_NOT_ALLOW);
                break;
            case REMIND_BOOKING_ORDER:
                new ImageToast(activity).show(ImageToast.RemindType.REMIND_BOOKING_ORDER);
                break;
            case REMIND_TOO_FREQUENT:
                new ImageToast(activity).show(ImageToast.RemindType.REMIND_TOO_FREQUENT);
                break;
            case MULTI_REMIND:
                showContactDialog(activity, batchOrderInfo);
                break;
        }
    }

    /**
     * Returns early when the order has no distribution info, even when the contact type is SHOP
     * and only the restaurant phone would be needed. An unrecognised contact type also returns
     * without showing anything.
     */
    private void showContactDialog(final Activity activity, BatchOrderInfo batchOrderInfo) {
        RiderInfo riderInfo = batchOrderInfo.getDistribution();
        if (riderInfo == null) {
            return;
        }

        // contactType holds a string resource id, not an enum; it labels both the message argument
        // and the positive button.
        final String phoneNumber;
        int contactType;
        switch (batchOrderInfo.getStatus().remind().getContactType()) {
            case SHOP:
                contactType = R.string.od_contact_shop;
                phoneNumber = batchOrderInfo.getContent().getRestaurantPhone();
                break;
            case RIDER:
                contactType = R.string.od_contact_rider;
                phoneNumber = riderInfo.getRiderPhone();
                break;
            case STATION:
                contactType = R.string.od_contact_deliver_station;
                phoneNumber = riderInfo.getDeliveryStationPhone();
                break;
            default:
                return;
        }

        // If the chosen phone is empty, the label switches to the service string and the button
        // dials the hotline instead. For example, RIDER with an empty rider phone shows
        // od_contact_service, and a tap calls DialUtils.dialHotline.
        final boolean phoneEmpty = StringUtils2.isEmpty(phoneNumber);
        if (phoneEmpty) {
            contactType = R.string.od_contact_service;
        }

        new StableAlertDialogBuilder(activity)
                .setContent(activity.getString(R.string.od_order_multi_remind_message, activity.getString(contactType)))
                .setNegativeTextRes(R.string.i_see)
                .setPositiveTextRes(contactType)
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (phoneEmpty) {
                            DialUtils.dialHotline(activity);
                        } else {
                            DialUtils.dial(activity, phoneNumber);
                        }
                    }
                }).buildAndShow();
        // Both tracking calls fire as soon as the dialog is shown, not when the user taps the
        // positive button.
        AnalyticsTracker.trackEvent(activity, 752, "restaurant_id",
                batchOrderInfo.getContent().getRestaurantId());

        UTTrackerUtil.trackClick("button-reminders", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "reminders";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * A non-empty keyword on the event is treated as a complete URL and dispatched as is.
     * Otherwise the catering page opens for the restaurant with the cart expanded, the rebuy
     * origin set, and event.getShop() passed as the cart operations.
     */
    private void reorderFromCatering(Activity activity, String restaurantId, EventShopQuery event) {
        if (StringUtils2.isNotEmpty(event.getKeyword())) {
            SchemeDispatcher.dispatchUrl(activity, event.getKeyword());
        } else {
            UriRequest.builder(activity, "eleme://catering")
                    .addParam("restaurant_id", restaurantId)
                    .addParam("auto_expand_cart_view", 1)
                    .addParam("shopping_come_from", "order_rebuy")
                    .addParam("cart_operations", event.getShop())
                    .dispatch();
        }
    }

    /**
     * canCancel is checked before canRequestCancel, so an order with both flags takes the
     * direct cancel path. If neither flag is set, nothing happens.
     */
    private void handleCancelAction(final FragmentActivity activity, BatchOrderInfo batchOrderInfo) {
        OrderDetail2 orderDetail2 = batchOrderInfo.getStatus();
        final String orderId = batchOrderInfo.getContent().getOrderId();
        final String restaurantId = batchOrderInfo.getContent().getRestaurantId();

        // This path starts the cancel request at once, with no confirmation dialog. It tracks type
        // 1, while the confirmed path in showCancelConfirmDialog tracks type 0 under the same
        // event id.
        if (orderDetail2.canCancel()) {
            cancelOrder(activity, orderId, restaurantId);

            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", restaurantId);
            params.put("type", 1);
            params.put("order_id", orderId);
            AnalyticsTracker.trackEvent(activity, 228, params);

            Map<String, String> trackArgs = new HashMap<>(2);
            trackArgs.put("order_id", orderId);
            UTTrackerUtil.trackClick("button-cancelorderpopup_cancel", trackArgs, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "cancelorderpopup_cancel";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (orderDetail2.canRequestCancel()) {
            // A server-provided arbitrate URL takes priority; only when it is empty does the
            // generic after-sale services web page open.
            if (StringUtils2.isNotEmpty(orderDetail2.arbitrateUrl())) {
                SchemeDispatcher.dispatchUrl(activity, orderDetail2.arbitrateUrl());
            } else {
                UriRequest.builder(activity, "eleme://web")
                        .addParam("url", AfterSaleUrls.getServicesUrl(orderId, restaurantId))
                        .dispatch();
            }
            AnalyticsTracker.trackEvent(activity, 220, "restaurant_id",
                    restaurantId);
        }
    }

    /**
     * Uses the same flag order as handleCancelAction, but goes through confirmation first.
     * canCancel fetches red-packet info before asking, canRequestCancel fetches a popup, and when
     * neither flag is set nothing happens.
     */
    private void requestCancelOrder(FragmentActivity activity, BatchOrderInfo batchOrderInfo) {
        OrderDetail2 orderDetail2 = batchOrderInfo.getStatus();
        final String orderId = batchOrderInfo.getContent().getOrderId();
        final String restaurantId = batchOrderInfo.getContent().getRestaurantId();

        if (orderDetail2.canCancel()) {
            requestCancelOrderDetail(activity, orderDetail2, orderId, restaurantId);
        } else if (orderDetail2.canRequestCancel()) {
            showCancelDetailDialog(activity, orderId, restaurantId, batchOrderInfo);
        }
    }


    /**
     * Sends fetchMenu, and the HongbaoInfo2 result decides which dialog appears. If isDisplay is
     * set, the CancelOrderDialogView2 dialog is shown; otherwise the plain confirmation dialog is
     * shown.
     */
    private void requestCancelOrderDetail(final FragmentActivity activity, final OrderDetail2 orderDetail,
                                          final String orderId, final String restaurantId) {
        ErrorToastCallback<HongbaoInfo2> detailCallback = new ErrorToastCallback<HongbaoInfo2>() {
            @Override
            protected void onResult(HongbaoInfo2 hongbaoInfo) {
                super.onResult(hongbaoInfo);
                if (hongbaoInfo.isDisplay()) {
                    showCancelDialog(activity, hongbaoInfo);
                } else {
                    showCancelConfirmDialog(activity, orderId, restaurantId, orderDetail);
                }
            }

            // After the default error handling, the plain confirmation dialog is still shown, so a
            // failed lookup does not block the user from cancelling.
            @Override
            protected void showErrorToast(boolean cancelled, OrderBizException e) {
                super.showErrorToast(cancelled, e);
                showCancelConfirmDialog(activity, orderId, restaurantId, orderDetail);
            }
        };
        detailCallback.bind(activity);
        detailCallback.withLoadingCancelable(activity, false);
        orderApi.fetchMenu(orderId, detailCallback);
    }

    private void showCancelDialog(FragmentActivity activity, HongbaoInfo2 hongbaoInfo) {
        CancelOrderDialogView2.show(activity, hongbaoInfo);
    }

    /**
     * Builds a non-cancelable DesignDialog whose positive button dismisses it, runs cancelOrder
     * and records tracking. When the order supplies cancel description tips, a container layout
     * becomes the custom view, and its text is filled in after the dialog is shown.
     */
    private void showCancelConfirmDialog(final Activity activity, final String orderId, final String restaurantId,
                                         final OrderDetail2 orderDetail) {
        // cancelTips is left null when the description list is empty, so the later non-empty check
        // also fails and no custom view is inflated.
        boolean hasCancelTips = CollectionUtils2.isNotEmpty(orderDetail.cancelDialogDescription());
        View contentView = null;
        List<StyledText> cancelTips;
        if (hasCancelTips) {
            cancelTips = orderDetail.cancelDialogDescription();
        } else {
            cancelTips = null;
        }
        DesignDialog.Builder builder = DesignDialog.builder(activity)
                .setTitle("\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u5355\u5417\uff1f")
                .applyDefaultStyle();
        if (CollectionUtils2.isNotEmpty(cancelTips)) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.od_view_dialog_container, null);
            builder.setCustomView(contentView);
        }
        builder.setButtonStyle(1).setPositiveText("\u786e\u5b9a\u53d6\u6d88").setPositiveListener(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog designDialog) {
                DialogDisplayer.dismissDialog(designDialog);
                cancelOrder(activity, orderId, restaurantId);

                Map<String, Object> params = new HashMap<>();
                params.put("restaurant_id", restaurantId);
                params.put("type", 0);
                params.put("order_id", orderId);
                AnalyticsTracker.trackEvent(activity, 228, params);

                Map<String, String> trackArgs = new HashMap<>(2);
                trackArgs.put("order_id", orderId);
                UTTrackerUtil.trackClick("button-cancelorderpopup_cancel", trackArgs, new UTTrackerUtil.SpmProvider() {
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
        }).setCancelable(false);
        // The dialog is built before the tip text is set, because the link click listener below
        // needs this dialog reference to dismiss it.
        final Dialog dialog = builder.build();
        DialogDisplayer.showDialog(dialog);
        // contentView is non-null only when tips existed, so contentText and cancelTips are both
        // usable inside this block.
        if (contentView != null) {
            TextView contentText = (TextView) contentView.findViewById(R.id.content);
            // A link tap dispatches its URL when one is present and dismisses the dialog in either
            // case. The tracking adds orderstatus only when the order's refund button type has a
            // non-empty value.
            contentText.setText(SpannableUtils.buildSpannable(cancelTips, new SpannableUtils.OnLinkClickListener() {
                @Override
                public void onClick(@NonNull View widget, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        SchemeDispatcher.dispatchUrl(widget.getContext(), url);
                    }
                    DialogDisplayer.dismissDialog(dialog);
                    String orderStatus = null;
                    if (orderDetail != null && orderDetail.getRefundButtonType() != null
                            && StringUtils2.isNotEmpty(orderDetail.getRefundButtonType().getValue())) {
                        orderStatus = orderDetail.getRefundButtonType().getValue();
                    }
                    Map<String, String> trackArgs = new HashMap<>(2);
                    trackArgs.put("order_id", orderId);
                    trackArgs.put("user_id", accountService.getUserId());
                    if (StringUtils2.isNotEmpty(orderStatus)) {
                        trackArgs.put("orderstatus", orderStatus);
                    }
                    UTTrackerUtil.trackClick("button-cancelorderpopup_correct", trackArgs, new UTTrackerUtil.SpmProvider() {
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
            // Without LinkMovementMethod the clickable spans in the text would not receive touch
            // events.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sends fetchStatistics and turns the PopupInfo result into a dialog. An experiment variant
     * chooses between AfterSaleDialogBuilder and a CancelOrderDialogView shown inside a
     * transparent MaterialDialog. A null popup, or a failed request, opens the status cancelUrl
     * when it is non-empty, and otherwise the cancellation web page.
     */
    private void showCancelDetailDialog(Activity activity, String orderId, String restaurantId,
                                        BatchOrderInfo batchOrderInfo) {
        ErrorToastCallback<PopupInfo> detailCallback = new ErrorToastCallback<PopupInfo>() {
            @Override
            protected void onResult(PopupInfo popupInfo) {
                if (popupInfo != null) {
                    if (OrderExperiments.isVariantEnabled("android_user_edit_info", "isClose")) {
                        new AfterSaleDialogBuilder(activity, 0, orderId, restaurantId)
                                .setTitle(popupInfo.getTitle())
                                .setContent(popupInfo.getDescriptionText())
                                .setButtons(popupInfo.getButtons())
                                .setLayoutRes(popupInfo.getButtonStyle())
                                .show();
                    } else {
                        // The content list puts the description first, with a newline appended,
                        // followed by any extra styled texts. For example, description "A" with
                        // two extras gives three items, the first being "A\n".
                        List<StyledText> contents = new ArrayList<>();
                        if (StringUtils2.isNotEmpty(popupInfo.getDescriptionText())) {
                            StyledText text = new StyledText();
                            text.setText(popupInfo.getDescriptionText() + "\n");
                            contents.add(text);
                        }
                        if (CollectionUtils2.isNotEmpty(popupInfo.getDescriptionExtra())) {
                            contents.addAll(popupInfo.getDescriptionExtra());
                        }
                        // type stays null unless status, its refund button type and that value are
                        // all present and non-empty.
                        String type = null;
                        if (batchOrderInfo.getStatus() != null && batchOrderInfo.getStatus().getRefundButtonType() != null
                                && StringUtils2.isNotEmpty(batchOrderInfo.getStatus().getRefundButtonType().getValue())) {
                            type = batchOrderInfo.getStatus().getRefundButtonType().getValue();
                        }
                        final CancelOrderDialogView view = new CancelOrderDialogView(activity, orderId, restaurantId, type,
                                0, R.layout.od_dialog_detail_after_sale_v2);
                        view.setTitle(popupInfo.getTitle());
                        view.setContent(contents);
                        view.setButtons(popupInfo.getButtons(), PopupInfo.ButtonStyle.HORIZONTAL, true);
                        // The builder background and the window background are both made
                        // transparent, so only the custom view's own drawing is visible.
                        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                                .customView(view, false)
                                .canceledOnTouchOutside(false)
                                .backgroundColor(Color.TRANSPARENT)
                                .build();
                        //noinspection ConstantConditions
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The custom view owns the close control and dismisses the dialog through
                        // this listener, because the dialog is built without buttons.
                        view.setOnCloseListener(new CancelOrderDialogView.CancelOrderCloseListener() {
                            @Override
                            public void onClose() {
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        });
                        DialogDisplayer.showDialog(dialog);
                    }
                } else {
                    if (batchOrderInfo.getStatus() != null && StringUtils2.isNotEmpty(batchOrderInfo.getStatus().cancelUrl())) {
                        SchemeDispatcher.dispatchUrl(activity, batchOrderInfo.getStatus().cancelUrl());
                    } else {
                        openWebUrl(activity, orderId);
                    }
                }

            }

            // Unlike the other callbacks in this class, this override does not call
            // super.showErrorToast; on failure it only redirects the user.
            @Override
            protected void showErrorToast(boolean cancelled, OrderBizException e) {
                if (batchOrderInfo.getStatus() != null && StringUtils2.isNotEmpty(batchOrderInfo.getStatus().cancelUrl())) {
                    SchemeDispatcher.dispatchUrl(activity, batchOrderInfo.getStatus().cancelUrl());
                } else {
                    openWebUrl(activity, orderId);
                }
            }
        };
        detailCallback.bind(activity);
        detailCallback.withLoadingCancelable(activity, false);
        orderApi.fetchStatistics(orderId, detailCallback);
    }

    /**
     * Sends requestRefundIntention with a RefundIntentionRequest built from (3, 0) and shows the
     * submit-loading message. On success, a non-empty cancelUrl from the response is dispatched;
     * otherwise CancelOrderFeedbackActivity opens. On failure, the default handling runs and a
     * refresh event is posted.
     */
    private void cancelOrder(final Activity activity, final String orderId, final String restaurantId) {
        ErrorToastCallback<CancelInfo> cancelCallback = new ErrorToastCallback<CancelInfo>() {
            @Override
            protected void onResult(CancelInfo cancelInfo) {
                if (cancelInfo != null && StringUtils2.isNotEmpty(cancelInfo.getCancelUrl())) {
                    SchemeDispatcher.dispatchUrl(activity, cancelInfo.getCancelUrl());
                } else {
                    openCancelFeedback(activity, orderId, restaurantId);
                }
            }

            @Override
            protected void showErrorToast(boolean cancelled, OrderBizException e) {
                super.showErrorToast(cancelled, e);
                EventBusManager.getDefault().post(new EmptyEventHolderE());
            }
        };
        cancelCallback.bind(activity);
        cancelCallback.withLoadingOptions(activity, activity.getString(R.string.od_submit_loading), false);
        orderApi.requestRefundIntention(orderId, new RefundApi.RefundIntentionRequest(3, 0), cancelCallback);
    }

    /**
     * The order_id and restaurant_id extras are the only data the feedback activity receives from
     * this class.
     */
    private void openCancelFeedback(Activity activity, String orderId, String restaurantId) {
        Intent intent = new Intent(activity, CancelOrderFeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_id", restaurantId);
        activity.startActivity(intent);
    }

    /**
     * type 0 calls confirmPayment and type 1 calls resendNotice; any other value starts no
     * request, although the callback has already been bound and given loading. On success, only a
     * refresh event is posted.
     */
    private void urgeOrder(Activity activity, String orderId, int type) {

        ErrorToastCallback<Void> callback = new ErrorToastCallback<Void>() {
            @Override
            protected void onResult(Void result) {
                EventBusManager.getDefault().post(new EmptyEventHolderE());
            }
        };
        callback.bind(activity);
        callback.withLoadingCancelable(activity, false);
        if (type == 0) {
            orderApi.confirmPayment(orderId, callback);
        } else if (type == 1) {
            orderApi.resendNotice(orderId, callback);
        }
    }

    /**
     * The tracking event fires right after the acknowledgeOrder request starts, whether or not it
     * later succeeds.
     */
    private void sendRemindNotice(Activity activity, BatchOrderInfo batchOrderInfo) {
        String orderId = batchOrderInfo.getContent().getOrderId();
        String restaurantId = batchOrderInfo.getContent().getRestaurantId();

        ErrorToastCallback<Void> callback = new ErrorToastCallback<Void>() {
            @Override
            protected void onResult(Void result) {
                EventBusManager.getDefault().post(new EmptyEventHolderE());
            }
        };
        callback.bind(activity);
        callback.withLoadingCancelable(activity, false);
        orderApi.acknowledgeOrder(orderId, callback);

        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", restaurantId);
        params.put("type", 1);
        params.put("order_id", batchOrderInfo.getContent().getOrderId());
        AnalyticsTracker.trackEvent(activity, 227, params);
    }

    /**
     * Takes a Context rather than an Activity and needs only the orderId, which lets the popup
     * callbacks use it as their shared fallback.
     */
    private void openWebUrl(final Context context, String orderId) {
        UriRequest.builder(context, "eleme://web")
                .addParam("url", AfterSaleUrls.getCancellationUrl(orderId))
                .dispatch();
    }
}
