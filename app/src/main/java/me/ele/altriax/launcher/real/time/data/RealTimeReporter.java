/*
 * Collects launch timings, flags and procedure data from lifecycle callbacks and copies each value
 * into three recorder singletons. Most callbacks stamp `UptimeClock.uptimeMillis()` or a
 * caller-supplied time. `reportDelayed`, also reached through `onLaunchDelay`, stores a start/end
 * pair and then calls `reportAsync`. It does this at once, or after a device-dependent delay when
 * a `Handler` has been set. `reportAsync` replays `LauncherRuntime` timestamps through the same
 * callbacks and copies values out of the `IProcedure` given to `setProcedure`. It then finishes
 * one of three report singletons, chosen by the `LaunchStrategy` flags, and attaches that report's
 * data back to the procedure.
 */
package me.ele.altriax.launcher.real.time.data;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.device.Device;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.link.LinkParser;
import me.ele.altriax.launcher.common.AltriaXExecutor;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.callback.LaunchDataListener;
import me.ele.altriax.launcher.real.time.data.callback.LaunchMetricsContract;
import me.ele.altriax.launcher.real.time.data.callback.Recorder;
import me.ele.altriax.launcher.real.time.data.model.ProcedureSnapshot;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.altriax.launcher.real.time.data.report.LaunchStyleMarker;
import me.ele.altriax.launcher.real.time.data.report.LinkH5Report;
import me.ele.altriax.launcher.real.time.data.report.LinkHomeReport;
import me.ele.altriax.launcher.real.time.data.report.RealTimeData;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;
import me.ele.altriax.launcher.real.time.data.util.ValueUtils2;

/**
 * Each callback writes into whichever recorders have a matching setter, so not every callback
 * reaches all three. For example, `onIdle` through `onLoad` and `onTimeElapsed` skip
 * `cacheRecorder`, while `onFlush`, `onScene`, `onSource` and `onTarget` write only to it.
 */
