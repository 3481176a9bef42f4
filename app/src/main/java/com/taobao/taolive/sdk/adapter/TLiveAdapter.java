/*
 * Keeps one shared registry of pluggable service implementations for the SDK. Host code injects
 * each implementation through a setter, and SDK code reads it back through the matching getter on
 * getInstance(). Most getters return the stored field as is, so they give null until something is
 * set. getTLogAdapter, getDownloadAdapter, getAbTestAdapter and getLiveMsgService instead build
 * and cache an object when their field is empty. The function-switch object starts with a default
 * and backs isSupportFunction. Every method except the constructor first asks
 * AndroidInstantRuntime whether to hand the call to $ipChange, and runs its own body only when
 * that check fails.
 */
package com.taobao.taolive.sdk.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.cache.ITLiveCacheAdapter;
import com.taobao.taolive.sdk.adapter.config.ILiveConfig;
import com.taobao.taolive.sdk.adapter.functionswitch.GardeLixDefaultFunctionSwitch;
import com.taobao.taolive.sdk.adapter.functionswitch.IGardeLixFunctionSwitch;
import com.taobao.taolive.sdk.adapter.global.IApplication;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageLoader;
import com.taobao.taolive.sdk.adapter.log.ITLogAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.adapter.message.IAccsAdapter;
import com.taobao.taolive.sdk.adapter.message.IMsgServiceFactory;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgService;
import com.taobao.taolive.sdk.adapter.nav.INavAdapter;
import com.taobao.taolive.sdk.adapter.network.IDownloadAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkAdapter;
import com.taobao.taolive.sdk.adapter.share.IShareAdapter;
import com.taobao.taolive.sdk.adapter.subscribe.ISubScribeAdapter;
import com.taobao.taolive.sdk.adapter.upload.IUploadAdapter;
import com.taobao.taolive.sdk.adapter.ut.IAppMonitor;
import com.taobao.taolive.sdk.adapter.ut.IUTAdapter;
import com.taobao.taolive.sdk.device.IDeviceInfo;
import com.taobao.taolive.sdk.net.DefaultDownloadAdapter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.IMediaPlayerCreator;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.ITimestampSynchronizer;
import com.taobao.taolive.sdk.utils.IUTDevice;

import java.util.Map;

import me.ele.base.log.LogUtil2;

/**
 * Final class with a private constructor, so getInstance is the only way to obtain it, and every
 * component reference lives on that single object.
 */
public final class TLiveAdapter {
    /**
     * Copied into a local at the start of each method. When AndroidInstantRuntime.support(change,
     * id) is true, the method passes this and its arguments to ipc$dispatch under its own id
     * string and returns that result instead of running its body. This class never assigns the
     * field.
     */
    private static transient IpChange $ipChange;
    private ITLiveCacheAdapter cacheAdapter;
    private IDownloadAdapter iDownloadAdapter;
    private ILoginAdapter iLoginAdapter;
    private IShareAdapter iShareAdapter;
    private ITLiveImageLoader imageLoader;
    private ITLogAdapter itLogAdapter;
    private ILiveConfig liveConfig;
    private ITLiveMsgService liveMsgService;
    private IMsgServiceFactory liveMsgServiceFactory;
    private IUploadAdapter uploadAdapter;
    private IAppMonitor appMonitor;
    /**
     * Starts non-null so isSupportFunction can consult a function map before any host
     * configuration; setGardeLixFunctionSwitch may later replace it, including with null.
     */
    private IGardeLixFunctionSwitch gardeLixFunctionSwitch = new GardeLixDefaultFunctionSwitch();
    private IMediaPlayerCreator mediaPlayerCreator;
    private IMediaPlayer mediaPlayer;

    /**
     * Set to null again by the constructor and stays null until setUTAdapter is called;
     * getUTAdapter supplies no fallback.
     */
    private IUTAdapter sUTAdapter;

    /**
     * Created on the first getInstance call and kept for the life of the class loader; nothing in
     * this class resets it.
     */
    private static TLiveAdapter mInstance;

    private INetworkAdapter networkAdapter;

    private IApplication sApplicationAdapter;

    private IABTestAdapter abTestAdapter;

    private IDeviceInfo mDeviceInfo;

    private ITimestampSynchronizer sTimestampSynchronizer;

    private IUTDevice sUTDeviceAdapter;

