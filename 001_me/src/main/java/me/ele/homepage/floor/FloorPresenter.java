/*
 * Shows the home page's second floor and the marketing page loaded inside it. The presenter builds
 * a FloorView, hands it to the FloorHost, and receives page data from HomeRepository through two
 * LiveData streams, one for cached and one for network data, both sent to handleEntity. Each
 * accepted render extracts an activity URL and either reuses the last successful marketing load or
 * starts a new one. The WindVane event listener receives the page's readiness report, which
 * settles marketingLoaded, lastUrl and lastCacheKey. Those fields decide whether the next render
 * reloads and whether the startTimeout check reports a failure.
 */
package me.ele.homepage.floor;

import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import me.ele.base.AppLog;
import me.ele.base.utils.EmptyUtils;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.repository.FloorData;
import me.ele.homepage.repository.HomeRepository;
import me.ele.homepage.utils.HomeCache;
import me.ele.homepage.view.component.floor2.guide.FloorGuideInfo;
import me.ele.mvp.BasePresenter;

public class FloorPresenter implements WVEventListener, Observer<FloorData>, BasePresenter {

    private static final String TAG = "FloorPresenter";

    private final HomePageFragment fragment;
    private final FloorView floorView;
    private final FloorHost floorHost;
    /**
     * Set once network data has been rendered, after which later cached data is ignored.
     */
    private boolean renderedNormal;
    /**
     * Result of the latest readiness report. It is reset before each new load so the timeout check
     * and the reuse check never see a stale success.
     */
    private boolean marketingLoaded;

    /**
     * URL and cache key of the last successful marketing load, compared in loadMarketing2 to skip
     * reloading the same page.
     */
    private String lastUrl;
    private String lastCacheKey;

    public FloorPresenter(HomePageFragment fragment, FloorHost floorHost) {
        this.fragment = fragment;
        this.floorHost = floorHost;
        Context context = fragment.getContext();
        assert context != null;

        FrameLayout rootView = new FrameLayout(context) {
            @Override
            protected void onFinishInflate() {
                super.onFinishInflate();
            }
        };
        // The view wraps a bare FrameLayout root and keeps a reference back to this presenter.
        floorView = new FloorView(rootView, this);
        floorHost.attachFloorView(floorView);

        WVEventService.getInstance().addEventListener(this);
        // Passing this as the owner ties both subscriptions to the fragment's lifecycle, because
        // getLifecycle delegates to the fragment.
        HomeRepository.getInstance().getPageLiveData().observe(this, this);
        HomeRepository.getInstance().getCachePageLiveData().observe(this, this);
        String cacheMoment = HomeCache.getInstance().getReadCacheMoment();
        AppLog.info("HomePage", TAG, "FloorPresenter readCacheMoment: %s", cacheMoment);
        // The cache is only read here when the configured read moment is "init"; otherwise the
        // cache stream is left to be triggered elsewhere.
        if (Objects.equals("init", cacheMoment)) {
            HomeRepository.getInstance().readCache();
        }
    }

    @Override
    public void onChanged(FloorData entity) {
        handleEntity(entity);
    }

    /**
     * Failed entities are dropped. Cached data renders only until the first network data arrives.
     * For example, a cache render followed by a network render shows both, but cache data arriving
     * after that is dropped.
     */
    public void handleEntity(FloorData entity) {
        boolean success = entity.isSuccess();
        boolean isCache = entity.isCache;
        AppLog.info("HomePage", TAG, "onChanged(), isSuccess: %s, isCache: %s", success, isCache);
        if (!success) {
            return;
        }

        if (isCache) {
            if (renderedNormal) {
                AppLog.info("HomePage", TAG, "drop cache data");
            } else {
                AppLog.info("HomePage", TAG, "render cache data");
                this.floorView.updateFloorData(entity, true);
                loadMarketing2(entity);
            }
        } else {
            AppLog.info("HomePage", TAG, "render normal data");
            this.renderedNormal = true;
            this.floorView.updateFloorData(entity, false);
            loadMarketing2(entity);
        }
    }

    /**
     * Walks tsfmData, then "second_floor_marketingBlock", then "fields", then "activityUrl". It
     * returns null at the first empty level.
     */
    private String obtainMarketingUrl(FloorData pageEntity) {
        if (pageEntity == null) {
            AppLog.warn("HomePage", TAG, "obtainUrlOfMarketing(), pageEntity is empty.");
            return null;
        }
        if (EmptyUtils.isEmpty(pageEntity.tsfmData)) {
            AppLog.warn("HomePage", TAG, "obtainUrlOfMarketing(), tsfmData is empty.");
            return null;
        }
        JSONObject module = pageEntity.tsfmData.getJSONObject("second_floor_marketingBlock");
        if (EmptyUtils.isEmpty(module)) {
            AppLog.warn("HomePage", TAG, "obtainUrlOfMarketing(), module is empty.");
            return null;
        }
        JSONObject fields = module.getJSONObject("fields");
        if (EmptyUtils.isEmpty(fields)) {
            AppLog.warn("HomePage", TAG, "obtainUrlOfMarketing(), the data of module is empty.");
            return null;
        }
        return fields.getString("activityUrl");
    }

