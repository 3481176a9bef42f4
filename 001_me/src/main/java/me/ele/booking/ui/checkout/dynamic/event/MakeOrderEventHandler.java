/*
 * Handles the "makeOrder" checkout event by collecting order data from the page's data-model
 * context, passing it through a series of pre-submit gates, and then sending a make-order request
 * through BookingBiz. The gates are the pickup agreement, the local checks, the direct-pay
 * agreement and the Chibei dialog, and each either submits, stops, or re-enters invoke after user
 * action. Every request gets a fresh BookingCallback. On success it clears the cart and starts
 * payment; on failure it shows alerts or verification dialogs whose submit button calls makeOrder
 * again with a token and code. The fields mActivity and loadingDialog are replaced on each invoke
 * and read by makeOrder and the callbacks, so invoke must run before any submission.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.UserServiceProvider;
import me.ele.base.EventBus2;
import me.ele.base.DependencyInjector;
import me.ele.base.error.ErrorInfo;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ActivityHelper;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.booking.R;
import me.ele.booking.biz.api.BookingApi;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.BookingCallback;
import me.ele.booking.biz.exception.BindMobileValidationException;
import me.ele.booking.biz.exception.ValidationNoticeException;
import me.ele.booking.biz.exception.SmsValidationException;
import me.ele.booking.biz.exception.PriceChangedException;
import me.ele.booking.biz.exception.CancelableSmsValidationException;
import me.ele.booking.biz.exception.VoiceNoticeValidationException;
import me.ele.booking.biz.exception.VoiceValidationException;
import me.ele.booking.biz.model.MakeOrderResult;
import me.ele.booking.model.ValidationInfo;
import me.ele.booking.ui.CheckoutAlerts;
import me.ele.booking.ui.checkout.dialog.ValidationDialogBuilder;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.controler.CheckoutDialogController;
import me.ele.booking.ui.checkout.dynamic.event.helper.DinnerwareHelper;
import me.ele.booking.ui.checkout.dynamic.event.helper.DirectPayHelper2;
import me.ele.booking.ui.checkout.dynamic.event.helper.MakeOrderHelper;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.makeorder.MakeOrderData;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CollectInfo;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.EleCommonDialogModel;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.ChibeiDialog;
import me.ele.booking.ui.checkout.dynamic.ui.dialog.MakeOrderValidateDialog2;
import me.ele.booking.ui.checkout.dynamic.ut.ClientSmart;
import me.ele.booking.ui.checkout.dynamic.util.EventDataUtils;
import me.ele.booking.ui.checkout.utils.CheckoutDialogUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.verification.VerificationResult;
import me.ele.component.verification.VerifyType;
import me.ele.component.web.WebEvents;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.cart.CartResultCallbackAdapter;
import me.ele.service.cart.CartService;

/**
 * invoke is the only public working entry point. Every other method here is private and is reached
 * either from invoke or from the callbacks it creates.
 */
public class MakeOrderEventHandler extends BaseEventHandler {

    private String TAG = "MakeOrderEventHandler";
    /**
     * This is the only event name the handler accepts. availableForEvent compares it with equals,
     * so the match is case-sensitive.
     */
    public static final String EVENT_NAME = "makeOrder";

    /**
     * These services are resolved once, when the handler is constructed, and are shared by every
     * request this instance sends.
     */
    protected BookingBiz bookingBiz = BaseApplication.getInstance(BookingBiz.class);
    protected AddressService addressService = BaseApplication.getInstance(AddressService.class);
    protected AccountService userService = UserServiceProvider.getUserService();
    protected CartService serverCartService = BaseApplication.getInstance(CartService.class);
    /**
     * Set again on each invoke. The callbacks created in invoke pass this field to makeOrder
     * rather than a local variable, so a later invoke changes the activity that earlier pending
     * callbacks use.
     */
    private Activity mActivity;
    /**
     * Recreated on each invoke. makeOrder shows it and the request callback's onFinish dismisses
     * it, so this field pairs each show with a dismiss.
     */
    private LoadingDialog loadingDialog;

