/*
 * Presenter that feeds home-page page data into the floor view and tracks whether the H5 marketing
 * page inside it has loaded. Two LiveData sources, cached and fresh page data, both arrive in
 * onChanged, which renders the data and derives a marketing URL from it. The view then loads that
 * URL, and the result comes back either as a WindVane event in onEvent or as a failure from the
 * timer set by startMarketingTimeout. Both paths update the shared marketingLoaded,
 * lastMarketingUrl and lastLoadKey fields. Everything registered in the constructor is undone in
 * release, which also runs on the fragment's ON_DESTROY.
 */
package me.ele.homepage.floor.v1;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.floor.Floor;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.GuideInfo;
import me.ele.homepage.repository.FloorService;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.mvp.BasePresenter;
import me.ele.service.address.AddressService;

public class FloorPresenterV1 implements WVEventListener, LifecycleObserver, Observer<PageEntity>, Floor, BasePresenter {

    private static final String logTag = "FloorPresenterV1";

    /**
     * Read only for its city id, which decides whether an earlier successful marketing load can be
     * reused.
     */
    private final AddressService service;

    private final HomePageFragment homePageFragment;
    private final FloorRefreshManager floorRefreshManager;
    private final FloorViewV1 floorView;

    /**
     * Set once fresh data is rendered and never reset here, so any cache data that arrives later
     * is dropped.
     */
    private boolean hasRenderedNormalData;

    /**
     * True only after an event reports success for the current load; the timeout runnable and the
     * reuse check both read it.
     */
    private boolean marketingLoaded;
    /**
     * Together with lastLoadKey, the URL and city id of the last successful load.
     */
    private String lastMarketingUrl;
    private String lastLoadKey;

    public FloorPresenterV1(HomePageFragment fragment, FloorRefreshManager refreshManager, ViewGroup originalTopGroup) {
        Log.d(logTag, "FloorPresenterV1 start");

        homePageFragment = fragment;
        floorRefreshManager = refreshManager;
        service = HomePageUtils.getCachedInstance(AddressService.class);

        // The view is built with this presenter before it is registered as a floor listener, so it
        // exists before refresh callbacks can reach it.
        floorView = new FloorViewV1(originalTopGroup, this);

        floorRefreshManager.addFloorListener(floorView);
        WVEventService.getInstance().addEventListener(this);

        // Both sources share onChanged and are observed against the fragment's lifecycle, because
        // getLifecycle returns the fragment's lifecycle.
        FloorService.pageData.observe(this, this);
        FloorService.cacheData.observe(this, this);

        getLifecycle().addObserver(this);

        Log.d(logTag, "FloorPresenterV1 end");
    }

    @Override
    public void onChanged(PageEntity pageEntity) {

        // Example: cache data arrives first and is rendered and its marketing loaded; fresh data
        // then renders and sets the flag; later cache data is dropped. An unsuccessful entity
        // changes nothing.
        boolean success = pageEntity.isSuccess();
        boolean cache = pageEntity.isCache;

        AppLogger.logInfoFormat("HomePage", logTag, "onChanged(), isSuccess: %s, isCache: %s", success, cache);

        if (!success) return;

        if (cache) {
            if (!hasRenderedNormalData) {
                AppLogger.logInfo("HomePage", logTag, "render cache data");
                floorView.updateFloorData(pageEntity, true);
                loadMarketing2(pageEntity);
            } else {
                AppLogger.logInfo("HomePage", logTag, "drop cache data");
            }
        } else {
            AppLogger.logInfo("HomePage", logTag, "render normal data");
            hasRenderedNormalData = true;
            floorView.updateFloorData(pageEntity, false);
            loadMarketing2(pageEntity);
        }
    }

    /**
     * Walks tsfmData, then "second_floor_marketingBlock", then "fields", then "activityUrl", and
     * returns null at the first missing or empty level after logging which one failed.
     */
    private String obtainUrlOfMarketing2(PageEntity pageEntity) {
        String url;

        if (pageEntity == null) {
            AppLogger.logWarn("HomePage", logTag, "obtainUrlOfMarketing(), pageEntity is empty.");
            return null;
        }

        if (CollectionUtils2.isMapEmpty(pageEntity.tsfmData)) {
            AppLogger.logWarn("HomePage", logTag, "obtainUrlOfMarketing(), tsfmData is empty.");
            return null;
        }

        JSONObject data = pageEntity.tsfmData.getJSONObject("second_floor_marketingBlock");

        if (CollectionUtils2.isMapEmpty(data)) {
            AppLogger.logWarn("HomePage", logTag, "obtainUrlOfMarketing(), module is empty.");
            return null;
        }

        JSONObject fields = data.getJSONObject("fields");

        if (CollectionUtils2.isMapEmpty(fields)) {
            AppLogger.logWarn("HomePage", logTag, "obtainUrlOfMarketing(), the data of module is empty.");
            return null;
        }

        url = fields.getString("activityUrl");

        return url;
    }

