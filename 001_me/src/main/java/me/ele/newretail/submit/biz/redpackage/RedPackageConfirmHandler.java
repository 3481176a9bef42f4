/*
 * Handles the confirm event from the red-packet selection popup and writes the chosen coupons back
 * into the checkout page. The event parameters are first rewritten by RedPackageDataMerger. They
 * are then turned into a field map, written back to a component key and re-evaluated through
 * adjust. When adjust reports success, the selectedId from the common protocol component is stored
 * in CacheManager and the popup is closed, unless the event asks to stay open.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.events.EventDispatcher;
import me.ele.component.magex2.model.BaseModel;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.util.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class RedPackageConfirmHandler extends BaseUltronPresenter {
    private static final String EVENT_NAME = "selectedRedPackageConfirm";
    private static final String TAG = "RetailRedPackageConfirmEventHandler";

    /**
     * Created once per handler and reused for every event; the merger keeps no per-call state, so
     * sharing it across events is harmless.
     */
    private RedPackageDataMerger rnManager;

    public RedPackageConfirmHandler(@NonNull @NotNull PlaceOrderDelegate context) {
        super(context);
        rnManager = new RedPackageDataMerger();
    }

    @Override
    protected void onEvent(EventDispatcher.EventHost sender, View view, String eventType, BaseModel baseModel, JSONObject params) {
        // Without a host or its context the event cannot be applied to any page, so it is logged
        // and dropped before any writeback starts.
        if (sender == null || sender.getContext() == null) {
            NrLog.error(TAG, "invoke error null pointer contextProvider=" + sender);
            return;
        }
        if (params != null) {
            try {
                // The default target is whatever component the popup presenter is currently
                // showing; it may be replaced by the card's attachKey below.
                String childKey = getAlscUltronPresenter().getPopupPresenter().getCurrentComponentKey();//当前写回值的key
                //获取调用卡片上的提供的attachKey
                JSONObject data = baseModel.idmComponent.getFields();
                // A non-empty attachKey on the calling card wins over the popup's current
                // component, so a card can redirect the writeback to another component. A null
                // baseModel throws here and ends in the catch block below.
                if (data != null && data.containsKey("attachKey")) {
                    String attachKey = JsonUtils2.getString(data, "attachKey");
                    if (!TextUtils.isEmpty(attachKey)) {
                        childKey = attachKey;
                    }
                }
                NrLog.info(TAG, "invoke data=" + JsonUtils2.toJsonString(params) + " componentKey=" + childKey);
                NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(params) + " componentKey=" + childKey);
                // Rewrites params' selectedCoupon in place, dropping entries already marked
                // selected and appending the newly chosen ones, so the selectedCoupon read below
                // is the merged list.
                rnManager.mergeSelectedCoupons(params, false, "");
                Map<String, Object> wbFields = new HashMap<>();// 写回的字段数据
                // Read before the async callback so the closure can decide later whether to keep
                // the popup open.
                String noWBCallBack = JsonUtils2.getString(params, "noBack");
                JSONObject wb = params.getJSONObject("writeback");
                if (wb != null) {
                    // Any fields under writeback are copied into the map first; the coupon entry
                    // is added on top of them, so a writeback field with the same name as params'
                    // key is overwritten.
                    wbFields = JsonMapUtils.toMap(wb);
                }
                if (wbFields != null) {
                    JSONArray selectedCoupon = JsonUtils2.getJsonArray(params, "selectedCoupon");
                    if (selectedCoupon != null) {
                        // The merged list is stored as a JSON string under the name given by
                        // params' key; when absent, an empty JSONArray object is stored instead,
                        // so the value's type differs between the two branches.
                        wbFields.put(params.getString("key"), selectedCoupon.toJSONString());
                    } else {
                        wbFields.put(params.getString("key"), new JSONArray());
                    }
                }
                if (wbFields == null) {
                    return;
                }
                //发送remote回写更新
                getUltronPresenter().getWritebacker().writebackComponent(childKey, wbFields);
                //调用到ultron内部的数据解析逻辑，以及值的更新
                getUltronPresenter().getWritebacker().adjust(childKey, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleResult((Boolean) value);
                    }

                    public void handleResult(Boolean datas) {
                        // A false result does nothing at all: the cache is not updated and the
                        // popup stays open.
                        if (datas) {
                            //将最新的id应用在最后的提交cache中去
                            JSONObject alscData = getUltronPresenter().getWritebacker().queryComponentFields("alscNrCommonProtocal_alscNrCommonProtocal");
                            if (alscData != null) {
                                JSONObject alscDataExtInfo = alscData.getJSONObject("extInfo");
                                if (alscDataExtInfo != null) {
                                    String selectedId = alscDataExtInfo.getString("selectedId");
                                    if (StringUtils.isNotEmpty(selectedId)) {
                                        // Storing under every scope lets the later order submit
                                        // pick up the id the server chose after this selection.
                                        CacheManager.getInstance().putValueForAllScopes("selectedId", selectedId);
                                    }

                                }
                            }
                            // When noBack equals "noBack", the popup stays open after a successful
                            // update; any other value closes it.
                            if (StringUtils.isNotEmpty(noWBCallBack) && "noBack".equals(noWBCallBack)) {
                                return;
                            }
                            //关闭当前子弹窗

                            getUltronPresenter().getPopupPresenter().closePopup();
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure during parsing, merging or writeback is only logged; the popup is
                // left as it was and no caller sees the error.
                NrLog.error(TAG, "invoke error, e=" + e);
            }
        }

    }

    @Override
    protected String getEventName() {
        // Binds this presenter to the selectedRedPackageConfirm event so the dispatcher routes
        // only that event here.
        return EVENT_NAME;
    }

}