    public MakeOrderEventHandler() {
        DependencyInjector.inject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        return EVENT_NAME.equals(eventName);
    }

    /**
     * Runs the gates in a fixed order: context check, data availability, pickup agreement, local
     * checks, Ali direct pay, Chibei dialog, and finally a plain submit. Each gate that shows a
     * dialog returns at once, so at most one path reaches makeOrder per call.
     */
    @Override
    public void invoke(final EventContext.EventContextProvider contextProvider, final View view, final String eventName,
            final ComponentModel componentModel, final JSONObject eventData) {
        // Logging happens before any check, so events that are rejected below are still logged.
        EventDataUtils.logEvent(eventName, eventData);

        // Only an Activity context can proceed, because the loading dialog and every confirmation
        // dialog below are built on an Activity.
        if (contextProvider == null || contextProvider.getContext() == null
                || !(contextProvider.getContext() instanceof Activity)) {
            return;
        }

        mActivity = (Activity) contextProvider.getContext();
        loadingDialog = new LoadingDialog(mActivity);

        // Builds a fresh MakeOrderData from the component's data-model context. If it is missing
        // or reports itself unavailable, the event ends silently with no dialog.
        final MakeOrderData makeOrderData = collectMakeOrderData(componentModel.dmContext);
        if (makeOrderData == null || !makeOrderData.isAvailable()) {
            return;
        }
        // Called before any gate, so it runs even when the user later declines a dialog and no
        // order is sent.
        ClientSmart.makeOrder(makeOrderData);

        // A self-pickup order without the agreement checked cannot be submitted. The confirm
        // dialog's listener writes isChecked = 1 back to the pickup agreement component instead of
        // submitting directly.
        if (makeOrderData.isSelfTakeOrder() && !makeOrderData.isAgreeProtocol()) {
            CheckoutAlerts.showConfirm(mActivity, "需你同意并接受《到店自取协议》才可支付订单", "不同意" , "同意并支付订单", new
                    DesignDialog.DialogButtonListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    DialogUtils.dismiss(dialog);
                    WritebackActionCodeEvent event = new WritebackActionCodeEvent();
                    event.writeback("isChecked", 1);
                    event.setComponentKey("elemeCheckoutPickupAgreement_elemeCheckoutPickupAgreement");
                    event.setCallback(new ActionCodeEvent.Callback() {
                        @Override
                        public void onSuccess(JSONObject param) {
                            // Re-running invoke with the same arguments re-collects the data after
                            // the writeback succeeded, so isAgreeProtocol is read again and the
                            // flow continues past this gate. If the writeback fails, nothing
                            // further happens.
                            MakeOrderEventHandler.this.invoke(contextProvider, view, eventName, componentModel, eventData);
                        }

                        @Override
                        public void onFailure(boolean necessary, ErrorInfo error) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    EventBus2.getInstance().post(event);
                }
            });
            // This pass never submits; only the re-invocation from the writeback success can reach
            // makeOrder.
            return;
        }

        // localCheck returning false stops the submit. Its callback can also ask for a follow-up
        // action, handled below.
        if (!MakeOrderHelper.localCheck(mActivity, makeOrderData, new ActionCodeEvent.Callback() {
            @Override
            public void onSuccess(JSONObject param) {
                // A callback with no action key is ignored, so a failed check simply leaves the
                // user on the page.
                if (param == null || !param.containsKey("action")) {
                    return;
                }
                String action = param.getString("action");
                // The action name is matched case-insensitively. It opens the dinnerware picker
                // bound to the notes component found in the current data-model context.
                if ("forceSelectTableWare".equalsIgnoreCase(action)) {
                    DinnerwareHelper.showDinnerware(mActivity, componentModel.dmContext.getComponentByName("elemeCheckoutNotes_elemeCheckoutNotes"));
                }
            }

            @Override
            public void onFailure(boolean necessary, ErrorInfo error) {

            }

            @Override
            public void onFinish() {

            }
        }, userService, addressService)) {
            return;
        }
        //阿里支付显示免密支付协议
        if (makeOrderData.isAliDirectPay()) {
            // Capacity 3 is only a sizing hint; two entries are put.
            Map<String, String> params = new HashMap<>(3);
            params.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
            // The reported biz_type is the business type plus one. For example, a business type of
            // 0 is sent as "1".
            params.put("biz_type",
                    String.valueOf(makeOrderData.getCheckoutCommentModel().getBusinessType() + 1));
            UTTrackerUtil.trackClick("Button-freesecretpay", params, new UTTrackerUtil.SpmProvider2() {
                @Override
                public String getSpmc() {
                    return "freesecretpay";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            //首次阿里直连支付先显示协议
            if (!makeOrderData.isFirstAliDirectPay()) {
                makeOrder(mActivity, makeOrderData, "", "", false);
                return;
            }

            // The positive button submits with an empty token and code and no validation skip. The
            // negative button only dismisses, so the order is dropped until the user taps again.
            CheckoutDialogUtils.showDirectPayDialog(contextProvider.getContext(), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    DialogUtils.dismiss(dialog);

                    makeOrder(mActivity, makeOrderData, "", "", false);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    DialogUtils.dismiss(dialog);
                }
            }, null);
            return;
        } else if (makeOrderData.getChibeiDialogModel() != null && !ChibeiDialog
                .isNerverTips()) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userService.getUserId());
            params.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
            params.put("biz_type", "" + (makeOrderData.getCheckoutCommentModel().getBusinessType
                    () + 1));
            CheckoutDialogUtils.showChibeiDialog(contextProvider.getContext(), makeOrderData.getChibeiDialogModel(), params,
                    new ActionCodeEvent.Callback() {
                        @Override
                        public void onSuccess(JSONObject param) {
                            makeOrder(mActivity, makeOrderData, "", "", false);
                        }

                        @Override
                        public void onFailure(boolean necessary, ErrorInfo error) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
            return;
        }
        // This is the default path when no gate showed a dialog.
        makeOrder(mActivity, makeOrderData, "", "", false);
    }

    /**
     * Builds and sends one make-order request. On the first submit token and validationCode are
     * empty and skipValidation is false. Retries from verification dialogs come back here with the
     * values the dialog collected, reusing the same makeOrderData.
     */
    private void makeOrder(final Activity activity, final MakeOrderData makeOrderData, String
            token, String validationCode, boolean skipValidation) {
        // A new callback per request means its startTime and its captured makeOrderData belong to
        // this request alone.
        BookingCallback callback = buildMakeOrderCallback(activity, makeOrderData);
        // Shown before the request is built. It is dismissed only by the callback's onFinish.
        loadingDialog.show();
        BookingApi.MakeOrderRequest.Builder mcParam = BookingApi
                .MakeOrderRequest.newBuilder(makeOrderData.getCheckoutCommentModel()
                .getRestaurantId(), makeOrderData.getCheckoutCommentModel().getCartSig(),
                makeOrderData.getDeliverAddressId(),
                addressService.getGeohash(), addressService.getLocation());
        // Remarks are set here only when non-empty. The dinnerware block below may replace them or
        // set them again.
        if (StringUtils.isNotEmpty(makeOrderData.getRemarksString())) {
            mcParam.remarks(makeOrderData.getRemarksString());
        }
        mcParam.invoiceId(makeOrderData.getInvoiceId());

        // Empty token, code and a false skip flag are left off the request, so a first submit
        // carries none of them.
        if (StringUtils.isNotEmpty(token)) {
            mcParam.token(token);
        }
        if (StringUtils.isNotEmpty(validationCode)) {
            mcParam.validationCode(validationCode);
        }
        if (skipValidation) {
            mcParam.skipValidation(true);
        }

        GiverPhone giverPhone = makeOrderData.getGiverPhone();

        //如果是赠送朋友的订单（或者自己买给自己的订单），则需要设置为送人
        if (giverPhone != null) {
            if (giverPhone.isTypeGiver()) {
                if (giverPhone.getGiftInfo() != null) {
                    giverPhone.getGiftInfo().cleanGiverPhone();
                    mcParam.giftInfo(giverPhone.getGiftInfo());
                }
            } else if (giverPhone.isTypeBuyer()) {
                if (!TextUtils.isEmpty(giverPhone.getBuyerPhone())) {
                    mcParam.buyerPhone(giverPhone.getBuyerPhone());
                }
            }
        }

        // The dinnerware choice has four outcomes. The first marker string folds into remarks, the
        // second marker string cancels tableware, any other non-empty value is sent as the number
        // of meals, and an empty value falls back to the cancel flag.
        if (makeOrderData.getDinnerware() != null) {
            String numberOfMeals = makeOrderData.getDinnerware().getNumber_of_meals();
            if ("依据餐量提供".equals(numberOfMeals)) {
                String note = makeOrderData.getRemarksString();
                // This replaces the remarks set earlier with the note plus the fixed tableware
                // text. For example, a note "abc" becomes "abc " followed by that text, and an
                // empty or null note becomes the text alone.
                mcParam.remarks((note != null && note.length() > 0) ? note + " " + "依据餐量提供餐具" : "依据餐量提供餐具");
            } else if ("无需餐具".equalsIgnoreCase(numberOfMeals)) {
                mcParam.cancelTableware(true);
            } else if (StringUtils.isNotEmpty(numberOfMeals)) {
                mcParam.numberOfMeals(numberOfMeals);
            } else {
                // Tableware is cancelled only when the flag equals exactly 1; any other value,
                // including 0, keeps it.
                mcParam.cancelTableware(1 == makeOrderData.getDinnerware().getCancel_disposable_tableware());
            }
        } else {
            // Without dinnerware data, remarks are set unconditionally, even when they are empty
            // or null, unlike the guarded call earlier.
            mcParam.remarks(makeOrderData.getRemarksString());
        }

        mcParam.anonymous(makeOrderData.isAnonymous());
        mcParam.einvoiceFlag(makeOrderData.getEinvoiceFlag());

        // The Chibei pay flag is sent only when a pay method is selected; otherwise the builder's
        // default stands.
        if (makeOrderData.getSelectedPayMethod() != null) {
            mcParam.chibeiPay(makeOrderData.getSelectedPayMethod().isChibeiPay());
        }
        BookingApi.MakeOrderRequest request = mcParam.build();
        // Sends the request for the current user id together with the cart id and restaurant id.
        // The outcome arrives only through the callback.
        bookingBiz.makeOrderForLoggedInUser(userService.getUserId(), makeOrderData.getCheckoutCommentModel().getCartId(), makeOrderData.getCheckoutCommentModel().getRestaurantId(),
                request, callback);
    }

    /**
     * Returns the callback for one request. Success and failure hooks share startTime, the
     * captured makeOrderData, and the validation resubmit callback.
     */
    private BookingCallback buildMakeOrderCallback(final Activity activity, final MakeOrderData
            makeOrderData) {
        return new BookingCallback() {
            // Captured when the callback is built, just before the request is sent. The success
            // and failure alarms report the elapsed time from here.
            long startTime = System.currentTimeMillis();

            // Shared by every verification dialog built below. Submitting a code calls makeOrder
            // again with the same order data; the ValidationInfo argument is not used.
            MakeOrderValidateDialog2.SubmitValidationCallback submitValidationCallback = new
                    MakeOrderValidateDialog2.SubmitValidationCallback() {
                        @Override
                        public void requestValidate(String token, String validationCode, boolean skipValidation, ValidationInfo
                                validationInfo) {
                            makeOrder(activity, makeOrderData, token, validationCode, skipValidation);
                        }
                    };

            @Override
            public void onMakeOrderSucc(MakeOrderResult result) {
                // When the result carries a dialog JSON that parses, that dialog is shown and the
                // method returns. The cart is not cleared, no payment starts, and no success alarm
                // is recorded.
                if (StringUtils.isNotEmpty(result.getMakeOrderDialog())) {
                    EleCommonDialogModel eleCommonDialogModel = JSON.parseObject(result.getMakeOrderDialog(), EleCommonDialogModel.class);
                    if (eleCommonDialogModel != null) {
                        CheckoutDialogController.show(activity, eleCommonDialogModel, null);
                        return;
                    }
                }

                // The duration is in milliseconds. For example, a callback built at 1000 that
                // succeeds at 1850 reports "850".
                AppMonitor.Alarm.commitSuccess("Booking", "MakeOrder", Long.toString(System
                        .currentTimeMillis() - startTime));

                // The cart is cleared and the success event posted before payment starts, so a
                // payment error below does not restore the cart.
                makeOrderSucceed(makeOrderData);

                sendRiskControlInfo(makeOrderData, result.getOrderId());

                // Payment and click tracking run inside this try. Any exception is wrapped and
                // logged to Crashlytics rather than thrown out of the callback.
                try {
                    gotoPay(activity, makeOrderData, result);

                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", result.getOrderId());
                    // The rank id comes from the shared CheckoutContext cart info, not from
                    // makeOrderData.
                    map.put("rank_id", CheckoutContext.getInstance().getCartInfo().getRankId());
                    map.put("restaurant_id", makeOrderData.getCheckoutCommentModel()
                            .getRestaurantId());
                    map.put("cart_id", makeOrderData.getCheckoutCommentModel().getCartId());
                    map.put("tying_food_rank_id", makeOrderData.getCheckoutCommentModel()
                            .getTyingFoodRankId());
                    map.put("tying_food_ids", makeOrderData.getCheckoutCommentModel()
                            .getTyingFoodIds());
                    map.put("gandalf_id", "1991");
                    UTTrackerUtil.trackClick("Button-Click_OrderSuccess", map, new UTTrackerUtil
                            .SpmProvider2() {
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
                    Crashlytics.logException(new RuntimeException("onMakeOrderSucc pops exception",
                            e));
                }
            }

            @Override
            public void onCommonFailure(int code, String msg) {
                AppMonitor.Alarm.commitFail("Booking", "MakeOrder", Long.toString(System
                        .currentTimeMillis() - startTime), Integer.toString(code), msg);
            }

            @Override
            public void onFailure(PriceChangedException e) {
                super.onFailure(e);

                new StableAlertDialogBuilder(activity)
                        .title("温馨提示")
                        .message("订单金额已发生变化，请确认后再支付")
                        .buttonText("知道了")
                        .onDismiss(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                WritebackActionCodeEvent event = new WritebackActionCodeEvent();
                                // The written value and the component key are the same
                                // submit-component name.
                                event.writeback("event", "elemeCheckoutOrderSubmit_eleme_checkout_order_submit");
                                event.setComponentKey("elemeCheckoutOrderSubmit_eleme_checkout_order_submit");
                                EventBus2.getInstance().post(event);

                                Map<String, String> params = new HashMap<>(3);
                                params.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
                                params.put("biz_type",
                                        String.valueOf(makeOrderData.getCheckoutCommentModel().getBusinessType() + 1));
                                UTTrackerUtil.trackClick("Button-totalchange_confirm", params, new UTTrackerUtil.SpmProvider2() {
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
                        }).show();
            }

            @Override
            public void onFinish(Call2 result) {
                super.onFinish(result);

                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(GatewayException error) {
                super.onFailure(error);

                alertServerException(error.getMessage());

                // 下单失败监控
                sendRiskControlInfo(makeOrderData, null);
            }

            private void alertServerException(String msg) {
                new StableAlertDialogBuilder(activity)
                        .titleRes(R.string.checkout_alert_title)
                        .message(msg)
                        .positiveButton(R.string.confirm)
                        .show();
            }

            @Override
            public void onFailure(SmsValidationException e) {
                super.onFailure(e);
                MakeOrderValidateDialog2.builder(activity)
                        .title(R.string.validate_mobile)
                        .subTitle(ResourceUtils.getFormattedString(R.string.validation_phone_info, e
                                .getValidationPhone()))
                        .token(e.getToken())
                        .calledPhone(e.getValidationPhone())
                        .makeOrderValidationType(e.getValidationType())
                        .verificationType(VerifyType.SMS)
                        .getCodeAutoCountDown(true)
                        .submitCallback(submitValidationCallback)
                        // 发起短信验证弹框上需有“打电话获取”按钮
                        .allowCallToGetVoiceCode(true)
                        .build()
                        .show();
                sendRiskControlInfo(makeOrderData, null);

                trackMakeOrderError(e.getValidationType().getValidationType());
            }

            @Override
            public void onFailure(final CancelableSmsValidationException e) {
                super.onFailure(e);

                ValidationDialogBuilder
                        .with(activity)
                        .title(R.string.validate_mobile)
                        .subTitle(ResourceUtils.getFormattedString(R.string.sms_validation_phone_info, e
                                .getValidationPhone()))
                        .cancelText(ResourceUtils.getString(R.string.cancel_this_order))
                        .token(e.getToken())
                        .calledPhone(e.getValidationPhone())
                        .validationType(e.getValidationType())
                        .onCancel(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                ActivityHelper.onDialogClosed(activity);
                            }
                        })
                        .requestListener(new ValidationDialogBuilder.ValidationRequestListener() {
                            @Override
                            public void onRequestSucc(ValidationDialogBuilder builder,
                                                      VerificationResult verificationResult) {
                                builder.dismiss();
                                MakeOrderValidateDialog2.builder(activity)
                                        .title(R.string.validate_mobile)
                                        .subTitle(ResourceUtils.getFormattedString(R.string
                                                .sms_validation_phone_info, e
                                                .getValidationPhone()))
                                        .submitBtnDescription(ResourceUtils.getString(R.string.get_voice_code))
                                        .verificationResult(verificationResult)
                                        .calledPhone(e.getValidationPhone())
                                        .makeOrderValidationType(e.getValidationType())
                                        .showCallingPhone(true)
                                        .verificationType(VerifyType.VOICE)
                                        .getCodeAutoCountDown(true)
                                        .submitCallback(submitValidationCallback)
                                        .onDismiss(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                ActivityHelper.onDialogClosed(activity);
                                            }
                                        })

                                        .build()
                                        .show();
                            }
                        })
                        .build().show();
                // Paired with the onDialogClosed calls in the cancel and voice-dismiss listeners
                // above.
                ActivityHelper.onDialogShown(activity);

                sendRiskControlInfo(makeOrderData, null);

                trackMakeOrderError(e.getValidationType().getValidationType());
            }

            @Override
            public void onFailure(final VoiceValidationException e) {
                super.onFailure(e);
                MakeOrderValidateDialog2.builder(activity)
                        .title(R.string.validate_mobile)
                        .subTitle(ResourceUtils.getFormattedString(R.string.validation_phone_info, e
                                .getValidationPhone()))
                        .requestVoiceCodeBtnDescription(ResourceUtils.getString(R.string
                                .cancel_this_order))
                        .token(e.getToken())
                        .calledPhone(e.getValidationPhone())
                        .makeOrderValidationType(e.getValidationType())
                        .requestVoiceCodeCallback(new MakeOrderValidateDialog2
                                .RequestVoiceCodeCallback() {
                            @Override
                            public void onRequestSucc(MakeOrderValidateDialog2 dialog,
                                                      VerificationResult verificationResult) {
                                dialog.dismiss();
                                MakeOrderValidateDialog2.builder(activity)
                                        .title(R.string.validate_mobile)
                                        .subTitle(ResourceUtils.getFormattedString(R.string.validation_phone_info, e
                                                .getValidationPhone()))
                                        .verificationResult(verificationResult)
                                        .calledPhone(e.getValidationPhone())
                                        .makeOrderValidationType(e.getValidationType())
                                        .showCallingPhone(true)
                                        .verificationType(VerifyType.VOICE)
                                        .getCodeAutoCountDown(true)
                                        .submitCallback(submitValidationCallback)
                                        .build()
                                        .show();
                            }
                        })
                        .build()
                        .show();
                sendRiskControlInfo(makeOrderData, null);

                trackMakeOrderError(e.getValidationType().getValidationType());
            }

            @Override
            public void onFailure(BindMobileValidationException e) {
                super.onFailure(e);

                MakeOrderValidateDialog2.builder(activity)
                        .title(R.string.validate_mobile)
                        .subTitle(ResourceUtils.getFormattedString(R.string.valiation_phone_info_for_bind_mobile, e
                                .getValidationPhone()))
                        .submitBtnDescription(ResourceUtils.getString(R.string.mobile_bind_now))
                        .token(e.getToken())
                        .calledPhone(e.getValidationPhone())
                        .makeOrderValidationType(e.getValidationType())
                        .verificationType(VerifyType.SMS)
                        .getCodeAutoCountDown(true)
                        // 发起短信验证弹框上需有“打电话获取”按钮
                        .submitCallback(submitValidationCallback).bindMobile(true)
                        .allowCallToGetVoiceCode(true)
                        .build()
                        .show();
                sendRiskControlInfo(makeOrderData, null);

                trackMakeOrderError(e.getValidationType().getValidationType());
            }

            @Override
            public void onFailure(ValidationNoticeException e) {
                super.onFailure(e);
                MakeOrderValidateDialog2.builder(activity)
                        .title(R.string.validate_mobile)
                        .subTitle(ResourceUtils.getFormattedString(R.string.sms_validation_notice_info, e
                                .getValidationPhone()))
                        .token(e.getToken())
                        .calledPhone(e.getValidationPhone())
                        .makeOrderValidationType(e.getValidationType())
                        .verificationType(VerifyType.SMS)
                        .getCodeAutoCountDown(true)
                        // 发起短信验证弹框上需有“打电话获取”按钮
                        .submitCallback(submitValidationCallback)
                        .allowCallToGetVoiceCode(true)
                        .build()
                        .show();
                sendRiskControlInfo(makeOrderData, null);

                trackMakeOrderError(e.getValidationType().getValidationType());
            }

            @Override
            public void onFailure(final VoiceNoticeValidationException e) {
                super.onFailure(e);
                MakeOrderValidateDialog2.builder(activity)
                        .title(R.string.validate_mobile)
                        .subTitle(ResourceUtils.getFormattedString(R.string.sms_validation_notice_info, e
                                .getValidationPhone()))
                        .requestVoiceCodeBtnDescription(ResourceUtils.getString(R.string
                                .cancel_this_order))
                        .token(e.getToken())
                        .calledPhone(e.getValidationPhone())
                        .makeOrderValidationType(e.getValidationType())
                        .requestVoiceCodeCallback(new MakeOrderValidateDialog2
                                .RequestVoiceCodeCallback() {
                            @Override
                            public void onRequestSucc(MakeOrderValidateDialog2 dialog,
                                                      VerificationResult verificationResult) {
                                dialog.dismiss();
                                MakeOrderValidateDialog2.builder(activity)
                                        .title(R.string.validate_mobile)
                                        .subTitle(ResourceUtils.getFormattedString(R.string.validation_phone_info, e
                                                .getValidationPhone()))
                                        .verificationResult(verificationResult)
                                        .calledPhone(e.getValidationPhone())
                                        .makeOrderValidationType(e.getValidationType())
                                        .showCallingPhone(true)
                                        .verificationType(VerifyType.VOICE)
                                        .getCodeAutoCountDown(true)
                                        .submitCallback(submitValidationCallback)
                                        .build()
                                        .show();
                            }
                        })
                        .build()
                        .show();
                sendRiskControlInfo(makeOrderData, null);

                trackMakeOrderError(e.getValidationType().getValidationType());
            }
        };
    }

    /**
     * Configures a new DirectPayHelper2 with the restaurant and the selected pay method, shows its
     * own loading view, then pays with the server result.
     */
    private void gotoPay(Activity activity, MakeOrderData data, MakeOrderResult result) {
        DirectPayHelper2 directPayHelperV2 = new DirectPayHelper2(activity);
        directPayHelperV2.setRestaurantId(data.getCheckoutCommentModel().getRestaurantId());
        directPayHelperV2.setBizPayMethod(data.getSelectedPayMethod());
        directPayHelperV2.showPayLoading();
        directPayHelperV2.pay(result);
    }

    /**
     * Reports order details under a fixed key. On success it gets the order id; on failures it
     * gets null. An empty or null id is sent as "". All other fields come from the shared
     * CheckoutContext collect info.
     */
    private void sendRiskControlInfo(MakeOrderData makeOrderData, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", makeOrderData.getCheckoutCommentModel().getRestaurantId());
        params.put("order_id", TextUtils.isEmpty(orderId) ? "" : orderId);
        CollectInfo collectInfo = CheckoutContext.getInstance().getCollectInfo();
        params.put("restaurant_address", collectInfo.getRestaurant_address());
        params.put("if_hb", collectInfo.getIf_hb());
        params.put("cart_id", collectInfo.getCart_id());
        params.put("restaurant_phoneA", collectInfo.getRestaurant_phoneA());
        params.put("memo", collectInfo.getMemo());
        params.put("phone_number", collectInfo.getPhone_number());
        params.put("order_address", collectInfo.getOrder_address());
        params.put("name", collectInfo.getName());
        params.put("bk_phone_number", collectInfo.getBk_phone_number());
        ActivityHelper.report("WM_XD_ANDROID", params);
    }

    /**
     * Reads the restaurant and business type from the CheckoutContext singleton rather than from
     * the order data. biz_type again adds one to the type.
     */
    private void trackMakeOrderError(String errorCode) {
        Map<String, String> params = new HashMap<>(3);
        params.put("validation_type", errorCode);
        params.put("restaurant_id", CheckoutContext.getInstance().getCheckoutCommentModel().getRestaurantId());
        params.put("biz_type", String.valueOf(CheckoutContext.getInstance().getCheckoutCommentModel().getBusinessType() + 1));
        UTTrackerUtil.trackEvent("Page_Check_Exposure-popups", params);
    }

    /**
     * Clears the server cart using the cart info in CheckoutContext; the callback adapter discards
     * the result. It then posts the order-success event and clears CheckoutManager.
     */
    private void makeOrderSucceed(MakeOrderData makeOrderData) {
        serverCartService.clearCart(makeOrderData.getCheckoutCommentModel().getRestaurantId(),
                CheckoutContext.getInstance().getCartInfo().getCardId(),
                CheckoutContext.getInstance().getCartInfo().getSig(), new CartResultCallbackAdapter());

        EventBus2.getInstance().post(new WebEvents.OrderSuccessEvent());
        CheckoutManager.getInstance().clear();
    }

    /**
     * Always returns a new object. The comment model is taken from CheckoutContext first, then
     * update fills the remaining fields from the data-model context.
     */
    private MakeOrderData collectMakeOrderData(IDMContext context) {
        MakeOrderData makeOrderData = new MakeOrderData();
        makeOrderData.setCheckoutCommentModel(CheckoutContext.getInstance().getCheckoutCommentModel());
        makeOrderData.update(context);
        return makeOrderData;
    }

}
