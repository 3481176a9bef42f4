/*
 * Keeps the per-session state for a mission: project, biz info, usage hint, statistics collectors,
 * shared closeable objects and a background vision thread. The constructor wires one
 * StatisticsCollector into the compositor and face-detect collectors and starts the vision thread.
 * Lifecycle callbacks drive the collector and the mission sequence. getProject lazily creates a
 * DefaultProject and points it at the module cache directory on every call. close() releases the
 * shared objects and then stops the vision thread.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.util.StatisticsCollector;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.impl.FirstFrameRenderTrackerImpl;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.DefaultFaceDetectionWorker;

import java.io.Closeable;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class DefaultSessionClient implements SessionClient {
    private static final String TAG = "SessionClient";
    private static final String MODULE_DIR_NAME = "taopai";
    // Keys that both fillSessionData overloads use for the mission id and its sequence number.
    static final String KEY_MISSION_ID = "taopai-mission-id";
    static final String KEY_MISSION_SEQ = "taopai-mission-seq";

    private final Context context;
    private final SessionBootstrap bootstrap;
    private final Mission mission;
    private SubMission subMission;
    private final TypefaceResolver typefaceResolver;
    private DefaultProject project;
    private Map<String, String> mBizInfo;
    // Never null: setUsageHint maps null back to UNSPECIFIED, and setSubMission only derives a
    // hint while it is still UNSPECIFIED.
    private SessionUsage usageHint = SessionUsage.UNSPECIFIED;

    // Objects owned by this session; close() closes every one and then clears the list, and
    // getSharedInstance looks them up by type.
    private final ArrayList<Closeable> sharedObjects = new ArrayList<>();

    private final StatisticsCollector statisticsCollector;
    private FirstFrameRenderTracker mFrameRenderTracker;
    private final CompositorCollector mCompositorCollector;
    private final FaceDetectCollector mFaceDetectCollector;
    private final Tracker tracker;
    private final HandlerThread visionThread;
    // Created on the first getVisionExecutor call and reused after that.
    private Executor visionExecutor;

    public DefaultSessionClient(Context context, Mission mission, TypefaceResolver typefaceResolver, SessionBootstrap bootstrap) {
        this.mission = mission;
        this.context = context;
        this.bootstrap = bootstrap;
        this.typefaceResolver = typefaceResolver;

        // One collector keyed by the mission id is handed to both the compositor and face-detect
        // collectors, and setVideoInfo and the resume/pause callbacks go to it as well.
        this.statisticsCollector = new StatisticsCollector(mission.id);
        mFrameRenderTracker = new FirstFrameRenderTrackerImpl(this);
        this.mCompositorCollector = new CompositorCollector(this.statisticsCollector);
        // The compositor collector gets the same first-frame tracker that onStart notifies.
        this.mCompositorCollector.setFrameRenderTracker(mFrameRenderTracker);
        this.mFaceDetectCollector = new FaceDetectCollector(this.statisticsCollector);

        tracker = Trackers.TRACKER;

        // Started at once so its looper exists when getVisionExecutor or a vision worker needs it.
        visionThread = new HandlerThread("Tixel/Vision", 1);
        visionThread.start();
    }

    @Override
    public SessionBootstrap getBootstrap() {
        return this.bootstrap;
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return this.typefaceResolver;
    }

    public TypefaceResolver getTypefaceResolver() {
        return this.typefaceResolver;
    }

    @Override
    public void setBizInfo(Map<String, String> bizInfo) {
        mBizInfo = bizInfo;
    }

    public Map<String, String> getBizInfo() {
        return mBizInfo;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 任务
     */
    public Mission getMission() {
        return mission;
    }

    /**
     * 任务 Id
     */
    @Override
    public String getId() {
        return getMission().id;
    }

    /**
     * 子任务
     */
    public SubMission getSubMission() {
        return subMission;
    }

    @NonNull
    public FaceDetectCollector getFaceDetectCollector() {
        return mFaceDetectCollector;
    }

    @NonNull
    public CompositorCollector getCompositorCollector() {
        return mCompositorCollector;
    }

    @Override
    public void setSubMission(SubMission subMission) {
        // Only fills in a hint when none was set. For example, setUsageHint(IMAGE_EDIT) followed
        // by setSubMission(RECORE) keeps IMAGE_EDIT. A null sub-mission leaves the hint unchanged
        // but is still stored.
        if (null != subMission && SessionUsage.UNSPECIFIED == usageHint) {
            switch (subMission) {
                case RECORE:
                    this.setUsageHint(SessionUsage.VIDEO_CAPTURE);
                    break;
                case IMPORT:
                    this.setUsageHint(SessionUsage.VIDEO_EXPORT);
                    break;
                case IMAGEEDIT:
                case IMAGEMERGE:
                    this.setUsageHint(SessionUsage.IMAGE_EDIT);
                    break;
                case VIDEOEDIT:
                case VIDEOMERGE:
                case PUBLISH:
                    this.setUsageHint(SessionUsage.VIDEO_EDIT);
                    break;
                case CLIPLOCAL:
                    this.setUsageHint(SessionUsage.VIDEO_IMPORT);
                default:
                    break;
            }
        }
        this.subMission = subMission;
    }

    @Override
    public void setUsageHint(SessionUsage usage) {
        // Passing null resets the hint, so a later setSubMission can derive one again.
        usageHint = usage == null ? SessionUsage.UNSPECIFIED : usage;
    }

    @NonNull
    public SessionUsage getUsageHint() {
        return this.usageHint;
    }

    public void addSharedInstance(Closeable obj) {
        sharedObjects.add(obj);
    }

    <T extends Closeable> T getSharedInstance(Class<T> kind) {
        // Scans in insertion order and returns the first object assignable to kind, or null if
        // there is none.
        for (Closeable it : sharedObjects) {
            if (kind.isInstance(it)) {
                return kind.cast(it);
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        statisticsCollector.start();
    }

    @Override
    public void onPause() {
        statisticsCollector.stop();
    }

    @Override
    public void onStart() {
        // Each start bumps the mission sequence, and fillSessionData later writes that sequence.
        mission.increase();
        mFrameRenderTracker.onStart();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void close() {
        // A failure is logged and reported, and the loop then continues with the remaining
        // objects. Clearing the list afterwards keeps a second close() from closing them again.
        for (Closeable it : sharedObjects) {
            try {
                it.close();
            } catch (Exception e) {
                Log.e(TAG, "", e);
                Trackers.sendError(0, e);
            }
        }
        sharedObjects.clear();

        // The vision thread is stopped only after the shared objects have been closed.
        ThreadCompat.quitSafely(visionThread);
    }

    @Override
    public void initialize(Intent intent) {
        // Expects a DefaultTixelDocument under "taopai_document". If the extra is absent, the cast
        // yields null and the project is built around a null document, the same as initialize().
        Serializable pojo = intent.getSerializableExtra("taopai_document");
        DefaultTixelDocument m = (DefaultTixelDocument) pojo;
        this.project = new DefaultProject(m);
    }

    @Override
    public void fillSessionData(Intent intent) {
        // Goes through getProject, so this works even if neither initialize overload ran.
        getProject().fillSessionData(intent);
        intent.putExtra(KEY_MISSION_ID, mission.id);
        intent.putExtra(KEY_MISSION_SEQ, mission.getSequence());
    }

    @Override
    public void fillSessionData(Bundle bundle) {
        getProject().fillSessionData(bundle);
        bundle.putString(KEY_MISSION_ID, mission.id);
        bundle.putInt(KEY_MISSION_SEQ, mission.getSequence());
    }

    @NonNull
    @Override
    public DefaultProject getProject() {
        // Falls back to an empty project when no document was supplied.
        if (null == this.project) {
            this.initialize();
        }
        // The directory is reassigned on every call: the external cache dir if available,
        // otherwise the internal cache dir, plus "taopai".
        File projectDir = getModuleProjectDir(this.context);
        this.project.setProjectDir(projectDir);
        return this.project;
    }

    @Override
    public void setProject(Project project) {
        this.project = (DefaultProject) project;
    }

    @Override
    public void initialize() {
        this.project = new DefaultProject(null);
    }

    @Override
    public void setVideoInfo(int width, int height, int outRate) {
        this.statisticsCollector.setVideoSize(width, height, outRate);
    }

    @Override
    public boolean isBroken() {
        return false;
    }

    @Override
    public void notifyTimelineChanged() {
    }

    public @NonNull
    VisionWorker getOrCreateVisionWorker(VisionWorker.CreateInfo createInfo) {
        // Checked against the main looper first. A new worker is built on every call from the
        // application context, the vision thread and the face-detect collector.
        threadGuard();
        final Context context = this.context.getApplicationContext();
        FaceDetectCollector archive = this.getFaceDetectCollector();
        final VisionWorker visionWorker = new DefaultFaceDetectionWorker(createInfo, context, visionThread, tracker, archive);
        return visionWorker;
    }

    public Executor getVisionExecutor() {
        if (null == visionExecutor) {
            // Each submitted Runnable is posted to the vision thread's looper, so tasks run there
            // one at a time in submission order.
            final Handler handler = new Handler(visionThread.getLooper());
            visionExecutor = handler::post;
        }
        return visionExecutor;
    }

    private void threadGuard() {
        ThreadCompat.threadGuard(Looper.getMainLooper());
    }

    private static File getCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and in that case
        // the internal cache is used.
        if (cacheDir != null)
            return cacheDir;
        return context.getCacheDir();
    }

    private static File getModuleCacheDir(Context context) {
        File dir = getCacheDir(context);
        dir = new File(dir, MODULE_DIR_NAME);
        return dir;
    }

    private static File getModuleProjectDir(Context context) {
        // The project dir is the module cache dir itself, for example <external cache>/taopai.
        File dir = getModuleCacheDir(context);
        return dir;
    }
}
