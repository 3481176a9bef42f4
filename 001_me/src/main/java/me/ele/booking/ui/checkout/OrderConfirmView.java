/*
 * Renders the checkout's bottom bar (payable total, discount and the submit button) from a
 * CheckoutInfo and drives order submission from that button. A click runs performLocalCheck, which
 * walks a fixed chain of client-side checks and shows a prompt for the first one that fails; only
 * when every check passes does startMakingOrder call makeOrder, which assembles MakeOrderParams
 * from checkoutInfo, the injected OrderCache and the address service and hands them to BookingBiz.
 * The callback from buildMakeOrderCallback handles the outcome: on success it clears cart and
 * checkout state and then pays through DirectPayHelper, and on a validation failure it opens a
 * MakeOrderValidateDialog whose submit callback re-enters makeOrder with the entered values.
 * update must run before any click, because it stores checkoutInfo and creates directPayHelper,
 * and setDependencyViews must supply the three sibling views that performLocalCheck reads.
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
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.error.NetworkException;
import me.ele.base.error.ServiceException;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RiskControlUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.api.order.MakeOrderParams;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.MakeOrderCallback;
import me.ele.booking.biz.exception.MakeOrderException;
import me.ele.booking.biz.exception.NeedBindMobileException;
import me.ele.booking.biz.exception.NeedValidateException;
import me.ele.booking.biz.exception.NewDeviceValidateException;
import me.ele.booking.biz.exception.NewDeviceVoiceValidateException;
import me.ele.booking.biz.exception.NewUserValidateException;
import me.ele.booking.biz.exception.OrderAmountChangedException;
import me.ele.booking.biz.exception.VoiceValidateException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.biz.model.GiftPhoneInfo;
import me.ele.booking.biz.model.MakeOrderResult;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.model.MakeOrderOption;
import me.ele.booking.ui.AlertHelper;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressEditActivity;
import me.ele.booking.ui.checkout.address.CheckoutDeliverAddressListActivity;
import me.ele.booking.ui.checkout.dialog.MakeOrderValidateDialog;
import me.ele.booking.ui.checkout.dialog.TablewareDialogWithShopDecide;
import me.ele.booking.ui.checkout.pay.DirectPayHelper;
import me.ele.booking.ui.checkout.utils.CheckoutDialogHelper;
import me.ele.booking.ui.checkout.view.BuyerPhoneView;
import me.ele.booking.ui.checkout.view.OrderInfoView;
import me.ele.booking.ui.checkout.view.SelfTakeProtocolView;
import me.ele.booking.ui.pindan.PindanServer;
import me.ele.component.verification.VerificationResponse;
import me.ele.component.verification.VerifyType;
import me.ele.component.web.event.WebRefreshEvent;
import me.ele.component.widget.SpanTextView;
import me.ele.design.dialog.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.ServerCartService;
import me.ele.warlock.walle.ElemBehaviorX;

/**
 * The hosting screen is expected to forward its resume and pause events to handleOnResume and
 * handleOnPause, and to call update whenever fresh checkout data arrives; all order state lives in
 * the public fields below rather than in saved instance state.
 */
public class OrderConfirmView extends LinearLayout {

    /**
     * The injected services are filled by ViewInjector.inject in the constructor, so they stay
     * null if that call is skipped or reordered after code that uses them.
     */
    @Inject
    public ServerCartService serverCartService;
    @Inject
    public PindanServer pindanServer;
    @Inject
    public BookingBiz bookingBiz;
    @Inject
    public AccountService userService;
    @Inject
    public AddressService addressService;

    /**
     * Holds the user's memo, invoice, buyer phone, gift info and tableware choice. makeOrder and
     * performLocalCheck read it at submit time, so edits made on other screens after the last
     * update are still sent.
     */
    @Inject
    public OrderCache orderCache;

    @BindView(R.id.summary)
    public TextView summaryView;

    @BindView(R.id.discount_fee)
    public TextView discountFeeView;

    @BindView(R.id.disable_over_text)
    public SpanTextView disableOverView;

    @BindView(R.id.make_order_view)
    public TextView makeOrderView;

    /**
     * Assigned only in update; it stays null until then, and isValidOrder blocks both the click
     * path and the validation-dialog path while it is null.
     */
    public CheckoutInfo checkoutInfo;
    /**
     * Created lazily by the first update that sees an open store and reused for every later
     * update; makeOrder, performLocalCheck and the callbacks use it without a null check, while
     * the lifecycle handlers do check for null.
     */
    public DirectPayHelper directPayHelper;


    /**
     * Shared by every MakeOrderValidateDialog built in the failure callbacks, so any submitted
     * code re-enters makeOrder through the same validity check.
     */
    public MakeOrderValidateDialog.SubmitCallback submitValidationCallback;

    public BuyerPhoneView buyerPhoneView;
    public OrderInfoView orderInfoView;
    public SelfTakeProtocolView selfTakeProtocolView;

    /**
     * Defaults to an empty string so the tracking maps in startMakingOrder and onMakeOrderSucc get
     * a value even when setRankId is never called.
     */
    public String rankId = "";

