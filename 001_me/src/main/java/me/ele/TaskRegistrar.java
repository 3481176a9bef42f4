/*
 * Builds each launch-time task object from the one application context and hands it, one call at a
 * time, to BridgeRegistry.setProviderA. The single entry point, registerTasks, first checks the
 * $ipChange field. When AndroidInstantRuntime.support accepts that field for this method's key,
 * the call is forwarded through ipc$dispatch and nothing is registered here. Otherwise 85
 * registration calls run in source order on the caller's thread. Some pass an object made with
 * new, and others pass one returned by a static getInstance. The class holds no state apart from
 * that field.
 */
package me.ele;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.tasks.QigsawDelegateX;
import me.ele.altriax.tasks.FoundationDelegateX;
import me.ele.altriax.tasks.GandalfDelegateX;
import me.ele.altriax.tasks.CrayfishDelegateX;
import me.ele.altriax.tasks.HawkDelegateX;
import me.ele.altriax.tasks.HomepageInitTask;
import me.ele.altriax.tasks.ImInitTask;
import me.ele.altriax.tasks.ImageLoaderInitTask;
import me.ele.altriax.tasks.NetworkInitTask;
import me.ele.altriax.tasks.BehaviorInitTask;
import me.ele.altriax.tasks.MagexInitTask;
import me.ele.altriax.tasks.TrafficInitTask;
import me.ele.altriax.tasks.LaunchLogTask;
import me.ele.altriax.tasks.LaunchCacheTask;
import me.ele.altriax.tasks.LauncherInitTask;
import me.ele.altriax.tasks.DelegateInitTask;
import me.ele.altriax.tasks.PreloadTask;
import me.ele.altriax.tasks.DeferredTask;
import me.ele.altriax.tasks.ConfigInitTask;
import me.ele.altriax.tasks.PreInitTask;
import me.ele.altriax.tasks.PreferenceTask;
import me.ele.altriax.tasks.MistTask;
import me.ele.altriax.tasks.CrashReportTask;
import me.ele.altriax.tasks.MtopTask;
import me.ele.altriax.tasks.WmDynamicTask;
import me.ele.altriax.tasks.NaiveToastErrorTask;
import me.ele.altriax.tasks.AmapSdcardTask;
import me.ele.altriax.tasks.NetServiceTask;
import me.ele.altriax.tasks.StrategyCenterTask;
import me.ele.altriax.tasks.BehaviorNotifyTask;
import me.ele.altriax.tasks.ServiceInitTask;
import me.ele.altriax.tasks.UmidTokenTask;
import me.ele.altriax.tasks.OrangeConfigUpdateTask;
import me.ele.altriax.tasks.LazyInitTask;
import me.ele.altriax.tasks.DeferredInitTask;
import me.ele.altriax.tasks.DelegateInitTask2;
import me.ele.altriax.tasks.PreSoDelegate;
import me.ele.altriax.tasks.PrefetchDelegate;
import me.ele.altriax.tasks.RpcDelegate;
import me.ele.altriax.tasks.RiskControlDelegate;
import me.ele.altriax.tasks.EriverDelegate;
import me.ele.altriax.tasks.HttpDelegate;
import me.ele.altriax.tasks.SecurityGuardManagerDelegate;
import me.ele.altriax.tasks.AltriaxSoLoaderTask;
import me.ele.altriax.tasks.AltriaxSubApplicationTask;
import me.ele.altriax.tasks.AltriaxSendServiceTask;
import me.ele.altriax.tasks.AltriaxMonitorTask;
import me.ele.altriax.tasks.AltriaxNetworkTask;
import me.ele.altriax.tasks.AccountSetupTask;
import me.ele.altriax.tasks.UccInitTask;
import me.ele.altriax.tasks.LaunchBoostTask;
import me.ele.altriax.tasks.TrackerInitTask;
import me.ele.altriax.tasks.UtilsInitTask;
import me.ele.altriax.tasks.ApfAnswerTask;
import me.ele.altriax.tasks.WhiteScreenTask;
import me.ele.altriax.tasks.WebViewPreloadTask;
import me.ele.altriax.tasks.WalleInitTask;
import me.ele.altriax.tasks.WebInitTask;
import me.ele.altriax.tasks.WeexInitTask;
import me.ele.altriax.tasks.ApmInitTask;
import me.ele.altriax.tasks.ZCacheInitTask;
import me.ele.altriax.tasks.ApmLaunchTask;
import me.ele.altriax.tasks.PreloadTask2;
import me.ele.altriax.tasks.AgooRegisterTask;
import me.ele.altriax.tasks.AgooPushTask;
import me.ele.altriax.tasks.DeviceEvaluateTask;
import me.ele.altriax.tasks.AlipayTransferTask;
import me.ele.altriax.tasks.AgooSetupTask;
import me.ele.altriax.tasks.DeviceRegistryTask;
import me.ele.altriax.tasks.AppStartupTask;
import me.ele.altriax.tasks.BayonetWriteTask;
import me.ele.altriax.tasks.WalleInitTask2;
import me.ele.altriax.tasks.BootFinishTask;
import me.ele.altriax.tasks.AgooInitTask;
import me.ele.altriax.tasks.DaemonStartTask;
import me.ele.altriax.tasks.ColumbusInitTask;
import me.ele.altriax.tasks.CrashReportTask2;
import me.ele.altriax.tasks.DntInitTask;
import me.ele.altriax.tasks.BootFinishTask2;
import me.ele.altriax.tasks.WarlockCacheTask;
import me.ele.altriax.tasks.NetworkInitTask2;
import me.ele.altriax.tasks.LifecycleRegisterTask;
import me.ele.altriax.tasks.BaseInitTask;
import me.ele.altriax.tasks.PreloadJsonTask;
import me.ele.altriax.tasks.AppInitTask;

