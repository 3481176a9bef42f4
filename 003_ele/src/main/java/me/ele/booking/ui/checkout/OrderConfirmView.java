/*
 * Drives the bottom bar of the checkout screen and submits the order when its button is tapped.
 * updateCheckout stores the latest CheckoutInfo, fills in the total, the discount and a button
 * label chosen from the selected pay method, and creates the CheckoutPayController on the first
 * open-shop update. A tap runs validateCheckout, may show a one-time direct-pay dialog, then
 * doMakeOrder fetches anti-cheat info and builds a request from CheckoutInfo, OrderCache and the
 * address service before sending it through BookingService. The BookingCallback from
 * createMakeOrderCallback clears carts and hands payment to the pay controller on success, and
 * re-enables the button on failure. For verification challenges it opens MakeOrderValidateDialog
 * instances, whose submit re-enters doMakeOrder with a token and code.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.lbs.waimai.antispam.CheatInfoHelper;
import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.AnalyticsTracker;
import me.ele.ApiError;
import me.ele.CartService;
import me.ele.CollectionHelper;
import me.ele.DeliverAddressService;
import me.ele.DialogUtils;
import me.ele.RequestError;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringHelper;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.EventCenter;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.api.OrderApi;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.callback.BookingCallback;
import me.ele.booking.biz.exception.BookingExceptionHolder;
import me.ele.booking.biz.exception.MobileNeedBindException;
import me.ele.booking.biz.exception.ServerException;
import me.ele.booking.biz.exception.SmsNewDeviceException;
import me.ele.booking.biz.exception.SmsReviewException;
import me.ele.booking.biz.exception.VoiceFirstException;
import me.ele.booking.biz.exception.VoiceNewDeviceException;
import me.ele.booking.biz.exception.VoiceReviewException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.biz.model.PaymentValidation;
import me.ele.booking.model.Options;
import me.ele.booking.ui.TipDialogs;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressEditActivity;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.booking.ui.checkout.dialog.MakeOrderValidateDialog;
import me.ele.booking.ui.checkout.pay.CheckoutPayController;
import me.ele.booking.ui.checkout.utils.CheckoutDialogs;
import me.ele.booking.ui.pindan.PindanCartRestorer;
import me.ele.component.verification.VerificationCode;
import me.ele.component.verification.VerifyType;
import me.ele.component.web.event.CartRefreshEvent;
import me.ele.component.widget.SpanTextView;
import me.ele.service.booking.model.CartFood;
import me.ele.service.booking.model.DeliverAddress;

/**
 * A LinearLayout that inflates its own layout and gets its services injected during construction,
 * so it is ready to use as soon as it exists.
 */
public class OrderConfirmView extends LinearLayout {

    /**
     * Holds the "shop closed" notice; updateCheckout hides it whenever the shop is open.
     */
    @BindView(R.id.invalid_shop_header)
    protected SpanTextView disableOverView;

    /**
     * Shows the payable total, taken from CheckoutInfo.getTyingProductTotal.
     */
    @BindView(R.id.invalid_shop_header_title)
    protected TextView summaryView;

    /**
     * Shows the discount and is hidden when the discount is zero.
     */
    @BindView(R.id.footer_bt)
    protected TextView discountFeeView;

    /**
     * The submit button. It is disabled and grayed while a request is pending, and onFailed
     * re-enables it.
     */
    @BindView(R.id.error_notice_second_text)
    protected TextView makeOrderView;

    /**
     * Its cart is cleared per shop in clearCartAfterOrder once an order succeeds.
     */
    @Inject
    protected CartService shopCartManager;

    /**
     * Decides what the "too far" dialog's positive button does, and its cart is cleared after a
     * successful order.
     */
    @Inject
    protected PindanCartRestorer pindanManager;

    /**
     * Provides the user id for submission and decides whether openAddressPage shows the edit page
     * or the list page.
     */
    @Inject
    protected UserService accountManager;

    /**
     * Supplies the geohash and city id for the request and stores the delivery address after an
     * order.
     */
    @Inject
    protected DeliverAddressService deliverAddressManager;