public class RealTimeReporter implements LaunchDataListener,
        LaunchMetricsContract,
        Recorder {

    private static final String TAG = "AltriaXRealTime";

    /**
     * The JVM initializes `Holder` once, on the first `getInstance()` call, which creates the
     * shared instance lazily. The constructor is still public, so other instances can exist. They
     * share the same recorder singletons, but each keeps its own `handler`, `procedure` and
     * `gson`.
     */
    public static class Holder {

        private static final RealTimeReporter INSTANCE = new RealTimeReporter();

    }

    public static RealTimeReporter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * All three recorders are taken from their own singletons in the constructor, so every
     * `RealTimeReporter` instance writes into the same recorder state.
     */
    private final LaunchPerformanceData launchRecorder;

    private final LaunchMetrics cacheRecorder;

    private final LaunchMetricsRecorder sysRecorder;

    private ThreadPoolExecutor executor;

    /**
     * While this is null, `reportDelayed` skips the delay and runs the report immediately.
     */
    private Handler handler;

    /**
     * Replaced by a fresh `Gson` on every `reportAsync` run and handed to whichever report is
     * finished.
     */
    private Gson gson;

    /**
     * Read by `attachProcedure` and used as the `addBiz` target. When it is null, both the
     * snapshot copy and the attachment are skipped.
     */
    private IProcedure procedure;

    public RealTimeReporter() {
        launchRecorder = LaunchPerformanceData.getInstance();
        cacheRecorder = LaunchMetrics.getInstance();
        sysRecorder = LaunchMetricsRecorder.getInstance();
    }

    public void setExecutor(@NonNull final ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public void setHandler(@NonNull final Handler handler) {
        this.handler = handler;
    }

    /**
     * The flag is set on all three report singletons, so it applies whichever one
     * `currentRecorder` or `reportAsync` ends up choosing.
     */
    public void setDebug(final boolean debug) {
        LaunchDataStore.getInstance().debug = debug;
        LinkH5Report.getInstance().debug = debug;
        LinkHomeReport.getInstance().debug = debug;
    }

    @Override
    public void onStart() {
        // A single clock read is shared by all three recorders so their start values are
        // identical.
        final long start = UptimeClock.uptimeMillis();
        launchRecorder.setBootStartTime(start);
        sysRecorder.setProcessStartTime(start);
        cacheRecorder.setProcessStartTime(start);
    }

    @Override
    public void onResume() {
        final long end = UptimeClock.uptimeMillis();
        launchRecorder.setBootEndTime(end);
    }

    @Override
    public void onStop() {
        final long dex = UptimeClock.uptimeMillis();
        launchRecorder.setDexLoadTime(dex);
        cacheRecorder.setActivityCreateTime(dex);
        sysRecorder.setActivityResumeTime(dex);
    }

    @Override
    public void onLaunchBegin(final long start) {
        launchRecorder.setContentViewTime(start);
        cacheRecorder.setClassLoadStartTime(start);
        sysRecorder.setFirstFrameTime(start);
    }

    @Override
    public void onLaunchEnd(final long end) {
        launchRecorder.setDrawStartTime(end);
        cacheRecorder.setClassLoadEndTime(end);
        sysRecorder.setPreDrawTime(end);
    }

    @Override
    public void onDrawEnd(final long end) {
        launchRecorder.setDrawEndTime(end);
        cacheRecorder.setMainStartTime(end);
        sysRecorder.setDrawEndTime(end);
    }

    @Override
    public void onLayoutDone(final long end) {
        launchRecorder.setLayoutTime(end);
        cacheRecorder.setMainEndTime(end);
        sysRecorder.setRenderStartTime(end);
    }

    @Override
    public void onMeasureDone(final long end) {
        launchRecorder.setMeasureTime(end);
        cacheRecorder.setSplashShowTime(end);
        sysRecorder.setRenderEndTime(end);
    }

    @Override
    public void onInflateDone(final long end) {
        launchRecorder.setInflateTime(end);
        cacheRecorder.setSplashHideTime(end);
        sysRecorder.setIdleStartTime(end);
    }

    @Override
    public void onBindDone(final long end) {
        launchRecorder.setBindTime(end);
        cacheRecorder.setHomeCreateTime(end);
        sysRecorder.setIdleEndTime(end);
    }

    @Override
    public void onInitDone(final long end) {
        launchRecorder.setInitTime(end);
        cacheRecorder.setHomeResumeTime(end);
        sysRecorder.setInteractiveTime(end);
    }

    @Override
    public void onMainStart() {
        final long start = UptimeClock.uptimeMillis();
        launchRecorder.setMainStartTime(start);
        cacheRecorder.setLauncherSetupTime(start);
        sysRecorder.setContentReadyTime(start);
    }

    @Override
    public void onClear() {
        // Only the cache recorder is touched. The other two recorders keep their values.
        cacheRecorder.recordAppStart();
    }

    @Override
    public void onFinish() {
        final long end = UptimeClock.uptimeMillis();
        launchRecorder.setMainEndTime(end);
        cacheRecorder.setPageCreateTime(end);
        sysRecorder.setActivityStartTime(end);
    }

    @Override
    public void onIdle() {
        final long idle = UptimeClock.uptimeMillis();
        launchRecorder.setProcessStartTime(idle);
        sysRecorder.setLoadStartTime(idle);
    }

    @Override
    public void onDestroy() {
        final long destroy = UptimeClock.uptimeMillis();
        launchRecorder.setApplicationStartTime(destroy);
        sysRecorder.setLoadEndTime(destroy);
    }

    @Override
    public void onPostLaunch() {
        final long post = UptimeClock.uptimeMillis();
        launchRecorder.setApplicationCreateTime(post);
        sysRecorder.setDataReadyTime(post);
    }

    @Override
    public void onReset() {
        final long reset = UptimeClock.uptimeMillis();
        launchRecorder.setSplashShowTime(reset);
        sysRecorder.setViewBindTime(reset);
    }

    @Override
    public void onTick() {
        final long tick = UptimeClock.uptimeMillis();
        launchRecorder.setLauncherCreateTime(tick);
        sysRecorder.setViewShowTime(tick);
    }

    @Override
    public void onMark() {
        final long mark = UptimeClock.uptimeMillis();
        launchRecorder.setHomeCreateTime(mark);
        sysRecorder.setMenuReadyTime(mark);
    }

    @Override
    public void onSave() {
        final long save = UptimeClock.uptimeMillis();
        launchRecorder.setHomeResumeTime(save);
        sysRecorder.setBannerReadyTime(save);
    }

    @Override
    public void onLoad() {
        final long load = UptimeClock.uptimeMillis();
        launchRecorder.setIdleTime(load);
        sysRecorder.setFinishTime(load);
    }

    @Override
    public void onForeground(final boolean cold) {
        launchRecorder.setColdStart(cold);
        sysRecorder.setColdStart(cold);
    }

    @Override
    public void onBackgroundFlag(final boolean miniLaunch) {
        launchRecorder.setWarmStart(miniLaunch);
        sysRecorder.setWarmStart(miniLaunch);
    }

    @Override
    public void onTimeElapsed(final double elapsed) {
        // The raw value goes unchanged into four setters, and the scaled values follow. For
        // example, elapsed 7,200,000 gives 7200, then 120, then 2, then about 0.083 for the last
        // pair.
        launchRecorder.setNetworkSpeed(elapsed);
        sysRecorder.setScore(elapsed);

        launchRecorder.setLoadRate(elapsed);
        sysRecorder.setFrameDropRate(elapsed);

        // the same value converted to seconds, minutes, hours and days
        launchRecorder.setJankRate(elapsed / 1000);
        sysRecorder.setJankRate(elapsed / 1000);

        launchRecorder.setFps(elapsed / 1000 / 60);
        sysRecorder.setFps(elapsed / 1000 / 60);

        launchRecorder.setBatteryLevel(elapsed / 1000 / 60 / 60);
        sysRecorder.setCpuLoad(elapsed / 1000 / 60 / 60);

        launchRecorder.setMemoryUsage(elapsed / 1000 / 60 / 60 / 24);
        sysRecorder.setMemoryUsage(elapsed / 1000 / 60 / 60 / 24);
    }

    @Override
    public void onReportReady() {
        // Only the launch and sys recorders are marked finished. The cache recorder has no
        // counterpart call here.
        launchRecorder.markFinished();
        sysRecorder.markFinished();
    }

    @Override
    public void onDispatch() {
        final long resume = UptimeClock.uptimeMillis();
        launchRecorder.setFirstFrameTime(resume);
        cacheRecorder.setPageResumeTime(resume);
        sysRecorder.setResumeEndTime(resume);
    }

    @Override
    public void onTimedEvent(@NonNull final String name, final long value) {
        // The same name/value pair is stored in each recorder under that recorder's own API for
        // long values.
        launchRecorder.putTimestamp(name, value);
        cacheRecorder.putLongValue(name, value);
        sysRecorder.putTimestamp(name, value);
    }

    @Override
    public void onTaggedEvent(@NonNull final String name, @NonNull final String value) {
        launchRecorder.putProperty(name, value);
        cacheRecorder.putStringValue(name, value);
        sysRecorder.putTag(name, value);
    }

    @Override
    public void onColdFlag(final boolean cold) {
        // `attachProcedure` calls this with the snapshot's cold flag after parsing it through
        // `ValueUtils2.parseBoolean`.
        launchRecorder.setBackground(cold);
        cacheRecorder.setColdStart(cold);
        sysRecorder.setTimeout(cold);
    }

    @Override
    public void onNamedEvent(@Nullable final String name) {
        launchRecorder.setPageName(name);
        cacheRecorder.setSource(name);
        sysRecorder.setPageName(name);
    }

    @Override
    public void onWarmFlag(final boolean warmFlag) {
        launchRecorder.setDegraded(warmFlag);
        cacheRecorder.setHotStart(warmFlag);
        sysRecorder.setInterrupted(warmFlag);
    }

    @Override
    public void addExtras(@Nullable final Map<String, Object> extras) {
        // The same map object is passed to all three recorders, and a null map is forwarded as is.
        launchRecorder.setExtras(extras);
        cacheRecorder.setExtras(extras);
        sysRecorder.setExtras(extras);
    }

    @Override
    public void addTags(@Nullable final Map<String, Object> tags) {
        launchRecorder.setBizExtras(tags);
        cacheRecorder.setProperties(tags);
        sysRecorder.setAttributes(tags);
    }

    @Override
    public void addEvents(@Nullable final List<Event> events) {
        // `attachProcedure` calls this twice, first with the snapshot's events and then with its
        // extra events.
        launchRecorder.setEvents(events);
        cacheRecorder.setEvents(events);
        sysRecorder.setEvents(events);
    }

    @Override
    public void addStages(@Nullable final List<Stage> stages) {
        launchRecorder.setStages(stages);
        cacheRecorder.setStages(stages);
        sysRecorder.setStages(stages);
    }

    @Override
    public void onLaunchDelay(final long delay) {
        // The start time is fixed at 0, so the `startTime` setters in `reportDelayed` receive 0
        // and the delay value is stored as the end time.
        reportDelayed(0, delay);
    }

    public void setProcedure(@NonNull final IProcedure procedure) {
        this.procedure = procedure;
    }

    public IProcedure getProcedure() {
        return procedure;
    }

    @Override
    public void reportDelayed(final long startTime, final long endTime) {
        // Both branches write the same six values and then call `reportAsync`. In the delayed
        // branch even these writes wait until the `Runnable` runs on the handler's thread.
        if (handler != null) {
            final int identify = Device.deviceIdentify();
            // reporting delay depends on the device identification
            long delay;
            // Identify 1 gives 2999 ms and identify 3 gives 5999 ms. Any other value, for example
            // 2, falls to the default of 3999 ms.
            final int deviceMSNAP = 1;
            final int deviceOPPO = 3;
            switch (identify) {
                case deviceMSNAP:
                    delay = 2999;
                    break;
                case deviceOPPO:
                    delay = 5999;
                    break;
                default:
                    delay = 3999;
            }
            // `startTime`, `endTime` and `delay` are captured by the `Runnable`, so later calls
            // cannot change the values this post writes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchRecorder.setCpuUsage(startTime);
                    cacheRecorder.setFirstScreenTime(startTime);
                    sysRecorder.setElapsedTime(startTime);

                    launchRecorder.setPreloadTime(endTime);
                    cacheRecorder.setInteractiveTime(endTime);
                    sysRecorder.setSceneStartTime(endTime);

                    AltriaXLaunchTime.v(TAG, "report delay", String.valueOf(delay));

                    reportAsync();
                }
            }, delay);
        } else {
            launchRecorder.setCpuUsage(startTime);
            cacheRecorder.setFirstScreenTime(startTime);
            sysRecorder.setElapsedTime(startTime);

            launchRecorder.setPreloadTime(endTime);
            cacheRecorder.setInteractiveTime(endTime);
            sysRecorder.setSceneStartTime(endTime);

            AltriaXLaunchTime.v(TAG, "report just do");

            reportAsync();
        }
    }

    /**
     * Runs on `AltriaXExecutor.singleThreadExecutor`, so repeated reports execute one after
     * another in submission order. All recorder writes (`LauncherRuntime` replay, then procedure
     * snapshot) happen before `finish()` within the same task.
     */
    private void reportAsync() {
        AltriaXExecutor.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // These eight calls reuse the callback setters, mapping `LauncherRuntime` fields
                // onto the content-view, draw, layout, measure, inflate, bind and init slots.
                onLaunchBegin(LauncherRuntime.mFront);
                onLaunchEnd(LauncherRuntime.mSecurityGuard);
                onDrawEnd(LauncherRuntime.mMiniLaunch);
                onLayoutDone(LauncherRuntime.mAMiniHead);
                onMeasureDone(LauncherRuntime.mAMiniTail);
                onInflateDone(LauncherRuntime.mAMiniC);
                onBindDone(LauncherRuntime.mFMiniA);
                onInitDone(LauncherRuntime.mBF);

                // A new `Gson` is created per report, and the shared field is overwritten each
                // time.
                gson = new Gson();
                // Copies the procedure's flags, events, extras, stages and tags into the
                // recorders. It does nothing when no procedure is set.
                attachProcedure(procedure);

                // the collected data is written to the report matching the launch style
                if (LaunchStrategy.isLinkH5) {
                    // Only the two link branches record `linkUrl` as the biz name and tag. The
                    // default branch leaves them unset.
                    onActivityName(LaunchStrategy.linkUrl);

                    final LinkH5Report report = LinkH5Report.getInstance();
                    report.setGson(gson);
                    report.putString("launchStyle", "linkH5");
                    report.finish();
                    if (procedure != null) {
                        // All three branches attach under the same `altriax_real_time_data` key,
                        // so the data is found under one key whatever the launch style.
                        procedure.addBiz("altriax_real_time_data", report.getObjectData());
                    }
                    final LaunchStyleMarker styleMarker = LaunchStyleMarker.getInstance();
                    styleMarker.markLaunchStyle("linkH5");
                } else if (LaunchStrategy.isLinkHome) {
                    onActivityName(LaunchStrategy.linkUrl);

                    final LinkHomeReport report = LinkHomeReport.getInstance();
                    report.setGson(gson);
                    report.putString("launchStyle", "linkHome");
                    report.finish();
                    if (procedure != null) {
                        procedure.addBiz("altriax_real_time_data", report.getObjectData());
                    }
                    final LaunchStyleMarker styleMarker = LaunchStyleMarker.getInstance();
                    styleMarker.markLaunchStyle("linkHome");
                } else {
                    // Chosen whenever neither link flag is set, and labelled `cold` regardless of
                    // the cold/warm flags recorded earlier.
                    final LaunchDataStore store = LaunchDataStore.getInstance();
                    store.setGson(gson);
                    store.putString("launchStyle", "cold");
                    store.finish();
                    if (procedure != null) {
                        procedure.addBiz("altriax_real_time_data", store.getObjectData());
                    }
                    final LaunchStyleMarker styleMarker = LaunchStyleMarker.getInstance();
                    styleMarker.markLaunchStyle("cold");
                }
            }
        });
    }

    /**
     * Builds a `ProcedureSnapshot` and pushes each piece through the public callbacks. The two
     * flags are strings in the snapshot and are parsed to booleans before being forwarded.
     */
    private void attachProcedure(@Nullable final IProcedure variant) {
        if (variant == null) {
            return;
        }
        final ProcedureSnapshot snapshot = new ProcedureSnapshot.Builder(variant)
                .build();
        onColdFlag(ValueUtils2.parseBoolean(snapshot.coldFlag));
        addEvents(snapshot.events);
        onWarmFlag(ValueUtils2.parseBoolean(snapshot.warmFlag));
        addExtras(snapshot.extras);
        addStages(snapshot.stages);
        addEvents(snapshot.extraEvents);
        addTags(snapshot.tags);
    }

    @Override
    public void onPageStart() {
        // `onPageStart` and `onPageEnd` form a pair that marks the scheme-route start and end in
        // the sys and cache recorders only.
        sysRecorder.markSchemeRouteStart();
        cacheRecorder.recordSchemeRouteStart();
    }

    @Override
    public void onPageEnd() {
        sysRecorder.markSchemeRouteEnd();
        cacheRecorder.recordSchemeRouteEnd();
    }

    @Override
    public void onAppPause() {
        // Records the launcher start in all three recorders. `onAppResume` below does the same for
        // the launcher resume.
        launchRecorder.recordLauncherStartTime();
        sysRecorder.markLauncherStart();
        cacheRecorder.recordLauncherStart();
    }

    @Override
    public void onAppResume() {
        launchRecorder.recordLauncherResumeTime();
        sysRecorder.markLauncherResume();
        cacheRecorder.recordLauncherResume();
    }

    @Override
    public void onActivityName(@NonNull final String className) {
        // Writes only to the sys and cache recorders. `reportAsync` calls this with
        // `LaunchStrategy.linkUrl` for link launches.
        sysRecorder.setBizName(className);
        cacheRecorder.setTag(className);
    }

    @Override
    public void onFlush() {
        // `onFlush`, `onScene`, `onSource` and `onTarget` each forward only to the cache
        // recorder's dispatch and completion records.
        cacheRecorder.recordPageDraw();
    }

    @Override
    public void onScene(@NonNull final String scene) {
        cacheRecorder.recordDispatch(scene);
    }

    @Override
    public void onSource(@NonNull final String source) {
        cacheRecorder.recordDispatchEnd(source);
    }

    @Override
    public void onTarget(@NonNull final String target) {
        cacheRecorder.recordLaunchComplete(target);
    }

    @Override
    public void onNanoTime(final double moduleId) {

    }

    @Override
    public void onMillisTime(final double methodId) {

    }

    @Override
    public void onSecondsTime(final double duration) {

    }

    @Override
    public void onMinutesTime(final double data) {

    }

    @Override
    public void onHoursTime(final double model) {

    }

    private boolean isLinkStrategy(@NonNull final String link) {
        final String result = LinkParser.parse(LaunchStrategy.linkUrl);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        if (!link.contains(result)) {
            return false;
        }

        return true;
    }

    public RealTimeData currentRecorder() {
        // Uses the same flag precedence as `reportAsync` (H5, then Home, then the default store),
        // so it returns the report that a report run would finish under the current flags.
        return LaunchStrategy.isLinkH5
                ? LinkH5Report.getInstance()
                : (
                LaunchStrategy.isLinkHome
                        ? LinkHomeReport.getInstance()
                        : LaunchDataStore.getInstance()
        );
    }

}
