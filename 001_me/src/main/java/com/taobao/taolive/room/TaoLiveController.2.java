/*
 * Drives one live-room page. init stores the entry parameters on the controller and in
 * TBLiveGlobals, starts the SDK and the video status watcher, builds the handler and FrameManager,
 * runs initAll(false) and registers a local broadcast receiver. The refresh overloads turn an
 * Intent or Uri into a parameter map and update the back-navigation globals. They then either tear
 * down components, room info and tracking and rerun initAll(true), or just resume playback when
 * the same room is reopened. Every method first asks AndroidInstantRuntime.support about its id;
 * when that returns true, the arguments go to $ipChange and the method's own body is skipped.
 */
package com.taobao.taolive.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.FrameManager;
import com.taobao.taolive.room.business.componentlist.ComponentListInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessInfo;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.dx.DXManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.perfomence.PerfomenceTrackManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveVideoStatusWatcher;
import com.taobao.taolive.room.service.UserActionManager;
import com.taobao.taolive.room.ui.config.TLiveRoomConfig;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TBLiveSDKInitializer;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.LiveEmbedType;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.LiveCommonTipsMsg;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.BaseLogger;

/**
 * 直播控制器. 统管直播相关所有业务
 */
public class TaoLiveController implements View.OnClickListener, IEventObserver, IUILifecycle, IVideoStatusChangeListener, IHandler, TBMessageProvider.IMessageListener {
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared by all controllers; it holds the toString() of whichever controller
     * ran init last.
     */
    private static String mCurInstance;
    private static final String TAG;
    private String mAliTrackId;
    private String mAutoShare;
    private FrameManager mComponentManager;
    private Activity mContext;
    private boolean mEnterRequest;
    /**
     * Reset to 0 on every refresh, whether or not the room is reloaded.
     */
    private long mFirstTime = 0;
    private WeakHandler mHandler;
    private String mId;
    private Map<String, String> mInitParams;
    private String mLiveSource;
    private ViewGroup mRootView;
    private TBLiveSDKInitializer mSDKInitializer;
    private int mScreenOrientation;
    private String mTrackId;
    private UTDelegateCallback mUTDelegateCallback;
    private String mUserId;
    private TBLiveVideoEngine mVideoEngine;
    private VideoFrame mVideoFrame;
    private TLiveRoomConfig tLiveRoomConfig;
    /**
     * Zero means no item is pending, so processAddCartAction posts the add-cart event only for a
     * nonzero id.
     */
    private long mAddCartingItemId = 0L;
    private PerfomenceTrackManager mPerfomenceTrackManager = new PerfomenceTrackManager();
    /**
     * Set back to false in init, so a controller that is initialised again counts as live.
     */
    private boolean isDestroyed = false;

