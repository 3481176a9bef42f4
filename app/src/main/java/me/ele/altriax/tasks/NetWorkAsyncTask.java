/*
 * Starts network initialization in two phases. startAsyncInit starts a new HandlerThread and
 * submits one DAGAsyncExecutors task. That task runs the SDK setting, device id, Spdy and
 * NetService init in order, then posts message 1 to a handler on that thread. The handler adds
 * msg.what to a counter; when the sum is exactly 1 it submits two more executor tasks, one for
 * strategy, SSL and Mtop and one for Havana. So the second phase never starts before the first
 * task has finished all its steps. getInstance returns a lazily created static instance.
 */
package me.ele.altriax.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.startup.SpdyAgentInit;
import me.ele.altriax.init.async.NetServiceInitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.TokenStore;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.http.SslSocketFactoryProvider;
import me.ele.base.launcher.task.LaunchRunnable;

public class NetWorkAsyncTask extends TraceHelper implements TokenStore {
    private static transient IpChange $ipChange;
    private static final String TAG = "NetWorkAsyncDelegateX";
    private static NetWorkAsyncTask instance;
    private static final int STEP_FINISH = 1;
    private static final int STEP_SETTINGS = 1;

    public NetWorkAsyncTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static NetWorkAsyncTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100551")) {
            return (NetWorkAsyncTask)change.ipc$dispatch("100551", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new NetWorkAsyncTask(context);
            }

            return instance;
        }
    }

    private void initNetworkStrategy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100578")) {
            change.ipc$dispatch("100578", new Object[]{this});
        } else {
            DAGAsyncExecutors.execute(new LaunchRunnable("initNetworkStrategy&initMtop") {
                private static transient IpChange $ipChange;

                @Override
                public void runTask() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "100402")) {
                        change.ipc$dispatch("100402", new Object[]{this});
                    } else {
                        // These run one after another inside this task: strategy center, SSL
                        // socket factory, network and Mtop, then Havana dependencies.
                        StrategyCenterTask.getInstance(NetWorkAsyncTask.this.context).initStrategyCenter();
                        AltriaXLaunchTime.v("initNetworkStrategy finish");
                        SslSocketFactoryProvider.getInstance().getSocketFactory();
                        AltriaXLaunchTime.v("init SSLProvider finish");
                        NetworkInitDelegate.getInstance(NetWorkAsyncTask.this.context).initNetworkAndMtop();
                        // BridgeRegistry.locationProvider is used without a null check here, so it
                        // must be registered before this task runs.
                        BridgeRegistry.locationProvider.initHavanaDependencies();
                        AltriaXLaunchTime.v("initMtop initHavanaDependenciesSdk finish");
                    }
                }
            });
        }
    }

    private void initHavana() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100560")) {
            change.ipc$dispatch("100560", new Object[]{this});
        } else {
            DAGAsyncExecutors.execute(new LaunchRunnable("initHavana") {
                private static transient IpChange $ipChange;

                @Override
                public void runTask() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "100422")) {
                        change.ipc$dispatch("100422", new Object[]{this});
                    } else {
                        // initHavanaUi runs before initHavana, and this task also needs
                        // BridgeRegistry.locationProvider set; it is submitted together with the
                        // strategy task and does not wait for it.
                        BridgeRegistry.locationProvider.initHavanaUi();
                        AltriaXLaunchTime.v("initHavanaUI finish");
                        BridgeRegistry.locationProvider.initHavana();
                        AltriaXLaunchTime.v("initHavanaFinish");
                    }
                }
            });
        }
    }

    @Override
    public void startAsyncInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100590")) {
            change.ipc$dispatch("100590", new Object[]{this});
        } else {
            // Each call creates and starts its own thread, handler and counter, so no state is
            // shared between calls of startAsyncInit.
            HandlerThread asyncThread = new HandlerThread("NetWorkAsyncDelegateX");
            final AtomicInteger counter = new AtomicInteger(0);
            asyncThread.start();
            // handleMessage runs on asyncThread, so the second phase is submitted from that thread
            // rather than from the executor thread.
            Handler cbHandler = new Handler(asyncThread.getLooper()) {
                private static transient IpChange $ipChange;

                @Override
                public void handleMessage(@NonNull Message msg) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "100509")) {
                        change1.ipc$dispatch("100509", new Object[]{this, msg});
                    } else {
                        super.handleMessage(msg);
                        AltriaXLaunchTime.v("handleMessage");
                        // Continues with strategy and Havana init once the accumulated steps reach 1
                        if (counter.addAndGet(msg.what) == 1) {
                            NetWorkAsyncTask.this.initNetworkStrategy();
                            NetWorkAsyncTask.this.initHavana();
                        }

                    }
                }
            };
            DAGAsyncExecutors.execute(new LaunchRunnable("NetworkSdkSetting&networkGlobalConfig") {
                private static transient IpChange $ipChange;

                @Override
                public void runTask() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "100327")) {
                        change1.ipc$dispatch("100327", new Object[]{this});
                    } else {
                        AltriaXLaunchTime.v("NetworkSdkSetting <<<");
                        // The steps below run in this fixed order, and the message is sent only
                        // after NetServiceInitTask.doRun returns, so an exception in any earlier
                        // step means no message and no second phase.
                        NetworkDelegate.getInstance(NetWorkAsyncTask.this.context).initNetworkIfPermitted();
                        AltriaXLaunchTime.v("NetworkSdkSetting >>>");
                        // Goes through the shared NetServiceTask singleton, which keeps the
                        // context from whoever created it first.
                        NetServiceTask.getInstance(NetWorkAsyncTask.this.context).initDeviceId();
                        SpdyAgentInit.getInstance(NetWorkAsyncTask.this.context).doRun();
                        AltriaXLaunchTime.v("init Spdy finish");
                        AltriaXLaunchTime.v("networkGlobalConfig <<<");
                        NetServiceInitTask.getInstance(NetWorkAsyncTask.this.context).doRun();
                        AltriaXLaunchTime.v("networkGlobalConfig >>>");
                        // The value 1 is what handleMessage adds to the counter, and it matches
                        // the exact total that triggers the second phase.
                        cbHandler.sendEmptyMessage(1);
                    }
                }
            });
        }

    }
}
