/*
 * Drives a camera screen that records video clips or takes photos, then hands the result to an
 * editing page. onCreate creates the session. init connects camera frames to a compositor, builds
 * the injected recorder component, model, editor session and plugins, and onOpen and onConfigure
 * react once the camera client runs. Video goes through toggleRecord, startRecord and stopRecord
 * into the clip manager; completion polls until the recorder is idle, joins the clip files and
 * routes the joined path onward. Photos come from the camera's picture observer or from the
 * compositor's bitmap capture and end in cahceBitmapAndGoNext. Layout code shares mRatioPadding,
 * the record model and the curtain plugin, and the lifecycle callbacks start, stop and release
 * everything.
 */
package com.taobao.taopai.business.record.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.hawk.Hawk;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.DaggerRecorderComponent4;
import com.taobao.taopai.business.RecorderComponent4;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.task.ExporterFactory;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.SizeUtils;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.plugin.imp.CurtainPlugin;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.AppEventBus;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.GoToRecordPageEvent;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.SegmentGenPaiEvent;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.Single;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ui.PermissionRationale;

/**
 * Acts as an ObjectLocator, so child code can look up the component and params. It is also the
 * RecorderModel.Callback and the CameraClient.Callback that receives open, configure, preview,
 * stop and error events.
 */
public class SocialRecordVideoFragment extends Fragment implements ObjectLocator<Void>, RecorderModel.Callback, CameraClient.Callback {

    private static final String TAG = "SocialRecordVideoFragment";

    /**
     * Handler message code that re-runs the completion check while the recorder is still busy.
     */
    private static final int TRYRECORDCOMPLETE = 1000;

    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;

    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;

    /**
     * Extra key of the broadcast sent by onError. Its int value is
     * TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE when the exception message mentions permission,
     * and TYPE_OPEN_CAMERA_ERROR_UNKNOWN otherwise.
     */
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";

    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";

    /**
     * Filled by component.inject in init and unset before that call, so any code that touches the
     * clip manager, music manager or model has to run after injection.
     */
    @Inject
    TPClipManager mClipManager;

    @Inject
    MusicPlayerManager mMusicManager;

    private CameraClient mTPCameraInstance;

    /**
     * Whether the clip just stopped was shorter than the clip minimum. stopRecord reads it before
     * calling onRecordPaused and uses it twice: to delete the clip and to decide whether the stop
     * is tracked.
     */
    private boolean mIsLastClipMinTime;

    public TaopaiParams mTaopaiParams;

    /**
     * Set when a join starts and cleared when it succeeds or fails. onFreedomRecordComplete
     * refuses a new clip-based join while it is set. It is written both from the main flow and
     * from the join callbacks.
     */
    private volatile boolean mMergeVideoing;

    private VisionExtension visionExtension;
    private String mVideoDir;
    @Inject
    RecorderModel modelRecorder;
    private mSetpath mSetpath;
    /**
     * Four viewfinder paddings, indexed by aspect mode in portrait layout: mode 8 uses [0], mode 2
     * uses [1], mode 4 uses [2] and mode 1 uses [3]. The same array is handed to the component
     * builder and to the model, and later it is overwritten element by element rather than
     * replaced.
     */
    private int[] mRatioPadding = new int[4];

    /**
     * Face-detection auth code. It stays null unless the params request a face detector, and it is
     * passed both to the compositor and to the photo exporter.
     */
    String authCode = null;

