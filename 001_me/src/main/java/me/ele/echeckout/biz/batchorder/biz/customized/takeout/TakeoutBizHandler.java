/*
 * Handles takeout batch ordering. It registers with BizLifecycle while started and intercepts
 * popup opening for every container except the takeout coupon-select one. When a component has an
 * openPopupWindow render part, it shows that part's data through its own TakeoutPopupDispatcher.
 * Coupon events are converted into posted action events built from fields of the component they
 * name, which is looked up in the first stored data context. The manager shares the handler's
 * dispatcher instance.
 */
package me.ele.echeckout.biz.batchorder.biz.customized.takeout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.ComponentRenderModel;
import me.ele.component.magex2.model.PartRender;
import me.ele.component.magex2.model.RenderModel;
import me.ele.component.magex2.popup.PopupConfig;
import me.ele.component.magex2.popup.PopupController;
import me.ele.echeckout.biz.batchorder.bean.RefreshMode;
import me.ele.echeckout.biz.batchorder.biz.customized.base.BaseCustomizedBizHandler;
import me.ele.echeckout.biz.batchorder.biz.customized.takeout.event.TakeoutCouponEvent;
import me.ele.echeckout.biz.batchorder.biz.customized.takeout.manager.TakeoutBizManager;
import me.ele.echeckout.biz.batchorder.biz.customized.takeout.popup.TakeoutPopupDispatcher;
import me.ele.echeckout.util.BizLifecycle;
import me.ele.echeckout.util.ContainerInfoUtils;
import me.ele.echeckout.util.Logger2;

/**
 * @desc: 外卖批量下单业务处理
 */
public class TakeoutBizHandler extends BaseCustomizedBizHandler {
    private static final String TAG = "TakeoutBizHandler";
    private TakeoutBizManager bizManager;
    /**
     * Initialized before the constructor body, so TakeoutBizManager below gets this exact
     * dispatcher.
     */
    private TakeoutPopupDispatcher dispatcher = new TakeoutPopupDispatcher();
    private DMContext dataContext;

    public TakeoutBizHandler(@NonNull Context context) {
        super(context);
        bizManager = new TakeoutBizManager(context, dispatcher);
    }

    @Override
    public void start() {
        BizLifecycle.register(this);
        bizManager.start();
    }

    @Override
    public void stop() {
        // The manager stops first, then the handler leaves BizLifecycle, and finally any shown
        // popup is dismissed.
        bizManager.stop();
        BizLifecycle.unregister(this);
        dispatcher.dismiss();
    }

    @Override
    public boolean interceptOpenPopup(PopupController.ClickState clickState, View parentView, String containerInfo, RenderModel renderData, JSONObject popupMap) {
        Logger2.info(TAG, "onInterceptOpenPopup");
        boolean needIntercept = true;
        // With no model there is nothing to scan, so false lets the open proceed uncaught.
        if (renderData == null) {
            Logger2.error(TAG, "onInterceptOpenPopup error, model is null");
            return false;
        }
        // Only the container named batchOrderCouponSelect is exempt; this check assumes
        // renderData.component is non-null.
        if (StringUtils2.equals(ContainerInfoUtils.getString(renderData.component.getContainerInfo(), "name"), "batchOrderCouponSelect")) {
            Logger2.info(TAG, "onInterceptOpenPopup no need intercept");
            return false;
        }
        Logger2.info(TAG, "onInterceptOpenPopup intercept");
        // The cast throws ClassCastException for any RenderModel that is not a
        // ComponentRenderModel.
        HashMap<String, List<PartRender>> map = ((ComponentRenderModel) renderData).partRenderMap;
        if (map != null) {
            Set<String> componentPartKeys = map.keySet();
            // Empty keys and null lists or parts are skipped. Because HashMap iteration order is
            // unspecified, the first openPopupWindow part found wins.
            for (String key : componentPartKeys) {
                if (StringUtils2.isNotEmpty(key)) {
                    List<PartRender> partRenders = map.get(key);
                    if (partRenders != null) {
                        for (PartRender partRender : partRenders) {
                            if (partRender == null) {
                                continue;
                            }
                            String typeName = partRender.type;
                            if ("openPopupWindow".equals(typeName)) {
                                Logger2.info(TAG, "onInterceptOpenPopup showPopupWindowDialog");
                                dispatcher.showPopup(context, renderData.component, partRender.data);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // With a null map or no popup part, the method still returns true (needIntercept),
        // reporting the open as handled without showing anything.
        Logger2.warn(TAG, "onInterceptOpenPopup error, invalid");

        return needIntercept;
    }

    @Override
    public void onDataReady(DMContext dataContext) {
        // Only the first non-null context is kept; the dispatcher is re-given the stored one on
        // every call.
        if (this.dataContext == null) {
            this.dataContext = dataContext;
        }
        dispatcher.setDataContext(this.dataContext);
    }

    @Override
    public List<PopupConfig> getPopupList() {
        // Returns null rather than an empty list.
        return null;
    }

    /**
     * 处理外卖券选择事件
     */
    public void onEvent(TakeoutCouponEvent event) {
        String eventType = event.getActionType();
        String containerName = event.getComponentName();
        // Either field being empty ends the call silently.
        if (StringUtils2.isEmpty(eventType) || StringUtils2.isEmpty(containerName)) {
            return;
        }
        IDMComponent holo = null;
        if (dataContext != null) {
            // holo remains null before onDataReady supplies a context or when no component has
            // this name, and then the field-derived params are skipped.
            holo = dataContext.getComponentByName(containerName);
        }

        HashMap<String, Object> params = new HashMap<>();
        // This branch uses the DO_NOTHING refresh mode and may put a null groupSelected into
        // params.
        if ("10000".equalsIgnoreCase(eventType)) {// 展开失效券分组
            if (holo != null) {
                JSONObject groupSelected = event.getExpandInvalidCouponGroupList(holo.getFields());
                params.put("expandInvalidCouponGroupList", groupSelected);
            }

            dispatchActionWithMode(containerName, params, RefreshMode.DO_NOTHING);
        } else {// 切换选中
            params.put("actionType", eventType);
            if (holo != null) {
                JSONObject container = event.getSelectedCouponMap(holo.getFields());
                if (container != null) {
                    // Serialized to a JSON string before posting; a null map from the event is
                    // simply omitted.
                    params.put("selectedCouponMap", container.toJSONString());
                }
            }
            // Posted with REQUEST_AND_REFRESH and a null callback; unlike the new-retail handler,
            // no exchangeCouponId is sent.
            dispatchRequest(containerName, params);

            // Dismissal happens right after the post is issued, only when the event asks for it.
            if (event.shouldDismissPopup()) {
                dispatcher.dismiss();
            }
        }
    }
}