    /**
     * With no URL, the state is cleared and a failure is reported. With the same URL and cache key
     * as the last success, success is shown again after 250 without a reload. Any other case
     * starts a fresh load.
     */
    private void loadMarketing2(FloorData pageEntity) {
        String url = obtainMarketingUrl(pageEntity);
        AppLog.info("HomePage", TAG, "loadMarketing(), the url: %s", url);
        if (TextUtils.isEmpty(url)) {
            this.marketingLoaded = false;
            this.lastUrl = null;
            this.floorView.marketingFail2("null", "nullable");
            return;
        }
        String currentKey = HomeRepository.getInstance().getState().getCacheKey();
        if (this.marketingLoaded && Objects.equals(url, this.lastUrl) && Objects.equals(currentKey, this.lastCacheKey)) {
            AppLog.info("HomePage", TAG, "The url is the same as the last successful load and is displayed directly.");
            this.floorView.runDelayed(new Runnable() {
                @Override
                public void run() {
                    floorView.marketingSuccess2(url);
                }
            }, 250);
            return;
        }
        this.marketingLoaded = false;
        this.floorView.loadMarketing(url);
    }

    /**
     * The delay comes from HomeCache. A failure is reported only if no successful readiness report
     * has arrived by then.
     */
    public void startTimeout(final String url) {
        int timeout = HomeCache.getInstance().getMarketingTimeout();
        floorView.runDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.info("HomePage", TAG, "load marketing timeout, mLoadMarketing: %s", marketingLoaded);
                if (!marketingLoaded) {
                    lastUrl = null;
                    floorView.marketingFail2(url, "timeout");
                }
            }
        }, timeout);
    }

    /**
     * Only event id 3005 carrying a JSON string with "event" set to MOD_PAGE_READY and a non-empty
     * "param" object is handled. Every other event returns null.
     */
    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        if (id != 3005) {
            return null;
        }
        Object arg = params[0];
        if (!(arg instanceof String)) {
            AppLog.warn("HomePage", TAG, "onEvent, args is not String.");
            return null;
        }
        JSONObject args = JSON.parseObject((String) arg);
        if (EmptyUtils.isEmpty(args)) {
            AppLog.warn("HomePage", TAG, "onEvent, args json is empty.");
            return null;
        }
        if (!args.containsKey("event") || !args.containsKey("param")) {
            AppLog.warn("HomePage", TAG, "onEvent, params is missed.");
            return null;
        }
        String event = args.getString("event");
        if (!Objects.equals("MOD_PAGE_READY", event)) {
            AppLog.warn("HomePage", TAG, "onEvent, %s should be passed.", event);
            return null;
        }
        JSONObject param = args.getJSONObject("param");
        if (EmptyUtils.isEmpty(param)) {
            AppLog.warn("HomePage", TAG, "onEvent, param is empty.");
            return null;
        }
        // A missing "success" reads as false, so the report counts as a failure.
        marketingLoaded = param.getBooleanValue("success");
        String errorType = param.getString("errorType");
        AppLog.log("HomePage", TAG, true, "H5TONATIVE_EVENT, success: %s, errorType: %s", marketingLoaded, errorType);
        // The URL is recomputed from the network page stream only, not from the cache stream.
        String url = obtainMarketingUrl((FloorData) HomeRepository.getInstance().getPageLiveData().getValue());
        if (marketingLoaded) {
            this.lastUrl = url;
            this.floorView.marketingSuccess2(url);
            // Recording the cache key together with lastUrl lets loadMarketing2 reuse this load
            // only while the repository state still has the same key.
            this.lastCacheKey = HomeRepository.getInstance().getState().getCacheKey();
        } else {
            this.lastUrl = null;
            this.floorView.marketingFail2(url, "H5TONATIVE_EVENT");
        }
        // Returning a result marks the event as handled; the ignored paths above return null.
        return new WVEventResult(true);
    }

    /**
     * These accessors expose the floor view's parts as the header, content, footer and overlay
     * slots.
     */
    public View getHeaderView() {
        return floorView.getRootView();
    }

    public View getContentView() {
        return floorView.getPullTipsLayout();
    }

    public View getFooterView() {
        return floorView.getPullTipsText();
    }

    public View getOverlayView() {
        return floorView.getFloorRoot();
    }

    public void showGuide(boolean disableAnimation,FloorGuideInfo info) {
        floorView.setGuideInfo(disableAnimation,info);
    }

    public void refreshFloor() {
        floorHost.refreshFloor();
    }

    public LifecycleOwner getLifecycleOwner() {
        return fragment;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return this.fragment.getLifecycle();
    }

}
