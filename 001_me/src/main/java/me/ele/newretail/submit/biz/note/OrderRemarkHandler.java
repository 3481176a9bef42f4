package me.ele.newretail.submit.biz.note;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.subpage.CheckoutDefaultType;
import me.ele.echeckout.placeorder.biz.subpage.remark.LabelEntry;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkDraft;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkListener;
import me.ele.router.UriRequest;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.request.SubmitMtopClient;
import me.ele.newretail.submit.util.RetailTrackUtils;
import me.ele.newretail.utils.ServiceFlagHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderRemarkHandler extends BasePlaceOrderPresenter implements RemarkListener {

    public static final int SCOPE_STORE = 1;
    public static final int SCOPE_PLATFORM = 2;
    /**
     * OPT_ADD and OPT_UPDATE are sent as optType in the update requests, and applyRemarks also
     * sends OPT_UPDATE as type.
     */
    public static final int OPT_ADD = 1;
    public static final int OPT_UPDATE = 2;
    public static final String ORDER_REMARK_KEY = "orderRemarkText";

    private String orderRemarkText;
    private String storeRemark;
    private String platformRemark;
    /**
     * Set from the clicked component in onEvent, or built from componentProvider in setOrderRemark
     * when still empty.
     */
    private String componentKey = "";
    /**
     * Sent with every update request, and stays 0 until the new popup path has read it from a
     * component.
     */
    private long storeId = 0L;
    /**
     * The user's recent remarks, oldest first, capped at five by addCustomRemark and
     * saveCustomRemarks.
     */
    private List<String> customRemarks = new ArrayList<>();
    private SubmitParams componentProvider;

    public OrderRemarkHandler(PlaceOrderApi api, SubmitParams componentProvider) {
        super(api);
        this.componentProvider = componentProvider;
    }

    @Override
    protected String getEventName() {
        return "clickRemark";
    }

    @Override
    protected void onEvent(EventCenter.EventHost provider, View instance, String name, BaseModel2 data, JSONObject parameter) {
        try {
            Context activity = provider.getHostContext();
            if (activity == null) {
                return;
            }
            // The key is overwritten only when the event carries a component, so otherwise the key
            // from an earlier event is used.
            if (data != null && data.idmComponent != null) {
                componentKey = data.idmComponent.getKey();
            }
            if (TextUtils.isEmpty(componentKey)) {
                return;
            }
            JSONObject component = getAlscUltronPresenter().getWritebacker().queryComponentFields(componentKey);
            if (component == null) {
                return;
            }
            if (component.getBooleanValue("isNewRemarkEnabled")) {
                storeId = component.getLongValue("storeId");
                String defaultRemark = component.getString("defaultRemark");
                // containsKey is used rather than a null check, so a key that applyRemarks set to
                // null still wins over the component field and yields null.
                Map<String, Object> stepParams = CheckoutCache.getInstance().getCurrentStepParams();
                if (stepParams.containsKey("storeRemark")) {
                    storeRemark = (String) stepParams.get("storeRemark");
                } else {
                    storeRemark = component.getString("storeRemark");
                }
                if (stepParams.containsKey("platformRemark")) {
                    platformRemark = (String) stepParams.get("platformRemark");
                } else {
                    platformRemark = component.getString("platformRemark");
                }
                if (stepParams.containsKey("orderRemarkText")) {
                    orderRemarkText = (String) stepParams.get("orderRemarkText");
                } else {
                    orderRemarkText = component.getString("orderRemarkText");
                }
                if (stepParams.containsKey("customRemarkList")) {
                    // The cached list object is assigned without copying, so later changes made in
                    // addCustomRemark change the list held in the step params.
                    customRemarks = (List<String>) stepParams.get("customRemarkList");
                } else {
                    // Non-null entries are added as strings to whatever customRemarks already
                    // holds.
                    JSONArray componentJArray = component.getJSONArray("customRemarkList");
                    if (componentJArray != null && componentJArray.size() != 0) {
                        for (Object remark : componentJArray) {
                            if (remark != null) {
                                customRemarks.add(remark.toString());
                            }
                        }
                    }
                }
                JSONArray recommendedRemarksJArray = component.getJSONArray("remarkTags");
                List<String> recommendedRemarks = new ArrayList<>();
                if (recommendedRemarksJArray != null) {
                    recommendedRemarks = recommendedRemarksJArray.toJavaList(String.class);
                }
                String popUpTitle = component.getString("popupPlaceholder");
                if (popUpTitle == null) {
                    popUpTitle = "";
                }
                // 新弹窗
                if (!TextUtils.isEmpty(orderRemarkText)) {
                    defaultRemark = orderRemarkText;
                } else if (TextUtils.isEmpty(defaultRemark)) {
                    defaultRemark = "";
                }

                RemarkDraft draft = new RemarkDraft();
                draft.setKey(defaultRemark.trim());
                draft.setEnableSetDefault(ServiceFlagHelper.isServiceFlagOn());
                draft.setGroupKey(popUpTitle);
                // The store default fills the draft's default-remark slot and the platform default
                // fills its placeholder slot.
                draft.setDefaultRemark(storeRemark);
                draft.setPlaceholder(platformRemark);
                draft.setUserRemarks(customRemarks);
                draft.setRecommendedRemarks(recommendedRemarks);

                // Passing this as the listener routes applyLabel, applyRemarks and applyRemark
                // from the popup back to this handler.
                getPresenter().getSubpageApi().showRemarkPopup(activity, draft, this);
            } else {
                // 旧弹窗
                UriRequest.Builder builder = UriRequest.builder(activity, "eleme://retail_order_addNotes");
                builder.appendParam("dynamicComponentKey", componentKey);
                builder.dispatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyLabel(@NonNull LabelEntry labelEntry) {
        // A label equal to the current store or platform default is not sent again, while an empty
        // label always goes on to be saved.
        if (!TextUtils.isEmpty(labelEntry.label)) {
            if (labelEntry.labelType == CheckoutDefaultType.STORE_DEFAULT && labelEntry.label.equals(storeRemark)) {
                return;
            }
            if (labelEntry.labelType == CheckoutDefaultType.PLATFORM_DEFAULT && labelEntry.label.equals(platformRemark)) {
                return;
            }
        }
        saveRemarkChange(labelEntry); //保存修改
    }

    private void saveRemarkChange(@NonNull final LabelEntry labelEntry) {
        JSONObject data = new JSONObject();
        // Only one of storeRemark or platformRemark is added, so a label of any other type sends
        // just type, optType and storeId.
        data.put("type", 2);
        data.put("optType", OPT_ADD);
        data.put("storeId", storeId);

        if (labelEntry.labelType == CheckoutDefaultType.STORE_DEFAULT) {
            data.put("storeRemark", labelEntry.label);
        } else if (labelEntry.labelType == CheckoutDefaultType.PLATFORM_DEFAULT) {
            data.put("platformRemark", labelEntry.label);
        }

        SubmitMtopClient.getInstance().updateRemark(data, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(code, response, baseOutDo);
                // Local fields and the cache change only in onSuccess, after the server accepts
                // the label.
                applySavedRemark(labelEntry); //保存成功后应用
            }
        });
    }

    private void applySavedRemark(@NonNull LabelEntry labelEntry) {
        if (labelEntry.labelType == CheckoutDefaultType.STORE_DEFAULT) {
            storeRemark = labelEntry.label;
            CheckoutCache.getInstance().putParam("storeRemark", storeRemark);
            // This gives an order of precedence: existing remark text first, then the store
            // default, then the platform default. The platform default is applied only when both
            // of the others are empty.
            if (TextUtils.isEmpty(orderRemarkText)) {
                setOrderRemark(storeRemark); //选中后直接作为订单备注提交
            }
        } else if (labelEntry.labelType == CheckoutDefaultType.PLATFORM_DEFAULT) {
            platformRemark = labelEntry.label;
            CheckoutCache.getInstance().putParam("platformRemark", platformRemark);
            if (TextUtils.isEmpty(orderRemarkText) && TextUtils.isEmpty(storeRemark)) {
                setOrderRemark(platformRemark); //选中后直接作为订单备注提交
            }
        }
    }

    @Override
    public void applyRemarks(List<LabelEntry> list) {
        // With no custom remarks nothing is sent, even if the list holds defaults that were marked
        // for clearing.
        if (customRemarks == null || customRemarks.isEmpty()) {
            return;
        }
        // The copy loses the first occurrence of each listed label. For example, [a, b, c] with
        // label b sends content ["a","c"].
        final List<String> newCustomRemarks = new ArrayList<>(customRemarks);
        // An array is used so the callback can read the flags: index 0 marks store defaults and
        // index 1 platform defaults to clear on success.
        final boolean[] cleared = new boolean[2];
        if (list != null && !list.isEmpty()) {
            for (LabelEntry remarkLabel : list) {
                if (remarkLabel.labelType == CheckoutDefaultType.STORE_DEFAULT) {
                    cleared[0] = true;
                } else if (remarkLabel.labelType == CheckoutDefaultType.PLATFORM_DEFAULT) {
                    cleared[1] = true;
                }
                newCustomRemarks.remove(remarkLabel.label);
            }
        }

        JSONArray jArray = new JSONArray();
        jArray.addAll(newCustomRemarks);

        JSONObject data = new JSONObject();
        data.put("content", jArray.toJSONString());
        data.put("type", OPT_UPDATE);
        data.put("optType", OPT_UPDATE);
        data.put("storeId", storeId);

        // The local list is replaced before the request is sent, so removed custom remarks are
        // gone at once, while the defaults are cleared only after success.
        saveCustomRemarks(newCustomRemarks);

        SubmitMtopClient.getInstance().updateRemark(data, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(code, response, baseOutDo);
                if (cleared[0]) {
                    storeRemark = null;
                    // Null is stored instead of the key being removed, so onEvent's containsKey
                    // check keeps null rather than falling back to the component value.
                    CheckoutCache.getInstance().getCurrentStepParams().put("storeRemark", storeRemark);
                }
                if (cleared[1]) {
                    platformRemark = null;
                    CheckoutCache.getInstance().getCurrentStepParams().put("platformRemark", platformRemark);
                }
            }
        });
    }

    @Override
    public void applyRemark(String remark) {
        if (!TextUtils.isEmpty(remark)) {
            Map<String, String> argsMap = new HashMap<>();
            argsMap.put("selectedword", remark);

            RetailTrackUtils.trackClick("eleme-nr-tb-trade.checkout.order-remarks-click--click",
                argsMap, "eleme-nr-tb-trade.checkout.order-remarks-click");
        }

        // A null remark with null orderRemarkText does not return here; it goes on to
        // setOrderRemark and is stored as a single space.
        if (orderRemarkText != null && orderRemarkText.equals(remark)) {
            return;
        }

        // Empty remarks are not added to the list or sent to the server, but they are still
        // written as the order remark.
        addCustomRemark(remark);
        setOrderRemark(remark);

        if (!TextUtils.isEmpty(remark)) {
            JSONArray jArray = new JSONArray();
            jArray.add(remark);

            JSONObject data = new JSONObject();
            data.put("content", jArray.toJSONString());
            data.put("type", 2);
            data.put("optType", OPT_ADD);
            data.put("storeId", storeId);

            SubmitMtopClient.getInstance().updateRemark(data, new MtopManager.MtopCallback2());
        }
    }

    private void saveCustomRemarks(List<String> remarkList) {
        if (remarkList != null) {
            // Entries are dropped from the front, the oldest first, so seven entries lose the
            // first two.
            while (remarkList.size() > 5) {
                remarkList.remove(0);
            }
            customRemarks = remarkList;
            CheckoutCache.getInstance().putParam("customRemarkList", remarkList);
        }
    }

    private void addCustomRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            return;
        }
        if (customRemarks != null) {
            // The list is trimmed to four before any duplicate is removed and the remark appended
            // last. For example, [a, b, c, d, e] plus c becomes [b, c, d, e], then [b, d, e], then
            // [b, d, e, c].
            while (customRemarks.size() >= 5) {
                customRemarks.remove(0);
            }
            customRemarks.remove(remark);
            customRemarks.add(remark);
            CheckoutCache.getInstance().putParam("customRemarkList", customRemarks);
        }
    }

    public void setOrderRemark(String currRemark) {
        if (TextUtils.isEmpty(currRemark)) { //保证字段有值
            // After this call orderRemarkText is never empty, so applySavedRemark will not replace
            // it with a store or platform default.
            currRemark = " ";
        }
        orderRemarkText = currRemark;
        CheckoutCache.getInstance().putParam(ORDER_REMARK_KEY, currRemark);

        Map<String, Object> updateData = new HashMap<>();
        updateData.put(ORDER_REMARK_KEY, currRemark);

        // If no click has set the key and componentProvider is null, the empty key is passed to
        // the writebacker as it is.
        if (TextUtils.isEmpty(componentKey)) {
            if (componentProvider != null) {
                componentKey = componentProvider.suffixWithStoreId("alscNrRemark");
            }
        }

        getPresenter().getWritebacker().updateComponent(componentKey, updateData);
        getPresenter().getWritebacker().writebackComponent(componentKey, updateData);

        // ALSC_ORDER_REMARK is the key that AddNotesRoute reads to seed the legacy popup.
        CheckoutCache.getInstance().putParamInAllSteps("ALSC_ORDER_REMARK", currRemark);
    }

    /**
     * This removes the four keys that onEvent prefers from all steps, so the next onEvent reads
     * the component values. ALSC_ORDER_REMARK is left in place.
     */
    public static void clearRemarkCache() {
        CheckoutCache.getInstance().removeParamFromAllSteps(ORDER_REMARK_KEY);
        CheckoutCache.getInstance().removeParamFromAllSteps("customRemarkList");
        CheckoutCache.getInstance().removeParamFromAllSteps("platformRemark");
        CheckoutCache.getInstance().removeParamFromAllSteps("storeRemark");
    }

}
