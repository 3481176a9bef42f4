/*
 * Loads a channel page through the injected PageLoader using the current PageConfig and publishes
 * the outcome as a ChannelPageState on pageData. setPageConfig has to come before loadPage, since
 * the callback reads pageConfig both for the request and in every failure path. Each outcome,
 * success or failure, sets a new state and then posts a RefreshEvent on the shared EventBus, so
 * listeners hear of every finished load.
 */
package me.ele.newretail.vo;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import javax.inject.Inject;

import me.ele.base.EventBus;
import me.ele.base.Injector;
import me.ele.base.net.ApiError;
import me.ele.base.net.NetworkError;
import me.ele.base.net.ResponseCallback;
import me.ele.base.net.ServerError;
import me.ele.base.ui.binder.ActivityBinder;
import me.ele.component.magex.entity.PageItem;
import me.ele.component.magex.response.PageResponse;
import me.ele.newretail.data.remote.PageLoader;
import me.ele.newretail.ui.RefreshEvent;

public class ChannelPageViewModel extends ViewModel implements LifecycleObserver {
    public final MutableLiveData<ChannelPageState> pageData = new MutableLiveData<>();
    public PageConfig pageConfig;


    @Inject
    public PageLoader pageLoader;

    public ChannelPageViewModel() {
        // Injection is expected to populate the @Inject field pageLoader, which loadPage calls
        // directly with no null check.
        Injector.inject(this);
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public LiveData<ChannelPageState> getPageData() {
        return pageData;
    }

    public void loadPage(ActivityBinder activityBinder, Activity activity) {
        // The callback is attached to the activity binder and the activity before it is handed to
        // the loader.
        pageLoader.load(pageConfig, new ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                showResult((PageResponse) o);
            }

            public void showResult(PageResponse response) {
                // A response counts only if some page item has a non-null value; otherwise the
                // same (0, null) state as an API error is published.
                if (hasValidItems(response)) {
                    pageData.setValue(new ChannelPageState(100, response));
                    EventBus.getInstance().post(new RefreshEvent());
                } else {
                    pageData.setValue(new ChannelPageState(0, null));
                    EventBus.getInstance().post(new RefreshEvent());
                }

            }

            @Override
            public void onFailure(ApiError apiError) {
                // Base error handling runs only when the config asks for it, but the state update
                // and refresh event below happen either way; API errors publish code 0, while
                // network and server errors publish code 1.
                if (pageConfig.shouldHandleError()) {
                    super.onFailure(apiError);
                }
                pageData.setValue(new ChannelPageState(0, null));
                EventBus.getInstance().post(new RefreshEvent());
            }

            @Override
            public void onFailure(NetworkError error) {
                if (pageConfig.shouldHandleError()) {
                    super.onFailure(error);
                }
                pageData.setValue(new ChannelPageState(1, null));
                EventBus.getInstance().post(new RefreshEvent());
            }

            @Override
            public void onFailure(ServerError error) {
                if (pageConfig.shouldHandleError()) {
                    super.onFailure(error);
                }
                pageData.setValue(new ChannelPageState(1, null));
                EventBus.getInstance().post(new RefreshEvent());
            }
        }.withBinder(activityBinder).bind(activity));
    }

    // True when at least one page item carries content.
    private boolean hasValidItems(PageResponse pageResponse) {
        try {
            // A null response, page or data map throws here and is caught below, so it counts as
            // no content; null items and items with a null value are skipped.
            for (PageItem pageItem : pageResponse.page.data.values()) {
                if (pageItem != null && pageItem.value != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
