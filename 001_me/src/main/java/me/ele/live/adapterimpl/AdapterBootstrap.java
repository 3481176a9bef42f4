/*
 * Installs the app's own implementations into the GardeLixAdapters and TLiveAdapter registries and
 * registers a native bottom-bar frame, as side effects of building a single AdapterBootstrap.
 * Callers use the static getInstance, which creates the instance on first use. The private
 * constructor sets each adapter and then calls registerBottomBarFrame, so later calls find the
 * instance already present and do nothing more. Each method first checks $ipChange, and when
 * AndroidInstantRuntime reports support for that method's id, it passes the call to ipc$dispatch
 * instead of running its own body.
 */
package me.ele.live.adapterimpl;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.FrameRegistry;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import me.ele.live.MyBottomFrame;
import me.ele.live.adapterimpl.global.ResourceGetterImpl;
import me.ele.live.adapterimpl.navigation.ActionUtilsImpl;
import me.ele.live.adapterimpl.navigation.NavAdapter;
import me.ele.live.adapterimpl.global.GlobalAdapterImpl;
import me.ele.live.adapterimpl.common.ErrRedirUrlImpl;
import me.ele.live.adapterimpl.track.AppMonitorImpl;
import me.ele.live.adapterimpl.track.UtAdapterImpl;
import me.ele.live.adapterimpl.log.TLogAdapterImpl;
import me.ele.live.adapterimpl.login.LoginAdapterImpl;
import me.ele.live.adapterimpl.share.ShareAdapter;
import me.ele.live.adapterimpl.functionswitch.FunctionSwitchImpl;

public class AdapterBootstrap {
    private static transient IpChange $ipChange;
    /**
     * Stays null until the first getInstance call. Once set, it only marks that the registrations
     * have already run.
     */
    private static AdapterBootstrap instance;

    static {
        ReportUtil.addClassCallTime(-49104287);
        instance = null;
    }

    /**
     * Reached only from getInstance. The object keeps no state, so all its effect lies in these
     * global setter calls and the frame registration at the end.
     */
    private AdapterBootstrap() {
        GardeLixAdapters.setGlobalAdapter(new GlobalAdapterImpl());
        GardeLixAdapters.setResourceGetter(new ResourceGetterImpl());
        GardeLixAdapters.setActionUtils(new ActionUtilsImpl());
        GardeLixAdapters.setErrRedirUrl(new ErrRedirUrlImpl());
        TLiveAdapter.getInstance().setAppMonitor(new AppMonitorImpl());
        TLiveAdapter.getInstance().setUTAdapter(new UtAdapterImpl());
        TLiveAdapter.getInstance().setTLogAdapter(new TLogAdapterImpl());
        TLiveAdapter.getInstance().setLoginAdapter(new LoginAdapterImpl());
        TLiveAdapter.getInstance().setShareAdapter(new ShareAdapter());
        TLiveAdapter.getInstance().setGardeLixFunctionSwitch(new FunctionSwitchImpl());
        TLiveAdapter.getInstance().setNavAdapter(new NavAdapter());
        registerBottomBarFrame();
    }

    private void registerBottomBarFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32906")) {
            ipChange.ipc$dispatch("32906", new Object[]{this});
        } else {
            // Binds the component key tl-bottom-bar-native to a MyBottomFrame.FrameCreator, which
            // FrameRegistry can use to build that component.
            FrameRegistry.registerComponent("tl-bottom-bar-native", new MyBottomFrame.FrameCreator());
        }
    }

    /**
     * Returns nothing because its purpose is the one-time construction. A second call sees
     * instance set and returns without registering the adapters again.
     */
    public static void getInstance() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "32901")) {
            if (instance == null) {
                instance = new AdapterBootstrap();
            }
        } else {
            ipChange.ipc$dispatch("32901", new Object[0]);
        }
    }
}
