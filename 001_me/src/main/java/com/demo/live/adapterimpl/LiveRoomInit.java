/*
 * Wires the live-room feature into its host once. init creates the single LiveRoomInit, and its
 * constructor does all the work: it pushes adapter objects into the static GardeLixAdapters
 * setters and into TLiveAdapter.getInstance(), then registers Weex module classes under string
 * names. Because the registrations live in the constructor, they take effect at the first init
 * call, and sInstance keeps later calls from repeating them.
 */
package com.demo.live.adapterimpl;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.demo.live.adapterimpl.business.TBFollowBusiness;
import com.demo.live.adapterimpl.cache.TLiveCacheAdapter;
import com.demo.live.adapterimpl.config.TBOrangeConfig;
import com.demo.live.adapterimpl.freedata.TBLiveFreeDataFlow;
import com.demo.live.adapterimpl.image.TLiveImageLoader;
import com.demo.live.adapterimpl.media.MediaPlayerProxy;
import com.demo.live.adapterimpl.msg.PowerMsgAdapter;
import com.demo.live.adapterimpl.network.MtopNetworkAdapter;
import com.demo.live.adapterimpl.network.TLiveDownloadAdapter;
import com.demo.live.adapterimpl.old.TBLiveOldAdapter;
import com.demo.live.adapterimpl.uikit.TaoliveUrlImageViewMaker;
import com.demo.live.adapterimpl.uikit.recyclerview.TBRecyclerViewMaker;
import com.demo.live.adapterimpl.utils.TaoLiveFlowCenter;
import com.demo.live.adapterimpl.utils.TaoLiveTimestampSynchronizer;
import com.demo.live.adapterimpl.utils.TaoLiveUTDevice;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXSDKEngine;

import me.ele.live.weex.module.TLiveUserModule;
import me.ele.live.weex.module.TLiveWXEventModule;
import me.ele.live.weex.module.TLiveWXMtopModule;
import me.ele.live.weex.module.WXBindingXModule;
import me.ele.live.weex.module.WXExpressionBindingModule;
import me.ele.live.weex.module.WXUserTrackModule;

/**
 * Installs the host implementations into the GardeLixAdapters and TLiveAdapter registries and
 * registers the Weex modules.
 */
public class LiveRoomInit {
    /**
     * Stays null until the first init; once set, init returns without registering anything again.
     * It is public, so code that resets it to null makes the next init run the constructor again.
     */
    public static LiveRoomInit sInstance = null;

    private LiveRoomInit() {
        // The returned change object is ignored here, so once the constructor is entered its whole
        // body runs.
        InstantFixClassMap.get(5552, 27900);
        GardeLixAdapters.setUTDeviceAdapter(new TaoLiveUTDevice());
        GardeLixAdapters.setUrlImageViewMaker(new TaoliveUrlImageViewMaker());
        GardeLixAdapters.setTimestampSynchronizer(new TaoLiveTimestampSynchronizer());
        GardeLixAdapters.setRecyclerViewMaker(new TBRecyclerViewMaker());

        GardeLixAdapters.setFlowCenter(new TaoLiveFlowCenter());
        GardeLixAdapters.setFollowBusiness(new TBFollowBusiness());
        GardeLixAdapters.setOldAdapter(new TBLiveOldAdapter());
        GardeLixAdapters.setFreeDataFlow(new TBLiveFreeDataFlow());

        // android lib init
        TLiveAdapter.getInstance().setNetworkAdapter(new MtopNetworkAdapter());
        TLiveAdapter.getInstance().setImageLoader(new TLiveImageLoader());
        TLiveAdapter.getInstance().setDownloadAdapter(new TLiveDownloadAdapter());
        TLiveAdapter.getInstance().setLiveConfig(new TBOrangeConfig());
        TLiveAdapter.getInstance().setLiveMsgService(new PowerMsgAdapter());
        TLiveAdapter.getInstance().setCacheAdapter(new TLiveCacheAdapter());
        TLiveAdapter.getInstance().setMediaPlayer(new MediaPlayerProxy());

        //weex module init
        try {
            // All registrations share one try block. If one registerModule call throws, the names
            // after it are skipped, and the exception is only printed, so init still completes.
            WXSDKEngine.registerModule("mtop", TLiveWXMtopModule.class);
            WXSDKEngine.registerModule("userTrack", WXUserTrackModule.class);
            WXSDKEngine.registerModule("user", TLiveUserModule.class);
            WXSDKEngine.registerModule("expressionBinding", WXExpressionBindingModule.class);
            // The names binding, bindingx and bindLive all map to the same WXBindingXModule class,
            // so a script using any of them gets that module type.
            WXSDKEngine.registerModule("binding", WXBindingXModule.class);
            WXSDKEngine.registerModule("bindingx", WXBindingXModule.class);
            WXSDKEngine.registerModule("bindLive", WXBindingXModule.class);
            WXSDKEngine.registerModule("event", TLiveWXEventModule.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {
        // A non-null IncrementalChange for this method id replaces the whole body. In that case
        // neither the sInstance check nor construction runs here.
        IncrementalChange incrementalChange = InstantFixClassMap.get(5552, 27901);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(27901);
        } else if (sInstance == null) {
            sInstance = new LiveRoomInit();
        }
    }
}
