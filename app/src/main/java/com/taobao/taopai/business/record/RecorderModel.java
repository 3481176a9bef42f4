/*
 * Holds the state of a camera recording page as a data-binding observable and routes it to the
 * Project, the clip manager, the media recorder and the effect compositor. Most setters store a
 * value and call notifyPropertyChanged with a fixed numeric property id so bound views refresh.
 * Project-backed settings such as speed level, aspect ratio, filter, tag, beauty and music are
 * written through ProjectCompat, and visual effects are also announced to the Composition0
 * compositor with a content flag. Aspect ratio, preview size and device orientation feed
 * doVideoConfigurationChanged, which recomputes the viewfinder size, the project video size and
 * the 3x3 output transform that newRecorderCreateInfo copies when startRecording opens a clip. The
 * compositor and video source are injected after the constructor, so beauty data is applied only
 * once setCompositor runs; every method except the constructor first offers the call to $ipChange
 * and skips its own body when that dispatch takes it.
 */
package com.taobao.taopai.business.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.CompositorBridge;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.SimpleFaceInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.graphics.Matrix3;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaFormatSupport;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ui.PermissionRationale;

public class RecorderModel extends BaseObservable implements CompositorBridge {

    /**
     * Static and null unless assigned elsewhere; each method checks it with
     * AndroidInstantRuntime.support under its own string key and, when supported, returns whatever
     * ipc$dispatch yields instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Values meant for setWorkflowType; 0 matches the field's initial value, so a new model starts
     * in the normal workflow.
     */
    public static final int WORKFLOW_TYPE_NORMAL = 0;
    public static final int WORKFLOW_TYPE_QA = 1;
    public static final int WORKFLOW_TYPE_TEMPLATE = 2;

    private static final String TAG = "RecorderModel";

    /**
     * String values for setCameraState, which stores any string it is given without checking it
     * against these.
     */
    public final static String CAMERA_STATE_CONFIGURE = "camera_state_configure";
    public final static String CAMERA_STATE_STOP = "camera_state_stop";
    public final static String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public final static String CAMERA_STATE_OPEN = "camera_state_open";

    /**
     * MODE_VIDEO is the initial recordMode; isPicMode and isVideoMode compare with equals, so any
     * other string makes both return false.
     */
    public final static String MODE_PIC = "record_mode_pic";
    public final static String MODE_VIDEO = "record_mode_video";
    public final static String RECORD_STATE_CAP_START = "record_cap_start";
    public final static String RECORD_STATE_CAP_PAUSE = "record_cap_pause";

    /**
     * Playback multipliers returned by getVideoSpeed: level -2 gives S2 (one third), -1 gives S1
     * (0.5), 0 gives 1, 1 gives F1 (2) and 2 gives F2 (3).
     */
    public final static float SPEED_LEVEL_0 = 1;
    public final static float SPEED_LEVEL_S1 = 0.5f;
    public final static float SPEED_LEVEL_S2 = 1f / 3f;
    public final static float SPEED_LEVEL_F1 = 2;
    public final static float SPEED_LEVEL_F2 = 3;
    public final static int SPEED_LEVEL_MAX = 2;
    public final static int SPEED_LEVEL_MIN = -2;

    static {
        // Runs once, when the class is initialised, and reports two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(503733430);
        ReportUtil.addClassCallTime(1923056774);
    }

    /**
     * Single-method listener that setCallback stores and getCallback hands back unchanged.
     */
    public interface Callback {
        void tochangeQna();
    }

    private Callback callback;

    /**
     * Source of forceQnaMode, of the music id, url and start offset read by loadMusic, and of the
     * filter-entry fallback in isFilterEntryOff; it is also passed to the tracker on every
     * speed-level change.
     */
    private final TaopaiParams params;
    /**
     * Holds a Camera.CameraInfo facing constant; switchCameraLensFacing turns BACK into FRONT and
     * turns any other value, FRONT included, into BACK.
     */
    private int cameraLensFacing;
    private final AudioCaptureDevice audioCapture;
    private boolean flashlightOn;
    private boolean flashlightEnable;
    private boolean hasFrontFacingCamera;
    /**
     * Stays null until setCameraState is first called, since no initialiser gives it a value.
     */
    private String cameraState;
    private boolean requestingPermission;
    private PermissionRationale permissionViewDelegate;

    private String recordMode = MODE_VIDEO;
    /**
     * Empty until setRecordState is called; recordMode on the other hand starts as MODE_VIDEO.
     */
    private String recordState = "";

    /**
     * Remaining self-timer ticks; a value above zero is what isSelfTimerActive treats as running,
     * countdown lowers it by one, and cancelSelfTimer resets it to 0.
     */
    private int selfTimerCountdown;
    /**
     * Receives every self-timer event, so startSelfTimer, countdown and cancelSelfTimer need it
     * set before they fire.
     */
    private SelfTimerBinding bindingSelfTimer;
    private boolean selfTimeOpen;
    /**
     * Starting tick count copied into selfTimerCountdown by startSelfTimer, so one start produces
     * the events for 3, 2, 1 and then ready.
     */
    private int selfTimerDelay = 3;
    /**
     * 最长录制时间
     */
    private int maxDurationMillis;
    //最短录制时间
    private int minDurationMillis;

    /**
     * SystemClock.uptimeMillis value stamped by onRecorderStateChanged whenever the recorder
     * enters state 1; getRecordingTimeMillis subtracts it from the current uptime.
     */
    private long recordingStartMillis;
    /**
     * Owns the recorded clip list and its duration limits; most clip queries here forward to it
     * without a null check, only isClipsEmpty tolerates null.
     */
    private final TPClipManager clipManager;

    private final Project project;

    /**
     * Preview padding for each aspect ratio mode
     */
    private int[] mRatioPadding;

    /**
     * Quick view - preview size
     */
    private int previewDisplayWidth = 720;
    /**
     * The 720 x 1280 defaults stay in force until setInputVideo replaces them, and the
     * constructor's first doVideoConfigurationChanged already computes geometry from them.
     */
    private int previewDisplayHeight = 1280;

    /**
     * Quick view - layout size
     */
    private int viewfinderWidth;
    /**
     * Both viewfinder sizes are written only by doVideoConfigurationChanged and are always rounded
     * down to even numbers.
     */
    private int viewfinderHeight;

    /**
     * Quick view - rotation and transformation
     */
    private boolean autoRotate;
    /**
     * Rotation in degrees used for the output transform; it copies deviceOrientation only while
     * isAutoRotateDisabled is false, so it stays frozen once clips exist or recording starts.
     */
    private int videoOutputRotation;
    /**
     * Starts as the identity and is overwritten in place by doVideoConfigurationChanged;
     * getVideoOutputTransform returns this same array, which newRecorderCreateInfo then copies.
     */
    private final float[] videoOutputTransform = {
        1, 0, 0,
        0, 1, 0,
        0, 0, 1,
    };

    /**
     * The current device rotation
     */
    private int deviceOrientation;

    /**
     * The tags available for selection
     */
    private ArrayList<TagInfo> tags;

    //<tag索引，非tag id
    private int activeTagIndex = -1;

    /**
     * Receives page resume and pause events, the preview flags and a playback speed that is the
     * inverse of the video speed.
     */
    private final MusicPlayerManager musicModule;

    private final CatalogNavigation stickerNavigation;

    /**
     * Cache taken from the content catalog in the constructor; loadMusic fetches the music file
     * through it.
     */
    private final DownloadableContentCache contentCache;

    /**
     * Null until setCompositor is injected; the beauty and shaper setters skip both the project
     * write and the notification while it is null, and setStickerRes and setFilter skip only the
     * notification.
     */
    private Composition0 compositor;
    /**
     * supported aspect ratio modes
     */
    private ArrayList<Integer> ratioSupported;
    /**
     * Its integer state drives isRecording, isRecorderBusy, isRecorderReady and
     * getRecordingTimeMillis, and its state-change callback is bound in the constructor.
     */
    private final CompositionRecorder mediaRecorder;
    //录制过程中得人物数据操作

    private FaceTemplateManager mFaceTemplateManager;

