/*
 * Keeps one process-wide list of interactive live-room components, finds components by name or
 * fedName, and records changes to their entry and floating-layer state. registerAllComponents
 * clears the list, stamps the enter time and fetches the components asynchronously. Its success
 * callback fills and sorts the list, writes preloadable bundles to the cache manager and then
 * tries the entrance-visibility check. That check also needs the params stored by the public
 * checkIsNeedShowByMtop, so whichever of the two arrives second starts the visibility requests,
 * once per register/unregister cycle. Most other methods look up a component, update it, post a
 * TBLiveEventCenter event or notify containers, and report misses through TrackUtils custom
 * events.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.interactive.business.InteractiveNeedShowBusiness;
import com.taobao.alilive.interactive.business.InteractiveNeedShowResponse;
import com.taobao.alilive.interactive.business.InteractiveShowInfo;
import com.taobao.alilive.interactive.business.list.InteractiveNeedShowListResponse;
import com.taobao.alilive.interactive.cache.ReadCacheListener;
import com.taobao.alilive.interactive.cache.TBLiveInteractiveCacheManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponse;
import com.taobao.taolive.room.business.componentlist.MtopMediaplatformDetailComponentlistResponseData;
import com.taobao.taolive.room.mediaplatform.GlobalControls;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.mediaplatform.container.h5.H5Container;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.ToastUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TBLiveInteractiveComponentManager {
    /**
     * Each method first asks AndroidInstantRuntime.support whether its id is handled on this
     * object. If so, it forwards its arguments to ipc$dispatch and returns that result without
     * running its own body; the comments below describe the path taken otherwise.
     */
    private static transient IpChange $ipChange;
    /**
     * Same value as the 19999 literal passed to every TrackUtils.trackCustom call in this class.
     */
    private static final int CUSTOM_EVENT_ID = 19999;
    private static final String TAG;
    /**
     * Event labels for custom tracking: CalledCount when a registered component is reached,
     * FrequentCall when notShowComponentWithParams blocks a message layer, and NoFound when a name
     * matches no registered component.
     */
    private static final String kTBLiveInteractiveDynamicComponentCalledCount = "InteractiveDynamic_CalledCount";
    private static final String kTBLiveInteractiveDynamicComponentFrequentCall = "InteractiveDynamic_FrequentCall";
    private static final String kTBLiveInteractiveDynamicComponentNoFound = "InteractiveDynamic_NoFound";
    /**
     * Created lazily in getInstance and never reset here; unRegisterAllComponents empties its
     * state but keeps the object.
     */
    private static TBLiveInteractiveComponentManager sInstance;
    /**
     * Interaction keys from the last public checkIsNeedShowByMtop call; only keys in this list
     * qualify a component for the batched visibility request. unRegisterAllComponents leaves it in
     * place.
     */
    private ArrayList<String> mInteracts;
    /**
     * Sorted by showOrder after each successful load; lookups return the first match, and the
     * right-side and panel filters keep this order.
     */
    private List<TBLiveInteractiveComponent> mComponentList = new ArrayList();
    /**
     * Wall-clock millis stamped when registerAllComponents starts; fetchStayTime and the
     * floating-layer appear/disappear calls measure from it, and it stays 0 until the first
     * register.
     */
    private long mEnterTimeStamp;
    /**
     * Guard that lets the private visibility check run at most once between
     * unRegisterAllComponents calls; it is cleared when the check starts and set again only by
     * unregister.
     */
    private boolean isNeedUpdateShowInfo = true;
    /**
     * Request parameters for the visibility calls; while null the check cannot run. Set by the
     * public checkIsNeedShowByMtop and cleared by unregister.
     */
    private HashMap<String, String> paramsNeedShowMTOP;
    /**
     * Created with the manager and not reassigned here; it stores bundle info for preloaded h5_v2
     * components and serves the reads made by installedComponent.
     */
    private TBLiveInteractiveCacheManager mTBLiveInteractiveCacheManager = new TBLiveInteractiveCacheManager();

    static {
        ReportUtil.addClassCallTime(494098610);
        TAG = TBLiveInteractiveComponentManager.class.getSimpleName();
    }

    /**
     * Private so that the only instance comes from getInstance.
     */
    private TBLiveInteractiveComponentManager() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same object on later
     * calls.
     */
    public static TBLiveInteractiveComponentManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92965")) {
            return (TBLiveInteractiveComponentManager) ipChange.ipc$dispatch("92965", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new TBLiveInteractiveComponentManager();
        }
        return sInstance;
    }

    /**
     * Seconds since registerAllComponents started, truncated by integer division; for example,
     * 125400 ms elapsed gives 125. Before any register the stamp is 0, so the value is seconds
     * since the epoch.
     */
    public long fetchStayTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92947")) {
            return ((Long) ipChange.ipc$dispatch("92947", new Object[]{this})).longValue();
        }
        return (System.currentTimeMillis() - this.mEnterTimeStamp) / 1000;
    }

    /**
     * Returns true when a message-type component should not open its floating layer now, either
     * because one is already showing or because its last exposure ended too recently, and tracks a
     * FrequentCall event in that case. It returns false when the protocol is closed, the
     * ignore-min-interval switch is on, the component is unknown, or it is not a message type.
     */
    public boolean notShowComponentWithParams(String componentName) {
        IpChange ipChange = $ipChange;
        // z starts true and is read only in the already-exposed branch, where it becomes the
        // result.
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "93098")) {
            return ((Boolean) ipChange.ipc$dispatch("93098", new Object[]{this, componentName})).booleanValue();
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        boolean frequentCalled = false;
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && !TaoLiveConfig.isIgnoreMinInterval() && component != null && component.isMessageComponentType()) {
            // A layer still on screen counts as a frequent call whatever the timing.
            if (component.isShowingFloatingLayer()) {
                frequentCalled = true;
            } else if (component.behaviourData.exposuredCount > 0) {
                long timeInterval = (long) TaoLiveConfig.intervalForShowingFloatingLayer();
                long currentStayTime = fetchStayTime();
                long lastExposureTime = component.behaviourData.exposureEndTime;
                // The call is too frequent only when an end time is recorded and the gap from it
                // to the current stay time is within the configured interval. With interval 30,
                // stay time 100 and end time 80, the gap is 20, so z stays true and the call is
                // blocked. At stay time 120 the gap is 40 and z becomes false. An end time of 0 or
                // less always lets the call through.
                if (lastExposureTime <= 0 || currentStayTime - lastExposureTime > timeInterval) {
                    z = false;
                }
                frequentCalled = z;
            }
        }
        if (frequentCalled) {
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentFrequentCall, getUTParams(componentName));
        }
        return frequentCalled;
    }

    /**
     * Linear search that returns the first component whose name or fedName equals componentName,
     * so on duplicates the one earlier in showOrder wins. A null or empty name, or an empty list,
     * gives null.
     */
    public TBLiveInteractiveComponent getTBLiveInteractiveComponent(String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92971")) {
            return (TBLiveInteractiveComponent) ipChange.ipc$dispatch("92971", new Object[]{this, componentName});
        }
        for (TBLiveInteractiveComponent info : this.mComponentList) {
            if (!TextUtils.isEmpty(componentName) && (componentName.equals(info.name) || componentName.equals(info.fedName))) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns a new list holding the same component objects, so callers can reorder or trim it
     * without touching the registry. It is empty while the interactive protocol is closed.
     */
    public List<TBLiveInteractiveComponent> fetchAllComponentInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92941")) {
            return (List) ipChange.ipc$dispatch("92941", new Object[]{this});
        }
        List<TBLiveInteractiveComponent> list = new ArrayList<>();
        if (!TaoLiveConfig.isClosedInteractiveProtocol()) {
            list.addAll(this.mComponentList);
        }
        return list;
    }

    /**
     * Resets state between rooms. The list and cache are cleared only when the protocol is open or
     * system components are enabled. The once-only visibility guard and the request params are
     * reset in every case, so the next check waits for fresh params.
     */
    public void unRegisterAllComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93195")) {
            ipChange.ipc$dispatch("93195", new Object[]{this});
            return;
        }
        if (!TaoLiveConfig.isClosedInteractiveProtocol() || TBLiveGlobals.openInteractiveSystemComponent()) {
            this.mComponentList.clear();
            TBLiveInteractiveCacheManager tBLiveInteractiveCacheManager = this.mTBLiveInteractiveCacheManager;
            if (tBLiveInteractiveCacheManager != null) {
                tBLiveInteractiveCacheManager.clear();
            }
        }
        this.isNeedUpdateShowInfo = true;
        this.paramsNeedShowMTOP = null;
    }

    /**
     * Starts a fresh load, but only when the protocol is open or system components are enabled.
     * The list is cleared before the asynchronous request, so lookups return null until the
     * response arrives.
     */
    public void registerAllComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93131")) {
            ipChange.ipc$dispatch("93131", new Object[]{this});
        } else if (!TaoLiveConfig.isClosedInteractiveProtocol() || TBLiveGlobals.openInteractiveSystemComponent()) {
            this.mComponentList.clear();
            // Stamped before the request, so stay time also covers the wait for the component
            // list.
            this.mEnterTimeStamp = System.currentTimeMillis();
            // This listener fills the shared list on success. onError and onSystemError do
            // nothing, which leaves the list empty and the visibility check unstarted.
            ComponentListInfo.getInstance().getComponentList(new INetworkListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1912604481);
                    ReportUtil.addClassCallTime(-797454141);
                }

                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object extraData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92637")) {
                        ipChange.ipc$dispatch("92637", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, extraData});
                    } else if (baseOutDo instanceof MtopMediaplatformDetailComponentlistResponse) {
                        MtopMediaplatformDetailComponentlistResponse componentListResponse = (MtopMediaplatformDetailComponentlistResponse) baseOutDo;
                        // If any level of the response is missing, the whole update is skipped,
                        // including sorting, caching and the visibility check.
                        if (componentListResponse != null && componentListResponse.getData() != null && componentListResponse.getData().result != null) {
                            for (MtopMediaplatformDetailComponentlistResponseData.Component component : componentListResponse.getData().result) {
                                // Each server component is wrapped and appended in server order;
                                // sorting follows.
                                TBLiveInteractiveComponent tbComponent = new TBLiveInteractiveComponent(component);
                                TBLiveInteractiveComponentManager.this.mComponentList.add(tbComponent);
                            }
                            // Sorting comes before caching and the visibility check, so name
                            // lookups and the right/panel filters see components in showOrder
                            // order.
                            Collections.sort(TBLiveInteractiveComponentManager.this.mComponentList, new Comparator<TBLiveInteractiveComponent>() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(233097612);
                                    ReportUtil.addClassCallTime(-2099169482);
                                }

                                public int compare(TBLiveInteractiveComponent o1, TBLiveInteractiveComponent o2) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "92824")) {
                                        return ((Integer) ipChange.ipc$dispatch("92824", new Object[]{this, o1, o2})).intValue();
                                    }
                                    // Negative orders are shifted up by 10000 so that they sort
                                    // after the non-negative ones. For example, showOrder 5 stays
                                    // 5 while -1 becomes 9999 and comes last; -3 becomes 9997 and
                                    // sorts before -1. A non-negative order of 10000 or more would
                                    // sort after them.
                                    int order01 = o1.showOrder;
                                    if (o1.showOrder < 0) {
                                        order01 = o1.showOrder + 10000;
                                    }
                                    int order02 = o2.showOrder;
                                    if (o2.showOrder < 0) {
                                        order02 = o2.showOrder + 10000;
                                    }
                                    // Plain subtraction of the adjusted orders; a negative result
                                    // puts o1 first, which gives ascending order.
                                    return order01 - order02;
                                }
                            });
                            // Caching runs after sorting and before the visibility check. The
                            // check proceeds only if the public checkIsNeedShowByMtop has already
                            // supplied its params.
                            TBLiveInteractiveComponentManager.this.cacheInteractiveComponent();
                            TBLiveInteractiveComponentManager.this.checkIsNeedShowByMtop();
                        }
                    }
                }

                public void onError(int requestType, NetResponse response, Object extraData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92630")) {
                        ipChange.ipc$dispatch("92630", new Object[]{this, Integer.valueOf(requestType), response, extraData});
                    }
                }

                public void onSystemError(int requestType, NetResponse response, Object extraData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92646")) {
                        ipChange.ipc$dispatch("92646", new Object[]{this, Integer.valueOf(requestType), response, extraData});
                    }
                }
            }, true);
        }
    }

    /**
     * Takes string values from a caller map. isNeedShow and isNotifying become true only for
     * "true" in any letter case, and missing keys give false or null. An unknown component name
     * makes the call a no-op. Any exception, such as one from a null map, is caught and ignored.
     */
    public void updateInteractiveComponentEntranceInfo(String componentName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93208")) {
            ipChange.ipc$dispatch("93208", new Object[]{this, componentName, map});
            return;
        }
        try {
            TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
            InteractiveShowInfo showInfo = new InteractiveShowInfo();
            showInfo.isNeedShow = Boolean.parseBoolean(map.get("isNeedShow"));
            showInfo.isNotifying = Boolean.parseBoolean(map.get("isNotifying"));
            showInfo.notificationViewParams = map.get("notificationViewParams");
            showInfo.viewParams = map.get("viewParams");
            showInfo.extraParams = map.get("extraParams");
            showInfo.actionUrl = map.get("actionUrl");
            showInfo.iconAction = map.get("iconAction");
            if (component != null) {
                updateInteractiveComponentEntranceInfo(component, showInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the show info to the component, logs its JSON through the TLog adapter at error
     * level, and posts the update-entrance event with the component as payload. A null component
     * or null show info does nothing, which covers a response with no data.
     */
    private void updateInteractiveComponentEntranceInfo(TBLiveInteractiveComponent component, InteractiveShowInfo showInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93225")) {
            ipChange.ipc$dispatch("93225", new Object[]{this, component, showInfo});
        } else if (component != null && showInfo != null) {
            component.updateViewParams(showInfo);
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "updateInteractiveComponentEntranceInfo onSuccess " + component.parseJsonTBLiveInteractiveComponent().toJSONString());
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_update_entrance_info", component);
        }
    }

    /**
     * Components for the right-hand entry area: migrated, marked to show an entrance and flagged
     * for the right side, in showOrder order. A component may also appear in the panel list.
     */
    public ArrayList<TBLiveInteractiveComponent> getTBLiveRightInteractiveComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92985")) {
            return (ArrayList) ipChange.ipc$dispatch("92985", new Object[]{this});
        }
        ArrayList<TBLiveInteractiveComponent> arrayList = new ArrayList<>();
        for (TBLiveInteractiveComponent component : this.mComponentList) {
            if (component.migrationFlag && component.isNeedShowEntrance && component.rightShowFlag) {
                arrayList.add(component);
            }
        }
        return arrayList;
    }

    /**
     * Same filter as the right-hand list but keyed on isShowInInteractivePanel, for the
     * interactive panel.
     */
    public ArrayList<TBLiveInteractiveComponent> getTBLivePanelInteractiveComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92978")) {
            return (ArrayList) ipChange.ipc$dispatch("92978", new Object[]{this});
        }
        ArrayList<TBLiveInteractiveComponent> arrayList = new ArrayList<>();
        for (TBLiveInteractiveComponent component : this.mComponentList) {
            if (component.migrationFlag && component.isNeedShowEntrance && component.isShowInInteractivePanel) {
                arrayList.add(component);
            }
        }
        return arrayList;
    }

    /**
     * Runs only when preloading is configured. For each h5_v2 component in the renderable state,
     * it writes name, version, bundle URL and MD5 to the cache manager, so installedComponent can
     * later read them.
     */
    private void cacheInteractiveComponent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92890")) {
            ipChange.ipc$dispatch("92890", new Object[]{this});
        } else if (TaoLiveConfig.isPreLoadComponents()) {
            for (TBLiveInteractiveComponent component : this.mComponentList) {
                if ("h5_v2".equals(component.type) && "renderable".equals(component.currentState)) {
                    this.mTBLiveInteractiveCacheManager.writeCache(component.name, component.version, component.bundleUrl, component.bundleMD5);
                }
            }
        }
    }

    /**
     * True only for migrated components of the default type; only these take part in either
     * visibility path below.
     */
    private boolean isNeedShowByMtop(TBLiveInteractiveComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93082")) {
            return ((Boolean) ipChange.ipc$dispatch("93082", new Object[]{this, component})).booleanValue();
        }
        if (!component.migrationFlag || !component.isDefaultComponentType()) {
            return false;
        }
        return true;
    }

    /**
     * Decides which component entrances to show, by remote calls or by local rules. It runs only
     * when the entrance-info switch is on, the guard is set, the list is loaded and params exist.
     * Clearing the guard first stops a later call in the same cycle from sending the requests
     * again.
     */
    private void checkIsNeedShowByMtop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92899")) {
            ipChange.ipc$dispatch("92899", new Object[]{this});
        } else if (TBLiveGlobals.openInteractiveComponentEntranceInfo() && this.isNeedUpdateShowInfo && !this.mComponentList.isEmpty() && this.paramsNeedShowMTOP != null) {
            this.isNeedUpdateShowInfo = false;
            // Stays empty when nothing qualifies, and then the batched request is not sent.
            String customizedMtop = "";
            // Maps a component fedName to its interaction key. Components whose fedName is a key
            // here are handled only by the batched path, never by the per-component request.
            Map<String, String> interactiveRightComponentMtopMap = TBLiveGlobals.interactiveRightComponentMtopMap();
            // Without interaction keys the batched request is skipped, but the per-component loop
            // below still runs.
            if (this.mInteracts != null) {
                List<String> interactList = new ArrayList<>();
                Map<String, String> interactMap = new HashMap<>();
                for (TBLiveInteractiveComponent component : this.mComponentList) {
                    // A component joins the batch when isNeedShowByMtop holds, it has its own
                    // customizedMtop, its fedName is in the map and the mapped key is in
                    // mInteracts. For example, map {fedA: keyA}, mInteracts [keyA] and fedA's
                    // customizedMtop "m" give interactList [keyA] and interactMap {keyA: fedA}.
                    if (isNeedShowByMtop(component) && !TextUtils.isEmpty(component.customizedMtop) && interactiveRightComponentMtopMap.containsKey(component.fedName) && this.mInteracts.contains(interactiveRightComponentMtopMap.get(component.fedName))) {
                        // Each match overwrites this value, so the whole batch goes to the
                        // customizedMtop of the last qualifying component in list order.
                        customizedMtop = component.customizedMtop;
                        interactList.add(interactiveRightComponentMtopMap.get(component.fedName));
                        // Reverse map from interaction key to fedName, used to find the component
                        // for each key in the response.
                        interactMap.put(interactiveRightComponentMtopMap.get(component.fedName), component.fedName);
                    }
                }
                if (!TextUtils.isEmpty(customizedMtop) && !interactList.isEmpty()) {
                    // One request covers every key in interactList; the response data maps each
                    // key to its show info.
                    new InteractiveNeedShowBusiness(new INetworkListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1912604480);
                            ReportUtil.addClassCallTime(-797454141);
                        }

                        public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object extraData) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92520")) {
                                ipChange.ipc$dispatch("92520", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, extraData});
                            } else if (baseOutDo instanceof InteractiveNeedShowListResponse) {
                                InteractiveNeedShowListResponse showListResponse = (InteractiveNeedShowListResponse) baseOutDo;
                                if (showListResponse.getData() != null) {
                                    for (String note : interactList) {
                                        InteractiveShowInfo resultShowInfo = (InteractiveShowInfo) showListResponse.getData().get(note);
                                        // The component is looked up again when the response
                                        // arrives, so one removed by unregister in the meantime is
                                        // skipped.
                                        TBLiveInteractiveComponent sourceComponentInfo = TBLiveInteractiveComponentManager.this.getTBLiveInteractiveComponent(interactMap.get(note));
                                        if (!(resultShowInfo == null || sourceComponentInfo == null)) {
                                            // Marks the entrance as a first show before the update
                                            // event is posted, so listeners see the flag.
                                            sourceComponentInfo.isFistShow = true;
                                            TBLiveInteractiveComponentManager.this.updateInteractiveComponentEntranceInfo(sourceComponentInfo, resultShowInfo);
                                        }
                                    }
                                }
                            }
                        }

                        public void onError(int requestType, NetResponse response, Object extraData) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92508")) {
                                ipChange.ipc$dispatch("92508", new Object[]{this, Integer.valueOf(requestType), response, extraData});
                                return;
                            }
                            // Failures are only logged; the guard stays cleared, so no retry
                            // happens in this cycle.
                            TLiveAdapter.getInstance().getTLogAdapter().loge(TBLiveInteractiveComponentManager.TAG, "checkIsNeedShowByMtop InteractiveNeedShowListResponse onError ");
                        }

                        public void onSystemError(int requestType, NetResponse response, Object extraData) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "92560")) {
                                ipChange.ipc$dispatch("92560", new Object[]{this, Integer.valueOf(requestType), response, extraData});
                            } else {
                                // System errors take the same path as business errors.
                                onError(requestType, response, extraData);
                            }
                        }
                    }).isNeedShowInteractive(customizedMtop, interactList, this.paramsNeedShowMTOP);
                }
            }
            // Per-component path for components outside the batch. Type 1 asks its own
            // customizedMtop, type 2 is shown locally when it has an icon, and other types are
            // left alone.
            for (TBLiveInteractiveComponent component2 : this.mComponentList) {
                if (isNeedShowByMtop(component2)) {
                    if (component2.customizedType == 1) {
                        // Skips every component listed in the right-side map, even one the batch
                        // did not include, as happens when mInteracts was null.
                        if (!TextUtils.isEmpty(component2.customizedMtop) && !interactiveRightComponentMtopMap.containsKey(component2.fedName)) {
                            new InteractiveNeedShowBusiness(new INetworkListener() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1912604479);
                                    ReportUtil.addClassCallTime(-797454141);
                                }

                                public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object extraData) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "92697")) {
                                        ipChange.ipc$dispatch("92697", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, extraData});
                                    } else if (baseOutDo instanceof InteractiveNeedShowResponse) {
                                        InteractiveNeedShowResponse showResponse = (InteractiveNeedShowResponse) baseOutDo;
                                        // component2 is the loop variable captured by this
                                        // listener, so each request updates its own component.
                                        component2.isFistShow = true;
                                        TBLiveInteractiveComponentManager.this.updateInteractiveComponentEntranceInfo(component2, showResponse.getData());
                                    }
                                }

                                public void onError(int requestType, NetResponse response, Object extraData) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "92684")) {
                                        ipChange.ipc$dispatch("92684", new Object[]{this, Integer.valueOf(requestType), response, extraData});
                                        return;
                                    }
                                    TLiveAdapter.getInstance().getTLogAdapter().loge(TBLiveInteractiveComponentManager.TAG, "checkIsNeedShowByMtop onError ");
                                }

                                public void onSystemError(int requestType, NetResponse response, Object extraData) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "92759")) {
                                        ipChange.ipc$dispatch("92759", new Object[]{this, Integer.valueOf(requestType), response, extraData});
                                    } else {
                                        onError(requestType, response, extraData);
                                    }
                                }
                            }).isNeedShowInteractive(component2.customizedMtop, component2.fedName, this.paramsNeedShowMTOP);
                        }
                    } else if (component2.customizedType == 2 && !TextUtils.isEmpty(component2.iconUrl)) {
                        // Type 2 needs no request: an icon URL alone makes the entrance visible,
                        // and the other show-info fields are left unset.
                        InteractiveShowInfo showInfo = new InteractiveShowInfo();
                        showInfo.isNeedShow = true;
                        component2.isFistShow = true;
                        updateInteractiveComponentEntranceInfo(component2, showInfo);
                    }
                }
            }
        }
    }

    /**
     * Stores the request params and interaction keys, then runs the check. If called before the
     * component list loads, it only records them, and the load's success callback runs the check
     * later. If called after the check has run, it only replaces the stored values until
     * unregister resets the guard.
     */
    public void checkIsNeedShowByMtop(HashMap<String, String> paramsNeedShowMTOP, ArrayList<String> interacts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92913")) {
            ipChange.ipc$dispatch("92913", new Object[]{this, paramsNeedShowMTOP, interacts});
            return;
        }
        this.paramsNeedShowMTOP = paramsNeedShowMTOP;
        this.mInteracts = interacts;
        checkIsNeedShowByMtop();
    }

    /**
     * When the name is registered, forwards params unchanged to containers as the
     * callInteractiveFloatingComponent event and counts the call. Unknown names are tracked as not
     * found. While the protocol is closed, nothing happens and nothing is tracked.
     */
    public void showFloatingLayerForEntryComponentWithParams(Map<String, Object> params, String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93177")) {
            ipChange.ipc$dispatch("93177", new Object[]{this, params, componentName});
        } else if (!TaoLiveConfig.isClosedInteractiveProtocol()) {
            if (getTBLiveInteractiveComponent(componentName) != null) {
                TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.callInteractiveFloatingComponent", params);
                trackCalledByNative(componentName);
                return;
            }
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentNoFound, getUTParams(componentName));
        }
    }

    /**
     * Same flow as the floating-layer call, but it sends the callInteractiveMessageComponent
     * event.
     */
    public void showMessageComponentWithParams(Map<String, Object> params, String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93186")) {
            ipChange.ipc$dispatch("93186", new Object[]{this, params, componentName});
        } else if (!TaoLiveConfig.isClosedInteractiveProtocol()) {
            if (getTBLiveInteractiveComponent(componentName) != null) {
                TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.callInteractiveMessageComponent", params);
                trackCalledByNative(componentName);
                return;
            }
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentNoFound, getUTParams(componentName));
        }
    }

    /**
     * Counts a successful native call to a component under the CalledCount event.
     */
    private void trackCalledByNative(String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93191")) {
            ipChange.ipc$dispatch("93191", new Object[]{this, componentName});
            return;
        }
        TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentCalledCount, getUTParams(componentName));
    }

    /**
     * Builds a new single-entry map with the component name as the tracking parameter; a null name
     * is stored as a null value.
     */
    private Map<String, String> getUTParams(String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93000")) {
            return (Map) ipChange.ipc$dispatch("93000", new Object[]{this, componentName});
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("componentName", componentName);
        return paramMap;
    }

    /**
     * True when any registered component is showing a floating layer; null entries are skipped,
     * and a closed protocol always gives false.
     */
    public boolean isShowingFloatingLayer() {
        IpChange ipChange = $ipChange;
        boolean hasShow = false;
        if (AndroidInstantRuntime.support(ipChange, "93092")) {
            return ((Boolean) ipChange.ipc$dispatch("93092", new Object[]{this})).booleanValue();
        }
        if (TaoLiveConfig.isClosedInteractiveProtocol()) {
            return false;
        }
        Iterator<TBLiveInteractiveComponent> it = this.mComponentList.iterator();
        while (true) {
            if (it.hasNext()) {
                TBLiveInteractiveComponent info = it.next();
                if (info != null && info.isShowingFloatingLayer()) {
                    hasShow = true;
                    break;
                }
            } else {
                break;
            }
        }
        return hasShow;
    }

    /**
     * Lookup that also tracks misses. While the protocol is closed the lookup is skipped, so the
     * result is null and a not-found event is still recorded.
     */
    public TBLiveInteractiveComponent queryComponentInfoWithComponentName(String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93119")) {
            return (TBLiveInteractiveComponent) ipChange.ipc$dispatch("93119", new Object[]{this, componentName});
        }
        TBLiveInteractiveComponent info = null;
        if (!TaoLiveConfig.isClosedInteractiveProtocol()) {
            info = getTBLiveInteractiveComponent(componentName);
        }
        if (info == null) {
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentNoFound, getUTParams(componentName));
        }
        return info;
    }

    /**
     * Sets the component's biz data, preferring a bizData entry in params. It then posts the
     * update event with the params map as payload, not the component.
     */
    public void updateComponentInfo(String componentName, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93200")) {
            ipChange.ipc$dispatch("93200", new Object[]{this, componentName, params});
            return;
        }
        TBLiveInteractiveComponent info = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && info != null) {
            info.setBizData(getBizData(info, params));
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_update", params);
        }
    }

    /**
     * Records the appearance with the time since the enter stamp in milliseconds (90000 after 90
     * s), unlike fetchStayTime's seconds. It then posts the show event without a payload.
     */
    public void appearFloatingLayer(String componentName, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92882")) {
            ipChange.ipc$dispatch("92882", new Object[]{this, componentName, params});
            return;
        }
        TBLiveInteractiveComponent info = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && info != null) {
            info.appearFloatingLayer(System.currentTimeMillis() - this.mEnterTimeStamp, getBizData(info, params));
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_show");
        }
    }

    /**
     * Chooses the biz data to store. A bizData key in params wins even when its value is null;
     * otherwise the component's current biz data is used, or "" when the component is null. params
     * must be non-null. For example, {bizData: "x"} gives "x", and {} with component bizData "y"
     * gives "y".
     */
    public String getBizData(TBLiveInteractiveComponent component, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92956")) {
            return (String) ipChange.ipc$dispatch("92956", new Object[]{this, component, params});
        }
        String bizData = "";
        if (component != null) {
            bizData = component.bizData;
        }
        if (params.containsKey("bizData")) {
            return params.get("bizData");
        }
        return bizData;
    }

    /**
     * Acts only while the component is showing a floating layer, so a repeated hide records no
     * second disappearance. The elapsed time passed is in milliseconds since the enter stamp.
     */
    public void disappearFloatingLayer(String componentName, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92933")) {
            ipChange.ipc$dispatch("92933", new Object[]{this, componentName, params});
            return;
        }
        TBLiveInteractiveComponent info = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && info != null && info.isShowingFloatingLayer()) {
            info.disappearFloatingLayer(System.currentTimeMillis() - this.mEnterTimeStamp, getBizData(info, params));
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_hide");
        }
    }

    /**
     * Moves one component's entry to the hidden status with the chosen biz data and posts the hide
     * event, which carries no payload.
     */
    public void hideComponent(String componentName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93005")) {
            ipChange.ipc$dispatch("93005", new Object[]{this, componentName, map});
            return;
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && component != null) {
            component.updateHideEntryStatus(getBizData(component, map));
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_hide");
        }
    }

    /**
     * Mirror of hideComponent: moves the entry to the shown status and posts the show event.
     */
    public void showComponent(String componentName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93163")) {
            ipChange.ipc$dispatch("93163", new Object[]{this, componentName, map});
            return;
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && component != null) {
            component.updateShowEntryStatus(getBizData(component, map));
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_show");
        }
    }

    /**
     * Replaces the set of shown entries. Components now in the shown status go back to init, then
     * each name in the componentList JSON array becomes shown; both steps keep each component's
     * own biz data. For example, with A shown and componentList ["B"], A ends in init and B in
     * shown. Without the key nothing happens.
     */
    public void showComponents(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93170")) {
            ipChange.ipc$dispatch("93170", new Object[]{this, params});
            return;
        }
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && params.containsKey("componentList")) {
            for (TBLiveInteractiveComponent component : this.mComponentList) {
                if (component != null && component.isShowEntryStatus()) {
                    component.updateInitEntryStatus(component.bizData);
                }
            }
            // componentList holds a JSON array of names or fedNames, parsed with fastjson into
            // strings.
            List<String> componentNames = JSONArray.parseArray(params.get("componentList"), String.class);
            // With a null or empty list the resets above still stand, but no show event is posted.
            if (componentNames != null && componentNames.size() > 0) {
                for (String componentName : componentNames) {
                    TBLiveInteractiveComponent component2 = getTBLiveInteractiveComponent(componentName);
                    if (component2 != null) {
                        component2.updateShowEntryStatus(component2.bizData);
                    }
                }
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_show");
            }
        }
    }

    /**
     * Mirror of showComponents for the hidden status. Current hidden entries return to init, the
     * listed ones become hidden, and the hide event is posted only when the list is non-empty.
     */
    public void hideComponents(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93011")) {
            ipChange.ipc$dispatch("93011", new Object[]{this, params});
            return;
        }
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && params.containsKey("componentList")) {
            for (TBLiveInteractiveComponent component : this.mComponentList) {
                if (component != null && component.isHideEntryStatus()) {
                    component.updateInitEntryStatus(component.bizData);
                }
            }
            List<String> componentNames = JSONArray.parseArray(params.get("componentList"), String.class);
            if (componentNames != null && componentNames.size() > 0) {
                for (String componentName : componentNames) {
                    TBLiveInteractiveComponent component2 = getTBLiveInteractiveComponent(componentName);
                    if (component2 != null) {
                        component2.updateHideEntryStatus(component2.bizData);
                    }
                }
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_hide");
            }
        }
    }

    /**
     * Marks a component as loaded. Message types reset their floating-layer status and other types
     * their entry status, each with the chosen biz data. The load-complete event then carries the
     * component.
     */
    public void initComponent(String componentName, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93021")) {
            ipChange.ipc$dispatch("93021", new Object[]{this, componentName, params});
            return;
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && component != null) {
            if (component.isMessageComponentType()) {
                component.updateInitFloatingLayerStatus(getBizData(component, params));
            } else {
                component.updateInitEntryStatus(getBizData(component, params));
            }
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_load_complete", component);
        }
    }

    /**
     * Posts the render-complete event and returns the component serialized as a JSON string; an
     * unknown name or a closed protocol gives "".
     */
    public String renderFinishComponent(String componentName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93141")) {
            return (String) ipChange.ipc$dispatch("93141", new Object[]{this, componentName, map});
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        if (!TaoLiveConfig.isClosedInteractiveProtocol() && component != null) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.interactive_component_render_complete", component);
            return component.parseJsonTBLiveInteractiveComponent().toJSONString();
        }
        return "";
    }

    /**
     * Starts an asynchronous cache read and returns true when the protocol or system components
     * are open, the component exists and the cache manager is present. The listener gets the
     * result, and the read uses the caller's version, not the stored one. Otherwise it returns
     * false and tracks installedComponentError with the three checks, for example "open=true",
     * "componentBool=false", "interactiveCacheManagerBool=true".
     */
    public boolean installedComponent(String componentName, String componentVersion, ReadCacheListener cacheListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93029")) {
            return ((Boolean) ipChange.ipc$dispatch("93029", new Object[]{this, componentName, componentVersion, cacheListener})).booleanValue();
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        // z ends up equal to isExist and is used only in the tracking text.
        boolean z = true;
        boolean isOpen = !TaoLiveConfig.isClosedInteractiveProtocol() || TBLiveGlobals.openInteractiveSystemComponent();
        boolean isExist = component != null;
        boolean isRender = this.mTBLiveInteractiveCacheManager != null;
        if (isOpen && isExist && isRender) {
            this.mTBLiveInteractiveCacheManager.readCache(componentName, componentVersion, component.bundleUrl, component.bundleMD5, cacheListener);
            return true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("open=");
        sb.append(isOpen);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("componentBool=");
        if (!isExist) {
            z = false;
        }
        sb2.append(z);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("interactiveCacheManagerBool=");
        sb3.append(isRender);
        TrackUtils.trackBtnWithExtras("installedComponentError", sb.toString(), sb2.toString(), sb3.toString());
        return false;
    }

    /**
     * Runs a component's click action. openLayer opens the component's own layer, jumpUrl
     * navigates, poplayer broadcasts, and openWebViewLayer opens an H5 container at the bottom of
     * the screen; other actions do nothing. bizData names the click source.
     */
    private void interactiveClick(Context context, TBLiveInteractiveComponent component, String componentAction, String actionUrl, String bizData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93037")) {
            ipChange.ipc$dispatch("93037", new Object[]{this, context, component, componentAction, actionUrl, bizData});
        } else if ("openLayer".equals(componentAction)) {
            // Converts the component to JSON and back to get a mutable map of its fields. It then
            // adds the click source before openComponentLayer adds its own keys.
            String jsonString = component.parseJsonTBLiveInteractiveComponent().toJSONString();
            HashMap<String, Object> parseObject = XJSON.parseObject(jsonString, HashMap.class);
            parseObject.put("clickSource", bizData);
            // Opened by fedName, which getTBLiveInteractiveComponent matches as well as name.
            openComponentLayer(component.fedName, parseObject);
        } else if ("jumpUrl".equals(componentAction)) {
            GlobalControls.navToURL(context, actionUrl, true);
        } else if ("poplayer".equals(componentAction)) {
            // A local broadcast reaches only receivers registered in this app process; the URL is
            // sent as both event and param.
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            intent.putExtra("event", actionUrl);
            intent.putExtra("param", actionUrl);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if ("openWebViewLayer".equals(componentAction)) {
            // Skips an empty URL and any URL for which PlatformUtils.shouldOpenOnce returns true.
            if (!TextUtils.isEmpty(actionUrl) && !PlatformUtils.shouldOpenOnce("true", actionUrl)) {
                HashMap<String, String> params = new HashMap<>();
                // Layer height is the real screen height times the configured ratio, and y places
                // the layer flush with the bottom. For a 2000 px screen and ratio 0.6, height is
                // 1200 px and y is 800 px, both converted to weex units; width is passed as -1.
                float height = ((float) AndroidUtils.getRealScreenHeight()) * TaoLiveConfig.openWebViewLayerHeight();
                params.put("x", "0");
                params.put("y", String.valueOf(AndroidUtils.px2weexSize(((float) AndroidUtils.getRealScreenHeight()) - height)));
                params.put("width", String.valueOf(-1));
                params.put("height", String.valueOf(AndroidUtils.px2weexSize(height)));
                params.put("modal", "true");
                // The container is registered with the container manager. Only an H5Container
                // result is rendered, given the biz data and made visible.
                AbsContainer container = TBLiveContainerManager.getInstance().addContainer("h5", context, null, params, "taoliveH5Container");
                if (container instanceof H5Container) {
                    H5Container h5Container = (H5Container) container;
                    h5Container.render(actionUrl);
                    h5Container.setBizData(bizData);
                    h5Container.setVisibility();
                }
            }
        }
    }

    /**
     * Panel click: uses the component's own iconAction and actionUrl, with click source
     * interactPanel; unknown names do nothing.
     */
    public void interactiveClick(Context context, String componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93054")) {
            ipChange.ipc$dispatch("93054", new Object[]{this, context, componentName});
            return;
        }
        TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(componentName);
        if (component != null) {
            interactiveClick(context, component, component.iconAction, component.actionUrl, "interactPanel");
        }
    }

    /**
     * Right-side click from an event array. Index 1 must be interact_click, index 2 holds the
     * component name, index 3 the action and an optional index 4 the URL; index 0 is not read. For
     * example, [x, "interact_click", "fedA", "openLayer"] runs openLayer for fedA with an empty
     * URL. Returns the component, or null when the array is short, the tag differs or the name is
     * unknown.
     */
    public TBLiveInteractiveComponent interactiveClick(Context context, Object[] params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93068")) {
            return (TBLiveInteractiveComponent) ipChange.ipc$dispatch("93068", new Object[]{this, context, params});
        } else if (params.length < 4 || !"interact_click".equals(params[1])) {
            return null;
        } else {
            TBLiveInteractiveComponent component = getTBLiveInteractiveComponent(String.valueOf(params[2]));
            if (component == null) {
                return null;
            }
            interactiveClick(context, component, String.valueOf(params[3]), params.length >= 5 ? String.valueOf(params[4]) : "", "interactRight");
            return component;
        }
    }

    public void openComponentLayer(String componentName, Map<String, Object> component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93106")) {
            ipChange.ipc$dispatch("93106", new Object[]{this, componentName, component});
        } else if (!TaoLiveConfig.isClosedInteractiveProtocol() || TBLiveGlobals.openInteractiveSystemComponent()) {
            TBLiveInteractiveComponent info = getTBLiveInteractiveComponent(componentName);
            if (info != null) {
                // The tracking map and the openComponent payload share this one click id, so the
                // ComponentClick event can be matched to the request sent.
                String clickId = UUID.randomUUID().toString();
                HashMap<String, String> utMap = new HashMap<>();
                utMap.put("clickId", clickId);
                utMap.put("componentName", componentName);
                // A component not yet in init status is logged and tracked, and a toast appears in
                // debuggable builds, but the open request is still sent.
                if (!info.isInitStatus()) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "openComponentLayer isInitStatus " + componentName);
                    TrackUtils.trackCustom(19999, "ComponentClick_noInit", utMap);
                    if (AndroidUtils.isApkDebuggable()) {
                        ToastUtils.showToast(TLiveAdapter.getInstance().getApplicationAdapter().getApplication(), "抱歉，组件还未加载完成");
                    }
                }
                // Writes into the caller's map, which must be mutable. clickTime comes from
                // nanoTime, a monotonic counter, not wall-clock time.
                component.put("componentName", componentName);
                component.put("clickTime", Long.valueOf(System.nanoTime()));
                component.put("clickId", clickId);
                component.put("queryParams", TBLiveGlobals.getLiveInitParams());
                TrackUtils.trackCustom(19999, "ComponentClick", utMap);
                TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.openComponent", component);
                trackCalledByNative(componentName);
                return;
            }
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentNoFound, getUTParams(componentName));
        }
    }

    /**
     * Records a component's response to an open request, tracking the caller's params as given;
     * unknown names are tracked as not found.
     */
    public void componentOpened(String componentName, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92926")) {
            ipChange.ipc$dispatch("92926", new Object[]{this, componentName, params});
        } else if (!TaoLiveConfig.isClosedInteractiveProtocol() || TBLiveGlobals.openInteractiveSystemComponent()) {
            if (getTBLiveInteractiveComponent(componentName) != null) {
                TrackUtils.trackCustom(19999, "ComponentClickResponse", params);
                trackCalledByNative(componentName);
                return;
            }
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentNoFound, getUTParams(componentName));
        }
    }

    /**
     * Sends the caller's map to containers with the same openComponent event as
     * openComponentLayer, adding only the name and the live init params. It adds no click id or
     * click time, runs no init check and does no ComponentClick tracking.
     */
    public void sendIntimacyInfo(String componentName, Map<String, Object> component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93150")) {
            ipChange.ipc$dispatch("93150", new Object[]{this, componentName, component});
        } else if (!TaoLiveConfig.isClosedInteractiveProtocol() || TBLiveGlobals.openInteractiveSystemComponent()) {
            if (getTBLiveInteractiveComponent(componentName) != null) {
                component.put("componentName", componentName);
                component.put("queryParams", TBLiveGlobals.getLiveInitParams());
                TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.openComponent", component);
                trackCalledByNative(componentName);
                return;
            }
            TrackUtils.trackCustom(19999, kTBLiveInteractiveDynamicComponentNoFound, getUTParams(componentName));
        }
    }
}