    /**
     * May stay null; startMakingOrder substitutes an empty string when it builds its tracking map.
     */
    public String subChannel;

    /**
     * Optional; it is only notified when the amount-changed dialog is dismissed, and a null
     * listener is skipped there.
     */
    public OrderConfirmListener orderConfirmListener;

    public OrderConfirmView(Context context) {
        this(context, null);
    }

    public OrderConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_checkout_confirm_order, this);
        ViewInjector.bindViews(this, this);
        ViewInjector.inject(this);
        init();
    }

    private void init() {
        // The dialog's four values map positionally onto makeOrder: phone fills smsCode, code
        // fills validationToken, goOn fills replaceOld, and orderType is passed through.
        submitValidationCallback = new MakeOrderValidateDialog.SubmitCallback() {
            @Override
            public void onSubmit(String phone, String code, boolean goOn, MakeOrderOption orderType) {
                if (isValidOrder()) {
                    makeOrder(ContextUtils.getActivity(getContext()), phone, code, goOn, orderType);
                }
            }
        };

        makeOrderView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // For direct-pay methods the two tracking calls run before performLocalCheck, so
                // the tap is recorded even when a local check then stops the order.
                if (isValidOrder()) {
                    if (isAliDirectPay(checkoutInfo)) {
                        TrackUtils2.trackEvent(view, 3604, "biz_type", checkoutInfo.getBusinessType() + 1);
                        Map<String, String> props = new HashMap<>(3);
                        props.put("restaurant_id", checkoutInfo.getShopId());
                        props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                        SpmTracker.trackClick("Button-freesecretpay", props, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "freesecretpay";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }

                    if (performLocalCheck()) {
                        // The first Alipay password-free payment asks the user to confirm first
                        if (isAliDirectPay(checkoutInfo) && !Hawk.get("first_ali_direct_pay", false)) {
                            Hawk.put("first_ali_direct_pay", true);
                            CheckoutDialogHelper.showAliDirectPayTip(getContext(), new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    DialogUtils.dismiss(dialog);
                                    startMakingOrder();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    DialogUtils.dismiss(dialog);
                                    TrackUtils2.trackEvent(OrderConfirmView.this, 3605);
                                }
                            }, null);
                        } else {
                            startMakingOrder();
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts a fresh submission with no SMS code, no token, replaceOld false and a non-retry
     * option. The click tracking below runs after makeOrder returns, whether or not makeOrder's
     * own repeated local check let the request go out.
     */
    final void startMakingOrder() {
        makeOrder(ContextUtils.getActivity(OrderConfirmView.this), "", "", false, MakeOrderOption.newBuilder().retry(false).build());
        Map<String, String> props = new HashMap<>(2);
        props.put("restaurant_id", checkoutInfo.getShopId());
        props.put("rank_id", rankId);
        props.put("cart_id", checkoutInfo.getServerCartId());
        // pay_type is added only when a method is selected, so orders that choose the method after
        // submission are tracked without it.
        PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
        if (payMethod != null) {
            props.put("pay_type", payMethod.getPayCode());
        }
        // biz_type is always the business type plus one, e.g. type 0 is reported as "1" and type 1
        // as "2"; the same offset is used in every tracking map in this class.
        props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        props.put("gandalf_id", "219");
        props.put("subchannel", subChannel == null ? "" : subChannel);
        SpmTracker.trackClick(OrderConfirmView.this, "Button-topay", props, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "topay";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        ElemBehaviorX.getInstance().commitTap("Page_Check", "Button-topay", null, checkoutInfo.getShopId());
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setDependencyViews(OrderInfoView orderInfoView, SelfTakeProtocolView selfTakeProtocolView, BuyerPhoneView buyerPhoneView) {
        this.orderInfoView = orderInfoView;
        this.selfTakeProtocolView = selfTakeProtocolView;
        this.buyerPhoneView = buyerPhoneView;
    }

    /**
     * Shows the closed-store overlay and records its exposure. It reads checkoutInfo, so it relies
     * on update having assigned the field first.
     */
    public void setTimeoutView() {
        disableOverView.setVisibility(View.VISIBLE);
        disableOverView.reset()
                .addPiece(SpanTextView.newPiece("本店已停止接单 ").textSize(16).textStyle(1).textColor(ResourceUtils.getColor(R.color.white)))
                .addPiece(SpanTextView.newPiece().lineBreak(true))
                .addPiece(SpanTextView.newPiece("请重新选择店铺下单").textSize(13).textColor(ResourceUtils.getColor(R.color.white2)))
                .display();
        // The event API gets biz_type as an Integer while the SPM map below gets the same value as
        // a String.
        Map<String, Object> params = new HashMap<>();
        params.put("cart_id", checkoutInfo.getServerCartId());
        params.put("biz_type", checkoutInfo.getBusinessType() + 1);
        TrackUtils2.trackEvent(this, 102598, params);

        Map<String, String> props = new HashMap<>(3);
        props.put("restaurant_id", checkoutInfo.getShopId());
        props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        SpmTracker.trackExposure("Page_Check_Exposure-snoring", props);
    }

    /**
     * Stores the new info first so later clicks and callbacks see it. A closed store only shows
     * the overlay and returns without touching the labels or directPayHelper, so the button keeps
     * whatever state the previous update left.
     */
    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        if (checkoutInfo.isStoreClosed()) {
            setTimeoutView();
        } else {
            disableOverView.setVisibility(GONE);
            // The absolute value makes the sign of the discount irrelevant: an amount of -5.0 or
            // 5.0 shows 5.0, and 0 hides the discount line.
            double discountFee = Math.abs(checkoutInfo.getDiscountAmount());
            summaryView.setText(ResourceUtils.format(R.string.bk_checkout_bill_pay, StringUtils2.formatPrice(checkoutInfo.getTyingProductTotal())));
            if (discountFee > 0) {
                discountFeeView.setVisibility(VISIBLE);
                discountFeeView.setText(ResourceUtils.format(R.string.bk_checkout_discount, StringUtils2.formatPrice(discountFee)));
            } else {
                discountFeeView.setVisibility(GONE);
            }
            // Label priority: the eat-chant flag wins, then a missing or online pay method, then
            // direct pay, and every other method gets the final confirm label.
            if (checkoutInfo.isUseEatChant()) {
                makeOrderView.setText("确认下单");
            } else {
                PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
                if (payMethod == null || payMethod.isOnlinePay()) {
                    makeOrderView.setText("去支付");
                } else if (payMethod.isAliDirectPay()) {
                    makeOrderView.setText("免密支付");
                } else {
                    makeOrderView.setText("确认支付");
                }
            }
            // Restores the white text that makeOrder greys out, though only onCommonFailure in
            // this class re-enables the button itself.
            makeOrderView.setTextColor(ResourceUtils.getColor(R.color.white));
            // The helper is bound to the activity resolved from this view's context on first use;
            // later updates only pass it the new checkoutInfo.
            if (directPayHelper == null) {
                directPayHelper = new DirectPayHelper(ContextUtils.getActivity(this));
            }
            directPayHelper.update(checkoutInfo);
        }
    }

    /**
     * Returns false when no pay method is selected.
     */
    final boolean isAliDirectPay(CheckoutInfo checkoutInfo) {
        PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
        return (payMethod != null && payMethod.isAliDirectPay());
    }

    /**
     * Both fields must be non-null; orderCache is null only if injection did not fill it.
     */
    final boolean isValidOrder() {
        return !(checkoutInfo == null || orderCache == null);
    }

    /**
     * A logged-in user goes to the edit screen with the current address, the cart-address flag and
     * the shop id; otherwise the address list screen opens with no extras.
     */
    final void gotoChangeAddress(DeliverAddress address) {
        Intent intent = new Intent();
        if (userService.isLogin()) {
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
     * Reruns performLocalCheck because the validation-dialog path calls this method directly
     * without going through the button click. On a pass it greys out the button, notifies the
     * helper and sends one request; on a fail nothing is sent and the check has already shown its
     * prompt.
     */
    private void makeOrder(final Activity activity, String smsCode, String validationToken, boolean replaceOld, final MakeOrderOption orderType) {
        if (performLocalCheck()) {
            makeOrderView.setEnabled(false);
            makeOrderView.setTextColor(ResourceUtils.getColor(R.color.color_9));

            directPayHelper.onMakeOrderStart();

            // The callback is bound to the activity before the request starts, and its timing
            // starts in onCreate.
            MakeOrderCallback callback = buildMakeOrderCallback(activity, orderType);
            callback.bind(activity);

            // Shop id, cart sign, deliver address id, geohash and location are always sent; the
            // fields below are added only when present.
            MakeOrderParams.Builder orderBuilder = MakeOrderParams.newBuilder(checkoutInfo.getShopId(),
                    checkoutInfo.getCartSign(),
                    Long.valueOf(checkoutInfo.getDeliverAddressId()),
                    addressService.getGeohash(),
                    addressService.getLocation());
            if (StringUtils2.isNotBlank(orderCache.getMemo())) {
                orderBuilder.memo(orderCache.getMemo());
            }
            if (orderCache.getInvoice() != null) {
                orderBuilder.invoiceId(orderCache.getInvoice().getId());
            }

            if (!TextUtils.isEmpty(orderCache.getBuyerPhone())) {
                orderBuilder.buyerPhone(orderCache.getBuyerPhone());
            }
            // Blank codes from startMakingOrder leave validateCode and validateToken unset, so
            // only a resubmission from a validation dialog carries them.
            if (StringUtils2.isNotBlank(smsCode)) {
                orderBuilder.validateCode(smsCode);
            }

            if (StringUtils2.isNotBlank(validationToken)) {
                orderBuilder.validateToken(validationToken);
            }
            if (replaceOld) {
                orderBuilder.replaceOld(true);
            }

            // formatGiftInfo strips spaces from the cached giver phone in place, so the cleaned
            // number is both sent and kept in OrderCache.
            if (orderCache.getGiftInfo() != null) {
                formatGiftInfo(orderCache.getGiftInfo());
                orderBuilder.giftInfo(orderCache.getGiftInfo());
            }

            // "Provided by meal amount" is appended to the memo instead of being sent as tableware
            if ("依据餐量提供".equals(orderCache.getTableware())) {
                final String memo = orderCache.getMemo();
                orderBuilder.memo(memo != null && memo.length() > 0 ? memo + " " + orderCache.getTableware() + "餐具" : orderCache.getTableware() + "餐具");
            } else if (StringUtils2.isNotBlank(orderCache.getTableware())) {
                orderBuilder.tableware(orderCache.getTableware());
            } else {
                orderBuilder.noTableware(orderCache.isNoTableware());
            }
            // Extras, the e-invoice flag and the eat-chant flag are set on every request, whatever
            // their values.
            orderBuilder.orderExtras(orderCache.getOrderExtras());
            orderBuilder.einvoiceFlag(checkoutInfo.getEinvoiceFlag());
            orderBuilder.useEatChant(checkoutInfo.isUseEatChant());

            MakeOrderParams order = orderBuilder.build();

            // The user id comes from the account service at submit time, and the server cart id is
            // sent next to the built params.
            bookingBiz.makeOrder(userService.getUserId(), checkoutInfo.getServerCartId(), checkoutInfo.getShopId(), order, callback);
        }
    }

    /**
     * Returns true only when every check passes. Checks run in a fixed order (self-take protocol,
     * reserve phone, balance, address, buyer phone, range, scheduled time, pay method, gift phone,
     * tableware), and the first failure shows its own alert, toast or dialog and leaves the result
     * false.
     */
    final boolean performLocalCheck() {
        boolean result = false;
        // Choosing "agree" ticks the protocol and replays the button click, so the whole check
        // chain runs again and continues past this step.
        if (orderInfoView.isSelfTakeOrder() && !selfTakeProtocolView.isAgreeProtocol()) {
            AlertHelper.showAlert(ContextUtils.getActivity(this),
                    "需你同意并接受《到店自取协议》才可支付订单",
                    "不同意", "同意并支付订单", new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(DialogBuilder dialog) {
                            DialogUtils.dismiss(dialog);
                            selfTakeProtocolView.selectAgreeProtocol();
                            makeOrderView.performClick();
                        }
                    });
        } else if (orderInfoView.isSelfTakeOrder() && !orderInfoView.isReservePhoneValid()) {
            AlertHelper.showAlert(ContextUtils.getActivity(this), "请检查是否填写正确的「预留手机」");
        } else {
            // Read once here and reused by the pay-method check further down.
            PayMethod payMethod = checkoutInfo.getSelectedPayMethod();
            // An insufficient balance is handed to the helper, which gets the root view for its
            // prompt.
            if (payMethod != null && payMethod.isBalanceLack()) {
                directPayHelper.showBalanceLack(getRootView());
            } else if (checkoutInfo.getBusinessType() == 0 && !checkoutInfo.hasSelectedDeliverAddress()) {
                AlertHelper.showAlert(ContextUtils.getActivity(this), "请添加收货地址");
                TrackUtils2.trackEvent(ContextUtils.getActivity(this), 104454);

                Map<String, String> props = new HashMap<>(3);
                props.put("restaurant_id", checkoutInfo.getShopId());
                props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                SpmTracker.trackExposure("Page_Check_Exposure-chooseadress_notice", props);
            } else if (buyerPhoneView.isNeedBuyerPhone() && !StringUtils2.isMobilePhone(orderCache.getBuyerPhone())) {
                if (StringUtils2.isBlank(orderCache.getBuyerPhone())) {
                    NaiveToast.makeText(getContext(), "请填写下单人手机号", 2000).show();
                } else {
                    NaiveToast.makeText(getContext(), "请填写正确的手机号", 2000).show();
                }
            } else if (checkoutInfo.getBusinessType() == 0 && checkoutInfo.isAddressTooFar()) {
                TrackUtils2.trackEvent(this, 1666);
                Map<String, String> props = new HashMap<>(3);
                props.put("restaurant_id", checkoutInfo.getShopId());
                props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                SpmTracker.trackClick("Button-overdeliverrange_notice", props, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Button-overdeliverrange_notice";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                CheckoutDialogHelper.showAddressTooFarDialog(getContext(), checkoutInfo, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (pindanServer.isPindanShop(checkoutInfo.getShopId())) {
                            DialogUtils.dismiss(dialog);
                        } else {
                            addressService.setDeliverAddress(checkoutInfo.getDeliverAddress(), true);
                            UrlRouter.from(dialog.getContext(), "eleme://home").open();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        gotoChangeAddress(checkoutInfo.getDeliverAddress());
                    }
                });
            } else if (((checkoutInfo.getBusinessType() == 0 && StringUtils2.isBlank(checkoutInfo.getDeliveryScheduledTime())) ||
                    (checkoutInfo.getBusinessType() == 1 && StringUtils2.isBlank(checkoutInfo.getPickUpTime()))) &&
                    checkoutInfo.isBookOnly()) {
                AlertHelper.showAlert(ContextUtils.getActivity(this), "请选择送达时间");
                TrackUtils2.trackEvent(ContextUtils.getActivity(this), 104453);
                Map<String, String> props = new HashMap<>(3);
                props.put("restaurant_id", checkoutInfo.getShopId());
                props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                SpmTracker.trackExposure("Page_Check_Exposure-choosetime_notice", props);
            } else {
                // A null pay method is accepted only when the extra says the method is chosen
                // after the order is made.
                CheckoutInfo.PayMethodExtra clientDiscountReason = checkoutInfo.getPayMethodExtra();
                //如果selected pay type和extra type都没有则表示没有选择支付方式
                if (payMethod == null && (clientDiscountReason == null || !clientDiscountReason.isSelectAfterMakeOrder())) {
                    AlertHelper.showAlert(ContextUtils.getActivity(this), "请选择支付方式");
                    TrackUtils2.trackEvent(ContextUtils.getActivity(this), 104455, "biz_type", checkoutInfo.getBusinessType() + 1);
                    Map<String, String> props = new HashMap<>(3);
                    props.put("restaurant_id", checkoutInfo.getShopId());
                    props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                    SpmTracker.trackExposure("Page_Check_Exposure-choosepayway_notice", props);
                } else {
                    GiftInfo giftInfo = orderCache.getGiftInfo();
                    // A giver phone, when present, is checked after removing all whitespace, e.g.
                    // "138 **** 1234" becomes "138****1234", which the masked pattern in validate
                    // accepts. validate shows its own toast on failure, and the result then stays
                    // false.
                    if (giftInfo == null || !StringUtils2.isNotBlank(giftInfo.getGiverPhone()) || validate(giftInfo.getGiverPhone().replaceAll("\\s*", ""))) {
                        GiftPhoneInfo giftOption = checkoutInfo.getGiftOption();
                        // When the gift option marks the phone as required and no giver phone was
                        // entered, the user is prompted and the order stops; the confirm button
                        // only dismisses and tracks.
                        if (giftOption != null && giftOption.getPhoneOptions() != null && giftOption.getPhoneOptions().isRequired()
                                && (giftInfo == null || StringUtils2.isBlank(giftInfo.getGiverPhone()))) {
                            SpmTracker.trackExposure("Page_Check_Exposure-popup.recommend_orderphone", new HashMap<String, String>());
                            AlertHelper.showAlert(ContextUtils.getActivity(this), "请填写订购人电话",
                                    new DialogBuilder.DialogButtonListener() {

                                        @Override
                                        public void onClick(DialogBuilder dialog) {
                                            DialogUtils.dismiss(dialog);
                                            SpmTracker.trackClick("button-popup.recommend_orderphone_sure", new SpmTracker.SpmProvider() {
                                                @Override
                                                public String getSpmc() {
                                                    return "popup";
                                                }

                                                @Override
                                                public String getSpmd() {
                                                    return "recommend_orderphone_sure";
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // Tableware counts as chosen if any tableware text is cached, even an
                            // empty one, or the no-tableware flag is set; only a shop that forces
                            // the choice blocks the order.
                            boolean lackTableware = checkoutInfo.isForceSelectTableWare();
                            boolean hasTableware = orderCache.getTableware() != null || orderCache.isNoTableware();
                            if (lackTableware && !hasTableware) {
                                TablewareDialogWithShopDecide dialog = new TablewareDialogWithShopDecide(getContext());
                                dialog.a(checkoutInfo);
                                dialog.show();
                            } else {
                                // The only assignment of true, reached after every earlier check
                                // has passed.
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a new callback for each request, so startTime and the captured activity and orderType
     * belong to that request only.
     */
    private MakeOrderCallback buildMakeOrderCallback(final Activity activity, final MakeOrderOption orderType) {
        return new MakeOrderCallback() {
            // Set in onCreate and used to report the request duration to AppMonitor on success and
            // common failure.
            long startTime;

            @Override
            public void onCreate() {
                super.onCreate();
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onMakeOrderSucc(MakeOrderResult order) {
                AppMonitor.Alarm.commitSuccess("Booking", "MakeOrder", Long.toString(System.currentTimeMillis() - startTime));
                // Local state is cleared and risk info is reported before paying, so the cart is
                // already cleared even if pay throws.
                makeOrderSucceed();
                sendRiskControlInfo(order.getOrderId());
                // Any exception from pay or the tracking is logged to Crashlytics and swallowed,
                // so the retry tracking below still runs.
                try {
                    pay(order);
                    Map<String, String> props = new HashMap<>();
                    props.put("order_id", order.getOrderId());
                    props.put("rank_id", rankId);
                    props.put("restaurant_id", checkoutInfo.getShopId());
                    props.put("cart_id", checkoutInfo.getServerCartId());
                    props.put("tying_food_rank_id", checkoutInfo.getTyingFoodRankId());
                    props.put("tying_food_ids", checkoutInfo.getSelectedTyingFoodIds());
                    props.put("gandalf_id", "1991");
                    SpmTracker.trackClick(OrderConfirmView.this, "Button-Click_OrderSuccess", props, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "orderSuccess";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                } catch (Exception e) {
                    Crashlytics.logException(new RuntimeException("onMakeOrderSucc pops exception", e));
                }
                // Only retried submissions are tracked here; startMakingOrder always sends retry
                // false.
                if (orderType.isRetry()) {
                    TrackUtils2.trackEvent(activity, 2897);
                }
            }

            // The only place in this class that re-enables the button and restores its white text.
            @Override
            public void onCommonFailure(int status, String message) {
                AppMonitor.Alarm.commitFail("Booking", "MakeOrder", Long.toString(System.currentTimeMillis() - startTime), Integer.toString(status), message);
                directPayHelper.onMakeOrderFailed();
                makeOrderView.setEnabled(true);
                makeOrderView.setTextColor(ResourceUtils.getColor(R.color.white));
            }

            // Shows a notice, and its dismissal notifies the listener and tracks the event, so the
            // host can reload the changed amount.
            @Override
            public void onFailure(OrderAmountChangedException exception) {
                super.onFailure(exception);

                new StableAlertDialogBuilder(getContext())
                        .withTitle("温馨提示")
                        .withMessage("订单金额已发生变化，请确认后再支付")
                        .withPositiveText("知道了")
                        .withDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (orderConfirmListener != null) {
                                    orderConfirmListener.onDismissed();
                                }
                                Map<String, Object> props = new HashMap<>();
                                props.put("cart_id", checkoutInfo.getServerCartId());
                                props.put("biz_type", checkoutInfo.getBusinessType() + 1);
                                TrackUtils2.trackEvent(OrderConfirmView.this, 102596, props);

                                Map<String, String> nos = new HashMap<>(3);
                                nos.put("restaurant_id", checkoutInfo.getShopId());
                                nos.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                                SpmTracker.trackClick("Button-totalchange_confirm", nos, new SpmTracker.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "totalchange_confirm";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                            }
                        }).showSafely();
            }

            // Service, network and MakeOrderException failures each show the error dialog and
            // report risk info with no order id, which becomes an empty string in the report.
            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                showErrorDialog(exception.readableMessage());
                sendRiskControlInfo(null);
            }

            @Override
            public void onFailure(NetworkException exception) {
                super.onFailure(exception);
                showErrorDialog(exception.readableMessage());
                sendRiskControlInfo(null);
            }

            @Override
            public void onFailure(MakeOrderException exception) {
                super.onFailure(exception);
                showErrorDialog(exception.getMessage());
                sendRiskControlInfo(null);
            }

            // Built on the captured activity rather than this view's context, and shown through
            // showSafely.
            private void showErrorDialog(String content) {
                new StableAlertDialogBuilder(activity)
                        .withTitle(R.string.bk_make_order_failed)
                        .withMessage(content)
                        .withPositiveText(R.string.ok)
                        .showSafely();
            }

            // Server asks for SMS verification; the dialog carries the server token and phone,
            // accepts a code, can switch verification type, and submits through
            // submitValidationCallback.
            @Override
            public void onFailure(NeedValidateException exception) {
                super.onFailure(exception);
                MakeOrderValidateDialog.newBuilder(activity)
                        .title(R.string.bk_make_order_user_mobile_validate)
                        .message(ResourceUtils.format(R.string.bk_make_order_need_validate, exception.getValidationPhone()))
                        .token(exception.getToken())
                        .phone(exception.getValidationPhone())
                        .validationType(exception.getValidationType())
                        .verificationType(VerifyType.SMS)
                        .showCodeInput(true)
                        .submitCallback(submitValidationCallback)
                        .switchable(true)
                        .build().showDialog();

                sendRiskControlInfo(null);
                trackMakeOrderError(exception.getValidationType().getValidationType());
            }

            // Voice-first flow for new users: the first dialog requests a voice code, and when
            // that request succeeds it is replaced by a second dialog marked codeSent that takes
            // the code. Risk collection starts after the first dialog is shown and stops when the
            // first dialog is cancelled or the second is dismissed.
            @Override
            public void onFailure(final NewUserValidateException exception) {
                super.onFailure(exception);
                MakeOrderValidateDialog.newBuilder(activity)
                        .title(R.string.bk_make_order_user_mobile_validate)
                        .message(ResourceUtils.format(R.string.bk_make_order_new_user_need_validate, exception.getValidationPhone()))
                        .voiceButtonText(ResourceUtils.getString(R.string.bk_voice_first_btn_description))
                        .token(exception.getToken())
                        .phone(exception.getValidationPhone())
                        .validationType(exception.getValidationType())
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                RiskControlUtils.stopCollect(OrderConfirmView.this.getContext());
                            }
                        })
                        .requestCallback(new MakeOrderValidateDialog.RequestCallback() {
                            @Override
                            public void onRequestSucc(MakeOrderValidateDialog dialog, VerificationResponse response) {
                                dialog.dismissDialog();
                                MakeOrderValidateDialog.newBuilder(activity)
                                        .title(R.string.bk_make_order_user_mobile_validate)
                                        .message(ResourceUtils.format(R.string.bk_make_order_new_user_need_validate, exception.getValidationPhone()))
                                        .submitText(ResourceUtils.getString(R.string.bk_validate_submit))
                                        .verificationResponse(response)
                                        .phone(exception.getValidationPhone())
                                        .validationType(exception.getValidationType())
                                        .codeSent(true)
                                        .verificationType(VerifyType.VOICE)
                                        .showCodeInput(true)
                                        .submitCallback(submitValidationCallback)
                                        .dismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                RiskControlUtils.stopCollect(OrderConfirmView.this.getContext());
                                            }
                                        })
                                        .build().showDialog();
                            }
                        })
                        .build().showDialog();
                RiskControlUtils.startCollect(OrderConfirmView.this.getContext());
                sendRiskControlInfo(null);
                trackMakeOrderError(exception.getValidationType().getValidationType());
            }

            // Same voice-first two-dialog flow as for new users but with the generic validation
            // message and without risk-collection start or stop.
            @Override
            public void onFailure(final VoiceValidateException exception) {
                super.onFailure(exception);
                MakeOrderValidateDialog.newBuilder(activity)
                        .title(R.string.bk_make_order_user_mobile_validate)
                        .message(ResourceUtils.format(R.string.bk_make_order_need_validate, exception.getValidationPhone()))
                        .voiceButtonText(ResourceUtils.getString(R.string.bk_voice_first_btn_description))
                        .token(exception.getToken())
                        .phone(exception.getValidationPhone())
                        .validationType(exception.getValidationType())
                        .requestCallback(new MakeOrderValidateDialog.RequestCallback() {
                            @Override
                            public void onRequestSucc(MakeOrderValidateDialog dialog, VerificationResponse response) {
                                dialog.dismissDialog();
                                MakeOrderValidateDialog.newBuilder(activity)
                                        .title(R.string.bk_make_order_user_mobile_validate)
                                        .message(ResourceUtils.format(R.string.bk_make_order_need_validate, exception.getValidationPhone()))
                                        .verificationResponse(response)
                                        .phone(exception.getValidationPhone())
                                        .validationType(exception.getValidationType())
                                        .codeSent(true)
                                        .verificationType(VerifyType.VOICE)
                                        .showCodeInput(true)
                                        .submitCallback(submitValidationCallback)
                                        .build().showDialog();
                            }
                        })
                        .build().showDialog();
                sendRiskControlInfo(null);
                trackMakeOrderError(exception.getValidationType().getValidationType());
            }

            // Bind mode reuses the SMS dialog with a bind-specific message and submit label so the
            // user binds the phone while verifying.
            @Override
            public void onFailure(NeedBindMobileException exception) {
                super.onFailure(exception);
                MakeOrderValidateDialog.newBuilder(activity)
                        .title(R.string.bk_make_order_user_mobile_validate)
                        .message(ResourceUtils.format(R.string.bk_make_order_need_bind, exception.getValidationPhone()))
                        .submitText(ResourceUtils.getString(R.string.bk_bind_mobile_btn_description))
                        .token(exception.getToken())
                        .phone(exception.getValidationPhone())
                        .validationType(exception.getValidationType())
                        .verificationType(VerifyType.SMS)
                        .showCodeInput(true)
                        .submitCallback(submitValidationCallback)
                        .bindMode(true)
                        .switchable(true)
                        .build().showDialog();
                sendRiskControlInfo(null);
                trackMakeOrderError(exception.getValidationType().getValidationType());
            }

            // New-device SMS flow; it matches the plain SMS flow except for the new-device
            // message.
            @Override
            public void onFailure(NewDeviceValidateException exception) {
                super.onFailure(exception);
                MakeOrderValidateDialog.newBuilder(activity)
                        .title(R.string.bk_make_order_user_mobile_validate)
                        .message(ResourceUtils.format(R.string.bk_make_order_new_device_need_validate, exception.getValidationPhone()))
                        .token(exception.getToken())
                        .phone(exception.getValidationPhone())
                        .validationType(exception.getValidationType())
                        .verificationType(VerifyType.SMS)
                        .showCodeInput(true)
                        .submitCallback(submitValidationCallback)
                        .switchable(true)
                        .build()
                        .showDialog();
                sendRiskControlInfo(null);
                trackMakeOrderError(exception.getValidationType().getValidationType());
            }

            // New-device voice flow: the first dialog uses the new-device message, but the second
            // dialog shown after the voice request succeeds uses the generic validation message.
            @Override
            public void onFailure(final NewDeviceVoiceValidateException exception) {
                super.onFailure(exception);
                MakeOrderValidateDialog.newBuilder(activity)
                        .title(R.string.bk_make_order_user_mobile_validate)
                        .message(ResourceUtils.format(R.string.bk_make_order_new_device_need_validate, exception.getValidationPhone()))
                        .voiceButtonText(ResourceUtils.getString(R.string.bk_voice_first_btn_description))
                        .token(exception.getToken())
                        .phone(exception.getValidationPhone())
                        .validationType(exception.getValidationType())
                        .requestCallback(new MakeOrderValidateDialog.RequestCallback() {
                            @Override
                            public void onRequestSucc(MakeOrderValidateDialog dialog, VerificationResponse response) {
                                dialog.dismissDialog();
                                MakeOrderValidateDialog.newBuilder(activity)
                                        .title(R.string.bk_make_order_user_mobile_validate)
                                        .message(ResourceUtils.format(R.string.bk_make_order_need_validate, exception.getValidationPhone()))
                                        .verificationResponse(response)
                                        .phone(exception.getValidationPhone())
                                        .validationType(exception.getValidationType())
                                        .codeSent(true)
                                        .verificationType(VerifyType.VOICE)
                                        .showCodeInput(true)
                                        .submitCallback(submitValidationCallback)
                                        .build().showDialog();
                            }
                        })
                        .build().showDialog();
                sendRiskControlInfo(null);
                trackMakeOrderError(exception.getValidationType().getValidationType());
            }
        };
    }

    /**
     * Records each validation prompt twice, once as a numbered event on the activity and once as
     * an SPM exposure carrying the validation type, shop id and biz_type.
     */
    final void trackMakeOrderError(String validationType) {
        TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 102513, "validation_type", validationType);
        Map<String, String> props = new HashMap<>(3);
        props.put("validation_type", validationType);
        props.put("restaurant_id", checkoutInfo.getShopId());
        props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        SpmTracker.trackExposure("Page_Check_Exposure-popups", props);
    }

    /**
     * Called with the order id on success and with null on every failure path; null or empty ids
     * are sent as an empty string. Address fields fall back to empty strings when no deliver
     * address is set.
     */
    final void sendRiskControlInfo(@Nullable String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", checkoutInfo.getShopId());
        params.put("restaurant_address", checkoutInfo.getShopAddress());
        params.put("order_id", TextUtils.isEmpty(orderId) ? "" : orderId);
        params.put("cart_id", checkoutInfo.getServerCartId());
        params.put("restaurant_phoneA", checkoutInfo.getShopPhone());
        DeliverAddress address = checkoutInfo.getDeliverAddress();

        params.put("phone_number", address == null ? "" : address.getPhone());
        params.put("order_address", address == null ? "" : address.getFullAddress());
        params.put("name", address == null ? "" : address.getName());
        if (!TextUtils.isEmpty(orderCache.getMemo())) {
            params.put("memo", orderCache.getMemo());
        }
        // if_hb is true when a hongbao sn is set or the hongbao list is non-empty: an empty sn
        // with an empty list gives false, and either one present gives true.
        params.put("if_hb", !(TextUtils.isEmpty(checkoutInfo.getHongbaoSn()) && !ListUtils.isNotEmpty(checkoutInfo.getHongbaoList())));
        RiskControlUtils.report("WM_XD_ANDROID", params);
    }

    /**
     * Clears the server cart, refreshes web views through the event bus, clears the checkout
     * manager, saves the cached deliver address as the current one and resets pindan state, all
     * before payment starts.
     */
    final void makeOrderSucceed() {
        serverCartService.clearCart(checkoutInfo.getShopId(), new CartResultCallbackAdapter());

        AppEventBus.getInstance().post(new WebRefreshEvent());
        CheckoutManager.getInstance().clear();
        addressService.setDeliverAddress(orderCache.getDeliverAddress(), true);
        pindanServer.reset();
    }

    /**
     * Relies on directPayHelper having been created by update.
     */
    final void pay(MakeOrderResult order) {
        directPayHelper.pay(order);
    }

    /**
     * Forwards resume with this view so the helper can act on returning from a payment screen; it
     * is skipped when no open-store update has happened yet.
     */
    public void handleOnResume() {
        if (directPayHelper != null) {
            directPayHelper.onResume(this);
        }
    }

    public void handleOnPause() {
        if (directPayHelper != null) {
            directPayHelper.onPause();
        }
    }

    public void setOrderConfirmListener(OrderConfirmListener orderConfirmListener) {
        this.orderConfirmListener = orderConfirmListener;
    }

    public void subChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Accepts a normal mobile number or a masked one: "1", two digits, four asterisks and four
     * digits, e.g. "138****1234". Anything else shows a toast and returns false.
     */
    private boolean validate(String phone) {
        boolean result = false;
        if (StringUtils2.isMobilePhone(phone) || Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", phone)) {
            result = true;
        } else {
            NaiveToast.makeText(getContext(), "请输入正确的手机号", 2000).show();
        }
        return result;
    }

    /**
     * Trims the ends and removes ASCII spaces, e.g. " 131 0000 0000 " becomes "13100000000". Blank
     * phones are left unchanged.
     */
    private void formatGiftInfo(GiftInfo giftInfo) {
        if (StringUtils2.isNotBlank(giftInfo.getGiverPhone())) {
            giftInfo.setGiverPhone(giftInfo.getGiverPhone().trim().replace(" ", ""));
        }
    }

    /**
     * Implemented by the host to learn that the amount-changed notice was closed.
     */
    public interface OrderConfirmListener {

        void onDismissed();
    }
}
