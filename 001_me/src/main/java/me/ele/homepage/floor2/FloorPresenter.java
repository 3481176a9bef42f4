/*
 * Drives the home page's second-floor area. It builds a FloorView on a plain FrameLayout, hands
 * that view to the host, and then feeds it page data and a marketing web page. Page data comes
 * from HomeRepository's live data through onChanged into onPageData, which shows cached data only
 * until fresh data has been shown and then calls loadMarketing2. loadMarketing2 takes the activity
 * URL out of the page data, loads it into the view and sets a timeout. onEvent receives the web
 * page's ready event through WVEventService and records the result. marketingLoaded and
 * lastLoadedUrl are shared by these three paths and decide whether a later load can reuse the last
 * successful page.
 */
package me.ele.homepage.floor2;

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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

import me.ele.base.Logger;
import me.ele.base.utils.ObjectUtils;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.repository.HomeRepository;
import me.ele.homepage.repository.HomepageData;
import me.ele.homepage.utils.HomePageConfig;
import me.ele.mvp.BasePresenter;

public class FloorPresenter implements WVEventListener, Observer, BasePresenter {
    private static transient IpChange $ipChange;
    private static final String TAG = "FloorPresenter";
    /**
     * True when assertions are off; the constructor then skips its null-context check.
     */
    private static final boolean $assertionsDisabled = (!FloorPresenter.class.desiredAssertionStatus());
    /**
     * Set once fresh, non-cache data has been rendered. Nothing shown here clears it, so from then
     * on cached data is dropped.
     */
    private boolean normalDataRendered;
    /**
     * Whether the current marketing page reported success. It is cleared before each new load, set
     * by onEvent, and read by the timeout task.
     */
    private boolean marketingLoaded;
    /**
     * URL of the last successful marketing load, or null after a failure or timeout. Together with
     * marketingLoaded it lets an unchanged URL skip reloading.
     */
    private String lastLoadedUrl;
    private final FloorView floorView;
    private final HomePageFragment fragment;
    private final FloorHost host;

    static {
        ReportUtil.addClassCallTime(1786556332);
        ReportUtil.addClassCallTime(905634343);
        ReportUtil.addClassCallTime(-522453023);
        ReportUtil.addClassCallTime(1845411121);
    }

    /**
     * Both live data streams observed in the constructor arrive here; each value is cast to
     * HomepageData and handled the same way.
     */
    public void onChanged(Object pageEntity) {
        onPageData((HomepageData) pageEntity);
    }

