/*
 * Runs the asynchronous network startup in two stages. startAsync starts a dedicated HandlerThread
 * and submits a first task to DAGAsyncExecutors. That task sets up TNetwork, the device id, Spdy
 * and the net service config, then posts a message to the thread's handler. On the first message
 * the handler submits two more tasks: one for the strategy center, SSL certificate, network
 * environment and Havana dependencies, and one for the Havana UI and finish steps. Every method
 * first checks the IpChange hook; if the hook supports the method's key, the call is forwarded and
 * the local body is skipped.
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
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.NetWorkAsyncBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.init.SpdyAgentInit;
import me.ele.altriax.startup.InitNetServiceAsyncTask;
import me.ele.base.http.SslSocketFactoryProvider;
import me.ele.base.startup.task.TimedLaunchTask;

public class NetWorkAsyncDelegate extends AggregationTracer implements NetWorkAsyncBridge {

    /**
     * Hook read at the top of every method; when it supports a method's key, ipc$dispatch handles
     * the call and the method returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String THREAD_NAME = "NetWorkAsyncDelegateX";
    /**
     * Created by the first getInstance call and kept for the process; later calls ignore the
     * context they pass.
     */
    private static NetWorkAsyncDelegate instance;
    private static final int MSG_READY = 1;
    private static final int READY_TARGET = 1;

    public static NetWorkAsyncDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84252")) {
            return (NetWorkAsyncDelegate) ipChange.ipc$dispatch("84252", new Object[]{context});
        }
        if (instance == null) {
            instance = new NetWorkAsyncDelegate(context);
        }
        return instance;
    }

    public NetWorkAsyncDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    private void initNetworkAndMtop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84293")) {
            ipChange.ipc$dispatch("84293", new Object[]{this});
            return;
        }
        // The steps run one after another inside this single executor task, so the strategy center
        // is ready before the SSL provider, network environment and Havana dependencies are set
        // up.
        DAGAsyncExecutors.execute(new TimedLaunchTask("initNetworkStrategy&initMtop") {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.startup.task.TimedLaunchTask
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84215")) {
                    ipChange.ipc$dispatch("84215", new Object[]{this});
                    return;
                }
                // initStrategyCenter keeps a static once-only flag, so reaching it again from
                // another path does nothing.
                NetStrategyDelegate.getInstance(NetWorkAsyncDelegate.this.context).initStrategyCenter();
                AltriaXLaunchTime.v("initNetworkStrategy finish");
                SslSocketFactoryProvider.getInstance().openGeoTrustCert();
                AltriaXLaunchTime.v("init SSLProvider finish");
                NetworkEnvTask.getInstance(NetWorkAsyncDelegate.this.context).initNetwork();
                LauncherBridges.havana.initHavanaDependencies();
                AltriaXLaunchTime.v("initMtop initHavanaDependenciesSdk finish");
            }
        });
    }

    private void initHavana() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84276")) {
            ipChange.ipc$dispatch("84276", new Object[]{this});
            return;
        }
        // Submitted in the same handler callback right after initNetworkAndMtop; nothing in this
        // code makes this task wait for that one to finish.
        DAGAsyncExecutors.execute(new TimedLaunchTask("initHavana") {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.startup.task.TimedLaunchTask
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84481")) {
                    ipChange.ipc$dispatch("84481", new Object[]{this});
                    return;
                }
                LauncherBridges.havana.initHavanaUi();
                AltriaXLaunchTime.v("initHavanaUI finish");
                LauncherBridges.havana.initHavanaFinish();
                AltriaXLaunchTime.v("initHavanaFinish");
            }
        });
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.NetWorkAsyncBridge
    public void startAsync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84310")) {
            ipChange.ipc$dispatch("84310", new Object[]{this});
            return;
        }
        // The thread must be started before getLooper is called, so that the handler below binds
        // to a live looper.
        HandlerThread handlerThread = new HandlerThread(THREAD_NAME);
        // Shared by the posting task and the handler; it starts at 0 and counts the what values of
        // the messages that arrive.
        final AtomicInteger readyCount = new AtomicInteger(0);
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper()) {
            private static transient IpChange $ipChange;

            @Override
            public void handleMessage(@NonNull Message msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84374")) {
                    ipChange.ipc$dispatch("84374", new Object[]{this, msg});
                    return;
                }
                super.handleMessage(msg);
                AltriaXLaunchTime.v("handleMessage");
                // The only message sent has what 1, so the count goes from 0 to 1 and the
                // follow-up tasks are submitted. Any further message would raise it to 2 or more
                // and be ignored.
                if (readyCount.addAndGet(msg.what) == 1) {
                    NetWorkAsyncDelegate.this.initNetworkAndMtop();
                    NetWorkAsyncDelegate.this.initHavana();
                }
            }
        };
        // First stage: every step runs in order on one executor task, and the handler is signalled
        // only after the last step returns.
        DAGAsyncExecutors.execute(new TimedLaunchTask("NetworkSdkSetting&networkGlobalConfig") {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.startup.task.TimedLaunchTask
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84339")) {
                    ipChange.ipc$dispatch("84339", new Object[]{this});
                    return;
                }
                AltriaXLaunchTime.v("NetworkSdkSetting <<<");
                NetworkDelegate.getInstance(NetWorkAsyncDelegate.this.context).initTNetwork();
                AltriaXLaunchTime.v("NetworkSdkSetting >>>");
                NetServiceDelegate.getInstance(NetWorkAsyncDelegate.this.context).initDeviceId();
                SpdyAgentInit.getInstance(NetWorkAsyncDelegate.this.context).doTask();
                AltriaXLaunchTime.v("init Spdy finish");
                AltriaXLaunchTime.v("networkGlobalConfig <<<");
                InitNetServiceAsyncTask.getInstance(NetWorkAsyncDelegate.this.context).doTask();
                AltriaXLaunchTime.v("networkGlobalConfig >>>");
                // The follow-up work is started from the HandlerThread rather than from this
                // executor task.
                handler.sendEmptyMessage(1);
            }
        });
    }
}
