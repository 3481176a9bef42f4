/*
 * Sends a coupon-draw request over MTOP and turns its JSON reply into UI effects and callback
 * events. requestDraw merges the caller's parameters with address, location and an optional store
 * id, can show a loading dialog, and posts the request asynchronously. The anonymous
 * SafeMtopCallback closes the dialog and broadcasts refresh and menu-update intents for the store
 * in the reply. It then sends an optional named notification broadcast and chooses between a
 * popup, a toast and a resolved outcome, based on the reply and WMConfig.isEnabled(). The
 * loadingDialog field is the only mutable state, shared by showLoading and dismissLoading; with a
 * null callback only the UI effects happen.
 */
package me.ele.wm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.util.GuideRequests;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.toast.AlscToast;
import me.ele.wm.config.WMConfig;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 外卖通用领券服务
 */
public class CouponDrawService {

    /**
     * Optional store id, added to every request as eleStoreId when non-empty; it is unrelated to
     * the storeId read back from the reply.
     */
    @Nullable
    private final String storeId;
    private final boolean showLoadingFlag;
    @Nullable
    private Dialog loadingDialog;

    public CouponDrawService(boolean showLoadingFlag) {
        this(showLoadingFlag, null);
    }

    public CouponDrawService(boolean showLoadingFlag, @Nullable String storeId) {
        this.showLoadingFlag = showLoadingFlag;
        this.storeId = storeId;
        // Runs on every construction, so WMConfig is initialised before any reply handler reads
        // WMConfig.isEnabled().
        WMConfig.init();
    }