    /**
     * Stored separately from liveMsgService: getPowerMsgAdapter never falls back to the
     * message-service factory, so it stays null until setPowerMsgAdapter is called.
     */
    private ITLiveMsgService powerMsgAdapter;



    private ISubScribeAdapter subscribeAdapter;

    private INavAdapter navAdapter;

    /**
     * Takes the class monitor on every call, creates the instance only while mInstance is null,
     * then returns it. The lock means two threads making the first call at once still end up with
     * the same object.
     */
    public static TLiveAdapter getInstance() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183437")) {
            return (TLiveAdapter)change.ipc$dispatch("183437", new Object[0]);
        } else {
            synchronized(TLiveAdapter.class) {
                if(mInstance == null) {
                    synchronized(TLiveAdapter.class) {
                        mInstance = new TLiveAdapter();
                    }
                }

                return mInstance;
            }
        }
    }

    /**
     * Private so that no second registry can exist outside getInstance; all adapter fields except
     * the function switch begin as null.
     */
    private TLiveAdapter(){
        sUTAdapter = null;
    }
    public static void main(String[] args) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183593")) {
            change.ipc$dispatch("183593", new Object[]{args});
        }
    }

    /**
     * Creator and player are held in independent fields; setting one never fills or clears the
     * other.
     */
    public void setMediaPlayerCreator(IMediaPlayerCreator provider) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183693")) {
            change.ipc$dispatch("183693", new Object[]{this, provider});
        } else {
            this.mediaPlayerCreator = provider;
        }
    }

    public IMediaPlayerCreator getMediaPlayerCreator() {
        IpChange change = $ipChange;
        return (IMediaPlayerCreator)(AndroidInstantRuntime.support(change, "183484")?(IMediaPlayerCreator)change.ipc$dispatch("183484", new Object[]{this}):this.mediaPlayerCreator);
    }

    /**
     * Passing null removes the default switch, after which isSupportFunction answers true for
     * every name, because its null check on the switch falls through to the final branch.
     */
    public void setGardeLixFunctionSwitch(IGardeLixFunctionSwitch config) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183605")) {
            change.ipc$dispatch("183605", new Object[]{this, config});
        } else {
            this.gardeLixFunctionSwitch = config;
        }
    }

    public IGardeLixFunctionSwitch getGardeLixFunctionSwitch() {
        IpChange change = $ipChange;
        return (IGardeLixFunctionSwitch)(AndroidInstantRuntime.support(change, "183353")?(IGardeLixFunctionSwitch)change.ipc$dispatch("183353", new Object[]{this}):this.gardeLixFunctionSwitch);
    }

    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183686")) {
            change.ipc$dispatch("183686", new Object[]{this, mediaPlayer});
        } else {
            this.mediaPlayer = mediaPlayer;
        }
    }

    public IMediaPlayer getMediaPlayer() {
        IpChange change = $ipChange;
        return (IMediaPlayer)(AndroidInstantRuntime.support(change, "183480")?(IMediaPlayer)change.ipc$dispatch("183480", new Object[]{this}):this.mediaPlayer);
    }

    public void setLiveConfig(ILiveConfig config) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183669")) {
            change.ipc$dispatch("183669", new Object[]{this, config});
        } else {
            this.liveConfig = config;
        }
    }

    public ILiveConfig getLiveConfig() {
        IpChange change = $ipChange;
        return (ILiveConfig)(AndroidInstantRuntime.support(change, "183448")?(ILiveConfig)change.ipc$dispatch("183448", new Object[]{this}):this.liveConfig);
    }

    public void setUTAdapter(IUTAdapter adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183741")) {
            change.ipc$dispatch("183741", new Object[]{this, adapter});
        } else {
            this.sUTAdapter = adapter;
        }
    }

    public IUTAdapter getUTAdapter() {
        IpChange change = $ipChange;
        return (IUTAdapter)(AndroidInstantRuntime.support(change, "183551")?(IUTAdapter)change.ipc$dispatch("183551", new Object[]{this}):this.sUTAdapter);
    }

    public INetworkAdapter getNetworkAdapter() {
        IpChange change = $ipChange;
        return (INetworkAdapter)(AndroidInstantRuntime.support(change, "183502")?(INetworkAdapter)change.ipc$dispatch("183502", new Object[]{this}):this.networkAdapter);
    }

    public void setNetworkAdapter(INetworkAdapter adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183712")) {
            change.ipc$dispatch("183712", new Object[]{this, adapter});
        } else {
            this.networkAdapter = adapter;
        }
    }

    /**
     * Builds the service from liveMsgServiceFactory.constructor() on the first call and caches it,
     * so later calls return that same object. Precondition: setLiveMsgService must have supplied a
     * factory before the first call, because the factory is dereferenced whenever the cache is
     * empty.
     */
    public ITLiveMsgService getLiveMsgService() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183456")) {
            return (ITLiveMsgService)change.ipc$dispatch("183456", new Object[]{this});
        } else {
            if(this.liveMsgService == null) {
                this.liveMsgService = this.liveMsgServiceFactory.constructor();
            }

            return this.liveMsgService;
        }
    }

    /**
     * Stores a factory, not a service, and leaves any already-cached liveMsgService in place, so a
     * new factory only matters if no service has been built yet.
     */
    public void setLiveMsgService(IMsgServiceFactory liveMsgService) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183677")) {
            change.ipc$dispatch("183677", new Object[]{this, liveMsgService});
        } else {
            this.liveMsgServiceFactory = liveMsgService;
        }
    }

    public void setPowerMsgAdapter(ITLiveMsgService powerMsgAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183716")) {
            change.ipc$dispatch("183716", new Object[]{this, powerMsgAdapter});
        } else {
            this.powerMsgAdapter = powerMsgAdapter;
        }
    }

    /**
     * Returns only what setPowerMsgAdapter stored; there is no lazy default here, unlike
     * getLiveMsgService.
     */
    public ITLiveMsgService getPowerMsgAdapter() {
        IpChange change = $ipChange;
        return (ITLiveMsgService)(AndroidInstantRuntime.support(change, "183510")?(ITLiveMsgService)change.ipc$dispatch("183510", new Object[]{this}):this.powerMsgAdapter);
    }

    public ITLiveCacheAdapter getCacheAdapter() {
        IpChange change = $ipChange;
        return (ITLiveCacheAdapter)(AndroidInstantRuntime.support(change, "183398")?(ITLiveCacheAdapter)change.ipc$dispatch("183398", new Object[]{this}):this.cacheAdapter);
    }

    public void setCacheAdapter(ITLiveCacheAdapter adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183622")) {
            change.ipc$dispatch("183622", new Object[]{this, adapter});
        } else {
            this.cacheAdapter = adapter;
        }
    }

    public ITLiveImageLoader getImageLoader() {
        IpChange change = $ipChange;
        return (ITLiveImageLoader)(AndroidInstantRuntime.support(change, "183432")?(ITLiveImageLoader)change.ipc$dispatch("183432", new Object[]{this}):this.imageLoader);
    }

    public void setImageLoader(ITLiveImageLoader imageLoader) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183663")) {
            change.ipc$dispatch("183663", new Object[]{this, imageLoader});
        } else {
            this.imageLoader = imageLoader;
        }
    }

    /**
     * When no adapter is set, installs the anonymous default below and caches it, so repeated
     * calls return the same default object until setTLogAdapter replaces it.
     */
    public ITLogAdapter getTLogAdapter() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183537")) {
            return (ITLogAdapter)change.ipc$dispatch("183537", new Object[]{this});
        } else {
            if(this.itLogAdapter == null) {
                // Default logger: errors always go to logcat, other levels only in debug builds.
                this.itLogAdapter = new ITLogAdapter() {
                    // The anonymous class has its own static $ipChange, and each log method checks
                    // it under an id separate from the outer class's ids.
                    private static transient IpChange $ipChange;
                    @Override
                    public void loge(String tag, Object msg) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183772")) {
                            $ipChange.ipc$dispatch("183772", new Object[]{this, tag, msg});
                        } else {
                            // The message is serialized with fastjson before logging, so a String
                            // "hi" is written as "hi" in double quotes, and a bean is written as
                            // its JSON object form. The Throwable argument is null, so no stack
                            // trace is attached.
                            Log.e(tag,JSON.toJSONString(msg),null);
                        }
                    }

                    @Override
                    public void logi(String tag, Object msg) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183785")) {
                            $ipChange.ipc$dispatch("183785", new Object[]{this, tag, msg});
                        } else if(TLiveAdapter.this.getApplicationAdapter() != null && AndroidUtils.isApkInDebug(TLiveAdapter.this.getApplicationAdapter().getApplication())) {
                            LogUtil2.i(tag,JSON.toJSONString(msg));
                        }

                    }

                    @Override
                    public void logd(String tag, Object msg) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183767")) {
                            $ipChange.ipc$dispatch("183767", new Object[]{this, tag, msg});
                        } else {
                            if(TLiveAdapter.this.getApplicationAdapter() != null && AndroidUtils.isApkInDebug(TLiveAdapter.this.getApplicationAdapter().getApplication())) {
                                // logd is written at LogUtil2's info level, while logv goes to
                                // LogUtil2.debug and logw to LogUtil2.warn. Anyone filtering
                                // output by level should expect a logd call to show up as info.
                                LogUtil2.info(tag,JSON.toJSONString(msg));
                            }

                        }
                    }

                    @Override
                    public void logv(String tag, Object msg) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183791")) {
                            $ipChange.ipc$dispatch("183791", new Object[]{this, tag, msg});
                        } else if(TLiveAdapter.this.getApplicationAdapter() != null && AndroidUtils.isApkInDebug(TLiveAdapter.this.getApplicationAdapter().getApplication())) {
                            LogUtil2.debug(tag,JSON.toJSONString(msg));
                        }

                    }

                    @Override
                    public void logw(String tag, Object msg) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183802")) {
                            $ipChange.ipc$dispatch("183802", new Object[]{this, tag, msg});
                        } else if(TLiveAdapter.this.getApplicationAdapter() != null && AndroidUtils.isApkInDebug(TLiveAdapter.this.getApplicationAdapter().getApplication())) {
                            LogUtil2.warn(tag,JSON.toJSONString(msg));
                        }

                    }
                };
            }

            return this.itLogAdapter;
        }
    }

    /**
     * Setting null clears the adapter; the next getTLogAdapter call then rebuilds a fresh default
     * logger instead of returning null.
     */
    public void setTLogAdapter(ITLogAdapter adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183737")) {
            change.ipc$dispatch("183737", new Object[]{this, adapter});
        } else {
            this.itLogAdapter = adapter;
        }
    }

    public IAppMonitor getAppMonitor() {
        IpChange change = $ipChange;
        return (IAppMonitor)(AndroidInstantRuntime.support(change, "183362")?(IAppMonitor)change.ipc$dispatch("183362", new Object[]{this}):this.appMonitor);
    }

    public void setAppMonitor(IAppMonitor appMonitor) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183613")) {
            change.ipc$dispatch("183613", new Object[]{this, appMonitor});
        } else {
            this.appMonitor = appMonitor;
        }
    }

    /**
     * Falls back to a new DefaultDownloadAdapter when nothing has been set and caches it. Setting
     * null through setDownloadAdapter makes the next call create a new default.
     */
    public IDownloadAdapter getDownloadAdapter() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183414")) {
            return (IDownloadAdapter)change.ipc$dispatch("183414", new Object[]{this});
        } else {
            if(this.iDownloadAdapter == null) {
                this.iDownloadAdapter = new DefaultDownloadAdapter();
            }

            return this.iDownloadAdapter;
        }
    }

    /**
     * A host-supplied adapter set here replaces the default outright; the default is never
     * consulted afterwards.
     */
    public void setDownloadAdapter(IDownloadAdapter downloadAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183648")) {
            change.ipc$dispatch("183648", new Object[]{this, downloadAdapter});
        } else {
            this.iDownloadAdapter = downloadAdapter;
        }
    }

    public IShareAdapter getShareAdapter() {
        IpChange change = $ipChange;
        return (IShareAdapter)(AndroidInstantRuntime.support(change, "183518")?(IShareAdapter)change.ipc$dispatch("183518", new Object[]{this}):this.iShareAdapter);
    }

    public void setShareAdapter(IShareAdapter shareAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183729")) {
            change.ipc$dispatch("183729", new Object[]{this, shareAdapter});
        } else {
            this.iShareAdapter = shareAdapter;
        }
    }

    public ILoginAdapter getLoginAdapter() {
        IpChange change = $ipChange;
        return (ILoginAdapter)(AndroidInstantRuntime.support(change, "183471")?(ILoginAdapter)change.ipc$dispatch("183471", new Object[]{this}):this.iLoginAdapter);
    }

    public void setLoginAdapter(ILoginAdapter loginAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183680")) {
            change.ipc$dispatch("183680", new Object[]{this, loginAdapter});
        } else {
            this.iLoginAdapter = loginAdapter;
        }
    }

    public INavAdapter getNavAdapter() {
        IpChange change = $ipChange;
        return (INavAdapter)(AndroidInstantRuntime.support(change, "183493")?(INavAdapter)change.ipc$dispatch("183493", new Object[]{this}):this.navAdapter);
    }

    public void setNavAdapter(INavAdapter adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183706")) {
            change.ipc$dispatch("183706", new Object[]{this, adapter});
        } else {
            this.navAdapter = adapter;
        }
    }

    public IUploadAdapter getUploadAdapter() {
        IpChange change = $ipChange;
        return (IUploadAdapter)(AndroidInstantRuntime.support(change, "183579")?(IUploadAdapter)change.ipc$dispatch("183579", new Object[]{this}):this.uploadAdapter);
    }

    public void setUploadAdapter(IUploadAdapter uploadAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183751")) {
            change.ipc$dispatch("183751", new Object[]{this, uploadAdapter});
        } else {
            this.uploadAdapter = uploadAdapter;
        }
    }

    /**
     * When no adapter is set, installs a no-op default and caches it, so callers always receive a
     * non-null adapter.
     */
    public IABTestAdapter getAbTestAdapter() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183328")) {
            return (IABTestAdapter)change.ipc$dispatch("183328", new Object[]{this});
        } else {
            if(this.abTestAdapter == null) {
                // No-op default: activate returns null, server activation does nothing.
                this.abTestAdapter = new IABTestAdapter() {
                    private static transient IpChange $ipChange;
                    @Override
                    public String activate(String module, String pageName, String monitorPoint, String version) {
                        IpChange $ipChange = this.$ipChange;
                        // Unless the dispatch check redirects the call, activate returns null for
                        // every module, page, monitor point and version, so callers must handle a
                        // null result.
                        return (String)(AndroidInstantRuntime.support($ipChange, "183281")?(String)$ipChange.ipc$dispatch("183281", new Object[]{this, module, pageName, monitorPoint, version}):null);
                    }

                    @Override
                    public void activateServer(String module, Object arg) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183289")) {
                            $ipChange.ipc$dispatch("183289", new Object[]{this, module, arg});
                        }

                    }

                    @Override
                    public void activateServer(String module, Map<String, Object> args, Object extra) {
                        IpChange $ipChange = this.$ipChange;
                        if(AndroidInstantRuntime.support($ipChange, "183296")) {
                            $ipChange.ipc$dispatch("183296", new Object[]{this, module, args, extra});
                        }

                    }
                };
            }

            return this.abTestAdapter;
        }
    }

    /**
     * Setting null clears the adapter, and the next getAbTestAdapter call creates a new no-op
     * default.
     */
    public void setAbTestAdapter(IABTestAdapter abTestAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183597")) {
            change.ipc$dispatch("183597", new Object[]{this, abTestAdapter});
        } else {
            this.abTestAdapter = abTestAdapter;
        }
    }

    /**
     * Also read by the default logger on every non-error log call to decide whether the build is
     * debuggable, so it should be set early for those messages to appear.
     */
    public IApplication getApplicationAdapter() {
        IpChange change = $ipChange;
        return (IApplication)(AndroidInstantRuntime.support(change, "183380")?(IApplication)change.ipc$dispatch("183380", new Object[]{this}):this.sApplicationAdapter);
    }

    /**
     * Only stores the reference; logging behaviour changes on the next log call because the
     * default logger reads this field each time.
     */
    public void setApplicationAdapter(IApplication applicationAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183615")) {
            change.ipc$dispatch("183615", new Object[]{this, applicationAdapter});
        } else {
            this.sApplicationAdapter = applicationAdapter;
        }
    }

    // Functions not listed in the switch map are treated as supported.
    public boolean isSupportFunction(String functiionName) {
        // Reads the switch through getInstance() rather than this; the two are the same object
        // because the constructor is private and getInstance creates only one instance.
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183583")) {
            return ((Boolean)change.ipc$dispatch("183583", new Object[]{this, functiionName})).booleanValue();
        } else if(!TextUtils.isEmpty(functiionName) && getInstance().getGardeLixFunctionSwitch() != null && getInstance().getGardeLixFunctionSwitch().getFunctionMap() != null && getInstance().getGardeLixFunctionSwitch().getFunctionMap().containsKey(functiionName)) {
            // The stored map value is cast to Boolean and unboxed, so entries are expected to hold
            // Boolean values; the switch object and its map are fetched again for this read.
            return ((Boolean)getInstance().getGardeLixFunctionSwitch().getFunctionMap().get(functiionName)).booleanValue();
        } else {
            // Reached for unknown names, empty names, a missing switch or a missing map, which
            // makes any feature enabled unless the map explicitly maps it to false.
            return true;
        }
    }

    /**
     * Plain store with no default; getDeviceInfo returns null until this is called.
     */
    public void setDeviceInfo(IDeviceInfo Info) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183636")) {
            change.ipc$dispatch("183636", new Object[]{this, Info});
        } else {
            this.mDeviceInfo = Info;
        }
    }

    public IDeviceInfo getDeviceInfo() {
        IpChange change = $ipChange;
        return (IDeviceInfo)(AndroidInstantRuntime.support(change, "183407")?(IDeviceInfo)change.ipc$dispatch("183407", new Object[]{this}):this.mDeviceInfo);
    }

    /**
     * No fallback synchronizer is built here; callers get null until setTimestampSynchronizer
     * runs.
     */
    public ITimestampSynchronizer getTimestampSynchronizer() {
        IpChange change = $ipChange;
        return (ITimestampSynchronizer)(AndroidInstantRuntime.support(change, "183543")?(ITimestampSynchronizer)change.ipc$dispatch("183543", new Object[]{this}):this.sTimestampSynchronizer);
    }

    public void setTimestampSynchronizer(ITimestampSynchronizer adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183738")) {
            change.ipc$dispatch("183738", new Object[]{this, adapter});
        } else {
            this.sTimestampSynchronizer = adapter;
        }
    }

    public IUTDevice getUTDeviceAdapter() {
        IpChange change = $ipChange;
        return (IUTDevice)(AndroidInstantRuntime.support(change, "183562")?(IUTDevice)change.ipc$dispatch("183562", new Object[]{this}):this.sUTDeviceAdapter);
    }

    /**
     * Stores the device adapter as given; getUTDeviceAdapter returns exactly this reference, null
     * included.
     */
    public void setUTDeviceAdapter(IUTDevice adapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183749")) {
            change.ipc$dispatch("183749", new Object[]{this, adapter});
        } else {
            this.sUTDeviceAdapter = adapter;
        }
    }

    /**
     * Declared beside its accessors rather than with the other fields, but it is held on the same
     * singleton and has no default.
     */
    private IAccsAdapter mIAccsAdapter;

    public IAccsAdapter getIAccsAdapter() {
        IpChange change = $ipChange;
        return (IAccsAdapter)(AndroidInstantRuntime.support(change, "183420")?(IAccsAdapter)change.ipc$dispatch("183420", new Object[]{this}):this.mIAccsAdapter);
    }

    /**
     * Replaces any earlier adapter; getIAccsAdapter simply returns the last value stored here.
     */
    public void setIAccsAdapter(IAccsAdapter iAccsAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183657")) {
            change.ipc$dispatch("183657", new Object[]{this, iAccsAdapter});
        } else {
            this.mIAccsAdapter = iAccsAdapter;
        }
    }

    /**
     * No lazy default: returns null until setSubscribeAdapter has been called.
     */
    public ISubScribeAdapter getSubscribeAdapter() {
        IpChange change = $ipChange;
        return (ISubScribeAdapter)(AndroidInstantRuntime.support(change, "183530")?(ISubScribeAdapter)change.ipc$dispatch("183530", new Object[]{this}):this.subscribeAdapter);
    }

    /**
     * Overwrites the stored subscribe adapter; a null argument leaves getSubscribeAdapter
     * returning null.
     */
    public void setSubscribeAdapter(ISubScribeAdapter subscribeAdapter) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "183733")) {
            change.ipc$dispatch("183733", new Object[]{this, subscribeAdapter});
        } else {
            this.subscribeAdapter = subscribeAdapter;
        }
    }
}
