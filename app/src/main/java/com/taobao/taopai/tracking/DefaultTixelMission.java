/*
 * Builds tracking records for one editing session and sends each one twice: once at once, and once
 * later with performance figures added. Each functionStart, functionEnd or commit call becomes a
 * Usability entry, which commitInternal wraps in a TrackerModel with session, document and device
 * details. commitInternal serializes that model to JSON and sends it through the Tracker. It then
 * posts the model to a PublishSubject on the main thread. After three quiet seconds, the subject's
 * pipeline waits for CPU, memory and battery figures plus face and compositor statistics, attaches
 * them, clears the usability part and sends the result as a second event.
 */
package com.taobao.taopai.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.tracker.Batteries;
import com.taobao.taopai.business.bean.tracker.Cpu;
import com.taobao.taopai.business.bean.tracker.Memory;
import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.Render;
import com.taobao.taopai.business.bean.tracker.SubRender;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.bean.tracker.Usability;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.FaceDetectCollector;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.tracking.ExceptionSupport;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DefaultTixelMission extends TixelMission {

    public static final String TAG = "TixelMission";

    private static final String KEY_COMMIT_DATA = "data";
    private static final String TIXEL = "Tixel";
    private static final String ACTION_DEBUG_STATISTICS = "com.taobao.taopai.ACTION_DEBUG_STATISTICS";

    /**
     * Starts from the application's debuggable flag and can be changed through setDebugStatistics.
     * When true, every sent JSON payload is also broadcast locally.
     */
    private boolean mDebugStatistics;
    private LocalBroadcastManager mBroadcastManager;

    /** 来源是拍摄 */
    static final String SOURCE_RECORD = "record";

    /** 来源是导入 */
    static final String SOURCE_IMPORT = "import";


    /** 功能点开始 */
    private static final String STATUS_START = "start";
    /** 功能点失败 */
    private static final String STATUS_FAILED = "failed";
    /** 功能点成功 */
    private static final String STATUS_SUCCEED = "succeed";

    /**
     * Both collector flags are read when a debounced report is built, not when the pipeline is
     * subscribed, so changing them affects the next report.
     */
    private boolean mNeedFaceCollector = false;
    private boolean mNeedCompositorCollector = false;
    private final Tracker tracker;
    private final int mDeviceLevel;
    private DefaultSessionClient mSessionClient;
    private PerformanceCapturer mPerformanceCapturer;
    /**
     * Start times keyed by action name. Calling functionStart again for the same action overwrites
     * the earlier start.
     */
    private Map<String, Long> mStartTimeMap = new HashMap<>();
    /**
     * Used only to hand models to the subject from the main thread, so onNext is never called from
     * two threads at once.
     */
    private final Handler mainHandler;

    public DefaultTixelMission(SessionClient sessionClient, Tracker tracker) {
        this.tracker = tracker;
        mSessionClient = (DefaultSessionClient) sessionClient;
        mPerformanceCapturer = new PerformanceCapturer(mSessionClient);
        final Context context = mSessionClient.getContext();
        mDebugStatistics = isDebuggable(context);
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());

        publishSubject = PublishSubject.create();
        // debounce keeps only the last model of a burst. For example, if commits arrive at 0 s, 1
        // s and 2 s, only the 2 s model goes on, at about 5 s.
        publishSubject.debounce(3L, TimeUnit.SECONDS)
                .flatMapSingle(trackerModel -> {

                    // zip emits only after all three Singles have succeeded, so a collector that
                    // never calls back holds back the whole report.
                    return Single.zip(
                            createPerformanceObservable(),
                            createFaceObservable(),
                            createCompositorObservable(),
                            (performance, faceInfo, compositorInfo) -> {
                                trackerModel.performance = performance;

                                // Process, beauty and filter share the compositor frame count and
                                // differ only in which timing field they carry. Face detection
                                // uses its own count and time.
                                Render render = new Render();
                                render.process = new SubRender(
                                        compositorInfo.frameCount,
                                        compositorInfo.totalTime);
                                render.beauty = new SubRender(
                                        compositorInfo.frameCount,
                                        compositorInfo.stepFaceAndSticker);
                                render.filter = new SubRender(
                                        compositorInfo.frameCount,
                                        compositorInfo.stepFilter);
                                render.faceDetection = new SubRender(
                                        faceInfo.count,
                                        faceInfo.time);
                                trackerModel.render = render;
                                // The usability entry was already sent by commitInternal, so the
                                // delayed report carries only performance and render data.
                                trackerModel.usability = null;

                                return trackerModel;
                            });
                })
                .subscribe(trackerModel -> {
                    final String data = JSON.toJSONString(trackerModel);
                    Log.e(TAG, data);

                    tracker.sendEvent(TIXEL, KEY_COMMIT_DATA, data);
                    sendMessageToDebugView(data);
                }, throwable -> {
                    // In RxJava an error ends the stream. Later commits are still sent directly by
                    // commitInternal but produce no more delayed reports.
                    Log.fe(TAG, throwable, "");
                });

        // The device level is read once per mission and reused for every model.
        mDeviceLevel = getDeviceLevel();
    }

    private final PublishSubject<TrackerModel> publishSubject;

    @Override
    public void setDebugStatistics(boolean debugStatistics) {
        this.mDebugStatistics = debugStatistics;
    }

    @Override
    public void setNeedFaceCollector(boolean needFaceCollector) {
        this.mNeedFaceCollector = needFaceCollector;
    }

    @Override
    public void setNeedCompositorCollector(boolean needCompositorCollector) {
        this.mNeedCompositorCollector = needCompositorCollector;
    }

    @Override
    public void functionStart(final String action) {
        // Records the start time so functionEnd can compute the cost for the same action name.
        mStartTimeMap.put(action, SystemClock.elapsedRealtime());
        Usability usability = new Usability();
        usability.action = action;
        usability.status = STATUS_START;
        commitInternal(usability);
    }

    @Override
    public void functionEnd(String action) {
        functionEnd(action, true, null);
    }

    @Override
    public void functionEnd(String action, Map<String, Object> map) {
        functionEnd(action, true, null, map);
    }

    @Override
    public void functionEnd(String action, boolean success, Throwable throwable) {
        functionEnd(action, success, throwable, null);
    }

    @Override
    public void functionEnd(String action, boolean success, Throwable throwable, Map<String, Object> map) {
        // Uses elapsedRealtime on both ends, so the cost does not change if the wall clock is
        // adjusted.
        long cost = SystemClock.elapsedRealtime() - (mStartTimeMap.get(action) == null ? 0 : mStartTimeMap.get(action));
        Usability usability = new Usability();
        usability.action = action;
        usability.status = success ? STATUS_SUCCEED : STATUS_FAILED;
        // Converts milliseconds to seconds as a string. For example, a cost of 1500 ms becomes
        // "1.5".
        usability.time = String.valueOf(cost * 1.0f / 1000);

        // The error fields are filled only when a throwable is given. A failure reported without a
        // throwable carries just the failed status.
        if (throwable != null) {
            usability.errorCode = ExceptionSupport.toUnifiedErrorCode(throwable);
            usability.sErrorCode = ExceptionSupport.getPlatformErrorCode(throwable);
            usability.errorDesc = ExceptionSupport.getMessage(throwable);
        }

        if (map != null) {
            usability.result.putAll(map);
        }

        commitInternal(usability);
    }

    @Override
    public void commit(String action) {
        commit(action, null);
    }

    @Override
    public void commit(String action, String costTime) {
        Usability usability = new Usability();
        usability.action = action;
        usability.time = costTime;
        commitInternal(usability);
    }


    /**
     * synchronized, so models built from concurrent calls do not mix session reads and sends. The
     * mission, project and document must already be available from the session client.
     */
    private synchronized void commitInternal(@NonNull Usability usability) {
        TrackerModel trackerModel = new TrackerModel();
        trackerModel.usability = usability;
        trackerModel.bizInfo = mSessionClient.getBizInfo();

        TixelDocument tixelDocument = mSessionClient.getProject().getDocument();
        trackerModel.fileSource = getSourceType(tixelDocument);
        trackerModel.mediaType = getMediaType(tixelDocument);
        trackerModel.missionId = mSessionClient.getMission().id;
        SubMission subMission = mSessionClient.getSubMission();
        if (subMission != null) {
            trackerModel.missionType = subMission.getType();
        }

        // Only "export" and "import" attach the whole document to the model, because it is the
        // largest part of the payload.
        boolean commitProject = isActionImportant(usability.action);
        trackerModel.subMissionId = String.valueOf(mSessionClient.getMission().getSequence());
        trackerModel.deviceLevel = mDeviceLevel;
        trackerModel.document = commitProject ? tixelDocument : null;

        final String data = JSON.toJSONString(trackerModel);
        Log.e(TAG, data);

        tracker.sendEvent(TIXEL, KEY_COMMIT_DATA, data);
        sendMessageToDebugView(data);

        // The immediate send above happens on the caller's thread. Only the handoff to the
        // debounced pipeline is moved to the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                publishSubject.onNext(trackerModel);
            }
        });

    }

    /**
     * Broadcasts through LocalBroadcastManager, so only receivers inside this app's process see
     * the payload.
     */
    private void sendMessageToDebugView(String data) {
        if (mDebugStatistics) {
            Intent debugIntent = new Intent(ACTION_DEBUG_STATISTICS);
            debugIntent.putExtra(Intent.EXTRA_TEXT, data);
            mBroadcastManager.sendBroadcast(debugIntent);
        }
    }

    /**
     * Emits once, when the PerformanceCapturer calls back, and maps its figures into memory,
     * battery and CPU beans.
     */
    private Single<Performance> createPerformanceObservable() {
        return Single.create(e -> {
            mPerformanceCapturer.recordPerformanceInfo(performanceInfo -> {
                Memory memory = new Memory();
                memory.appUsage = performanceInfo.memory;
                memory.increment = performanceInfo.memoryIncrement;

                Batteries batteries = new Batteries();
                batteries.remain = performanceInfo.batteryRemain;

                Cpu cpu = new Cpu();
                cpu.use = performanceInfo.cpuUsage;

                Performance performance = new Performance();
                performance.memory = memory;
                performance.batteries = batteries;
                performance.cpu = cpu;

                e.onSuccess(performance);
            });
        });
    }

    /**
     * When face collection is off, emits an empty info object at once so zip is not blocked.
     */
    private Single<FaceDetectCollector.FaceCollectorInfo> createFaceObservable() {
        return Single.create(e -> {
            if (!mNeedFaceCollector) {
                e.onSuccess(new FaceDetectCollector.FaceCollectorInfo());
                return;
            }

            mSessionClient.getFaceDetectCollector().start(faceCollectorInfo -> e.onSuccess(faceCollectorInfo));
        });
    }

    /**
     * Same pattern as the face Single: an empty CompositorInfo when the flag is off, otherwise the
     * collector's callback result.
     */
    private Single<CompositorCollector.CompositorInfo> createCompositorObservable() {
        return Single.create(e -> {
            if (!mNeedCompositorCollector) {
                e.onSuccess(new CompositorCollector.CompositorInfo());
                return;
            }

            mSessionClient.getCompositorCollector().start(compositorInfo -> e.onSuccess(compositorInfo));
        });
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
    }

    /** 获取设备分级 */
    private static int getDeviceLevelHA() throws Throwable {
        return AliHAHardware.getInstance().getOutlineInfo().deviceLevel;
    }


    /**
     * Any Throwable from the hardware query, including errors, gives level 0.
     */
    private static int getDeviceLevel() {
        int deviceLevel = 0;
        try {
            deviceLevel = getDeviceLevelHA();
        } catch (Throwable t) {
            deviceLevel = 0;
        }

        return deviceLevel;
    }

    /**
     * A null action is treated as unimportant, and matching is case-sensitive.
     */
    private static boolean isActionImportant(String action) {
        if (action == null) {
            return false;
        }

        switch (action) {
            case "export":
            case "import":
                return true;
        }

        return false;
    }

    @Nullable
    private String getSourceType(@NonNull Document document) {
        final VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(document);
        if (videoTrack != null) {
            if (TextUtils.isEmpty(videoTrack.getOriginalPath())) {
                return SOURCE_RECORD;
            }
        } else {
            final ImageTrack imageTrack = ProjectCompat.findByType(document.getDocumentElement(), ImageTrack.class);
            if (imageTrack != null && TextUtils.isEmpty(imageTrack.getOriginalPath())) {
                return SOURCE_RECORD;
            }
            if (SubMission.RECORE == mSessionClient.getSubMission()) {
                return null;
            }
        }

        return SOURCE_IMPORT;
    }

    @NonNull
    private String getMediaType(@NonNull Document document) {
        {
            final String mediaType = getMediaTypeBySessionUsage();
            if (null != mediaType) {
                return mediaType;
            }

            Log.w(TAG, "unspecified usage hint");
            tracker.sendMessage("UNSPECIFIED_SESSION_USAGE");
        }

        if (null != ProjectCompat.findFirstVideoTrack(document)) {
            return "video";
        }

        return "image";
    }

    @Nullable
    private String getMediaTypeBySessionUsage() {
        final SessionUsage usageHint = mSessionClient.getUsageHint();

        switch (usageHint) {
            case UNSPECIFIED:
                return null;

            case VIDEO_CAPTURE:
            case VIDEO_EDIT:
            case VIDEO_IMPORT:
            case VIDEO_PREVIEW:
            case VIDEO_EXPORT:
                return "video";

            case IMAGE_CAPTURE:
            case IMAGE_EDIT:
            case IMAGE_PREVIEW:
                return "image";
        }

        return "unknown";
    }

}
