/*
 * Reacts to render and page-model update events on the submit page. After each build or adjust
 * render, it sends a success metric, binds the new data model to the submit parameters and the
 * native manager, and re-posts the event on the sticky bus. Before a new page model replaces the
 * old one, it clears the presenter's page timers. When identified-key caching is on, it also
 * copies custom data and per-store tracking info into the styles of every cell in the header,
 * footer, float and floor components. The per-store info comes from the "multiStoreTrackingInfo"
 * field of the submit component in the presenter's data model.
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

import me.ele.base.StickyBus;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.echeckout.placeorder.api.interceptor.base.PageUpdateHandler;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.PageRenderedEvent;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.SubmitPageHost;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.SubmitPerfTracker;
import me.ele.newretail.submit.action.RetailErrorMsgUtil;
import me.ele.newretail.submit.cache.CacheManager;

public class RendererPageExtension extends PageUpdateHandler {

    @Nullable
    private final SubmitParams submitContext;
    @Nullable
    private final RetailSubmitNativeManager nativeManager;

    private final Activity activity;

    /**
     * Builds the custom data that gets merged into cell styles on each page-model update.
     */
    private SubmitPageHost submitHost;

    /**
     * Supplies the data model and the page timers. It is null-checked before clearing timers, but
     * not before reading the data model.
     */
    private final PlaceOrderApi presenter;

    public RendererPageExtension(@NonNull SubmitPageHost submitHost, @Nullable RetailSubmitNativeManager nativeManager) {
        this.submitHost = submitHost;
        this.submitContext = submitHost.getSubmitParams();
        this.activity = submitHost.getActivity();
        this.nativeManager = nativeManager;
        this.presenter = submitHost.getAlscPlaceOrderPresenter();
    }

    @Override
    public void onOwnerRendererPage(@NonNull PageRenderedEvent event) {
        // Only a first build stops the performance timer; adjust renders just send their own
        // metric.
        if (event.isBuild) {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_build");
            SubmitPerfTracker.getInstance().setEndTime(System.currentTimeMillis());
        } else {
            AppMonitor.Alarm.commitSuccess("NewRetail", "submit_order_adjust");
        }
        if (submitContext != null) {
            // Binds the fresh data model and activity first, then records whether this render came
            // from a build or an adjust request.
            submitContext.bindContext(event.dmContext, activity);
            submitContext.trackRequest(event.isBuild);
        }

        if (nativeManager != null) {
            // The error type follows the event kind, so later native error handling knows whether
            // a build or an adjust produced this data.
            nativeManager.bindData(event.dmContext, submitContext, event.isBuild ? RetailErrorMsgUtil.buildErrorType : RetailErrorMsgUtil.adjustErrorType);
        }
        // The event is re-posted only after the local bindings are done, so listeners see submit
        // parameters already bound to the new data model.
        StickyBus.getDefault().post(event);
    }

    @Override
    public void onBeforeUpdatePageModel(PageModel2 oldPageModel, PageModel2 newPageModel) {
        super.onBeforeUpdatePageModel(oldPageModel, newPageModel);

        // 取消计时器
        if (presenter != null) {
            presenter.clearPageTimers();
        }

        // Tracking failures are caught here so they cannot stop the page-model update.
        if (CacheManager.identifiedKeysEnabled) {
            try {
                fillTrackingInfo(newPageModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fillTrackingInfo(PageModel2 pageModel) {
        // 把埋点数据补到header、footer、float和floor的组件上
        if (pageModel == null) {
            return;
        }

        // Read once and shared by all four component groups.
        JSONObject multiStoreTrackingInfo = getMultiStoreTrackingInfo();
        fillComponents(pageModel.headers, multiStoreTrackingInfo);
        fillComponents(pageModel.footers, multiStoreTrackingInfo);
        fillComponents(pageModel.floats, multiStoreTrackingInfo);
        fillComponents(pageModel.floors, multiStoreTrackingInfo);
    }

    @Nullable
    private JSONObject getMultiStoreTrackingInfo() {
        JSONObject submitStart = null;
        try {
            IDMContext container = presenter.getDMContext();
            if (container != null) {
                IDMComponent submit = container.getComponentByName("alscNrSubmit_alscNrSubmit");
                if (submit != null) {
                    JSONObject fields = submit.getFields();
                    if (fields != null) {
                        submitStart = fields.getJSONObject("multiStoreTrackingInfo");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return submitStart;
    }

    private void fillComponents(List<ComponentModel> components, JSONObject multiStoreInfo) {
        if (components == null) {
            return;
        }

        // Custom data is rebuilt for each non-null group, so up to four times per update. The same
        // object is then merged into every cell of that group.
        JSONObject customData = submitHost.buildCustomData(presenter.getDMContext());

        Logger2.debug("fillComponent", "customData: %s ", customData);

        for (ComponentModel component : components) {
            JSONObject locMultiStores = getShopBlockInfo(multiStoreInfo, component);

            if (component.cells != null && !component.cells.isEmpty()) {
                List<CellModel> cells = component.cells;
                for (CellModel cell : cells) {
                    if (cell != null && cell.styles != null) {
                        // Custom data goes in before the per-store entries, so a store key
                        // overwrites a custom key with the same name.
                        cell.styles.putAll(customData);
                        if (locMultiStores != null) {
                            cell.styles.putAll(locMultiStores);
                        }
                    }
                }
            }
        }

    }

    @Nullable
    private JSONObject getShopBlockInfo(JSONObject multiStoreInfo, ComponentModel component) {
        JSONObject locMultiStores = null;
        try {
            // For example, alias "alscNrShopBlock_2" splits into ["alscNrShopBlock", "2"], so the
            // object under key "2" is used. An alias of just "alscNrShopBlock_" splits to one
            // element, because Java drops trailing empty strings. keys[1] then throws, the
            // exception is caught, and null is returned.
            if (multiStoreInfo != null && StringUtils2.isNotEmpty(component.alias) && component.alias.startsWith("alscNrShopBlock_")) {
                String[] keys = component.alias.split("_");
                String index = keys[1];
                locMultiStores = multiStoreInfo.getJSONObject(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locMultiStores;
    }

}
