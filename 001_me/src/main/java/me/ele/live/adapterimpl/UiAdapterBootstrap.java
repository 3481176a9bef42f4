/*
 * Installs the UI, network, image, media, config and messaging adapter implementations into
 * TLiveAdapter and GardeLixAdapters, and initializes the WindVane JS bridge, through a lazily
 * created singleton. All the work happens in the private constructor, which runs only when
 * getInstance finds no instance yet. Because getInstance returns nothing, the created object only
 * records that setup has run. It follows the same pattern as AdapterBootstrap, but each class
 * fills its own separate set of adapters.
 */
package me.ele.live.adapterimpl;

import android.taobao.windvane.jsbridge.WVJsBridge;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import me.ele.live.adapterimpl.common.FlowCenterImpl;
import me.ele.live.adapterimpl.common.TimestampSynchronizerImpl;
import me.ele.live.adapterimpl.common.UtDeviceAdapterImpl;
import me.ele.live.adapterimpl.uikit.UrlImageViewMakerImpl;
import me.ele.live.adapterimpl.uikit.recyclerview.RecyclerViewMakerImpl;
import me.ele.live.adapterimpl.follow.FollowBusinessImpl;
import me.ele.live.adapterimpl.freeflow.FreeDataFlowImpl;
import me.ele.live.adapterimpl.network.NetworkAdapterImpl;
import me.ele.live.adapterimpl.network.DownloadAdapterImpl;
import me.ele.live.adapterimpl.imageload.PhenixImageLoader;
import me.ele.live.adapterimpl.config.LiveConfigImpl;
import me.ele.live.adapterimpl.abtest.ABTestAdapterImpl;
import me.ele.live.adapterimpl.message.PowerMsgAdapter;
import me.ele.live.adapterimpl.cache.CacheAdapterImpl;
import me.ele.live.adapterimpl.media.MediaPlayerAdapter;

public class UiAdapterBootstrap {
    private static transient IpChange $ipChange;
    /**
     * Null until the first getInstance call. Afterwards it only marks that the constructor's
     * registrations are done.
     */
    private static UiAdapterBootstrap instance;

    static {
        ReportUtil.addClassCallTime(-351446734);
        instance = null;
    }

    /**
     * Every setter here replaces a global entry, so running this constructor again would install
     * fresh instances over the existing ones. The null check in getInstance prevents that.
     */
    private UiAdapterBootstrap() {
        TLiveAdapter.getInstance().setUTDeviceAdapter(new UtDeviceAdapterImpl());
        GardeLixAdapters.setUrlImageViewMaker(new UrlImageViewMakerImpl());
        TLiveAdapter.getInstance().setTimestampSynchronizer(new TimestampSynchronizerImpl());
        GardeLixAdapters.setRecyclerViewMaker(new RecyclerViewMakerImpl());
        GardeLixAdapters.setFlowCenter(new FlowCenterImpl());
        // FollowBusinessImpl is registered as a factory. The instance made here has no listener,
        // and its constructor method creates instances bound to a listener when needed.
        GardeLixAdapters.setFollowBusinessFactory(new FollowBusinessImpl());
        GardeLixAdapters.setFreeDataFlow(new FreeDataFlowImpl());
        TLiveAdapter.getInstance().setNetworkAdapter(new NetworkAdapterImpl());
        TLiveAdapter.getInstance().setImageLoader(new PhenixImageLoader());
        TLiveAdapter.getInstance().setDownloadAdapter(new DownloadAdapterImpl());
        TLiveAdapter.getInstance().setLiveConfig(new LiveConfigImpl());
        TLiveAdapter.getInstance().setAbTestAdapter(new ABTestAdapterImpl());
        TLiveAdapter.getInstance().setLiveMsgService(new PowerMsgAdapter());
        TLiveAdapter.getInstance().setCacheAdapter(new CacheAdapterImpl());
        TLiveAdapter.getInstance().setMediaPlayerCreator(new MediaPlayerAdapter.MediaPlayerCreatorImpl());
        // The WindVane JS bridge is initialized here together with the adapters, so it runs once
        // alongside them.
        WVJsBridge.getInstance().init();
    }

    /**
     * When the runtime reports support for this id, the dispatched handler replaces the lazy
     * creation completely, and none of the adapters above are set on that path.
     */
    public static void getInstance() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "33002")) {
            if (instance == null) {
                instance = new UiAdapterBootstrap();
            }
        } else {
            ipChange.ipc$dispatch("33002", new Object[0]);
        }
    }
}
