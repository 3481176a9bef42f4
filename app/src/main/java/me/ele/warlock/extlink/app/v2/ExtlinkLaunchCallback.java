/*
 * Records one launch-performance sample when the APM launch-duration callback fires. Marks taken
 * earlier for activity creation and render start, the preloader's load start and the process start
 * are each turned into a duration ending at the callback's currentTime and capped at 10000 ms. The
 * sample then goes to the tracker, the monitor and the log. markCreateTime and markRenderStartTime
 * must run before onFinish for their marks to count; a mark that was never set reports 0.
 */
package me.ele.warlock.extlink.app.v2;

import android.os.SystemClock;

import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.procedure.IProcedure;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;
import me.ele.warlock.extlink.ExtlinkPreLoader;
import me.ele.warlock.extlink.util.ExtLinkMonitor;
import me.ele.warlock.extlink.util.ExtlinkUtils;
import me.ele.warlock.extlink.util.LaunchPerfTracker;

public class ExtlinkLaunchCallback implements APMLauncher.OnLaunchDurationCallback {
    private static final String LOG_TAG = "ExtlinkAPMCallback";
    /**
     * Makes onFinish report only the first time it is called; later calls do nothing.
     */
    private AtomicBoolean renderFinished = new AtomicBoolean();
    /**
     * Both marks use SystemClock.uptimeMillis; 0 means the mark was never taken.
     */
    private long createTime;
    private long renderStartTime;
    private int preloadType;

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    /**
     * Only the first call stores a time, so repeated calls do not move the mark.
     */
    public void markCreateTime() {
        if (createTime == 0) {
            createTime = SystemClock.uptimeMillis();
        }
    }


    public void markRenderStartTime() {
        if (renderStartTime == 0) {
            renderStartTime = SystemClock.uptimeMillis();
            AppLogger.info("eleme_extlink", LOG_TAG, true, "ExtlinkAPMCallback renderStart");
        }
    }

    @Override
    public void onFinish(IProcedure procedure, long time, long currentTime) {
        // compareAndSet lets exactly one caller through even if callbacks race on different
        // threads.
        if (renderFinished.compareAndSet(false, true)) {
            long launchTime = ExtlinkUtils.durationSince(GlobalStats.processStartTime, currentTime);
            // A missing mark gives 0 instead of a duration measured from the uptime origin.
            long sinceActivityCreate = createTime == 0 ? 0 : ExtlinkUtils.durationSince(createTime, currentTime);
            long sinceLoadStart = renderStartTime == 0 ? 0 : ExtlinkUtils.durationSince(renderStartTime, currentTime);
            long sinceRenderStart = ExtlinkPreLoader.getInstance().getLoadStartTime() != 0 ? ExtlinkUtils.durationSince(ExtlinkPreLoader.getInstance().getLoadStartTime(), currentTime) : 0;
            // Caps each value at 10000 ms, so a measured 12500 ms is reported as 10000.
            launchTime = Math.min(launchTime, 10000L);
            sinceActivityCreate = Math.min(sinceActivityCreate, 10000L);
            sinceLoadStart = Math.min(sinceLoadStart, 10000L);
            sinceRenderStart = Math.min(sinceRenderStart, 10000L);
            // Runs before the metrics are recorded, so a page that PreloadLoader is holding gets
            // posted at this point.
            PreloadLoader.getInstance().onInteractiveEnd();

            // Stage code 3 follows the codes PreloadLoader records: 0 when the request starts, 1
            // on success and 2 on failure.
            ExtlinkUtils.recordChainStatus(preloadType, 3);
            LaunchPerfTracker.getInstance().recordPreloadRender("extlink", launchTime, sinceActivityCreate, sinceLoadStart, sinceRenderStart, true, preloadType);
            ExtLinkMonitor.endRenderWithOrder(true, "extlink", launchTime, sinceActivityCreate, sinceLoadStart, sinceRenderStart, true, preloadType);
            AppLogger.info("eleme_extlink", LOG_TAG, true, "ExtlinkAPMCallback render onFinish launch:" + launchTime + " current:" + currentTime + " create:" + sinceActivityCreate + " render:" + sinceLoadStart + " preload:" + sinceRenderStart + " preloadType:" + preloadType);
        }
    }
}
