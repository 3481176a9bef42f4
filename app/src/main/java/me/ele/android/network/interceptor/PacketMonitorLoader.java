/*
 * Loads optional packet-monitor classes by reflection on a new background thread and publishes two
 * interceptor instances in volatile static fields. When the classes or methods are not present,
 * the exception is caught and logged, and the fields stay null. Loading is asynchronous, so code
 * that reads the fields must handle null. volatile makes the values written by the loader thread
 * visible to other threads.
 */
package me.ele.android.network.interceptor;

import anetwork.channel.interceptor.Interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.Interceptor2;
import me.ele.android.network.log.Logger2;

public class PacketMonitorLoader {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Both fields are package-private and null until the loader thread sets them. Each call to
     * loadPacketMonitor starts a new thread that overwrites them.
     */
    static volatile Interceptor2 chuckerInterceptor;
    static volatile Interceptor networkChuckInterceptor;

    static {
        ReportUtil.addClassCallTime(474496969);
    }

    public static void loadPacketMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116128")) {
            ipChange.ipc$dispatch("116128", new Object[0]);
        } else {
            new Thread(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(725054998);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "116094")) {
                        ipChange.ipc$dispatch("116094", new Object[]{this});
                        return;
                    }
                    try {
                        // The crash handler is registered first. If that step fails, neither
                        // interceptor is created.
                        Class.forName("me.ele.android.network.packetmonitor.Chucker").getMethod("registerDefaultCrashHandler", new Class[0]).invoke(null, new Object[0]);
                        // Each class needs an accessible no-argument constructor. If the second
                        // lookup fails, this first field stays set.
                        PacketMonitorLoader.chuckerInterceptor = (Interceptor2) Class.forName("me.ele.android.network.packetmonitor.ChuckerInterceptor").newInstance();
                        PacketMonitorLoader.networkChuckInterceptor = (Interceptor) Class.forName("me.ele.android.network.packetmonitor.NetworkChuckInterceptor").newInstance();
                    } catch (Exception e) {
                        // The message may be null for some reflection exceptions.
                        if (Logger2.isEnabled()) {
                            Logger2.log("PacketMonitor", e.getMessage());
                        }
                    }
                }
            }).start();
        }
    }
}