    /**
     * Sends the order request, which is answered through the BookingCallback built in
     * createMakeOrderCallback.
     */
    @Inject
    protected BookingService makeOrderService;

    /**
     * Holds the user's remarks, invoice, tableware, green-plan and anonymous choices that go into
     * the request. hasCheckoutData refuses to submit while it is null.
     */
    @Inject
    protected OrderCache orderCache;

    /**
     * Created once in updateCheckout for an open shop and reused afterwards. Until then it is
     * null, which is why bindPayView and releasePayView check it.
     */
    private CheckoutPayController payController;
    /**
     * The latest snapshot passed to updateCheckout. It is read again when the request body is
     * built, so any update that lands before anti-cheat info returns is the one that gets
     * submitted.
     */
    private CheckoutInfo checkoutInfo;
    private SafeClickListener makeOrderClickListener;
    /**
     * Shared by every verification dialog. Its onSubmit re-runs doMakeOrder with the dialog's
     * token, code and bind flag.
     */
    private MakeOrderValidateDialog.SubmitListener validateCallback;
    /**
     * The foods removed from the shop cart after a successful order. A null or empty list skips
     * that removal.
     */
    private List<CartFood> checkoutFoods;
    private OrderConfirmListener orderConfirmListener;
    /**
     * Defaults to an empty string, so the tracking maps never receive null for rank_id unless
     * setRankId passes null.
     */
    private String rankId = "";

    public OrderConfirmView(Context context) {
        this(context, null);
    }