    private final FilterManager mFilterManager;

    /**
     * template record attr
     */
    private MLTDocumentElement.RecordAttr recordAttr;

    @Inject
    public RecorderModel(
        TaopaiParams params,
        AudioCaptureDevice audioCapture,
        TPClipManager clipManager,
        Project project,
        int[] mRatioPadding,
        DownloadableContentCatalog contentCatalog,
        CompositionRecorder mediaRecorder,
        MusicPlayerManager musicModule,
        FaceTemplateManager mFaceTemplateManager,
        FilterManager mFilterManager
    ) {
        this.params = params;
        this.audioCapture = audioCapture;
        this.clipManager = clipManager;
        this.project = project;
        // Fixed for the life of the model; no setter exists for forceQnaMode.
        this.forceQnaMode = params.isQnaTopic();
        this.mRatioPadding = mRatioPadding;
        this.musicModule = musicModule;
        // Runs while autoRotate is still false, so isAutoRotateDisabled returns at its first test
        // without reaching clipManager.isEmpty or the mediaRecorder field, which is only assigned
        // further down; project and mRatioPadding are already set above.
        doVideoConfigurationChanged();

        this.contentCache = contentCatalog.getCache();

        CategoryDirectory stickerDirectory = contentCatalog.getStickerDirectory();
        // Starts loading the sticker directory before it is wrapped in the CatalogNavigation that
        // getStickerCatalogNavigation returns.
        stickerDirectory.loadContent();
        this.stickerNavigation = new CatalogNavigation(
            contentCatalog,
            stickerDirectory);
        this.mFaceTemplateManager = mFaceTemplateManager;
        this.mediaRecorder = mediaRecorder;
        // Feeds the capture device's audio source into the recorder, so every recording started
        // later takes its sound from audioCapture.
        this.mediaRecorder.setAudioSource(audioCapture.getAudioSource());
        // Every recorder state change is routed to onRecorderStateChanged, which keeps
        // recordingStartMillis current for getRecordingTimeMillis.
        this.mediaRecorder.setOnStateChangedCallback((recorder, value) -> onRecorderStateChanged(recorder, value));
        this.mFilterManager = mFilterManager;

    }