    private void loadMarketing2(PageEntity pageEntity) {
        String url = obtainUrlOfMarketing2(pageEntity);
        AppLogger.logInfoFormat("HomePage", logTag, "loadMarketing(), the url: %s", url);

        // Clearing the success state forces a real load for the next non-empty URL, and the view
        // is told of the failure at once.
        if (TextUtils.isEmpty(url)) {
            marketingLoaded = false;
            lastMarketingUrl = null;
            floorView.marketingFail2("null", "nullable");
        } else {
            String key = service.getCityId();

            // Reuse needs a prior success with the same URL and the same city id; if only the city
            // changes, the page is loaded again.
            if (marketingLoaded && Objects.equals(url, lastMarketingUrl) && Objects.equals(key, lastLoadKey)) {
                AppLogger.logInfo("HomePage", logTag, "The url is the same as the last successful load and is displayed directly.");
                // The stored success is posted to the view after 250 ms, not reported
                // synchronously.
                floorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floorView.marketingSuccess2(url);
                    }
                }, 250);
            } else {
                // Cleared so that only a later success event, or the timeout, decides how this
                // load ends.
                marketingLoaded = false;
                floorView.loadMarketing(url);
            }
        }
    }

    /**
     * The timer is not cancelled on success; when it fires it reads marketingLoaded at that moment
     * and reports failure for the given URL if it is still false.
     */
    public void startMarketingTimeout(String url) {
        final int time = FloorConfig.getInstance().getLoadMarketTimeout();

        floorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.logInfoFormat("HomePage", logTag, "load marketing timeout, mLoadMarketing: %s",
                        marketingLoaded);

                if (!marketingLoaded) {
                    lastMarketingUrl = null;
                    floorView.marketingFail2(url, "timeout");
                }
            }
        }, time);
    }

    /**
     * Only event id 3005 is handled, and only when its first parameter is a JSON string such as
     * {"event":"MOD_PAGE_READY","param":{"success":true}} with a non-empty param object; anything
     * else returns null.
     */
    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // H5 to native event
        if (id != 3005) return null;

        Object timeline = params[0];
        if (!(timeline instanceof String)) {
            AppLogger.logWarn("HomePage", logTag, "onEvent, args is not String.");
            return null;
        }

        JSONObject object = JSON.parseObject((String) timeline);

        if (CollectionUtils2.isMapEmpty(object)) {
            AppLogger.logWarn("HomePage", logTag, "onEvent, args json is empty.");
            return null;
        }

        if (!object.containsKey("event") || !object.containsKey("param")) {
            AppLogger.logWarn("HomePage", logTag, "onEvent, params is missed.");
            return null;
        }

        String eventName = object.getString("event");

        if (!Objects.equals("MOD_PAGE_READY", eventName)) {
            AppLogger.logWarnFormat("HomePage", logTag, "onEvent, %s should be passed.", eventName);
            return null;
        }

        JSONObject params1 = object.getJSONObject("param");
        if (CollectionUtils2.isMapEmpty(params1)) {
            AppLogger.logWarn("HomePage", logTag, "onEvent, param is empty.");
            return null;
        }

        // getBooleanValue gives false when "success" is absent, so a missing flag counts as a
        // failure.
        marketingLoaded = params1.getBooleanValue("success");
        String errorType = params1.getString("errorType");
        AppLogger.logInfoFormat("HomePage", logTag, true,
                "H5TONATIVE_EVENT, success: %s, errorType: %s",
                marketingLoaded, errorType);

        // The URL is read again from the current pageData, not from the entity that started the
        // load, so it is null if no fresh page data has been set.
        PageEntity pageEntity = FloorService.pageData.getValue();
        String url = obtainUrlOfMarketing2(pageEntity);

        if (marketingLoaded) {
            lastMarketingUrl = url;
            floorView.marketingSuccess2(url);
            // The city id is stored only on success, pairing it with lastMarketingUrl for the
            // reuse check in loadMarketing2.
            lastLoadKey = service.getCityId();
        } else {
            lastMarketingUrl = null;
            floorView.marketingFail2(url, "H5TONATIVE_EVENT");
        }

        return new WVEventResult(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onFloorDestroy() {
        Log.d(logTag, "onDestroy");
        release();
    }

    @Override
    public View getContentView() {
        return floorView.getContentView();
    }

    @Override
    public View getHeaderView() {
        return floorView.getHeaderView();
    }

    @Override
    public View getFooterView() {
        return floorView.getFooterView();
    }

    @Override
    public void showGuide(boolean visible, GuideInfo info) {
        floorView.showGuide(visible, info);
    }

    /**
     * Removes every registration made in the constructor and then stops the view.
     */
    @Override
    public void release() {
        Log.d(logTag, "destroy start");

        getLifecycle().removeObserver(this);
        FloorService.pageData.removeObserver(this);
        FloorService.cacheData.removeObserver(this);
        WVEventService.getInstance().removeEventListener(this);

        floorRefreshManager.removeFloorListener(floorView);
        floorView.onStop2();

        Log.d(logTag, "destroy end");
    }

    /**
     * The fragment is the lifecycle owner, so this floor's observers follow the fragment's
     * lifecycle.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return homePageFragment;
    }

    public void refreshFloors() {
        floorRefreshManager.animateBackToTop();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return homePageFragment.getLifecycle();
    }

    /**
     * Has no effect for this floor; visibility requests are ignored.
     */
    @Override
    public void setFloorVisible(boolean canRefresh, boolean refresh) {
    }
}