    public OrderConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. The layout must be inflated before views are bound, and initListeners
     * must run last because it attaches the click listener to the bound makeOrderView.
     */
    public OrderConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_checkout_confirm_order, this);
        ViewInjector.bindViews(this, this);
        ViewInjector.inject(this);
        initListeners();
    }

    private void initListeners() {
        // Receives the result of a verification dialog and submits the order again with that token
        // and code.
        validateCallback = new MakeOrderValidateDialog.SubmitListener() {
            @Override
            public void onSubmit(String validateToken, String validateCode, boolean needBind, Options options) {
                // Silently drops the submit if no checkout data has arrived yet.
                if (hasCheckoutData()) {
                    doMakeOrder(ActivityUtils.getActivity(getContext()), validateToken, validateCode, needBind, options);
                }
            }
        };

        // The submit-button handler. Analytics and dialogs happen here, and the real submission
        // happens in submitOrder and doMakeOrder.
        makeOrderClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Taps before the first updateCheckout, or without an injected OrderCache, do
                // nothing.
                if (hasCheckoutData()) {
                    // This event is tracked before validation, so it also fires for taps that
                    // validation rejects.
                    if (isAliDirectPay(checkoutInfo)) {
                        TrackUtils.trackEvent(v, 3604);
                    }
                    // When this is false, validateCheckout has already shown its own tip, dialog
                    // or scroll.
                    if (validateCheckout()) {
                        // 支付宝免密支付首次时弹窗提示
                        if (isAliDirectPay(checkoutInfo) && !Hawk.get("first_ali_direct_pay", false)) {
                            Hawk.put("first_ali_direct_pay", true);
                            // Positive submits the order. Negative only dismisses and tracks, so
                            // no order is sent.
                            CheckoutDialogs.showDirectPayDialog(getContext(), new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    DialogUtils.dismiss(dialog);
                                    submitOrder();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    DialogUtils.dismiss(dialog);
                                    TrackUtils.trackEvent(OrderConfirmView.this,3605);
                                }
                            }, null);
                        } else {
                            // Covers every non-direct-pay method, and direct pay after the first
                            // time.
                            submitOrder();
                        }
                    }
                }
            }
        };

        makeOrderView.setOnClickListener(makeOrderClickListener);
    }

    /**
     * Starts a plain submission with empty validation values, no mobile binding and an online
     * (non-offline) option. doMakeOrder runs validateCheckout again before sending.
     */
    private void submitOrder() {
        doMakeOrder(ActivityUtils.getActivity(OrderConfirmView.this), "", "", false, Options.builder().offline(false).build());
        Map<String, String> map = new HashMap<>(2);
        map.put("restaurant_id", checkoutInfo.getShopId());
        map.put("rank_id", rankId);
        map.put("cart_id", checkoutInfo.getServerCartId());
        // getSelectedPayMethod is non-null here, because validateCheckout only returns true after
        // its payMethod == null branch has been passed.
        map.put("pay_type", checkoutInfo.getSelectedPayMethod().getPayCode());
        TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 219, map);
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setCheckoutFoods(List<CartFood> foods) {
        this.checkoutFoods = foods;
    }

    /**
     * Shows a two-line white notice in bold 16 size reading "shop has stopped taking orders", then
     * a newline piece, then "please choose another shop" in 13 size. checkoutInfo must already be
     * set, because the tracking reads its cart id.
     */
    public void showShopClosed() {
        disableOverView.setVisibility(VISIBLE);
        disableOverView.edit()
                .append(SpanTextView.newPiece("本店已停止接单 ").textSize(16).textStyle(1).textColor(ResourceUtils.getColor(R.color.white)))
                .append(SpanTextView.newPiece().newLine(true))
                .append(SpanTextView.newPiece("请重新选择店铺下单").textSize(13).textColor(ResourceUtils.getColor(R.color.white2)))
                .apply();
        TrackUtils.trackEvent(this, 102598, "cart_id", checkoutInfo.getServerCartId());
    }

    /**
     * A closed shop only shows the notice. Summary, discount, label and the pay controller are
     * then left as they were, and payController stays null if no open-shop update has come yet.
     */
    public void updateCheckout(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        if (checkoutInfo.isStoreClosed()) {
            showShopClosed();
        } else {
            disableOverView.setVisibility(GONE);
            // The absolute value makes the sign irrelevant. For example, a discount amount of -5.0
            // or 5.0 both display 5.0, and 0.0 hides the discount view.
            double discount = Math.abs(checkoutInfo.getDiscountAmount());
            summaryView.setText(ResourceUtils.getString(R.string.bk_checkout_bill_pay,
                    StringHelper.formatPrice(checkoutInfo.getTyingProductTotal())));
            if (discount > 0) {
                discountFeeView.setVisibility(VISIBLE);
                discountFeeView.setText(ResourceUtils.getString(R.string.bk_checkout_discount,
                        StringHelper.formatPrice(discount)));
            } else {
                discountFeeView.setVisibility(GONE);
            }
            PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
            // Online is checked before the other flags, so a method that is both online and
            // direct-pay gets the "go pay" label. A null method also gets "go pay" here, but
            // validateCheckout still blocks submission.
            if (payMethod == null || payMethod.isOnlinePay()) {
                makeOrderView.setText("去支付");
            } else {
                // Direct pay gets "pay without password", offline gets "submit order", and any
                // other method gets "confirm payment".
                if (payMethod.isAliDirectPay()) {
                    makeOrderView.setText("免密支付");
                } else if (payMethod.isOfflinePay()) {
                    makeOrderView.setText("提交订单");
                } else {
                    makeOrderView.setText("确认支付");
                }
            }
            // Restores the white text that doMakeOrder grays out. Only the color is reset here,
            // not the enabled state.
            makeOrderView.setTextColor(ResourceUtils.getColor(R.color.white));
            // Built once with the hosting activity, then given each new CheckoutInfo on later
            // updates.
            if (payController == null) {
                payController = new CheckoutPayController(ActivityUtils.getActivity(this));
            }
            payController.setCheckoutInfo(checkoutInfo);
        }
    }

    /**
     * Returns false when no pay method is selected, so callers do not need a null check.
     */
    private boolean isAliDirectPay(CheckoutInfo checkoutInfo) {
        PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
        if (payMethod == null) {
            return false;
        }
        return payMethod.isAliDirectPay();
    }

    /**
     * Both values are required because doMakeOrder reads checkoutInfo and orderCache inside its
     * async callback.
     */
    private boolean hasCheckoutData() {
        return checkoutInfo != null && orderCache != null;
    }

    /**
     * Uses the edit page, given the current address, a flag to set it on the cart and the shop id,
     * when the account says the address needs editing. Otherwise it opens the plain address list.
     */
    private void openAddressPage(DeliverAddress address) {
        final Intent intent = new Intent();
        if (accountManager.shouldEditAddress()) {
            intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressEditActivity.class))
                    .putExtra("deliver_address", address)
                    .putExtra("need_set_cart_address", true)
                    .putExtra("shop_id", checkoutInfo.getShopId());
        } else {
            intent.setComponent(new ComponentName(getContext(), CheckoutDeliverAddressListActivity.class));
        }
        getContext().startActivity(intent);
    }

    /**
     * Validates again, locks the button, shows the pay status dialog, and only then builds and
     * sends the request inside the anti-cheat callback. Everything in the callback reads fields at
     * callback time, not at tap time.
     */
    private void doMakeOrder(final Activity activity, final String validateToken,
                             final String validateCode, final boolean needBind, final Options options) {
        if (validateCheckout()) {
            // Disabling the button prevents duplicate submissions while the request is in flight.
            // onFailed is the only place in this class that turns it back on.
            makeOrderView.setEnabled(false);
            makeOrderView.setTextColor(ResourceUtils.getColor(R.color.color_9));
            payController.showPayStatusDialog();

            AnalyticsTracker.requestCheatInfo(new CheatInfoHelper.CheatInfoCallback() {
                @Override
                public void onComplete(HashMap<String, String> cheatInfo) {
                    // A new callback is made for each submission, so it captures this attempt's
                    // activity and options.
                    BookingCallback bookingCallback = OrderConfirmView.this.createMakeOrderCallback(activity, options);
                    bookingCallback.attach(activity);

                    // The required fields are shop id, cart sign, address id, geohash and city id.
                    // Each optional field below is set only when present.
                    OrderApi.MakeOrderBody.Builder builder = OrderApi.MakeOrderBody.create(
                            OrderConfirmView.this.checkoutInfo.getShopId(),
                            OrderConfirmView.this.checkoutInfo.getCartSign(),
                            OrderConfirmView.this.checkoutInfo.getDeliverAddressId(),
                            OrderConfirmView.this.deliverAddressManager.getGeohash(),
                            OrderConfirmView.this.deliverAddressManager.getCityId());
                    // Blank remarks are left out of the request instead of being sent as an empty
                    // description.
                    if (StringHelper.isNotEmpty(OrderConfirmView.this.orderCache.getRemarksOrEmpty())) {
                        builder.setDescription(OrderConfirmView.this.orderCache.getRemarksOrEmpty());
                    }
                    if (OrderConfirmView.this.orderCache.getInvoice() != null) {
                        builder.setInvoiceId(OrderConfirmView.this.orderCache.getInvoice().getId());
                    }
                    if (StringHelper.isNotEmpty(validateToken)) {
                        builder.setValidationToken(validateToken);
                    }
                    if (StringHelper.isNotEmpty(validateCode)) {
                        builder.setValidationCode(validateCode);
                    }
                    if (needBind) {
                        builder.setBindMobile(true);
                    }

                    // The two tableware fields exclusive of each other. A non-empty tableware
                    // count wins, and the green-plan flag is sent only when no count is set.
                    if (StringHelper.isNotEmpty(OrderConfirmView.this.orderCache.getTableware())) {
                        builder.setNumberOfMeals(OrderConfirmView.this.orderCache.getTableware());
                    } else {
                        builder.setCancelDisposableTableware(OrderConfirmView.this.orderCache.isJoinGreenPlan());
                    }

                    // Anti-cheat values are added only for keys the helper actually returned.
                    if (cheatInfo.containsKey("cheatinfo")) {
                        builder.setBdwmCheetInfo(cheatInfo.get("cheatinfo"));
                    }
                    if (cheatInfo.containsKey("cheatfrom")) {
                        builder.setBdwmCheetFrom(cheatInfo.get("cheatfrom"));
                    }

                    builder.setNinja(OrderConfirmView.this.orderCache.isAnonymous());
                    OrderApi.MakeOrderBody body = builder.build();

                    // The user id, server cart id and shop id go alongside the body. The outcome
                    // arrives at bookingCallback.
                    OrderConfirmView.this.makeOrderService.submitOrderWithCallback(
                            OrderConfirmView.this.accountManager.getUserId(),
                            OrderConfirmView.this.checkoutInfo.getServerCartId(),
                            OrderConfirmView.this.checkoutInfo.getShopId(),
                            body, bookingCallback);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins, each showing its own feedback. For
     * example, with a lacking balance and no address, only the scroll-to-top happens. It returns
     * true only when every check passes.
     */
    private boolean validateCheckout() {
        boolean ok = false;
        PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
        // A lacking balance gives no dialog; the checkout is just scrolled to the top so the pay
        // section is visible.
        if (payMethod != null && payMethod.isBalanceLack()) {
            payController.scrollCheckoutToTop(getRootView());
        } else if (!checkoutInfo.hasSelectedDeliverAddress()) {
            TipDialogs.showTip(ActivityUtils.getActivity(this), "请添加收货地址");
        } else if (checkoutInfo.isAddressTooFar()) {
            TrackUtils.trackEvent(this, 1666);
            CheckoutDialogs.showAddressNotNearDialog(getContext(), checkoutInfo, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // A shop with a pindan person present only closes the dialog. Otherwise the
                    // address is saved and the app routes to its home page.
                    if (pindanManager.containsPerson(checkoutInfo.getShopId())) {
                        DialogUtils.dismiss(dialog);
                    }else {
                        deliverAddressManager.saveDeliverAddress(checkoutInfo.getDeliverAddress(), true);
                        UrlRouter.route(dialog.getContext(), "eleme://home").open();
                    }
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    openAddressPage(checkoutInfo.getDeliverAddress());
                }
            });
        } else if (checkoutInfo.isBookOnly() && StringHelper.isEmpty(checkoutInfo.getDeliveryScheduledTime())) {
            TipDialogs.showTip(ActivityUtils.getActivity(this), "请选择送达时间");
        } else if (payMethod == null) {
            TipDialogs.showTip(ActivityUtils.getActivity(this), "请选择支付方式");
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * Builds the response handler for a single submission. Success, failure, price change, three
     * error kinds and five verification challenges each get their own branch, and each
     * verification branch leads back to doMakeOrder through validateCallback.
     */
    private BookingCallback createMakeOrderCallback(final Activity activity, final Options options) {
        return new BookingCallback() {

            @Override
            public void onSuccess(PaymentValidation data) {
                // The cart is cleared and the stat is sent before the try block, so neither is
                // skipped if payment handling throws.
                clearCartAfterOrder();
                sendOrderStat(data.getOrderId());
                // Any exception from payment handling or tracking is logged to Crashlytics instead
                // of crashing, and the offline event below still runs.
                try {
                    applyOrderResult(data);
                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", data.getOrderId());
                    map.put("rank_id", rankId);
                    map.put("restaurant_id", checkoutInfo.getShopId());
                    map.put("cart_id", checkoutInfo.getServerCartId());
                    map.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
                    map.put("tying_food_ids", checkoutInfo.getSelectedTyingFoodIds());
                    TrackUtils.trackEvent(activity, 1991, map);
                } catch (Exception e) {
                    Crashlytics.logException(new RuntimeException("onMakeOrderSucc pops exception", e));
                }
                // The offline event is tracked only when the submission came with an offline
                // option; submitOrder always sends false.
                if (options.getOffline()) {
                    TrackUtils.trackEvent(activity, 2897);
                }
            }

            @Override
            public void onFailed() {
                payController.dismissPayStatusDialog();
                makeOrderView.setEnabled(true);
                makeOrderView.setTextColor(ResourceUtils.getColor(R.color.white));
            }

            @Override
            public void onPriceChanged(BookingExceptionHolder holder) {
                super.onPriceChanged(holder);
                new DialogBuilder(getContext())
                        .title("温馨提示")
                        .content("订单金额已发生变化，请确认后再支付")
                        .positiveText("知道了")
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // With no listener set, the dialog just closes and tracking still
                                // fires.
                                if (orderConfirmListener != null) {
                                    orderConfirmListener.onOrderChanged();
                                }
                                TrackUtils.trackEvent(OrderConfirmView.this, 102596,
                                        "cart_id", checkoutInfo.getServerCartId());
                            }
                        })
                        .show();
            }

            @Override
            public void onApiError(ApiError error) {
                super.onApiError(error);
                showErrorMessage(error.readableMessage());
                sendOrderStat(null);
            }

            @Override
            public void onRequestError(RequestError error) {
                super.onRequestError(error);
                showErrorMessage(error.readableMessage());
                sendOrderStat(null);
            }

            @Override
            public void onUnknownError(ServerException e) {
                super.onUnknownError(e);
                showErrorMessage(e.getMessage());
                sendOrderStat(null);
            }

            // Uses the captured activity rather than the view's context as the dialog's owner.
            private void showErrorMessage(String msg) {
                new DialogBuilder(activity)
                        .title(R.string.bk_make_order_failed)
                        .content(msg)
                        .buttonText(R.string.ok)
                        .show();
            }

            @Override
            public void onSmsReview(SmsReviewException e) {
                super.onSmsReview(e);
                MakeOrderValidateDialog.builder(activity)
                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_need_validate, e.getValidationPhone()))
                        .setPhone(e.getToken())
                        .setRequestId(e.getValidationPhone())
                        .setValidationType(e.getValidationType())
                        .setVerificationType(VerifyType.SMS)
                        .setAutoStartCountdown(true) //倒数计时
                        .setVerificationCallback(validateCallback)
                        .setShowVoiceHint(true)
                        .build()
                        .onVerificationSent();
                sendOrderStat(null);
                // Every verification branch tracks the same event with the challenge's validation
                // type.
                TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102513, "validation_type",
                        e.getValidationType().getValidationType());
            }

            @Override
            public void onVoiceFirst(final VoiceFirstException e) {
                super.onVoiceFirst(e);
                MakeOrderValidateDialog.builder(activity)
                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_new_user_need_validate, e.getValidationPhone()))
                        .setVoiceButtonText(ResourceUtils.getText(R.string.bk_voice_first_btn_description))
                        .setPhone(e.getToken())
                        .setRequestId(e.getValidationPhone())
                        .setValidationType(e.getValidationType())
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // The voice-validation span ends when the first dialog is
                                // cancelled or the second is dismissed. It starts just after the
                                // first dialog is shown.
                                AnalyticsTracker.onVoiceValidateEnd(getContext());
                            }
                        })
                        .setCallback(new MakeOrderValidateDialog.VerifiedListener() {
                            @Override
                            public void onVerified(MakeOrderValidateDialog dialog, VerificationCode code) {
                                dialog.dismissDialog();
                                MakeOrderValidateDialog.builder(activity)
                                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_new_user_need_validate, e.getValidationPhone()))
                                        .setSubmitText(ResourceUtils.getText(R.string.bk_validate_submit))
                                        .setVoiceCode(code)
                                        .setRequestId(e.getValidationPhone())
                                        .setValidationType(e.getValidationType())
                                        .setShowCallingHint(true)
                                        .setVerificationType(VerifyType.VOICE)
                                        .setAutoStartCountdown(true) //倒数计时
                                        .setVerificationCallback(validateCallback)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                AnalyticsTracker.onVoiceValidateEnd(getContext());
                                            }
                                        })
                                        .build()
                                        .onVerificationSent();
                            }
                        })
                        .build()
                        .onVerificationSent();
                AnalyticsTracker.onVoiceValidateStart(getContext());
                sendOrderStat(null);
                TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102513, "validation_type",
                        e.getValidationType().getValidationType());
            }

            @Override
            public void onVoiceReview(VoiceReviewException e) {
                super.onVoiceReview(e);
                MakeOrderValidateDialog.builder(activity)
                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_need_validate, e.getValidationPhone()))
                        .setVoiceButtonText(ResourceUtils.getText(R.string.bk_voice_first_btn_description))
                        .setPhone(e.getToken())
                        .setRequestId(e.getValidationPhone())
                        .setValidationType(e.getValidationType())
                        .setCallback(new MakeOrderValidateDialog.VerifiedListener() {
                            @Override
                            public void onVerified(MakeOrderValidateDialog dialog, VerificationCode code) {
                                dialog.dismissDialog();
                                MakeOrderValidateDialog.builder(activity)
                                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_need_validate, e.getValidationPhone()))
                                        .setVoiceCode(code)
                                        .setRequestId(e.getValidationPhone())
                                        .setValidationType(e.getValidationType())
                                        .setShowCallingHint(true)
                                        .setVerificationType(VerifyType.VOICE)
                                        .setAutoStartCountdown(true) //倒数计时
                                        .setVerificationCallback(validateCallback)
                                        .build()
                                        .onVerificationSent();
                            }
                        })
                        .build()
                        .onVerificationSent();
                sendOrderStat(null);
                TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102513, "validation_type",
                        e.getValidationType().getValidationType());
            }

            @Override
            public void onNeedBind(final MobileNeedBindException e) {
                super.onNeedBind(e);
                MakeOrderValidateDialog.builder(activity)
                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_need_bind, e.getValidationPhone()))
                        .setSubmitText(ResourceUtils.getText(R.string.bk_bind_mobile_btn_description))
                        .setPhone(e.getToken())
                        .setRequestId(e.getValidationPhone())
                        .setValidationType(e.getValidationType())
                        .setVerificationType(VerifyType.SMS)
                        .setAutoStartCountdown(true) //倒数计时
                        .setVerificationCallback(validateCallback)
                        .setRequireAgreement(true)
                        .setShowVoiceHint(true)
                        .build()
                        .onVerificationSent();
                sendOrderStat(null);
                TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102513, "validation_type",
                        e.getValidationType().getValidationType());
            }

            @Override
            public void onSmsNewDevice(SmsNewDeviceException e) {
                super.onSmsNewDevice(e);
                MakeOrderValidateDialog.builder(activity)
                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_new_device_need_validate, e.getValidationPhone()))
                        .setPhone(e.getToken())
                        .setRequestId(e.getValidationPhone())
                        .setValidationType(e.getValidationType())
                        .setVerificationType(VerifyType.SMS)
                        .setAutoStartCountdown(true) //倒数计时
                        .setVerificationCallback(validateCallback)
                        .setShowVoiceHint(true)
                        .build()
                        .onVerificationSent();
                sendOrderStat(null);
                TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102513, "validation_type",
                        e.getValidationType().getValidationType());
            }

            @Override
            public void onVoiceNewDevice(VoiceNewDeviceException e) {
                super.onVoiceNewDevice(e);
                MakeOrderValidateDialog.builder(activity)
                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_new_device_need_validate, e.getValidationPhone()))
                        .setVoiceButtonText(ResourceUtils.getText(R.string.bk_voice_first_btn_description))
                        .setPhone(e.getToken())
                        .setRequestId(e.getValidationPhone())
                        .setValidationType(e.getValidationType())
                        .setCallback(new MakeOrderValidateDialog.VerifiedListener() {
                            @Override
                            public void onVerified(MakeOrderValidateDialog dialog, VerificationCode code) {
                                dialog.dismissDialog();
                                MakeOrderValidateDialog.builder(activity)
                                        .setTitleRes(R.string.bk_make_order_user_mobile_validate)
                                        .setSubtitle(ResourceUtils.getString(R.string.bk_make_order_need_validate, e.getValidationPhone()))
                                        .setVoiceCode(code)
                                        .setRequestId(e.getValidationPhone())
                                        .setValidationType(e.getValidationType())
                                        .setShowCallingHint(true)
                                        .setVerificationType(VerifyType.VOICE)
                                        .setAutoStartCountdown(true) //倒数计时
                                        .setVerificationCallback(validateCallback)
                                        .build()
                                        .onVerificationSent();
                            }
                        })
                        .build()
                        .onVerificationSent();
                sendOrderStat(null);
                TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 102513, "validation_type",
                        e.getValidationType().getValidationType());
            }
        };
    }

    /**
     * Sends the order business event with shop details, the order id (empty when null or empty),
     * the cart id and the delivery contact. Contact fields become empty strings when there is no
     * delivery address.
     */
    private void sendOrderStat(@Nullable final String orderId) {
        Map<String, Object> tmpHash = new HashMap<>();
        tmpHash.put("restaurant_id", checkoutInfo.getShopId());
        tmpHash.put("restaurant_address", checkoutInfo.getShopAddress());
        tmpHash.put("order_id", TextUtils.isEmpty(orderId) ? "" : orderId);
        tmpHash.put("cart_id", checkoutInfo.getServerCartId());
        tmpHash.put("restaurant_phoneA", checkoutInfo.getShopPhone());
        DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();
        tmpHash.put("phone_number", deliverAddress == null ? "" : deliverAddress.getPhone());
        tmpHash.put("order_address", deliverAddress == null ? "" : deliverAddress.getFullAddress());
        tmpHash.put("name", deliverAddress == null ? "" : deliverAddress.getName());
        // The memo key is left out entirely when there are no remarks.
        if (!TextUtils.isEmpty(orderCache.getRemarksOrEmpty())) {
            tmpHash.put("memo", orderCache.getRemarksOrEmpty());
        }
        // Sent as a Boolean that is true only when the hongbao sn is non-empty.
        tmpHash.put("if_hb", !TextUtils.isEmpty(checkoutInfo.getHongbaoSn()));
        AnalyticsTracker.trackBusinessEvent("WM_XD_ANDROID", tmpHash);
    }

    /**
     * Removes the ordered foods first, then clears the shop's cart and its cache, resets cart
     * state and pending carts, and posts a refresh event so other listeners reload.
     */
    private void clearCartAfterOrder() {
        if (CollectionHelper.isNotEmpty(checkoutFoods)) {
            shopCartManager.removeFoods(checkoutInfo.getShopId(), checkoutFoods);
        }
        shopCartManager.clearShopCart(checkoutInfo.getShopId());
        shopCartManager.clearShopCartCache(checkoutInfo.getShopId());

        shopCartManager.resetCartState();
        shopCartManager.clearPendingCarts();

        EventCenter.getInstance().post(new CartRefreshEvent());
        CheckoutManager.getInstance().clearPendingOperation();
        // Saves the delivery address from OrderCache, not from CheckoutInfo.
        deliverAddressManager.saveDeliverAddress(orderCache.getDeliverAddress(), true);

        //进行拼单善后处理
        pindanManager.clearCart();
    }

    /**
     * Hands the server's payment validation to the pay controller, which takes over from here. The
     * submit button is not re-enabled on success.
     */
    private void applyOrderResult(PaymentValidation data) {
        payController.handlePayOrder(data);
    }

    /**
     * Does nothing until an open-shop updateCheckout has created the pay controller.
     */
    public void bindPayView() {
        if (payController != null) {
            payController.onViewShown(this);
        }
    }

    /**
     * Like bindPayView, this is a no-op while no pay controller exists.
     */
    public void releasePayView() {
        if (payController != null) {
            payController.onViewHidden();
        }
    }

    /**
     * Keeps a single listener, replacing any earlier one. Null is allowed because the caller
     * checks for it.
     */
    public void setOrderConfirmListener(OrderConfirmListener listener) {
        this.orderConfirmListener = listener;
    }

    /**
     * Implemented by the host so it can reload checkout data after the price-change dialog closes.
     */
    public interface OrderConfirmListener {
        /**
         * 当订单金额发生变化后，会调用该方法
         */
        void onOrderChanged();

    }
}
