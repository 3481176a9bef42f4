/*
 * Implements engine teardown, event-handler registration and video configuration, with several
 * calls logging and then handing native work to execute as Runnables. Every public method and
 * every Runnable first reads its static $ipChange field and, when it holds an IpChange, forwards
 * the call with a method descriptor and argument array and skips its own body. Teardown clears the
 * application callbacks, runs native uninitialisation in a Runnable and blocks on waiter until
 * that Runnable signals, then releases Java-side resources. setVideoResolution maps a resolution
 * to a profile and funnels into setVideoProfile, which records width, height and frame rate
 * locally but sends only the profile ordinal and landscape flag to native code. State shared
 * across these paths includes the AtomicBoolean flags, the background renderer and the static
 * artcConfig_.
 */
package com.taobao.artc.internal;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.artc.accs.ArtcAccsHandler;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcEngineEventHandler;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.api.ArtcExternalAudioProcess;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.artc.api.ArtcSpeakerHandle;
import com.taobao.artc.api.IArtcEngineEventHandler;
import com.taobao.artc.audio.ArtcAudioManager;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;
import com.taobao.artc.utils.Preconditions;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.voiceengine.WebRtcAudioRecord;

/**
 ArtcEngineImpl
 ArtcEngine 的实现
 */
public class ArtcEngineImpl extends ArtcEngine {

    /**
     * When set to an IpChange, each method of this class forwards to its ipc$dispatch instead of
     * running; while null the instanceof checks fail and the normal body runs.
     */
    public static transient volatile IpChange $ipChange;


    /**
     * Renderer last passed to setBackgroundView; it is initialised against rootEglBase when stored
     * and released when the view is cleared with null.
     */
    private SurfaceViewRenderer bgRender; //background 
    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorHandler;
    private ArtcEngineEventProxy mArtcEngineEventProxy;
    private ArtcAudioManager.IArtcAudioManagerEventHandler mArtcAudioManagerEventHandler;
    private boolean enableFaceBeauty;
    /**
     * Static, so shared by all engine instances; unInitialize2 reads its protocol to decide
     * whether ACCS must be uninitialised too.
     */
    private static ArtcConfig artcConfig_;
    private CameraVideoCapturer.CameraEventsHandler  cameraEvtHandler;
    private static ArtcSignalChannel mSignalChannelHandler;
    /**
     * Set false by unInitialize2 through compareAndSet, so only one teardown runs per
     * initialisation.
     */
    private AtomicBoolean isInitedEngine;
    /**
     * setBackgroundView requires this to be true before touching the renderer.
     */
    private AtomicBoolean isInitedResource;
    /**
     * Read by setBackgroundView: clearing the view only reaches native code once the capturer is
     * reported stopped.
     */
    private AtomicBoolean videoCapturerStopped;
    /**
     * Pairs a waitfor on key 0 in the calling thread with a signal on key 0 from the teardown
     * Runnable.
     */
    private ArtcWaiter waiter;
    private ArtcExternalVideoProcess externalVideoProcess;
    private ArtcExternalAudioProcess externalAudioProcess;
    private ArtcSpeakerHandle speakerHandler;
    private VideoCapturer videoCapturer;
    private boolean enableVideo_;
    /**
     * Together with videoHeight and cameraFps, filled in by setVideoProfile from the profile;
     * native code gets the profile ordinal, not these numbers.
     */
    private int videoWidth;
    private int videoHeight;
    private int cameraFps;
    private boolean landscape_mode;
    private EglBase rootEglBase;