    /**
     * Later putAll and put calls overwrite earlier keys, so address parameters, latitude,
     * longitude and eleStoreId win over same-named entries in couponParams; for example, a
     * caller-supplied latitude is replaced by the looked-up one. A null map is treated as empty.
     */
    public void requestDraw(final Context context, Map<String, Object> couponParams, final DrawCallback callback) {
        if (couponParams == null) {
            couponParams = new HashMap<>();
        }
        JSONObject jsonParam = new JSONObject();
        jsonParam.putAll(couponParams);
        jsonParam.putAll(AddressInfoManager.getAddressParams());
        double[] latLng = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
        // Index 0 is latitude and index 1 is longitude; both are sent as strings, so 30.5 becomes
        // "30.5".
        jsonParam.put("latitude", String.valueOf(latLng[0]));
        jsonParam.put("longitude", String.valueOf(latLng[1]));
        if (!TextUtils.isEmpty(storeId)) {
            jsonParam.put("eleStoreId", storeId);
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.store.detail.coupon.draw");
        mtopRequest.setData(jsonParam.toJSONString());
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness mtopBusiness = GuideRequests.createBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // Shown before the asynchronous call so it covers the whole request; both the success and
        // the error hook below dismiss it.
        if (showLoadingFlag) {
            showLoading(context);
        }

        // The callback is a raw SafeMtopCallback, so the success hook receives a BaseOutDo; the
        // cast to MtopPO relies on MtopPO.class being passed as the parse type.
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, new SafeMtopCallback() {
            @Override
            public void onRequestSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                MtopPO mtopPO = (MtopPO) baseOutDo;
                handleDrawResult(i, mtopResponse, mtopPO);
            }

            public void handleDrawResult(int i, MtopResponse mtopResponse, MtopPO mtopPO) {
                // Dismissed first, so the dialog closes on every early return below, and also if
                // reading the reply throws; in that case SafeMtopCallback catches and reports the
                // exception, and the callback gets no event.
                dismissLoading();
                JSONObject json = mtopPO.getData();
                // Missing data and missing bizParams both end in onError with the same fixed error
                // text, after logging which part was absent.
                if (json == null) {
                    WmMonitorUtils.logLogicMonitorError("WMCouponService#requestDraw",
                            new RuntimeException("data is null"));
                    if (callback != null) {
                        callback.onError("数据异常");
                    }
                    return;
                }
                JSONObject result = json.getJSONObject("bizParams");
                if (result == null) {
                    WmMonitorUtils.logLogicMonitorError("WMCouponService#requestDraw",
                            new RuntimeException("bizParams is null"));
                    if (callback != null) {
                        callback.onError("数据异常");
                    }
                    return;
                }
                // When no usable context remains, for example because the activity is finishing,
                // handling stops here: no broadcast, toast or callback event follows.
                Context ctx = resolveContext(context);
                if (ctx == null) {
                    return;
                }
                // This local storeId comes from the reply and shadows the field; each broadcast
                // below needs it to be non-empty and also needs a non-empty payload.
                String storeId = result.getString("storeId");
                JSONObject refreshData = result.getJSONObject("refreshData");
                if (!TextUtils.isEmpty(storeId) && refreshData != null && !refreshData.isEmpty()) {
                    // Listeners receive a params map holding shopId and refreshData; the menu
                    // update below uses the same shape with menuList.
                    Intent refreshDataIntent = new Intent("WMDrawCouponLocalRefresh");
                    HashMap<String, Object> refreshDataParams = new HashMap<>();
                    refreshDataParams.put("shopId", storeId);
                    refreshDataParams.put("refreshData", refreshData);
                    refreshDataIntent.putExtra("params", refreshDataParams);
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(refreshDataIntent);
                }

                JSONArray menuList = result.getJSONArray("updateMenuList");
                if (!TextUtils.isEmpty(storeId) && menuList != null && !menuList.isEmpty()) {
                    Intent updateMenuIntent = new Intent("WMShopMenuListUpdate");
                    HashMap<String, Object> updateMenuParams = new HashMap<>();
                    updateMenuParams.put("shopId", storeId);
                    updateMenuParams.put("menuList", menuList);
                    updateMenuIntent.putExtra("params", updateMenuParams);
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(updateMenuIntent);
                }
                // 处理结果弹窗 或者 Toast
                JSONObject page = json.getJSONObject("page");
                JSONObject alertData = result.getJSONObject("alertData");
                JSONObject toastJson = result.getJSONObject("toast");
                JSONObject notificationJson = result.getJSONObject("notification");
                // The notification names its own broadcast action. It is sent through the original
                // context or the application, not the resolved one, and any failure is logged
                // without stopping the rest of the handling.
                if (notificationJson != null && !TextUtils.isEmpty(notificationJson.getString("name"))) {
                    try {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context == null ? BaseApplication.get() : context);
                        Intent intent = new Intent(notificationJson.getString("name"));
                        JSONObject params = notificationJson.getJSONObject("params");
                        if (params != null && !params.isEmpty()) {
                            intent.putExtra("params", params);
                        }
                        localBroadcastManager.sendBroadcast(intent);
                    } catch (Exception e) {
                        WmMonitorUtils.logLogicMonitorError("WMCouponService#requestDraw", e);
                    }
                }
                // The item is reported to the callback before any outcome event, whether or not a
                // popup or toast follows.
                JSONObject couponItem = refreshData != null ? refreshData.getJSONObject("item") : null;
                if (couponItem != null && callback != null) {
                    callback.onItemReceived(couponItem);
                }
                // A popup takes priority: when alertData is present, the toast branch and the
                // result checks below are skipped, and onSuccess is the last event.
                if (alertData != null) {
                    WMPopupService.showPopupFromJson("waimai", "wm_popup_overlord_meal_coupon", page, alertData);
                    if (callback != null) {
                        callback.onSuccess(mtopPO);
                    }
                    return;
                }
                // With a toast, onSuccess is sent and handling ends if the switch is off. If the
                // switch is on, control falls through to the purchase-button check, so the
                // callback can receive onSuccess followed by onNoCoupon or onError.
                if (toastJson != null) {
                    String msg = toastJson.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        AlscToast.showText(ctx, msg);
                    }
                    if (callback != null) {
                        callback.onSuccess(mtopPO);
                    }
                    if (!WMConfig.isEnabled()) {
                        return;
                    }
                } else if (!WMConfig.isEnabled()) {
                    String msg = result.getString("resultMessage");
                    WmMonitorUtils.logLogicMonitorError("WMCouponService#requestDraw",
                            new RuntimeException("refreshData is null, resultMessage:" + msg +
                                    ",refreshData:" + refreshData));
                    if (couponItem == null) {
                        if (callback != null) {
                            callback.onNoCoupon();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                    return;
                }
                // 开关开启时按购买按钮判断结果，展示 Toast 后同样执行
                if (WMConfig.isEnabled()) {
                    JSONObject purchaseButton = couponItem != null ? couponItem.getJSONObject("purchaseButton") : null;
                    if (purchaseButton != null && !purchaseButton.isEmpty()) {
                        if (callback != null) {
                            callback.onNoCoupon();
                        }
                    } else {
                        String msg = result.getString("resultMessage");
                        if (callback != null) {
                            callback.onError(msg);
                        }
                        WmMonitorUtils.logLogicMonitorError("WMCouponService#requestDraw",
                                new RuntimeException("refreshData is null, resultMessage:" + msg +
                                        ",refreshData:" + refreshData));
                    }
                }
            }

            @Override
            public void onRequestError(int i, MtopResponse mtopResponse) {
                // The parent's hook is the no-op default, so this override alone decides error
                // handling: close the dialog and report the fixed error text.
                super.onRequestError(i, mtopResponse);
                dismissLoading();
                if (callback != null) {
                    callback.onError("数据异常");
                }
            }
        });
    }

    @Nullable
    private Context resolveContext(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return null;
                }
                if (activity.isDestroyed()) {
                    return null;
                }
            }
        } else {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            context = activity;
            if (activity.isDestroyed()) {
                return null;
            }
            if (activity.isFinishing()) {
                return null;
            }
        }
        return context;
    }

    /**
     * Falls back to the current activity for a null context and skips showing when the activity is
     * finishing or destroyed. Any exception while building or showing the dialog is ignored, so
     * the request still goes ahead.
     */
    private void showLoading(Context context) {
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        try {
            // Dismissing the previous dialog first keeps at most one of this instance's loading
            // dialogs on screen when requests overlap.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = AlscLoadingDialog.createBuilder(context).setMessage("抢券中").build();
            // Cancelable, so the user can close it while the request is still running.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The JSONObject is passed as the parameter map with no callback, so a reply only produces its
     * UI effects and broadcasts.
     */
    public void draw(final Context context, JSONObject couponParams) {
        requestDraw(context, couponParams, null);
    }

    /**
     * Outcome events for one draw. onItemReceived can come before one of the others. onSuccess
     * marks a popup or toast reply, and onNoCoupon and onError mark the remaining outcomes.
     * onError is also used for transport errors and for replies missing data or bizParams.
     */
    public interface DrawCallback {
        void onItemReceived(@NonNull JSONObject itemData);

        void onSuccess(MtopPO mtopPO);

        void onNoCoupon();

        void onError(String error);
    }

}
