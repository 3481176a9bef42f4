/*
 * Reacts to checkout page renders and page-model swaps on the retail submit page. After each
 * render it reports a build or adjust success, refreshes the submit parameters from the render
 * context, binds the native manager with the matching order type and posts the context on the
 * event bus. Before a new page model replaces the old one, it stops the presenter's page timers.
 * When identified keys are enabled, it also copies the host's order JSON and per-shop tracking
 * data into the event data of the page's cells.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.placeorder.api.hook.handler.RenderHook;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.base.ContextHolder;
import me.ele.newretail.common.log.impl.RetailLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.RetailSubmitHost;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.error.RetailErrorMsgUtil;

public class PageRenderHandler extends RenderHook {
    private final OrderSubmitParams submitContext;
    
    private RetailSubmitHost submitHost;
    private final Activity activity;
    private final RetailSubmitNativeManager nativeManager;
    private final PlaceOrderDelegate placeOrderPresenter;

    /**
     * All collaborators are read from the host once, here, and kept in fields. A host that later
     * swaps its data provider or presenter is not reflected in this handler.
     */
    public PageRenderHandler(RetailSubmitHost host, RetailSubmitNativeManager nativeManager) {
        this.submitHost = host;
        this.submitContext = host.getDataProvider();
        this.activity = host.getActivity3();
        this.nativeManager = nativeManager;
        this.placeOrderPresenter = host.getAlscPlaceOrderPresenter();
    }

    @Override
    public void onOwnerRendererPage(@NonNull ContextHolder contextHolder) {
        // A refresh marks a full build, and only a full build sets the render end time for
        // performance tracking. Any other render is reported as an adjust.
        if (contextHolder.refresh) {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_build");
            SubmitPerformanceTracker.getInstance().setRenderEndTime(System.currentTimeMillis());

        } else {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_adjust");
        }

        if (null != submitContext) {
            submitContext.populateFromContext(contextHolder.context, activity);
            submitContext.trackRequestBuild(contextHolder.refresh);
        }
        // The order type is submitType after a full build and adjustType otherwise, matching the
        // alarm point chosen above.
        if (null != nativeManager) {
            int orderType = RetailErrorMsgUtil.adjustType;
            if (contextHolder.refresh) {
                orderType = RetailErrorMsgUtil.submitType;
            }
            nativeManager.bindData(contextHolder.context, submitContext, orderType);
        }
        // Posted last, so subscribers get the context after the submit parameters and the native
        // manager have already been updated from it.
        EventBusWrapper.getDefault().post(contextHolder);
    }

    @Override
    public void onBeforeUpdatePageModel(
            me.ele.component.magex2.model.ModelContainer oldPage,
            me.ele.component.magex2.model.ModelContainer newPage) {
        super.onBeforeUpdatePageModel(oldPage, newPage);
        if (placeOrderPresenter != null) {
            placeOrderPresenter.clearPageTimers();
        }
        // Tracking enrichment runs only when the flag is on. Any exception from it is printed and
        // swallowed, so the page update still proceeds.
        if (CacheManager.identifiedKeysEnabled) {
            try {
                fillTrackingInfo(newPage);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * The shop tracking map is fetched once and shared by the body, header, footer and float
     * sections. A null page does nothing.
     */
    private void fillTrackingInfo(ModelContainer newPage) {
        if (newPage != null) {
            JSONObject trackingInfos = getMultiStoreTrackingInfo();
            fillPageSections(newPage.bodyComponents, trackingInfos);
            fillPageSections(newPage.headerComponents, trackingInfos);
            fillPageSections(newPage.footerComponents, trackingInfos);
            fillPageSections(newPage.floatComponents, trackingInfos);
        }
    }

    /**
     * Walks from the presenter to its data-model context, then to the "alscNrSubmit_alscNrSubmit"
     * component and its fields, to reach the "multiStoreTrackingInfo" object. A missing link at
     * any step yields null, and so does an exception such as a null presenter, because it is
     * caught here.
     */
    @Nullable
    private JSONObject getMultiStoreTrackingInfo() {
        JSONObject trackingInfos = null;
        try {
            IDMContext dmContext = placeOrderPresenter.getDMContext();
            if (dmContext != null) {
                IDMComponent component = dmContext.getComponentByName("alscNrSubmit_alscNrSubmit");
                if (component != null) {
                    JSONObject fields = component.getFields();
                    if (fields != null) {
                        trackingInfos = fields.getJSONObject("multiStoreTrackingInfo");
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return trackingInfos;
    }

    /**
     * For each cell with event data, the host's order JSON is merged first and the section's shop
     * data second. A key present in both therefore ends up with the shop value. The order JSON is
     * rebuilt from the current data-model context on every call, so once per non-null section
     * list.
     */
    private void fillPageSections(List<ComponentModel> sections, JSONObject trackingInfos) {
        if (sections == null) return;

        JSONObject buyParams = submitHost.buildOrderJson(placeOrderPresenter.getDMContext());
        RetailLog.debug("fillComponent", "customData: %s ", buyParams);

        for (ComponentModel section : sections) {
            JSONObject shopBlockData = getShopBlockData(trackingInfos, section);
            List<CellModel> cells = section.cells;
            if (cells != null && !cells.isEmpty()) {
                for (CellModel cell : cells) {
                    if (cell != null && cell.eventData != null) {
                        cell.eventData.putAll(buyParams);
                        if (shopBlockData != null) {
                            cell.eventData.putAll(shopBlockData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sections whose groupId starts with "alscNrShopBlock_" get data. The second
     * "_"-separated part is the key into the tracking map, so "alscNrShopBlock_42" looks up "42".
     * A groupId that is just the prefix splits into one part; the index access then throws, and
     * the catch leaves the result null.
     */
    @Nullable
    private JSONObject getShopBlockData(JSONObject trackingInfos, ComponentModel section) {
        JSONObject shopBlockData = null;
        if (trackingInfos != null) {
            try {
                if (StringUtils2.isNotEmpty(section.groupId) && section.groupId.startsWith("alscNrShopBlock_")) {
                    String[] ss = section.groupId.split("_");
                    shopBlockData = trackingInfos.getJSONObject(ss[1]);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return shopBlockData;
    }
}