    /**
     * Tears the engine down in a fixed order: drop application callbacks, run native teardown in a
     * Runnable while blocking for it, turn face beauty off, then free Java resources. The
     * signal-channel handler is unregistered on every call, even when the engine was not
     * initialised and the teardown branch is skipped.
     */
    @Override
    public void unInitialize2(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unInitialize2.(Ljava/lang/String;)V", new Object[]{this, msg});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "unInitialize2");
        ArtcUT.apiCommit("unInitialize begin");
        // compareAndSet(true, false) lets exactly one caller through; a second call, or a call
        // before initialisation, only logs a warning.
        if (isInitedEngine.compareAndSet(true, false)) {
            // reset callbacks 释放掉应用的设置
            cameraEvtHandler = null;
            mAudioRecordErrorHandler = null;
		    speakerHandler = null;
            mArtcAudioManagerEventHandler = null;
            // Both handler slots of the proxy are emptied, so the application stops receiving
            // engine events through it from here on; the proxy reference itself stays set.
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);

            // The process callback is detached before the reference is dropped, so the external
            // audio processor no longer calls back into this engine.
            if (externalAudioProcess != null) {
                externalAudioProcess.setProcessCallback(null);
                externalAudioProcess = null;
            }

            // unInitize native.
            this.execute(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        try {
                            ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 ++");

                            // Preview is stopped before the external video processor is disposed
                            // and before native uninitialisation runs.
                            internalStopPreview();

                            if (null != externalVideoProcess) {
                                externalVideoProcess.dispose();
                                externalVideoProcess = null;
                            }

                            // start is taken just before native teardown, so the reported cost
                            // covers nativeUnInitialize and, for ACCS, unInitAccs.
                            long start = System.currentTimeMillis();
                            ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize start");
                            nativeUnInitialize();
                            ArtcLog.e("ArtcEngineImpl", "nativeUnInitialize end", "cost(ms)", System.currentTimeMillis() - start);

                            // ACCS signalling is torn down only when the configured protocol
                            // equals signal_ACCS; if artcConfig_ is null here the resulting
                            // exception is caught below.
                            if (artcConfig_.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
                                ArtcAccsHandler.unInitAccs(artcConfig_);
                            }
                            if (mArtcEngineEventProxy != null) {
                                // The elapsed milliseconds are boxed as Long and narrowed with
                                // intValue; e.g. a 250 ms teardown reports 250.
                                Long cost = System.currentTimeMillis() - start;
                                mArtcEngineEventProxy.onUnInitializeSuccess(cost.intValue());
                            }
                            ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]unInitialize2 --");
                        } catch (Exception e) {
                            // Any exception is only printed; the finally block still signals the
                            // waiter, so a failure releases the blocked caller instead of leaving
                            // it to run into the time bound.
                            e.printStackTrace();
                        } finally {
                            waiter.signal(0);
                        }
                    }
                }
            });
            // Blocks until the Runnable signals key 0, with 3 * 1000 = 3000 as the time bound; the
            // steps below only follow after the signal or the bound.
            waiter.waitfor(0, 3 * 1000);

            // Face beauty is switched off only after native teardown has signalled or the wait has
            // ended.
            enableFaceBeauty(false);

            ArtcLog.e("ArtcEngineImpl", "unInitialize2, destroy java resource");
            destroyArtcJavaResource();

            ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
        } else {
            ArtcLog.w("ArtcEngineImpl", "deInit error", "as artc not init");
        }

        // Runs in both branches, so even a redundant uninitialise call unregisters the static
        // signal-channel handler.
        ArtcSignalChannel.unregisterSignalChannelHandler();
        ArtcLog.e("ArtcEngineImpl", "unInitialize2 done");
        ArtcUT.apiCommit("unInitialize done");
    }


    /**
     * Equivalent to unInitialize2 with an empty message.
     */
    @Override
    public void unInitialize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unInitialize.()V", new Object[]{this});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "unInitialize");
        unInitialize2("");
    }

    /**
     * Stores the interface-style handler on the event proxy; if the proxy is null the handler is
     * dropped without error. The ArtcEngineEventHandler overload goes through a different setter,
     * setArtcEngineEventHandler.
     */
    @Override
    public void registerHandler(final IArtcEngineEventHandler handler) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerHandler.(Lcom/taobao/artc/api/IArtcEngineEventHandler;)V", new Object[]{this, handler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("registerHandler,  IArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);

        // hand the api callbacks to artcEngineEventProxy
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(handler);
        }
    }

    /**
     * Same as the overload above but for the ArtcEngineEventHandler type; a null proxy again drops
     * the handler silently.
     */
    @Override
    public void registerHandler(final ArtcEngineEventHandler handler)
            throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerHandler.(Lcom/taobao/artc/api/ArtcEngineEventHandler;)V", new Object[]{this, handler});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "registerHandler,  ArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("registerHandler,  ArtcEngineEventHandler handler: " + handler + ", mArtcEngineEventProxy: " + mArtcEngineEventProxy);

        // hand the api callbacks to artcEngineEventProxy
        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setArtcEngineEventHandler(handler);
        }
    }

    /**
     * Clears both handler kinds at once; there is no way here to remove only one of them.
     */
    @Override
    public void unRegisterHandler() throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unRegisterHandler.()V", new Object[]{this});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);
        ArtcUT.apiCommit("unRegisterHandler, mArtcEngineEventProxy: " + mArtcEngineEventProxy);

        if (mArtcEngineEventProxy != null) {
            mArtcEngineEventProxy.setIArtcEngineEventHandler(null);
            mArtcEngineEventProxy.setArtcEngineEventHandler(null);
        }
    }

    /**
     * Validates the profile, records its size and frame rate, then sends the ordinal and landscape
     * flag to native code through execute. With video disabled it returns before any check, so an
     * invalid profile is silently ignored.
     */
    @Override
    public void setVideoProfile(final AConstants.ArtcVideoProfile profile, final boolean landscape) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoProfile.(Lcom/taobao/artc/api/AConstants$ArtcVideoProfile;Z)V", new Object[]{this, profile, new Boolean(landscape)});
            return;
        }

        // Video off means no validation, no state change and no native call.
        if (!enableVideo_) {
            return;
        }


        // Lists every profile accepted; a profile outside this list fails the check before any
        // field is changed.
        Preconditions.checkArgument("artc video profile's value is not valid.",
                (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS ||
                        profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS)
        );

        // Each branch sets width, height and frame rate; e.g. ARTC_VIDEO_PROFILE_720P_25FPS gives
        // videoWidth 1280, videoHeight 720, cameraFps 25.
        if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS) {
            this.videoWidth = 320;
            this.videoHeight = 176;
            this.cameraFps = 10;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS) {
            this.videoWidth = 320;
            this.videoHeight = 240;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_244P_20FPS) {
            this.videoWidth = 244;
            this.videoHeight = 400;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS) {
            this.videoWidth = 480;
            this.videoHeight = 272;
            this.cameraFps = 12;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_15FPS) {
            this.videoWidth = 640;
            this.videoHeight = 360;
            this.cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS) {
            this.videoWidth = 640;
            this.videoHeight = 360;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P2_20FPS) {
            this.videoHeight = 288;
            this.videoWidth = 288;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_25FPS) {
            this.videoWidth = 640;
            this.videoHeight = 360;
            this.cameraFps = 25;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_15FPS) {
            this.videoWidth = 640;
            this.videoHeight = 368;
            this.cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS) {
            this.videoWidth = 640;
            this.videoHeight = 368;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_480P_15FPS) {
            this.videoWidth = 640;
            this.videoHeight = 480;
            this.cameraFps = 15;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS) {
            this.videoWidth = 1280;
            this.videoHeight = 720;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_25FPS) {
            this.videoWidth = 1280;
            this.videoHeight = 720;
            this.cameraFps = 25;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_20FPS) {
            this.videoWidth = 1920;
            this.videoHeight = 1080;
            this.cameraFps = 20;
        } else if (profile == AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS) {
            this.videoWidth = 1920;
            this.videoHeight = 1080;
            this.cameraFps = 30;
        } else {
            ArtcLog.w("ArtcEngineImpl", "setVideoProfile, currently unsupported profile: ", profile.ordinal());
        }

        // landscape_mode is stored whichever branch was taken above, and the same landscape value
        // is passed on to native code.
        this.landscape_mode = landscape;

        ArtcLog.e("ArtcEngineImpl", "setVideoProfile: ", profile.ordinal(), " landscape:", landscape);
        ArtcUT.apiCommit("setVideoProfile, profile:" + profile.ordinal());

        // The final parameters are captured by the Runnable, so the native call sees the profile
        // and landscape value of this call even if later calls change the fields.
        this.execute(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile ++");
                    ArtcEngineImpl.this.nativeSetVideoProfile(profile.ordinal(), landscape);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setVideoProfile --");
                }
            }
        });
    }

    /**
     * Logs and reports when no video capturer is available; no native call is made from here.
     */
    @Override
    public void setVideoRotation(final boolean auto, final int degree) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoRotation.(ZI)V", new Object[]{this, new Boolean(auto), new Integer(degree)});
            return;
        }
        if (this.videoCapturer == null) {
            ArtcLog.e("ArtcEngineImpl", "[sorry]video capturer is not available");
            ArtcUT.apiCommit("[sorry]video capturer is not available");
        }
    }

    /**
     * Forwards width, height and the permillage flag unchanged to nativeSetDisplayPixel through
     * execute; no range check is done on the Java side.
     */
    @Override
    public void setDisplayPixel(final int pxl_width, final int pxl_height, final boolean permillage) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayPixel.(IIZ)V", new Object[]{this, new Integer(pxl_width), new Integer(pxl_height), new Boolean(permillage)});
            return;
        }
        ArtcLog.d("ArtcEngineImpl", "setDisplayPixel, pxl_width: " + pxl_width + ", pxl_height: " + pxl_height + ", permillage: " + permillage);
        ArtcUT.apiCommit("setDisplayPixel, pxl_width: " + pxl_width + ", pxl_height: " + pxl_height + ", permillage: " + permillage);

        this.execute(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel ++");
                    ArtcEngineImpl.this.nativeSetDisplayPixel(pxl_width, pxl_height, permillage);
                    ArtcLog.e("ArtcEngineImpl", "[anti-deadlock]setDisplayPixel --");
                }
            }
        });
    }

    /**
     * Handles four cases: the same view is re-sent to native code without re-initialising it, null
     * clears and releases the current renderer, a new view is stored and initialised, and a null
     * view while capture is still running stops before native code. Video disabled returns at
     * once, and the resource flag is checked after that.
     */
    @Override
    public void setBackgroundView(final SurfaceViewRenderer video_view) throws ArtcException {
        // background render
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundView.(Lorg/webrtc/SurfaceViewRenderer;)V", new Object[]{this, video_view});
            return;
        }
        ArtcLog.e("ArtcEngineImpl", "setBackgroundView, " + video_view);

        if (!enableVideo_) {
            return;
        }

        // Checked only after the video check, so with video disabled an uninitialised engine
        // passes silently.
        Preconditions.checkArgument("artc not init resource", isInitedResource.get());

        if (null != bgRender) {
            if (video_view == null) {
                ArtcLog.i("ArtcEngineImpl", "setBackgroundView, release formal render");
                // The old renderer is released here only when the new view is null; it is set to
                // null so the code below treats the state as cleared.
                bgRender.release();
                bgRender = null;
            } else if (bgRender.equals(video_view)) {
                // equals on the renderer decides sameness; the view is not initialised again, only
                // re-passed to native code, and the method returns early.
                ArtcLog.i("ArtcEngineImpl", "setBackgroundView, same render");
                this.execute(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            ArtcEngineImpl.this.nativeSetBackgroundView(video_view);
                        }
                    }
                });
                return;
            }
        }

        this.bgRender = video_view;
        // A new view is initialised with the shared EGL context when rootEglBase exists; without
        // it the view is stored and handed to native code uninitialised.
        if (null != bgRender && null != rootEglBase) {
            bgRender.init(rootEglBase.getEglBaseContext(), null);
        } else if (null == bgRender) {
            // Clearing the view reaches native code only once videoCapturerStopped is true;
            // otherwise the method returns with bgRender already null.
            if (!videoCapturerStopped.get()) {
                return;
            }
        }
        // video_view is captured, so native code gets exactly the view passed in, or null once
        // capture has stopped.
        this.execute(new Runnable() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    ArtcEngineImpl.this.nativeSetBackgroundView(video_view);
                }
            }
        });
    }


    /**
     * Maps a coarse resolution to a fixed-frame-rate profile and delegates to setVideoProfile,
     * which repeats the video and validity checks. E.g. ARTC_VIDEO_RESOLUTION_360P maps to
     * ARTC_VIDEO_PROFILE_360P_20FPS, giving 640 by 360 at 20 fps.
     */
    @Override
    public void setVideoResolution(final AConstants.ArtcVideoResolutionType resolution, final boolean landscape) throws ArtcException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoResolution.(Lcom/taobao/artc/api/AConstants$ArtcVideoResolutionType;Z)V", new Object[]{this, resolution, new Boolean(landscape)});
            return;
        }

        if (!enableVideo_) {
            return;
        }

        // Only the six listed resolutions pass this check; with video disabled the method has
        // already returned without it.
        Preconditions.checkArgument("artc video profile's value is not valid.",
                (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_288P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P ||
                        resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P)
        );
        AConstants.ArtcVideoProfile profile;
        if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_180P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_180P_10FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_240P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_240P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_270P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_270P_12FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_360P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_360P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_368P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_368P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_720P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_720P_20FPS;
        } else if (resolution == AConstants.ArtcVideoResolutionType.ARTC_VIDEO_RESOLUTION_1080P) {
            profile = AConstants.ArtcVideoProfile.ARTC_VIDEO_PROFILE_1080P_30FPS;
        } else {
            // A resolution that passes the check but matches no branch is logged and dropped
            // without calling setVideoProfile.
            ArtcLog.w("ArtcEngineImpl", "setVideoResolution, currently unsupported resolution: ", resolution.ordinal());
            return;
        }

        ArtcLog.e("ArtcEngineImpl", "setVideoResolution: " + resolution + ", landscape:" + landscape);
        ArtcUT.apiCommit("setVideoResolution: " + resolution);

        // landscape is passed through unchanged; setVideoProfile then stores the dimensions and
        // sends the ordinal to native code.
        setVideoProfile(profile, landscape);
    }
}
