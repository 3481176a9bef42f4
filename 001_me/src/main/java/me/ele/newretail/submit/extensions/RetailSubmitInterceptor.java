/*
 * Intercepts the order-creation step of the checkout page and reacts to the action buttons of the
 * dialogs it raises. onInterceptMakeOrder may merge network info into the submit component's
 * createOrderExtra, shows a server-sent dialog unless a cached global switch suppresses it, and
 * blocks submission when the receiver name or phone is empty. Each block returns before the super
 * call, so the base hook runs only when no check stops the submit. This object is handed to
 * RetailErrorMsgUtil.handleError as its ResultListener; handle maps a button's action code to an
 * integer and then closes, rebuilds, routes or resubmits through the PlaceOrderDelegate. State is
 * shared through the CacheManager and SubmitPerformanceTracker singletons.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.design.toast.AlscToast;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.api.hook.handler.MakeOrderHook;
import me.ele.echeckout.placeorder.api.result.DmContextHolder;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.NetworkInfoCollector;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.error.ResultListener;
import me.ele.newretail.submit.error.RetailErrorMsgUtil;
import me.ele.newretail.submit.error.model.ActionButtonInfo;
import me.ele.newretail.submit.error.model.ActionButtonWrapper;
import me.ele.newretail.submit.error.model.ButtonActionInfo;
import me.ele.newretail.submit.error.model.SubmitDialogInfo;
import me.ele.orderlist.util.ThreadUtils2;
import me.ele.router.RouteRequest;

public class RetailSubmitInterceptor extends MakeOrderHook implements ResultListener {

    /**
     * Tag for the NrLog calls in onInterceptMakeOrder and handlePayFinish.
     */
    public static final String LOG_TAG = "REPInterceptMakOrder";
    private final PlaceOrderDelegate placeOrderContext;
    private final OrderSubmitParams buyParams;
    private final Activity activity;
    /**
     * Set after construction through setNativeManager and may stay null; it is used only to scroll
     * to the address component when the address check blocks a submit.
     */
    private RetailSubmitNativeManager nativeManager;

    /**
     * All three values are stored as given; where buyParams is read for the buy scene it is
     * null-checked and falls back to "default".
     */
    public RetailSubmitInterceptor(PlaceOrderDelegate placeOrderContext, OrderSubmitParams buyParams,
                                   Activity activity) {
        super();
        this.buyParams = buyParams;
        this.activity = activity;
        this.placeOrderContext = placeOrderContext;
    }

    public void setNativeManager(RetailSubmitNativeManager nativeManager) {
        this.nativeManager = nativeManager;
    }

    @Override
    public void onInterceptMakeOrder(@NonNull DmContextHolder dmContext, @NonNull Runnable dofinish) {
        // Starts false and becomes true only when the cached global map holds
        // "submitCommon_eleCommonDialogModel" equal to exactly "1"; a missing map, a missing key
        // or any other value leaves the dialog enabled.
        boolean eleCommonDialogIntercep = false;
        try {
            // The cast and lookup sit in their own try, so a failure here is printed and the
            // intercept carries on with the flag still false.
            JSONObject initPutData = (JSONObject) CacheManager.getInstance().getCurrentCacheMap().get("globalCache");
            if (initPutData != null && initPutData.containsKey("submitCommon_eleCommonDialogModel")) {
                String eleCommonDialogModelSwitch = initPutData.getString("submitCommon_eleCommonDialogModel");
                eleCommonDialogIntercep = "1".equals(eleCommonDialogModelSwitch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 检查创单弹窗
            IDMComponent alscNrSubmit = dmContext.dmContext.getComponentByName("alscNrSubmit_alscNrSubmit");
            if (alscNrSubmit != null) {
                JSONObject alscNrSubmitfields = alscNrSubmit.getFields();
                if (alscNrSubmitfields != null) {
                    // When this switch is on, the parsed createOrderExtra object gets the network
                    // map merged in and is written back into the same fields as a JSON string
                    // under the same key.
                    if (RetailSwitches.isSubmitBuildNetParams()) {
                        JSONObject createOrderExtra =
                                JsonUtils2.getJsonObject(alscNrSubmitfields, "createOrderExtra");
                        if (createOrderExtra != null) {
                            JSONObject netMap = NetworkInfoCollector.getNetworkInfo();
                            if (netMap != null) {
                                // putAll overwrites any createOrderExtra key that the network map
                                // also carries.
                                createOrderExtra.putAll(netMap);
                                alscNrSubmit.getFields().put("createOrderExtra", createOrderExtra.toJSONString());
                            }
                        }
                    }
                    // 创单弹窗
                    JSONObject submitCommonGrid =
                            JsonUtils2.getJsonObject(alscNrSubmitfields, "submitCommon");
                    // The dialog model sits as a JSON string inside submitCommon and is parsed
                    // into SubmitDialogInfo; an empty string skips the dialog path.
                    if (submitCommonGrid != null) {
                        String eleCommonDialogModelJson = JsonUtils2.getString(submitCommonGrid, "eleCommonDialogModel");
                        if (StringUtils2.isNotEmpty(eleCommonDialogModelJson)) {
                            SubmitDialogInfo submitDialogInfo = JsonUtils2.parseObject(eleCommonDialogModelJson,
                                    SubmitDialogInfo.class);
                            // The dialog is shown only when the model parses and the cached switch
                            // did not suppress it; the return after tracking skips both the
                            // address check and the super call, so the order is not created on
                            // this pass.
                            if (submitDialogInfo != null && !eleCommonDialogIntercep) {
                                RetailErrorMsgUtil.handleError(activity, submitDialogInfo, this, buyParams,
                                        RetailErrorMsgUtil.createType);
                                // Events carry the buy scene from buyParams, or "default" when
                                // there are no params.
                                String buySceneCode = buyParams != null ? buyParams.getEfBuyScene() : "default";
                                Map<String, String> submitQueryMap = new HashMap();
                                submitQueryMap.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
                                // "1" marks that the dialog interception was hit for the window
                                // event.
                                submitQueryMap.put("eleCommonDialogModel", "1");//是否命中弹窗拦截
                                submitQueryMap.put("buy_scene", buySceneCode);
                                Tracking.newCountEvent("nr_checkout_submit_window")
                                        .putStringParams(submitQueryMap).commit();

                                Map<String, String> track = new HashMap<>();
                                track.putAll(SubmitPerformanceTracker.getInstance().getExtraParams());
                                track.put("id", "co_intercept");
                                track.put("ec", "co_intercept_elecommondialogmodel");
                                // The create-order event records the intercept id, the dialog
                                // error code and the dialog content as extra.
                                Tracking.newCountEvent("buy_create_order")
                                        .putStringParams(track)
                                        .withExtra("extra", submitDialogInfo.getContent())
                                        .commit();
                                return;
                            }
                        }
                    }
                }
            }
            //收货地址校验
            IDMComponent tileAddressComponent = dmContext.dmContext.getComponentByName("alscNrTileAddress_alscNrTileAddress");
            if (tileAddressComponent != null) {
                JSONObject alscNrTileAddressFields = tileAddressComponent.getFields();
                if (alscNrTileAddressFields != null) {
                    String receiver = JsonUtils2.getString(alscNrTileAddressFields, "receiver");
                    String receiverPhone = JsonUtils2.getString(alscNrTileAddressFields, "receiverPhone");
                    // Blocks when either value is empty; for example receiver "A" with an empty
                    // phone falls to the third branch, which toasts the phone-only message, sets
                    // ec to co_intercept_tile_address_phone and puts only noReceiverPhone=1.
                    if (StringUtils2.isEmpty(receiver) || StringUtils2.isEmpty(receiverPhone)) {
                        String content = "";
                        String ec = "";
                        Map requestParams = new HashMap<>();
                        if (StringUtils2.isEmpty(receiver) && StringUtils2.isEmpty(receiverPhone)) {
                            content = "请填写收货人和手机号";
                            ec = "co_intercept_tile_address_phone_receiver";
                            requestParams.put("noReceiver", "1");
                            requestParams.put("noReceiverPhone", "1");
                        } else if (StringUtils2.isEmpty(receiver)) {
                            content = "请填写收货人";
                            ec = "co_intercept_tile_address_receiver";
                            requestParams.put("noReceiver", "1");
                        } else if (StringUtils2.isEmpty(receiverPhone)) {
                            content = "请填写手机号";
                            requestParams.put("noReceiverPhone", "1");
                            ec = "co_intercept_tile_address_phone";
                        }
                        if (StringUtils2.isNotEmpty(content)) {
                            AlscToast.showText(activity.getApplicationContext(), content);
                        }
                        if (nativeManager != null) {
                            // Scrolls using the delegate's own DM context rather than the
                            // dmContext argument, so the user lands on the address block.
                            nativeManager.scrollToComponent(getPlaceOrderContext().getDMContext(), "alscNrTileAddress_alscNrTileAddress");
                        }

                        String buySceneCode = buyParams != null ? buyParams.getEfBuyScene() : "default";

                        // The error code goes to the create-order event while the requestParams
                        // flags go to the window event below.
                        Tracking.newCountEvent("buy_create_order")
                                .putStringParam("id", "co_intercept")
                                .withParam("ec", ec)
                                .withParam("buy_scene", buySceneCode)
                                .commit();
                        Tracking.newCountEvent("nr_checkout_submit_window")
                                .putStringParams(requestParams).commit();

                        // Returning here skips the super call, so no order is created until the
                        // address is filled in.
                        return;
                    }
                }
            }
            // Reached only when neither check blocked; records the total create-order count before
            // the base hook runs.
            SubmitTracker.trackCreateOrder("co_total", "",
                    buyParams != null ? buyParams.getEfBuyScene() : "default");
        } catch (Exception e) {
            // Any exception inside the checks is logged and control falls through to the super
            // call, so a failure in the checks does not stop the submit.
            NrLog.error(LOG_TAG, "onInterceptMakeOrder error：" + e);
        }

        // Hands the submit on to the base hook together with the finish runnable it was given.
        super.onInterceptMakeOrder(dmContext, dofinish);
    }

    /**
     * 订单备注 祝福语跟创单文案设置做比对,丢弃旧的创单文案
     */
    private void syncRemarkAndBlessing(@NonNull DmContextHolder dmContext) {
        // Returns early even though the parameter is annotated non-null.
        if (dmContext == null) {
            return;
        }
        try {
            // The remark component's name is "alscNrRemark_" plus the params' component id. Its
            // text is compared with the value the tracker holds as page id: an empty text or a
            // different text reports an adjust error, and clearing the stored value afterwards
            // makes each case report at most once.
            IDMComponent alscNrRemark = dmContext.dmContext.getComponentByName("alscNrRemark_" + buyParams.getComponentId());
            if (alscNrRemark != null) {
                JSONObject alscNrRemarkFields = alscNrRemark.getFields();
                if (alscNrRemarkFields != null && alscNrRemarkFields.containsKey("orderRemarkText")) {
                    String orderRemarkText = JsonUtils2.getString(alscNrRemarkFields, "orderRemarkText");
                    if (!TextUtils.isEmpty(SubmitPerformanceTracker.getInstance().getPageId()) && TextUtils.isEmpty(orderRemarkText)) {
                        SubmitTracker.trackAdjustError("alscNrRemark", "submit_empty", "");
                        SubmitPerformanceTracker.getInstance().setPageId("");
                    }
                    // Runs after the empty check above; if that check already cleared the stored
                    // value, this one cannot fire on the same call.
                    if (!TextUtils.isEmpty(SubmitPerformanceTracker.getInstance().getPageId()) && !TextUtils.isEmpty(orderRemarkText) &&
                            !SubmitPerformanceTracker.getInstance().getPageId().equals(orderRemarkText)) {
                        SubmitTracker.trackAdjustError("alscNrRemark", "submit_diff", "");
                        SubmitPerformanceTracker.getInstance().setPageId("");
                    }
                }
            }

            // Same comparison for the blessing component, checked against the value the tracker
            // holds as order id and cleared the same way.
            IDMComponent alscNrBlessing = dmContext.dmContext.getComponentByName("alscNrBlessing_" + buyParams.getComponentId());
            if (alscNrBlessing != null) {
                JSONObject alscNrBlessingFields = alscNrBlessing.getFields();
                if (alscNrBlessingFields != null && alscNrBlessingFields.containsKey("blessingWord")) {
                    String blessingWord = JsonUtils2.getString(alscNrBlessingFields, "blessingWord");
                    if (!TextUtils.isEmpty(SubmitPerformanceTracker.getInstance().getOrderId()) && TextUtils.isEmpty(blessingWord)) {
                        SubmitTracker.trackAdjustError("alscNrBlessing", "submit_empty", "");
                        SubmitPerformanceTracker.getInstance().setOrderId("");
                    }
                    if (!TextUtils.isEmpty(SubmitPerformanceTracker.getInstance().getOrderId()) && !TextUtils.isEmpty(blessingWord) &&
                            !SubmitPerformanceTracker.getInstance().getOrderId().equals(blessingWord)) {
                        SubmitTracker.trackAdjustError("alscNrBlessing", "submit_diff", "");
                        SubmitPerformanceTracker.getInstance().setOrderId("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(@NonNull final ActionButtonWrapper actionButtonWrapper) {
        if (actionButtonWrapper.getActionBtnInfoBean() == null) {
            return;
        }
        ActionButtonInfo actionBtnInfoBean = actionButtonWrapper.getActionBtnInfoBean();
        String actionCode = actionBtnInfoBean.getBtnActionCode();
        int action = 0;
        // Translates the server action code into a small integer; an unknown code becomes -1 and
        // falls to the no-op default of the second switch.
        switch (actionCode) {
            case "ACTION_CODE_CLOSE_PAGE":
                action = 0;
                break;
            case "ACTION_CODE_REBUILD_BUY_PARAMS":
                action = 1;
                break;
            case "ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE":
                action = 2;
                break;
            case "ACTION_CODE_REMOVE_AND_REFRESH_PAGE":
                action = 3;
                break;
            case "ACTION_CODE_REFRESH_PAGE":
                action = 4;
                break;
            case "ACTION_CODE_JUMP_PAGE":
                action = 5;
                break;
            case "ACTION_CODE_SUBMIT_ORDER_PAGE":
                action = 6;
                break;
            case "ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE":
                action = 7;
                break;
            case "ACTION_CODE_CLOSE_AND_OPEN_PAGE":
                action = 8;
                break;
            case "ACTION_CODE_PINTUAN_PAY":
                action = 9;
                break;
            case "ACTION_CODE_AUTH_PAGE":
                action = 10;
                break;
            default:
                // 未知动作不处理
                action = -1;
                break;
        }

        switch (action) {
            case 0://0 关闭页面
                activity.finish();
                break;
            case 1:// 重建购买参数 重新计算
                String bookingCode = actionBtnInfoBean.getRebuildBuyParams();
                // The booking code is cached and used to filter the params' shop ids before the
                // rebuild, so the rebuild runs with the new values.
                CacheManager.getInstance().setBookingCode(bookingCode);
                if (buyParams != null) {
                    buyParams.filterShopIds(bookingCode);
                }
                // Rebuilds the page in DIALOG scope; the callback ignores the result.
                getPlaceOrderContext().getBuilder().build(BuildScope.DIALOG, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {

                    }
                });
                break;
            case 2:// 清楚选择的优惠券 重新计算 并刷新页面
                // Removing selectedId from every cache map before the rebuild keeps the
                // recomputation from reapplying the chosen coupon.
                CacheManager.getInstance().removeKeyFromAllMaps("selectedId");
                getPlaceOrderContext().getBuilder().build(BuildScope.DIALOG, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {

                    }
                });
                break;
            // Codes 3 and 4 share this path. The event "pintuanSelect" clears only pinGroupNo,
            // "pintuanUnselect" clears isPinTuan and pinGroupNo, and any other event just
            // rebuilds.
            case 3:
            case 4://直接刷新页面
                ActionButtonInfo clearPara = actionButtonWrapper.getActionBtnInfoBean();
                if (clearPara != null) {
                    ButtonActionInfo pintuanActionInfo = clearPara.getBtnActionInfo();
                    if (pintuanActionInfo != null) {
                        String event = pintuanActionInfo.getEvent();
                        if ("pintuanSelect".equalsIgnoreCase(event)) {
                            CacheManager.getInstance().removeKeyFromAllMaps("pinGroupNo");
                        } else if ("pintuanUnselect".equalsIgnoreCase(event)) {
                            CacheManager.getInstance().removeKeyFromAllMaps("isPinTuan");
                            CacheManager.getInstance().removeKeyFromAllMaps("pinGroupNo");
                        }
                    }
                }
                getPlaceOrderContext().getBuilder().build(BuildScope.DIALOG, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {

                    }
                });
                break;
            case 5://跳转到对应URL
                // Routes to the URL and finishes the page only when it is a RetailSubmitActivity
                // opened from a scheme; an empty URL does nothing.
                if (StringUtils2.isNotEmpty(actionBtnInfoBean.getBtnActionUrl())) {
                    RouteRequest.newBuilder(activity, actionBtnInfoBean.getBtnActionUrl()).open();
                    if (activity instanceof RetailSubmitActivity) {
                        if (((RetailSubmitActivity) activity).isFromScheme()) {
                            activity.finish();
                        }
                    }
                }
                break;
            case 6://塞入营业执照 触发createOrder接口
                // Marks the self-pick license as selected on the component
                // "alscNrSelfPickLicenseArea_" plus the component id before submitting, so the
                // create-order request carries the flag.
                Map<String, Object> fields = new HashMap<>();
                fields.put("isSelfPickLicenseSelected", true);
                placeOrderContext.getWritebacker()
                        .updateComponent("alscNrSelfPickLicenseArea" +
                                "_" + this.buyParams.getComponentId(), fields);
                placeOrderContext.getSubmiter().submit(null);
                break;
            case 7: //预约配送时间后，需要触发createorder请求
                // Resubmits without a callback once a delivery time has been booked.
                placeOrderContext.getSubmiter().submit(null);
                break;
            case 8:
                //先跳转,再finish
                if (StringUtils2.isNotEmpty(actionBtnInfoBean.getBtnActionUrl())) {
                    RouteRequest.newBuilder(activity, actionBtnInfoBean.getBtnActionUrl()).open();
                }
                // The page is finished even when the URL is empty, but only when the activity is a
                // RetailSubmitActivity.
                if (activity != null && activity instanceof RetailSubmitActivity) {
                    activity.finish();
                }
                break;
            case 9:
                // Sets isPinTuan to "0" in every cache scope before rebuilding; the submit follows
                // only when the build reports true, and the build result is logged and tracked as
                // 1 or 0 either way.
                CacheManager.getInstance().putValueForAllScopes("isPinTuan", "0");
                getPlaceOrderContext().getBuilder().build(BuildScope.DIALOG, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(final Boolean result) {
                        if (result) {
                            getPlaceOrderContext().getSubmiter().submit(new ValueCallback<Boolean>() {
                                @Override
                                public void onReceiveValue(Boolean result) {
                                    NrLog.remoteInfo("pintuan_create_after_build", "create result: %b", result);
                                }
                            });
                        }
                        NrLog.remoteInfo("pintuan_pay", "build result: %b", result);
                        Tracking.newTimingEvent("nr_checkout_pintuan_pay", result ? 1L : 0L).track();
                    }
                });
                break;
            case 10: //认证
                // Submits directly and ignores the result.
                getPlaceOrderContext().getSubmiter().submit(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {

                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Exposes the delegate used for rebuilds, writebacks and submits.
     */
    public PlaceOrderDelegate getPlaceOrderContext() {
        return placeOrderContext;
    }

    @Override
    public void handlePayFinish(final Activity activity) {
        super.handlePayFinish(activity);
        NrLog.remoteInfo(LOG_TAG, "handlePayFinish");
        try {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips finishing when the activity is null or already finishing, since it may
                    // have closed during the delay.
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needAutoValid() {
        return true;
    }
}
