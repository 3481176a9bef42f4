/*
 * Runs the video recording screen. init builds the camera compositor, camera client, audio device
 * and media recorder from the session, then injects the managers and bindings through a Dagger
 * component. Button taps, camera callbacks and recorder-model property changes all lead into
 * toggleRecorder, startRecord and stopRecord. Recorded clips collect in the injected
 * TPClipManager, and recordComplete with onRecordComplete check them before handing the session to
 * the post-recording page. The handlers share modelRecorder, the session Project and
 * mTaopaiParams, and init must run before any other handler because it creates all of them. Nearly
 * every method first hands its call to $ipChange when that field is set, and most then return
 * without running their own body.
 */
package com.taobao.taopai.business;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.databinding.Observable;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautyfilter.WindowDismissListener;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.business.module.capture.GoodsDialogFragment;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecordButtonBinding;
import com.taobao.taopai.business.record.RecordTagBinding;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.SettingsBinding;
import com.taobao.taopai.business.record.StickerUsageBinding;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.record.recordline.TPRecorderTimeline;
import com.taobao.taopai.business.record.setting.TPRecordSettingsChangeListener;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.recordtag.TagListModel;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.business.view.TPPlayer;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.embed.UserSessionSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * This class is its own click listener for the control buttons. It is also the CameraClient
 * callback that sizes the preview once the camera is configured, the RecorderModel callback that
 * opens the Q&A page, and an ObjectLocator that hands out the entry parameters. Results from
 * dialogs and launched pages come back through onActivityResult.
 */