    /**
     * Must run before refresh, because it creates mHandler and mComponentManager, which refresh
     * uses. initParams must not be null: mock, useCDN, queryKey, spm, scm, entryTraceId and
     * sellerId are all read from it without a check.
     */
    private void init(Activity activity, String id, String userId, String liveSource, String recommendSource,
            Map<String, String> initParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92886")) {
            ipChange.ipc$dispatch("92886", new Object[]{this, activity, id, userId, liveSource, recommendSource, initParams});
            return;
        }
        BaseLogger.d(TAG, "activity onCreate:" + System.currentTimeMillis());
        BaseLogger.d(TAG, "activity onCreate devuser: liveId" + id);
        // When the config enables it, the shared VideoViewManager is torn down before the new room
        // starts.
        if (TaoLiveConfig.openVideoManagerDestroy()) {
            VideoViewManager.getInstance().destroy();
        }
        // The original entry URL is kept in TBLiveGlobals.sOriginUrl, where updateBackward later
        // uses it as the first back target.
        if (activity != null && activity.getIntent() != null) {
            TBLiveGlobals.sOriginUrl = activity.getIntent().getDataString();
        }
        this.mEnterRequest = true;
        this.mContext = activity;
        this.isDestroyed = false;
        this.mId = id;
        this.mUserId = userId;
        this.mLiveSource = liveSource;
        this.mInitParams = initParams;
        // The entry values go into TBLiveGlobals here, not only into fields, so code that reads
        // the globals sees this room's source and parameters.
        TBLiveGlobals.entryLiveSource = liveSource;
        TBLiveGlobals.setRecommendSource(recommendSource);
        TBLiveGlobals.setLiveInitParams(this.mInitParams);
        TBLiveGlobals.setLiveSource(this.mLiveSource);
        TBLiveGlobals.setMock(this.mInitParams.get("mock"));
        TBLiveGlobals.setUseCDN(this.mInitParams.get("useCDN"));
        checkDisplayCutout();
        // The watcher is marked running before any component is created.
        TBLiveVideoStatusWatcher.setRunning(true);
        mCurInstance = toString();
        // The handler is built with this controller as its IHandler; refresh later removes its
        // message 3.
        this.mHandler = new WeakHandler(this);
        this.mComponentManager = new FrameManager(this.mContext);
        this.mSDKInitializer = TBLiveSDKInitializer.getInstance();
        this.mSDKInitializer.init();
        // The hint is shown only for a non-null activity on a mobile network, and
        // showMobileNetHint limits how often it appears.
        if (activity != null && AndroidUtils.isNetworkMobileType(activity)) {
            showMobileNetHint(activity);
        }
        // Runs after the handler, component manager and SDK are ready; refresh calls the same
        // method with true instead.
        initAll(false);
        this.mPerfomenceTrackManager.pageInitFinish(this.mTrackId);
        // Registered on the application-scoped LocalBroadcastManager; unregisterReceiver must use
        // the same manager and the same mReceiver to undo it.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(TLiveAdapter.getInstance()
                .getApplicationAdapter().getApplication());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taobao.live.room.init");
        broadcastManager.registerReceiver(mReceiver, filter);
        TBLiveGlobals.entryQuery = this.mInitParams.get("queryKey");
        TBLiveGlobals.entrySpm = this.mInitParams.get("spm");
        TBLiveGlobals.entryScm = this.mInitParams.get("scm");
        TBLiveGlobals.entryTraceId = this.mInitParams.get("entryTraceId");
        TBLiveGlobals.entrySellerId = this.mInitParams.get("sellerId");
        // The switch index and the up flag are reset on each entry through init.
        TBLiveGlobals.switchIndex = 0L;
        TBLiveGlobals.isUp = 1;
        // DX templates are initialised only for the NORMAL embed type.
        if (getShopEmbedType() == LiveEmbedType.NORMAL) {
            DXManager.getInstance().init(this.mContext);
        }
        UserActionManager.getInstance(this.mContext).loadUserAction();
        getShopEmbedType();
        LiveEmbedType type = LiveEmbedType.SHOP_CARD;
    }

    /**
     * Shows the mobile network hint at most once per configured interval (in minutes).
     */
    private void showMobileNetHint(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93407")) {
            ipChange.ipc$dispatch("93407", new Object[]{this, context});
            return;
        }
        // The last shown time is stored in shared preferences, so the interval also applies across
        // controller instances.
        long lastShownTime = TaoLiveRoomSharedPreferencesHelper.getLong("showMobileNetHintTime");
        long currentTimeMillis = System.currentTimeMillis();
        // The config value is in minutes. With the default "60" the limit is 60*60*1000 =
        // 3,600,000 ms, so a hint shown 30 minutes earlier (1,800,000 ms) blocks a new one.
        if (currentTimeMillis - lastShownTime >= StringUtil.parserTypeInt(TLiveAdapter.getInstance().getLiveConfig()
                .getString("tblive", "showMobileNetToastIntervalTime", "60")) * 60 * 1000) {
            // Toast duration 1 is Toast.LENGTH_LONG. The stored time is updated only when the
            // toast is actually shown.
            Toast.makeText(context, context.getString(R.string.taolive_mobile_network_hint), 1).show();
            TaoLiveRoomSharedPreferencesHelper.setLong("showMobileNetHintTime", currentTimeMillis);
        }
    }

    /**
     * Must use the same application context as the registration in init, or the receiver stays
     * registered.
     */
    private void unregisterReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93437")) {
            ipChange.ipc$dispatch("93437", new Object[]{this});
            return;
        }
        LocalBroadcastManager.getInstance(TLiveAdapter.getInstance().getApplicationAdapter().getApplication())
                .unregisterReceiver(mReceiver);
    }

    public ViewGroup getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92718")) {
            return (ViewGroup) ipChange.ipc$dispatch("92718", new Object[]{this});
        }
        return this.mRootView;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92643")) {
            return (String) ipChange.ipc$dispatch("92643", new Object[]{this});
        }
        return this.mId;
    }

    /**
     * Depends on mContext, which only init sets.
     */
    private Intent getIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92649")) {
            return (Intent) ipChange.ipc$dispatch("92649", new Object[]{this});
        }
        return this.mContext.getIntent();
    }

    /**
     * Here the support check is inverted, so the local body runs when no dispatch applies. A
     * studio message with code 10010 and no payload is sent only if trade messages are enabled and
     * the current video info has a broadcaster.
     */
    public void processGoToDetailAction() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "93335")) {
            VideoInfo videoInfo;
            if (TaoLiveConfig.sendTradeMessage()) {
                videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null && videoInfo.broadCaster != null) {
                    InteractBusiness.sendStudioMessage(videoInfo.liveId, videoInfo.broadCaster.accountId, videoInfo.topic, 10010, null, null, null);
                }
            }
            return;
        }
        $ipChange.ipc$dispatch("93335", new Object[]{this});
    }

    /**
     * Like processGoToDetailAction, but it sends code 10055 with a LiveCommonTipsMsg as JSON,
     * carrying the masked nick, the user id, the bulk hint text and a background color.
     */
    public void processGoToBulkDetailAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93332")) {
            ipChange.ipc$dispatch("93332", new Object[]{this});
            return;
        }
        if (TaoLiveConfig.sendTradeMessage()) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                LiveCommonTipsMsg msg = new LiveCommonTipsMsg();
                msg.userNick = StringUtil.hideNick(GardeLixAdapters.getLoginAdapter().getNick());
                msg.userId = GardeLixAdapters.getLoginAdapter().getUserId();
                LiveDetailMessinfoResponseData messInfoData = LiveDetailMessInfo.sMessInfoData;
                // The visitor identity from the detail mess info takes precedence; the identity on
                // the video info is used only when that is missing.
                if (messInfoData != null && messInfoData.visitorIdentity != null) {
                    msg.identify = messInfoData.visitorIdentity;
                } else {
                    msg.identify = videoInfo.visitorIdentity;
                }
                msg.text = this.mContext.getString(R.string.taolive_bulk_hint);
                msg.bgColor = "#ff2851";
                InteractBusiness.sendStudioMessage(videoInfo.liveId, videoInfo.broadCaster.accountId, videoInfo.topic, 10055, JSON.toJSONString(msg), null, null);
            }
        }
    }

    /**
     * A failure shows a short toast (duration 0 is Toast.LENGTH_SHORT). A success posts the
     * add-cart event with mAddCartingItemId, and does nothing if that id is still 0.
     */
    public void processAddCartAction(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93329")) {
            ipChange.ipc$dispatch("93329", new Object[]{this, Boolean.valueOf(success)});
        } else if (!success) {
            Toast.makeText(this.mContext, this.mContext.getString(R.string.taolive_sku_query_data_failed), 0).show();
        } else if (this.mAddCartingItemId != 0) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addcart", Long.valueOf(this.mAddCartingItemId));
        }
    }

    /**
     * Shares at most once per "autoShare=true" parameter. mAutoShare is cleared to "" afterwards,
     * so a later refresh shares again only if its parameters set it anew.
     */
    private void autoShare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92545")) {
            ipChange.ipc$dispatch("92545", new Object[]{this});
        } else if ("true".equals(this.mAutoShare)) {
            ActionUtils.showShare(this.mContext, false);
            this.mAutoShare = "";
        }
    }

    /**
     * The live broadcast is sent even when intent is null. Unlike refresh(Uri), updateBackward
     * runs here before the parsed map is checked for null.
     */
    public void refresh(Intent intent, boolean force) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93344")) {
            ipChange.ipc$dispatch("93344", new Object[]{this, intent, Boolean.valueOf(force)});
            return;
        }
        sendLiveBroadCast(this.mContext);
        if (intent != null) {
            Uri data = intent.getData();
            Map<String, String> paramsFormUrl = getParamsFormUrl(data);
            updateBackward(data);
            if (paramsFormUrl != null) {
                refresh(paramsFormUrl.get("id"), paramsFormUrl.get("userId"), paramsFormUrl.get("livesource"), paramsFormUrl, force);
            }
        }
    }

    /**
     * Keeps a one-step back chain in TBLiveGlobals while the URI's backwardSwitch query parameter
     * is true; otherwise all three back-navigation globals are cleared.
     */
    private void updateBackward(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93439")) {
            ipChange.ipc$dispatch("93439", new Object[]{this, uri});
        } else if (uri != null) {
            TBLiveGlobals.sBackwardSwitch = StringUtil.parseBoolean(uri.getQueryParameter("backwardSwitch"));
            if (TBLiveGlobals.sBackwardSwitch) {
                // The broadcaster avatar for the back button comes from the video info first, then
                // from the fandom info, and is null if neither has a broadcaster.
                if (!(TBLiveGlobals.getVideoInfo() == null || TBLiveGlobals.getVideoInfo().broadCaster == null)) {
                    TBLiveGlobals.sBackwardUrlImg = TBLiveGlobals.getVideoInfo().broadCaster.headImg;
                } else if (TBLiveGlobals.getFandomInfo() == null || TBLiveGlobals.getFandomInfo().broadCaster == null) {
                    TBLiveGlobals.sBackwardUrlImg = null;
                } else {
                    TBLiveGlobals.sBackwardUrlImg = TBLiveGlobals.getFandomInfo().broadCaster.headImg;
                }
                // Worked chain: entry URL A, then a refresh to B. sBackwardUrlNow is empty, so
                // sBackwardUrl becomes A and sBackwardUrlNow becomes B. A further refresh to C
                // gives sBackwardUrl = B and sBackwardUrlNow = C.
                TBLiveGlobals.sBackwardUrl = TextUtils.isEmpty(TBLiveGlobals.sBackwardUrlNow) ? TBLiveGlobals.sOriginUrl : TBLiveGlobals.sBackwardUrlNow;
                TBLiveGlobals.sBackwardUrlNow = uri.toString();
                return;
            }
            TBLiveGlobals.sBackwardUrlImg = null;
            TBLiveGlobals.sBackwardUrl = null;
            TBLiveGlobals.sBackwardUrlNow = null;
        }
    }

    /**
     * updateBackward runs only when the URI yields a parameter map; both it and the reload read
     * id, userId and livesource from that map.
     */
    public void refresh(Uri uri, boolean force) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93347")) {
            ipChange.ipc$dispatch("93347", new Object[]{this, uri, Boolean.valueOf(force)});
            return;
        }
        Map<String, String> paramsFormUrl = getParamsFormUrl(uri);
        if (paramsFormUrl != null) {
            updateBackward(uri);
            refresh(paramsFormUrl.get("id"), paramsFormUrl.get("userId"), paramsFormUrl.get("livesource"), paramsFormUrl, force);
        }
    }

    /**
     * Core refresh. It always pauses, cancels handler message 3, flushes performance tracking for
     * the old track id and stores initParams. Then it either fully reloads the room or only
     * resumes the video frame.
     */
    public void refresh(String id, String userId, String liveSource, Map<String, String> initParams, boolean force) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "93348")) {
            this.mFirstTime = 0;
            if (initParams != null) {
                // mAutoShare is taken from the new parameters before either branch, so autoShare
                // in the resume path sees it.
                this.mAutoShare = initParams.get("autoShare");
            }
            onPause();
            if (this.mHandler != null) {
                // Removing message 3 keeps a pending message from the previous room from firing
                // after the switch.
                this.mHandler.removeMessages(3);
            }
            if (this.mPerfomenceTrackManager != null) {
                this.mPerfomenceTrackManager.send(this.mTrackId);
            }
            this.mInitParams = initParams;
            // Same anchor or same live room without forcing: just resume playback
            if ((TextUtils.isEmpty(userId) || !userId.equals(this.mUserId) || force) && (TextUtils.isEmpty(id) || !id.equals(this.mId) || force)) {
                String pageName = "Page_TaobaoLiveWatch";
                // Component lists, interactive components, the frame manager and the engine's room
                // info are all released before tracking switches pages.
                ComponentListInfo.getInstance().destory();
                TBLiveInteractiveComponentManager.getInstance().unRegisterAllComponents();
                TBLiveGlobals.clearOpenInteractiveSystemComponent();
                if (this.mComponentManager != null) {
                    this.mComponentManager.onDestroy();
                }
                if (this.mVideoEngine != null) {
                    this.mVideoEngine.destroyRoomInfo();
                }
                trackLeave();
                // Without a room config and a UT callback, the page simply disappears and
                // reappears. Otherwise the page name is set first and the non-skipping appear call
                // is used.
                if (this.tLiveRoomConfig == null || this.mUTDelegateCallback == null) {
                    TrackUtils.pageDisAppear(this.mContext);
                    TrackUtils.pageAppear(this.mContext);
                } else {
                    TrackUtils.updatePageName(this.mContext, pageName);
                    TrackUtils.pageDisAppear(this.mContext);
                    TrackUtils.pageAppearDonotSkip(this.mContext);
                }
                this.mAliTrackId = "";
                // onResume runs before the new id, userId and source are assigned; initAll(true)
                // runs only after they and the globals are set, so it reads the new room.
                onResume();
                this.mId = id;
                this.mUserId = userId;
                this.mLiveSource = liveSource;
                TBLiveGlobals.setLiveInitParams(this.mInitParams);
                TBLiveGlobals.setLiveSource(this.mLiveSource);
                VideoViewManager.getInstance().changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
                initAll(true);
                return;
            }
            // Resume-only path: the existing video frame continues, then a pending auto share is
            // handled.
            if (this.mVideoFrame != null) {
                this.mVideoFrame.resumePlay();
            }
            autoShare();
            return;
        }
        $ipChange.ipc$dispatch("93348", new Object[]{this, id, userId, liveSource, initParams, Boolean.valueOf(force)});
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93140")) {
            ipChange.ipc$dispatch("93140", new Object[]{this, configuration});
            return;
        }
        // mScreenOrientation starts at 0 (ORIENTATION_UNDEFINED), so the first call with a real
        // orientation always posts the event and adapts the cutout.
        if (this.mScreenOrientation != configuration.orientation) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.screen_orientation_changed",
                    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
            this.mScreenOrientation = configuration.orientation;
            adaptDisplayCutout();
        }
    }

    /**
     * 0 and 1 are ActivityInfo's SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT. The
     * code switches only between these two fixed values, so any other requested orientation is
     * left as is, while the global landscape flag is always updated.
     */
    private void setScreenOrientation(boolean landScape) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93369")) {
            ipChange.ipc$dispatch("93369", new Object[]{this, Boolean.valueOf(landScape)});
            return;
        }
        TBLiveGlobals.sLandScape = landScape;
        if (landScape) {
            if (this.mContext.getRequestedOrientation() == 1) {
                this.mContext.setRequestedOrientation(0);
            }
        } else if (this.mContext.getRequestedOrientation() == 0) {
            this.mContext.setRequestedOrientation(1);
        }
    }
}