/**
 * Final, with only static members, so callers use registerTasks directly and never need an
 * instance.
 */
public final class TaskRegistrar {

    /**
     * Nothing in this file assigns it, so its value is set from outside. That value decides
     * whether registerTasks forwards its call or runs the registrations. Being static, one value
     * covers every call.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized, which happens no later than the first
        // registerTasks call. So this ReportUtil record always comes before any registration.
        ReportUtil.addClassCallTime(-618389593);
    }

    /**
     * Registers every launcher task with the bridge, in a fixed order.
     */
    public static void registerTasks(@NonNull ApplicationContext applicationContext) {
        // Copying the field to a local means the support check and the dispatch below use the same
        // reference, even if another thread changes $ipChange between them.
        IpChange ipChange = $ipChange;
        // Worked case: if support returns true for key "107752", ipc$dispatch gets that key and a
        // one-element array holding applicationContext, and the method returns before any of the
        // 85 registrations. If it returns false, control falls through to the list.
        if (AndroidInstantRuntime.support(ipChange, "107752")) {
            ipChange.ipc$dispatch("107752", new Object[]{applicationContext});
            // This return is what keeps the two paths apart; without it, the forwarded call and
            // the local registrations would both run.
            return;
        }
        // From here on nothing checks applicationContext. @NonNull is not enforced at runtime, so
        // a null argument reaches every constructor and getInstance call unchanged. The calls run
        // strictly in the order written. If one throws, the ones above it are already registered
        // and the ones below never run.
        BridgeRegistry.setProviderA(new FoundationDelegateX(applicationContext));
        // Objects from getInstance and objects from new are handed over the same way. Whether a
        // getInstance call returns a new object or one it already holds depends on that task type,
        // not on this method.
        BridgeRegistry.setProviderA(NetServiceTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new HawkDelegateX(applicationContext));
        BridgeRegistry.setProviderA(ConfigInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new LauncherInitTask(applicationContext));
        BridgeRegistry.setProviderA(ApfAnswerTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(SecurityGuardManagerDelegate.getInstance(applicationContext));
        BridgeRegistry.setProviderA(MistTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(ApmLaunchTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(TrackerInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(ImageLoaderInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new WeexInitTask(applicationContext));
        BridgeRegistry.setProviderA(new WalleInitTask(applicationContext));
        BridgeRegistry.setProviderA(WebInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new LazyInitTask(applicationContext));
        BridgeRegistry.setProviderA(AltriaxMonitorTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new LifecycleRegisterTask(applicationContext));
        BridgeRegistry.setProviderA(new AccountSetupTask(applicationContext));
        BridgeRegistry.setProviderA(new RiskControlDelegate(applicationContext));
        BridgeRegistry.setProviderA(new GandalfDelegateX(applicationContext));
        BridgeRegistry.setProviderA(new CrayfishDelegateX(applicationContext));
        BridgeRegistry.setProviderA(new WhiteScreenTask(applicationContext));
        BridgeRegistry.setProviderA(new WebViewPreloadTask(applicationContext));
        BridgeRegistry.setProviderA(new UccInitTask(applicationContext));
        BridgeRegistry.setProviderA(new AgooSetupTask(applicationContext));
        BridgeRegistry.setProviderA(RpcDelegate.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new EriverDelegate(applicationContext));
        BridgeRegistry.setProviderA(new DeviceRegistryTask(applicationContext));
        BridgeRegistry.setProviderA(new AlipayTransferTask(applicationContext));
        // BootFinishTask and BootFinishTask2 further down are distinct types, as are the other
        // numbered pairs. Across the list, each imported task type appears in exactly one call.
        // Adding a task therefore means both an import and a new call placed in this sequence.
        BridgeRegistry.setProviderA(new BootFinishTask(applicationContext));
        BridgeRegistry.setProviderA(new AppStartupTask(applicationContext));
        BridgeRegistry.setProviderA(new NaiveToastErrorTask(applicationContext));
        BridgeRegistry.setProviderA(new BehaviorNotifyTask(applicationContext));
        BridgeRegistry.setProviderA(new CrashReportTask(applicationContext));
        BridgeRegistry.setProviderA(new ApmInitTask(applicationContext));
        // PreloadTask2 is handed over here, well before PreloadTask further down. The numbering of
        // a type name says nothing about its position in this sequence, so check the list itself
        // before relying on one task being registered ahead of another.
        BridgeRegistry.setProviderA(PreloadTask2.getInstance(applicationContext));
        BridgeRegistry.setProviderA(NetworkInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(HomepageInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new OrangeConfigUpdateTask(applicationContext));
        BridgeRegistry.setProviderA(new LaunchCacheTask(applicationContext));
        BridgeRegistry.setProviderA(HttpDelegate.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new WarlockCacheTask(applicationContext));
        BridgeRegistry.setProviderA(new BaseInitTask(applicationContext));
        BridgeRegistry.setProviderA(new PreferenceTask(applicationContext));
        BridgeRegistry.setProviderA(new AgooRegisterTask(applicationContext));
        BridgeRegistry.setProviderA(new PreSoDelegate(applicationContext));
        BridgeRegistry.setProviderA(new DeferredInitTask(applicationContext));
        BridgeRegistry.setProviderA(new DeviceEvaluateTask(applicationContext));
        BridgeRegistry.setProviderA(new DelegateInitTask(applicationContext));
        BridgeRegistry.setProviderA(new AltriaxSoLoaderTask(applicationContext));
        BridgeRegistry.setProviderA(new DntInitTask(applicationContext));
        BridgeRegistry.setProviderA(ZCacheInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new DeferredTask(applicationContext));
        BridgeRegistry.setProviderA(new PreloadTask(applicationContext));
        BridgeRegistry.setProviderA(new PreloadJsonTask(applicationContext));
        BridgeRegistry.setProviderA(new ImInitTask(applicationContext));
        BridgeRegistry.setProviderA(new BehaviorInitTask(applicationContext));
        BridgeRegistry.setProviderA(new AltriaxSubApplicationTask(applicationContext));
        BridgeRegistry.setProviderA(new CrashReportTask2(applicationContext));
        BridgeRegistry.setProviderA(NetworkInitTask2.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new WalleInitTask2(applicationContext));
        BridgeRegistry.setProviderA(new MagexInitTask(applicationContext));
        BridgeRegistry.setProviderA(new BootFinishTask2(applicationContext));
        BridgeRegistry.setProviderA(new LaunchBoostTask(applicationContext));
        BridgeRegistry.setProviderA(new TrafficInitTask(applicationContext));
        BridgeRegistry.setProviderA(new ServiceInitTask(applicationContext));
        BridgeRegistry.setProviderA(DelegateInitTask2.getInstance(applicationContext));
        BridgeRegistry.setProviderA(AmapSdcardTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(PreInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new MtopTask(applicationContext));
        BridgeRegistry.setProviderA(AgooPushTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new DaemonStartTask(applicationContext));
        BridgeRegistry.setProviderA(PrefetchDelegate.getInstance(applicationContext));
        BridgeRegistry.setProviderA(AgooInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(UtilsInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(BayonetWriteTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(AltriaxNetworkTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(WmDynamicTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new ColumbusInitTask(applicationContext));
        BridgeRegistry.setProviderA(AppInitTask.getInstance(applicationContext));
        BridgeRegistry.setProviderA(new StrategyCenterTask(applicationContext));
        BridgeRegistry.setProviderA(new LaunchLogTask(applicationContext));
        BridgeRegistry.setProviderA(new UmidTokenTask(applicationContext));
        BridgeRegistry.setProviderA(QigsawDelegateX.getInstance(applicationContext));
        // Last registration. The method returns nothing, so a caller learns of a failure only
        // through an exception thrown by one of the calls above.
        BridgeRegistry.setProviderA(AltriaxSendServiceTask.getInstance(applicationContext));
    }
}
