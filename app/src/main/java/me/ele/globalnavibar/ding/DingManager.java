/*
 * Tracks whether each channel, keyed by bizCode, is pinned ("dinged") to the home grid, and drives
 * the requests and dialogs that pin, unpin and reorder channels. State lives in a static
 * concurrent map that is filled from a per-user disk cache, then replaced by the querykingkongs
 * response. That refresh runs after each cache load, on address changes, on the edit-page
 * broadcast and after failed ding calls. Pinning goes toggleDing or dingWithParams, then
 * requestSaveDing, then showDingDialog, then saveDingConfig on the user's choice; unpinning goes
 * removeDingFromHome, then cancelDing. Each change is written back to disk, pushed to per-bizCode
 * listeners and announced over the event bus, a local broadcast and a message channel. The public
 * entry points call ensureStarted first so that registration and loading happen before state is
 * read.
 */
package me.ele.globalnavibar.ding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.util.MD5Util;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.io.FileUtils2;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.design.toast.AlscToast;
import me.ele.globalnavibar.toolbar.AccountCountry;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.globalnavibar.toolbar.GuideBubble;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressSuggestion;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 钉（宫格）状态管理：维护频道钉状态，请求钉/取消钉相关接口并展示钉弹窗
 */
public class DingManager {
    /**
     * Default for latitude and longitude when no location is known, and the receiveParams that
     * toggleDing passes to dingWithParams.
     */
    public static final String EMPTY_VALUE = "";
    private static final String ACTION_DING_CHANGED = "on-gnb-ding-changed";
    private static final String ACTION_KING_KONG_SAVED = "on-king-kong-saved";
    private static final String DEFAULT_DING_IMAGE_URL = "https://images.example/image/mussel-1699432412554879.png";
    private static final String BLANK_VALUE = "";
    /**
     * Shared state map keyed by bizCode. The disk load adds entries to it, refreshKingKongs clears
     * and rebuilds it, and dingChannel and unDingChannel update single entries. It is concurrent
     * because the disk load and the save snapshot run on TaskCoordinator threads while callers
     * read it through getDingState.
     */
    private static final Map<String, DingState> dingStates = new ConcurrentHashMap<>();
    /**
     * Listener lists per bizCode. Copy-on-write lists let notifyDingStateChanged iterate while
     * listeners are added or removed.
     */
    private static final Map<String, List<DingStateListener>> dingListeners = new ConcurrentHashMap<>();
    /**
     * The one loading dialog shared by all requests. showLoading dismisses any previous dialog
     * before creating a new one, and each request's onFinish clears it.
     */
    private AlscLoadingDialog loadingDialog;
    /**
     * Set after a querykingkongs response is parsed and reset on logout. While it is false,
     * ensureStarted, dingChannel and unDingChannel each try another refresh.
     */
    private boolean kingKongLoaded = false;
    /**
     * Set once the disk cache has been parsed. Together with kingKongLoaded it decides whether
     * getDingState returns stored states or a fresh disabled default.
     */
    private AtomicBoolean dingStateLoaded = new AtomicBoolean(false);
    /**
     * The dialog currently shown, if any. showDingDialog replaces it and dismissDingDialog clears
     * it.
     */
    private DingDialog dingDialog;
    // 外部注册监听
    private GNBToolbarManager.DingStateCallback dingCallback;
    /**
     * Receives the retain dialog, or null when no dialog can be built. showRetainDialog nulls it
     * when the channel does not qualify.
     */
    private GNBToolbarManager.DingRetainDialogCallback retainCallback;
    /**
     * In-flight querykingkongs request. A non-null value makes refreshKingKongs return at once, so
     * at most one refresh runs, and onFinish clears it. It is volatile so the check sees that
     * clear from the callback.
     */
    private volatile MtopBusiness kingKongRequest;
    /**
     * Monitor for the slow path of ensureStarted, so that two threads cannot both run start.
     */
    private final Object lock = new Object();
    /**
     * Set at the end of start and read by the fast path of ensureStarted.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /** revisionAbCode 开关，从 querykingkongs 返回获取，默认关闭 */
    private boolean revisionAbEnabled = false;
    /** isWeex_homePage 异步缓存结果（来自 kvStorage），默认 "false" */
    private volatile String weexHomePageFlag = "false";
    /** 是否已请求过 weexHomePageFlag（避免重复请求） */
    private volatile boolean weexHomePageFetched = false;
    /**
     * Registered in start for the king-kong-saved action, so that saving on the edit page triggers
     * a fresh querykingkongs request.
     */
    private BroadcastReceiver savedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_KING_KONG_SAVED is the one action handled; the filter in start registers no
            // other.
            switch (action) {
                case ACTION_KING_KONG_SAVED:
                    GlobalNaviBarLog.info("DingManager", "接收到编辑页面的广播");
                    refreshKingKongs();
                    break;
            }
        }
    };

    /**
     * Lazy singleton: the JVM initializes InstanceHolder once, on the first call.
     */
    public static DingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Double-checked start-up. The first check skips the lock once started; after that the call
     * just retries the grid refresh while kingKongLoaded is still false, so callers can invoke it
     * freely before reading state.
     */
    public void ensureStarted() {
        if (started.get()) {
            if (!kingKongLoaded) {
                refreshKingKongs();
            }
            return;
        }
        // The check is repeated under the lock because another thread may have finished start
        // between the first check and acquiring the lock.
        synchronized (lock) {
            if (started.get()) {
                if (!kingKongLoaded) {
                    refreshKingKongs();
                }
                return;
            }
            start();
        }
    }

    /**
     * Loads the cache, registers for login and logout events and the edit-page broadcast, then
     * listens for address changes. started is set last, after the address listener is attached.
     */
    public void start() {
        GlobalNaviBarLog.info("DingManager", "");
        // The disk load runs on a background task and calls refreshKingKongs in its finally block,
        // so the first network refresh starts after the cache has been read or has failed.
        loadDingStatesFromDisk();
        EventBusWrapper.getDefault().register(this);
        IntentFilter f = new IntentFilter();
        f.addAction(ACTION_KING_KONG_SAVED);
        LocalBroadcastManager.getInstance(BaseApplication.get())
                .registerReceiver(savedReceiver, f);

        // 监听位置变化刷新数据
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService == null) {
            return;
        }
        // Each address change re-queries the grid, because the querykingkongs request carries the
        // current coordinates.
        addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
            @Override
            public void onAddressChange(AddressSuggestion addressSuggestion) {
                refreshKingKongs();
            }
        });
        started.set(true);
    }

    /**
     * 异步获取 isWeex_homePage 缓存标记（kvStorage.getItem），未返回 "true" 时保持默认 "false"
     */
    private void fetchWeexHomePageFlag() {
        // One-shot guard. The fetched flag is set before the async call, so a failed or pending
        // lookup is never repeated, and weexHomePageFlag stays "false" unless a result arrives.
        if (weexHomePageFetched) {
            return;
        }
        weexHomePageFetched = true;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", "__APP__");
            params.put("key", "isWeex_homePage");
            // Reads the isWeex_homePage item from kvStorage asynchronously. The result goes to
            // onWeexHomePageFlagResult; a throw from the call is logged and swallowed.
            AbilityHubBridge.INSTANCE.asyncCall("kvStorage", "getItem", params, BaseApplication.get().getApplicationContext(),
                result -> onWeexHomePageFlagResult(result));
        } catch (Throwable e) {
            GlobalNaviBarLog.infoWithThrowable("DingManager", "获取 isWeex_homePage 异常", e);
        }
    }

    /**
     * The flag can only turn to "true" here. For example, a result of "TRUE" sets it, while "1", a
     * missing result or a non-FinishResult leaves it at "false". Unit.INSTANCE is returned because
     * the callback is a Kotlin function type.
     */
    private Unit onWeexHomePageFlagResult(Object data) {
        // instance of FinishResult
        if (data instanceof FinishResult) {
            FinishResult result = (FinishResult) data;
            Object value = result.getData() == null ? null : result.getData().get("result");
            if (value != null && "true".equalsIgnoreCase(String.valueOf(value))) {
                weexHomePageFlag = "true";
            }
            GlobalNaviBarLog.info("DingManager", "" + weexHomePageFlag);
        }
        return Unit.INSTANCE;
    }

    /**
     * 查询是否 weex首页
     */
    private boolean isWeexHomePage() {
        // The first call starts the async fetch and returns the current value, which is "false"
        // until the result arrives. Requests made before then take the non-Weex branch.
        if (!weexHomePageFetched) {
            fetchWeexHomePageFlag();
        }
        return "true".equalsIgnoreCase(weexHomePageFlag);
    }

    /**
     * Copies the map on the caller's thread so the background task serializes a fixed snapshot.
     * The whole file is then overwritten (append false), and write errors are only logged.
     */
    private void saveDingStatesToDisk() {

        final Map<String, DingState> snapshot = new HashMap<String, DingState>(dingStates);

        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils2.writeString(getDingStateFile(), JSON.toJSONString(snapshot), "utf-8", false);
                } catch (Throwable throwable) {
                    GlobalNaviBarLog.infoWithThrowable("DingManager", "saveDingStateToDisk error", throwable);
                }
            }
        });
    }

    /**
     * The cache file name is the MD5 of a prefix plus the current user id, inside the app-private
     * "DingManager" directory (mode 0). After login or logout, the same method therefore points at
     * a different file.
     */
    private File getDingStateFile() {
        String key = "DING_STATES_" + BaseApplication.getInstance(AccountFacade.class).getUserId();
        String fileName = MD5Util.md5(key);
        return new File(BaseApplication.get().getDir("DingManager", 0).getAbsolutePath(), fileName);
    }

    /**
     * Runs on a background task and merges cached entries into the map without clearing it first.
     * The finally block calls refreshKingKongs in every case, including a missing file, empty
     * content or a parse error.
     */
    private void loadDingStatesFromDisk() {

        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File stateFile = getDingStateFile();
                    if (!stateFile.exists()) {
                        GlobalNaviBarLog.info("DingManager", "没有读到本地钉状态缓存文件");
                        return;
                    }

                    String content = FileUtils2.readString(stateFile, "utf-8");
                    if (TextUtils.isEmpty(content)) {
                        GlobalNaviBarLog.info("DingManager", "没有读到本地钉状态缓存");
                        return;
                    }

                    JSONObject stateJson = JSON.parseObject(content);
                    // The map key in the file is not used; each entry is stored under the bizCode
                    // inside the parsed object, and entries with an empty bizCode are skipped.
                    for (String key : stateJson.keySet()) {
                        JSONObject state = stateJson.getJSONObject(key);
                        DingState obj = state.toJavaObject(DingState.class);
                        if (obj != null && !TextUtils.isEmpty(obj.bizCode)) {
                            dingStates.put(obj.bizCode, obj);
                            saveDingStatesToDisk();
                        }
                    }

                    // Set only when parsing reaches this point. A missing file, empty content or
                    // an exception leaves it false, so getDingState keeps returning defaults until
                    // the network refresh succeeds.
                    dingStateLoaded.set(true);
                    GlobalNaviBarLog.info("DingManager", "初始化本地钉状态缓存成功 " + dingStates.toString());

                } catch (Throwable throwable) {
                    GlobalNaviBarLog.infoWithThrowable("DingManager", "解析本地钉状态缓存失败", throwable);
                } finally {
                    refreshKingKongs();
                }
            }
        });
    }


    /**
     * A login changes the user id, so the cache is reloaded from the new user's file; the refresh
     * in its finally block then re-queries the grid.
     */
    public void onEvent(LoginEvent event) {
        GlobalNaviBarLog.info("DingManager", "钉状态监听到登录");
        loadDingStatesFromDisk();
    }

    /**
     * clearDingStates runs before the map is cleared, so listeners receive isDing=false for every
     * known channel. The flags are then reset and the current user's cache is loaded again.
     */
    public void onEvent(LogoutEvent event) {
        GlobalNaviBarLog.info("DingManager", "钉状态监听到退出登录");
        clearDingStates();
        dingStates.clear();
        kingKongLoaded = false;
        dingStateLoaded.set(false);
        loadDingStatesFromDisk();
    }

    /**
     * Routes a tap to unpin or pin according to the current state. A logged-out user is sent to
     * the login page instead, and no request is made.
     */
    public void toggleDing(Context context, String bizCode) {
        ensureStarted();

        boolean isLogin = BaseApplication.getInstance(AccountFacade.class).isLogin();
        if (!isLogin) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return;
        }

        // 更新钉状态
        DingState dingState = getDingState(bizCode);
        // While neither the cache nor the network has loaded, getDingState returns a not-dinged
        // default, so a toggle in that window takes the pin path.
        if (dingState.isDing()) {
            removeDingFromHome(context, bizCode);
        } else {
            dingWithParams(context, bizCode, EMPTY_VALUE);
        }
    }

    /**
     * 执行钉操作（异步）
     */
    public void dingWithParams(final Context context, String bizCode, String receiveParams) {
        ensureStarted();

        boolean isLogin = BaseApplication.getInstance(AccountFacade.class).isLogin();
        if (!isLogin) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return;
        }

        // 更新钉状态
        showLoading(context);
        requestSaveDing(context, bizCode, receiveParams);
    }

    /**
     * 取消钉（异步）
     */
    public void removeDingFromHome(final Context context, String bizCode) {
        ensureStarted();

        boolean isLogin = BaseApplication.getInstance(AccountFacade.class).isLogin();
        if (!isLogin) {
            SchemeDispatcher.dispatchUrl(context, "eleme://login");
            return;
        }

        // 更新钉状态
        showLoading(context);
        cancelDing(context, bizCode);
    }

    /**
     * Shared builder for every remote call here: version 1.0, POST, original JSON, with the
     * listener attached. The request is started at once. The three write APIs (trigger respond,
     * toaddding, savedingconfig) also get an extra header. The returned business object is kept
     * only by refreshKingKongs.
     */
    private MtopBusiness requestMtop(String apiName, JSONObject apiData, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion("1.0");
        request.setData(apiData.toJSONString());
        MtopBusiness business = MtopManager.guideBusiness(request);
        business.reqMethod(MethodEnum.POST);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.registerListener(listener);
        if (apiName.equalsIgnoreCase("mtop.alsc.eleme.trigger.respond.v2")
            || apiName.equalsIgnoreCase("mtop.alsc.homepage.kingkong.toaddding")
            || apiName.equalsIgnoreCase("mtop.alsc.homepage.kingkong.savedingconfig")) {
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("asac", "");
            business.headers(header);
        }
        business.startRequest();
        return business;
    }

    /**
     * Announces a change three ways: a DingNotice on the event bus, a local broadcast carrying the
     * params JSON, and a post on the same action over a MessageChannel, whose callback does
     * nothing.
     */
    private void sendDingChangedEvent(String bizCode, boolean isDing) {
        DingNotice notice = new DingNotice();
        notice.label = bizCode;
        notice.enabled = isDing;
        EventBusWrapper.getDefault().post(notice);

        Intent intent = new Intent();
        intent.setAction(ACTION_DING_CHANGED);
        JSONObject param = new JSONObject();
        param.put("",bizCode);
        param.put("isDing",isDing);
        intent.putExtra("params",param);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        new MessageChannel(BaseApplication.get(), ACTION_DING_CHANGED, new MessageCallback() {
            @Override
            public void onMessage(Object data) {
            }
        }).postMessage(param);
        GlobalNaviBarLog.info("DingManager", "发送钉改变事件");
    }

    /**
     * Marks a channel dinged locally after a successful server call. getDingState may return a
     * fresh default, which this put then adds to the map. The state is then persisted, listeners
     * are notified, a refresh is tried if the grid has not loaded, and the change is broadcast.
     */
    private void dingChannel(String bizCode) {
        DingState dingState = getDingState(bizCode);
        dingState.setDing(true);
        dingStates.put(bizCode, dingState);
        saveDingStatesToDisk();
        GlobalNaviBarLog.info("DingManager", "" + dingStates.toString());
        notifyDingStateChanged(dingState);
        if (!kingKongLoaded) {
            refreshKingKongs();
        }
        sendDingChangedEvent(bizCode, true);
    }

    /**
     * Same steps as dingChannel with isDing false. cancelDing passes true, so the home page is
     * told; saveDingConfig passes false for the channel it displaced, because its own dinged
     * broadcast follows the same save.
     */
    private void unDingChannel(String bizCode, boolean isSendBroadcast) {
        DingState dingState = getDingState(bizCode);
        dingState.setDing(false);
        dingStates.put(bizCode, dingState);
        saveDingStatesToDisk();
        GlobalNaviBarLog.info("DingManager", "" + dingStates.toString());
        notifyDingStateChanged(dingState);
        if (!kingKongLoaded) {
            refreshKingKongs();
        }

        // 发送通知到首页
        if (isSendBroadcast) {
            sendDingChangedEvent(bizCode, false);
        }
    }

    /**
     * Queries the full grid with the current coordinates (index 0 as latitude, index 1 as
     * longitude) and rebuilds dingStates from it. A second call while one is in flight returns
     * without doing anything.
     */
    private void refreshKingKongs() {
        if (kingKongRequest != null) {
            return;
        }

        // 请求宫格集合数据
        JSONObject paramsJson = new JSONObject();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String latitude = EMPTY_VALUE;
        String longitude = EMPTY_VALUE;
        if (addressService != null) {
            double[] latLng = addressService.getLatLng();
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }
        paramsJson.put("latitude", latitude);
        paramsJson.put("longitude", longitude);

        kingKongRequest = requestMtop("mtop.alsc.homepage.kingkong.querykingkongs",
                paramsJson,
                new DingCallbackListener("requestKingKongs") {
                    @Override
                    public void onFinish() {
                        kingKongRequest = null;
                    }

                    @Override
                    public void onBizError(MtopResponse response, DingResponse ret, String errorCode, String errorMsg) {
                        DingTracker.reportRefreshDingState(false, errorCode, errorMsg, response);
                    }

                    @Override
                    public void onDataSuccess(MtopResponse response, DingResponse ret, JSONObject data) {
                        // revisionAbCode 为 2 时开启
                        JSONObject abFlag = data.getJSONObject("");
                        if (abFlag != null) {
                            revisionAbEnabled = abFlag.getIntValue("revisionAbCode") == 2;
                        }

                        //加载钉状态的宫格数据
                        JSONArray kingKongs = data.getJSONArray("kingkongs");
                        // A missing kingkongs array leaves the map and kingKongLoaded untouched,
                        // so the next trigger retries the refresh.
                        if (kingKongs == null) {
                            reportKeyEmpty(response, ret, "kingkongs");
                            return;
                        }

                        //state map
                        dingStates.clear();
                        try {
                            for (int i = 0; i < kingKongs.size(); i++) {
                                JSONObject kingKongItem = kingKongs.getJSONObject(i);
                                if (kingKongItem == null) {
                                    continue;
                                }

                                String bizCode = kingKongItem.getString("");
                                boolean supportBiz = kingKongItem.getBooleanValue("supportBiz");
                                boolean haveDinged = kingKongItem.getBooleanValue("hadDinged");
                                String type = EMPTY_VALUE;
                                if (kingKongItem.containsKey("type")) {
                                    type = kingKongItem.getString("type");
                                }
                                String channelName = kingKongItem.getString("name");
                                String imageUrl = kingKongItem.getString("image");
                                JSONObject dingGuideTexts = kingKongItem.getJSONObject("dingGuideTexts");

                                DingState dingState = new DingState(bizCode);
                                dingState.setEnable(supportBiz);
                                dingState.setDing(haveDinged);
                                dingState.setType(type);
                                dingState.setChannelName(channelName);
                                dingState.setImgUrl(imageUrl);
                                dingState.setGuideText(dingGuideTexts);

                                // Each parsed channel is stored and its listeners are notified at
                                // once. A null bizCode makes the ConcurrentHashMap put throw, and
                                // the catch below then ends the loop with the entries parsed so
                                // far.
                                dingStates.put(bizCode, dingState);
                                notifyDingStateChanged(dingState);
                            }
                        } catch (Exception e) {
                            GlobalNaviBarLog.error("DingManager", "" + e.getMessage());
                            e.printStackTrace();
                        }

                        // This runs even after a parse exception, so a partially rebuilt map is
                        // saved to disk and kingKongLoaded is still set.
                        GlobalNaviBarLog.info("DingManager", "钉状态刷新成功 " + dingStates.toString());
                        saveDingStatesToDisk();
                        kingKongLoaded = true;
                        GlobalNaviBarLog.info("DingManager", "刷新频道钉状态成功");
                        DingTracker.reportRefreshDingState(true, null, null, response);
                    }
                });
    }

    /**
     * 外部查询 revisionAbCode 是否开启（由 kingkong 接口返回，2=开启）
     */
    public boolean isRevisionAbEnabled() {
        return revisionAbEnabled;
    }

    /**
     * Sends cancelding for bizCode. When isWeexHomePage is true, receiveParams carries a JSON
     * string with appSubType. Both outcomes close the loading dialog in onFinish.
     */
    private void cancelDing(final Context context, final String bizCode) {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("", bizCode);
        // Weex 首页分支
        if (isWeexHomePage()) {
            JSONObject extMap = new JSONObject();
            extMap.put("appSubType", "");
            paramsJson.put("receiveParams", extMap.toJSONString());
        }

        requestMtop("mtop.alsc.homepage.kingkong.cancelding",
                paramsJson,
                new DingCallbackListener("requestRemoveDing") {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onDataSuccess(MtopResponse response, DingResponse ret, JSONObject data) {
                        // 更新本地的钉状态
                        unDingChannel(bizCode, true);
                        showToast(context, "已从首页移除，下次可在「全部」找到");

                        DingTracker.reportCancelDing(bizCode, true, null, null, response);
                    }

                    @Override
                    public void onBizError(MtopResponse response, DingResponse ret, String errorCode, String errorMsg) {
                        // A CANCEL_DINGED_ERROR gets its own toast and any other code gets the
                        // generic retry toast. Either way the grid is re-queried, so local state
                        // matches the server after the failure.
                        if (TextUtils.equals(errorCode, "CANCEL_DINGED_ERROR")) {
                            //本频道未被钉
                            showToast(context, "");
                        } else {
                            //默认处理
                            showToast(context, "出错了，请再次尝试");
                        }

                        refreshKingKongs();

                        DingTracker.reportCancelDing(bizCode, false, errorCode, errorMsg, response);
                    }
                });
    }

    /**
     * 尝试引导权益钉
     */
    public void tryRightDing(final String bizCode) {
        // Asks for the rights-ding guide only for a logged-in user whose channel is not already
        // dinged. Otherwise the callback is dropped, so that caller receives no result.
        boolean isLogin = BaseApplication.getInstance(AccountFacade.class).isLogin();
        if (!isLogin || getDingState(bizCode).isDing()) {
            dingCallback = null;//置空回调
            return;
        }
        requestRightDing(bizCode);

    }

    /**
     * 挽留弹窗：资质判定
     */
    public void showRetainDialog(String bizCode, Context context) {
        // Qualifies the retain dialog: the user is logged in, the channel is not dinged, and
        // dingStates holds the bizCode with a type other than statickingkong. When a check fails,
        // retainCallback is nulled and no request is sent.
        boolean login = BaseApplication.getInstance(AccountFacade.class).isLogin();
        if (!login || getDingState(bizCode).isDing()) {
            retainCallback = null;
            return;
        }
        boolean canShow = false;
        for (Map.Entry<String, DingState> stateEntry : dingStates.entrySet()) {
            DingState state = stateEntry.getValue();
            String type = state.getType();
            // Equivalent to "type is not statickingkong"; an empty or null type counts as dynamic
            // and can qualify.
            if (!(!TextUtils.isEmpty(type) && TextUtils.equals(type, "statickingkong"))) {
                if (TextUtils.equals(bizCode, state.getBizCode())) {
                    canShow = true;
                    break;
                }
            }
        }
        if (!canShow) {
            retainCallback = null;
            return;
        }
        requestRetainDing(bizCode, context);
    }

    /**
     * 权益钉引导：接口请求
     */
    private void requestRightDing(final String bizCode) {
        JSONObject paramsJson = new JSONObject();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String latitude = EMPTY_VALUE;
        String longitude = EMPTY_VALUE;
        if (addressService != null) {
            double[] latLng = addressService.getLatLng();
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }

        // sceneCode and triggerEvent share a value, and so do triggerCode and triggerPageName. For
        // bizCode "food" they are "enter_channel_food_ding" and "Page_Channel_food", and
        // triggerBehavior is the JSON text holding that trigger code and event, built by
        // concatenation.
        String sceneCode = "enter_channel_" + bizCode + "_ding";
        String triggerEvent = "enter_channel_" + bizCode + "_ding";
        String triggerCode = "Page_Channel_" + bizCode;
        String triggerPageName = "Page_Channel_" + bizCode;
        String triggerBehavior = "{\"triggerCode\":\"" + triggerCode + "\",\"triggerEvent\":\"" + triggerEvent + "\"}";

        paramsJson.put("latitude", latitude);
        paramsJson.put("longitude", longitude);
        paramsJson.put("triggerEvent", triggerEvent);
        paramsJson.put("sceneCode", sceneCode);
        paramsJson.put("triggerCode", triggerCode);
        paramsJson.put("triggerPageName", triggerPageName);
        paramsJson.put("triggerBehavior", triggerBehavior);

        requestMtop("mtop.alsc.eleme.trigger.respond.v2",
                paramsJson,
                new DingIsSuccessCallbackListener("requestRightDing") {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onDataSuccess(MtopResponse response, DingIsSuccessResponse ret, JSONObject data) {
                        String code = data.getString("code");
                        String errorName = data.getString("errorName");
                        JSONObject responseData = data.getJSONObject("responseData");

                        GlobalNaviBarLog.info("DingManager", "" + responseData.toJSONString());

                        // dingCallback gets true plus the server's responseData. The field is not
                        // cleared afterwards, so a later tryRightDing reuses the same callback
                        // unless it is replaced.
                        if (dingCallback != null) {
                            dingCallback.onDingResult(true, responseData);
                        }
                        DingTracker.reportGuideDing(bizCode, responseData.getString("DingGuideofType"), true, code, errorName, response);
                    }

                    @Override
                    public void onBizError(MtopResponse response, DingIsSuccessResponse ret, String errorCode, String errorMsg) {
                        GlobalNaviBarLog.error("DingManager", "" + errorCode + "" + errorMsg);
                        if (dingCallback != null) {
                            dingCallback.onDingResult(false, null);
                        }
                        DingTracker.reportGuideDing(bizCode, null, false, errorCode, errorMsg, response);
                    }
                });
    }

    /**
     * 挽留弹窗：接口请求
     */
    private void requestRetainDing(final String bizType, final Context context) {
        // Fetches retention and bubble creatives for one channel. The location and type parameters
        // are serialized to a string and sent under a single "request" field.
        JSONObject paramsJson = new JSONObject();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String latitude = EMPTY_VALUE;
        String longitude = EMPTY_VALUE;
        if (addressService != null) {
            double[] latLng = addressService.getLatLng();
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }

        paramsJson.put("uniqueCode", bizType);
        paramsJson.put("type", "verticalmarket");
        paramsJson.put("latitude", latitude);
        paramsJson.put("longitude", longitude);
        JSONObject json = new JSONObject();
        json.put("request", JSONObject.toJSONString(paramsJson));

        requestMtop("mtop.alsc.lightapp.kingkong.querybizconfig",
                json,
                new DingErrorCodeCallbackListener("requestRetainDing") {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                    @Override
                    public void onDataSuccess(MtopResponse response, DingResponse ret, JSONObject data) {

                        // 获取 styleCode，设置为默认样式编码
                        if (data != null) {
                            // A style code from the global config becomes the GuideBubble default
                            // before any creative is processed.
                            JSONObject globalConfig = data.getJSONObject("");
                            if (globalConfig != null && globalConfig.getString("styleCode") != null) {
                                String styleCode = globalConfig.getString("styleCode");
                                GuideBubble.setDefaultStyleCode(styleCode);
                            }
                        }


                        // Each bizConfig is dispatched on creativeType. ActionDingRetention builds
                        // a retain dialog for retainCallback, the bubble types push their config
                        // and ad info into GuideBubble's static setters, and unknown types are
                        // ignored.
                        if (data != null && data.getJSONArray("bizConfigs") != null) {
                            try {
                                JSONArray bizConfigs = data.getJSONArray("bizConfigs");
                                for (int i = 0; i < bizConfigs.size(); i++) {
                                    JSONObject bizConfigItem = bizConfigs.getJSONObject(i);
                                    // Reads the first entry of trackerMap's _alsc_ad_infos. If any
                                    // link in the chain is missing, the exception ends the loop,
                                    // is logged by the catch below, and later configs are skipped.
                                    JSONObject adInfoObject = bizConfigItem.getJSONObject("trackerMap").getJSONArray("_alsc_ad_infos").getJSONObject(0);
                                    String adInfo = JSONObject.toJSONString(adInfoObject);
                                    JSONObject bizConfig = bizConfigItem.getJSONObject("bizConfig");

                                    String creativeType = bizConfig.getString("creativeType");

                                    // 创建模型对象上报埋点
                                    JSONObject trackerObject = new JSONObject();

                                    // explain:处理权益挽留弹窗
                                    if (TextUtils.equals(creativeType, "ActionDingRetention")) {


                                        // explain：处理数据，根据创意类型将不同的数据存储到本地
                                        String actionButtonContent = bizConfig.getString("extBtnText");
                                        String dingButtonContent = bizConfig.getString("confirmBtnText");
                                        String txtTitle = bizConfig.getString("mainText");
                                        String txtTips = bizConfig.getString("subText");

                                        trackerObject.put("extBtnText", actionButtonContent);
                                        trackerObject.put("confirmBtnText", dingButtonContent);
                                        trackerObject.put("mainText", txtTitle);
                                        trackerObject.put("subText", txtTips);
                                        trackerObject.put("alsc_ad_infos", adInfo);

                                        // explain：挽留弹窗
                                        DingRetainDialog dialog = new DingRetainDialog(context, bizType);

                                        //explain：自定义一个宫格列表
                                        DingState state = DingManager.getInstance().getDingState(bizType);
                                        // Builds the channel model for the channel itself and the
                                        // grid that the dialog shows around it.
                                        DingChannel dingChannel = toChannelModel(state);
                                        List<DingChannel> channels = buildChannelList(bizType, dingChannel);

                                        // When the grid cannot be built (no state for the channel,
                                        // or fewer than five static channels), the caller gets
                                        // null and an empty-key report is sent instead of a
                                        // dialog.
                                        if (dingChannel == null || channels == null || channels.isEmpty()) {
                                            if (retainCallback != null) {
                                                retainCallback.onDialogReady(null);
                                            }
                                            reportKeyEmpty(response, ret, "channelModelList");
                                            return;
                                        }

                                        dialog.setData(dingChannel, channels, trackerObject, adInfoObject);

                                        // 通知调用方：弹窗已就绪
                                        if (retainCallback != null) {
                                            retainCallback.onDialogReady(dialog);
                                        }

                                    } else if (TextUtils.equals(creativeType, "ActionDingFirstBubble")) {
                                        // explain：处理首次气泡
                                        GuideBubble.setActionFirstInfo(bizConfig);
                                        GuideBubble.setDefaultBubbleStyle(adInfo);
                                    } else if (TextUtils.equals(creativeType, "ActionDingRepeatBubble")) {
                                        // explain: 处理非首次气泡
                                        GuideBubble.setActionRepeatInfo(bizConfig);
                                        GuideBubble.setDefaultBubbleStyle(adInfo);
                                    } else if (TextUtils.equals(creativeType, "ActionDingFirstBubbleGif")) {
                                        // explain：gif动图气泡，首次气泡
                                        GuideBubble.setActionFirstDynamicInfo(bizConfig);
                                        GuideBubble.setGifBubbleStyle(adInfo);
                                    } else if (TextUtils.equals(creativeType, "ActionDingRepeatBubbleGif")) {
                                        // explain：gif动图气泡，非首次气泡
                                        GuideBubble.setRepeatDynamicInfo(bizConfig);
                                        GuideBubble.setGifBubbleStyle(adInfo);
                                    } else if (TextUtils.equals(creativeType, "ActionDingFirstBubbleSnackbar")) {
                                        // explain：snackbar 样式气泡，首次气泡
                                        GuideBubble.setSnackbarFirstInfo(bizConfig);
                                        GuideBubble.setSnackbarBubbleStyle(adInfo);
                                    } else if (TextUtils.equals(creativeType, "ActionDingRepeatBubbleSnackbar")) {
                                        // explain：snackbar 样式气泡，非首次气泡
                                        GuideBubble.setSnackbarRepeatInfo(bizConfig);
                                        GuideBubble.setSnackbarBubbleStyle(adInfo);
                                    }
                                }
                            } catch (Exception e) {
                                GlobalNaviBarLog.error("DingManager", "" + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            // bizConfig 为空不弹窗，通知调用方
                            if (retainCallback != null) {
                                retainCallback.onDialogReady(null);
                            }
                            reportKeyEmpty(response, ret, "bizConfigs");
                        }
                    }

                    @Override
                    public void onBizError(MtopResponse response, DingResponse ret, String errorCode, String errorMsg) {
                        GlobalNaviBarLog.error("DingManager", "" + errorCode + "" + errorMsg);

                        // 接口失败时，仍尝试从返回数据中获取样式编码
                        if (ret != null && ret.data != null && ret.data.getJSONObject("data") != null) {
                            JSONObject data = ret.data.getJSONObject("data");
                            JSONObject globalConfig = data.getJSONObject("");

                            if (globalConfig != null && globalConfig.getString("styleCode") != null) {
                                String styleCode = globalConfig.getString("styleCode");
                                GuideBubble.setDefaultStyleCode(styleCode);
                            }
                        }

                        // explain ： 挽留弹窗：回传失败，不弹窗
                        if (retainCallback != null) {
                            retainCallback.onDialogReady(null);
                        }
                    }

                });


    }

    /**
     * 说明：将钉状态转换为宫格模型
     */
    private DingChannel toChannelModel(DingState stateModel) {
        // Copies title, image and bizCode. statickingkong maps to a static, non-replaceable model;
        // every other type, null included, becomes dynamickingkong and replaceable.
        if (stateModel == null) {
            return null;
        }
        DingChannel model = new DingChannel();
        String appNameString = stateModel.getChannelName();
        String appImageUrl = stateModel.getImgUrl();
        String bizCode = stateModel.getBizCode();

        model.title = appNameString;
        model.imageUrl = appImageUrl;
        model.bizCode = bizCode;

        // explain：修改模型其他字段的值
        if (TextUtils.equals(stateModel.getType(), "statickingkong")) {
            model.type = "statickingkong";
            model.isStatic = true;
            model.canReplaced = false;
        } else {
            model.type = "dynamickingkong";
            model.isStatic = false;
            model.canReplaced = true;
        }
        return model;
    }

    /**
     * Builds the 8-slot grid: the first five static channels in sorted order, then dynamic
     * channels other than the chosen one, then the chosen channel. With 6 static and 4 other
     * dynamic channels, the list reaches 8 after 3 dynamic ones and the chosen channel is inserted
     * at index 7, giving 9 entries. With 5 static and 1 dynamic, the chosen channel is appended as
     * the 7th entry. Fewer than 5 static channels returns null.
     */
    private List<DingChannel> buildChannelList(String chooseBizCode, DingChannel chooseChannel) {

        if (dingStates == null || dingStates.isEmpty())
            return null;

        int size;
        int staticIndex = 5; // 静态宫格容器
        int maxSize = 8;  // 总宫格容器
        List<DingChannel> staticKingKongList = new ArrayList<>();
        List<DingChannel> dynamicKingKongList = new ArrayList<>();
        List<DingChannel> channelModelList = new ArrayList<>();
        for (Map.Entry<String, DingState> stateEntry : dingStates.entrySet()) {
            DingState state = stateEntry.getValue();
            String type = state.getType();
            if (TextUtils.equals(type, "statickingkong")) {
                DingChannel model = toChannelModel(state);
                staticKingKongList.add(model);
            } else {
                DingChannel model = toChannelModel(state);
                dynamicKingKongList.add(model);
            }
        }

        size = staticKingKongList.size();
        if (size < staticIndex) {
            return null;
        }
        // explain: 静态宫格排序
        sortChannels(staticKingKongList);
        for (int i = 0; i < staticIndex; i++) {
            channelModelList.add(staticKingKongList.get(i));
        }

        // explain: 动态宫格
        int lenth = dynamicKingKongList.size();
        for (int i = 0; i < lenth; i++) {
            DingChannel kkModel = dynamicKingKongList.get(i);
            if (!TextUtils.equals(kkModel.bizCode, chooseBizCode)) {
                channelModelList.add(kkModel);
                if (channelModelList.size() >= maxSize) {
                    break;
                }
            }
        }

        // explain:加入新钉入口 总宫格数量 >= 8 时插入第 8 位
        // 否则就直接添加到列表尾部
        if (channelModelList.size() >= maxSize) {
            channelModelList.add(maxSize - 1, chooseChannel);
        } else {
            channelModelList.add(chooseChannel);
        }

        return channelModelList;
    }

    /**
     * Orders static channels by the integer after the first '#' in bizCode. For example "a#3"
     * compares to "b#10" as 3 - 10 = -7, so "a#3" comes first.
     */
    private void sortChannels(List<DingChannel> channels) {
        Collections.sort(channels, new Comparator<DingChannel>() {
            @Override
            public int compare(DingChannel lhs, DingChannel rhs) {
                // 按 bizCode 中 "#" 之后的序号排序
                int result = Integer.parseInt(lhs.bizCode.split("#")[1]) - Integer.parseInt(rhs.bizCode.split("#")[1]);
                return result;
            }
        });
    }

    /**
     * Sends toaddding with location, bizCode, country code and havanaId. On success it shows the
     * grid dialog, and if slots were not full it also marks the channel dinged. Errors map to
     * toasts and a grid refresh.
     */
    private void requestSaveDing(final Context context, final String bizCode, final String receiveParams) {
        final JSONObject apiParams = new JSONObject();
        final String countryCode = AccountCountry.getCountryCode();
        final String havanaId = BaseApplication.getInstance(AccountFacade.class).getHavanaId();

        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String latitude = EMPTY_VALUE;
        String longitude = EMPTY_VALUE;
        if (addressService != null) {
            double[] latLng = addressService.getLatLng();
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }
        apiParams.put("latitude", latitude);
        apiParams.put("longitude", longitude);

        apiParams.put("", bizCode);
        apiParams.put("", countryCode);
        apiParams.put("havanaId", havanaId);

        // Weex 首页分支：isWeexHomePage() == true 时，receiveParams 内须注入 "appSubType": ""
        // 1）已有 receiveParams 则解析、2）否则新建 JSONObject；3）注入 appSubType；4）序列化回字符串
        if (isWeexHomePage()) {
            JSONObject extMap;
            if (!TextUtils.isEmpty(receiveParams)) {
                try {
                    extMap = JSON.parseObject(receiveParams);
                } catch (Exception e) {
                    GlobalNaviBarLog.infoWithThrowable("DingManager", "解析 receiveParams 失败: "+
                        receiveParams, e);
                    extMap = new JSONObject();
                }
            } else {
                extMap = new JSONObject();
            }
            extMap.put("appSubType", "");
            apiParams.put("receiveParams", extMap.toJSONString());
        } else {
            apiParams.put("receiveParams", receiveParams);
        }

        requestMtop("mtop.alsc.homepage.kingkong.toaddding",
                apiParams,
                new DingCallbackListener("requestDing") {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onDataSuccess(MtopResponse response, DingResponse ret, JSONObject data) {
                        // overSettingNum true means the home grid is full. The dialog then allows
                        // choosing which channel to replace (canSelect false is passed as
                        // !overNum), and local state is updated only when not full.
                        boolean overNum = data.getBooleanValue("overSettingNum");
                        JSONObject toAddDingKingKongJson = data.getJSONObject("toDingKingKongItem");
                        if (toAddDingKingKongJson == null || toAddDingKingKongJson.isEmpty()) {
                            reportKeyEmpty(response, ret, "toDingKingKongItem");
                            return;
                        }

                        //静态位
                        JSONArray staticKingKongs = data.getJSONArray("staticKingKongs");
                        if (staticKingKongs == null) {
                            reportKeyEmpty(response, ret, "staticKingKongs");
                            return;
                        }

                        //动态位
                        JSONArray dynamicKingKongs = data.getJSONArray("dynamicKingKongs");
                        if (dynamicKingKongs == null) {
                            reportKeyEmpty(response, ret, "dynamicKingKongs");
                            return;
                        }
                        DingChannel toAddDingKingKong = toChannel(toAddDingKingKongJson);

                        //静态位解析
                        final List<DingChannel> channels = new ArrayList<>();

                        // At most five static channels are taken (indexes 0 to 4); null entries
                        // are skipped.
                        for (int i = 0; i < staticKingKongs.size() && i <= 4; i++) {
                            JSONObject staticKingKong = staticKingKongs.getJSONObject(i);
                            if (staticKingKong != null) {
                                DingChannel channel = toChannel(staticKingKong);
                                channel.isStatic = true;
                                channels.add(channel);
                            }
                        }

                        //同静态位同排：占位的处理
                        int staticCount = channels.size();
                        // Placeholder statics pad the row to five, so dynamic channels start at
                        // index 5 of the list. For example, 3 statics get 2 placeholders.
                        if (staticCount < 5) {
                            for (int i = 0; i < 5 - staticCount; i++) {
                                DingChannel channel = new DingChannel();
                                channel.isStatic = true;
                                channel.isPlaceholder = true;
                                channels.add(channel);
                            }
                        }

                        // Picks one selected slot. The channel being added wins over the first
                        // leastUsed one and unselects it. With dynamics [A, B(leastUsed), C(the
                        // added one)], B is first selected at 6, then C at 7 with B unselected.
                        // Once the added channel is found, later leastUsed flags are not read.
                        int selectedPosition = -1;
                        DingChannel lastLeastUsedChannel = null;
                        boolean haveDynamic = false;

                        //动态位解析
                        for (int i = 0; i < dynamicKingKongs.size(); i++) {
                            JSONObject dynamicKingKong = dynamicKingKongs.getJSONObject(i);
                            if (dynamicKingKong != null) {
                                DingChannel channel = toChannel(dynamicKingKong);
                                if (TextUtils.equals(channel.bizCode, toAddDingKingKong.bizCode) && !"promotionKingkong".equals(channel.type)) {
                                    //对于当前新增钉而言，如果能找到和成功新增钉的频道，选中它
                                    haveDynamic = true;
                                    channel.selected = true;
                                    selectedPosition = 5 + i;
                                    if (lastLeastUsedChannel != null) {
                                        lastLeastUsedChannel.selected = false;
                                    }
                                }

                                //尚未命中新增钉频道时记录 leastUsed
                                if (!haveDynamic) {
                                    boolean leastUsed = dynamicKingKong.getBooleanValue("leastUsed");
                                    channel.leastUsed = leastUsed;
                                    if (selectedPosition == -1 && leastUsed) {
                                        selectedPosition = 5 + i;
                                        channel.selected = true;
                                        lastLeastUsedChannel = channel;
                                    }
                                }
                                channels.add(channel);
                            }
                        }

                        JSONObject rightButton = data.getJSONObject("dingRight");
                        JSONObject signMsgInfo = data.getJSONObject("subscribeInfo");

                        // The dialog is shown whether or not slots were full. tracker false means
                        // showTracked is used for this first display.
                        showDingDialog(context, receiveParams, rightButton,
                                bizCode, toAddDingKingKong, channels, selectedPosition, !overNum, haveDynamic, signMsgInfo, false);

                        if (!overNum) {
                            //钉新增成功
                            //提示新增成功
                            showTip(context, "");
                            // 更新钉状态
                            dingChannel(bizCode);

                            //尝试埋点
                            DingTracker.reportDing(bizCode, false, true, null, null, response);
                        }
                    }

                    // Maps one server channel JSON to a DingChannel, reading the response keys
                    // exactly as the server spells them.
                    private DingChannel toChannel(JSONObject kkJson) {
                        DingChannel channel = new DingChannel();
                        channel.bizCode = kkJson.getString("");
                        channel.title = kkJson.getString("title");
                        channel.imageUrl = kkJson.getString("herfUrl");
                        channel.canReplaced = kkJson.getBooleanValue("canRelaced");
                        channel.type = kkJson.getString("type");

                        channel.label = kkJson.getString("label");
                        channel.promotionDefaultImg = kkJson.getString("promotionDefaultImg");

                        return channel;
                    }

                    @Override
                    public void onBizError(MtopResponse response, DingResponse ret, String errorCode, String errorMsg) {
                        // The already-dinged and unsupported codes get specific toasts and any
                        // other code gets the generic retry toast. The grid is then re-queried to
                        // resync state.
                        if (TextUtils.equals(errorCode, "HAD_DINGED_ERR")) { //统一已被钉 errorCode
                            //本频道已被钉
                            showToast(context, "本频道已被钉在首页，您无需重复操作");
                        } else if (TextUtils.equals(errorCode, "CHANNEL_DING_UNSUPPORT_ERROR")) {
                            //频道不支持钉
                            showToast(context, "本频道暂不可钉");
                        } else {
                            //默认处理
                            showToast(context, "出错了，请再次尝试");
                        }
                        refreshKingKongs();

                        //尝试埋点
                        DingTracker.reportDing(bizCode, false, false, errorCode, errorMsg, response);
                    }
                });
    }

    /**
     * Saves the order the user picked in the dialog. Each channel in reversSelectedChannels is
     * sent with its position, so [X, Y] becomes X at index 0 and Y at index 1. On success the new
     * channel is marked dinged and the displaced one undinged.
     */
    private void saveDingConfig(final Context context, final String receiveParams,
                                final String bizCode,
                                final List<DingChannel> channels, final List<DingChannel> reversSelectedChannels,
                                final DingChannel dingedChannel, final DingChannel unDingedChannel,
                                final boolean haveDinged, final JSONObject signMsgInfo) {
        showLoading(context);

        JSONObject apiParams = new JSONObject();
        JSONArray kingKongSeqNodeList = new JSONArray();
        int index = 0;
        for (DingChannel channel : reversSelectedChannels) {
            JSONObject seqNode = new JSONObject();
            seqNode.put("", channel.bizCode);
            seqNode.put("index", index);

            kingKongSeqNodeList.add(seqNode);
            index++;
        }

        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String latitude = EMPTY_VALUE;
        String longitude = EMPTY_VALUE;
        if (addressService != null) {
            double[] latLng = addressService.getLatLng();
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }
        apiParams.put("latitude", latitude);
        apiParams.put("longitude", longitude);
        apiParams.put("kingKongSeqNodeList", kingKongSeqNodeList.toJSONString());



        // Weex 首页分支：isWeexHomePage() == true 时，receiveParams 内须注入 "appSubType": ""
        // 1）已有 receiveParams 则解析、2）否则新建 JSONObject；3）注入 appSubType；4）序列化回字符串
        if (isWeexHomePage()) {
            JSONObject extMap;
            if (!TextUtils.isEmpty(receiveParams)) {
                try {
                    extMap = JSON.parseObject(receiveParams);
                } catch (Exception e) {
                    GlobalNaviBarLog.infoWithThrowable("DingManager", "解析 receiveParams 失败: "+
                        receiveParams, e);
                    extMap = new JSONObject();
                }
            } else {
                extMap = new JSONObject();
            }
            extMap.put("appSubType", "");
            apiParams.put("receiveParams", extMap.toJSONString());
        } else {
            apiParams.put("receiveParams", receiveParams);
        }

        requestMtop("mtop.alsc.homepage.kingkong.savedingconfig",
                apiParams,
                new DingCallbackListener("requestSaveDing") {
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onDataSuccess(MtopResponse response, DingResponse ret, JSONObject data) {
                        // The order matters: local states are updated first, then the grid is
                        // re-queried and the open dialog is closed through the user path. A fresh
                        // dialog then confirms with no selection (-1) and haveDinged false, using
                        // show() because tracker is true.
                        dingChannel(dingedChannel.bizCode);
                        unDingChannel(unDingedChannel.bizCode, false);
                        refreshKingKongs();
                        dismissDingDialog(true);

                        JSONObject rightButton = data.getJSONObject("dingRight");
                        showDingDialog(context, "", rightButton,
                                bizCode, dingedChannel, channels, -1, true, false, signMsgInfo, true);
                        // Both branches pass the same message, so haveDinged does not change the
                        // tip text.
                        showTip(context, haveDinged ? "" : "");

                        //尝试埋点
                        DingTracker.reportDing(dingedChannel.bizCode, true, true, null, null, response);
                    }

                    @Override
                    public void onBizError(MtopResponse response, DingResponse ret, String errorCode, String errorMsg) {
                        // SAVE_DING_ERROR and other codes each get a toast. The grid is
                        // re-queried, and the open dialog is left for the user to retry or close.
                        if (TextUtils.equals(errorCode, "SAVE_DING_ERROR")) {
                            showToast(context, "");

                        } else {
                            //默认处理
                            showToast(context, "出错了，请再次尝试");
                        }
                        refreshKingKongs();

                        //尝试埋点
                        DingTracker.reportDing(dingedChannel.bizCode, true, false, errorCode, errorMsg, response);
                    }
                });
    }

    /**
     * Closes any previous dialog without the user path, then builds a new one unless the Activity
     * is finishing or destroyed. The save listener closes over these arguments, so a save from the
     * dialog runs saveDingConfig with the same receiveParams and dinged channel. Ticking the
     * subscription box opens the message subscription.
     */
    private void showDingDialog(final Context context, final String receiveParams,
                                final JSONObject rightButton,
                                final String bizCode,
                                final DingChannel dingedChannel,
                                final List<DingChannel> dialogChannels, int selectedPosition, boolean canSelect,
                                boolean haveDinged, JSONObject signMsgInfo,
                                boolean tracker) {
        dismissDingDialog(false);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        //弹窗
        dingDialog = new DingDialog(context);
        dingDialog.setIconBizType(bizCode);
        dingDialog.setSaveListener(new DingDialog.OnSaveListener() {
            @Override
            public void onSave(List<DingChannel> channels, List<DingChannel> reversSelectedChannels,
                               DingChannel unDingedChannel) {
                saveDingConfig(context, receiveParams, bizCode, channels, reversSelectedChannels,
                        dingedChannel, unDingedChannel,
                        haveDinged, signMsgInfo);
            }
        });
        dingDialog.setDismissListener(new DingDialog.OnCheckedListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                if (isChecked) {
                    // Subscription is requested only when the box is checked; unchecking sends
                    // nothing.
                    openMsgAccountSubs(bizCode);
                }
            }
        });
        // selectedPosition counts from the start of dialogChannels, where indexes 0 to 4 are the
        // static row.
        dingDialog.bindChannels(rightButton, dingedChannel, dialogChannels, selectedPosition, canSelect, haveDinged, signMsgInfo);

        if (tracker) {
            dingDialog.show();
        } else {
            dingDialog.showTracked();
        }
    }

    /**
     * 开启钉入口对应的消息号订阅
     */
    private void openMsgAccountSubs(String iconBizType) {
        // Fire-and-forget subscription request; its callbacks ignore the result.
        JSONObject params = new JSONObject();
        params.put("iconBizType", iconBizType);
        requestMtop("mtop.alsc.notify.openMsgAccountSubsFromDing", params,
            new DingCallbackListener("openMsgAccountSubsFromDing") {
                @Override
                public void onFinish() {

                }

                @Override
                public void onDataSuccess(MtopResponse response, DingResponse ret, JSONObject data) {

                }

                @Override
                public void onBizError(MtopResponse response, DingResponse ret, String errorCode, String errorMsg) {

                }
            });
    }

    /**
     * Clears the field only when the dialog is showing. explicit true calls dismissByUser, which
     * saveDingConfig uses after a successful save; false calls the plain dismiss used before
     * showing a replacement.
     */
    private void dismissDingDialog(boolean explicit) {
        if (dingDialog != null && dingDialog.isShowing()) {
            if (explicit) {
                //用户逻辑
                dingDialog.dismissByUser();
            } else {
                dingDialog.dismiss();
            }
            dingDialog = null;
        }
    }

    /**
     * Dismisses any earlier loader first so that the field holds exactly one dialog. The user can
     * cancel it, but the request keeps running.
     */
    private void showLoading(Context context) {
        dismissLoading();
        loadingDialog = AlscLoadingDialog.createBuilder(context).setMessage(null).show();
        loadingDialog.setCancelable(true);
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls return at
     * once.
     */
    private void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }

        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Once either the cache or the network has loaded, returns the stored state or, for an unknown
     * or empty bizCode, a new disabled state that is not put into the map. Before any load it
     * returns a new not-dinged, disabled state. Callers must not assume the returned object is the
     * stored one.
     */
    public DingState getDingState(String bizCode) {
        ensureStarted();

        //本地查询结果
        if (kingKongLoaded || dingStateLoaded.get()) {

            DingState dingState = null;
            if (!TextUtils.isEmpty(bizCode)) {
                dingState = dingStates.get(bizCode);
            }
            if (dingState == null) {
                GlobalNaviBarLog.info("DingManager", "" + bizCode);
                dingState = new DingState(bizCode);
                dingState.setEnable(false);
            }
            GlobalNaviBarLog.info("DingManager", "" + bizCode + ", DingState = " + dingState);
            return dingState;
        }

        GlobalNaviBarLog.info("DingManager", "" + bizCode);

        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        DingState state = new DingState(bizCode);
        state.setDing(false);
        state.setEnable(false);
        GlobalNaviBarLog.info("DingManager", ""
                + bizCode
                + ", DingState = "
                + state);
        return state;
    }

    /**
     * Marks every stored state not dinged in place and notifies each listener. The logout handler
     * clears the map right after this.
     */
    private void clearDingStates() {
        for (String bizCode : dingStates.keySet()) {
            DingState dingState = dingStates.get(bizCode);
            dingState.setDing(false);
            // 通知更新
            notifyDingStateChanged(dingState);
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, which can be a network or background
     * task thread.
     */
    private void notifyDingStateChanged(DingState dingState) {
        List<DingStateListener> listeners = dingListeners.get(dingState.getBizCode());
        if (listeners == null) {
            return;
        }
        for (DingStateListener listener : listeners) {
            listener.onDingStateChanged(dingState);
        }
    }

    /**
     * Creates the list on first use for a bizCode. The same listener added twice is called twice.
     */
    public void addDingStateListener(String bizCode, DingStateListener listener) {
        List<DingStateListener> listeners = dingListeners.get(bizCode);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            dingListeners.put(bizCode, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removing from an unknown bizCode does nothing, and empty lists stay in the map.
     */
    public void removeDingStateListener(String bizCode, DingStateListener listener) {
        List<DingStateListener> listeners = dingListeners.get(bizCode);
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Error and status toasts.
     */
    private void showToast(Context context, String message) {
        AlscToast.showText(context, message);
    }

    /**
     * Success tips; these use the same toast call as showToast.
     */
    private void showTip(Context context, String message) {
        AlscToast.showText(context, message);
    }

    /**
     * 设置dingstate 回调
     */
    public void setDingCallback(GNBToolbarManager.DingStateCallback dingCallback) {
        this.dingCallback = dingCallback;
    }

    /**
     * 设置dingretaindialog 回调
     */
    public void setRetainCallback(GNBToolbarManager.DingRetainDialogCallback retainCallback) {
        this.retainCallback = retainCallback;
    }

    /**
     * Callback for per-bizCode state changes, registered through addDingStateListener.
     */
    public interface DingStateListener {
        void onDingStateChanged(DingState dingState);
    }

    /**
     * Holder class used by getInstance.
     */
    private static final class InstanceHolder {
        static final DingManager INSTANCE = new DingManager();
    }
}
