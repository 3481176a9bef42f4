/*
 * Turns order-detail UI events into service calls, dialogs, toasts, screen navigation and tracking
 * for one order. dispatchEvent is the entry point: it reads the order id and restaurant id from
 * the OrderDetail2 content and routes the event, by its runtime type, to one private handler. Most
 * handlers bind an OrderBizErrorCallback to the activity, call one OrderBizApi method, and react
 * in onSuccess or showErrorMessage. Several handlers post CountdownFinishedEvent on EventBus2
 * afterwards. The orderService and userManager fields are expected to be set by ViewInjector in
 * the constructor before any handler runs.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.utils.PhoneDialer;
import me.ele.RebuyDiff;
import me.ele.order.biz.model.RebuyFood;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.ApiError2;
import me.ele.DialogUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService2;
import me.ele.ViewUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.RebuyCallback;
import me.ele.order.biz.api.CancellationApi;
import me.ele.order.biz.model.ActionPanel;
import me.ele.order.biz.model.OrderBanner;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.SupportModify;
import me.ele.order.event.BizAttrEvent;
import me.ele.order.event.CancelOrderActionEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.ConfirmDeliveredEvent;
import me.ele.order.event.CountdownFinishedEvent;
import me.ele.order.event.EventConstants;
import me.ele.order.event.RebuyEvent;
import me.ele.order.event.RemindRiderEvent;
import me.ele.order.event.UrgeOrderEvent;
import me.ele.order.ui.detail.CancelOrderFeedbackActivity;
import me.ele.order.ui.detail.dialog.AfterSaleDialogBuilder;
import me.ele.order.ui.detail.dialog.CancelOrderCompensateDialog;
import me.ele.order.ui.widget.ImageToast;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.utils.OrderUrls;

/**
 * order actions adapter. [为订单操作结果及弹框等UI表现定制行为]
 */

public class OrderActionAdapter {

    /**
     * Set by ViewInjector.inject in the constructor. Every handler that makes a request calls
     * through it, so it must be set before dispatchEvent is called.
     */
    @Inject
    protected OrderBizApi orderService;

    /**
     * Read only by loadRebuyData, which passes getUser() along with the rebuy request.
     */
    @Inject
    protected UserService2 userManager;

    /**
     * Reasons sent to tracking for rebuy problems. The explicit int value, not the ordinal, goes
     * into the "type" parameter. Only PINDAN_OR_MULTI_CARTS is used in this class, and it covers
     * both the pindan case and the multi-cart case.
     */
    enum RebuyFailureReason {

        PRICE_CHANGE(0),
        DISSATISFY_MINIMUM_AMOUNT(1),
        STOCK_NOT_ENOUGH(2),
        PINDAN_OR_MULTI_CARTS(3),;

        private final int value;

        RebuyFailureReason(int value) {
            this.value = value;
        }
    }

    /**
     * Injection happens here, so an instance is ready for dispatchEvent as soon as it is
     * constructed.
     */
    public OrderActionAdapter() {
        ViewInjector.inject(this);
    }

    /**
     * Routes the event by instanceof in a fixed order; an event that matches none of the types is
     * ignored silently. model and its content must be non-null, because the ids are read before
     * any type check.
     */
    public void dispatchEvent(Object event, FragmentActivity activity, OrderDetail2 model) {
        OrderDetail orderDetail = model.getContent();
        String orderId = orderDetail.getId();
        String shopId = orderDetail.getRestaurantId();
        // 确认送达
        if (event instanceof ConfirmDeliveredEvent) {
            confirmOrder(activity, orderId, shopId);

            // 提醒联系
        } else if (event instanceof RemindRiderEvent) {
            remindOrder((Activity) activity, model);

            // 重新购买
        } else if (event instanceof RebuyEvent) {
            loadRebuyData(activity, orderId, shopId);

            // 取消订单
        } else if (event instanceof CancelOrderEvent) {
            handleCancelOrderRequest(activity, model);

            // 取消售后 / 确认退款, 更新订单状态
        } else if (event instanceof EventConstants) {
            // EventConstants carries an int type. updateOrderStatus maps 0 and 1 to two different
            // calls and does nothing for any other value.
            updateOrderStatus(activity, orderId, ((EventConstants) event).type);

            // 催单
        } else if (event instanceof UrgeOrderEvent) {
            submitOrderUrge(activity, model);

            // 取消订单或进入售后页面
        } else if (event instanceof CancelOrderActionEvent) {
            handleCancelOrderAction(activity, model);
        }
    }