    /**
     * Seconds of compositor time at the moment a high-res photo was requested, handed later to the
     * photo exporter. Only the takePicture path sets it.
     */
    private float renderTimestamp = 0F;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bootstrap must exist before createSessionClient, and init later uses both fields to
        // build the compositor, recorder and audio device.
        bootstrap = Sessions.bootstrap(getActivity(),savedInstanceState);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mTaopaiParams));
        session = bootstrap.createSessionClient();

        // Lets the two onEvent methods receive gen-pai and go-to-record events. onDestroy
        // unregisters.
        AppEventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_social_recorder_video_activity_refector, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init calls getView() and findViewById, so it runs here, after the view exists, rather
        // than in onCreate.
        init();

        initTrack();
    }

    private void initTrack() {
        // Exposure is tracked only for platform B. restaurant_id is added only when the configured
        // id is not the empty string.
        if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
            PictureSelectionConfig config = PictureSelectionConfig.getInstance();
            Map<String, Object> params = new HashMap<>();
            if (!"".equals(config.restaurantID)) {
                params.put("restaurant_id", config.restaurantID);
            }
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2201",
                    "shootpage_exposure", "a2f12", "bx105195", "cx89795", "", params);
        }
    }

    private Compositor compositor;
    private MediaEditorManager mediaEditorManager;
    private MediaEditorSession editorSession;
    private TPScreenOrientationListenerImpl screenOrientationListener;

    /**
     * Order matters here. Params are read from the arguments first. The session is initialized
     * before its project is reset and before its id is copied into missionId. The compositor must
     * exist before the camera client is pointed at the compositor's input surface.
     */
    protected void init() {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Log.e("Taopai","SocialRecordVideoActivity_Module");


        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every query parameter of the entry uri becomes one bizInfo entry. For a repeated key,
        // the entry holds the first value, which is what getQueryParameter returns.
        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> bizInfo = new HashMap<>();
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                bizInfo.put(key, uri.getQueryParameter(key));
            }
            session.setBizInfo(bizInfo);
        }

        session.initialize();
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);
        mTaopaiParams.missionId = session.getId();
        if(mTaopaiParams.hasFaceDetector()) {
            authCode = getString(R.string.taopai_alinn_face_auth_code);
        }
        // authCode is still null here unless a face detector was requested.
        compositor = bootstrap.createCameraCompositor(session,authCode);
        {
            visionExtension = compositor.getExtension(VisionExtension.class);
        }

        SurfaceTextureExtension textureExtension = compositor.getExtension(SurfaceTextureExtension.class);

        // The camera writes its frames into the compositor's input surface, so the preview is
        // shown only through the compositor.
        SurfaceHolder surfaceHolder = textureExtension.getSurfaceHolder();

        mTPCameraInstance = Sessions.newCameraClient(getContext(),this,mTaopaiParams.isDegradationCamera1());

        mTPCameraInstance.addOutputTarget(surfaceHolder);

        mTPCameraInstance.setPictureCaptureObserver(pictureCaptureObserver);

        // Preview buffers go to the vision extension only when the compositor provides one.
        if (null != visionExtension) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        // Bound to the looper of the calling thread, which is the main thread because init runs
        // from onViewCreated. The audio capture device receives this handler.
        Handler backgroundThreadHandler = new Handler();

        AudioCaptureDevice audioCaptureDevice = bootstrap.createAudioCaptureDevice(session,backgroundThreadHandler);
        mTPMediaRecorder = bootstrap.createRecorder(session);

        Project project = session.getProject();


        // The component receives the camera, compositor, recorder, audio device, project and the
        // shared padding array. inject then fills the @Inject fields, so modelRecorder,
        // mClipManager and mMusicManager are usable only after the inject line.
        component = DaggerRecorderComponent4.builder()
                .setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureDevice(audioCaptureDevice)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder).get();
        component.inject(this);
        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);
        modelRecorder.setHasFrontFacingCamera(mTPCameraInstance.hasFrontFacingCamera());
        initData();
        // Only onion-or-rate params get the fixed music page channel id.
        if (null != mTaopaiParams && (mTaopaiParams.isOnionOrRate())) {
            mTaopaiParams.musicSelectPageChannelId = 256;
        }
        // An audio configuration failure shows a toast and is tracked. A successful configuration
        // passes the device and format to the model.
        audioCaptureDevice.setOnConfigureFailed(this::onConfigureFailed);
        audioCaptureDevice.setOnConfigured((device, format) -> {
            modelRecorder.onAudioConfigured(device, format);
        });

        modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        // Params give the maximum in seconds, so 15 becomes 15000 ms. The minimum is fixed at 1000
        // ms regardless of params.
        modelRecorder.setMaxDurationMillis(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setMinDurationMillis(1000);
        modelRecorder.commit();
        // Permission state is initialized from the context before the rationale delegate is
        // attached. onRequestPermissionsResult later reuses the same delegate through
        // getPermissionViewDelegate.
        delegate = new PermissionRationale(getActivity());
        modelRecorder.initializePermissionStatus(getContext());
        modelRecorder.setPermissionViewDelegate(delegate);
        modelRecorder.setCallback(this);


        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);

        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);


        mCustomModuleManager = new CustomModuleManager(getChildFragmentManager());

        // The compat layer wraps the model, camera, session, clips, music and modules. Its
        // operation hooks call back into toggleRecorder and recorderComplete through
        // recorderModelOperation.
        modelCompat = new RecorderModelCompat(mTaopaiParams, modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);

        modelCompat.setRecorderModelOperation(recorderModelOperation);
        // The editor manager sees the recorder only through this supply inside the compositor
        // context. The editor session created from it is shared with the custom modules and is the
        // target of the plugin commands.
        DefaultRecordSupply recordSupply = new DefaultRecordSupply(modelCompat, compositor, session.getProject());
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(recordSupply);
        mediaEditorManager = new MediaEditorManager(session, session.getProject(), compositorContext);
        editorSession = mediaEditorManager.createSession();
        mCustomModuleManager.setRecordModle(modelRecorder);
        mCustomModuleManager.setMediaEditorSession(editorSession);
        mCustomModuleManager.initHub();
        mCustomModuleManager.initPlugin(getContext(), mediaEditorManager, modelRecorder, mTaopaiParams, session);
        // curtainPlugin is read by onVideoSizeChanged and by the observer. It is created here,
        // before initView runs and before the orientation listener can trigger a layout.
        curtainPlugin = new CurtainPlugin();
        mediaEditorManager.registerPlugin(curtainPlugin);
        sessionClientPlugin = new SessionClientPlugin(session,mClipManager,mCustomModuleManager);
        mediaEditorManager.registerPlugin(sessionClientPlugin);
        editorSession.addObserver(mObserver);
        // A callback set with setRecordCallBack before the view is created receives the editor
        // session and the model once. A callback set later is never called.
        if (null != recordCallBack) {
            recordCallBack.sessionInit(editorSession, modelRecorder);
        }

        initView();

        // The listener is enabled in onResume and disabled in onPause. Layout is redone only when
        // the model reports that the orientation changed, but the vision extension gets every
        // reading.
        screenOrientationListener = new TPScreenOrientationListenerImpl(getActivity(), new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                if (modelRecorder != null && visionExtension != null) {
                    if (modelRecorder.setDeviceOrientation(orientation)) {
                        onVideoSizeChanged();
                    }
                    visionExtension.setDeviceOrientation(orientation);
                }

            }
        });
        // pageEnter and doApplyCaptureMode run last, after every module, plugin and view binding
        // exists.
        downLoadMp3File();
        mCustomModuleManager.pageEnter();
        modelCompat.doApplyCaptureMode();
    }

    private ContentAreaLayoutBinding bindingCameraArea;
    protected void initView() {
        // The preview stays invisible until onConfigure knows the preview size.
        cameraPreviewView = getView().findViewById(R.id.camera_view);
        cameraPreviewView.setVisibility(View.INVISIBLE);

        SurfaceOutputExtension extension = compositor.getExtension(SurfaceOutputExtension.class);
        // The compositor draws its output into this SurfaceView's surface.
        extension.setSurfaceHolder(cameraPreviewView.getHolder());

        final DelegateLayout maskView = getView().findViewById(R.id.taopai_record_video_mask_view);
        bindingCameraArea = new ContentAreaLayoutBinding(maskView);
        final View viewfinderCurtain = getView().findViewById(R.id.viewfinder_curtain);

        ViewfinderBinding binding = new ViewfinderBinding(viewfinderCurtain);
        bindingCameraArea.addOnInsetChangeListener(binding);
        // Every inset change of the content area is forwarded to the plugins as a plugin_bindArea
        // command. The command carries the view and the four insets in a map.
        bindingCameraArea.addOnInsetChangeListener(new ContentAreaLayoutBinding.OnInsetChangeListener() {
            @Override
            public void onInsetChange(View view, int left, int top, int right, int bottom) {
                Map<String, Object> hashMap = new ArrayMap<>();
                hashMap.put("view", view);
                hashMap.put("left", left);
                hashMap.put("top", top);
                hashMap.put("right", right);
                hashMap.put("bottom", bottom);
                editorSession.postCommand("plugin_bindArea", hashMap);
            }
        });

        // The requested facing is applied only when a front camera exists; otherwise the camera
        // keeps its default.
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }

    protected void initData() {
        if (null == mTaopaiParams) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }

        // The video strategy is built from the desired width in params.
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));

        // Caps the clip count. startRecord runs the completion flow instead of recording once the
        // clip manager reports the limit reached.
        mClipManager.setMaxClipCount(10);
        // Only deletions are handled. The new clip count goes to the modules and the model is told
        // that the list changed; creation needs nothing here.
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipCreate(TPClipManager clipManager, TPVideoBean clip) {

            }

            @Override
            public void onClipDelete(TPClipManager clipManager, TPVideoBean clip) {
                updateState("record_state_list_change", mClipManager.getClipCount());
                modelRecorder.setRecordListChange();

            }
        });
        mVideoDir = TPFileUtils.getDefaultFileDir(getActivity());
        // Without a usable output directory, a toast is shown and the host activity is finished.
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            getActivity().finish();
        }
        // Removes leftover temporary files in this directory before any new clip is written.
        TPFileUtils.clearTempFiles(mVideoDir);

        initPissaro();
    }

    private RecorderModelCompat modelCompat;

    /**
     * Derives the photo selection limit from the photo_max query parameter of the activity intent.
     * A missing, empty or unparsable value gives 1. Any other value is parsed and capped at 9, so
     * "12" gives 9. Only the upper bound is applied, so "0" stays 0. Pose mode forces the limit to
     * 1.
     */
    private void initPissaro() {
        int maxSelectedNum = 1;
        Intent intent = getActivity().getIntent();
        Uri data = intent.getData();
        if (null != data) {
            int result = 1;
            String photoMax = Uri.decode(data.getQueryParameter("photo_max"));
            if (null != photoMax) {
                try {
                    if (photoMax.equals("")) {
                        result = 1;
                    } else {
                        result = Integer.parseInt(photoMax);
                    }
                } catch (Throwable e) {
                    String log = e.toString();
                }
            }
            maxSelectedNum = result;
        }
        maxSelectedNum = Math.min(maxSelectedNum, 9);
        if (mTaopaiParams.isPoseActive()) {
            maxSelectedNum = 1;
        }
        ImageConfig.Config(mTaopaiParams, maxSelectedNum);
    }

    /**
     * loadMusic returns null when there is nothing to load. Otherwise the progress view stays up
     * until the Single ends, and the callback dismisses it on success and on error alike.
     */
    private void downLoadMp3File() {
        Single<File> mp3File = modelRecorder.loadMusic();
        if (null != mp3File) {
            showProgress(R.string.taopai_recorder_loading_music);
            mp3File.subscribe((file, throwable) -> {
                dismissProgress();
            });
        }
    }

    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    /**
     * Does nothing for a destroyed or finishing activity. The LoadingView is created once and
     * reused, and an empty string resource leaves the previous text in place.
     */
    public void showProgress(@StringRes int resId) {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        if (null == mLoadingView) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();

        String msg = getString(resId);
        if (!TextUtils.isEmpty(msg)) {
            mLoadingView.updateProgressText(msg);
        }
    }
    /**
     * Any error from dismiss is swallowed. Both the success and the failure paths of the join call
     * this.
     */
    public void dismissProgress() {
        if (null != mLoadingView) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Lays out the viewfinder from the model's sizes: render size is the preview display size and
     * out size is the viewfinder size. It returns quietly once the fragment is detached. It is
     * called from onConfigure, rotation and orientation changes, curtain padding updates and a
     * model property callback.
     */
    public void onVideoSizeChanged() {
        if (getActivity()==null){
            return;
        }
        int renderWidth = modelRecorder.getPreviewDisplayWidth();
        int renderHeight = modelRecorder.getPreviewDisplayHeight();
        int outWidth = modelRecorder.getViewfinderWidth();
        int outHeight = modelRecorder.getViewfinderHeight();
        int topMargin = 0;
        // In this screen-ratio branch, gravity and top margin are chosen per aspect mode, and then
        // the content area is set.
        if (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) / ScreenUtils.getScreenHeight(getActivity().getApplicationContext()) == 0.88709676F) {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1: {
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                }
                case 2: {
                    // Tall viewfinders fill the area. For example, 720x1280 gives 1280/720 = 1.78,
                    // above 1.5, so FILL; 1080x1080 gives 1.0, so CENTER.
                    if ((float) outHeight / outWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    topMargin = mRatioPadding[1];
                    break;
                }
                case 4: {
                    if ((float) outHeight / outWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    topMargin = mRatioPadding[2];
                    break;
                }
                case 8: {
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                }
                default: {
                    break;
                }
            }
            bindingCameraArea.setContentArea(outWidth, outHeight, renderWidth, renderHeight, topMargin);
        } else {
            // Landscape screens always fill vertically and use a zero top margin.
            if (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) > ScreenUtils.getScreenHeight(getActivity().getApplicationContext())) {
                bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                bindingCameraArea.setContentArea(outWidth, outHeight, renderWidth, renderHeight, topMargin);
            } else {
                // On a portrait screen, the top margin comes from the padding slot for the current
                // mode; an unknown mode keeps 0.
                switch (modelRecorder.getVideoAspectRatioMode()) {
                    case 1: {
                        topMargin = mRatioPadding[3];
                        break;
                    }
                    case 2: {
                        topMargin = mRatioPadding[1];
                        break;
                    }
                    case 4: {
                        topMargin = mRatioPadding[2];
                        break;
                    }
                    case 8: {
                        topMargin = mRatioPadding[0];
                        break;
                    }
                    default: {
                        break;
                    }
                }
                bindingCameraArea.setContentArea(outWidth, outHeight, renderWidth, renderHeight, topMargin);
                // A gravity supplied by the curtain plugin takes precedence. -1 means the plugin
                // supplies none, and then the 1.5 height-to-width rule picks FILL or CENTER.
                if (-1 != curtainPlugin.getCustomGravity()) {
                    bindingCameraArea.setGravity(curtainPlugin.getCustomGravity());
                } else {
                    if ((float) outHeight / outWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                }
            }
        }

    }

    /**
     * Entry point for the shutter. In photo mode it either asks the camera for a full picture,
     * whose result arrives in pictureCaptureObserver, or grabs the compositor output as a bitmap,
     * whose result arrives in the callback set by initMediaRecorder. In video mode it starts or
     * stops a clip.
     */
    public void toggleRecorder() {
        if (modelRecorder.isPicMode()) {
            if (mTaopaiParams.highResPhoto) {
                SurfaceTextureExtension textureExtension = compositor.getExtension(SurfaceTextureExtension.class);
                // The start time is in nanoseconds and elapsedRealtime is in milliseconds, and the
                // division binds before the subtraction. With 50000 ms now and a start of
                // 20,000,000,000 ns, this gives (50000 - 20000) / 1000 = 30.0 seconds.
                renderTimestamp = (SystemClock.elapsedRealtime() - textureExtension.getStartTimeNanos() / 1000000L) / 1000F;
                mTPCameraInstance.takePicture();
            } else {
                BitmapOutputExtension outputExtension = compositor.getExtension(BitmapOutputExtension.class);

                int outputWidth = modelRecorder.getVideoOutputWidth();

                int outputHeight = modelRecorder.getVideoOutputHeight();

                int inputWidth = modelRecorder.getPreviewDisplayWidth();

                int inputHeight = modelRecorder.getPreviewDisplayHeight();

                // The bitmap capture scales from the preview size to the video output size using
                // the model's output transform.
                outputExtension.setDesiredVideoSize(outputWidth, outputHeight);

                outputExtension.setVideoInputSize(inputWidth, inputHeight);

                outputExtension.setVideoTransform(modelRecorder.getVideoOutputTransform());
                outputExtension.capture("photo_capture");

                SocialRecordTracker.takePic(mTaopaiParams);
            }

        } else {
            toggleRecord();
        }
    }

    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder == null) {
                return;
            }
            startRecord();
        } else {
            // Stopping is refused while the running clip is still under the clip minimum. A 3000
            // ms minimum shows 3.0 in the toast, and the modules get the time-not-reached state
            // with the clip manager.
            if (null != mClipManager && mClipManager.isLastClipMinTime()) {
                float min = (float) (mClipManager.getMinClipRecordTime() / 1000F);
                ToastUtil.toastShow(getContext(), R.string.taopai_recorder_video_time_limit, min);
                updateState("record_state_time_not_reach_limit", mClipManager);
            } else {
                stopRecord();
            }
        }
    }

    /**
     * beforeStartRecord can veto the start. If the total duration, jump time or clip count limit
     * is already reached, no clip starts and the completion flow runs instead. The jump-time and
     * clip-count cases also show a toast.
     */
    public void startRecord() {
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }

        if (mTPMediaRecorder == null) {
            Log.e(TAG, "media recorder not initialized");
        }

        SocialRecordTracker.TRACKER.onRecordStart(mTaopaiParams);

        if (mClipManager.isMaxDurationReached()
                || mClipManager.isReachJumpTime()
                || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                float min = (float) (mClipManager.getMinClipRecordTime() / 1000F);
                ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_video_remain_time_limit, min);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }
            freedomRecordComplete();
            return;
        }
        // If the model fails to start, the music and record state are left untouched.
        if (!modelRecorder.startRecording()) {
            Log.e(TAG, "failed to start recording");
            return;
        }
        // Music resumes at the total length already recorded. Clips of 2000 ms and 2200 ms give an
        // in-point of 4200 ms.
        int startMillis = (int) mClipManager.getDuration();

        mMusicManager.setInPointMillis(startMillis);
        mMusicManager.recordStart();
        modelRecorder.setRecordState("record_cap_start");
    }

    public void setCallBack(mSetpath setpath) {
        mSetpath = setpath;
    }

    public interface mSetpath {
        @MainThread
        void setpath(String path);
    }

    /**
     * Returns at once when nothing is recording, so onPause can call it unconditionally. A clip
     * shorter than the minimum is discarded unless the total maximum was reached, in which case it
     * is kept. Only kept clips are tracked as stops.
     */
    public void stopRecord() {
        if (!modelRecorder.isRecording()) {
            return;
        }
        // Read before onRecordPaused so the check refers to the clip that was just recorded.
        mIsLastClipMinTime = mClipManager.isLastClipMinTime();
        mClipManager.onRecordPaused();
        if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
            deleteLastClip();
        }

        modelRecorder.stopRecording();
        modelRecorder.setRecordState("record_cap_pause");
        if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
            SocialRecordTracker.TRACKER.onRecordStop(mClipManager,mTaopaiParams);
        }
        if (mMusicManager != null) {
            mMusicManager.recordStop();
        }
        // Modules and the model are told about the list change even when the short clip was
        // dropped.
        updateState("record_state_list_change", mClipManager.getClipCount());
        modelRecorder.setRecordListChange();
    }

    /**
     * Receives full-resolution pictures requested by takePicture. The bytes come from the
     * ByteBuffer's backing array, or from plane 0 of an Image, which is copied and then closed;
     * any other payload is ignored. The bytes are decoded on the delivering thread, and the export
     * is built and started on the UI thread.
     */
    private final ImageCaptureObserver pictureCaptureObserver = new ImageCaptureObserver() {
        @Override
        public void onImageConfigured(@NonNull ImageDescription description, @Nullable Object token) {
        }

        @Override
        public void onImageCaptured(@NonNull TimedImage<?> image, @Nullable Object token) {
            byte[] data = null;
            if (image.get() instanceof ByteBuffer) {
                data = ((ByteBuffer) image.get()).array();
            } else if (image.get() instanceof Image) {
                Image input = (Image) image.get();
                Image.Plane[] planes = input.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                data = new byte[buffer.remaining()];
                buffer.get(data);
                input.close();
            }
            if (null == data) {
                return;
            }

            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            getActivity().runOnUiThread(() -> {
                int outputWidth;
                int outputHeight;
                // For orientation codes 5 to 8 the decoded bitmap is treated as transposed, so
                // width and height are swapped. For example, a 4000x3000 bitmap with code 6 is
                // exported as 3000x4000.
                if (image.getOrientation() == 5 || image.getOrientation() == 6 || image.getOrientation() == 7 || image.getOrientation() == 8) {
                    outputWidth = bitmap.getHeight();
                    outputHeight = bitmap.getWidth();
                } else {
                    outputWidth = bitmap.getWidth();
                    outputHeight = bitmap.getHeight();
                }

                ImageExporter exporter = ExporterFactory.createTakePicExporter(editorSession)
                        .bindOrientatio(image.getOrientation())
                        .bindAuthCode(authCode)
                        .bindInputSize(outputWidth, outputHeight)
                        .bindOutputSize(outputWidth, outputHeight)
                        .bindBitmap(bitmap)
                        .bindShardMask(-1)
                        .bindRenderTimestamp(renderTimestamp)
                        .build(bootstrap,session);
                // The source bitmap is recycled as soon as the exporter returns. A null result
                // only releases the exporter and opens no page.
                exporter.setCallback(result -> {
                    if (null != bitmap) {
                        bitmap.recycle();
                    }
                    if (null == result) {
                        exporter.release();
                        return;
                    }
                    // The crop keeps the top-left region at full width, with the height set by
                    // mode: mode 2 is square, mode 4 is width*9/16 (1080 gives 607), mode 8 is
                    // width*4/3 (1080 gives 1440), and mode 1 keeps the full height. The height is
                    // then clamped to the result's height.
                    if (isCropNeeded(image)) {
                        Rect rect = new Rect();
                        rect.left = 0;
                        rect.top = 0;
                        rect.right = outputWidth;
                        switch (modelRecorder.getVideoAspectRatioMode()) {
                            case 1: {
                                rect.bottom = outputHeight;
                                break;
                            }
                            case 2: {
                                rect.bottom = outputWidth;
                                break;
                            }
                            case 4: {
                                rect.bottom = (int) (outputWidth * 9f / 16f);
                                break;
                            }
                            case 8: {
                                rect.bottom = (int) (outputWidth * 4f / 3f);
                                break;
                            }
                            default:
                                break;
                        }
                        int h = result.getHeight();
                        if (rect.bottom > h) {
                            rect.bottom = h;
                        }
                        // The exported bitmap is recycled after the cropped bitmap is made, and
                        // only the cropped one is cached and passed on.
                        Bitmap targetBitmap = Bitmap.createBitmap(result, 0, 0, rect.right, rect.bottom, null, false);
                        if (null != result) {
                            result.recycle();
                        }
                        cahceBitmapAndGoNext(targetBitmap);
                    } else {
                        cahceBitmapAndGoNext(result);
                    }
                    exporter.release();
                });
                exporter.start();
            });


        }
    };

    /**
     * Shows progress first. Both the failure returns and the join callbacks in
     * onFreedomRecordComplete dismiss it.
     */
    private void freedomRecordComplete() {
        showProgress();
        tryFreedomRecordComplete();
    }

    /**
     * Handler for the retry message. onDestroy removes its pending messages and drops the
     * reference.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYRECORDCOMPLETE) {
                tryFreedomRecordComplete();
            }
            return false;
        }
    });

    // Retries every 200 ms until the recorder is no longer busy.
    private void tryFreedomRecordComplete() {
        if (!modelRecorder.isRecorderBusy()) {
            onFreedomRecordComplete();
        } else {
            Message message = new Message();
            message.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Joins the recording into one file named temp_merge in the output directory. Custom modules
     * may fill the join builder first; if they add no segments, the clip list is used after the
     * checks below. A params outPutDir replaces mVideoDir here and stays in effect for later
     * paths, such as the temp files in onEvent.
     */
    private void onFreedomRecordComplete() {
        if (!TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            mVideoDir = mTaopaiParams.outPutDir;

        }
        String mergePath = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
        Project project = session.getProject();
        SequenceBuilder builder = MediaTasks.newJoinTask(mergePath);
        mCustomModuleManager.recordComplete(builder);
        if (builder.getSegments().length == 0) {
            // An empty clip list or a join already running ends the attempt with a monitor report.
            if ((mClipManager != null && mClipManager.isEmpty()) || mClipManager.getClipList() == null || mClipManager.getClipList().size() == 0 || mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }
            // Gen-pai mode uses a fixed 1000 ms minimum. Otherwise minDuration is in seconds, so a
            // value of 3 refuses anything under 3000 ms. Both toasts show minDuration.
            if (ShootUtil.getInstance().getGenPai()) {
                if (mClipManager.getDuration() < 1000) {
                    ToastUtil.toastShow(getActivity(), R.string.taopai_social_recorder_min_duration, mTaopaiParams.minDuration);
                    dismissProgress();
                    return;
                }
            } else if (mClipManager.getDuration() < mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(getActivity(), R.string.taopai_social_recorder_min_duration, mTaopaiParams.minDuration);
                dismissProgress();
                return;
            }
            // Every clip file must pass verifyVideoFileValid; a single bad file cancels the whole
            // join and clears the merge flag.
            for (TPVideoBean clip : mClipManager.getClipList()) {
                boolean b = verifyVideoFileValid(clip.videoFile);
                if (b) {
                    builder.append(clip.videoFile, clip.getDurationMicros());
                } else {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_videofile_fail));
                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }
        // The project's video tracks are cleared before the join and rebuilt from the joined
        // segments on success.
        ProjectCompat.clearVideoTrackList(project);
        if (!mMergeVideoing) return;
        builder.toSingle()
                .subscribe(outputPath -> {
                    mMergeVideoing = false;
                    dismissProgress();
                    // The interceptor engine can stop the flow after a successful join. In that
                    // case no clips are added and no page opens, although progress is already
                    // dismissed.
                    if (CIntercepterEngine.instance().checkVideoComplate()) {
                        // offset counts segments (0, 1, 2, ...), and each segment's durationUs is
                        // outPoint minus inPoint.
                        long offset = 0;
                        for (MediaSegment segment : builder.getSegments()) {
                            long durationUs = segment.outPoint - segment.inPoint;
                            ProjectCompat.addClip(project, (int) offset, segment.path, durationUs);
                            offset++;
                        }
                        onMediaJoinComplete(outputPath);
                    }
                }, this::onMediaJoinError);
    }

    /**
     * A path is valid when it is non-empty and readable. An unreadable file still counts as valid
     * if renaming it within mVideoDir succeeds. The rename is attempted only for unreadable files,
     * because of short-circuit evaluation.
     */
    private boolean verifyVideoFileValid(String videoFilePath) {
        boolean isEnable = true;
        if ((TextUtils.isEmpty(videoFilePath) || (!TPVideoUtil.videoIsReadable(videoFilePath) && !TPVideoUtil.renameVideoFile(mVideoDir, videoFilePath)))) {
            isEnable = false;
        }
        return isEnable;
    }

    private void onMediaJoinComplete(String outputPath) {
        openEditActivity(outputPath);
    }

    /**
     * Clears the merge flag so that completing can be tried again.
     */
    private void onMediaJoinError(Throwable throwable) {
        SocialRecordTracker.TRACKER.onMediaJoinError(throwable);
        dismissProgress();
        mMergeVideoing = false;
    }

    /**
     * Commits the model state into the project, then bundles the session data, paster id, speed
     * level, params and joined path. The router's videoEdit step is tried unless the remote
     * downgrade switch is on. If that step is skipped or refused, the post-recording page URL from
     * params is opened with the same bundle.
     */
    protected void openEditActivity(String outputPath) {
        Log.e("SocialRecordVideoFragment", "openEditActivity");
        Project project = session.getProject();
        modelRecorder.commitToProject(project);
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putString("PASTER_ID",modelCompat.getPasterId());
        bundle.putInt("SPEED_LEVEL",modelRecorder.getVideoSpeedLevel());
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putString("record_output_path", outputPath);
        boolean downgrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean canNext = false;
        if (!downgrade) {
            canNext = TPControllerInstance.getInstance(getActivity()).next(bundle,"videoEdit");
        }
        if (!canNext) {
            TPControllerInstance.getInstance(getActivity()).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle);
        }
    }

    private void deleteLastClip() {
        mClipManager.removeLastClip();
    }

    /**
     * Completion requested by the recorder model: it is tracked, then the same polling completion
     * runs that is used when limits are hit.
     */
    private void recorderComplete() {
        SocialRecordTracker.recordDone(mTaopaiParams);
        freedomRecordComplete();
    }

    /**
     * Installs the compositor's bitmap capture callback, which routes photos grabbed in
     * toggleRecorder into cahceBitmapAndGoNext. onOpen calls it on every camera open.
     */
    @SuppressLint("WrongThreadInterprocedural")
    private void initMediaRecorder() {

        compositor.getExtension(BitmapOutputExtension.class).setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                cahceBitmapAndGoNext(bitmap);
            }
        });
    }

    @SuppressLint("WrongThreadInterprocedural")
    private void cahceBitmapAndGoNext(final Bitmap bitmap) {
        final String name = String.valueOf(System.currentTimeMillis() + hashCode());
        String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, name);
        if (null != bitmap) {
            bitmap.recycle();
        }
        goNext(path);
    }

    /**
     * Sets the stored image as the project background. Fitting-room scenes go to the post-photo
     * page; other scenes go to the image edit page for their biz scene, tagged imageEdit.
     */
    private void goNext(String path) {
        ProjectCompat.setBackgroundImage(session.getProject(), path);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", path);
        bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
        session.fillSessionData(bundle);
        String nextPage = PageUrlConstants.POST_PHOTO_PAGE_URL;
        if (!mTaopaiParams.isOnionFittingRoomBizScene()) {
            nextPage = PageUrlConstants.getImageEditPage(mTaopaiParams.bizScene, getContext());
            TPControllerInstance.getInstance(getActivity()).nextTo(nextPage, bundle, "imageEdit");
        } else {
            TPControllerInstance.getInstance(getActivity()).nextTo(nextPage, bundle);

        }


    }

    /**
     * Compares the captured frame's oriented size with the mode's width-to-height ratio: mode 1 is
     * 9/16, mode 2 is 1, mode 4 is 16/9 and mode 8 is 3/4. A 3000x4000 frame in mode 8 matches and
     * is left whole. The same frame in mode 2 needs a crop.
     */
    private boolean isCropNeeded(TimedImage<?> image) {
        int input_width;
        int input_height;
        if (image.getOrientation() == 5 || image.getOrientation() == 6 || image.getOrientation() == 7 || image.getOrientation() == 8) {
            input_width = image.getHeight();
            input_height = image.getWidth();
        } else {
            input_width = image.getWidth();
            input_height = image.getHeight();
        }

        float ratio = 0f;
        switch (modelRecorder.getVideoAspectRatioMode()) {
            case 1: {
                ratio = (9f / 16f);
                break;
            }
            case 2: {
                ratio = (1f);
                break;
            }
            case 4: {
                ratio = (16f / 9f);
                break;
            }
            case 8: {
                ratio = (3f / 4f);
                break;
            }
            default: {
                ratio = 0;
                break;
            }
        }

        return !SizeUtils.isSameRatio(new int[] {input_width, input_height}, ratio);
    }

    private void onConfigureFailed(AudioCaptureDevice dev, MediaFormat format, Throwable thr) {
        ToastUtil.toastShow(getContext(), R.string.taopai_recorder_audio_fail);
        SocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(format,thr);
    }

    /**
     * Routes the shutter and completion actions from the compat layer back into this fragment.
     */
    private RecorderModelCompat.RecorderModelOperation recorderModelOperation = new RecorderModelCompat.RecorderModelOperation() {
        @Override
        public void ontoggleRecorder() {
            toggleRecorder();
        }

        @Override
        public void onrecorderComplete() {
            recorderComplete();
        }
    };
    private SurfaceView cameraPreviewView;

    /**
     * Runs on each camera open and sets the capture callback, flashlight availability, camera
     * state and stream sizes. For the 1500kb preset it also sets a capture parameter, unless the
     * remote switch adjustFPSByVideoPreset is false; the switch defaults to true.
     */
    @Override
    public void onOpen(CameraClient camera) {

        initMediaRecorder();
        modelRecorder.setFlashlightEnable(camera.hasFlashlight());
        modelRecorder.setCameraState("camera_state_open");

        setCameraStreamParams();
        if ("1500kb".equals(mTaopaiParams.videoPreset) && OrangeUtil.getBooleanConfig("adjustFPSByVideoPreset", true)) {
            mTPCameraInstance.getCaptureParameterSetAdapter().setInteger(1, 25);
        }
    }

    @Override
    public void onPreviewStart(CameraClient camera) {
        modelRecorder.setCameraState("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraClient camera) {
        modelRecorder.setCameraState("camera_state_stop");
    }

    /**
     * Once the preview size is known, the SurfaceView buffer is fixed to it and shown, and the
     * compositor and model get the same size. Layout is recomputed before the state becomes
     * camera_state_configure.
     */
    @Override
    public void onConfigure(CameraClient camera) {
        int previewWidth = camera.getPreviewDisplayWidth();
        int previewHeight = camera.getPreviewDisplayHeight();

        cameraPreviewView.getHolder().setFixedSize(previewWidth, previewHeight);
        cameraPreviewView.setVisibility(View.VISIBLE);
        compositor.setVideoFrame(previewWidth,previewHeight);

        modelRecorder.setInputVideo(previewWidth,previewHeight);

        onVideoSizeChanged();

        modelRecorder.setCameraState("camera_state_configure");
    }

    /**
     * Forwards a state to the custom modules. It does nothing after onDestroy has cleared the
     * manager.
     */
    @Deprecated
    private void updateState(String state, Object extra) {
        if (null != mCustomModuleManager) {
            mCustomModuleManager.updateState(state, extra);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new display rotation goes to the camera, and the layout is recomputed.
        setDisplayRotation(getActivity().getWindowManager().getDefaultDisplay().getRotation());
    }

    private void setDisplayRotation(int rotation) {
        mTPCameraInstance.setDisplayRotation(rotation);
        onVideoSizeChanged();
    }

    @Override
    public void onError(CameraClient camera, int errno, @NonNull Exception cause) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String message =  cause.getMessage();
        // An empty message, or one without the word permission, reports
        // TYPE_OPEN_CAMERA_ERROR_UNKNOWN.
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, TextUtils.isEmpty(message)?TYPE_OPEN_CAMERA_ERROR_UNKNOWN:message.contains("permission")?TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE:TYPE_OPEN_CAMERA_ERROR_UNKNOWN);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Starts the compositor, camera and model in that order. Any exception in this block shows the
     * camera-permission toast instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.e(TAG, "onResume");
            if (compositor != null) {
                compositor.onResume();
            }
            if (mTPCameraInstance != null) {
                mTPCameraInstance.start();
            }
            modelRecorder.onResume();
            SocialRecordTracker.TRACKER.onActivityResume(getActivity(), mTaopaiParams);

            if (null != screenOrientationListener && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_camera_permission_deny);
        }


    }

    /**
     * Shuts things down in this order: the orientation listener, any running clip, the camera, the
     * model and the compositor.
     */
    @Override
    public void onPause() {
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
        super.onPause();

        stopRecord();

        if (mTPCameraInstance != null) {
            mTPCameraInstance.stop();
        }
        modelRecorder.onPause();

        if (compositor != null) {
            compositor.onPause();
        }

        SocialRecordTracker.TRACKER.onActivityPause(getActivity());
    }

    /**
     * Releases the modules, customizer, session, compositor, editor manager, vision extension,
     * model, recorder, handler messages, poster and music. Most fields are nulled so later calls
     * skip them, and the fragment then unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        if (mCustomModuleManager != null) {
            mCustomModuleManager.destroy();
            mCustomModuleManager = null;
        }

        CustomManager.getInstance().destoryCustomizer();

        if (session != null) {
            session.close();
            session = null;
        }

        if (null != compositor) {
            compositor.close();
            compositor=null;
        }

        if (null != mediaEditorManager) {
            mediaEditorManager.destroy();
            mediaEditorManager=null;
        }

        if (null != visionExtension) {
            visionExtension.close();
            visionExtension = null;
        }

        if (null != modelRecorder) {
            modelRecorder.onDestroy();
        }

        if (mTPMediaRecorder != null) {
            mTPMediaRecorder.close();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        UIPoster.destory();
        if (mMusicManager != null) {
            mMusicManager.release();
        }
        super.onDestroy();
        AppEventBus.getDefault().unregister(this);
    }

    protected SessionClient session;

    protected SessionBootstrap bootstrap;

    private RecorderComponent4 component;

    /**
     * Only RecorderComponent4 and TaopaiParams can be located. The key is ignored, and any other
     * type yields null.
     */
    @Override
    public <T> T locate(Void key, Class<T> type) {
        if (RecorderComponent4.class == type) {
            return type.cast(component);
        }else if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }

    private LoadingView mLoadingView;

    /**
     * Reads the stored permission flags. Unless the audio, storage and camera flags are all 1, the
     * permission check runs again with the model's rationale delegate. The camera is marked as
     * permitted in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(getActivity());
        }
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        int flagAudio = Hawk.get("hawk_key_permission_audio_flag", 0);
        int flagStorage = Hawk.get("hawk_key_permission_storage_flag", 0);
        int flagCamera = Hawk.get("hawk_key_permission_camera_flag", 0);

        if (flagAudio != 1 || flagStorage != 1 || flagCamera != 1) {
            PermissionUtil.checkTaoPaiVideoPermissionsWithELEView(getActivity(), modelRecorder.getPermissionViewDelegate());
        }
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setPermissionGranted(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    IRecordCallBack recordCallBack;

    /**
     * Must be called before onViewCreated, because init reads this callback once.
     */
    public void setRecordCallBack(IRecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }

    public interface IRecordCallBack {
        void sessionInit(MediaEditorSession session, RecorderModel modelCompat);
    }

    /**
     * Picks camera stream sizes for the current record mode and commits them. It returns without
     * change when there is no active stream configuration.
     */
    private void setCameraStreamParams() {
        try {
            String recordMode = editorSession.getRecordEditor().getRecordMode();
            StreamConfigurationMapCompat map = (StreamConfigurationMapCompat) mTPCameraInstance.getActiveCameraCharacteristicSet().getObject(5);
            StreamConfiguration streamConfiguration = mTPCameraInstance.getActiveStreamConfiguration();
            if (null == streamConfiguration) {
                return;
            }
            int[][] previewSizeConfig = map.getOutputSizes(SurfaceTexture.class);
            int[] previewSize;
            // For high-res photos in record_mode_pic, JPEG sizes from the high-resolution and
            // normal lists are merged. The size closest to cameraPictureSize by its ratio is
            // chosen, and the preview takes the closest size with that picture's ratio; a
            // 4032x3024 picture gives 1.333. The recording hint is off here and on in the video
            // branch.
            if (mTaopaiParams.highResPhoto && "record_mode_pic".equals(recordMode)) {
                List<int[]> jpegSizes = new ArrayList<>();
                int[][] jpegHighResolutionSizes = map.getHighResolutionOutputSize(ImageFormat.JPEG);
                if (null != jpegHighResolutionSizes) {
                    for (int[] item : jpegHighResolutionSizes) {
                        jpegSizes.add(new int[] {item[0], item[1]});
                    }
                }
                int[][] jpegSizeList = map.getOutputSizes(ImageFormat.JPEG);
                if (null != jpegSizeList) {
                    for (int[] item : jpegSizeList) {
                        jpegSizes.add(new int[] {item[0], item[1]});
                    }
                }

                int[] pictureSize = SizeUtils.guardedGetClosestSizeByRatio(jpegSizes.toArray(new int[jpegSizes.size()][2]), mTaopaiParams.cameraPictureSize, (float) (mTaopaiParams.cameraPictureSize[0]) / mTaopaiParams.cameraPictureSize[1]);
                streamConfiguration.setPictureSize(pictureSize);
                streamConfiguration.setRecordingHint(false);
                previewSize = SizeUtils.guardedGetClosestSizeByRatio(previewSizeConfig, mTaopaiParams.cameraVideoSize, (float) (pictureSize[0]) / pictureSize[1]);
            } else {
                streamConfiguration.setRecordingHint(true);
                // For video, the preview is chosen near cameraVideoSize using that size's own
                // ratio; 1280x720 gives 1.778.
                previewSize = SizeUtils.guardedGetClosestSizeByRatio(previewSizeConfig, mTaopaiParams.cameraVideoSize, (float) (mTaopaiParams.cameraVideoSize[0]) / mTaopaiParams.cameraVideoSize[1]);
            }
            streamConfiguration.setPreviewSize(previewSize);
            streamConfiguration.commit();
        } catch (Exception e) {

        }
    }

    private CompositionRecorder mTPMediaRecorder;


    CurtainPlugin curtainPlugin;

    SessionClientPlugin sessionClientPlugin;

    private CustomModuleManager mCustomModuleManager;


    PermissionRationale delegate;

    /**
     * No-op callback handed to the component builder.
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String action, Object extra) {
        }
    };


    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String action) {
            // In high-res mode, switching between photo and video needs new stream sizes, so they
            // are picked again.
            if (mTaopaiParams.highResPhoto && "state_data_recordModeChange".equals(action)) {
                setCameraStreamParams();
            }
        }

        @Override
        public void onPlayStateChanged(String action, Object object) {

        }

        @Override
        public void onCommandResponse(String action, Object object) {
            // Curtain padding arrives as 3 or 4 values; with 3 values the fourth slot is 0, so
            // [0,120,200] becomes [0,120,200,0]. Unchanged paddings return early. New ones go to
            // the model, and the layout is redone only if the camera is configured or previewing.
            if (action.equals("plugin_curatain")) {
                if (null != curtainPlugin.getCustomRatio()) {
                    if (mRatioPadding[0] == curtainPlugin.getCustomRatio()[0] && mRatioPadding[1] == curtainPlugin.getCustomRatio()[1]
                            && mRatioPadding[2] == curtainPlugin.getCustomRatio()[2] && mRatioPadding[3] == (curtainPlugin.getCustomRatio().length == 3 ? 0 : curtainPlugin.getCustomRatio()[3])) {
                        return;
                    }
                    mRatioPadding[0] = curtainPlugin.getCustomRatio()[0];
                    mRatioPadding[1] = curtainPlugin.getCustomRatio()[1];
                    mRatioPadding[2] = curtainPlugin.getCustomRatio()[2];
                    if (curtainPlugin.getCustomRatio().length == 3) {
                        mRatioPadding[3] = 0;
                    } else {
                        mRatioPadding[3] = curtainPlugin.getCustomRatio()[3];
                    }

                    modelRecorder.setRatioPadding(mRatioPadding);
                    if (null != modelRecorder.getCameraState() && (modelRecorder.getCameraState().equals("camera_state_configure") || modelRecorder.getCameraState().equals("camera_state_previewStart"))) {
                        onVideoSizeChanged();
                    }

                }
            }
        }
    };

    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only this property id triggers a layout pass.
            if (18 == propertyId) {
                onVideoSizeChanged();
            }
        }
    };

    /**
     * For gen-pai events, NEXT gives the modules a temp_ output path and a cloned clip list under
     * record_state_video_extra_add, then marks the list changed. FINISH sends the same data as
     * record_state_video_complate, without that mark.
     */
    public void onEvent(SegmentGenPaiEvent genPaiEvent) {
        if (genPaiEvent.mEventType == SegmentGenPaiEvent.Next_EVENT) {
            String mSavePath = TPFileUtils.getOutputFile(mVideoDir, "temp_");
            Map<String, Object> map = new ArrayMap<>();
            map.put("path", mSavePath);
            map.put("clip", mClipManager.getCloneClipList());
            updateState("record_state_video_extra_add", map);
            modelRecorder.setRecordListChange();
        } else if (genPaiEvent.mEventType == SegmentGenPaiEvent.FINISH_EVENT) {
            String mSavePath = TPFileUtils.getOutputFile(mVideoDir, "temp_");
            Map<String, Object> map = new ArrayMap<>();
            map.put("path", mSavePath);
            map.put("clip", mClipManager.getCloneClipList());
            updateState("record_state_video_complate", map);
        }

    }

    /**
     * The event's video steps are forwarded to the modules unchanged.
     */
    public void onEvent(GoToRecordPageEvent event) {
        updateState("activity_goto_record_page", event.videoSteps);
    }

    @Override
    public void tochangeQna() {

    }
}