public class TPRecordVideoActivity extends BaseActivity implements View.OnClickListener,
    ObjectLocator<Activity>, RecorderModel.Callback, OnActivityResult, CameraClient.Callback {
    /**
     * Static dispatch hook. When it is set, nearly every method below passes a fixed id string and
     * an Object array of this plus its arguments to ipc$dispatch, and uses that result instead of
     * running the body that follows. When it is null, the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    private final String TAG = "TPRecordVideoActivity";

    /**
     * onError sends this local broadcast when the camera client reports a failure. Receivers read
     * the reason from the TYPE_OPEN_CAMERA_ERROR_TYPE extra, which is 1 when the exception message
     * contains "permission" and 0 otherwise.
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE =
        "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;

    /**
     * Request code for the delete-last-clip confirmation dialog; an OK result removes the newest
     * clip in onActivityResult.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 0x03;
    /**
     * Request codes matched in onActivityResult. REQUEST_QUIT comes from the exit and low-storage
     * dialogs and finishes the page on OK, REQUEST_PREVIEW returns a clip selection, and
     * REQUEST_UPLOAD_MANAGER is ignored. Pages started with code 110 fall through to the default
     * branch.
     */
    private static final int REQUEST_PREVIEW = 0x0101;
    private static final int REQUEST_QUIT = 0x0102;

    /**
     * Request code for the Q&A picker opened by jump2QAPage; onActivityResult reads the chosen
     * item and updates the topic fields of mTaopaiParams.
     */
    public static final int REQUEST_QNA = 0x0103;

    private static final int REQUEST_UPLOAD_MANAGER = 0x0104;

    /**
     * Message what-code for the handler built in init; receiving it hides the filter-name frame.
     * DISPLAY_TIME is the delay in milliseconds, so the name stays visible 1.5 s after the last
     * finger lift on the camera overlay.
     */
    private static final int UPDATE_FILTER = 1;

    private static final long DISPLAY_TIME = 1500L;

    /**
     * Name of the private SharedPreferences file. savaCheckState writes the self-timer radio group
     * tag under "needTimer", and initSettings reads that int back as a view id.
     */
    public static final String KEY_CHECKED_SETTINGS = "CHECKED_SETTINGS";

    @Inject
    public RecorderBinding bindingRecorder;
    private CameraOverlayBinding bindingCameraOverlay;
    private ContentAreaLayoutBinding bindingCameraArea;
    private TimelineBinding bindingTimeline;
    private SettingsBinding bindingSettings;
    private RecordButtonBinding bindingRecordButton;
    private RecordTagBinding recordTagBinding;

    private SurfaceView cameraPreviewView; // 相机预览矩形区域
    /**
     * 各画幅比例下取景框的顶部边距
     */
    private final int[] mRatioPadding = new int[4];

    /**
     * Height of the display cutout in pixels. It is 0 when the screen has no cutout or when the
     * manufacturer check in the insets listener skips it. initView also adds half of it to the top
     * toolbar margin.
     */
    private int cutOutHeight = 0;

    private View mRecordControllLayout; // 拍摄界面操作按钮布局
    private View mRecordOKImg; // 拍摄界面，下一步按钮
    private View mRotateCameraImg; // 拍摄界面，切换摄像头按钮
    private View mSettingLayout; // 设置面板
    private View mSettingImg; // 拍摄界面设置入口
    private CheckBox mDeleteLastClipCb; // 删除上一段

    private long mVideoSliceStartTime;

    private RecorderComponent component;

    /**
     * Set the first time doPlayerAnimation runs, so the guide player's shrink animation plays only
     * once per activity.
     */
    private boolean isPlayerAnimated;
    private ObjectAnimator animator;

    private LinearLayout mTopFunctionLayout;// 顶部功能栏
    private View imgAddMusic; // 添加音乐按钮

    private PasterManager pasterManager;

    private TextView mFilterTitleTxt;
    private TextView mFilterNameTxt;

    private VisionExtension visionExtension;

    private CompositionRecorder mTPMediaRecorder; // 录制媒体信息

    private CameraClient mTPCameraInstance;

    private TPRecorderTimeline recorderTimeline;

    private SelfTimerBinding bindingSelfTimer;

    private RadioGroup mRadioGroupSelfTimer;

    private RadioButton mSelfTtimeOpen;

    private RadioButton mSelfTimeClose;

    private ImageView mUserSelfImageView;

    private TPScreenOrientationListenerImpl screenOrientationListener;

    /**
     * True from the moment recordComplete accepts a finish request until onRecordComplete either
     * opens the next page or rejects a clip. While it is set, further recordComplete calls return
     * early. onRecordComplete, which is also the media recorder's completion callback, does
     * nothing while it is false.
     */
    private volatile boolean mMergeVideoing;

    /**
     * Created in init and sent only UPDATE_FILTER messages; onDestroy removes its pending messages
     * and sets it to null.
     */
    private Handler handler;

    /**
     * Q&A item last picked on the Q&A page. It is sent back to that page as its starting selection
     * and is cleared when the workflow type changes to anything other than 1.
     */
    public TPQNAActivity.QNAModel qnaInfo;

    /**
     * Guide video player, found only when the entry parameters carry a recording guide and
     * otherwise null; the lifecycle methods and doPlayerAnimation check for null before using it.
     */
    private TPPlayer player;// topic播放器
    private TextView templateTitle;
    private TextView templateDesc;

    private Compositor compositor;

    private View imgPasterEntry;
    private PasterItemBean topicItem;
    private PasterItemBean curPasterItem;
    private TextView tvShiftFilterEntry;
    private TextView tvShiftSpeedEntry;
    private ShiftSpeedManager shiftSpeedManager;

    @Inject
    public TPClipManager mClipManager;

    @Inject
    public FaceTemplateManager faceTemplateManager;

    @Inject
    public MusicPlayerManager pasterMusicManager;

    @Inject
    public RecorderModel modelRecorder;
    public GoodsDialogFragment fragment;

    @Inject
    public FilterManager filterManger;

    @Inject
    public BeautyFilterManager beautyFilterManager;

    private BeautyData beautyData;
    private ShapeData shapeData;

    private TopicMediaAction topicMediaAction;

    /**
     * Five-second countdown whose one-second ticks do nothing. showGoodsDialog cancels and
     * restarts it each time the goods dialog opens, and onFinish closes that dialog, so the dialog
     * disappears 5 s after its latest opening.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f6c2e881",new Object[]{this, millisUntilFinished});
                return;
            }
        }

        @Override
        public void onFinish() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("badeed9", new Object[]{this});
                return;
            }
            dismissGoodsDialog();
        }
    };

    /**
     * Receives the results of the topic material request started in initTopic; each branch closes
     * the progress dialog that initTopic opened before the request.
     */
    private final TopicMediaAction.TopicCallback topicCallback = new TopicMediaAction.TopicCallback() {
        @Override
        public void onFacePasterSucess(PasterItemBean item) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("2531344c",new Object[]{this, item});
                return;
            }
            dismissProgress();
            // When the sticker declares an action, its tip text replaces the filter-name label; an
            // empty tip leaves the label unchanged.
            if (mFilterNameTxt != null) {
                String actionTips =
                    StickerUsageBinding.getActionTips(TPRecordVideoActivity.this.getResources(),
                        item.action);
                if (!TextUtils.isEmpty(actionTips)) {
                    mFilterNameTxt.setText(actionTips);
                }

            }
            // The sticker is then applied through onPasterIntemUpdate and also stored on the model
            // as the topic sticker.
            onPasterIntemUpdate(item);
            modelRecorder.setTopicSticker(item);
        }

        @Override
        public void onMusicSucess(MusicInfo mInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("342e56c5",new Object[]{this, mInfo});
                return;
            }
            dismissProgress();
            // The topic music becomes the project's audio track.
            Project project = session.getProject();
            ProjectCompat.setAudioTrack(project, mInfo);

        }

        @Override
        public void templateParseReady(RecordTemplateParser.TemplateModel model) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("1184f491",new Object[]{this, model});
                return;
            }
            dismissProgress();
            // Applies the template's recording attributes, when present, before its audio track
            // and sticker. These cover lens facing, speed level, self-timer and the feature
            // switches copied into mTaopaiParams, followed by the model options and a binding
            // refresh.
            MLTDocumentElement.RecordAttr attr = model.recordAttr;
            if (attr != null) {
                // toggleCamera flips the model's facing as well as the camera's, so one call is
                // enough when the template asks for the other lens.
                if (attr.getLensFacing() != modelRecorder.getCameraLensFacing()) {
                    toggleCamera();
                }
                shiftSpeedManager.setSpeedLevel(attr.getSpeedLevel());
                bindingSelfTimer.setTimer(attr.countDownOpen());
                if (attr.audio != null) {
                    mTaopaiParams.recordMusicOff = attr.audio.featureOff;
                }
                if (attr.paster != null) {
                    mTaopaiParams.pasterEntryOff = attr.paster.featureOff;
                }
                if (attr.ratio != null) {
                    mTaopaiParams.rateOff = attr.rate.featureOff;
                }
                // The options go to the model after the parameter flags are set, so the update
                // that follows draws the new state. The speed entry is then shown or hidden
                // according to rateOff.
                modelRecorder.setOptions(attr);
                bindingRecorder.update();

                tvShiftSpeedEntry.setVisibility(mTaopaiParams.rateOff ? View.GONE : View.VISIBLE);
            }
            {
                // Runs whether or not recordAttr was present. The template's audio track and
                // sticker are passed on as they are, null included; a null sticker reaches
                // setStickerRes and hands the model null path, id and tips.
                Project project = session.getProject();
                ProjectCompat.setAudioTrack(project, model.audioTrack);
            }

            onPasterIntemUpdate(model.pasterItemBean);
        }

        @Override
        public void templateParseFail(String message) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("1430d068",new Object[]{this, message});
                return;
            }
            // Parse failures close the progress dialog and show the message as a toast.
            dismissProgress();
            ToastUtil.toastShow(TPRecordVideoActivity.this, message);
        }
    };

    /**
     * Called by SelfTimerBinding when its countdown ends; toggleRecorder then starts the recording
     * that the record button deferred.
     */
    private SelfTimerBinding.SelfTimerBindingCallback selfTimerCallback =
        new SelfTimerBinding.SelfTimerBindingCallback() {

            @Override
            public void onSelfTimerReady() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("4820e190",new Object[]{this});
                    return;
                }
                toggleRecorder();
            }
        };

    /**
     * Handles the material tag list request made at the end of initView. System failures are
     * routed to onFailure, which only offers the call to $ipChange and otherwise does nothing.
     */
    private final MtopRequestListener<TagListModel> tagListModelListener =
        new MtopRequestListener<TagListModel>() {

            @Override
            public void onSystemFailure(MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8463ea48",new Object[]{this, response});
                    return;
                }
                onFailure(response);
            }

            @Override
            public void onSuccess(TagListModel model) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("c9f6bd36",new Object[]{this, model});
                    return;
                }
                // Only a non-empty result list is tracked and stored on the model; a null model, a
                // null list or an empty list is dropped without notice.
                if (model != null && model.result != null && model.result.size() != 0) {
                    RecordPageTracker.TRACKER.materialRecordTagExpose();
                    modelRecorder.setTagList(model.result);
                }
            }

            @Override
            public void onFailure(MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("cb2ff8f7",new Object[]{this, response});
                }
            }
        };

    /**
     * Registered both on modelRecorder and on the model's sticker catalog navigation, so property
     * changes from either source pass through the same switch.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged =
        new Observable.OnPropertyChangedCallback() {

            // Each data-binding property id listed in the switch calls one handler; ids not listed
            // are ignored.
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a4f80fc4",new Object[]{this, sender, propertyId});
                    return;
                }
                // dispatch property changes of the recorder model
                switch (propertyId) {
                    case 15:
                        onStickerChanged();
                        break;
                    case 16:
                        onVideoSpeedChanged();
                        break;
                    case 18:
                        onVideoAspectRatioChanged();
                        break;
                    case 19:
                        recordTagBinding.onActiveTagChanged();
                        break;
                    case 20:
                        recordTagBinding.onTagListChanged();
                        break;
                    case 21:
                        onVideoWorkflowTypeChanged();
                        break;
                    case 22:
                        onFlashlightStateChanged();
                        break;
                    default:
                        break;
                }
            }
        };

    /**
     * Builds the recording pipeline in a fixed order. First come window insets and keep-screen-on,
     * then the session mission, the compositor and its extensions, the camera client, the filter
     * handler, the audio device, the media recorder and finally the Dagger component.
     * setContentView precedes component.inject, and the model setup precedes initView, which reads
     * both the injected fields and the committed model. Moving initView earlier would leave it
     * reading null injected fields.
     */
    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fede197",new Object[]{this});
            return;
        }
        /* handle window inset */

        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(),
            new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
                // Recomputes the cutout height and the four viewfinder top paddings whenever the
                // decor view receives insets, and returns the insets unchanged.
                @Override
                public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v, KitKatCompat.WindowInsetsCompat insets) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        return (KitKatCompat.WindowInsetsCompat) ipChange.ipc$dispatch("f9ab6360",
                            new Object[]{this, v, insets});
                    }
                    // The cutout height is measured only on cutout screens, and only when
                    // Build.MANUFACTURER differs from the one literal checked. Otherwise it keeps
                    // its previous value, which starts at 0.
                    if (TPSupportDisplayCutout
                        .isCutoutScreen(TPRecordVideoActivity.this.getApplicationContext(), insets.getWrapper())) {
                        if (!Build.MANUFACTURER.equals("HUAWEI")) {
                            cutOutHeight = TPSupportDisplayCutout
                                .getCutoutHeight(TPRecordVideoActivity.this.getApplicationContext(), insets.getWrapper());
                        }
                    }
                    // Each padding is a dimension resource plus the cutout height, except slot 3,
                    // which leaves the cutout out. For example, with top_50 at 150 px and an 80 px
                    // cutout, slot 0 becomes 230 and slot 3 stays 150.
                    mRatioPadding[0] = getResources()
                        .getDimensionPixelOffset(R.dimen.top_50) + cutOutHeight;
                    mRatioPadding[1] = getResources()
                        .getDimensionPixelOffset(R.dimen.top_30) + cutOutHeight;
                    mRatioPadding[2] = getResources()
                        .getDimensionPixelOffset(R.dimen.top_10) + cutOutHeight;
                    mRatioPadding[3] = getResources()
                        .getDimensionPixelOffset(R.dimen.top_50);
                    return insets;
                }
            });

        /* prevent turn off */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Marks the session as recording work and gives it the video-capture usage hint before any
        // pipeline object is created from it.
        SubMission mission = SubMission.RECORE;
        session.setSubMission(mission);
        session.setUsageHint(SessionUsage.VIDEO_CAPTURE);


        String modelPath = null;
        // A face model path is passed only when face detection is requested; otherwise the
        // compositor is created with a null path.
        if (mTaopaiParams.hasFaceDetector()) {
            // detector
            modelPath = getString(R.string.tp_face_modal_path);
        }
        compositor = bootstrap.createCameraCompositor(session, modelPath);
        // The vision extension may be absent, and each later use checks it for null.
        visionExtension = compositor.getExtension(VisionExtension.class);

        SurfaceTextureExtension displayExtension = compositor.getExtension(SurfaceTextureExtension.class);
        SurfaceHolder surfaceHolder = displayExtension.getSurfaceHolder();

        // The project is reset here and again in initData, so recording begins from a freshly
        // reset project.
        Project project = session.getProject();
        ProjectCompat.reset(project);

        // The activity is both the camera client's context and its callback, so onOpen,
        // onConfigure, onPreviewStart, onStop and onError below are driven by this client.
        mTPCameraInstance = Sessions.newCameraClient(this, this, this.mTaopaiParams.isDegradationCamera1());
        // Camera frames go to the compositor's surface texture and, when the vision extension
        // exists, also to its buffer consumer.
        mTPCameraInstance.addOutputTarget(surfaceHolder);
        if (visionExtension != null) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        // Handles only UPDATE_FILTER: the delayed message hides the filter frame some time after a
        // swipe has shown the filter name.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("282a8c19",new Object[]{this, msg});
                    return;
                }
                if (mFilterNameTxt != null) {
                    findViewById(R.id.tp_record_filter_frame).setVisibility(View.GONE);
                }
            }

        };
        // The audio device receives a Handler bound to the thread running init.
        AudioCaptureDevice audioCaptureDevice = bootstrap.createAudioCaptureDevice(session, new Handler());

        // onRecordComplete is the recorder's completion callback. It acts only when recordComplete
        // has already set mMergeVideoing, so a finish request made while the recorder was busy
        // resumes once recording actually ends.
        mTPMediaRecorder = bootstrap.createRecorder(session);
        mTPMediaRecorder
            .setOnCompletionCallback(TPRecordVideoActivity.this::onRecordComplete);

        // The objects the injected managers and bindings share are all handed to the component
        // here: the camera client, compositor, project, recorder, audio device and the padding
        // array.
        component = DaggerRecorderComponent.builder()
            .setActivity(this)
            .setAudioCaptureDevice(audioCaptureDevice)
            .setCameraClient(mTPCameraInstance)
            .setProject(project)
            .setViewfinderMarginTop(mRatioPadding)
            .setCompositor(compositor)
            .setMediaRecorder(mTPMediaRecorder)
            .get();

        setContentView(R.layout.tp_record_video_activity);

        // inject dependents
        component.inject(this);

        // The property callback is attached before the setters below run, so any notification they
        // raise already reaches the switch.
        modelRecorder.addOnPropertyChangedCallback(this.onPropertyChanged);

        initData();

        audioCaptureDevice.setOnConfigureFailed(TPRecordVideoActivity.this::onConfigureFailed);

        audioCaptureDevice.setOnConfigured(this.modelRecorder::onAudioConfigured);
        // Defaults come from the entry parameters: lens facing and maximum duration in seconds,
        // plus a fixed 1000 ms minimum. commit is called after these setters.
        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        modelRecorder.setMaxDurationS(mTaopaiParams.getMaxDurationS());
        modelRecorder.setMinDurationMillis(1000);
        modelRecorder.commit();

        // From here on, the model can call tochangeQna on the activity.
        modelRecorder.setCallback(this);

        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);

        // A Q&A topic forces aspect ratio 1 and a bitmask of 1, so only that ratio is offered.
        if (mTaopaiParams.isQnaTopic()) {
            mTaopaiParams.defaultAspectRatio = 1;
            mTaopaiParams.aspectRatioBitmask = 1;
        }
        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);
        modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        initView();

        // Device rotation is passed to the model, and the viewfinder is laid out again only when
        // the model reports that it accepted a change. The vision extension is told about every
        // rotation.
        screenOrientationListener = new TPScreenOrientationListenerImpl(this,
            new TPScreenOrientationListenerImpl.OrientationCustomListener() {
                @Override
                public void onOrientationChanged(int orientation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("8f9b5e39",new Object[]{this, orientation});
                        return;
                    }
                    /* rotate preview (application) */
                    if (modelRecorder.setDeviceOrientation(orientation)) {
                        onVideoSizeChanged();
                    }
                    if (visionExtension != null) {
                        visionExtension.setDeviceOrientation(orientation);
                    }
                }
            });

        /* initiate permission request */
        boolean requestingPermission;
        {
            // The model learns whether permissions still have to be requested; while that is true,
            // onConfigureFailed shows no audio failure toast.
            boolean hasPermission = PermissionUtil.checkTaoPaiPermissions(this);
            requestingPermission = !hasPermission;
        }
        modelRecorder.setRequestingPermission(requestingPermission);

        // Starts the model's music preload last. A progress dialog is shown only if the model
        // returns a load to wait for.
        downLoadMp3File();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f1ae4861",new Object[]{this});
            return;
        }
        // 编辑参数
        if (null == mTaopaiParams) {
            // Null entry parameters end this method early, after a debug log.
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }

        // Resets the project again and loads the filter resources through the filter manager into
        // a local list. Then the camera's video strategy is configured from the desired width.
        Project project = session.getProject();
        ProjectCompat.reset(project);
        ArrayList<FilterRes1> filters = new ArrayList<>();// 滤镜特效
        filterManger.initBeautyFilterRes(filters);

        mTPCameraInstance
            .setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));
        // At most 10 clips are allowed; startRecord and stopRecord treat reaching this count as
        // the recording limit.
        mClipManager.setMaxClipCount(10);//限制最大视频片段数量
        // A project without a directory makes the page show a toast and finish; init still
        // continues after this method returns.
        if (!project.hasProjectDir()) {
            ToastUtil.toastShow(this, TPRecordVideoActivity.this.getResources()
                .getString(R.string.tp_create_new_project_failed));
            finish();
        }
    }

    /**
     * Parses a decimal quality value and returns 0 for null, empty or unparsable input. For
     * example, "720" gives 720 and "hd" gives 0.
     */
    private int obtainQuality(String sString) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("6de08f9e",new Object[]{this, sString})).intValue();
        }

        int quality = 0;
        if (!TextUtils.isEmpty(sString)) {
            try {
                quality = Integer.parseInt(sString);
            } catch (Exception e) {
                quality = 0;
            }
        }
        return quality;
    }

    /**
     * 设定个人页面设置选中状态
     */
    private void initSettings() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("205185a",new Object[]{this});
            return;
        }
        // Restores the self-timer radio buttons from the stored view id. Any failure is printed
        // and ignored.
        try {
            Log.e(TAG, "initSettings sucess");
            SharedPreferences checkSptf = getSharedPreferences(KEY_CHECKED_SETTINGS,
                MODE_PRIVATE);
            if (checkSptf != null) {
                mSelfTtimeOpen = mRadioGroupSelfTimer.findViewById(
                    checkSptf.getInt("needTimer", R.id.mvbackcolor_trackpy_open));
                mSelfTimeClose = mRadioGroupSelfTimer.findViewById(
                    checkSptf.getInt("needTimer", R.id.mvborder_trackpy_close));
                // Only the close button is checked here, so the self-timer starts off whenever
                // that button is found.
                if (mSelfTimeClose != null) {
                    mSelfTimeClose.setChecked(true);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, creates the bindings and wires the listeners. It must run after
     * component.inject and modelRecorder.commit in init, because it reads both the injected
     * managers and the model's state. It ends by starting the topic, guide, music and tag setup,
     * which use views found earlier in the method.
     */
    public void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce529ddc",new Object[]{this});
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Project project = session.getProject();

        mTopFunctionLayout =  findViewById(R.id.tp_top_function_layout);
        // Posted to run after the current layout pass. The toolbar then moves down by half the
        // cutout height, for example 40 px for an 80 px cutout.
        mTopFunctionLayout.post(new Runnable() {
            @Override
            public void run() {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("5c510192",new Object[]{this});
                    return;
                }
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)mTopFunctionLayout
                        .getLayoutParams();
                    param.topMargin += cutOutHeight / 2;
                    mTopFunctionLayout.setLayoutParams(param);
                }
            }
        });
        DelegateLayout frameCamera = findViewById(R.id.tp_record_camera_frame);
        View overlay = frameCamera.findViewById(R.id.transparent_overlay);

        bindingCameraOverlay = new CameraOverlayBinding(this, overlay, mTPCameraInstance);
        // Whether the overlay intercepts touches follows recordFilterOff from the entry
        // parameters.
        bindingCameraOverlay.interceptTouchEvent(mTaopaiParams.recordFilterOff);
        bindingCameraOverlay.setOverlayListener(
            new CameraOverlayBinding.ICameraOverlayListener() {

                // Swipes on the camera overlay cycle through the filter list and wrap around:
                // scrollType 0 moves forward and any other value moves back. With five filters,
                // index 4 moving forward becomes 0, and index 0 moving back becomes 4. Nothing
                // changes while recording or when the project or filter manager is missing.
                @Override
                public void updateFilter(int scrollType) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("8430665b",new Object[]{this, scrollType});
                        return;
                    }
                    /* filter selection enabled ? */
                    if (null == project || null == TPRecordVideoActivity.this.filterManger) {
                        return;
                    }

                    /* not during recording ? */
                    if (TPRecordVideoActivity.this.modelRecorder.isRecording()) {
                        return;
                    }

                    int index = ProjectCompat.getRecorderFilterIndex(project);
                    // The current filter bean is passed along so updateCurrentFilter can clear its
                    // chosen flag before marking the new one.
                    FilterRes1 bean = (FilterRes1) TPRecordVideoActivity.this.filterManger.getResArrayList()
                        .get(index);

                    if (scrollType == 0) {// 下一页
                        if (index < TPRecordVideoActivity.this.filterManger.getResArrayList()
                            .size() - 1) {
                            updateCurrentFilter(bean, index + 1);
                        } else if (index == TPRecordVideoActivity.this.filterManger.getResArrayList()
                            .size() - 1) {
                            updateCurrentFilter(bean, 0);
                        }
                    } else {// 上一页
                        if (index > 0) {
                            updateCurrentFilter(bean, index - 1);
                        } else if (index == 0) {
                            updateCurrentFilter(bean, TPRecordVideoActivity.this.filterManger
                                .getResArrayList().size() - 1);
                        }
                    }
                }

                @Override
                public void onTouch(MotionEvent event) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("d8aab07c",new Object[]{this, event});
                        return;
                    }
                    // On finger lift, any pending hide is dropped and a new one is queued 1.5 s
                    // later, so repeated swipes keep the filter name visible.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        handler.removeMessages(UPDATE_FILTER);
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
                        }
                    }
                }
            }
        );

        /* binding: content area layout (player view) */
        {
            /* view container for camera view */
            bindingCameraArea = new ContentAreaLayoutBinding(frameCamera);
            /* viewfinder */
            View viewfinder = findViewById(R.id.tp_camera_viewfinder_area);
            {
                // The viewfinder binding follows the content area's inset changes.
                ViewfinderBinding viewfinderBinding = new ViewfinderBinding(viewfinder);
                bindingCameraArea.addOnInsetChangeListener(viewfinderBinding);
            }
        }

        /* binding: control area layout */
        mRecordControllLayout = findViewById(R.id.tp_record_control_frame);

        ViewGroup root = findViewById(2131300993);
        mDeleteLastClipCb = findViewById(R.id.tp_recrod_delete_last_clip);
        /* camera preview zone */
        cameraPreviewView = findViewById(R.id.tp_record_video_scale_view);
        // The camera frame stays hidden until onConfigure has sized the preview surface and makes
        // it visible. The compositor's output surface is then bound to this SurfaceView.
        findViewById(R.id.tp_record_camera_frame).setVisibility(View.GONE);

        /* bind player to widget */
        compositor.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(cameraPreviewView.getHolder());

        // Tapping the preview opens the clip preview page; its selection comes back under
        // REQUEST_PREVIEW.
        bindingRecorder.setPreviewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, v});
                    return;
                }
                TPUTUtil.onVideoRecordingPreview();

                startPreviewActivity();
            }
        });

        /* sync timeline with clip status */
        bindingRecorder.onClipListChanged();

        // When the project's music is a music paster, the recorder binding is hidden. stopRecord
        // and onClipListChanged repeat this check after refreshing the binding.
        if (bindingRecorder != null && ProjectCompat.isMusicPaster(project)) {
            bindingRecorder.hide();
        }

        initFaceBeautyShape();
        initFilter();
        initPaster();
        initTopic();
        /* record settings */
        mSettingLayout = findViewById(R.id.tp_camera_settings);
        // Tapping the settings panel itself also closes it, through toggleSetting.
        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, v});
                    return;
                }
                toggleSetting();
            }
        });

        {
            // SettingsBinding shares the model, the camera client and the entry parameters with
            // the activity.
            bindingSettings = new SettingsBinding(root, this.modelRecorder, this.mTPCameraInstance,this.mTaopaiParams);
        }

        mRadioGroupSelfTimer = findViewById(R.id.tp_record_self_time);
        // One settings listener serves both the self-timer radio group and the settings binding.
        TPRecordSettingsChangeListener settingsChangeListener =
            new TPRecordSettingsChangeListener(TPRecordVideoActivity.this,
                this.modelRecorder);
        mRadioGroupSelfTimer.setOnCheckedChangeListener(settingsChangeListener);
        this.bindingSettings.setOnCheckedChangeListener(settingsChangeListener);

        // initSettings runs only after the radio group is found above, because it looks buttons up
        // inside that group.
        initSettings();

        /* foreground control */
        mRotateCameraImg = findViewById(R.id.tp_video_src_selector);
        mSettingImg = findViewById(R.id.tp_record_settings);
        mRecordOKImg = findViewById(R.id.tp_record_ok);
        View recordButton = findViewById(R.id.btn_recorder);
        // A start request from the record button with manualStop true first turns the self-timer
        // off. If not yet recording and the self-timer is still on, it starts the countdown, and
        // selfTimerCallback later calls toggleRecorder; otherwise it toggles recording at once.
        // The stop request toggles recording directly.
        bindingRecordButton =
            new RecordButtonBinding(recordButton, modelRecorder, new RecordButtonBinding.RecordListener() {

                private long mRecordStartTime;

                @Override
                public void toRecord(boolean manualStop) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("1880ac01",new Object[]{this, manualStop});
                        return;
                    }
                    mRecordStartTime = System.currentTimeMillis();

                    if (manualStop) {
                        bindingSelfTimer.setTimer(false);
                    }
                    if (!modelRecorder.isRecording() && modelRecorder.isSelfTimeOpen()
                        && bindingSelfTimer != null) {
                        bindingSelfTimer.startSelfTimer();
                    } else {
                        toggleRecorder();
                    }
                }

                @Override
                public void toStop() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("64f18324",new Object[]{this});
                        return;
                    }
                    toggleRecorder();
                }
            });
        View importButton = findViewById(R.id.tp_import_button);
        importButton.setOnClickListener(this);
        // The timeline calls onRecordLimitReached when the recorded time hits its limit.
        bindingTimeline = new TimelineBinding(root, modelRecorder);
        bindingTimeline.setOnRecordLimitReachedCallback(TPRecordVideoActivity.this::onRecordLimitReached);
        mFilterTitleTxt = findViewById(R.id.tp_record_filter_tips);
        mFilterNameTxt = findViewById(R.id.tp_tv_filter);

        // Without a front camera, the switch button is hidden and facing 0 is used; otherwise the
        // model's facing is applied.
        if (!mTPCameraInstance.hasFrontFacingCamera()) {
            mRotateCameraImg.setVisibility(View.GONE);
            mTPCameraInstance.setFacing(0);
        } else {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }

        bindingSettings.onCameraCharaChanged();

        {
            View frame = findViewById(R.id.tp_record_timeline_frame);
            recorderTimeline = new TPRecorderTimeline(frame, mClipManager);
        }

        // A recording guide plays its sample clip muted and in a loop. The title shows the guide's
        // position counted from 1 (index 0 is shown as 1), followed by its title and duration.
        TaopaiParams.RecordingGuide guide = mTaopaiParams.getRecordingGuide();
        if (guide != null) {
            int templateOrder = guide.index + 1;
            String title = guide.title;
            String desc = guide.description;
            float duration = guide.duration;

            player = findViewById(R.id.tp_preview_player_surface);
            player.setVisibility(View.VISIBLE);
            player.setVideoPath(guide.path);
            player.setLoop(true);
            player.setMute(true);
            player.setShowPlayWhenComplete(false);
            player.start();

            templateTitle = findViewById(R.id.tp_record_preview_title);
            String text = getString(R.string.tp_topic_preview_title, templateOrder, title,
                duration);
            templateTitle.setText(text);
            templateTitle.setVisibility(View.VISIBLE);

            templateDesc = findViewById(R.id.tp_record_preview_desc);
            templateDesc.setText(desc);
            templateDesc.setVisibility(View.VISIBLE);
        }
        // These three setups use views found above; the music and speed entries also read flags
        // from mTaopaiParams.
        initAddMusic();
        initShiftSpeedFeature();
        setViewListeners();

        // The self-timer binding is also handed to the model, so both share the same countdown.
        bindingSelfTimer = new SelfTimerBinding(this.modelRecorder, root);
        this.modelRecorder.setSelfTimerBinding(bindingSelfTimer);
        bindingSelfTimer.setSelfTimerBindingCallback(this.selfTimerCallback);

        mUserSelfImageView = findViewById(R.id.tp_pick_user_self);

        // When profiles are disabled the avatar is hidden, but its image and click listener are
        // still set below.
        if (mTaopaiParams.isUserProfileDisable()) {
            mUserSelfImageView.setVisibility(View.GONE);
        }

        String photoUrl = UserSessionSupport.getUserProfilePhoto(this, mTaopaiParams);

        ImageOptions imageOptions = new ImageOptions.Builder().setCropCircle(true).build();
        ImageSupport.setImageOptions(mUserSelfImageView, imageOptions);
        ImageSupport.setImageUrl(mUserSelfImageView, photoUrl, imageOptions);
        mUserSelfImageView.setOnClickListener(this);
        findViewById(android.R.id.content);
        recordTagBinding = new RecordTagBinding(root, modelRecorder, mTaopaiParams);
        // Material tags are fetched only when the entry parameters enable them; the result arrives
        // in tagListModelListener.
        if (mTaopaiParams.isMaterialRecordTag()) {
            DataService.newInstance(this).getRecordMaterialTagList(tagListModelListener);
        }
    }

    /**
     * Moves the chosen flag from bean to the filter at filterIndex, applies that filter to the
     * model and the filter manager, and shows its name. Any exception is printed and swallowed.
     */
    public void updateCurrentFilter(FilterRes1 bean, int filterIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f590e59e",new Object[]{this, bean, filterIndex});
            return;
        }
        try {
            bean.choosed = false;
            FilterRes1 b = (FilterRes1) TPRecordVideoActivity.this.filterManger.getResArrayList()
                .get(filterIndex);
            modelRecorder.setFilter(b);
            b.choosed = true;
            filterManger.onItemOnClick(b, filterIndex);
            if (mFilterNameTxt != null) {
                findViewById(R.id.tp_record_filter_frame).setVisibility(View.VISIBLE);
                mFilterNameTxt.setText(b.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("88097302",new Object[]{this, hasFocus});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reports the new aspect ratio to tracking and lays the viewfinder out again for it.
     */
    public void onSettingsCheckedChanged(int ratio) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d61d8fed",new Object[]{this, ratio});
            return;
        }
        RecordPageTracker.TRACKER.onVideoAspectRatioChanged(ratio);
        onVideoSizeChanged();
    }

    /**
     * Turns a sticker into a path, a content id and tips for the model; a null paster passes three
     * nulls. Note that a parse failure is logged with paster.tid, but the sticker is still applied
     * without an action. A sticker with itemMainUrl also opens the goods dialog.
     */
    public void setStickerRes(@Nullable PasterItemBean paster) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d5133632",new Object[]{this, paster});
            return;
        }
        File stickerPath = null;
        String contentId = null;
        String usageTips = null;

        StickerDocument1 stickerDoc = null;

        if (null != paster) {
            stickerPath = paster.getPath();
            contentId = paster.getContentId();
            usageTips = paster.getName();

            /* load meta */
            try {
                // The sticker document is parsed from the unzipped folder, and the action is
                // copied to paster.action only when parsing succeeds.
                stickerDoc = JsonParse.parseUzipedRes(stickerPath, false);
            } catch (Throwable tr) {
                Log.fe(TAG, tr, "failed to load sticker: %s", paster.tid);
            }
            if (null != stickerDoc) {
                paster.action = StickerDocuments.getAction(stickerDoc);
            }
        }

        if (null != modelRecorder) {
            modelRecorder.setStickerRes(stickerPath, contentId, usageTips);
        }

        if (paster != null && paster.itemMainUrl != null) {
            showGoodsDialog(paster);
        }


    }

    /**
     * A non-null sticker whose materialType is not "9" only re-enables the speed entry, the music
     * button and the binding state, each subject to its parameter switch. A null sticker or type
     * "9" goes through setStickerRes, which loads the sticker and applies it to the model.
     */
    public void onPasterIntemUpdate(PasterItemBean paster) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bfe62fef",new Object[]{this, paster});
            return;
        }
        if (null != paster && !"9".equals(paster.materialType)) {
            if (tvShiftSpeedEntry != null && !mTaopaiParams.isSpeedEntryOff()) {
                tvShiftSpeedEntry.setVisibility(View.VISIBLE);
            }
            if (null != imgAddMusic && !mTaopaiParams.recordMusicOff) {
                imgAddMusic.setEnabled(true);
            }
            if (null != bindingRecorder) {
                bindingRecorder.update();
            }
        } else {
            setStickerRes(paster);
        }

    }

    /**
     * PasterManager is created on the first tap and reused afterwards. showPaster is posted so it
     * runs after the click returns. The recorder binding enters window mode when the panel opens
     * and leaves it when the window is dismissed.
     */
    private void initPaster() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("99d32e76",new Object[]{this});
            return;
        }
        imgPasterEntry = findViewById(R.id.tp_shift_paster);
        imgPasterEntry.setEnabled(true);
        // Sticker catalog changes feed onPropertyChanged, where property 15 calls
        // onStickerChanged.
        this.modelRecorder.getStickerCatalogNavigation()
            .addOnPropertyChangedCallback(this.onPropertyChanged);
        imgPasterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, view});
                    return;
                }
                if (TPRecordVideoActivity.this.pasterManager == null) {
                    View rootView = findViewById(R.id.subtitle_frame);
                    TPRecordVideoActivity.this.pasterManager = new PasterManager(rootView,
                        modelRecorder.getStickerCatalogNavigation(), mTaopaiParams);
                    pasterManager.setWindowDismissListener(new WindowDismissListener() {
                        @Override
                        public void windowDismiss() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("eaaad801",new Object[]{this});
                                return;
                            }
                            bindingRecorder.updateInWindowMode(false);
                        }
                    });
                }
                imgPasterEntry.post(new Runnable() {

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("5c510192",new Object[]{this});
                            return;
                        }
                        pasterManager.showPaster();
                    }
                });
                bindingRecorder.updateInWindowMode(true);
            }
        });
    }

    /**
     * Enables the beautifier and reshaper according to the entry parameters, and seeds the model
     * with the face template manager's current beauty and shape data.
     */
    private void initFaceBeautyShape() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("72e45b3f",new Object[]{this});
            return;
        }
        BeautyData currentBeauty = faceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = faceTemplateManager.getShapeData();
        modelRecorder.setFaceBeautifierEnable(mTaopaiParams.hasFaceBeautifier());
        modelRecorder.setFaceShaperEnable(mTaopaiParams.hasFaceReshaper());
        modelRecorder.setFaceShaper(shapeData);
        modelRecorder.setFaceBeautifier(currentBeauty);
    }

    /**
     * INVISIBLE keeps the filter entry's layout space when filters are off. The window-dismiss
     * listener and the click handler switch the recorder binding's window mode around the filter
     * panel.
     */
    private void initFilter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9f0012f",new Object[]{this});
            return;
        }
        tvShiftFilterEntry = findViewById(R.id.tp_shift_filter);
        if (modelRecorder.isFilterEntryOff()) {
            tvShiftFilterEntry.setVisibility(View.INVISIBLE);
        }
        beautyFilterManager.setWindowDismissListener(new WindowDismissListener() {
            @Override
            public void windowDismiss() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("eaaad801",new Object[]{this});
                    return;
                }
                bindingRecorder.updateInWindowMode(false);
            }
        });
        tvShiftFilterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, view});
                    return;
                }
                beautyFilterManager.showFilter();
                bindingRecorder.updateInWindowMode(true);
                RecordPageTracker.TRACKER.filterEntryClicked();
            }
        });
    }

    /**
     * Only entry parameters with topic material start a request; each topicCallback branch closes
     * the progress dialog shown here.
     */
    private void initTopic() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("73ad8f06",new Object[]{this});
            return;
        }
        if (mTaopaiParams != null) {
            if (mTaopaiParams.hasTopicMaterial()) {
                showProgress(R.string.tp_music_get);
                // The component's factory builds the action around topicCallback, which receives
                // every result.
                topicMediaAction = (TopicMediaAction) component.getTopicMediaActionFactory().apply(topicCallback);
                topicMediaAction.requestTopicMedia(this.mTaopaiParams.materialId);
            }
        }
    }

    /**
     * The speed manager is built right away; the click handler rebuilds it only if it has become
     * null.
     */
    private void initShiftSpeedFeature() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("437c3b28",new Object[]{this});
            return;
        }
        tvShiftSpeedEntry = findViewById(R.id.tp_shift_rate);
        final View root = findViewById(R.id.speed_frame);
        shiftSpeedManager = new ShiftSpeedManager(root, modelRecorder);
        if (mTaopaiParams.isSpeedEntryOff()) {
            tvShiftSpeedEntry.setVisibility(View.GONE);
        }
        tvShiftSpeedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, v});
                    return;
                }
                if (null == shiftSpeedManager) {
                    shiftSpeedManager = new ShiftSpeedManager(root, modelRecorder);
                }
                shiftSpeedManager.show();
            }
        });
    }

    /**
     * Maps speed levels -2 to 2 to five labels, from slowest to fastest; any other level keeps the
     * current text. The timeline then recomputes its time display.
     */
    private void onVideoSpeedChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("be50e870",new Object[]{this});
            return;
        }
        int level = modelRecorder.getVideoSpeedLevel();
        switch (level) {
            case -2:
                tvShiftSpeedEntry.setText(getString(R.string.tp_shift_rate_extra_slow));
                break;
            case -1:
                tvShiftSpeedEntry.setText(getString(R.string.tp_shift_rate_slow));
                break;
            case 0:
                tvShiftSpeedEntry.setText(getString(R.string.tp_shift_rate_normal));
                break;
            case 1:
                tvShiftSpeedEntry.setText(getString(R.string.tp_shift_rate_fast));
                break;
            case 2:
                tvShiftSpeedEntry.setText(getString(R.string.tp_shift_rate_extra_fast));
                break;
            default:
                break;
        }
        if (null != bindingTimeline) {
            bindingTimeline.onRecordTimeChanged();
        }

    }

    /**
     * Passes the model's flashlight flag to the camera, then refreshes the settings icon.
     */
    private void onFlashlightStateChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ce51706f",new Object[]{this});
            return;
        }
        if (null != mTPCameraInstance) {
            boolean isFlashlightOn = this.modelRecorder.isFlashlightOn();
            mTPCameraInstance.setFlashlight(isFlashlightOn);

        }

        this.bindingSettings.onFlashlightStateChanged();
    }

    /**
     * A change of aspect ratio reuses the settings path, which tracks the ratio and lays the
     * viewfinder out again.
     */
    private void onVideoAspectRatioChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4ef711a4",new Object[]{this});
            return;
        }
        onSettingsCheckedChanged(modelRecorder.getVideoAspectRatioMode());
    }

    /**
     * Workflow type 1 limits the supported ratios to mode 1, selects that mode and opens the Q&A
     * picker. Any other type restores the ratios from the parameter bitmask and clears qnaInfo and
     * the topic id, title and type.
     */
    private void onVideoWorkflowTypeChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e4f5be66",new Object[]{this});
            return;
        }
        if (1 == modelRecorder.getWorkflowType()) {
            modelRecorder
                .setRatioSupported(TaopaiParams.getRatioSupported(1));
            modelRecorder.setVideoAspectRatioMode(1);
            jump2QAPage();
        } else {
            modelRecorder.setRatioSupported(
                TaopaiParams.getRatioSupported(this.mTaopaiParams.aspectRatioBitmask));
            qnaInfo = null;
            this.mTaopaiParams.topicId = null;
            this.mTaopaiParams.topicTitle = null;
            this.mTaopaiParams.topicType = 0;
        }
    }

    /**
     * RecorderModel callback; it reopens the Q&A picker with the current selection.
     */
    @Override
    public void tochangeQna() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("86fd3800",new Object[]{this});
            return;
        }
        jump2QAPage();
    }

    /**
     * Sends qnaInfo, which may be null, as the picker's starting selection; the result returns
     * under REQUEST_QNA.
     */
    private void jump2QAPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9703928a",new Object[]{this});
            return;
        }
        Bundle targetData = new Bundle();
        targetData.putSerializable("qna_info", qnaInfo);
        NavSupport.navigation(TPRecordVideoActivity.this).putExtra(targetData).forResult(REQUEST_QNA)
            .start(PageUrlConstants.QNA_PAGE_URL);
    }

    /**
     * The music button is made invisible when music is turned off, but its click handler is still
     * installed.
     */
    private void initAddMusic() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f13445bb",new Object[]{this});
            return;
        }
        imgAddMusic = findViewById(R.id.tp_recorder_add_music);
        if (mTaopaiParams.recordMusicOff) {
            imgAddMusic.setVisibility(View.INVISIBLE);
        }
        final Project project = session.getProject();

        /* wire actions */
        imgAddMusic.setOnClickListener(new View.OnClickListener() {

            // An editable audio track already in the project is passed to the dialog as its
            // starting music; otherwise the dialog opens with none. Both paths use the category
            // "no_category".
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, v});
                    return;
                }
                RecordPageTracker.TRACKER.onAddMusic();

                boolean hasSelected = ProjectCompat.hasEditableAudioTrack(project);
                if (hasSelected) {
                    showMusicDialog(project);
                } else {
                    showMusicDialog(null, "no_category");
                }
            }
        });
    }

    /**
     * Packs the session data and entry parameters and hides the preview page's delete button; the
     * page returns a clip selection that onActivityResult handles.
     */
    private void startPreviewActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("38f6b83c",new Object[]{this});
            return;
        }
        Bundle targetData = new Bundle();
        session.fillSessionData(targetData);
        targetData.putBoolean("HIDE_DELETE_BUTTON", true);
        targetData.putSerializable("taopai_enter_param", mTaopaiParams);
        NavSupport.navigation(TPRecordVideoActivity.this)
            .putExtra(targetData)
            .forResult(REQUEST_PREVIEW)
            .start(PageUrlConstants.LIVE_PREVIEW_PAGE_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4af7346f",new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // The delete, quit and upload codes are handled here without calling super. Every other
        // code goes to super first, and after that only an OK result with data is examined.
        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if (Activity.RESULT_OK == resultCode) {
                    deleteLastClip();
                    RecordPageTracker.TRACKER.onDeleteLastClip();
                }
                break;
            case REQUEST_QUIT:
                if (Activity.RESULT_OK == resultCode) {
                    RecordPageTracker.TRACKER.onConfirmCancel();
                    confirmExit();
                }
                break;
            case REQUEST_UPLOAD_MANAGER:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                if (data != null && resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case REQUEST_PREVIEW:
                            // The preview page's selection replaces the clip list through
                            // resetClipList.
                            final int[] selection = LivePreviewActivity.getSelection(data);
                            resetClipList(selection);
                            break;
                        case REQUEST_QNA:
                            // A selected item with a non-empty title becomes the topic, with
                            // topicType 6. Anything else falls back to workflow 0 and clears the
                            // topic fields.
                            qnaInfo = TPQNAActivity.getSelectedInfo(data);
                            if (qnaInfo != null && !TextUtils.isEmpty(qnaInfo.title)) {
                                bindingRecorder.setQnaText(qnaInfo.title);
                                this.mTaopaiParams.topicTitle = qnaInfo.title;
                                this.mTaopaiParams.topicId = qnaInfo.id;
                                this.mTaopaiParams.topicType = 6;// qna
                            } else {
                                modelRecorder.setWorkflowType(0);
                                bindingRecorder.update();
                                this.mTaopaiParams.topicType = 0;// 正常
                                this.mTaopaiParams.topicTitle = null;
                                this.mTaopaiParams.topicId = null;
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Converts the project's current audio track into a MusicInfo and opens the dialog with it.
     */
    private void showMusicDialog(Project project) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6983012c",new Object[]{this, project});
            return;
        }
        showMusicDialog(ProjectCompat.toMusicInfo(ProjectCompat.getAudioTrack(project)),"no_category");
    }

    /**
     * Preview music is muted while the dialog is open and unmuted when save is called. Saved music
     * with attributes is trimmed using times converted from milliseconds to seconds, so an
     * in-point of 1500 becomes 1.5f. Music without attributes, or null, is set as it is. The
     * composition is then told that the project content changed.
     */
    private void showMusicDialog(MusicInfo musicInfo, String categoryName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4ecc9715",new Object[]{this, musicInfo, categoryName});
            return;
        }
        final Project project = session.getProject();
        final TPMusicDialogFragment dialogFragment = new TPMusicDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "tp");
        modelRecorder.setMusicMutePreview(true);
        dialogFragment.setCategoryName(categoryName);
        Bundle dialogParam = new Bundle();
        dialogParam.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);
        dialogParam.putSerializable("taopai_enter_param", mTaopaiParams);
        dialogFragment.setArguments(dialogParam);

        dialogFragment.registerTpMusicFragment(new TPMusicDialogFragment.TPMusicInterface() {
            @Override
            public void save(MusicInfo info, String path) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("25b51202",new Object[]{this, info, path});
                    return;
                }
                modelRecorder.setMusicMutePreview(false);

                if (info == null || info.musicAttr == null) {
                    ProjectCompat.setAudioTrack(project, info);
                } else {
                    ProjectCompat.setAudioTrack(project, info,
                        info.musicAttr.in / 1000f,
                        info.musicAttr.out / 1000f,
                        info.musicAttr.scroll / 1000f);
                }
                compositor.getComposition().notifyContentChanged(project, 16);
            }
        });
    }

    /**
     * The fragment is created once and reused with new arguments for each sticker. Restarting the
     * timer makes the dialog close 5 s after this call. Exceptions are printed and ignored.
     */
    private void showGoodsDialog(PasterItemBean paster) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dc08aa0e",new Object[]{this, paster});
            return;
        }
        try {
            if (null == fragment) {
                fragment = new GoodsDialogFragment();
            }
            Bundle dialogParam = GoodsDialogFragment.newArguments(paster, this.mTaopaiParams.topicGoodsID);
            fragment.setArguments(dialogParam);
            fragment.show(this.getSupportFragmentManager(), "TP");
            if (timer != null) {
                timer.cancel();
                timer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog only if it is visible, so a timer firing after the user has closed it
     * does nothing.
     */
    private void dismissGoodsDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d50abddb",new Object[]{this});
            return;
        }
        try {
            if (fragment != null && fragment.isVisible()) {
                fragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five views share the activity's onClick, which dispatches by view id.
     */
    private void setViewListeners() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a7e3dc5f",new Object[]{this});
            return;
        }
        mDeleteLastClipCb.setOnClickListener(this);
        mRotateCameraImg.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);
        View backLay = findViewById(R.id.tp_back);
        backLay.setOnClickListener(this);
    }

    /**
     * Acts only on the first record toggle: it hides the guide title and description and moves the
     * guide player's container.
     */
    private void doPlayerAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6cf7ea1f",new Object[]{this});
            return;
        }
        if (player != null && !isPlayerAnimated) {
            isPlayerAnimated = true;
            templateDesc.setVisibility(View.INVISIBLE);
            templateTitle.setVisibility(View.INVISIBLE);
            animateView((View) player.getParent());
        }
    }

    /**
     * Moves the target down to y = screen height − top − 5/4 of its height + status bar height
     * over 300 ms. With a 2000 px screen, a top of 300, a height of 400 and a 60 px status bar,
     * that is 2000 − 300 − 500 + 60 = 1260. The 5/4 step uses integer division.
     */
    private void animateView(View target) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("624d4d05",new Object[]{this, target});
            return;
        }
        int[] loc = new int[2];
        target.getLocationInWindow(loc);

        float y = TPViewUtil.getPortraitScreenHeight(this) - loc[1]
            - target.getHeight() * 5 / 4 + TPViewUtil.getStatusBarHeight(this);
        animator = ObjectAnimator
            .ofFloat(target, "translationY", target.getTranslationY(), y)
            .setDuration(300);

        // While it moves, the player shrinks linearly to 63% of its starting size; a 400 px width
        // becomes 326 half way and 252 at the end.
        final int width = player.getWidth();
        final int height = player.getHeight();
        final double REDUCE_RATIO = 0.37;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("8ffc03bf",new Object[]{this, valueAnimator});
                    return;
                }
                float animatedFraction = valueAnimator.getAnimatedFraction();
                Log.d(TAG, "onAnimationUpdate: " + animatedFraction + ",w=" + width + ",h="
                    + height);
                ViewGroup.LayoutParams params = player.getLayoutParams();
                params.width = width - (int) (width * animatedFraction * REDUCE_RATIO);
                params.height = height - (int) (height * animatedFraction * REDUCE_RATIO);
                player.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Dispatches control taps by view id. The next button starts completion and tracks the tap for
     * the current ShootUtil platform. The avatar triggers login when a login adapter exists and
     * opens the upload manager, whose result is ignored.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("8dfcefe2",new Object[]{this, v});
            return;
        }
        int viewId = v.getId();
        if (v.getId() == R.id.tp_video_src_selector) {
            toggleCamera();
        } else if (viewId == R.id.tp_back) {
            processBack();
        } else if (viewId == R.id.tp_recrod_delete_last_clip) {
            clickDeleteLastClip();
        } else if (v.getId() == R.id.tp_record_ok) {
            recordComplete();
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101",
                    "Click-Xiayibue", "a2f12", "b21652", "c55313", "d114538", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101",
                    "Click-Xiayibuec", "a13", "b21652", "c55313", "d114538", null);
            }

        } else if (viewId == R.id.tp_import_button) {
            openPickLocalVideoActivity();
            RecordPageTracker.TRACKER.onImportVideo();
        } else if (viewId == R.id.tp_record_settings) {
            toggleSetting();
        } else if (viewId == R.id.tp_pick_user_self) {

            if (TPAdapterInstance.mLoginAdapter != null) {
                TPAdapterInstance.mLoginAdapter.login();
            }

            RecordPageTracker.onAccountLog();

            Bundle targetData = new Bundle();
            targetData.putBoolean("force_back", true);
            targetData.putSerializable("taopai_enter_param", mTaopaiParams);
            targetData.putBoolean("taopai-is-workflow",false);
            NavSupport.navigation(this).forResult(REQUEST_UPLOAD_MANAGER).putExtra(targetData)
                .start(PageUrlConstants.UPLOAD_MANAGER_PAGE_URL);
        }
    }

    /**
     * Opens the local video picker under request 110, with a flag marking this page as its source.
     */
    private void openPickLocalVideoActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c29dab71",new Object[]{this});
            return;
        }
        Bundle targetData = new Bundle();
        targetData.putBoolean("from_record_page", true);
        targetData.putSerializable("taopai_enter_param", mTaopaiParams);
        NavSupport.navigation(this).forResult(110).putExtra(targetData)
            .start(PageUrlConstants.PICK_VIDEO_PAGE_URL);
    }

    /**
     * 切换设置面板
     */
    private void toggleSetting() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("67273ae3",new Object[]{this});
            return;
        }
        if (null == mSettingLayout) {
            mSettingLayout = findViewById(R.id.tp_camera_settings);
        }
        if (null == mSettingLayout) {
            return;
        }
        savaCheckState();
        if (mSettingLayout.isShown()) {
            mRecordControllLayout.setVisibility(View.VISIBLE);
            mSettingLayout.setVisibility(View.GONE);
        } else {
            mRecordControllLayout.setVisibility(View.GONE);
            mSettingLayout.setVisibility(View.VISIBLE);
            RecordPageTracker.TRACKER.onShowSettings();
        }
    }

    /**
     * Plays the guide animation on its first use, then starts or stops recording.
     */
    public void toggleRecorder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ee1b4fb9",new Object[]{this});
        } else {
            doPlayerAnimation();
            toggleRecord();
        }
    }

    /**
     * Recording starts only when the media recorder exists; stopping needs no such check.
     */
    private void toggleRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a2e8decc",new Object[]{this});
            return;
        }
        if (!modelRecorder.isRecording()) {
            if (null == mTPMediaRecorder) {
                return;
            }
            startRecord();
        } else {
            stopRecord();
        }
    }

    /**
     * Ends the current clip, starts completion and lets the record button show the limit state. It
     * is called from the timeline and from stopRecord.
     */
    private void onRecordLimitReached() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("eaa0914e",new Object[]{this});
            return;
        }
        stopRecord();
        recordComplete();
        bindingRecordButton.onRecordLimitReached();
    }

    private void recordComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3ec24031",new Object[]{this});
            return;
        }
        // Asks for recording to finish. With no clips, or with completion already running, it
        // records a monitor failure and returns.
        Log.e(TAG, "recordComplete");

        // 没有片段或已在合成过程中时，不进入合成操作
        if (mClipManager != null && mClipManager.isEmpty()
            || mClipManager.getClipList() == null
            || mClipManager.getClipList().size() == 0
            || mMergeVideoing) {
            TPAppMonitorUtil.commitVideoImprotFail("", "4",
                "recordComplete but video info error");
            TPLogUtils.e("recordComplete but video info error");
            return;
        }
        // Otherwise the flag is set and progress is shown. An idle recorder continues straight
        // into onRecordComplete; a busy one continues when its completion callback fires.
        mMergeVideoing = true;
        showProgress();
        if (!this.modelRecorder.isRecorderBusy()) {
            onRecordComplete(null);
        } else {
            Log.e(TAG, "mTPMediaRecorder is starting");
        }
    }

    private void onRecordComplete(MediaRecorder2 target) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("10c26209",new Object[]{this, target});
            return;
        }
        if (!mMergeVideoing || null == mClipManager) {
            return;
        }

        Project project = session.getProject();

        /* validate recorded clips */
        {
            // Every clip is checked before leaving. An empty path shows a toast, posts the
            // progress close and flag reset to the UI thread, and returns without navigating.
            for (TPVideoBean video : mClipManager.getClipList()) {
                if (TextUtils.isEmpty(video.videoFile)) {
                    RecordPageTracker.TRACKER.onCorruptedMediaFile(video);
                    ToastUtil.toastShow(this, getResources().getString(
                        R.string.tp_video_material_error));
                    UIPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("5c510192",new Object[]{this});
                                return;
                            }
                            dismissProgress();
                            mMergeVideoing = false;
                        }
                    });
                    return;
                }

                // A clip whose file cannot be read as video is rejected the same way.
                if (!TPVideoUtil.videoIsReadable(video.videoFile)) {
                    RecordPageTracker.TRACKER.onCorruptedMediaFile(video);
                    ToastUtil.toastShow(this, getResources().getString(
                        R.string.tp_video_material_error));
                    UIPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("5c510192",new Object[]{this});
                                return;
                            }
                            dismissProgress();
                            mMergeVideoing = false;
                        }
                    });
                    return;
                }
            }
        }

        // When all clips pass, the edit page opens, the completion is tracked, and the progress
        // and flag are cleared.
        openEditActivity();

        {
            RecordPageTracker tracker = RecordPageTracker.TRACKER;
            tracker.onRecordComplete(mClipManager, project, mTaopaiParams);
        }
        dismissProgress();

        mMergeVideoing = false;
    }

    /**
     * The model's state is committed into the project before the session data is copied, so the
     * next page receives it. The target URL comes from the entry parameters, and results use code
     * 110.
     */
    public void openEditActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a86df1aa",new Object[]{this});
            return;
        }
        Project project = session.getProject();
        this.modelRecorder.commitToProject(project);

        String postUrl = mTaopaiParams.getPostRecordingPageUrl();

        Bundle targetData = new Bundle();
        session.fillSessionData(targetData);
        targetData.putSerializable("taopai_enter_param", mTaopaiParams);

        NavSupport.navigation(this).forResult(110).putExtra(targetData).start(postUrl);
    }

    /**
     * The switch button stays unclickable until onConfigure re-enables it after the camera
     * reconfigures, which blocks a second switch in the middle of a change. The model's facing is
     * flipped first and then applied to the camera.
     */
    private void toggleCamera() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ff2caba0",new Object[]{this});
            return;
        }
        bindingRecordButton.onSwitchCamera();
        mRotateCameraImg.setClickable(false);
        modelRecorder.switchCameraLensFacing();
        mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        bindingSettings.onCameraChanged();
        RecordPageTracker.TRACKER.onSwitchCamera(modelRecorder.getCameraLensFacing());

    }

    /**
     * Shows the next and delete buttons once at least one clip exists.
     */
    private void showIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a129ce9d",new Object[]{this});
            return;
        }
        if (!mClipManager.isEmpty()) {
            mRecordOKImg.setVisibility(View.VISIBLE);
            mDeleteLastClipCb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a clip starts: it hides and disables the next and delete controls, unchecks
     * delete and drops any last-clip selection.
     */
    private void resetRecordState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cdfe09f8",new Object[]{this});
            return;
        }
        mRecordOKImg.setVisibility(View.INVISIBLE);
        mDeleteLastClipCb.setVisibility(View.INVISIBLE);
        mDeleteLastClipCb.setChecked(false);
        mDeleteLastClipCb.setEnabled(false);
        mClipManager.setLastClipSelected(false);
        this.bindingSettings.onRecorderStateChange();
    }

    /**
     * 拍摄新的视频片段
     */
    public void startRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9cff6e5a",new Object[]{this});
            return;
        }
        // Recording starts only after these checks pass in order: the model's own check, then a
        // tag when tags are required, then the clip limits.
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }

        if (mTaopaiParams.isMaterialRecordTag() && modelRecorder.isMissingTag()) {
            ToastUtil.toastShow(this, R.string.tp_record_tag_missing_tip);
            return;
        }

        if (mTPMediaRecorder == null || null == mClipManager) {
            Log.e(TAG, "media recorder not initialized");
        }
        RecordPageTracker.TRACKER.onRecordStart(mTaopaiParams);
        // Hitting the maximum duration, the jump time or the clip count goes straight to
        // completion instead of recording; the last two also show a toast.
        if (mClipManager.isMaxDurationReached()
            || mClipManager.isReachJumpTime()
            || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                ToastUtil.toastShow(TPRecordVideoActivity.this,
                    R.string.tp_vid_duration_limit, mClipManager.getMinClipRecordTime() / 1000f);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(TPRecordVideoActivity.this, getResources().getString(R.string.tp_vid_clip_num_limit));
            }
            recordComplete();
            return;
        }

        session.getProject();

        // If the model refuses to start, the UI is left as it was.
        if (!this.modelRecorder.startRecording()) {
            Log.e(TAG, "failed to start recording");
            return;
        }
        bindingRecorder.update();
        bindingSettings.update();
        recordTagBinding.onTagListChanged();
        resetRecordState();

        bindingRecordButton.onRecordStart();
        bindingTimeline.onRecordStart();

        // Paster music resumes from the total recorded duration, so with 4200 ms already recorded
        // it starts at 4200 ms.
        pasterMusicManager.setInPointMillis(mClipManager.getDuration());
        pasterMusicManager.recordStart();
    }

    /**
     * 停止拍摄当前视频片段
     */
    public void stopRecord() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a6a2a9fa",new Object[]{this});
            return;
        }
        // Does nothing unless recording, so onPause and confirmExit can call it at any time.
        if (!modelRecorder.isRecording()) {
            return;
        }

        mDeleteLastClipCb.setEnabled(true);

        // The short-clip check is read before onRecordPaused adds the clip to the list. A clip
        // under the minimum time is then removed with a toast, unless the maximum duration was
        // reached, in which case it is kept.
        boolean deleteLast = mClipManager.isLastClipMinTime();

        // 暂停录制视频后，增加视频片段,片段录制时间大于最小录制时间保留最后一段
        mClipManager.onRecordPaused();

        if (deleteLast && !mClipManager.isMaxDurationReached()) {
            ToastUtil.toastShow(this, R.string.tp_vid_min_clip_time, mClipManager.getMinClipRecordDuration());
            deleteLastClip();
        }

        bindingTimeline.onRecordStop();
        modelRecorder.stopRecording();

        showIcon();
        bindingRecorder.update();
        bindingSettings.update();
        recordTagBinding.onTagListChanged();
        bindingRecordButton.onRecordStop();

        // Tracking happens only for clips that were kept.
        if (!deleteLast || mClipManager.isMaxDurationReached()) {
            RecordPageTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
        }

        bindingRecorder.onClipListChanged();

        Project project = session.getProject();

        if (bindingRecorder != null && ProjectCompat.isMusicPaster(project)) {
            bindingRecorder.hide();
        }

        if (null != pasterMusicManager) {
            pasterMusicManager.recordStop();
        }

        // Reaching the clip count or the jump time ends the session through onRecordLimitReached.
        if (mClipManager.isMaxClipNumsReached() || mClipManager.isReachJumpTime()) {
            onRecordLimitReached();
        }
    }

    /**
     * Deleting asks for confirmation first; the dialog's OK result returns under
     * REQUEST_CODE_DELETE_CLIP_BACK and calls deleteLastClip.
     */
    private void clickDeleteLastClip() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("1913e180",new Object[]{this});
            return;
        }
        // 显示删除上一段对话框
        showCheckBackDialog();
    }

    private void showCheckBackDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5d759701",new Object[]{this});
            return;
        }
        new AlertDialogFragment.Builder()
            .setMessage(R.string.tp_dialog_del_lastclip_msg)
            .setPositiveButton(R.string.tp_dialog_del_lastclip_yes)
            .setNegativeButton(R.string.tp_dialog_del_lastclip_no)
            .setCanceledOnTouchOutside(true)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_CODE_DELETE_CLIP_BACK)
            .showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    /**
     * 删除上一段视频
     */
    private void deleteLastClip() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("852db1d8",new Object[]{this});
            return;
        }
        session.getProject();
        // Removes the newest clip, then refreshes the timeline time and every control that depends
        // on the clips.
        mClipManager.removeLastClip();

        bindingTimeline.onRecordTimeChanged();

        onClipListChanged();

    }

    private void resetClipList(int[] selection) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6728de92",new Object[]{this, selection});
            return;
        }
        // Applies the preview page's selection to the clip manager, then refreshes the same way as
        // a deletion.
        mClipManager.setSelection(selection);

        bindingTimeline.onRecordTimeChanged();

        onClipListChanged();
    }

    private void onClipListChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("77e4d7ee",new Object[]{this});
            return;
        }
        // Refreshes the bindings after any change to the clip list. With no clips left, the next
        // and delete buttons are hidden and the music, speed, sticker and filter entries are
        // re-enabled. Each entry depends on its parameter switch, and music and speed also require
        // that the project holds no music paster.
        Project project = session.getProject();

        bindingRecorder.onClipListChanged();
        bindingSettings.update();

        if (bindingRecorder != null && ProjectCompat.isMusicPaster(project)) {
            bindingRecorder.hide();
        }

        if (mClipManager.isEmpty()) {
            mDeleteLastClipCb.setVisibility(View.INVISIBLE);
            mRecordOKImg.setVisibility(View.INVISIBLE);
            if (null != tvShiftFilterEntry && !modelRecorder.isFilterEntryOff()) {
                tvShiftFilterEntry.setVisibility(View.VISIBLE);
            }
        } else {
            mRecordOKImg.setVisibility(View.VISIBLE);
        }

        bindingRecordButton.onClipListChanged();

        if (null != mClipManager && mClipManager.isEmpty()) {
            if (imgAddMusic != null && !mTaopaiParams.recordMusicOff && !ProjectCompat.isMusicPaster(project)) {
                imgAddMusic.setEnabled(true);
            }

            if (null != tvShiftSpeedEntry && !mTaopaiParams.isSpeedEntryOff() && !ProjectCompat.isMusicPaster(project)) {
                tvShiftSpeedEntry.setVisibility(View.VISIBLE);
            }

            if (imgPasterEntry != null && !mTaopaiParams.pasterEntryOff) {
                imgPasterEntry.setVisibility(View.VISIBLE);
                imgPasterEntry.setEnabled(true);
            }
            if (tvShiftFilterEntry != null) {
                tvShiftFilterEntry.setEnabled(true);
            }

            if (null != bindingRecorder && !ProjectCompat.isMusicPaster(project)) {
                bindingRecorder.update();
            }

            if (null != recordTagBinding) {
                recordTagBinding.onTagListChanged();
            }

        }


    }

    @Override
    public void onError(CameraClient cameraController, int reason, Exception ex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9d1aecf5",new Object[]{this, cameraController, reason, ex});
            return;
        }
        // Sends the camera error as a local broadcast instead of handling it here; the type is 1
        // only when the exception message contains "permission".
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String errorMsg = ex.getMessage();
        int errorType;
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("permission")) {
            errorType = TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE;
        } else {
            errorType = TYPE_OPEN_CAMERA_ERROR_UNKNOWN;
        }
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, errorType);
        LocalBroadcastManager.getInstance(TPRecordVideoActivity.this).sendBroadcast(intent);
    }

    // 打开camera 回调
    @Override
    public void onOpen(CameraClient cameraController) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2a4d0c72",new Object[]{this, cameraController});
            return;
        }
        // Storage is checked each time the camera opens.
        Log.d(TAG, "TPRecord onOpen");

        /* validate storage */
        this.checkStorageAvailable();
    }

    @Override
    public void onStop(CameraClient cameraController) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5319742a",new Object[]{this, cameraController});
        }
    }

    @Override
    public void onConfigure(CameraClient cameraController) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("566920f0",new Object[]{this, cameraController});
            return;
        }
        // The preview surface takes the camera's display size, the frame becomes visible, and the
        // compositor and model take the same size before the viewfinder is laid out. After that,
        // the camera switch and record buttons are enabled.
        int frameWidth = cameraController.getPreviewDisplayWidth();
        int frameHeight = cameraController.getPreviewDisplayHeight();

        SurfaceHolder holder = cameraPreviewView.getHolder();

        holder.setFixedSize(frameWidth, frameHeight);

        /* make player zone visible */
        findViewById(R.id.tp_record_camera_frame).setVisibility(View.VISIBLE);

        this.bindingSettings.onCameraCharaChanged();

        compositor.setVideoFrame(frameWidth, frameHeight);
        this.modelRecorder.setInputVideo(frameWidth, frameHeight);
        this.onVideoSizeChanged();

        /* enable camera toggle button */
        mRotateCameraImg.setClickable(true);

        /* enable record button */
        bindingRecordButton.onCameraConfigure();
    }

    @Override
    public void onPreviewStart(CameraClient cameraController) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("56f600a2",new Object[]{this, cameraController});
            return;
        }
        // Focuses on the middle of the preview once frames start.
        this.bindingCameraOverlay.focusInCenter();
    }

    /**
     * 检查存储空间
     */
    private void checkStorageAvailable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("db58d53d",new Object[]{this});
            return;
        }
        // When free space in megabytes is at or below the threshold read from OrangeConfig, a
        // dialog offers to leave; its OK result arrives as REQUEST_QUIT. For instance, a 200 MB
        // threshold with 150 MB free shows the dialog.
        OrangeConfig oc = OrangeConfig.getInstance();
        if (FileUtil.megabytesAvailable() <= OrangeUtil.getVideoAvailableSize(oc)) {
            new AlertDialogFragment.Builder()
                .setTitleRes(R.string.tp_diloag_space_not)
                .setMessage(R.string.tp_diloag_sapce_text)
                .setPositiveButton(R.string.tp_diloag_space_btn)
                .setNegativeButton(R.string.tp_diloag_space_know)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_QUIT)
                .showAllowingStateLoss(getSupportFragmentManager(), null);
        }
    }

    /**
     * 在相机开启，或者切换前后摄像头时，视频大小改变
     */
    private void onVideoSizeChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cdca34fe",new Object[]{this});
            return;
        }
        // Lays out the camera content for the model's preview and viewfinder sizes, using the top
        // padding chosen by ratio mode; unknown modes use 0.
        int videoWidth = modelRecorder.getPreviewDisplayWidth();
        int videoHeight = modelRecorder.getPreviewDisplayHeight();
        int viewfinderWidth = modelRecorder.getViewfinderWidth();
        int viewfinderHeight = modelRecorder.getViewfinderHeight();
        int gravityType;

        int verticalPadding = 0;

        int aspectratio = modelRecorder.getVideoAspectRatioMode();

        switch (aspectratio) {
            case 1:
                verticalPadding = mRatioPadding[3];
                break;
            case 2:
                verticalPadding = mRatioPadding[1];
                break;
            case 4:
                verticalPadding = mRatioPadding[2];
                break;
            case 8:
                verticalPadding = mRatioPadding[0];
                break;
            default:
                break;

        }

        bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, videoWidth,
            videoHeight, verticalPadding);

        // A viewfinder taller than 1.5 times its width fills the area; otherwise it is centred.
        // For example, 1080×1920 gives 1.78 and fills, while 1080×1080 gives 1.0 and is centred. A
        // zero width with a positive height gives infinity and fills.
        if ((float) viewfinderHeight / viewfinderWidth > 1.5f) {
            gravityType = Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
        } else {
            gravityType = Gravity.CENTER;
        }
        bindingCameraArea.setGravity(gravityType);
        bindingRecorder.update();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a5d6cd73",new Object[]{this});
            return;
        }
        // When supported is false, nothing runs after super. The compositor resumes before the
        // camera starts. Any exception is logged and ends the rest of the resume steps.
        super.onResume();
        try {
            if (false == supported) {
                return;
            }

            if (null != compositor) {
                compositor.onResume();
            }

            if (null != mTPCameraInstance) {
                mTPCameraInstance.start();
            }

            this.modelRecorder.onResume();
            this.bindingSettings.onFlashlightStateChanged();
            RecordPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);

            if (null != player) {
                player.resume();
            }
            if (null != screenOrientationListener && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            Log.e(TAG, "onResume", e);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("2f87fc5e",new Object[]{this});
            return;
        }
        // Orientation updates stop before super.onPause. The self-timer is paused and any clip in
        // progress is stopped before the camera stops. Then the model, compositor, paster music
        // and guide player pause.
        if (null != screenOrientationListener) {
            screenOrientationListener.disable();
        }
        super.onPause();

        Log.e(TAG, "onPause");

        if (false == supported) {
            return;
        }

        if (null != bindingRecorder) {
            bindingSelfTimer.onPause();
        }

        this.stopRecord();

        if (null != mTPCameraInstance) {
            mTPCameraInstance.stop();
        }

        this.modelRecorder.onPause();
        if (null != compositor) {
            compositor.onPause();
        }
        if (null != pasterMusicManager) {
            pasterMusicManager.recordStop();
        }
        RecordPageTracker.TRACKER.onActivityPause(this);
        if (null != player) {
            player.pause();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("1eb0a9a8",new Object[]{this, newBase});
        } else {
            // Wraps the new base in an anonymous ContextWrapper that overrides nothing, so calls
            // reach newBase.
            super.attachBaseContext(new ContextWrapper(newBase) {
            });
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b3dde88",new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a6532022",new Object[]{this});
            return;
        }
        // Releases resources in this order: pending handler messages, sticker manager, vision
        // extension, guide player, record button, animator, model, media recorder, UI poster,
        // topic action, goods dialog reference, compositor and paster music. The media recorder is
        // closed before the compositor.
        Log.e(TAG, "onDestroy");

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != pasterManager) {
            pasterManager.destroy();
        }

        if (null != visionExtension) {
            visionExtension.close();
            visionExtension = null;
        }

        if (null != player) {
            player.release();
            player = null;
        }
        if (null != bindingRecordButton) {
            bindingRecordButton.onDestroy();
        }
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (null != modelRecorder) {
            modelRecorder.onDestroy();
        }

        if (null != mTPMediaRecorder) {
            mTPMediaRecorder.close();
        }

        UIPoster.destory();
        if (null != this.topicMediaAction) {
            this.topicMediaAction.destory();
        }
        if (null != fragment) {
            fragment = null;
        }
        if (null != compositor) {
            compositor.close();
        }

        if (null != pasterMusicManager) {
            pasterMusicManager.release();
            pasterMusicManager = null;
        }

        super.onDestroy();

    }

    /**
     * 保持选中状态
     */
    private void savaCheckState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("98d10249",new Object[]{this});
            return;
        }
        // Stores the radio group's tag, cast to Integer, under "needTimer" with a synchronous
        // commit. A null or non-Integer tag throws, and the exception is caught and printed, so
        // nothing is saved.
        try {
            SharedPreferences checkfSureSptf = getSharedPreferences(KEY_CHECKED_SETTINGS,
                MODE_PRIVATE);
            SharedPreferences.Editor editor = checkfSureSptf.edit();
            if (mRadioGroupSelfTimer != null) {
                editor.putInt("needTimer", (Integer) mRadioGroupSelfTimer.getTag());
            }

            editor.commit();
            TPLogUtils.info("savaCheckState success");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void onConfigureFailed(
        AudioCaptureDevice device,
        MediaFormat format,
        Throwable exception) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f524791c",new Object[]{this, device, format, exception});
            return;
        }
        // Audio configuration failures show a toast and are tracked only when no permission
        // request is pending.
        if (!modelRecorder.isRequestingPermission()) {
            ToastUtil.toastShow(TPRecordVideoActivity.this, R.string.tp_audio_record_configuration_failed);
            RecordPageTracker.TRACKER.onAudioRecordConfigureFailed(format, exception);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("23e85742",new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // The model sees the permission result first, then PermissionUtil, then super.
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(this);
        }
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void confirmExit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bd000985",new Object[]{this});
            return;
        }
        // Stops any clip in progress, resets the project and finishes the page.
        this.stopRecord();
        ProjectCompat.reset(session.getProject());
        finish();
    }

    public void processBack() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e16e617d",new Object[]{this});
            return;
        }
        // Asks before leaving; the OK result comes back under REQUEST_QUIT and calls confirmExit.
        new AlertDialogFragment.Builder()
            .setMessage(R.string.tp_dialog_del_msg)
            .setPositiveButton(R.string.tp_dialog_del_btn)
            .setNegativeButton(R.string.tp_dialog_del_cancle)
            .setCanceledOnTouchOutside(false)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_QUIT)
            .showAllowingStateLoss(getSupportFragmentManager(), null);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("cb4cc7a6",new Object[]{this, keyCode, event});
        }

        // Back closes the settings panel when it is shown, and otherwise asks to leave. The key is
        // consumed only when supported is true.
        if (keyCode == KeyEvent.KEYCODE_BACK && supported) {
            if (mSettingLayout != null && mSettingLayout.isShown()) {
                mRecordControllLayout.setVisibility(View.VISIBLE);
                mSettingLayout.setVisibility(View.GONE);
            } else {
                processBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void downLoadMp3File() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("548e94b",new Object[]{this});
            return;
        }
        // A null result from the model means there is nothing to wait for. Otherwise progress is
        // shown and closed when the load succeeds or fails.
        Single<File> promistSingle =this.modelRecorder.loadMusic();
        if(promistSingle != null){
            showProgress(R.string.tp_file_download);
            promistSingle.subscribe((file, throwable) -> {
                dismissProgress();
            });
        }
    }

    private void onStickerChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("4ac783fd",new Object[]{this});
            return;
        }
        // Reads the catalog's current sticker, applies it and tracks the selection when the
        // sticker has an item id.
        PasterItemBean paster = this.modelRecorder.getStickerCatalogNavigation().getCurrentMetadata();
        onPasterIntemUpdate(paster);
        if(paster != null && paster.itemId != null){
            RecordPageTracker.TRACKER.onEmojiItemSelected(paster.tid, paster.itemId, mTaopaiParams);
        }
    }

    @Override
    public <T> T locate(Activity self, Class<T> requiredType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("dacae040",new Object[]{this, self, requiredType});
        }
        // Only TaopaiParams can be located; any other type gives null.
        if (TaopaiParams.class == requiredType) {
            return requiredType.cast(mTaopaiParams);
        }
        return null;
    }
}
