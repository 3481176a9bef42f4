/*
 * Registers the app's launch task and delegate objects with BridgeRegistry in one fixed sequence,
 * all built from the same ApplicationContext. The single entry point, registerTasks, first asks
 * AndroidInstantRuntime whether the IpChange hook held in a static field supports the method's
 * identifier. If it does, the whole call is handed to that hook and nothing is registered here.
 * Otherwise the method runs a straight list of register calls, each with an object obtained either
 * from a class's getInstance factory or from a constructor. The only value passed between the
 * calls is the context argument, and the only ordering the code sets is the order in which the
 * register calls appear.
 */
package me.ele;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.tasks.AbTestInitTask;
import me.ele.altriax.tasks.AgooDelegate;
import me.ele.altriax.tasks.AgooInitTask;
import me.ele.altriax.tasks.AgooInitTask2;
import me.ele.altriax.tasks.AgooPushInitTask;
import me.ele.altriax.tasks.AgooRegisterInitTask;
import me.ele.altriax.tasks.AlipayTransferInitTask;
import me.ele.altriax.tasks.AmapInitDelegate;
import me.ele.altriax.tasks.ApfAnswerDelegate;
import me.ele.altriax.tasks.ApmDelegate;
import me.ele.altriax.tasks.AppComponentInitDelegate;
import me.ele.altriax.tasks.AppConfigDelegate;
import me.ele.altriax.tasks.AppStateTask;
import me.ele.altriax.tasks.BaseInitTask;
import me.ele.altriax.tasks.BayonetWriteTask;
import me.ele.altriax.tasks.BehaviorDelegate;
import me.ele.altriax.tasks.BehaviorNotifyTask;
import me.ele.altriax.tasks.BizBridgeInitTask;
import me.ele.altriax.tasks.BootFinishDelegate;
import me.ele.altriax.tasks.BootFinishTask;
import me.ele.altriax.tasks.CodeCoverInitTask;
import me.ele.altriax.tasks.CrashReportDelegate;
import me.ele.altriax.tasks.CrashReportDelegate2;
import me.ele.altriax.tasks.DeepLinkTask;
import me.ele.altriax.tasks.DeferredInitTask;
import me.ele.altriax.tasks.DynamicFeatureDelegate;
import me.ele.altriax.tasks.EConfigInitTask;
import me.ele.altriax.tasks.FirstBrushFinishTask;
import me.ele.altriax.tasks.FlashSaleInitTask;
import me.ele.altriax.tasks.FlexaInitTask;
import me.ele.altriax.tasks.FoundationDelegate;
import me.ele.altriax.tasks.GandalfDelegate;
import me.ele.altriax.tasks.GenericInitTask;
import me.ele.altriax.tasks.GeoHashDelegate;
import me.ele.altriax.tasks.H5ManagerDelegate;
import me.ele.altriax.tasks.HardwareEvaluatorInitTask;
import me.ele.altriax.tasks.HavanaDelegate;
import me.ele.altriax.tasks.HawkDelegate;
import me.ele.altriax.tasks.HotfixDelegate;
import me.ele.altriax.tasks.HttpInitDelegate;
import me.ele.altriax.tasks.IMDelegate;
import me.ele.altriax.tasks.ImageLoaderDelegate;
import me.ele.altriax.tasks.LaunchLogDelegate;
import me.ele.altriax.tasks.LaunchServiceDelegate;
import me.ele.altriax.tasks.LaunchSetupTask;
import me.ele.altriax.tasks.LaunchWarmupDelegate;
import me.ele.altriax.tasks.LauncherActivityDelegate;
import me.ele.altriax.tasks.LifecycleInitTask;
import me.ele.altriax.tasks.MagexDelegate;
import me.ele.altriax.tasks.MistDelegate;
import me.ele.altriax.tasks.MonitorReportInitTask;
import me.ele.altriax.tasks.MuiseDelegate;
import me.ele.altriax.tasks.NaiveToastTask;
import me.ele.altriax.tasks.NaviBarDelegate;
import me.ele.altriax.tasks.NetServiceTask;
import me.ele.altriax.tasks.NetWorkAsyncTask;
import me.ele.altriax.tasks.NetworkDelegate;
import me.ele.altriax.tasks.NetworkInitDelegate;
import me.ele.altriax.tasks.OpenCVLoadTask;
import me.ele.altriax.tasks.OptionalInitDelegate;
import me.ele.altriax.tasks.PaganiniInitTask;
import me.ele.altriax.tasks.PhenixInitTask;
import me.ele.altriax.tasks.PlaceholderTask;
import me.ele.altriax.tasks.PreLaunchTask;
import me.ele.altriax.tasks.PreSharePreferenceDelegate;
import me.ele.altriax.tasks.PreSoTask;
import me.ele.altriax.tasks.PreloadTask;
import me.ele.altriax.tasks.PrefetchDelegate;
import me.ele.altriax.tasks.PrefetchDelegate2;
import me.ele.altriax.tasks.PrivacyCheckDelegate;
import me.ele.altriax.tasks.ProbeDelegate;
import me.ele.altriax.tasks.ProcessDelegate;
import me.ele.altriax.tasks.RegistryInitTask;
import me.ele.altriax.tasks.RiskControlDelegate;
import me.ele.altriax.tasks.RiverDelegate;
import me.ele.altriax.tasks.RpcDelegate;
import me.ele.altriax.tasks.SafeModeDelegate;
import me.ele.altriax.tasks.SdkInitDelegate;
import me.ele.altriax.tasks.SecondBrushFinishDelegate;
import me.ele.altriax.tasks.SecurityGuardManagerDelegate;
import me.ele.altriax.tasks.SecurityManagerDelegate;
import me.ele.altriax.tasks.SingleShotTask;
import me.ele.altriax.tasks.SplashDelegate;
import me.ele.altriax.tasks.StartTaskDelegate;
import me.ele.altriax.tasks.StrategyCenterTask;
import me.ele.altriax.tasks.SubApplicationDelegate;
import me.ele.altriax.tasks.TBRestDelegate;
import me.ele.altriax.tasks.TabContainerDelegate;
import me.ele.altriax.tasks.TraceDelegate;
import me.ele.altriax.tasks.TrackerInitTask;
import me.ele.altriax.tasks.TrafficDelegate;
import me.ele.altriax.tasks.TurboBootChannelDelegate;
import me.ele.altriax.tasks.UcLaunchBoostDelegate;
import me.ele.altriax.tasks.UpdatePhaOrangeConfigTask;
import me.ele.altriax.tasks.UtAnalyticsDelegate;
import me.ele.altriax.tasks.UtilsDelegate;
import me.ele.altriax.tasks.WalleDelegate;
import me.ele.altriax.tasks.WarlockCacheTask;
import me.ele.altriax.tasks.WebContainerDelegate;
import me.ele.altriax.tasks.WebViewPreloadDelegate;
import me.ele.altriax.tasks.EleWeexDelegate;
import me.ele.altriax.tasks.WhiteScreenInitTask;
import me.ele.altriax.tasks.WindowAdaptInitTask;
import me.ele.altriax.tasks.ZCacheInitTask;