    /**
     * Calls orderService.payOrder while showing a loading indicator with no message. On success it
     * shows a 2000 ms toast and opens the order rating screen for the same order and restaurant.
     * Errors are left to the callback's default handling.
     */
    private void confirmOrder(final Activity activity, final String orderId, final String restaurantId) {
        OrderBizErrorCallback<Void> orderPayCallBack = new OrderBizErrorCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                NaiveToast.makeText(activity, R.string.od_toast_order_confirmed, 2000).show();
                OrderNavigator.startOrderRateWithFlags(activity, orderId, restaurantId);
            }
        };
        orderPayCallBack.setActivity(activity);
        orderPayCallBack.showLoading(null, false);
        orderService.payOrder(orderId, orderPayCallBack);
    }

    /**
     * 提醒联系 rider or diningshop.
     */
    private void remindOrder(final Activity activity, final OrderDetail2 model) {
        // Reads the cached remind status from the model. Only REMIND_ABLE triggers a request;
        // every other status is handled locally at once by handleRemindResult.
        final OrderStatus.Remind.RemindStatus remindStatus = model.getStatus().getRemind().getStatus();
        if (OrderStatus.Remind.RemindStatus.REMIND_ABLE == remindStatus) {
            OrderBizErrorCallback<Integer> callBack = new OrderBizErrorCallback<Integer>() {
                @Override
                protected void onSuccess(Integer status) {
                    // The server replies with an Integer code that RemindStatus.get maps back to
                    // an enum. The reaction shown therefore follows the fresh server status, not
                    // the cached one.
                    handleRemindResult(activity, OrderStatus.Remind.RemindStatus.get(status), model);
                    // Posted on every successful reply, whatever status came back.
                    EventBus2.getDefault().post(new CountdownFinishedEvent());
                }
            };
            callBack.setActivity(activity);
            callBack.showLoading((String) null);
            this.orderService.loadUnreadCount(model.getContent().getId(), callBack);

        } else {
            handleRemindResult(activity, remindStatus, model);
        }
    }


    /**
     * Maps a RemindStatus to one UI reaction: a reply dialog for REMIND_ABLE, an ImageToast for
     * each of the three refusal states, a contact dialog for MULTI_REMIND, and nothing for any
     * other value. A null status would throw a NullPointerException in the enum switch.
     */
    private void handleRemindResult(final Activity activity, OrderStatus.Remind.RemindStatus remindStatus, final OrderDetail2 model) {
        switch (remindStatus) {
            case REMIND_ABLE:
                String replyTips;
                RiderDelivery dis = model.getDistribution();
                // The rider reply text is used only when a delivery track exists and reports goods
                // being delivered. A missing distribution or track falls back to the shop reply
                // text.
                if (dis != null && dis.getTrack() != null && dis.getTrack().isDeliveringGoods()) {
                    replyTips = ResourceUtils.getString(R.string.od_remind_rider_reply);
                } else {
                    replyTips = ResourceUtils.getString(R.string.od_remind_shop_reply);
                }
                // Informational only: the dialog has just a negative button and triggers no
                // further action.
                new DialogBuilder(activity).setContent(replyTips).setNegativeButton(R.string.i_see).show();
                break;

            case REMIND_NOT_ALLOW:
                new ImageToast(activity).showRemind(ImageToast.RemindType.REMIND_NOT_ALLOW);
                break;

            case REMIND_BOOKING_ORDER:
                new ImageToast(activity).showRemind(ImageToast.RemindType.REMIND_BOOKING_ORDER);
                break;

            case REMIND_TOO_FREQUENT:
                new ImageToast(activity).showRemind(ImageToast.RemindType.REMIND_TOO_FREQUENT);
                break;

            case MULTI_REMIND:  // 多次催单逻辑和接口
                showMultiRemindDialog(activity, model);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a dialog that offers to call the contact chosen by the remind's contact type. It
     * returns without showing anything when there is no distribution, or when the contact type is
     * not RIDER, SHOP or STATION.
     */
    private void showMultiRemindDialog(final Activity activity, final OrderDetail2 model) {
        final RiderDelivery dis = model.getDistribution();
        if (dis == null) {
            return;
        }

        int typeStringId;
        String phoneNo;
        switch (model.getStatus().getRemind().getContactType()) {
            case RIDER:
                typeStringId = R.string.od_contact_rider;
                phoneNo = dis.getRiderPhone();
                break;
            case SHOP:
                typeStringId = R.string.od_contact_shop;
                phoneNo = model.getContent().getRestaurantPhone();
                break;
            case STATION:
                typeStringId = R.string.od_contact_deliver_station;
                phoneNo = dis.getDeliveryStationPhone();
                break;
            default:
                return;
        }
        // An empty phone number switches both the message and the positive button to the
        // customer-service label, and the button then calls dialCustomerService instead of
        // dialling a number. For example, STATION with an empty station phone shows the service
        // label and reaches customer service.
        final boolean phoneEmpty = StringUtils2.isEmpty(phoneNo);
        if (phoneEmpty) {
            typeStringId = R.string.od_contact_service;
        }
        // Final copy so the anonymous callback can capture the chosen number.
        final String dialPhone = phoneNo;
        new DialogBuilder(activity)
                .setContent(activity.getString(R.string.od_order_multi_remind_message, activity.getString(typeStringId)))
                .setPositiveButton(typeStringId)
                .setNegativeButton(R.string.i_see)
                .setCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The callback does not check which button was pressed. phoneEmpty, fixed
                        // before the dialog opened, decides what to dial.
                        if (phoneEmpty) {
                            PhoneDialer.dialCustomerService(activity);
                        } else {
                            PhoneDialer.dial(activity, dialPhone);
                        }
                    }
                })
                .show();

        // Tracked once when the dialog is shown, not when the user dials.
        TrackUtils.track(activity, 752, "restaurant_id", model.getContent().getRestaurantId());
    }

    /**
     * 重新购物 加载后端数据.
     */
    private void loadRebuyData(final Activity activity, final String orderId, final String restaurantId) {
        // RebuyCallback splits the reply into five cases: a plain item list, items plus failed
        // foods and SKUs, pindan unsupported, multiple carts unsupported, and a server error.
        // Every case ends either in rebuy or in a message.
        RebuyCallback rebuyCallback = new RebuyCallback() {
            @Override
            protected void onItems(List<RebuyFood> items) {
                rebuy(activity, restaurantId, items, null);
            }

            @Override
            protected void onSplitItems(List<RebuyFood> items, List<RebuyFood> failedFoods, List<RebuyFood> failedSkus) {
                // The failed foods and SKUs are wrapped in a RebuyDiff and passed on with the
                // remaining items. onItems passes null instead, meaning nothing failed.
                final RebuyDiff rebuyDiff = new RebuyDiff(failedFoods, failedSkus);
                rebuy(activity, restaurantId, items, rebuyDiff);
            }

            @Override
            protected void onPindanNotSupported() {
                // The unsupported dialog has only a positive button. Pressing it tracks a warning
                // and calls rebuy with an empty list and no diff. The failure itself is tracked as
                // soon as the dialog appears.
                showRebuyUnsupportedDialog(activity, activity.getString(R.string.od_rebuy_not_support_pindan), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                        trackRebuyWarning(activity, RebuyFailureReason.PINDAN_OR_MULTI_CARTS);
                        rebuy(activity, restaurantId, new LinkedList<RebuyFood>(), null);
                    }
                });
                trackRebuyFailure(activity, RebuyFailureReason.PINDAN_OR_MULTI_CARTS);
            }

            @Override
            protected void onMultiCartsNotSupported() {
                // Same flow as the pindan case with a different title. Both cases report value 3
                // in tracking.
                showRebuyUnsupportedDialog(activity, activity.getString(R.string.od_rebuy_not_support_multi_carts), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                        trackRebuyWarning(activity, RebuyFailureReason.PINDAN_OR_MULTI_CARTS);
                        rebuy(activity, restaurantId, new LinkedList<RebuyFood>(), null);
                    }
                });
                trackRebuyFailure(activity, RebuyFailureReason.PINDAN_OR_MULTI_CARTS);
            }

            @Override
            protected void onServerError() {
                // A fixed toast text shown for 2000 ms; no rebuy happens on this path.
                NaiveToast.makeText(activity, "服务器返回错误", 2000).show();
            }
        };
        rebuyCallback.setActivity(activity);
        // The loading indicator is bound to the callback through setActivity on the line above.
        rebuyCallback.showLoading("正在获取数据...");
        // The request carries the order id and the current user, and its outcome arrives only
        // through rebuyCallback.
        this.orderService.applyPartialRefund(orderId, this.userManager.getUser(), rebuyCallback);
    }

    /**
     * The title varies by case while the content and the go-on-shopping button stay fixed. The
     * callback passed in is what continues the rebuy.
     */
    private void showRebuyUnsupportedDialog(Activity activity, String title, MaterialDialog.SingleButtonCallback callback) {
        new DialogBuilder(activity)
                .setTitle(title)
                .setContent(R.string.od_rebuy_unsupported_content)
                .setPositiveButton(R.string.od_go_on_shopping)
                .setCallback(callback)
                .show();
    }

    /**
     * Sends reason.value (0 to 3) under the key "type" with event id 1380. trackRebuyWarning uses
     * the same key with 1381, so a shown dialog and a confirmed dialog produce separate records.
     */
    private void trackRebuyFailure(Activity activity, RebuyFailureReason reason) {
        TrackUtils.track(activity, 1380, "type", reason.value);
    }

    private void trackRebuyWarning(Activity activity, RebuyFailureReason reason) {
        TrackUtils.track(activity, 1381, "type", reason.value);
    }

    /**
     * Entry for CancelOrderActionEvent. When cancel is allowed, it submits the cancel at once with
     * no confirmation and tracks event 228 with type 1. When the cancel is already accepted, it
     * opens the after-sale web page and tracks event 220. If neither flag is set, nothing happens.
     */
    private void handleCancelOrderAction(final FragmentActivity activity, final OrderDetail2 model) {
        OrderStatus orderStatus = model.getStatus();
        final String orderId = model.getContent().getId();
        final String shopId = model.getContent().getRestaurantId();
        if (orderStatus.isCancelAllowed()) {
            submitCancelOrder(activity, orderId, shopId);
            Map<String, Object> trackParams = new HashMap<>();
            trackParams.put("restaurant_id", shopId);
            trackParams.put("type", 1);
            trackParams.put("order_id", orderId);
            TrackUtils.track(activity, 228, trackParams);
        } else if (orderStatus.isCancelAccepted()) {
            UrlRouter.route(activity, "eleme://web")
                    .with("url", OrderUrls.getAfterSaleServicesUrl(orderId, shopId)).open();
            TrackUtils.track(activity, 220, "restaurant_id", shopId);
        }
    }

    /**
     * Entry for CancelOrderEvent. Unlike handleCancelOrderAction, it asks the server first, for
     * compensation or for an after-sale panel, before anything is shown. isCancelAllowed is
     * checked first, so it wins if both flags are true.
     */
    private void handleCancelOrderRequest(final FragmentActivity activity, final OrderDetail2 model) {
        OrderStatus orderStatus = model.getStatus();
        final String orderId = model.getContent().getId();
        final String shopId = model.getContent().getRestaurantId();
        if (orderStatus.isCancelAllowed()) {
            checkCancelCompensation(activity, orderStatus, orderId, shopId);
        } else if (orderStatus.isCancelAccepted()) {
            checkCancelOrderStatus(activity, orderId);
        }
    }

    /**
     * Loads an OrderBanner through orderService.loadAddress. A displayable banner opens the
     * compensation dialog; otherwise the confirm dialog shows with the banner's SupportModify. On
     * error, the standard message is shown and then the confirm dialog without a modify row, so
     * the user can still cancel.
     */
    private void checkCancelCompensation(final FragmentActivity activity, OrderStatus orderStatus, final String orderId, final String shopId) {

        OrderBizErrorCallback<OrderBanner> callback = new OrderBizErrorCallback<OrderBanner>() {
            @Override
            protected void onSuccess(OrderBanner data) {
                super.onSuccess(data);
                if (data.isDisplay()) {
                    showCancelCompensateDialog(activity, data, orderId);
                } else {
                    // The SupportModify is forwarded as returned and may be null, which hides the
                    // modify row.
                    showCancelConfirmDialog(activity, orderId, shopId, data.getSupportModify());
                }
            }

            @Override
            protected void showErrorMessage(boolean err, ApiError2 error) {
                super.showErrorMessage(err, error);
                showCancelConfirmDialog(activity, orderId, shopId, null);
            }
        };
        callback.setActivity(activity).setCancelable(false);
        this.orderService.loadAddress(orderId, callback);
    }

    private void showCancelCompensateDialog(FragmentActivity activity, OrderBanner banner, String orderId) {
        CancelOrderCompensateDialog.show(activity, banner, orderId);
    }

    /**
     * Shows a custom-layout dialog that tapping outside cannot dismiss. The close icon only
     * dismisses. Confirm dismisses, submits the cancel and tracks event 228 with type 0, which
     * distinguishes it from the type 1 sent by handleCancelOrderAction.
     */
    private void showCancelConfirmDialog(
            final Activity activity,
            final String orderId,
            final String shopId,
            final SupportModify supportModify) {
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.od_dialog_confirm_cancel_order, false)
                .canceledOnTouchOutside(false)
                .build();
        View customView = dialog.getCustomView();
        // If no custom view exists, the dialog is still shown, but no listeners or modify row are
        // set up.
        if (customView != null) {
            ImageView close = (ImageView) customView.findViewById(R.id.close);
            close.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    DialogUtils.dismiss(dialog);
                }
            });
            // Enlarges the close icon's touch area by 20 through ViewUtils, without changing its
            // visible size.
            ViewUtils.expandClickArea(close, 20);

            TextView confirm = (TextView) customView.findViewById(R.id.confirm);
            confirm.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    DialogUtils.dismiss(dialog);
                    submitCancelOrder(activity, orderId, shopId);
                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("restaurant_id", shopId);
                    trackParams.put("type", 0);
                    trackParams.put("order_id", orderId);
                    TrackUtils.track(activity, 228, trackParams);
                }
            });

            LinearLayout modifyContainer = (LinearLayout) customView.findViewById(R.id.modify_container);
            TextView modifyPrefix = (TextView) customView.findViewById(R.id.modify_prefix);
            TextView modifyDesc = (TextView) customView.findViewById(R.id.modify_desc);
            // A null supportModify, as passed on the error path, hides the modify row. Otherwise
            // the row's texts are filled, and tapping the description tracks event 101856,
            // dismisses the dialog and posts a BizAttrEvent with the modify type.
            if (supportModify == null) {
                modifyContainer.setVisibility(View.GONE);
            } else {
                modifyContainer.setVisibility(View.VISIBLE);
                modifyPrefix.setText(supportModify.getPrefixDesc());
                modifyDesc.setText(supportModify.getDesc());
                modifyDesc.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("order_id", orderId);
                        map.put("title", supportModify.getDesc());
                        TrackUtils.track(v, 101856, map);
                        DialogUtils.dismiss(dialog);
                        EventBus2.getDefault().post(new BizAttrEvent(supportModify.getModifyType()));
                    }
                });
            }
        }
        DialogUtils.show(dialog);
    }

    /**
     * Loads an ActionPanel through orderService.loadReceipt. A null panel or any error opens the
     * cancellation web page. Otherwise an AfterSaleDialogBuilder dialog is built from the panel's
     * title, text, buttons, button style and modify info.
     */
    private void checkCancelOrderStatus(final Activity activity, final String orderId) {
        OrderBizErrorCallback<ActionPanel> callback = new OrderBizErrorCallback<ActionPanel>() {
            @Override
            protected void onSuccess(ActionPanel actionPanel) {
                if (actionPanel == null) {
                    openOrderWebPage(activity, orderId);
                } else {
                    new AfterSaleDialogBuilder(activity, 0, orderId)
                            .setTitle(actionPanel.getTitle())
                            .setContent(actionPanel.getDescriptionText())
                            .setItems(actionPanel.getButtons())
                            .setOrientation(actionPanel.getButtonStyle())
                            .setModifyInfo(actionPanel.getSupportModify())
                            .show();
                }
            }

            @Override
            protected void showErrorMessage(boolean err, ApiError2 error) {
                // super is not called here, so no error message appears; the web page is the only
                // reaction.
                openOrderWebPage(activity, orderId);
            }
        };
        callback.setActivity(activity).setCancelable(false);
        this.orderService.loadReceipt(orderId, callback);
    }

    /**
     * Calls orderService.submitAppeal with a RefundIntentionBody built from 0. Success opens the
     * cancel feedback screen. An error shows the usual message and then posts
     * CountdownFinishedEvent.
     */
    private void submitCancelOrder(final Activity activity, final String orderId, final String shopId) {
        OrderBizErrorCallback<Void> callback = new OrderBizErrorCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                startCancelFeedback(activity, orderId, shopId);
            }

            @Override
            protected void showErrorMessage(boolean err, ApiError2 error) {
                super.showErrorMessage(err, error);
                // Posted after super, so the error message is shown before listeners react to the
                // event.
                EventBus2.getDefault().post(new CountdownFinishedEvent());
            }
        };
        callback.setActivity(activity);
        callback.showLoading(activity.getString(R.string.od_submit_loading), false);
        this.orderService.submitAppeal(orderId, new CancellationApi.RefundIntentionBody(0), callback);
    }

    /**
     * Opens CancelOrderFeedbackActivity with the ids under the extra keys order_id and
     * restaurant_id.
     */
    private void startCancelFeedback(final Activity activity, final String orderId, final String shopId) {
        Intent intent = new Intent(activity, CancelOrderFeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("restaurant_id", shopId);
        activity.startActivity(intent);
    }

    private void openOrderWebPage(Context context, String orderId) {
        UrlRouter.route(context, "eleme://web")
                .with("url", OrderUrls.getCancellationUrl(orderId)).open();
    }

    /**
     * Chooses the call from updateState: 0 calls cancelRefund, 1 calls confirmRefund, and any
     * other value makes no call, so the callback is never used. Success posts
     * CountdownFinishedEvent.
     */
    private void updateOrderStatus(final Activity activity, String orderId, final int updateState) {
        OrderBizErrorCallback<Void> callback = new OrderBizErrorCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                EventBus2.getDefault().post(new CountdownFinishedEvent());
            }
        };
        callback.setActivity(activity).setCancelable(false);
        if (updateState == 0) {
            this.orderService.cancelRefund(orderId, callback);
        } else if (updateState == 1) {
            this.orderService.confirmRefund(orderId, callback);
        }
    }

    /**
     * Calls orderService.deleteRating with the order id, and success posts CountdownFinishedEvent.
     * Event 227 with type 1 is tracked right after the request is issued, before any reply, so it
     * is recorded even if the request fails.
     */
    private void submitOrderUrge(final Activity activity, OrderDetail2 model) {
        String orderId = model.getContent().getId();
        String shopId = model.getContent().getRestaurantId();
        OrderBizErrorCallback<Void> callback = new OrderBizErrorCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                EventBus2.getDefault().post(new CountdownFinishedEvent());
            }
        };
        callback.setActivity(activity).setCancelable(false);
        orderService.deleteRating(orderId, callback);

        // 催单埋点
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("restaurant_id", shopId);
        trackParams.put("type", 1);
        trackParams.put("order_id", model.getContent().getId());
        TrackUtils.track(activity, 227, trackParams);
    }

}