    public FloorPresenter(HomePageFragment fragment, FloorHost host) {
        this.fragment = fragment;
        this.host = host;
        Context context = fragment.getContext();
        // With assertions enabled, a fragment that has no context yet stops construction with an
        // AssertionError.
        if ($assertionsDisabled || context != null) {
            // An anonymous FrameLayout serves as the floor's root; its onFinishInflate only adds
            // the dispatch check before the normal behaviour.
            FrameLayout rootView = new FrameLayout(context) {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1106282183);
                }

                @Override
                protected void onFinishInflate() {
                    IpChange ipChange = $ipChange;
                    // When the runtime reports support for this method id, the call goes to
                    // ipc$dispatch and the normal body is skipped; every method here starts with
                    // the same check.
                    if (AndroidInstantRuntime.support(ipChange, "36279")) {
                        ipChange.ipc$dispatch("36279", new Object[]{this});
                        return;
                    }
                    super.onFinishInflate();
                }
            };
            // floorView is assigned before the event listener and the observers are registered,
            // because all their callbacks go through it.
            this.floorView = new FloorView(rootView, this);
            host.attachFloor(this.floorView);
            WVEventService.getInstance().addEventListener(this);
            // Observing with this presenter as owner ties both subscriptions to the fragment's
            // lifecycle through getLifecycle. Updates therefore arrive only while the fragment is
            // at least started, and they stop when it is destroyed.
            HomeRepository.getInstance().pageLiveData().observe(this, this);
            HomeRepository.getInstance().marketingLiveData().observe(this, this);
            // Data is requested only after both observers are attached; results come back through
            // onChanged.
            HomeRepository.getInstance().loadData();
            return;
        }
        throw new AssertionError();
    }

    /**
     * Failed data is ignored. Cached data is rendered, flagged as cache, only while no fresh data
     * has been shown. Fresh data is always rendered and sets normalDataRendered. For example, the
     * sequence cache, fresh, cache renders the first two and drops the third.
     */
    public void onPageData(HomepageData pageEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36255")) {
            ipChange.ipc$dispatch("36255", new Object[]{this, pageEntity});
            return;
        }
        boolean isSuccess = pageEntity.isSuccess();
        boolean isCache = pageEntity.isCache;
        Logger.info("HomePage", TAG, "onChanged(), isSuccess: %s, isCache: %s", Boolean.valueOf(isSuccess), Boolean.valueOf(isCache));
        if (!isSuccess) {
            return;
        }
        if (isCache) {
            if (!this.normalDataRendered) {
                Logger.info("HomePage", TAG, "render cache data");
                this.floorView.setPageData(pageEntity, true);
                loadMarketing2(pageEntity);
                return;
            }
            Logger.info("HomePage", TAG, "drop cache data");
            return;
        }
        Logger.info("HomePage", TAG, "render normal data");
        this.normalDataRendered = true;
        this.floorView.setPageData(pageEntity, false);
        loadMarketing2(pageEntity);
    }

    /**
     * Reads tsfmData, then second_floor_marketingBlock, then fields, then activityUrl, and returns
     * null with a warning as soon as a level is null or empty. The final getString can still give
     * null when the key is absent, or an empty string.
     */
    private String obtainMarketingUrl(HomepageData homepageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36249")) {
            return (String) ipChange.ipc$dispatch("36249", new Object[]{this, homepageData});
        }
        if (homepageData == null) {
            Logger.warn("HomePage", TAG, "obtainUrlOfMarketing(), pageEntity is empty.");
            return null;
        } else if (ObjectUtils.isEmpty(homepageData.tsfmData)) {
            Logger.warn("HomePage", TAG, "obtainUrlOfMarketing(), tsfmData is empty.");
            return null;
        } else {
            JSONObject module = homepageData.tsfmData.getJSONObject("second_floor_marketingBlock");
            if (ObjectUtils.isEmpty(module)) {
                Logger.warn("HomePage", TAG, "obtainUrlOfMarketing(), module is empty.");
                return null;
            }
            JSONObject fields = module.getJSONObject("fields");
            if (!ObjectUtils.isEmpty(fields)) {
                return fields.getString("activityUrl");
            }
            Logger.warn("HomePage", TAG, "obtainUrlOfMarketing(), the data of module is empty.");
            return null;
        }
    }

    /**
     * Picks one of three paths for the URL taken from the page data: no URL, an unchanged URL that
     * already loaded successfully, or a URL that has to be loaded.
     */
    private void loadMarketing2(HomepageData homepageData) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "36244")) {
            final String url = obtainMarketingUrl(homepageData);
            Logger.info("HomePage", TAG, "loadMarketing(), the url: %s", url);
            // No URL: the state is reset so a later URL is never treated as already loaded, and
            // the view is told of the failure with fixed placeholder strings.
            if (TextUtils.isEmpty(url)) {
                this.marketingLoaded = false;
                this.lastLoadedUrl = null;
                this.floorView.onMarketingFail("null", "nullable");
                return;
            }
            // Same URL as the last success: the page is not reloaded, and success is reported
            // after 250 ms.
            if (this.marketingLoaded && Objects.equals(url, this.lastLoadedUrl)) {
                Logger.info("HomePage", TAG, "The url is the same as the last successful load and is displayed directly.");
                this.floorView.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1106282182);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36305")) {
                            ipChange.ipc$dispatch("36305", new Object[]{this});
                            return;
                        }
                        FloorPresenter.this.floorView.onMarketingSuccess(url);
                    }
                }, 250);
                return;
            }
            // Fresh load: the flag is cleared first, so only an onEvent success for this load can
            // stop the timeout from reporting failure.
            this.marketingLoaded = false;
            this.floorView.loadWebUrl(url);
            // The wait comes from HomePageConfig and is passed to postDelayed, which takes
            // milliseconds.
            int timeout = HomePageConfig.getInstance().getMarketingTimeout();
            this.floorView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1106282181);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36292")) {
                        ipChange.ipc$dispatch("36292", new Object[]{this});
                        return;
                    }
                    Logger.info("HomePage", FloorPresenter.TAG, "load marketing timeout, mLoadMarketing: %s", Boolean.valueOf(FloorPresenter.this.marketingLoaded));
                    // The flag is read when the task runs, so a success that onEvent records
                    // before then suppresses the failure. On failure lastLoadedUrl is cleared, so
                    // the next call reloads.
                    if (!FloorPresenter.this.marketingLoaded) {
                        FloorPresenter.this.lastLoadedUrl = null;
                        FloorPresenter.this.floorView.onMarketingFail(url, "timeout");
                    }
                }
            }, timeout);
            return;
        }
        ipChange.ipc$dispatch("36244", new Object[]{this, homepageData});
    }

    /**
     * Only event id 3005 is handled; other ids return null. The first argument must be a JSON
     * string that holds an "event" equal to MOD_PAGE_READY and a non-empty "param" object. Any
     * other shape is logged and returns null. Only a fully handled event returns
     * WVEventResult(true).
     */
    @Override // android.taobao.windvane.service.WVEventListener
    public WVEventResult onEvent(int i, WVEventContext wVEventContext, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36259")) {
            return (WVEventResult) ipChange.ipc$dispatch("36259", new Object[]{this, Integer.valueOf(i), wVEventContext, args});
        } else if (i != 3005) {
            return null;
        } else {
            Object obj = args[0];
            if (!(obj instanceof String)) {
                Logger.warn("HomePage", TAG, "onEvent, args is not String.");
                return null;
            }
            JSONObject eventJson = JSON.parseObject((String) obj);
            if (ObjectUtils.isEmpty(eventJson)) {
                Logger.warn("HomePage", TAG, "onEvent, args json is empty.");
                return null;
            } else if (eventJson.containsKey("event") && eventJson.containsKey("param")) {
                String event = eventJson.getString("event");
                if (!Objects.equals("MOD_PAGE_READY", event)) {
                    Logger.warn("HomePage", TAG, "onEvent, %s should be passed.", event);
                    return null;
                }
                JSONObject param = eventJson.getJSONObject("param");
                if (ObjectUtils.isEmpty(param)) {
                    Logger.warn("HomePage", TAG, "onEvent, param is empty.");
                    return null;
                }
                // A missing success key reads as false through fastjson's getBooleanValue, so it
                // counts as a failed load.
                this.marketingLoaded = param.getBooleanValue("success");
                String errorType = param.getString("errorType");
                Logger.info("HomePage", TAG, true, "H5TONATIVE_EVENT, success: %s, errorType: %s", Boolean.valueOf(this.marketingLoaded), errorType);
                // The URL is taken again from the repository's current page value, so it matches
                // whatever data is current when the event arrives. Example: param {"success":true}
                // stores that URL in lastLoadedUrl and reports success.
                String url = obtainMarketingUrl((HomepageData) HomeRepository.getInstance().pageLiveData().getValue());
                if (this.marketingLoaded) {
                    this.lastLoadedUrl = url;
                    this.floorView.onMarketingSuccess(url);
                } else {
                    this.lastLoadedUrl = null;
                    this.floorView.onMarketingFail(url, "H5TONATIVE_EVENT");
                }
                return new WVEventResult(true);
            } else {
                Logger.warn("HomePage", TAG, "onEvent, params is missed.");
                return null;
            }
        }
    }

    /**
     * The four view getters expose parts of floorView: its root as the header view, the pull-tips
     * layout as the loading view, the pull-tips text as the error view and the floor root as the
     * empty view.
     */
    public View getHeaderView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36241") ? (View) ipChange.ipc$dispatch("36241", new Object[]{this}) : this.floorView.getRootView();
    }

    public View getLoadingView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36239") ? (View) ipChange.ipc$dispatch("36239", new Object[]{this}) : this.floorView.getPullTipsLayout();
    }

    public View getErrorView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36235") ? (View) ipChange.ipc$dispatch("36235", new Object[]{this}) : this.floorView.getPullTipsText();
    }

    public View getEmptyView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36222") ? (View) ipChange.ipc$dispatch("36222", new Object[]{this}) : this.floorView.getFloorRootView();
    }

    /**
     * Refreshing is left to the host; the presenter does not reload data itself.
     */
    public void refreshFloor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36220")) {
            ipChange.ipc$dispatch("36220", new Object[]{this});
        } else {
            this.host.requestRefresh();
        }
    }

    /**
     * Returns the fragment itself, so the presenter shares its lifecycle.
     */
    public LifecycleOwner getLifecycleOwner() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36230") ? (LifecycleOwner) ipChange.ipc$dispatch("36230", new Object[]{this}) : this.fragment;
    }

    /**
     * Delegates to the fragment's lifecycle, which is what the observers registered in the
     * constructor follow.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        IpChange ipChange = $ipChange;
        return (Lifecycle) (AndroidInstantRuntime.support(ipChange, "36227") ? ipChange.ipc$dispatch("36227", new Object[]{this}) : this.fragment.getLifecycle());
    }
}