/**
 * Holds only static members and is final, so callers use LauncherTasks.registerTasks directly
 * without subclassing or creating an instance.
 */
public final class LauncherTasks {
    /**
     * Hook checked at the start of registerTasks. Because the field is static, one hook value
     * applies to every call. When the runtime reports that the hook supports this method's
     * identifier, the hook replaces the method body.
     */
    private static transient IpChange $ipChange;

    public static void registerTasks(@NonNull ApplicationContext applicationContext) {
        // The field is read into a local once, so the support check and the dispatch below use the
        // same reference even if the static field is reassigned between them.
        IpChange ipChange = $ipChange;
        // The identifier string here must match the one passed to ipc$dispatch on the next line.
        // If they differed, the check would approve one entry while the call went to another.
        if (AndroidInstantRuntime.support(ipChange, "100049")) {
            // The arguments are packed into an Object array in declaration order, here only the
            // context, so the hook receives exactly what the caller passed in.
            ipChange.ipc$dispatch("100049", new Object[]{applicationContext});
            // This early return is what makes the hook a full replacement. Without it, every
            // object below would also be registered after the hook had already handled the call.
            return;
        }
        // From here on each line registers one object, and the calls run strictly top to bottom.
        // An object's position in this list is therefore the point at which it reaches
        // BridgeRegistry relative to the others. Objects created with new are distinct each time
        // registerTasks runs. Objects from getInstance come from that class's own factory, which
        // decides whether an instance is reused.
        BridgeRegistry.register(new AgooRegisterInitTask(applicationContext));
        BridgeRegistry.register(NetServiceTask.getInstance(applicationContext));
        BridgeRegistry.register(new SubApplicationDelegate(applicationContext));
        BridgeRegistry.register(NetworkInitDelegate.getInstance(applicationContext));
        BridgeRegistry.register(LaunchSetupTask.getInstance(applicationContext));
        BridgeRegistry.register(EConfigInitTask.getInstance(applicationContext));
        BridgeRegistry.register(ProbeDelegate.getInstance(applicationContext));
        BridgeRegistry.register(ApfAnswerDelegate.getInstance(applicationContext));
        // CrashReportDelegate2 is registered here, well before CrashReportDelegate further down.
        // They are separate classes and both are registered, so moving or removing one leaves the
        // other's entry and position unchanged.
        BridgeRegistry.register(CrashReportDelegate2.getInstance(applicationContext));
        BridgeRegistry.register(MistDelegate.getInstance(applicationContext));
        BridgeRegistry.register(ApmDelegate.getInstance(applicationContext));
        BridgeRegistry.register(UtAnalyticsDelegate.getInstance(applicationContext));
        BridgeRegistry.register(ImageLoaderDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new EleWeexDelegate(applicationContext));
        BridgeRegistry.register(new TrackerInitTask(applicationContext));
        BridgeRegistry.register(WebContainerDelegate.getInstance(applicationContext));
        // SingleShotTask is constructed with new, so calling registerTasks a second time would
        // register a second, separate object of this class rather than the same one.
        BridgeRegistry.register(new SingleShotTask(applicationContext));
        BridgeRegistry.register(ProcessDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new RegistryInitTask(applicationContext));
        BridgeRegistry.register(new GeoHashDelegate(applicationContext));
        BridgeRegistry.register(new RiskControlDelegate(applicationContext));
        BridgeRegistry.register(new H5ManagerDelegate(applicationContext));
        BridgeRegistry.register(new FoundationDelegate(applicationContext));
        BridgeRegistry.register(new NaiveToastTask(applicationContext));
        BridgeRegistry.register(new HavanaDelegate(applicationContext));
        BridgeRegistry.register(LifecycleInitTask.getInstance(applicationContext));
        BridgeRegistry.register(new UtilsDelegate(applicationContext));
        BridgeRegistry.register(BaseInitTask.getInstance(applicationContext));
        BridgeRegistry.register(new HttpInitDelegate(applicationContext));
        BridgeRegistry.register(new MonitorReportInitTask(applicationContext));
        // AgooInitTask and AgooInitTask2 are registered back to back as two distinct objects.
        // Deleting either line drops only that entry; the other still registers.
        BridgeRegistry.register(new AgooInitTask(applicationContext));
        BridgeRegistry.register(new AgooInitTask2(applicationContext));
        BridgeRegistry.register(new BayonetWriteTask(applicationContext));
        BridgeRegistry.register(new WhiteScreenInitTask(applicationContext));
        BridgeRegistry.register(new GenericInitTask(applicationContext));
        BridgeRegistry.register(new CrashReportDelegate(applicationContext));
        BridgeRegistry.register(new ZCacheInitTask(applicationContext));
        // The Agoo-named classes are not grouped together. AgooRegisterInitTask opens the list,
        // this one sits in the middle and AgooDelegate comes near the end. Their relative order
        // comes only from these scattered positions.
        BridgeRegistry.register(AgooPushInitTask.getInstance(applicationContext));
        BridgeRegistry.register(SdkInitDelegate.getInstance(applicationContext));
        BridgeRegistry.register(TabContainerDelegate.getInstance(applicationContext));
        BridgeRegistry.register(LauncherActivityDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new LaunchServiceDelegate(applicationContext));
        BridgeRegistry.register(SecurityGuardManagerDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new WebViewPreloadDelegate(applicationContext));
        BridgeRegistry.register(new PreloadTask(applicationContext));
        BridgeRegistry.register(new LaunchWarmupDelegate(applicationContext));
        BridgeRegistry.register(new UcLaunchBoostDelegate(applicationContext));
        // PrefetchDelegate2 is registered ahead of PrefetchDelegate, which comes a few entries
        // later. Both are built with new from the same context.
        BridgeRegistry.register(new PrefetchDelegate2(applicationContext));
        BridgeRegistry.register(new PreLaunchTask(applicationContext));
        BridgeRegistry.register(new AlipayTransferInitTask(applicationContext));
        BridgeRegistry.register(new AppComponentInitDelegate(applicationContext));
        BridgeRegistry.register(new AppConfigDelegate(applicationContext));
        // BootFinishDelegate is registered here, and BootFinishTask appears separately later. Each
        // is its own register call, so their order relative to each other is fixed only by these
        // two positions.
        BridgeRegistry.register(new BootFinishDelegate(applicationContext));
        BridgeRegistry.register(NetworkDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new PrefetchDelegate(applicationContext));
        BridgeRegistry.register(new OptionalInitDelegate(applicationContext));
        BridgeRegistry.register(new AbTestInitTask(applicationContext));
        BridgeRegistry.register(new IMDelegate(applicationContext));
        BridgeRegistry.register(new BehaviorDelegate(applicationContext));
        BridgeRegistry.register(new TBRestDelegate(applicationContext));
        BridgeRegistry.register(new StartTaskDelegate(applicationContext));
        BridgeRegistry.register(WalleDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new BootFinishTask(applicationContext));
        BridgeRegistry.register(MagexDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new WarlockCacheTask(applicationContext));
        BridgeRegistry.register(new RiverDelegate(applicationContext));
        BridgeRegistry.register(new TrafficDelegate(applicationContext));
        BridgeRegistry.register(new PaganiniInitTask(applicationContext));
        BridgeRegistry.register(PreSoTask.getInstance(applicationContext));
        BridgeRegistry.register(HawkDelegate.getInstance(applicationContext));
        BridgeRegistry.register(PreSharePreferenceDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new GandalfDelegate(applicationContext));
        BridgeRegistry.register(HardwareEvaluatorInitTask.getInstance(applicationContext));
        BridgeRegistry.register(RpcDelegate.getInstance(applicationContext));
        BridgeRegistry.register(CodeCoverInitTask.getInstance(applicationContext));
        BridgeRegistry.register(HotfixDelegate.getInstance(applicationContext));
        BridgeRegistry.register(AppStateTask.getInstance(applicationContext));
        BridgeRegistry.register(DeferredInitTask.getInstance(applicationContext));
        BridgeRegistry.register(MuiseDelegate.getInstance(applicationContext));
        // The list mixes new and getInstance with no pattern. When adding an entry, use whatever
        // the class provides, because a constructor call and getInstance behave the same only if
        // that class makes them so.
        BridgeRegistry.register(new SafeModeDelegate(applicationContext));
        BridgeRegistry.register(AmapInitDelegate.getInstance(applicationContext));
        BridgeRegistry.register(new BehaviorNotifyTask(applicationContext));
        BridgeRegistry.register(new LaunchLogDelegate(applicationContext));
        BridgeRegistry.register(new UpdatePhaOrangeConfigTask(applicationContext));
        BridgeRegistry.register(StrategyCenterTask.getInstance(applicationContext));
        BridgeRegistry.register(TraceDelegate.getInstance(applicationContext));
        BridgeRegistry.register(WindowAdaptInitTask.getInstance(applicationContext));
        BridgeRegistry.register(PrivacyCheckDelegate.getInstance(applicationContext));
        BridgeRegistry.register(NaviBarDelegate.getInstance(applicationContext));
        BridgeRegistry.register(FlexaInitTask.getInstance(applicationContext));
        BridgeRegistry.register(DynamicFeatureDelegate.getInstance(applicationContext));
        // From this point to the end every entry comes from getInstance, so this tail adds only
        // objects whose creation is controlled by their own classes.
        BridgeRegistry.register(TurboBootChannelDelegate.getInstance(applicationContext));
        BridgeRegistry.register(OpenCVLoadTask.getInstance(applicationContext));
        BridgeRegistry.register(PlaceholderTask.getInstance(applicationContext));
        BridgeRegistry.register(SecurityManagerDelegate.getInstance(applicationContext));
        BridgeRegistry.register(PhenixInitTask.getInstance(applicationContext));
        BridgeRegistry.register(NetWorkAsyncTask.getInstance(applicationContext));
        BridgeRegistry.register(AgooDelegate.getInstance(applicationContext));
        BridgeRegistry.register(FirstBrushFinishTask.getInstance(applicationContext));
        BridgeRegistry.register(SecondBrushFinishDelegate.getInstance(applicationContext));
        BridgeRegistry.register(SplashDelegate.getInstance(applicationContext));
        BridgeRegistry.register(BizBridgeInitTask.getInstance(applicationContext));
        BridgeRegistry.register(DeepLinkTask.getInstance(applicationContext));
        // This is the last registration, so any line added after it reaches the registry after
        // every entry above. An exception thrown by any constructor, factory or register call ends
        // the method at that point, and every entry after it stays unregistered.
        BridgeRegistry.register(FlashSaleInitTask.getInstance(applicationContext));
    }
}
