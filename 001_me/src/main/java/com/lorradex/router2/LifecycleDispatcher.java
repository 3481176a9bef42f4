/*
 * Routes ad lifecycle callbacks to shared monitor singletons, keyed by the ad's app info. A
 * request starts the resource monitor and refreshes SessionManager2. Load and show both pass the
 * app info to the memory, jank and CPU monitors. Destroy stops the resource monitor, records the
 * session and releases each monitor's session. Error, click and skip callbacks do nothing.
 */
package com.lorradex.router2;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.cpumonitor.CpuMonitor2;
import com.lorradex.jank.JankMonitor;
import com.lorradex.listener.AdListener;
import com.lorradex.memmonitor.MemoryMonitor;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.request.AdRequest;
import com.lorradex.session2.AdSessionManager;
import com.lorradex.tracking.SessionManager2;

/**
 * 把广告各生命周期阶段分发给资源、会话、内存、Jank 与 CPU 监控模块。
 */
@VersionInfo(version = {0, 1, 250, 72})
public class LifecycleDispatcher implements AdListener
{
    @Override
    public void onRequest(AdRequest request, TimedParams params)
    {
        com.lorradex.monitor.ResourceMonitor.getInstance().start();
        SessionManager2.refresh();
    }

    @Override
    public void onDestroy(AdRequest request, TimedParams params)
    {
        // Stops the resource monitor that onRequest started, so every start made on request is
        // matched when the ad is destroyed.
        com.lorradex.monitor.ResourceMonitor.getInstance().stop();
        AdSessionManager.getInstance().recordAsync(request.getAppInfo());
        MemoryMonitor.getInstance().releaseSession(request.getAppInfo());
        JankMonitor.getInstance().releaseSession(request.getAppInfo());
        CpuMonitor2.getInstance().releaseSession(request.getAppInfo());
    }

    @Override
    public void onError(AdRequest request, TimedParams params)
    {
    }

    @Override
    public void onClick(AdRequest request, TimedParams params)
    {
    }

    @Override
    public void onLoaded(AdRequest request, TimedParams params)
    {
        // Builds the app info with AppInfo2.from(request) rather than request.getAppInfo() as the
        // other callbacks do, and passes that one object to all four calls below.
        AppInfo2 appInfo = AppInfo2.from(request);

        AdSessionManager.getInstance().recordAsync(appInfo);
        MemoryMonitor.getInstance().getSessions(appInfo);
        JankMonitor.getInstance().cancelShowTimer(appInfo);
        CpuMonitor2.getInstance().evictStaleSessions(appInfo);
    }

    @Override
    public void onSkip(AdRequest request, TimedParams params)
    {
    }

    @Override
    public void onShow(AdRequest request, TimedParams params)
    {
        MemoryMonitor.getInstance().getSessions(request.getAppInfo());
        JankMonitor.getInstance().cancelShowTimer(request.getAppInfo());
        CpuMonitor2.getInstance().evictStaleSessions(request.getAppInfo());
    }
}
