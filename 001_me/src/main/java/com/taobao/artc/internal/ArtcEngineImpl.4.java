/*
 * Provides the camera, audio-device, mirroring, renderer, preview and transport controls of the
 * ARTC engine on top of WebRTC capture and rendering classes. Each method first checks the static
 * $ipChange and, when it is set, passes its signature string and arguments to ipc$dispatch and
 * skips its own body. Changes to Java-side state such as the mirror flag, the local render or the
 * remote render map happen at once in the caller. Native calls and capturer work are wrapped in
 * Runnables handed to execute, so they run after that state is set. Video methods return early
 * when enableVideo_ is false, and the view and preview methods also need isInitedResource to be
 * set.
 */
package com.taobao.artc.internal;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.IArtcCameraHandle;
import com.taobao.artc.api.IAudioRecordEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import com.taobao.artc.video.ArtcVideoCapturer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class ArtcEngineImpl extends ArtcEngine {

    // ========================================= 内部变量 ===========================================
    public static transient volatile IpChange $ipChange;
    /**
     * Gates setCameraBrightness: only the value 1 lets a brightness value reach the capturer. As a
     * static int it starts at 0, and at 0 that method does nothing.
     */
    private static int adjBrightnessFlag;

    // ========================================= 内部变量 ===========================================
    // Artc配置信息
    private static  ArtcConfig           artcConfig_;
    private         Context              mContext;
    private         ArtcEngineEventProxy mArtcEngineEventProxy;
    private         SurfaceViewRenderer  localRender;
    /**
     * Remote renderers keyed by the remote id passed to setRemoteView; the one-argument
     * setRemoteView stores its renderer under the key "old".
     */
    private         HashMap<String, SurfaceViewRenderer> renderMap;
    /**
     * Passed unchanged to startCapture in startPreview2 as the capture size and frame rate.
     */
    private         int                  videoWidth, videoHeight, cameraFps;
    private         boolean              enableVideo_;

    // 音视频数据
    private         VideoCapturer                          videoCapturer;
    /**
     * Handed to ArtcVideoCapturer.createVideoCapturer when startPreview2 builds a camera capturer.
     */
    private         CameraVideoCapturer.CameraEventsHandler        cameraEvtHandler;
    private         VideoSource                            videoSource;
    /**
     * Used in startPreview2 both to initialize the internal capturer and to prepare the external
     * video process.
     */
    private         SurfaceTextureHelper surfaceTextureHelper;

    /**
     * Renderers are initialized with this EGL context only when it is non-null; otherwise they are
     * stored and passed to native code without init.
     */
    private         EglBase              rootEglBase;

    /**
     * Must be true before setLocalView, setRemoteSurfaceViewRenderer or startPreview2 do any work.
     */
    private         AtomicBoolean        isInitedResource;
    /**
     * startPreview2 creates and starts a capturer only while this is true and then sets it to
     * false, so a second preview call does not build a second capturer.
     */
    private         AtomicBoolean        videoCapturerStopped;

    /**
     * Reset to 0 at the start of every startPreview2 call, even when video is disabled.
     */
    private         int                  camFpsZeroCount;
    // 镜像
    private         boolean  video_content_mirror;

    /**
     * Stored by registCameraCallback; a later call replaces it, and passing null clears it.
     */
    private         IArtcCameraHandle artcCameraHandle;
    //当前执行的频道模式
    private         AConstants.ArtcChannelProfile chProfile;
    //音频设置管理
    private         ArtcAudioManager audioManager;
    //外置采集
    private         ArtcExternalVideoProcess externalVideoProcess;
    //监听扬声器状态回调
    private         ArtcSpeakerHandle speakerHandler;
    //音频采集事件回调
    private IAudioRecordEventHandler artcAudioEventHandler;

    @Override
    public void setCameraBrightness(int brightness) throws ArtcException {
        // When $ipChange is set, the call goes to ipc$dispatch with the JVM-style signature and
        // the boxed argument, and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraBrightness.(I)V", new Object[]{this, new Integer(brightness)});
            return;
        }
        // The instanceof test already fails for null, so brightness is only applied when video is
        // on and the capturer is a camera capturer, not a file replay.
        if (enableVideo_ && videoCapturer != null && videoCapturer instanceof CameraVideoCapturer) {
            // Both the log and the usage report happen only when the flag allows the change, so a
            // call ignored because of the flag leaves no trace.
            if (adjBrightnessFlag == 1) {
                ArtcLog.e("ArtcEngineImpl", "setCameraBrightness: " + brightness);
                ArtcUT.apiCommit("setCameraBrightness: " + brightness);
                ((CameraVideoCapturer) videoCapturer).setBrightness(brightness);
            }
        }
    }

    private void setCameraXParam(String[] keys, String[] values) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraXParam.([Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, keys, values});
            return;
        }
        // Returns early unless video is enabled and the capturer is a camera capturer.
        if (!enableVideo_ || videoCapturer == null || !(videoCapturer instanceof CameraVideoCapturer)) {
            return;
        }
        CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
    }

    @Override
    public int getCameraBrightness() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getCameraBrightness.()I", new Object[]{this})).intValue();
        }
        // Returns -1 as the "no value" result when video is off or the capturer is not a camera,
        // so callers must handle -1 separately from real brightness values.
        if (!enableVideo_ || videoCapturer == null || !(videoCapturer instanceof CameraVideoCapturer))
            return -1;
        return ((CameraVideoCapturer) videoCapturer).getBrightness();
    }
    @Override
    public void registCameraCallback(IArtcCameraHandle handle) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registCameraCallback.(Lcom/taobao/artc/api/IArtcCameraHandle;)V", new Object[]{this, handle});
            return;
        }
        this.artcCameraHandle  = handle;
    }
    @Override
    public void setCallTimeout(int timeout) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallTimeout.(I)V", new Object[]{this, new Integer(timeout)});
            return;
        }
        //不支持
        if (this.chProfile == AConstants.ArtcChannelProfile.ARTC_CHANNEL_PROFILE_CONFERENCE)
            return;

        ArtcLog.d("ArtcEngineImpl", "setCallTimeout: " + timeout);
        // The timeout parameter is captured by the anonymous Runnable, so it is read when execute
        // runs the task, not when this method returns.
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                nativeSetCallTimeout(timeout);
            }
        });
    }
    @Override
    public String getCurrentAudioOutDevice() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCurrentAudioOutDevice.()Ljava/lang/String;", new Object[]{this});
        }
        // Stays "none" when there is no audio manager or the selected device is none of the four
        // mapped kinds.
        String dev = "none";
        if (audioManager != null) {
            ArtcAudioManager.AudioDevice selectedAudioDevice = audioManager.getSelectedAudioDevice();
            // Maps each audio device enum to a fixed string; for example, BLUETOOTH_HEADSET
            // becomes "bluetooth", not the enum name.
            if (selectedAudioDevice == ArtcAudioManager.AudioDevice.SPEAKER_PHONE) {
                return "speaker_phone";
            } else if (selectedAudioDevice == ArtcAudioManager.AudioDevice.EARPIECE) {
                return "earpiece";
            } else if (selectedAudioDevice == ArtcAudioManager.AudioDevice.WIRED_HEADSET) {
                return "wired_headset";
            } else if (selectedAudioDevice == ArtcAudioManager.AudioDevice.BLUETOOTH_HEADSET) {
                return "bluetooth";
            }
        }
        return dev;
    }
    @Override
    public void registerSpeakerCallback(ArtcSpeakerHandle handle) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerSpeakerCallback.(Lcom/taobao/artc/api/ArtcSpeakerHandle;)V", new Object[]{this, handle});
            return;
        }
        this.speakerHandler = handle;
    }
    @Override
    public void setAudioEventHandler(IAudioRecordEventHandler handle) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAudioEventHandler.(Lcom/taobao/artc/api/IAudioRecordEventHandler;)V", new Object[]{this, handle});
            return;
        }
        this.artcAudioEventHandler = handle;
    }
    @Override
    public void setVideoMirror(final boolean enable) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoMirror.(Z)V", new Object[]{this, new Boolean(enable)});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setVideoMirror, " + enable);
        ArtcUT.apiCommit("setVideoMirror, enable: " + enable);
        // Set in the caller before the task is scheduled, so setPreviewMirror calls made by
        // setLocalView already see the new value.
        video_content_mirror = enable;
        // 异步调用videoCapturer.setVideoContentMirror(enable);
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror ++");
                videoCapturer.setVideoContentMirror(enable);
                // Recomputes the local preview mirror after the capturer's content mirror changes,
                // because the preview result depends on both the camera facing and this flag.
                setPreviewMirror(isFrontFacingCamera());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoMirror --");
            }
        });
    }

    /**
     * Local render mirroring is the XOR of front camera and content mirror. For example, a front
     * camera with mirror off gives setMirror(true), and a back camera with mirror on also gives
     * true. localRender is read without a null check, so callers reach this only after a render
     * has been set.
     */
    private void setPreviewMirror(boolean hal_front) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPreviewMirror.(Z)V", new Object[]{this, new Boolean(hal_front)});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setPreviewMirror, front:" + hal_front + ", mirror:" + video_content_mirror );
        // 前置
        if (hal_front) {
            if (!video_content_mirror) {
                localRender.setMirror(true);
            } else {
                localRender.setMirror(false);
            }
        } else {            // 后置
            if (!video_content_mirror) {
                localRender.setMirror(false);
            } else {
                localRender.setMirror(true);
            }
        }
    }
    @Override
    public void setLocalView(final SurfaceViewRenderer render) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLocalView.(Lorg/webrtc/SurfaceViewRenderer;)V", new Object[]{this, render});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setLocalView, " + render);
        ArtcUT.apiCommit("setLocalView");
        // With video off or resources not initialized, this only logs and returns; the remote-view
        // path uses Preconditions.checkArgument instead.
        if (!enableVideo_) {
            return;
        }
        if (!isInitedResource.get()) {
            ArtcLog.e("ArtcEngineImpl", "artc not init resource");
            return;
        }

        // Passing null with an existing render releases it; passing the same instance again
        // returns before init or the native call is repeated.
        if (localRender != null) {
            if (render == null) {   // 移除现有的render
                ArtcLog.i("ArtcEngineImpl", "setLocalView, release formal render");
                localRender.release();
                localRender = null;
            } else {
                if (localRender.equals(render)) {
                    ArtcLog.i("ArtcEngineImpl", "setLocalView, same render");
                    return;
                }
            }
        }
        // The reference is replaced even when render is null, so localRender becomes null and
        // nativeSetLocalView(null) is still scheduled below.
        localRender = render;
        if (render != null) {
            // init and the preview mirror run only when an EGL context exists, and they run before
            // the native layer receives the render.
            if (rootEglBase != null) {
                render.init(rootEglBase.getEglBaseContext(), null);
                setPreviewMirror(isFrontFacingCamera());
            }
        }
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView ++");
                nativeSetLocalView(render);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setLocalView --");
            }
        });
    }

    /**
     * Shared by both setRemoteView overloads: it keeps renderMap in step with the view for one id,
     * prepares a new renderer, and then passes it to native code.
     */
    private void setRemoteSurfaceViewRenderer(final SurfaceViewRenderer render, final String id) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteSurfaceViewRenderer.(Lorg/webrtc/SurfaceViewRenderer;Ljava/lang/String;)V", new Object[]{this, render, id});
            return;
        }
        ArtcLog.i("ArtcEngineImpl", "setRemoteSurfaceViewRenderer, " + render);
        if (!enableVideo_) {
            return;
        }
        // Unlike setLocalView, a missing resource init is checked through Preconditions rather
        // than by logging and returning.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        // An existing renderer for this id is released and removed both when render is null and
        // when a different renderer replaces it; the same instance returns early.
        SurfaceViewRenderer existRender = renderMap.get(id);
        if (existRender != null) {
            if (render == null) {
                existRender.release();
                renderMap.remove(id);
            } else {
                if (existRender.equals(render)) {
                    ArtcLog.i("ArtcEngineImpl", "setRemoteView, same render");
                    return;
                } else {
                    existRender.release();
                    renderMap.remove(id);
                }
            }
        }

        // Remote renderers are always set unmirrored, unlike the local preview, which follows
        // setPreviewMirror.
        if (render != null) {
            renderMap.put(id, render);
            if (rootEglBase != null) {
                render.init(rootEglBase.getEglBaseContext(), null);
                render.setMirror(false);
            }
        }

        // Scheduled even when render is null, so the native side is told to clear the view for
        // this id.
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer ++");
                nativeSetRemoteView(render, id);
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setRemoteSurfaceViewRenderer --");

            }
        });
    }
    @Override
    public void setRemoteView(SurfaceViewRenderer render) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteView.(Lorg/webrtc/SurfaceViewRenderer;)V", new Object[]{this, render});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setRemoteView, " + render);
        ArtcUT.apiCommit("setRemoteView, " + render);
        if (!enableVideo_) {
            return;
        }

        // Uses the fixed id "old" so this overload shares the keyed map with the id-based
        // overload.
        setRemoteSurfaceViewRenderer(render, "old");
    }
    @Override
    public void setRemoteView(SurfaceViewRenderer render, String id) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteView.(Lorg/webrtc/SurfaceViewRenderer;Ljava/lang/String;)V", new Object[]{this, render, id});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setRemoteView, " + render + ", uid: " + id);
        ArtcUT.apiCommit("setRemoteView, " + render + ", uid: " + id);
        // A null or empty id is ignored without logging, because it cannot serve as a map key for
        // a distinct remote view.
        if (!enableVideo_ || id == null || id.isEmpty()) {
            return;
        }

        setRemoteSurfaceViewRenderer(render, id);
    }
    @Override
    public void startPreview() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreview.()V", new Object[]{this});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "startPreview");
        // Delegates with an empty parameter description, so the camera output format stays at its
        // default of 3.
        startPreview2("");
    }
    @Override
    public void startPreview2(final String paramDesc) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startPreview2.(Ljava/lang/String;)V", new Object[]{this, paramDesc});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "startPreview2");
        ArtcUT.apiCommit("startPreview");
        // Reset before the enableVideo_ check, so even an ignored preview call clears the counter.
        camFpsZeroCount = 0;
        if (!enableVideo_) {
            return;
        }

        // A permission failure is reported through the event proxy with error
        // ARTC_EVENT_LCAK_PERMISSION and code 0 instead of an exception.
        if (!verifyArtcPermission()) {
            mArtcEngineEventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_LCAK_PERMISSION, 0);
            return;
        }
        Preconditions.checkNotNull("context is null", mContext);
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]startPreview2 ++");
                // Does nothing when the capturer is already running, which makes repeated preview
                // calls harmless.
                if (videoCapturerStopped.get()) {
                    ArtcLog.i("ArtcEngineImpl", "startPreview", "start video source.");
                    nativeStartPreview();
                    // These ArtcExceptions are thrown inside the task, so they reach whatever runs
                    // execute's Runnables, not the caller of startPreview2.
                    if (videoSource == null) {
                        throw new ArtcException("[damn]video source is null");
                    }
                    CapturerObserver capturerObserver = videoSource.getCapturerObserver();
                    // An external video process takes over capture unless its captureRole is 1. In
                    // that case it receives the texture helper, the source's observer and the
                    // start signal, and no internal capturer is built.
                    if (externalVideoProcess != null && externalVideoProcess.captureRole() != 1) {
                        externalVideoProcess._prepare(surfaceTextureHelper);
                        externalVideoProcess._setCaptureObserver(capturerObserver);
                        externalVideoProcess._onCaptureStarted();
                    } else {
                        // The internal path requires that no capturer exists yet; a leftover
                        // capturer is treated as an error.
                        if (videoCapturer != null) {
                            throw new ArtcException("[damn]video capture should be null");
                        }
                        // If the configured raw video file exists, frames are replayed from it
                        // through FileVideoCapturer; otherwise a real camera capturer is created.
                        File raw = new File(artcConfig_.videoRawFilePath());
                        if (raw.exists()) {
                            try {
                                videoCapturer = new FileVideoCapturer(artcConfig_.videoRawFilePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            videoCapturer = ArtcVideoCapturer.createVideoCapturer(mContext,
                                    cameraEvtHandler,
                                    artcConfig_.isPreferFrontCamera());
                            ArtcLog.i("ArtcEngineImpl", "startPreview2, create video capturer");
                        }
                        videoCapturer.initialize(surfaceTextureHelper, mContext, capturerObserver);
                        ArtcLog.i("ArtcEngineImpl", "initializeVideoCapturer", "after init video capturer");
                        if (videoCapturer != null) {
                            // The format defaults to 3 and is overridden only by a
                            // "cameraoutputformat" value from 1 to 3. For example,
                            // {"cameraoutputformat":2} gives 2, while 5 or a missing key keeps 3.
                            int cameraoutputformat = 3; //默认格式
                            JSONObject paramObj = JSON.parseObject(paramDesc);
                            if(paramObj != null) {
                                Integer formad = paramObj.getInteger("cameraoutputformat");
                                if(formad != null && (formad >= 1 && formad <= 3)) {
                                    cameraoutputformat = formad;
                                }
                            }
                            videoCapturer.startCapture(videoWidth, videoHeight, cameraFps, cameraoutputformat);
                        }
                        ArtcLog.i("ArtcEngineImpl", "startPreview",
                                "java start camera preview: " + videoWidth + "x" + videoHeight);
                    }
                    // Cleared after either the external or the internal path, so the next
                    // startPreview2 skips capture setup.
                    videoCapturerStopped.set(false);
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]startPreview2 --");
            }
        });
    }
    @Override
    public void setTransportProfile(final AConstants.ArtcMediaType type, final AConstants.ArtcTransportProfile tp) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTransportProfile.(Lcom/taobao/artc/api/AConstants$ArtcMediaType;Lcom/taobao/artc/api/AConstants$ArtcTransportProfile;)V", new Object[]{this, type, tp});
            return;
        }
        // ATP_NO_SEND_RECV is rejected in the caller's thread before any log or native call.
        if (tp == AConstants.ArtcTransportProfile.ATP_NO_SEND_RECV) {
            throw new ArtcException("[damn]transport profile not support");
        }
        ArtcLog.e("ArtcEngineImpl", "setTransportProfile: ", tp.ordinal());
        ArtcUT.apiCommit("setTransportProfile: " + tp.ordinal());
        execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile ++");
                // Enum ordinals are what the native layer receives, so reordering the constants of
                // either enum changes the meaning of the values sent.
                nativeSetTransportProfile(type.ordinal(), tp.ordinal());
                ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setTransportProfile --");
            }
        });
    }
}