    public int getWorkflowType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136074")) {
            return ((Integer) ipChange.ipc$dispatch("136074", new Object[]{this})).intValue();
        }
        return workflowType;
    }

    public void setWorkflowType(int workflowType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136982")) {
            ipChange.ipc$dispatch("136982", new Object[]{this, workflowType});
            return;
        }
        // Returns early on an unchanged value, so repeated calls with the same type send no
        // property-change notification.
        if (this.workflowType == workflowType) {
            return;
        }
        this.workflowType = workflowType;
        notifyPropertyChanged(21);
    }

    private int workflowType = 0;

    public boolean forceQnaMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135807")) {
            return ((Boolean) ipChange.ipc$dispatch("135807", new Object[]{this})).booleanValue();
        }
        return forceQnaMode;
    }

    private boolean forceQnaMode;

    /**
     * Notifies property 27 on every call, even when the value is unchanged.
     */
    public void setSelfTimeOpen(boolean open) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136894")) {
            ipChange.ipc$dispatch("136894", new Object[]{this, open});
            return;
        }
        selfTimeOpen = open;
        notifyPropertyChanged(27);
    }

    public boolean isSelfTimeOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136268")) {
            return ((Boolean) ipChange.ipc$dispatch("136268", new Object[]{this})).booleanValue();
        }
        return selfTimeOpen;
    }

    /**
     * Passes the current RECORD_AUDIO grant to the capture device; onRequestPermissionsResult
     * repeats the same check after a permission dialog.
     */
    public void initializePermissionStatus(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136092")) {
            ipChange.ipc$dispatch("136092", new Object[]{this, context});
            return;
        }
        this.doUpdateAudioPermissionStatus(context);
    }

    public void setCallback(Callback c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136509")) {
            ipChange.ipc$dispatch("136509", new Object[]{this, c});
            return;
        }
        callback = c;
    }

    public Callback getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135841")) {
            return (Callback) ipChange.ipc$dispatch("135841", new Object[]{this});
        }
        return callback;
    }

    public void setCameraLensFacing(int cameraLensFacing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136515")) {
            ipChange.ipc$dispatch("136515", new Object[]{this, cameraLensFacing});
            return;
        }
        this.cameraLensFacing = cameraLensFacing;
        notifyPropertyChanged(25);
    }

    public FilterManager getFilterManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135929")) {
            return (FilterManager) ipChange.ipc$dispatch("135929", new Object[]{this});
        }
        return mFilterManager;
    }

    public int getCameraLensFacing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135848")) {
            return ((Integer) ipChange.ipc$dispatch("135848", new Object[]{this})).intValue();
        }
        return cameraLensFacing;
    }

    /**
     * Toggles between the two facings and notifies property 25; for example, a BACK camera becomes
     * FRONT and a FRONT camera becomes BACK.
     */
    public void switchCameraLensFacing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137016")) {
            ipChange.ipc$dispatch("137016", new Object[]{this});
            return;
        }
        if (this.cameraLensFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.cameraLensFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            this.cameraLensFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        notifyPropertyChanged(25);
    }

    public AudioCaptureDevice getAudioCapture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135840")) {
            return (AudioCaptureDevice) ipChange.ipc$dispatch("135840", new Object[]{this});
        }
        return audioCapture;
    }

    public void setSelfTimerBinding(SelfTimerBinding binding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136909")) {
            ipChange.ipc$dispatch("136909", new Object[]{this, binding});
            return;
        }
        this.bindingSelfTimer = binding;
    }

    public void setCameraState(String cameraState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136519")) {
            ipChange.ipc$dispatch("136519", new Object[]{this, cameraState});
            return;
        }
        this.cameraState = cameraState;
        notifyPropertyChanged(33);
    }

    public String getCameraState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135853")) {
            return (String) ipChange.ipc$dispatch("135853", new Object[]{this});
        }
        return cameraState;
    }

    /**
     * Returns true only when the value actually changed and property 22 was notified; onResume
     * relies on this to turn the flash off without a redundant notification.
     */
    public boolean setFlashlightOn(boolean flashlightOn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136638")) {
            return ((Boolean) ipChange.ipc$dispatch("136638", new Object[]{this, flashlightOn})).booleanValue();
        }
        if (this.flashlightOn == flashlightOn) {
            return false;
        }

        this.flashlightOn = flashlightOn;
        notifyPropertyChanged(22);
        return true;
    }

    public boolean isFlashlightOn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136160")) {
            return ((Boolean) ipChange.ipc$dispatch("136160", new Object[]{this})).booleanValue();
        }
        return flashlightOn;
    }

    /**
     * Same change-only rule as setFlashlightOn: true and a property-23 notification only when the
     * flag flips.
     */
    public boolean setFlashlightEnable(boolean flashlightEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136627")) {
            return ((Boolean) ipChange.ipc$dispatch("136627", new Object[]{this, flashlightEnable})).booleanValue();
        }
        if (this.flashlightEnable == flashlightEnable) {
            return false;
        }

        this.flashlightEnable = flashlightEnable;
        notifyPropertyChanged(23);
        return true;
    }

    public boolean isFlashLightEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136154")) {
            return ((Boolean) ipChange.ipc$dispatch("136154", new Object[]{this})).booleanValue();
        }
        return flashlightEnable;
    }

    /**
     * Change-only setter: notifies property 26 and returns true only when the front-camera flag
     * flips.
     */
    public boolean setHasFrontFacingCamera(boolean hasFrontFacingCamera) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136652")) {
            return ((Boolean) ipChange.ipc$dispatch("136652", new Object[]{this, hasFrontFacingCamera})).booleanValue();
        }
        if (this.hasFrontFacingCamera == hasFrontFacingCamera) {
            return false;
        }

        this.hasFrontFacingCamera = hasFrontFacingCamera;
        notifyPropertyChanged(26);
        return true;
    }

    public boolean hasFrontFacingCamera() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136081")) {
            return ((Boolean) ipChange.ipc$dispatch("136081", new Object[]{this})).booleanValue();
        }
        return hasFrontFacingCamera;
    }

    public String getRecordMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136000")) {
            return (String) ipChange.ipc$dispatch("136000", new Object[]{this});
        }
        return recordMode;
    }

    public boolean isPicMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136199")) {
            return ((Boolean) ipChange.ipc$dispatch("136199", new Object[]{this})).booleanValue();
        }
        return recordMode.equals(MODE_PIC);
    }

    public boolean isVideoMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136306")) {
            return ((Boolean) ipChange.ipc$dispatch("136306", new Object[]{this})).booleanValue();
        }
        return recordMode.equals(MODE_VIDEO);
    }

    /**
     * Stores the mode without checking it against MODE_PIC or MODE_VIDEO and notifies property 29.
     */
    public void setRecordMode(String recordMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136855")) {
            ipChange.ipc$dispatch("136855", new Object[]{this, recordMode});
            return;
        }
        this.recordMode = recordMode;
        notifyPropertyChanged(29);
    }

    public void setRecordState(String recordState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136865")) {
            ipChange.ipc$dispatch("136865", new Object[]{this, recordState});
            return;
        }
        this.recordState = recordState;
        notifyPropertyChanged(30);
    }

    public String getRecordState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136006")) {
            return (String) ipChange.ipc$dispatch("136006", new Object[]{this});
        }
        return recordState;
    }

    /**
     * Changes no state; it only fires property 32 so that bound views read the clip data again.
     */
    public void setRecordListChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136854")) {
            ipChange.ipc$dispatch("136854", new Object[]{this});
            return;
        }
        notifyPropertyChanged(32);
    }

    public int getCountdown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135901")) {
            return ((Integer) ipChange.ipc$dispatch("135901", new Object[]{this})).intValue();
        }
        return selfTimerCountdown;
    }

    /**
     * Ignored while a countdown is already running; otherwise loads selfTimerDelay into the
     * counter and reports the starting value to bindingSelfTimer.
     */
    public void startSelfTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137003")) {
            ipChange.ipc$dispatch("137003", new Object[]{this});
            return;
        }
        if (this.isSelfTimerActive()) {
            return;
        }
        this.selfTimerCountdown = this.selfTimerDelay;
        bindingSelfTimer.onSelfTimerStart(selfTimerCountdown);
    }

    /**
     * Zeroes the counter and reports only onSelfTimerStop, so a cancelled timer never reaches
     * onSelfTimerReady.
     */
    private void cancelSelfTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135761")) {
            ipChange.ipc$dispatch("135761", new Object[]{this});
            return;
        }
        this.selfTimerCountdown = 0;
        bindingSelfTimer.onSelfTimerStop();
    }

    /**
     * Advances the timer by one tick and is driven by the caller. Starting from 3 it gives
     * onSelfTimerCountdown(2), then onSelfTimerCountdown(1), then onSelfTimerReady followed by
     * onSelfTimerStop; calls made at 0 do nothing.
     */
    public void countdown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135785")) {
            ipChange.ipc$dispatch("135785", new Object[]{this});
            return;
        }
        if (selfTimerCountdown <= 0) {
            return;
        }

        this.selfTimerCountdown--;
        if (selfTimerCountdown > 0) {
            bindingSelfTimer.onSelfTimerCountdown(selfTimerCountdown);
        } else {
            bindingSelfTimer.onSelfTimerReady();
            bindingSelfTimer.onSelfTimerStop();
        }
    }

    /**
     * Guarding on isSelfTimerActive keeps onSelfTimerStop from firing when no countdown is
     * running.
     */
    public void cancelSelfTimerIfActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135766")) {
            ipChange.ipc$dispatch("135766", new Object[]{this});
            return;
        }
        if (!this.isSelfTimerActive()) {
            return;
        }

        this.cancelSelfTimer();
    }

    public boolean isSelfTimerActive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136272")) {
            return ((Boolean) ipChange.ipc$dispatch("136272", new Object[]{this})).booleanValue();
        }
        return this.selfTimerCountdown > 0;
    }

    /**
     * Injected after construction; initBeautyData must run here because the beauty and shaper
     * setters do nothing while compositor is null.
     */
    @Inject
    public void setCompositor(@NonNull Composition0 compositor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136534")) {
            ipChange.ipc$dispatch("136534", new Object[]{this, compositor});
            return;
        }
        this.compositor = compositor;
        initBeautyData();
    }

    /**
     * Always records the sticker in the project, but the compositor hears content flag 8 only when
     * it has already been injected.
     */
    public void setStickerRes(File dir, String resId, String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136918")) {
            ipChange.ipc$dispatch("136918", new Object[]{this, dir, resId, label});
            return;
        }
        ProjectCompat.setRecorderSticker(project, dir, resId, label);
        Composition0 compositor = this.compositor;
        if (null != compositor) {
            compositor.notifyContentChanged(project, 8);
        }
    }

    /**
     * A null clipManager counts as empty here, unlike the other clip methods, which dereference it
     * directly.
     */
    public boolean isClipsEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136126")) {
            return ((Boolean) ipChange.ipc$dispatch("136126", new Object[]{this})).booleanValue();
        }
        return null == clipManager || clipManager.isEmpty();
    }

    public boolean isMaxClipNumsReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136164")) {
            return ((Boolean) ipChange.ipc$dispatch("136164", new Object[]{this})).booleanValue();
        }
        return clipManager.isMaxClipNumsReached();
    }

    public boolean isMaxDurationReached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136170")) {
            return ((Boolean) ipChange.ipc$dispatch("136170", new Object[]{this})).booleanValue();
        }
        return clipManager.isMaxDurationReached();
    }

    public boolean isReachClipJumpTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136220")) {
            return ((Boolean) ipChange.ipc$dispatch("136220", new Object[]{this})).booleanValue();
        }
        return clipManager.isReachJumpTime();
    }

    public ClipState getClipState(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135890")) {
            return (ClipState) ipChange.ipc$dispatch("135890", new Object[]{this, index});
        }
        return clipManager.getClipState(index);
    }

    public TPVideoBean getClip(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135859")) {
            return (TPVideoBean) ipChange.ipc$dispatch("135859", new Object[]{this, index});
        }
        return clipManager.getClip(index);
    }

    /**
     * Forwards to clipManager's own timeline maximum, which is distinct from
     * getMaxTimelineDuration, derived from maxDurationMillis.
     */
    public float geClipMaxTimelineDurationSeconds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135814")) {
            return ((Float) ipChange.ipc$dispatch("135814", new Object[]{this})).floatValue();
        }
        return clipManager.getMaxTimelineDurationSeconds();
    }

    public void addClipChangeListener(TPClipManager.OnClipChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135719")) {
            ipChange.ipc$dispatch("135719", new Object[]{this, listener});
            return;
        }
        clipManager.addClipChangeListener(listener);
    }

    public void addClipListener(TPClipManager.Listener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135731")) {
            ipChange.ipc$dispatch("135731", new Object[]{this, listener});
            return;
        }
        clipManager.addListener(listener);
    }

    public float getTimelineDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136039")) {
            return ((Float) ipChange.ipc$dispatch("136039", new Object[]{this})).floatValue();
        }
        return clipManager.getTimelineDuration();
    }

    /**
     * Forwards each frame time in milliseconds to clipManager, which keeps the clip's progress.
     */
    public void onRecordFrame(long ms) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136406")) {
            ipChange.ipc$dispatch("136406", new Object[]{this, ms});
            return;
        }
        clipManager.onRecordFrame(ms);
    }

    /**
     * 获取clip数量
     */
    public int getClipCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135866")) {
            return ((Integer) ipChange.ipc$dispatch("135866", new Object[]{this})).intValue();
        }
        return clipManager.getClipCount();
    }

    public List<TPVideoBean> getClipList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135869")) {
            return (List) ipChange.ipc$dispatch("135869", new Object[]{this});
        }
        return clipManager.getClipList();
    }

    public float getClipMaxDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135878")) {
            return ((Float) ipChange.ipc$dispatch("135878", new Object[]{this})).floatValue();
        }
        return clipManager.getMaxDuration();
    }

    /**
     * Configures the audio format before realize so the device comes up with mono 16-bit PCM,
     * re-applies the music speed for the current level, forces the flash off, then resumes music.
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136431")) {
            ipChange.ipc$dispatch("136431", new Object[]{this});
            return;
        }
        onAudioConfigurationChange();
        onSpeedChanged();

        if (null != audioCapture) {
            audioCapture.realize();
        }
        setFlashlightOn(false);
        musicModule.onPageResume();
    }

    /**
     * The level is stored in the project without a range check; an out-of-range level is kept but
     * maps to speed 1.0 in getVideoSpeed. An unchanged level returns early, so nothing downstream
     * reruns.
     */
    public void setVideoSpeedLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136967")) {
            ipChange.ipc$dispatch("136967", new Object[]{this, level});
            return;
        }
        int originLevel = ProjectCompat.getVideoSpeedLevel(project);
        if (originLevel == level) {
            return;
        }
        ProjectCompat.setVideoSpeedLevel(project, level);
        onVideoSpeedLevelChanged(level);
    }

    /**
     * The level lives in the project rather than in a field; when setVideoSpeedLevel changes it,
     * onVideoSpeedLevelChanged notifies property 16.
     */
    @Bindable("videoSpeed")
    @IntRange(from = SPEED_LEVEL_MIN, to = SPEED_LEVEL_MAX)
    public int getVideoSpeedLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136065")) {
            return ((Integer) ipChange.ipc$dispatch("136065", new Object[]{this})).intValue();
        }
        //-1 - 0.5, 0 - 1, 1 - 2, 2 - 3
        return ProjectCompat.getVideoSpeedLevel(project);
    }

    /**
     * True for any level other than 0, including values outside the -2..2 range.
     */
    public boolean isSpeedChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136282")) {
            return ((Boolean) ipChange.ipc$dispatch("136282", new Object[]{this})).booleanValue();
        }
        return getVideoSpeedLevel() != 0;
    }

    @Bindable
    public float getVideoSpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136060")) {
            return ((Float) ipChange.ipc$dispatch("136060", new Object[]{this})).floatValue();
        }
        // Translates the stored level to a multiplier; for example level 1 gives 2.0 and level -1
        // gives 0.5, while any unlisted level falls back to 1.0.
        int speedLevel = getVideoSpeedLevel();
        switch (speedLevel) {
            case SPEED_LEVEL_MIN:
                return SPEED_LEVEL_S2;
            case -1:
                return SPEED_LEVEL_S1;
            case 0:
                return 1.0f;
            case 1:
                return SPEED_LEVEL_F1;
            case 2:
                return SPEED_LEVEL_F2;
            default:
                return 1.0f;
        }
    }

    /**
     * Assign a maximum recording duration for the session.
     *
     * @param maxDurationSec max duration in seconds
     */
    public void setMaxDurationS(int maxDurationSec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136716")) {
            ipChange.ipc$dispatch("136716", new Object[]{this, maxDurationSec});
            return;
        }
        // Converts seconds to milliseconds, for example 15 becomes 15000; unlike
        // setMaxDurationMillis it sends no notification. Neither setter reaches clipManager until
        // commit or a speed-level change runs doUpdateRecordDuration.
        maxDurationMillis = maxDurationSec * 1000;
    }

    public void setMaxDurationMillis(int maxDurationMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136702")) {
            ipChange.ipc$dispatch("136702", new Object[]{this, maxDurationMillis});
            return;
        }
        // Notifies property 31 but leaves clipManager's limits untouched until
        // doUpdateRecordDuration runs.
        this.maxDurationMillis = maxDurationMillis;
        notifyPropertyChanged(31);
    }

    public void callGenPai() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135756")) {
            ipChange.ipc$dispatch("135756", new Object[]{this});
            return;
        }
        // Changes no state and only fires property 34.
        notifyPropertyChanged(34);
    }

    public float getMaxTimelineDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135935")) {
            return ((Float) ipChange.ipc$dispatch("135935", new Object[]{this})).floatValue();
        }
        // Milliseconds to seconds as a float; for example 15000 becomes 15.0.
        return maxDurationMillis / 1000f;
    }

    //设置最短时长
    public void setMinDurationMillis(int millis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136740")) {
            ipChange.ipc$dispatch("136740", new Object[]{this, millis});
            return;
        }
        // Stores the base minimum only; getMinClipDurationMillis scales it by speed and
        // doUpdateRecordDuration passes the scaled value on to clipManager.
        this.minDurationMillis = millis;
    }

    public int getMinRecordDurationMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135966")) {
            return ((Integer) ipChange.ipc$dispatch("135966", new Object[]{this})).intValue();
        }
        return minDurationMillis;
    }

    public int getMinClipDurationMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135942")) {
            return ((Integer) ipChange.ipc$dispatch("135942", new Object[]{this})).intValue();
        }
        // Scales the base minimum by the current speed, rounding up above 1.0 and down otherwise.
        // With a base of 3000 ms, speed 2 gives ceil(6000) = 6000 and speed 0.5 gives floor(1500)
        // = 1500.
        float speed = getVideoSpeed();
        if (speed > 1.0f) {
            return (int) Math.ceil(minDurationMillis * speed);
        } else {
            return (int) Math.floor(minDurationMillis * speed);
        }
    }

    /**
     * Builds the settings for a single recording: a new capture file path from the project, audio
     * parameters, output and input video sizes, the output transform and the speed.
     */
    private RecorderCreateInfo newRecorderCreateInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136356")) {
            return (RecorderCreateInfo) ipChange.ipc$dispatch("136356", new Object[]{this});
        }
        RecorderCreateInfo recorderCreateInfo = new RecorderCreateInfo();
        // A new path is requested on every call, so each startRecording writes to its own capture
        // file, and clipManager receives that same path.
        recorderCreateInfo.path = ProjectCompat.newCaptureFilePath(project).getAbsolutePath();
        MediaFormat mf = audioCapture.getActiveFormat();
        if (null != mf) {
            recorderCreateInfo.audioChannels = MediaFormatSupport.getAudioChannelCount(mf);
            recorderCreateInfo.audioSampleRate = MediaFormatSupport.getAudioSampleRate(mf);
        } else {
            recorderCreateInfo.audioChannels = 1;
            recorderCreateInfo.audioSampleRate = project.getAudioSampleRate();
            RecordPageTracker.TRACKER.onAudioCaptureNotReady();
        }
        // The output size comes from the project, which doVideoConfigurationChanged fills with the
        // rotated viewfinder size; the input size is the raw preview size.
        recorderCreateInfo.videoWidth = getVideoOutputWidth();
        recorderCreateInfo.videoHeight = getVideoOutputHeight();
        recorderCreateInfo.videoInputWidth = getPreviewDisplayWidth();
        recorderCreateInfo.videoInputHeight = getPreviewDisplayHeight();
        // Copies as many entries as createInfo's own videoTransform array holds out of the live
        // 9-entry transform, so later geometry changes do not alter a recording already started.
        System.arraycopy(
            getVideoOutputTransform(), 0,
            recorderCreateInfo.videoTransform, 0,
            recorderCreateInfo.videoTransform.length);
        recorderCreateInfo.speed = getVideoSpeed();
        return recorderCreateInfo;
    }

    /**
     * Pushes the current minimum clip time, maximum duration and speed into clipManager; call it
     * after changing the duration setters, which do not do this themselves.
     */
    public void commit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135774")) {
            ipChange.ipc$dispatch("135774", new Object[]{this});
            return;
        }
        doUpdateRecordDuration();
    }

    /**
     * Updates the clip limits first, then logs the change, then retunes the music, and only then
     * notifies property 16, so observers read limits already matching the new level.
     */
    private void onVideoSpeedLevelChanged(int videoSpeedLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136452")) {
            ipChange.ipc$dispatch("136452", new Object[]{this, videoSpeedLevel});
            return;
        }
        doUpdateRecordDuration();
        RecordPageTracker.TRACKER.onSpeedChanged(videoSpeedLevel, params);
        onSpeedChanged();
        notifyPropertyChanged(16);
    }

    private void doUpdateRecordDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135793")) {
            ipChange.ipc$dispatch("135793", new Object[]{this});
            return;
        }
        // Example: 15000 ms maximum, minimum 3000 ms, level 1 (speed 2). clipManager then receives
        // setMinClipRecordTime(6000) and setMaxTimelineDuration(15000, 2.0). A null clipManager
        // makes the whole update a no-op.
        float maxTimelineDuration = getMaxTimelineDuration();
        float speed = getVideoSpeed();
        int minClipDurationMillis = getMinClipDurationMillis();
        if (clipManager != null) {
            clipManager.setMinClipRecordTime(minClipDurationMillis);
            clipManager.setMaxTimelineDuration((int) (maxTimelineDuration * 1000), speed);
        }
    }

    private void onAudioConfigurationChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136373")) {
            ipChange.ipc$dispatch("136373", new Object[]{this});
            return;
        }
        if (null == audioCapture) {
            return;
        }
        // Requests raw mono 16-bit PCM at the project's sample rate, configured on capture index
        // 0; newRecorderCreateInfo later reads the resulting active format back.
        MediaFormat mf = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, project.getAudioSampleRate(), 1);
        mf.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        mf.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        audioCapture.configure(0, mf);
    }

    private void onSpeedChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136438")) {
            ipChange.ipc$dispatch("136438", new Object[]{this});
            return;
        }
        // Music plays at the inverse of the video speed: speed 2 sets 0.5 and speed 0.5 sets 2.0.
        if (null != musicModule) {
            float speed = getVideoSpeed();
            musicModule.setPlaybackSpeed(1 / speed);
        }
    }

    /**
     * Recording means recorder state 1 or 3; isRecorderBusy also counts state 2, and
     * isRecorderReady accepts only state 0. A missing recorder always reads as not recording.
     */
    public boolean isRecording() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136249")) {
            return ((Boolean) ipChange.ipc$dispatch("136249", new Object[]{this})).booleanValue();
        }
        CompositionRecorder mediaRecorder = this.mediaRecorder;
        if (null == mediaRecorder) {
            return false;
        }
        int state = mediaRecorder.getState();
        return state == 1
            || state == 3;
    }

    public boolean isRecorderBusy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136230")) {
            return ((Boolean) ipChange.ipc$dispatch("136230", new Object[]{this})).booleanValue();
        }
        CompositionRecorder mediaRecorder = this.mediaRecorder;
        if (null == mediaRecorder) {
            return false;
        }
        int state = mediaRecorder.getState();
        return state == 1
            || state == 2
            || state == 3;
    }

    public boolean isRecorderReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136237")) {
            return ((Boolean) ipChange.ipc$dispatch("136237", new Object[]{this})).booleanValue();
        }
        CompositionRecorder mediaRecorder = this.mediaRecorder;
        if (null == mediaRecorder) {
            return false;
        }
        return mediaRecorder.getState() == 0;
    }

    /**
     * Returns elapsed uptime only while the recorder is in state 1; in every other state it
     * returns 0, even mid-session.
     */
    public long getRecordingTimeMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136012")) {
            return ((Long) ipChange.ipc$dispatch("136012", new Object[]{this})).longValue();
        }
        CompositionRecorder mediaRecorder = this.mediaRecorder;
        if (null == mediaRecorder) {
            return 0;
        }

        if (mediaRecorder.getState() != 1) {
            return 0;
        }

        return SystemClock.uptimeMillis() - recordingStartMillis;
    }

    /**
     * Reads the state from the mediaRecorder field rather than the recorder argument, and restamps
     * the start time on every change into state 1.
     */
    private void onRecorderStateChanged(MediaRecorder2 recorder, Void value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136415")) {
            ipChange.ipc$dispatch("136415", new Object[]{this, recorder, value});
            return;
        }
        if (1 == mediaRecorder.getState()) {
            recordingStartMillis = SystemClock.uptimeMillis();
        }
    }

    /**
     * Injected after construction; it attaches the video stream to the same recorder that already
     * holds the audio source.
     */
    @Inject
    public void setVideoSource(VideoOutputExtension videoOutput) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136963")) {
            ipChange.ipc$dispatch("136963", new Object[]{this, videoOutput});
            return;
        }
        mediaRecorder.setVideoSource(videoOutput);
    }

    /**
     * Pre-start check: false, with a log entry, when the recorder is missing or its state is
     * anything other than 0.
     */
    public boolean beforeStartRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135740")) {
            return ((Boolean) ipChange.ipc$dispatch("135740", new Object[]{this})).booleanValue();
        }
        if (null != audioCapture) {
            audioCapture.isConfigured();
        }

        CompositionRecorder mediaRecorder = this.mediaRecorder;
        if (null == mediaRecorder) {
            Log.e(TAG, "missing the recorder instance");
            return false;
        }

        int state = mediaRecorder.getState();
        if (0 != state) {
            Log.fe(TAG, "the recorder is not ready to start: %d", state);
            return false;
        }
        return true;
    }

    /**
     * Does not check the recorder state itself; callers are expected to pass beforeStartRecord
     * first.
     */
    public boolean startRecording() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136994")) {
            return ((Boolean) ipChange.ipc$dispatch("136994", new Object[]{this})).booleanValue();
        }
        RecorderCreateInfo createInfo = newRecorderCreateInfo();
        try {
            mediaRecorder.start(createInfo);
        } catch (Exception ex) {
            Log.e(TAG, "failed to start recorder", ex);
            return false;
        }
        float speed = getVideoSpeed();
        // The clip is registered with the same path and speed given to the recorder, keeping the
        // clip list matched to the written file.
        this.clipManager.onRecordStarted(createInfo.path, speed);
        return true;
    }

    public void stopRecording() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137012")) {
            ipChange.ipc$dispatch("137012", new Object[]{this});
            return;
        }
        // Only stops the recorder; its state change then reaches onRecorderStateChanged through
        // the callback set in the constructor.
        mediaRecorder.stop();
    }

    /**
     * Mirrors onResume: pauses music and releases the capture device, which onResume realizes
     * again.
     */
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136398")) {
            ipChange.ipc$dispatch("136398", new Object[]{this});
            return;
        }
        musicModule.onPagePause();
        if (null != audioCapture) {
            audioCapture.unrealize();
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136390")) {
            ipChange.ipc$dispatch("136390", new Object[]{this});
            return;
        }
        // Closes the capture device for good; onPause only unrealizes it.
        if (null != audioCapture) {
            audioCapture.close();
        }
    }

    /**
     * Replaces the preview size and immediately recomputes viewfinder, project video size and
     * transform from it.
     */
    public void setInputVideo(int picWidth, int picHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136659")) {
            ipChange.ipc$dispatch("136659", new Object[]{this, picWidth, picHeight});
            return;
        }
        previewDisplayWidth = picWidth;
        previewDisplayHeight = picHeight;
        doVideoConfigurationChanged();
    }

    public void setVideoAspectRatioMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136941")) {
            ipChange.ipc$dispatch("136941", new Object[]{this, mode});
            return;
        }
        setVideoAspectRatioMode(mode, false);
    }

    public void setVideoAspectRatioMode(int mode, boolean skipNotify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136949")) {
            ipChange.ipc$dispatch("136949", new Object[]{this, mode, skipNotify});
            return;
        }
        // An unchanged mode returns before touching the project. skipNotify suppresses only
        // property 18, while the project ratio and geometry are still updated.
        int currentMode = getVideoAspectRatioMode();
        if (currentMode == mode) {
            return;
        }
        ProjectCompat.setRatio(project, mode);
        doVideoConfigurationChanged();
        if (!skipNotify) {
            notifyPropertyChanged(18);
        }
    }

    /**
     * 从支持的比例中获取下一个
     */
    public int getNextRatioMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135972")) {
            return ((Integer) ipChange.ipc$dispatch("135972", new Object[]{this})).intValue();
        }
        // Cycles through the supported list with wraparound: with [1, 2, 4] and current mode 4 it
        // returns 1. A null or empty list, or a current mode missing from the list, returns the
        // current mode.
        int currentMode = getVideoAspectRatioMode();
        if (null == ratioSupported || ratioSupported.size() < 1) {
            return currentMode;
        } else {
            int count = ratioSupported.size();
            for (int i = 0; i < count; i++) {
                int mode = ratioSupported.get(i);
                if (mode == currentMode) {
                    return ratioSupported.get((i + 1) % count);
                }
            }
            return currentMode;
        }
    }

    //设置支持的比例
    public void setRatioSupported(ArrayList<Integer> ratios) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136827")) {
            ipChange.ipc$dispatch("136827", new Object[]{this, ratios});
            return;
        }
        this.ratioSupported = ratios;
    }

    public ArrayList<Integer> getRatioSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135995")) {
            return (ArrayList) ipChange.ipc$dispatch("135995", new Object[]{this});
        }
        return ratioSupported;
    }

    /**
     * The ratio is locked once clipManager reports progress, so recorded clips keep a single
     * aspect ratio.
     */
    public boolean isAspectRatioModeLocked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136104")) {
            return ((Boolean) ipChange.ipc$dispatch("136104", new Object[]{this})).booleanValue();
        }
        return clipManager.hasProgress();
    }

    public int getVideoAspectRatioMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136044")) {
            return ((Integer) ipChange.ipc$dispatch("136044", new Object[]{this})).intValue();
        }
        return ProjectCompat.getAspectRatioMode(project);
    }

    public boolean isVideoLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136294")) {
            return ((Boolean) ipChange.ipc$dispatch("136294", new Object[]{this})).booleanValue();
        }
        // Mode 4 is the one doVideoConfigurationChanged gives a 16:9 ratio, and it is the only
        // mode that allows auto rotation.
        return getVideoAspectRatioMode() == 4;
    }

    /**
     * The new orientation is stored even when auto rotation is disabled, but geometry is
     * recomputed, and true returned, only when it is allowed. A later recompute picks up the
     * stored value once rotation becomes allowed again.
     */
    public boolean setDeviceOrientation(int degree) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136542")) {
            return ((Boolean) ipChange.ipc$dispatch("136542", new Object[]{this, degree})).booleanValue();
        }
        if (deviceOrientation == degree) {
            return false;
        }

        deviceOrientation = degree;

        if (isAutoRotateDisabled()) {
            return false;
        }

        doVideoConfigurationChanged();
        return true;
    }

    public boolean isPortraitToLandscapeMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136213")) {
            return ((Boolean) ipChange.ipc$dispatch("136213", new Object[]{this})).booleanValue();
        }
        // With rotation frozen, the answer follows the rotation last applied to the output;
        // otherwise both the video mode and the device must be landscape.
        if (isAutoRotateDisabled()) {
            return (90 == videoOutputRotation
                || 270 == videoOutputRotation);
        } else {
            return (isVideoLandscape() && isDeviceLandscape());
        }
    }

    public boolean isDeviceLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136134")) {
            return ((Boolean) ipChange.ipc$dispatch("136134", new Object[]{this})).booleanValue();
        }
        return (90 == deviceOrientation
            || 270 == deviceOrientation);
    }

    /**
     * Takes effect at the next doVideoConfigurationChanged, since this setter recomputes nothing.
     */
    public void setAutoRotate(boolean autoRotate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136492")) {
            ipChange.ipc$dispatch("136492", new Object[]{this, autoRotate});
            return;
        }
        this.autoRotate = autoRotate;
    }

    /**
     * Applied at the next recompute; the array needs at least four entries, read as index 0 for
     * mode 8, 1 for mode 2, 2 for mode 4 and 3 for mode 1.
     */
    public void setRatioPadding(int[] paddings) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136812")) {
            ipChange.ipc$dispatch("136812", new Object[]{this, paddings});
            return;
        }
        this.mRatioPadding = paddings;
    }

    public boolean isAutoRotateDisabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136114")) {
            return ((Boolean) ipChange.ipc$dispatch("136114", new Object[]{this})).booleanValue();
        }
        // Short-circuit order matters: while autoRotate is false the remaining tests never run,
        // which the constructor relies on before mediaRecorder is assigned. Otherwise any clip, an
        // active recording or a non-16:9 mode disables rotation.
        return !autoRotate
            || !clipManager.isEmpty()
            || isRecording()
            || !isVideoLandscape();
    }

    private void doVideoConfigurationChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135799")) {
            ipChange.ipc$dispatch("135799", new Object[]{this});
            return;
        }
        // Rotation follows the device only while auto rotation is allowed; otherwise the previous
        // videoOutputRotation is kept.
        if (!isAutoRotateDisabled()) {
            videoOutputRotation = deviceOrientation;
        }

        int videoWidth = this.getPreviewDisplayWidth();
        int videoHeight = this.getPreviewDisplayHeight();

        int paddingBottom = 0;//根据录制比例获取padding

        int ratioWidth;
        int ratioHeight;
        // Ratio per mode: 2 is 1:1, 8 is 3:4, 4 is 16:9, and any other mode, including 1, falls
        // back to 9:16.
        switch (getVideoAspectRatioMode()) {
            case 2:
                ratioWidth = 1;
                ratioHeight = 1;
                break;
            case 8:
                ratioWidth = 3;
                ratioHeight = 4;
                break;
            case 4:
                ratioWidth = 16;
                ratioHeight = 9;
                break;
            default:
                ratioWidth = 9;
                ratioHeight = 16;
                break;
        }

        // Without a 90 or 270 rotation the pair is swapped before fitting, so the fit below works
        // on the swapped values.
        if (90 != videoOutputRotation && 270 != videoOutputRotation) {
            int temp = ratioWidth;
            ratioWidth = ratioHeight;
            ratioHeight = temp;
        }
        /* ratioWidth/ratioHeight < videoHeight/videoWidth */
        if (videoWidth * ratioWidth < videoHeight * ratioHeight) {
            this.viewfinderWidth = videoWidth;
            this.viewfinderHeight = videoWidth * ratioWidth / ratioHeight;
        } else {
            this.viewfinderHeight = videoHeight;
            this.viewfinderWidth = videoHeight * ratioHeight / ratioWidth;
        }

        // Round down to even dimensions
        this.viewfinderWidth = this.viewfinderWidth / 2 * 2;
        this.viewfinderHeight = this.viewfinderHeight / 2 * 2;

        int videoOutputViewfinderWidth;
        int videoOutputViewfinderHeight;
        // With a quarter-turn rotation the stored video size swaps the viewfinder sides; for
        // example a 720 x 1280 viewfinder at rotation 90 gives a 1280 x 720 project video size.
        if (90 == videoOutputRotation
            || 270 == videoOutputRotation) {
            videoOutputViewfinderHeight = viewfinderWidth;
            videoOutputViewfinderWidth = viewfinderHeight;
        } else {
            videoOutputViewfinderHeight = viewfinderHeight;
            videoOutputViewfinderWidth = viewfinderWidth;
        }

        // getVideoOutputWidth and getVideoOutputHeight read this size back from the project, and
        // newRecorderCreateInfo uses it as the recording size.
        ProjectCompat.setVideoSize(project, videoOutputViewfinderWidth, videoOutputViewfinderHeight);

        // Without a padding array the bottom padding stays 0, and modes without a case, such as
        // the default 9:16 branch, also keep 0.
        if (mRatioPadding != null) {
            switch (getVideoAspectRatioMode()) {
                case 1:
                    paddingBottom = mRatioPadding[3];
                    break;
                case 2:
                    paddingBottom = mRatioPadding[1];
                    break;
                case 4:
                    paddingBottom = mRatioPadding[2];
                    break;
                case 8:
                    paddingBottom = mRatioPadding[0];
                    break;
                default:
                    break;
            }
        }
        // Builds the transform in place as a translation that centres the preview, adjusted by
        // half the bottom padding, then a rotation by videoOutputRotation converted to radians,
        // then a translation by half the output width and half of height minus padding. All halves
        // use integer division.
        Matrix3.setTranslate(-videoWidth / 2, (-videoHeight + paddingBottom) / 2, videoOutputTransform);
        if (0 != videoOutputRotation) {
            Matrix3.postRotateZ(videoOutputTransform,
                0, 0,
                (float)(videoOutputRotation * Math.PI / 180.0),
                videoOutputTransform);
        }
        Matrix3.postTranslate(videoOutputTransform,
            videoOutputViewfinderWidth / 2, (videoHeight - paddingBottom) / 2,
            videoOutputTransform);
    }

    /**
     * Returns the live array rather than a copy, so its contents change whenever geometry is
     * recomputed.
     */
    public float[] getVideoOutputTransform() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136051")) {
            return (float[]) ipChange.ipc$dispatch("136051", new Object[]{this});
        }
        return videoOutputTransform;
    }

    public int getViewfinderWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136071")) {
            return ((Integer) ipChange.ipc$dispatch("136071", new Object[]{this})).intValue();
        }
        return viewfinderWidth;
    }

    public int getViewfinderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136069")) {
            return ((Integer) ipChange.ipc$dispatch("136069", new Object[]{this})).intValue();
        }
        return viewfinderHeight;
    }

    public int getVideoOutputWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136056")) {
            return ((Integer) ipChange.ipc$dispatch("136056", new Object[]{this})).intValue();
        }
        return project.getWidth();
    }

    public int getVideoOutputHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136048")) {
            return ((Integer) ipChange.ipc$dispatch("136048", new Object[]{this})).intValue();
        }
        return project.getHeight();
    }

    public int getPreviewDisplayWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135990")) {
            return ((Integer) ipChange.ipc$dispatch("135990", new Object[]{this})).intValue();
        }
        return previewDisplayWidth;
    }

    public int getPreviewDisplayHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135984")) {
            return ((Integer) ipChange.ipc$dispatch("135984", new Object[]{this})).intValue();
        }
        return previewDisplayHeight;
    }

    public boolean isRequestingPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136261")) {
            return ((Boolean) ipChange.ipc$dispatch("136261", new Object[]{this})).booleanValue();
        }
        return requestingPermission;
    }

    public void setRequestingPermission(boolean requestingPermission) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136884")) {
            ipChange.ipc$dispatch("136884", new Object[]{this, requestingPermission});
            return;
        }
        this.requestingPermission = requestingPermission;
    }

    public PermissionRationale getPermissionViewDelegate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135977")) {
            return (PermissionRationale) ipChange.ipc$dispatch("135977", new Object[]{this});
        }
        return permissionViewDelegate;
    }

    public void setPermissionViewDelegate(PermissionRationale permissionViewDelegate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136794")) {
            ipChange.ipc$dispatch("136794", new Object[]{this, permissionViewDelegate});
            return;
        }
        this.permissionViewDelegate = permissionViewDelegate;
    }

    public TagInfo getActiveTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135826")) {
            return (TagInfo) ipChange.ipc$dispatch("135826", new Object[]{this});
        }
        return ProjectCompat.getActiveTag(project);
    }

    public int getActiveTagIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135832")) {
            return ((Integer) ipChange.ipc$dispatch("135832", new Object[]{this})).intValue();
        }
        return activeTagIndex;
    }

    public void setActiveTagIndex(int activeTagIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136483")) {
            ipChange.ipc$dispatch("136483", new Object[]{this, activeTagIndex});
            return;
        }
        // Reads straight from tags, so the list must already be set and the index in range. When
        // the project already has that tag active the method returns early, and activeTagIndex
        // keeps its previous value.
        TagInfo tagInfo = tags.get(activeTagIndex);
        if (ProjectCompat.isActiveTag(project, tagInfo)) {
            return;
        }

        ProjectCompat.setActiveTag(project, tagInfo);
        this.activeTagIndex = activeTagIndex;

        notifyPropertyChanged(19);
    }

    public boolean isMissingTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136174")) {
            return ((Boolean) ipChange.ipc$dispatch("136174", new Object[]{this})).booleanValue();
        }
        // True whenever the project has no active tag, for instance before any non-empty tag list
        // has been set.
        return null == ProjectCompat.getActiveTag(project);
    }

    public void setTagList(ArrayList<TagInfo> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136928")) {
            ipChange.ipc$dispatch("136928", new Object[]{this, tags});
            return;
        }
        // Selects the first tag of a non-empty list, which can fire property 19, and always
        // notifies property 20 afterwards.
        this.tags = tags;

        if (!this.tags.isEmpty()) {
            setActiveTagIndex(0);
        }

        notifyPropertyChanged(20);
    }

    @Nullable
    public List<TagInfo> getTagList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136029")) {
            return (List) ipChange.ipc$dispatch("136029", new Object[]{this});
        }
        return tags;
    }

    @Override
    public int getFilterIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135919")) {
            return ((Integer) ipChange.ipc$dispatch("135919", new Object[]{this})).intValue();
        }
        return ProjectCompat.getRecorderFilterIndex(project);
    }

    @Nullable
    public FilterTrack getActiveFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135822")) {
            return (FilterTrack) ipChange.ipc$dispatch("135822", new Object[]{this});
        }
        return ProjectCompat.getRecorderFilter(project);
    }

    @Override
    public void setFilter(FilterRes1 filter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136613")) {
            ipChange.ipc$dispatch("136613", new Object[]{this, filter});
            return;
        }
        // A null filter counts as index 0, so clearing the filter while index 0 is current does
        // nothing. Otherwise the project is updated, the compositor gets content flag 1 if
        // present, and property 24 is notified.
        int currentFilterIndex = ProjectCompat.getRecorderFilterIndex(project);
        int newFilterIndex = null != filter ? filter.filterIndex : 0;
        if (currentFilterIndex == newFilterIndex) {
            return;
        }

        ProjectCompat.setRecorderFilter(project, filter);

        Composition0 compositor = this.compositor;
        if (null != compositor) {
            compositor.notifyContentChanged(project, 1);
        }

        notifyPropertyChanged(24);
    }

    /**
     * Applies the manager's current beauty and shape data and enables both; every one of these
     * setters needs compositor, which is why setCompositor calls this.
     */
    public void initBeautyData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136086")) {
            ipChange.ipc$dispatch("136086", new Object[]{this});
            return;
        }
        BeautyData beautyData = mFaceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = mFaceTemplateManager.getShapeData();
        setFaceBeautifier(beautyData);
        setFaceBeautifierEnable(true);
        setFaceShaper(shapeData);
        setFaceShaperEnable(true);
    }

    //保存美肤
    public void saveBeautyInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136472")) {
            ipChange.ipc$dispatch("136472", new Object[]{this});
            return;
        }
        mFaceTemplateManager.saveBeautyInfo();
    }

    //保存美型
    public void saveShapeInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136479")) {
            ipChange.ipc$dispatch("136479", new Object[]{this});
            return;
        }
        mFaceTemplateManager.saveShapeInfo();
    }

    public BeautyData getCurrentBeauty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135904")) {
            return (BeautyData) ipChange.ipc$dispatch("135904", new Object[]{this});
        }
        return mFaceTemplateManager.getCurrentBeauty();
    }

    public void updateFaceInfo(FaceTemplateManager.TPFaceInfo faceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "137022")) {
            ipChange.ipc$dispatch("137022", new Object[]{this, faceInfo});
            return;
        }
        // Updates the manager first, then applies the entry's currentBShape through the matching
        // setFaceShaper overload.
        mFaceTemplateManager.updateFaceInfo(faceInfo);
        setFaceShaper(faceInfo.currentBShape);
    }

    public List<FaceTemplateManager.TPFaceInfo> getFaceInfos(boolean isAli) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135911")) {
            return (List) ipChange.ipc$dispatch("135911", new Object[]{this, isAli});
        }
        // The flag picks between the manager's two face-info lists and passes the chosen list
        // through unchanged.
        return isAli ? mFaceTemplateManager.getAliBeautyFaceInfos() : mFaceTemplateManager.getFaceInfos();
    }

    public FaceTemplateManager getFaceTemplateManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135915")) {
            return (FaceTemplateManager) ipChange.ipc$dispatch("135915", new Object[]{this});
        }
        return mFaceTemplateManager;
    }

    @Override
    public void setFaceBeautifier(BeautyData beautyData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136557")) {
            ipChange.ipc$dispatch("136557", new Object[]{this, beautyData});
            return;
        }
        // Beauty data and the beautifier-enable flag both use content flag 2; with no compositor
        // the project is not written either.
        if (null != compositor) {
            ProjectCompat.setBeautyData(project, beautyData);
            compositor.notifyContentChanged(project, 2);
        }
    }

    public void setFaceBeautifierEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136566")) {
            ipChange.ipc$dispatch("136566", new Object[]{this, enable});
            return;
        }
        if (null != compositor) {
            ProjectCompat.setSkinBeautifierEnable(project, enable);
            compositor.notifyContentChanged(project, 2);
        }
    }

    @Override
    public void setFaceShaper(SimpleFaceInfo simpleFaceInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136586")) {
            ipChange.ipc$dispatch("136586", new Object[]{this, simpleFaceInfo});
            return;
        }
        // Writes face info into the project without notifying the compositor, and checks project
        // rather than compositor for null.
        if (null != project) {
            ProjectCompat.setFaceInfo(project, simpleFaceInfo);
        }
    }

    public void setFaceShaper(ShapeData shapeData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136596")) {
            ipChange.ipc$dispatch("136596", new Object[]{this, shapeData});
            return;
        }
        // Shape data and the shaper-enable flag share content flag 4 and, like the beauty setters,
        // are dropped entirely while compositor is null.
        if (null != compositor) {
            ProjectCompat.setShapeData(project, shapeData);
            compositor.notifyContentChanged(project, 4);
        }
    }

    public void setFaceShaperEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136606")) {
            ipChange.ipc$dispatch("136606", new Object[]{this, enable});
            return;
        }
        if (null != compositor) {
            ProjectCompat.setFaceShaperEnable(project, enable);
            compositor.notifyContentChanged(project, 4);
        }
    }

    /**
     * Template record attributes; isFilterEntryOff consults their filter section first.
     */
    public void setOptions(MLTDocumentElement.RecordAttr recordAttr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136789")) {
            ipChange.ipc$dispatch("136789", new Object[]{this, recordAttr});
            return;
        }
        this.recordAttr = recordAttr;
    }

    public boolean isFilterEntryOff() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136138")) {
            return ((Boolean) ipChange.ipc$dispatch("136138", new Object[]{this})).booleanValue();
        }
        // A template filter attribute, when present, decides on its own; only without one does the
        // inverse of params.hasRecordFilterEntry apply.
        if (recordAttr != null && recordAttr.filter != null) {
            return recordAttr.filter.featureOff;
        }
        return !params.hasRecordFilterEntry();
    }

    public TaopaiParams getTaopaiParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136034")) {
            return (TaopaiParams) ipChange.ipc$dispatch("136034", new Object[]{this});
        }
        return params;
    }

    /**
     * Acts on the project passed in, not the held one, copying its default need-audio flag into
     * its need-audio flag.
     */
    public void commitToProject(Project project) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135776")) {
            ipChange.ipc$dispatch("135776", new Object[]{this, project});
            return;
        }
        boolean defaultNeedAudio = ProjectCompat.getDefaultNeedAudio(project);
        ProjectCompat.setNeedAudio(project, defaultNeedAudio);
    }

    public void setClipListFlatten(Project project, Map<Integer, TemplateSegment> indexMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136528")) {
            ipChange.ipc$dispatch("136528", new Object[]{this, project, indexMap});
            return;
        }
        // An empty map returns without touching the project; any other map first resets the
        // project and then rebuilds its video tracks.
        if (indexMap.size() > 0) {
            ProjectCompat.reset(project);
        } else {
            return;
        }

        // Keys are read as 0..size-1, and the loop stops at the first missing key, leaving the
        // tracks added so far. For example, keys {0, 1, 3} give size 3, so two tracks are built
        // and key 2 ends the loop.
        for (int i = 0; i < indexMap.size(); i++) {
            TemplateSegment videoSegment = indexMap.get(i);
            if (videoSegment == null) {
                return;
            }

            // Each track takes its path from the segment's merged video and records i as its raw
            // index.
            VideoTrack videoTrack = ProjectCompat.addVideoTrack(project);
            ProjectCompat.setPath(videoTrack, videoSegment.videoMergePath);
            ProjectCompat.appendVideoTrack(project, videoTrack);
            ProjectCompat.setRawIndex(videoTrack, i);
        }
    }

    public AudioTrack newAudioTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136346")) {
            return (AudioTrack) ipChange.ipc$dispatch("136346", new Object[]{this});
        }
        return ProjectCompat.createAudioTrack(project);
    }

    public CatalogNavigation getStickerCatalogNavigation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136025")) {
            return (CatalogNavigation) ipChange.ipc$dispatch("136025", new Object[]{this});
        }
        return stickerNavigation;
    }

    @Nullable
    public Single<File> loadMusic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136324")) {
            return (Single) ipChange.ipc$dispatch("136324", new Object[]{this});
        }
        // Returns null when the music id or url is empty; otherwise it returns the cache task for
        // that file.
        TaopaiParams params = this.params;

        String musicUrl = params.musicUrl;
        final long musicStartMs = params.musicStartMs;
        final String musicId = params.musicId;
        if (TextUtils.isEmpty(musicId)
            || TextUtils.isEmpty(musicUrl)) {
            return null;
        }
        // The project's audio track is set only in doOnSuccess, with the file path, start offset
        // and music id; a failed fetch leaves the project unchanged.
        Single<File> task = contentCache.addFileToCache(7, musicId, musicUrl)
            .doOnSuccess(file -> {
                // The lambda makes its own $ipChange check under a separate key and passes in the
                // captured start offset and id.
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "136312")) {
                    lambdaChange.ipc$dispatch("136312", new Object[]{this, musicStartMs, musicId, file});
                    return;
                }
                ProjectCompat.setAudioTrack(project, file.getAbsolutePath(), musicStartMs, musicId);
            });
        return task;
    }

    public MusicInfo getSimpleMusicInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136018")) {
            return (MusicInfo) ipChange.ipc$dispatch("136018", new Object[]{this});
        }
        // Returns null unless the project's audio track counts as simple music; only then is it
        // converted to a MusicInfo.
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (!ProjectCompat.isSimpleMusic(track)) {
            return null;
        }

        return ProjectCompat.toMusicInfo(track);
    }

    public void setMusicPlayingInPreview(boolean playingInPreview) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136778")) {
            ipChange.ipc$dispatch("136778", new Object[]{this, playingInPreview});
            return;
        }
        musicModule.setPlayingInPreview(playingInPreview);
    }

    public void setMusicMutePreview(boolean mutePreview) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136769")) {
            ipChange.ipc$dispatch("136769", new Object[]{this, mutePreview});
            return;
        }
        musicModule.setMutePreview(mutePreview);
    }

    public void replay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136467")) {
            ipChange.ipc$dispatch("136467", new Object[]{this});
            return;
        }
        // Stops playback first so that the following status update restarts it from a stopped
        // state.
        musicModule.doStop();
        musicModule.doUpdatePlaybackStatus();
    }

    public void onRequestPermissionsResult(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136424")) {
            ipChange.ipc$dispatch("136424", new Object[]{this, context});
            return;
        }
        // Clears the requesting flag before re-reading the grant, so isRequestingPermission is
        // already false when the capture device learns the result.
        setRequestingPermission(false);
        doUpdateAudioPermissionStatus(context);
    }

    private void doUpdateAudioPermissionStatus(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135789")) {
            ipChange.ipc$dispatch("135789", new Object[]{this, context});
            return;
        }
        // Only PERMISSION_GRANTED counts as granted; any other result passes false to the capture
        // device.
        int selfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        audioCapture.setPermissionGranted(selfPermission == PackageManager.PERMISSION_GRANTED);
    }

    public void onAudioConfigured(AudioCaptureDevice device, MediaFormat mf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136381")) {
            ipChange.ipc$dispatch("136381", new Object[]{this, device, mf});
        }
    }

    public void setTopicSticker(PasterItemBean topicPasterItemBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136935")) {
            ipChange.ipc$dispatch("136935", new Object[]{this, topicPasterItemBean});
        }
    }
}
