/*
 * View model for the whole gate page. load asks the injected request manager to fetch the page for
 * the current filter configuration, passing a callback that carries the loading callback and is
 * bound to the activity. The callback writes the outcome into pageResult and calls notifyRefresh,
 * which posts a RefreshEvent on the event center. buildResult and hasData decide whether a
 * successful response counts as having data.
 */
package me.ele.newretail.supermarket.business;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import javax.inject.Inject;

import me.ele.base.EventCenter;
import me.ele.base.Injector;
import me.ele.base.ui.loading.LoadingCallback;
import me.ele.component.magex.model.MagexModule;
import me.ele.component.magex.response.MagexResult;
import me.ele.newretail.biz.api.GateRequestManager;
import me.ele.newretail.event.gate.RefreshEvent;
import me.ele.newretail.model.ShopListParameter;
import me.ele.newretail.model.WholeResponse;

public class GateWholeVM extends ViewModel implements LifecycleObserver {

    @Inject
    public GateRequestManager requestManager;

    public final MutableLiveData<WholeResponse> pageResult = new MutableLiveData<>();

    public static MutableLiveData<WholeResponse> resultOf(GateWholeVM gateWholeVM) {
        return gateWholeVM.pageResult;
    }

    /**
     * Lets the callback check shouldShowError on the current configuration when a request fails.
     */
    public static ShopListParameter filterConfigOf(GateWholeVM gateWholeVM) {
        return gateWholeVM.filterConfig;
    }

    /**
     * Passed to fetchWholePage by load and read again by the callback when a failure arrives.
     */
    public ShopListParameter filterConfig;

    public GateWholeVM() {
        Injector.inject(this);
    }

    public void setFilterConfig(ShopListParameter filterConfig) {
        this.filterConfig = filterConfig;
    }

    public LiveData<WholeResponse> getPageResult() {
        return pageResult;
    }

    public void load(LoadingCallback callback, Activity activity) {
        // The callback is configured by chaining before it is handed over, and the value from the
        // last setFilterConfig call is used.
        requestManager.fetchWholePage(filterConfig, new GateWholeVM$1(this).withLoadingCallback(callback).bind(activity));
    }

    public void notifyRefresh() {
        EventCenter.getInstance().post(new RefreshEvent());
    }

    public WholeResponse buildResult(MagexResult response) {
        // Example: a data map holding one module with null content and one with content gives code
        // 100; an empty map gives code 0 with a null payload.
        return hasData(response) ? new WholeResponse(100, response) : new WholeResponse(0, null);
    }

    // True when at least one module carries content.
    private boolean hasData(MagexResult response) {
        // Any exception while walking the response, such as a null body or data map, is printed
        // and treated as no data.
        try {
            for (MagexModule module : response.body.data.values()) {
                if (module != null && module.content != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


}
