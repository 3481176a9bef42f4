/*
 * Handles taps on an order-remark component of a checkout page. On each tap it reads the
 * component's fields, prefers any page-scoped cached values over them, and then either opens the
 * remark subpage with itself as RemarkHandler or routes to a separate add-notes page. Subpage
 * callbacks add or delete saved remarks through RemarkRequester, and successful requests update
 * the in-memory fields and the CacheManager entries. Submitted text may pass through a
 * phone-number dialog and a server text check, then is written back to the component and cached.
 * All cache keys are scoped by componentKey, which onEvent sets, so it should be set before any
 * other method runs.
 */
package me.ele.newretail.submit.biz.note;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.placeorder.biz.subpage.RemarkType;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkConfig;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkHandler;
import me.ele.naivetoast.NaiveToast;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.RetailSubmitPopActivity;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.request.RemarkRequester;
import me.ele.newretail.utils.PhoneExtractor;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.Router;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderRemarkPresenter extends BaseUltronPresenter implements RemarkHandler {

    /**
     * TYPE_REMARK is sent as "type" in every submitRemark request in this class; TYPE_NORMAL is
     * not read here.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_REMARK = 2;

    /**
     * Value for "optType": OPT_ADD adds one remark or one default.
     */
    public static final int OPT_ADD = 1;

    /**
     * OPT_EDIT sends the whole remaining custom list after deletions, replacing what the server
     * holds.
     */
    public static final int OPT_EDIT = 2;

    /**
     * Starts empty. onEvent stops early while it is empty, and getScopedKey builds every cache key
     * from it.
     */
    private String componentKey = "";
    /**
     * Stays 0 until a tap reaches the isNewRemarkEnabled branch; it is sent with every
     * submitRemark request.
     */
    private long storeId = 0;
    /**
     * Store-level default remark. cacheRemark sets it, and onRemarksChanged sets it to null once a
     * deletion succeeds.
     */
    private String storeRemark;
    /**
     * Platform-level default remark, kept the same way as storeRemark. When no order text is
     * typed, it fills the order remark only if no store default exists.
     */
    private String platformRemark;
    /**
     * Recent user remarks, kept to at most five by addCustomRemark and saveCustomRemarkList.
     * onEvent may replace it with the list object read from the cache.
     */
    private List<String> customRemarkList = new ArrayList<>();
    /**
     * Current order remark text. After updateOrderRemark an empty value is held as a single space.
     */
    private String orderRemarkText;
    /**
     * Chooses the addUserRemark path: true goes through the phone check, false goes straight to
     * the content check. It keeps its previous value when the fields lack "isEnableRemark".
     */
    private boolean remarkEnabled;
    /**
     * Used for click and expose tracking, and by updateOrderRemark to derive componentKey when
     * none is known.
     */
    private OrderSubmitParams tracker;
    private Activity activity;

    public OrderRemarkPresenter(PlaceOrderDelegate delegate, OrderSubmitParams tracer, Activity activity) {
        super(delegate);
        this.tracker = tracer;
        this.activity = activity;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventType, BaseModel2 model, JSONObject args) {
        try {
            Context context = host.getContext();
            if (context == null) {
                return;
            }
            // A null model keeps the key from the previous tap instead of clearing it.
            if (model != null && model.idmComponent != null) {
                componentKey = model.idmComponent.getKey();
            }
            if (TextUtils.isEmpty(componentKey)) {
                return;
            }
            final JSONObject fields = getAlscUltronPresenter().getWritebacker().queryComponentFields(componentKey);
            if (fields == null) {
                return;
            }

            NrLog.remoteInfo("remark_click", "fields data: %s", fields);

            if (fields.containsKey("isEnableRemark")) {
                remarkEnabled = fields.getBooleanValue("isEnableRemark");
            }

            if (fields.getBooleanValue("isNewRemarkEnabled")) {
                storeId = fields.getLongValue("storeId");
                String defaultRemark = fields.getString("defaultRemark");
                // For each of the four values a cached entry wins over the server field, so
                // changes made earlier on this page survive reopening. For example, after a store
                // default is deleted the cache holds null under the storeRemark key; containsKey
                // is true, so null is used rather than the server's old default.
                Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();
                if (cacheMap.containsKey(getScopedKey("storeRemark"))) {
                    storeRemark = (String) cacheMap.get(getScopedKey("storeRemark"));
                } else {
                    storeRemark = fields.getString("storeRemark");
                }
                if (cacheMap.containsKey(getScopedKey("platformRemark"))) {
                    platformRemark = (String) cacheMap.get(getScopedKey("platformRemark"));
                } else {
                    platformRemark = fields.getString("platformRemark");
                }
                if (cacheMap.containsKey(getScopedKey(ORDER_REMARK_TEXT_KEY))) {
                    orderRemarkText = (String) cacheMap.get(getScopedKey(ORDER_REMARK_TEXT_KEY));
                } else {
                    orderRemarkText = fields.getString(ORDER_REMARK_TEXT_KEY);
                }
                if (cacheMap.containsKey(getScopedKey("customRemarkList"))) {
                    // Unchecked cast; this relies on saveCustomRemarkList and addCustomRemark
                    // being the only writers of this key, and both store a List of String.
                    customRemarkList = (List<String>) cacheMap.get(getScopedKey("customRemarkList"));
                } else {
                    // Null array entries are skipped; the other entries are stored with toString.
                    JSONArray oldCustomRemarks = fields.getJSONArray("customRemarkList");
                    if (oldCustomRemarks != null && oldCustomRemarks.size() != 0) {
                        for (Object r : oldCustomRemarks) {
                            if (r != null) {
                                customRemarkList.add(r.toString());
                            }
                        }
                    }
                }
                JSONArray recommendedRemarkTags = fields.getJSONArray("remarkTags");
                List<String> presetTags = new ArrayList<>();
                if (recommendedRemarkTags != null) {
                    presetTags = recommendedRemarkTags.toJavaList(String.class);
                }
                String hint = fields.getString("popupPlaceholder");
                if (hint == null) {
                    hint = "";
                }
                // Preselected text priority: typed order text, then the server defaultRemark, then
                // an empty string. A stored single space counts as non-empty, so it wins and trims
                // to "".
                String defaultText;
                if (!TextUtils.isEmpty(orderRemarkText)) {
                    defaultText = orderRemarkText;
                } else if (!TextUtils.isEmpty(defaultRemark)) {
                    defaultText = defaultRemark;
                } else {
                    defaultText = "";
                }
                RemarkConfig config = new RemarkConfig();
                config.setKey(defaultText.trim());
                // Only the pop-up checkout activity sets the set-default switch and the 0.9 scale;
                // other activities leave the config defaults.
                if (activity instanceof RetailSubmitPopActivity) {
                    config.setEnableSetDefault(((RetailSubmitPopActivity) activity).isSetDefaultEnabled());
                    config.setScale(0.9f);
                }
                config.setDefaultSelected(SwitchHelper.isEnabled());
                config.setPlaceholder(hint);
                config.setDefaultText(storeRemark);
                config.setHintText(platformRemark);
                config.setUserRemarks(customRemarkList);
                config.setRecommendedRemarks(presetTags);
                // Passing this as handler routes the subpage's later actions to onRemarkSelected,
                // onRemarksChanged and addUserRemark.
                getUltronPresenter().getSubpageManager().showRemarkPage(context, config, this);
            } else {
                // Without the new remark flag, the older notes page is opened and only the
                // component key is passed to it.
                Router.Builder builder = Router.newBuilder(context, "eleme://retail_order_addNotes");
                builder.putParam("dynamicComponentKey", componentKey);
                builder.dispatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String getScopedKey(String key) {
        return CacheManager.identifyKey(componentKey, key);
    }

    @Override
    public void onRemarkSelected(@NonNull LabelEntry remark) {
        if (!TextUtils.isEmpty(remark.label)) {
            if (remark.labelType == RemarkType.STORE_DEFAULT && remark.label.equals(storeRemark)) {
                return;
            }
            if (remark.labelType == RemarkType.PLATFORM_DEFAULT && remark.label.equals(platformRemark)) {
                return;
            }
        }

        saveSingleRemark(remark);
    }

    /**
     * Sends no "content" field. The label goes under storeRemark or platformRemark by type, and
     * any other type sends only type, optType and storeId. Local state changes only on success; a
     * failure leaves it as it was.
     */
    private void saveSingleRemark(@NonNull final LabelEntry remark) {
        JSONObject params = new JSONObject();
        params.put("type", TYPE_REMARK);
        params.put("optType", OPT_ADD);
        params.put("storeId", storeId);
        if (remark.labelType == RemarkType.STORE_DEFAULT) {
            params.put("storeRemark", remark.label);
        } else if (remark.labelType == RemarkType.PLATFORM_DEFAULT) {
            params.put("platformRemark", remark.label);
        }

        RemarkRequester.getInstance().submitRemark(params, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int method, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(method, response, baseOutDo);

                cacheRemark(remark);
            }
        });
    }

    /**
     * A store default fills the order remark only when nothing is typed. A platform default also
     * needs storeRemark to be empty, so the store default takes precedence.
     */
    private void cacheRemark(@NonNull LabelEntry remark) {
        if (remark.labelType == RemarkType.STORE_DEFAULT) {
            storeRemark = remark.label;
            CacheManager.getInstance().putValueWithLifecycle(getScopedKey("storeRemark"),
                    storeRemark, "page");
            // avoid updating order remark if there is some text entered
            if (TextUtils.isEmpty(orderRemarkText)) {
                updateOrderRemark(storeRemark);
            }
        } else if (remark.labelType == RemarkType.PLATFORM_DEFAULT) {
            platformRemark = remark.label;
            CacheManager.getInstance().putValueWithLifecycle(getScopedKey("platformRemark"),
                    platformRemark, "page");
            // avoid updating order remark if there is some text entered
            if (TextUtils.isEmpty(orderRemarkText) && TextUtils.isEmpty(storeRemark)) {
                updateOrderRemark(platformRemark);
            }
        }
    }

    @Override
    public void onRemarksChanged(List<LabelEntry> remarks) {
        if (customRemarkList == null || customRemarkList.isEmpty()) {
            return;
        }
        final List<String> customRemarks = new ArrayList<>(customRemarkList);
        // A boolean array is used because the anonymous callback can only capture effectively
        // final locals. Index 0 flags the store default and index 1 flags the platform default.
        final boolean[] removedDefaults = new boolean[2];
        if (remarks != null && !remarks.isEmpty()) {
            for (LabelEntry label : remarks) {
                if (label.labelType == RemarkType.STORE_DEFAULT) {
                    removedDefaults[0] = true;
                } else if (label.labelType == RemarkType.PLATFORM_DEFAULT) {
                    removedDefaults[1] = true;
                }
                customRemarks.remove(label.label);
            }
        }

        final JSONArray array = new JSONArray();
        array.addAll(customRemarks);

        JSONObject params = new JSONObject();
        params.put("content", array.toJSONString());
        params.put("type", TYPE_REMARK);
        params.put("optType", OPT_EDIT);
        params.put("storeId", storeId);

        // The trimmed list is saved locally before the request, so the local list changes even if
        // the server call fails. The defaults are cleared only on success.
        saveCustomRemarkList(customRemarks);

        RemarkRequester.getInstance().submitRemark(params, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int method, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(method, response, baseOutDo);
                if (removedDefaults[0]) {
                    storeRemark = null;
                    // Null is put straight into the current map so that containsKey is true later,
                    // and onEvent then keeps null instead of reloading the server's default.
                    CacheManager.getInstance().getCurrentCacheMap().put(getScopedKey("storeRemark"), storeRemark);
                }
                if (removedDefaults[1]) {
                    platformRemark = null;
                    CacheManager.getInstance().getCurrentCacheMap().put(getScopedKey("platformRemark"), platformRemark);
                }
            }
        });
    }

    @Override
    public void addUserRemark(String remark, @NonNull final Runnable onSuccess) {
        if (!TextUtils.isEmpty(remark)) {
            Map<String, String> params = new HashMap<>();
            params.put("selectedword", remark);
            SubmitTracker.trackClick("eleme-nr-tb-trade.checkout.order-remarks-click--click", params, "eleme-nr-tb-trade.checkout.order-remarks-click");
            SubmitTracker.trackAdjust("alscNrRemark");
            SubmitPerformanceTracker.getInstance().setPageId(remark);
        }
        if (remarkEnabled) {
            submitWithPhoneCheck(remark, onSuccess);
        } else {
            // 审核用户备注
            checkContent(remark, new RemarkCallback() {
                @Override
                public void onConfirm() {
                    onSuccess.run();
                    saveOrderRemark(remark);
                }

                @Override
                public void onError(String reason) {
                    // nothing to do here
                }
            });
        }
    }

    /**
     * Only a response with "illegal" true blocks the remark. A missing response or data, a failed
     * request, or an exception all confirm, so the remark goes through when no check can be made.
     * The block toast shows the server message, or a fixed fallback when the message is empty, for
     * 1500 ms.
     */
    private void checkContent(String remark, RemarkCallback callback) {
        JSONObject params = new JSONObject();
        params.put("textContent", remark);

        RemarkRequester.getInstance().validateText(params, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int method, MtopResponse response, BaseOutDo baseOutDo) {
                try {
                    super.onSuccess(method, response, baseOutDo);
                    if (response == null || response.getDataJsonObject() == null) {
                        callback.onConfirm();
                        return;
                    }
                    if (response.getDataJsonObject().optBoolean("illegal", false)) {
                        String errMsg = response.getDataJsonObject().optString("message");
                        if (!TextUtils.isEmpty(errMsg)) {
                            NaiveToast.makeText(errMsg, 1500).show();
                        } else {
                            NaiveToast.makeText("填写的内容含有敏感词，请修改后重新提交", 1500).show();
                        }
                        return;
                    }
                    callback.onConfirm();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onConfirm();
                }
            }

            @Override
            public void onFailed(int method, MtopResponse response) {
                super.onFailed(method, response);
                callback.onConfirm();
            }
        });
    }

    /**
     * Returns without action when the text equals the current order remark. Otherwise it records
     * the text in the recent list and writes it to the component. Only non-empty text is also sent
     * as OPT_ADD with a one-element JSON array, and the result is only logged.
     */
    private void saveOrderRemark(final String remark) {
        if (orderRemarkText != null && orderRemarkText.equals(remark)) {
            return;
        }
        addCustomRemark(remark);
        updateOrderRemark(remark);

        if (!TextUtils.isEmpty(remark)) {
            JSONArray remarkList = new JSONArray();
            remarkList.add(remark);

            JSONObject params = new JSONObject();
            params.put("content", remarkList.toJSONString());
            params.put("type", TYPE_REMARK);
            params.put("optType", OPT_ADD);
            params.put("storeId", storeId);

            RemarkRequester.getInstance().submitRemark(params, new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int method, MtopResponse response, BaseOutDo baseOutDo) {
                    super.onSuccess(method, response, baseOutDo);
                    NrLog.remoteInfo("remark_confirm", "save remark success: %s", remark);
                }

                @Override
                public void onFailed(int method, MtopResponse response) {
                    super.onFailed(method, response);
                    NrLog.remoteInfo("remark_confirm", "save remark failed");
                }
            });
        }
    }

    private void submitWithPhoneCheck(final String remark, final Runnable onSuccess) {
        // 检查手机号，若有则弹框并回填数据
        if (TextUtils.isEmpty(remark)) {
            onSuccess.run();
            return;
        }
        try {
            NrLog.remoteInfo("remark_extract_phone", "be about to extract phone");

            final List<String> phones = PhoneExtractor.extractPhones(remark);
            // With at least one phone number and a known component, the content check and save
            // wait for the dialog's positive listener. Only the first extracted number is written
            // back as remarkPhone, and adjust is then asked to recompute the component.
            if (!phones.isEmpty() && !TextUtils.isEmpty(componentKey)) {
                DesignDialog.builder(ActivityTracker.getInstance2().getCurrentActivity())
                        .setTitle("备注中的手机号将设置为「备用联系人手机号」")
                        .setTipsVisible(true)
                        .setContent("「备用联系人手机号」供商家、骑士紧急联系使用（默认已加密）")
                        .setCloseVisible(false)
                        .setNegativeVisible(false)
                        .setPositiveVisible(false)
                        .setPositiveText("知道了")
                        .setPositiveListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                dialog.dismiss();
                                checkContent(remark, new RemarkCallback() {
                                    @Override
                                    public void onConfirm() {
                                        onSuccess.run();

                                        NrLog.remoteInfo("remark_extract_phone", "extract list: %s", phones);
                                        String phone = phones.get(0);
                                        Map<String, Object> fields = new HashMap<>();
                                        fields.put("remarkPhone", phone);
                                        getUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);
                                        getUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                                            @Override
                                            public void onReceiveValue(Boolean aBoolean) {
                                                handleAdjustResult(aBoolean);
                                            }

                                            public void handleAdjustResult(Boolean success) {
                                                NrLog.remoteInfo("remark_extract_phone", "adjust result: %b", success);
                                            }
                                        });
                                        tracker.trackClick(
                                                "eleme-nr-tb-trade.checkout.remarks-extract-phone-dialog-btn--click",
                                                null,
                                                "remarks-extract-phone-dialog-btn"
                                        );

                                        saveOrderRemark(remark);
                                    }

                                    @Override
                                    public void onError(String reason) {
                                        // nothing to do here
                                    }
                                });
                            }
                        }).build().show();
                // Exposure is tracked when the dialog is built and shown; the return keeps the
                // plain check below from also running.
                tracker.trackExpose(
                        "eleme-nr-tb-trade.checkout.remarks-extract-phone-dialog--expose",
                        null,
                        "remarks-extract-phone-dialog"
                );
                return;
            }

            checkContent(remark, new RemarkCallback() {
                @Override
                public void onConfirm() {
                    onSuccess.run();
                    saveOrderRemark(remark);
                }

                @Override
                public void onError(String reason) {
                    NaiveToast.makeText(reason, 1500).show();
                }
            });
        } catch (Exception e) {
            // On an extraction or dialog error the subpage is still told it succeeded, but the
            // remark is neither checked nor saved.
            e.printStackTrace();
            onSuccess.run();
        }
    }

    private void saveCustomRemarkList(List<String> list) {
        // Drops entries from the front, so the newest five remain; seven items lose their first
        // two. The passed list itself is changed and then kept as customRemarkList.
        if (list == null) {
            return;
        }
        while (list.size() > 5) {
            list.remove(0); // 本地保存最近五条
        }
        customRemarkList = list;
        CacheManager.getInstance().putValueWithLifecycle(
                getScopedKey("customRemarkList"),
                list,
                "page"
        );
    }

    /**
     * 维护订单备注的缓存列表
     */
    private void addCustomRemark(String remark) {
        // Trims to four before adding, so the list holds at most five. Removing an existing copy
        // and then appending moves a repeated remark to the newest end. For example, [a,b,c,d,e]
        // plus c becomes [b,c,d,e], then [b,d,e], then [b,d,e,c].
        if (TextUtils.isEmpty(remark)) return;
        if (customRemarkList != null) {
            while (customRemarkList.size() >= 5) {
                customRemarkList.remove(0); // 本地保存最近五条
            }
            customRemarkList.remove(remark);
            customRemarkList.add(remark);
            CacheManager.getInstance().putValueWithLifecycle(
                    getScopedKey("customRemarkList"),
                    customRemarkList,
                    "page"
            );
        }
    }

    /**
     * 修改订单备注项的内容
     */
    private void updateOrderRemark(String remark) {
        // Empty text becomes a single space, and that space is what the field, the cache and the
        // component receive. updateComponent and then writebackComponent are both called with the
        // same fields. Errors are printed and reported as an adjust error for alscNrRemark.
        try {
            if (TextUtils.isEmpty(remark)) {
                remark = " ";
            }

            orderRemarkText = remark;
            CacheManager.getInstance().putValueWithLifecycle(getScopedKey(ORDER_REMARK_TEXT_KEY),
                    remark, "page");

            Map<String, Object> fields = new HashMap<>();
            fields.put(ORDER_REMARK_TEXT_KEY, remark);
            if (TextUtils.isEmpty(componentKey) && tracker != null) {
                // When no tap has set the key yet, for example when called from
                // restoreOrderRemark, the key is derived from tracker. That key is then reused by
                // every later call.
                componentKey = tracker.withComponentId("alscNrRemark");
            }

            getUltronPresenter().getWritebacker().updateComponent(componentKey, fields);
            getUltronPresenter().getWritebacker().writebackComponent(componentKey, fields);

            /**
             * 将订单备注存入shop缓存
             */
            CacheManager.getInstance().putValueForAllWithLifecycle(getScopedKey("ALSC_ORDER_REMARK"),
                    remark, "shop");
        } catch (Exception e) {
            e.printStackTrace();
            SubmitTracker.trackAdjustError("alscNrRemark", "error_data", e.getMessage());
        }
    }

    public void restoreOrderRemark() {
        // Reapplies the cached order text to the component. It does nothing when this component
        // has no cached text.
        String key = getScopedKey(ORDER_REMARK_TEXT_KEY);
        Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();
        if (!cacheMap.containsKey(key)) {
            return;
        }
        updateOrderRemark((String) cacheMap.get(key));
    }

    @Override
    protected String getEventName() {
        // Event name this presenter answers to; onEvent receives only events with this name.
        return "clickRemark";
    }

    /**
     * Serves both as the component field name written back and as the suffix of its page cache
     * key.
     */
    public static final String ORDER_REMARK_TEXT_KEY = "orderRemarkText";

    /**
     * onConfirm means the text passed the content check, or the check could not be made.
     */
    private interface RemarkCallback {
        void onConfirm();

        void onError(String reason);
    }
}
