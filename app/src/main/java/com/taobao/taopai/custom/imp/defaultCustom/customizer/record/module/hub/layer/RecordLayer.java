/*
 * Drives the recording screen's top-level UI. It connects a media editor session and a recorder
 * model to three sub-layers (business, settings and process), a camera overlay, a timeline and a
 * record timer, and keeps their visibility in step with recording state, clip list and capture
 * mode. The constructor takes the record, camera, effect, video and decoration editors from the
 * session, builds the bindings and registers an observer; that observer's onEditorDataChanged
 * dispatches by event name to handlers such as updateRecordState, responseListChange and the mode
 * switchers. The field modle holds the current capture mode string, which update,
 * responseListChange and updateRecordState compare against. Back presses run the close
 * interceptors, then show a quit dialog whose REQUEST_QUIT result, arriving in onActivityResult,
 * pauses recording and finishes the activity.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.base.interceptor.CIntercepterResult;
import com.taobao.taopai.container.base.interceptor.IContainerIntercepter;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.RecordTime;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;

public class RecordLayer extends BasicViewLayer implements Handler.Callback, View.OnClickListener {


    /**
     * Request code for both the quit dialog and the low-storage dialog. onActivityResult sends
     * only this code to the finish path and forwards every other code to the business and process
     * layers.
     */
    private static final int REQUEST_QUIT = 0x102;
    /**
     * The only message this class posts to mHandler. handleMessage hides the filter name layout on
     * any message it receives.
     */
    private static final int UPDATE_FILTER = 1;
    /**
     * Delay in milliseconds before the filter name label is hidden. It restarts on each filter
     * change and on each finger lift over the camera overlay.
     */
    private static final long DISPLAY_TIME = 1500;

    private Fragment mFragment;

    /**
     * Landscape hint view. update shows it only when video is landscape, the device is not,
     * recording is off and auto-rotate is not disabled.
     */
    private View ll169landscapetips;
    /**
     * Container of the top function buttons, shown or hidden by update according to recording and
     * orientation.
     */
    private View viewActionButtonParent;

    private TaopaiParams mParams;

    private MediaEditorSession mMediaEditorSession;
    private RecorderModel mRecorderModel;

    private RecordEditor mRecordEditor;
    private CameraEditor mCameraEditor;
    private EffectEditor mEffectEditor;
    private VideoEditor mVideoEditor;

    /**
     * Sticker metadata read in onStickerChanged. The async parse callback reads tid and name from
     * this field when it completes, not from a local copy.
     */
    private PasterItemBean mResetPasterItemBean;
    private DecorationEditor mDecorationEditor;

    private RecordBusinessLayer recordBusinessBinding;
    private RecordSettingsLayer recordSettingsBinding;
    private RecordProcessLayer recordProcessBinding;
    private CameraOverlayBinding bindingCameraOverlay;
    private TimelineBinding bindingTimeline;

    private ImageView mImageViewClose;

    /**
     * Current capture mode: "record_mode_pic" or "record_mode_video" as set by updateCurrentModel,
     * or "record_mode_template" as set by update(true).
     */
    private String modle;
    private Boolean isPreview = true;

    /**
     * Mode last sent with the permission-check command. It is read again when the camera reports
     * it is open, to pick which storage threshold applies.
     */
    private String checkedMode;

    private FilterManager mFilterManager;

    /**
     * Bound to the main looper with this class as its callback, so delayed UPDATE_FILTER messages
     * reach handleMessage on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private ImageView mBtnBack;

    private View mHudView;
    private TextView mFilterNameTxt;

    /**
     * Aspect ratio saved just before pose-active photo mode forces its fixed ratio. Zero means
     * nothing is saved, and video mode restores the ratio only when it is nonzero.
     */
    private int mLastRecordRatio = 0;

    private RecordTime mRecordTime;

    /**
     * Set by updateMode from the launch media type. It decides whether a record mode change goes
     * to updateHideModel or to updateNoHideModel.
     */
    private boolean shouldHideTab;

    /**
     * Timeline and RecordTime both send a reached limit to onRecordLimitReached. initView runs
     * before anything uses mHudView or mFilterNameTxt. The observer is registered before the
     * sub-layers exist, and updateModel runs last, so mode changes it causes reach handlers that
     * use the sub-layers.
     */
    @Inject
    public RecordLayer(View view,
                       Fragment fragment,
                       TaopaiParams params,
                       RecorderModel recorderModel,
                       MediaEditorSession mediaEditorSession) {
        super(view.getContext(), view);
        this.mFragment = fragment;
        this.mParams = params;
        this.mRecorderModel = recorderModel;
        this.mMediaEditorSession=mediaEditorSession;
        mRecordEditor = mMediaEditorSession.getRecordEditor();

        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mEffectEditor = mMediaEditorSession.getEffectEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        mDecorationEditor = mMediaEditorSession.getDecorationEditor();


        bindingTimeline = new TimelineBinding(view, mRecorderModel);
        bindingTimeline.setOnRecordLimitReachedCallback(this::onRecordLimitReached);
        // Clears the GenPai flag before the sub-layers are built. Later branches here and in the
        // event handlers read it back through getGenPai.
        ShootUtil.getInstance().setGenPai(false);
        initView();

        mRecordTime = new RecordTime(view, mRecorderModel);
        mRecordTime.setOnRecordLimitReachedCallback(this::onRecordLimitReached);

        mMediaEditorSession.addObserver(observer);
        mRecorderModel.getStickerCatalogNavigation().addOnPropertyChangedCallback(onPropertyChanged);

        mFilterManager = mRecorderModel.getFilterManager();
        // Starts the filter manager with an empty resource list. updateFilter later indexes into
        // whatever list the manager holds.
        mFilterManager.initBeautyFilterRes(new ArrayList<>());

        recordBusinessBinding = new RecordBusinessLayer(view, fragment, mParams, recorderModel, mMediaEditorSession);
        recordSettingsBinding = new RecordSettingsLayer(getContext(), view, mParams, mMediaEditorSession);
        recordProcessBinding = new RecordProcessLayer(getContentView(), mParams, fragment, mRecorderModel, mMediaEditorSession);

        initCameraOverlayBinding();
        // The comment scene first opens all mode layouts. updateModel then sets the actual mode
        // from the launch media type.
        updateEleCommentModel();
        updateModel();


        // On platform B the mode layout is shown and the tabs are hidden under GenPai, which also
        // fixes the video ratio. Two exposure events are then tracked with one shared argument
        // map.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            recordSettingsBinding.setTabVisibility(!ShootUtil.getInstance().getGenPai());
            recordSettingsBinding.setModelLayoutVisibility(true);
            if (ShootUtil.getInstance().getGenPai()) {
                mVideoEditor.setVideoRatio(2);
            }

            Map<String, Object> argsMap = new HashMap<>();
            argsMap.put("restaurant_id", ShootUtil.getInstance().storeId());
            argsMap.put("naposvideo_type", "2201");
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "19999",
                    "Exposure-videotab",
                    "a2f12",
                    "b21652",
                    "c62511",
                    "d128675",
                    argsMap);

            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "19999",
                    "Exposure-Sampletab",
                    "a2f12",
                    "b21652",
                    "c62506",
                    "d128661",
                    argsMap);
        }

    }

    /**
     * Acts only once the process layer reports completion. It then hides camera switch, flash,
     * speed, filter, import and ratio controls and shows the OK button, so only finishing is left.
     */
    public void updateComplete() {
        if (recordProcessBinding.getRecordComplete()) {
            recordSettingsBinding.setCameraFrontVisibility(false);
            recordSettingsBinding.setFlashVisibility(false);
            recordSettingsBinding.setSpeedVisibility(false);
            recordBusinessBinding.setFilterVisibility(false);
            recordProcessBinding.setViewImportVisibility(false);
            recordSettingsBinding.setVideoRatioVisibility(false);
            recordProcessBinding.setViewRecordOKVisibility(true);
        }
    }

    public RecordProcessLayer getRecordProcessBinding() {
        return recordProcessBinding;
    }

    /**
     * Every event goes to the process layer first. Only the completion event, matched by its exact
     * spelling, also triggers updateComplete here.
     */
    public void onStateUpdated(String eventName, Object data) {
        recordProcessBinding.onStateUpdated(eventName, data);
        switch (eventName) {
            case "record_state_video_complate":
                updateComplete();
                break;
        }

    }

    public void onComplete(SequenceBuilder builder) {
        recordProcessBinding.onComplete(builder);
    }


    /**
     * Maps the launch media type to a mode and a tab-hiding flag. Exact "photo" and "video"
     * matches are tested before the prefix checks because "photo" also starts with "photo". For
     * example, "photo_video" matches no exact value but has the "photo" prefix, so it gives pic
     * mode with tabs shown and a permission check in video mode. A null type gives video mode with
     * tabs shown, and an unmatched type gives video mode with tabs hidden.
     */
    private void updateModel() {
        if (mParams.mediaType == null) {
            updateMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            if (mParams.mediaType.equals("photo")) {
                updateMode("record_mode_pic", true);
                checkPermissions("record_mode_pic");
            } else if (mParams.mediaType.equals("video")) {
                updateMode("record_mode_video", true);
                checkPermissions("record_mode_video");
            } else if (mParams.mediaType.startsWith("photo")) {
                updateMode("record_mode_pic", false);
                checkPermissions("record_mode_video");
            } else if (mParams.mediaType.startsWith("video")) {
                updateMode("record_mode_video", false);
                checkPermissions("record_mode_video");
            } else {
                updateMode("record_mode_video", true);
                checkPermissions("record_mode_video");
            }

        }
    }

    /**
     * In the comment scene, shows the mode bar with both photo and video choices and hides the
     * template choice.
     */
    private void updateEleCommentModel() {
        if (mParams.eleCommentScene) {
            recordSettingsBinding.setModelLayoutVisibility(true);
            recordSettingsBinding.setModelPicLayoutVisibility(true);
            recordSettingsBinding.setModelVideoLayoutVisibility(true);
            recordSettingsBinding.setModelTemplateViewVisible(false);
        }
    }

    /**
     * shouldHideTab is stored before the record mode is set. Setting the mode can raise
     * state_data_recordModeChange, and the handler for that event reads this flag.
     */
    private void updateMode(String mode, boolean isTableView) {
        SocialRecordTracker.setState(mode.equals("record_mode_pic") ? 1 : 0);
        this.shouldHideTab = isTableView;
        mRecordEditor.setRecordMode(mode);
    }


    /**
     * Stores the mode before posting the permission command so that the camera-open handler can
     * later check storage for the same mode.
     */
    private void checkPermissions(String str) {
        checkedMode = str;
        mMediaEditorSession.postCommand("plugin_checkpermision", checkedMode);
    }


    /**
     * The overlay view comes from the activity rather than from this layer's view, and the
     * activity is cast to BaseActivity. Touch interception follows the recordFilterOff parameter.
     */
    public void initCameraOverlayBinding() {
        View viewById = mFragment.getActivity().findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding((BaseActivity)mFragment.getActivity(), viewById, mCameraEditor.getCameraClient());
        bindingCameraOverlay.interceptTouchEvent(mParams.recordFilterOff);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void updateFilter(int direction) {
                if (mRecorderModel.getFilterManager() != null) {
                    boolean isCurrentSocialRecording = mRecordEditor.isRecording();
                    if (!isCurrentSocialRecording && mParams.hasRecordFilterEntry()) {
                        List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");
                        if (effects == null || effects.isEmpty()) {
                            return;
                        }
                        FilterRes1 nowSelected = (FilterRes1) (effects.get(0).data);
                        int index = nowSelected.filterIndex;
                        // The entry at the current index is the one passed to updateCurrentFilter
                        // to be deselected.
                        FilterRes1 needSelected = (FilterRes1) mRecorderModel.getFilterManager().getResArrayList().get(index);
                        if (direction == 0) {
                            //切换到下一个filter
                            if (index < mRecorderModel.getFilterManager().getResArrayList().size() - 1){
                                updateCurrentFilter(needSelected, index + 1);
                            } else if (index == mRecorderModel.getFilterManager().getResArrayList().size() - 1){
                                updateCurrentFilter(needSelected, 0);
                            }
                        } else {
                            //切换到上一个filter
                            if (index > 0) {
                                updateCurrentFilter(needSelected, index - 1);
                            } else if (index == 0){
                                updateCurrentFilter(needSelected, mRecorderModel.getFilterManager().getResArrayList().size() -1);
                            }
                        }
                    }
                }
                SocialRecordTracker.onFilterSlide(mParams);
            }

            @Override
            public void onTouch(MotionEvent event) {
                // On finger lift the hide timer restarts. Removing the pending message first stops
                // an earlier timer from hiding the label too soon.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_UP) {
                    mHandler.removeMessages(UPDATE_FILTER);
                    mHandler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
                }
            }
        });
    }

    public void focusInCenter() {
        bindingCameraOverlay.focusInCenter();
    }

    /**
     * Looks up the HUD, back buttons, tips and filter label views. Both back buttons share this
     * class's onClick.
     */
    private void initView() {
        mHudView = findViewById(R.id.hud);
        mImageViewClose = (ImageView) findViewById(R.id.btn_back);
        ll169landscapetips = findViewById(R.id.ll_169_landscape_tips);
        viewActionButtonParent = findViewById(R.id.taopai_recorder_video_topfunction_layout);
        mFilterNameTxt = (TextView) findViewById(R.id.taopai_filter_name_txt);
        mBtnBack = (ImageView) findViewById(R.id.btn_back_2);

        mImageViewClose.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

    }


    /**
     * Every non-null close interceptor is executed, even after one has already intercepted. Any
     * interception suppresses tracking and the quit dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back || v.getId() == R.id.btn_back_2) {

            boolean isInter = false;
            List<IContainerIntercepter> list = CIntercepterEngine.instance().interceptorCloseList;
            for (IContainerIntercepter iContainerIntercepter : list) {
                if (iContainerIntercepter != null) {
                    CIntercepterResult result = iContainerIntercepter.execute();
                    if (result != null && result.intercept) {
                        isInter = true;
                    }
                }

            }
            if (!isInter) {
                RecordPageTracker.TRACKER.onConfirmCancel();
                processBack();
            }
        }
    }

    /**
     * Same interceptor check and back flow as onClick, for callers that have no clicked view.
     */
    public void btnBackFunction() {
        boolean isInter = false;
        List<IContainerIntercepter> list = CIntercepterEngine.instance().interceptorCloseList;
        for (IContainerIntercepter iContainerIntercepter : list) {
            if (iContainerIntercepter != null) {
                CIntercepterResult result = iContainerIntercepter.execute();
                if (result != null && result.intercept) {
                    isInter = true;
                }
            }

        }
        if (!isInter) {
            RecordPageTracker.TRACKER.onConfirmCancel();
            processBack();
        }

    }


    /**
     * Shows the quit confirmation. The message depends on photo mode and on GenPai. The result
     * returns through the fragment under REQUEST_QUIT, and showAllowingStateLoss lets the dialog
     * appear even after state has been saved.
     */
    public void processBack() {
        if (ShootUtil.getInstance().getGenPai()) {
            new AlertDialogFragment.Builder()
                    .setMessage(mRecordEditor.isPicMode() ? R.string.taopai_recorder_dlg_record_quit_image_message : R.string.taopai_recorder_genpai_record_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(1)
                    .get(mFragment, REQUEST_QUIT)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        } else {
            new AlertDialogFragment.Builder()
                    .setMessage(mRecordEditor.isPicMode() ? R.string.taopai_recorder_dlg_record_quit_image_message : R.string.taopai_recorder_dlg_record_quit_message)
                    .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                    .setNegativeButton(R.string.taopai_cancel)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(1)
                    .get(mFragment, REQUEST_QUIT)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }

    }

    /**
     * Compares free megabytes with a configured minimum, the video one in video mode and the image
     * one otherwise. Equality counts as too little: with 200 available and a limit of 200, the
     * dialog shows. The dialog reuses REQUEST_QUIT, so a RESULT_OK from it takes the same finish
     * path as the quit dialog.
     */
    private void checkStorageAvailable(String checkedMode){
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        long availableSize = (long) FileUtil.megabytesAvailable();
        long minLimitSize = "record_mode_video".equals(checkedMode) ? OrangeUtil.getVideoAvailableSize(orangeConfig)
                : OrangeUtil.getImageAvailableSize(orangeConfig);

        if (availableSize <= minLimitSize){
                new AlertDialogFragment.Builder()
                        .setTitleRes(R.string.taopai_storage_aviable_title)
                        .setMessage(R.string.taopai_storage_aviable_detail)
                        .setPositiveButton(R.string.taopai_storage_aviable_cancel)
                        .setNegativeButton(R.string.taopai_storage_aviable_confim)
                        .setCanceledOnTouchOutside(false)
                        .requestWindowFeature(1)
                        .get(mFragment, REQUEST_QUIT)
                        .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }


    /**
     * Keeps both the photo and video mode layouts visible.
     */
    private void updateNoHideModel(String mode){
        updateCurrentModel(mode, false, false);
    }


    /**
     * Hides the layout of the unselected mode.
     */
    private void updateHideModel(String mode){
        updateCurrentModel(mode, true, true);
    }


    /**
     * Records the mode, passes it to the business and process layers, then sets up photo or video
     * controls. Callers pass both flags equal, so either both hiding steps run or neither does. In
     * photo mode with pose active, the current ratio is saved before the fixed ratio is forced and
     * the ratio selector is hidden. Any other mode string only reaches the tracking call at the
     * end, which records 0 for photo and 1 otherwise.
     */
    private void updateCurrentModel(String mode, boolean noHideVideoView, boolean noHidePicView){
        modle = mode;
        recordBusinessBinding.updateCaptureMode(modle);
        recordProcessBinding.updateImportIcon(modle);
        if (mode.equals("record_mode_pic")) {
            recordProcessBinding.onStateChange();
            recordSettingsBinding.setModelPicViewVisibility(true);
            recordSettingsBinding.setModelVideoViewVisibility(View.INVISIBLE);
            recordSettingsBinding.setModelPicTextColor(R.color.white);
            recordSettingsBinding.setModelVideoTextColor(R.color.taopai_white_60percent);
            recordBusinessBinding.setMusicVisibility(false);
            recordSettingsBinding.setSpeedVisibility(false);
            if (mParams.isPoseActive()) {
                mLastRecordRatio = mVideoEditor.getCurrentRatio();
                recordSettingsBinding.setVideoRatio(8);
                recordSettingsBinding.setVideoRatioVisibility(false);
                mVideoEditor.setVideoRatio(8);
            } else {
                recordSettingsBinding.setVideoRatioVisibility(true);
            }
            recordSettingsBinding.setSpeedVisibility(false);
            recordSettingsBinding.hideSpeedView();
            if(noHidePicView){
                recordSettingsBinding.setModelPicLayoutVisibility(false);
            }
            if(noHideVideoView){
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
                // When the video layout is hidden, the photo view takes the video view's layout
                // params with zero margins, so the single remaining choice sits without the
                // spacing meant for two.
                if (recordSettingsBinding.getModelPicView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) recordSettingsBinding.getModelVideoView().getLayoutParams();
                    videoParam.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelPicView().setLayoutParams(videoParam);
                }
            }

        } else if (mode.equals("record_mode_video")) {
            recordProcessBinding.onRecordingStateChanged();
            recordSettingsBinding.setModelPicViewVisibility(View.INVISIBLE);
            recordSettingsBinding.setModelVideoViewVisibility(true);
            recordSettingsBinding.setModelPicTextColor(R.color.taopai_white_60percent);
            recordSettingsBinding.setModelVideoTextColor(R.color.white);
            recordSettingsBinding.setVideoRatioVisibility(true);
            // Music is offered in video mode only before recording starts, with no clips, and when
            // music is not disabled.
            recordBusinessBinding.setMusicVisibility(!mRecordEditor.isRecording()
                    && mRecorderModel.isClipsEmpty()
                    && !mParams.recordMusicOff);
            // Restores the ratio saved on entering pose photo mode. The field is not cleared
            // afterwards, so later switches to video mode restore it again.
            if (mLastRecordRatio != 0) {
                mRecorderModel.setVideoAspectRatioMode(mLastRecordRatio);
                recordSettingsBinding.setVideoRatio(mLastRecordRatio);
            }
            recordSettingsBinding.setSpeedVisibility(true);
            if(noHidePicView){
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
            }
            if(noHideVideoView){
                recordSettingsBinding.setModelPicLayoutVisibility(false);
                if (recordSettingsBinding.getModelVideoView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) recordSettingsBinding.getModelPicView().getLayoutParams();
                    videoParam.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelVideoView().setLayoutParams(videoParam);
                }
            }
        }
        SocialRecordTracker.setState(mode.equals("record_mode_pic") ? 0 : 1);
    }


    // ========================== Update ui ===================================================
    private void update(boolean templteVideo) {
        if (templteVideo) {
            modle = "record_mode_template";
        }
        if (null != ll169landscapetips) {
            int visibility = View.INVISIBLE;
            boolean currentSocialRecording = mRecordEditor.isRecording();
            boolean landscape = mRecorderModel.isVideoLandscape();
            boolean recorderModelLandscape = mRecorderModel.isDeviceLandscape();
            boolean autoRotateDisabled = mRecorderModel.isAutoRotateDisabled();
            // The hint shows only when all four conditions hold. Any one failing hides it.
            if (!autoRotateDisabled && !currentSocialRecording && landscape && !recorderModelLandscape) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            ll169landscapetips.setVisibility(visibility);
        }

        if (null != viewActionButtonParent) {
            int visibility = View.INVISIBLE;
            boolean currentSocialRecording = mRecordEditor.isRecording();
            boolean landscape = mRecorderModel.isVideoLandscape();
            boolean recorderModelLandscape = mRecorderModel.isDeviceLandscape();
            // Buttons show when not recording, unless both the video and the device are landscape.
            if (!currentSocialRecording && (!landscape || !recorderModelLandscape)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            viewActionButtonParent.setVisibility(visibility);
        }

        Throwable t = new Throwable();
        Log.w("TEST555", "update ui " + ShootUtil.getInstance().getGenPai(), t);

        boolean currentSocialRecording = mRecordEditor.isRecording();
        // Import is offered only before the first clip, outside template mode, when not
        // blacklisted in config and when the picker button is enabled.
        boolean showImport = !currentSocialRecording && mRecorderModel.isClipsEmpty() && !OrangeUtil.isInImportBlackList() && !templteVideo && mParams.hasRecordVideoPickerButton();

        if (ShootUtil.getInstance().getGenPai()) {
            recordProcessBinding.setViewImportVisibility(false);
        } else {
            recordProcessBinding.setViewImportVisibility(showImport);
        }


        boolean showPreview;

        // Under GenPai, any non-empty clip list outside recording shows preview. Otherwise preview
        // also needs parameter feature bit 1024.
        if (ShootUtil.getInstance().getGenPai()) {
            showPreview = !currentSocialRecording && !mRecorderModel.isClipsEmpty();
        } else {
            showPreview = !currentSocialRecording && !mRecorderModel.isClipsEmpty() && mParams.hasFeatureBit(1024);
        }

        recordProcessBinding.setViewPreviewVisibility(showPreview);
        // The filter entry is hidden whenever preview is shown, so the two never appear together.
        recordBusinessBinding.setFilterVisibility(!currentSocialRecording
                && mParams.hasRecordFilterEntry()
                && !showPreview);

        recordBusinessBinding.setPasterVisibility(!currentSocialRecording && !mParams.pasterEntryOff);

        // Music is hidden in photo mode, while recording, once any clip exists, or when disabled
        // by parameters.
        boolean showMusic = !"record_mode_pic".equals(modle)
                && !currentSocialRecording
                && mRecorderModel.isClipsEmpty()
                && !mParams.recordMusicOff;
        recordBusinessBinding.setMusicVisibility(showMusic);

        // Template mode hides the side entrance. Video mode shows it only with no clips and no
        // recording. Photo mode leaves it as it was.
        if (templteVideo) {
            recordBusinessBinding.setBtnSideEntranceVisibility(false);
        } else if ("record_mode_video".equals(modle)) {
            boolean clipsEmpty = mRecorderModel.isClipsEmpty();
            boolean currentRecording = mRecordEditor.isRecording();
            boolean showSideEntrance = clipsEmpty && !currentRecording;
            recordBusinessBinding.setBtnSideEntranceVisibility(showSideEntrance);
        }
    }


    /**
     * Handles three clip list cases: a limit reached by clip count or jump time, an empty list, or
     * clips present. After the branch, update reapplies common visibility, and
     * updateMusicEntranceVisibility then sets music from clips and recordMusicOff alone,
     * overriding the mode and recording checks update just applied.
     */
    public void responseListChange() {
        if (mRecorderModel.isMaxClipNumsReached()
                || mRecorderModel.isReachClipJumpTime()) {
            recordProcessBinding.onRecordLimitReached();
            if (ShootUtil.getInstance().getGenPai()) {
                recordProcessBinding.setViewRecordOKVisibility(true);
                recordSettingsBinding.setCameraFrontVisibility(false);
                recordSettingsBinding.setFlashVisibility(false);
                recordProcessBinding.displayPlayer();

            } else {
                recordProcessBinding.setViewRecordOKVisibility(false);
            }

        } else if (mRecorderModel.isClipsEmpty()) {
            recordProcessBinding.setDeleteCbVisibility(false);


            // Template mode keeps the ratio selector hidden even with no clips.
            if (!modle.equals("record_mode_template")) {
                recordSettingsBinding.setVideoRatioVisibility(true);
            }

            // The mode choice bar returns on an empty list only on platform B or in the comment
            // scene.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B
                    || mParams.eleCommentScene
            ) {
                recordSettingsBinding.setModelLayoutVisibility(true);
            } else {
                recordSettingsBinding.setModelLayoutVisibility(false);
            }


            recordProcessBinding.setTimeLineVisibility(false);
            recordProcessBinding.setViewRecordOKVisibility(false);
            recordProcessBinding.onClipListChanged();

            if (ShootUtil.getInstance().getGenPai()) {
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.displayPlayer();
                recordSettingsBinding.setCameraFrontVisibility(true);
                recordSettingsBinding.setFlashVisibility(true);
            } else {
                recordSettingsBinding.setSpeedVisibility(true);
                recordSettingsBinding.setTabVisibility(true);
            }
            // The template segment layer returns only when the clip list is empty. Both record
            // states hide it.
            recordProcessBinding.getmTemplateSegmentLayer().setVisibility(View.VISIBLE);
        } else {
            if (ShootUtil.getInstance().getGenPai()) {
                recordProcessBinding.setViewRecordOKVisibility(false);
                recordSettingsBinding.setSpeedVisibility(false);
                recordSettingsBinding.setCameraFrontVisibility(true);
                recordSettingsBinding.setFlashVisibility(true);
            } else {
                recordProcessBinding.setViewRecordOKVisibility(true);
                recordSettingsBinding.setSpeedVisibility(true);
            }
            recordProcessBinding.onClipListChanged();
        }
        update(modle.equals("record_mode_template"));
        updateMusicEntranceVisibility();
    }


    /**
     * Reacts to record start and pause only. Other states leave the UI unchanged.
     */
    private void updateRecordState() {
        switch (mRecordEditor.getRecordState()) {
            case "record_cap_start":
                recordBusinessBinding.updateState("record_cap_start");
                recordProcessBinding.setTimeLineVisibility(true);
                // update runs after the timeline is shown, and while isRecording is true it hides
                // the import, preview, filter, paster and music entries.
                update(modle.equals("record_mode_template"));

                recordProcessBinding.setViewRecordOKVisibility(false);

                recordProcessBinding.setDeleteCbVisibility(false);
                recordProcessBinding.setDeleteCbEnable(false);

                // Timer, process layer and timeline are each notified of the start, so all three
                // start counting from the same event.
                mRecordTime.onRecordStart();
                recordProcessBinding.onRecordStart();
                bindingTimeline.onRecordStart();

                recordSettingsBinding.setModelLayoutVisibility(true);
                recordProcessBinding.getmTemplateSegmentLayer().setVisibility(View.GONE);

                recordSettingsBinding.setRecordSettingVisibility(false);
                if (ShootUtil.getInstance().getGenPai()) {
                    recordProcessBinding.hidePlayer(true, true);
                }
                recordSettingsBinding.setTabVisibility(false);
                break;

            case "record_cap_pause":
                recordProcessBinding.setDeleteCbEnable(true);
                // Delete and HUD appear only once a clip exists. The OK button is also shown then,
                // unless GenPai is set.
                if (!mRecorderModel.isClipsEmpty()) {
                    recordProcessBinding.setDeleteCbVisibility( true);
                    mHudView.setVisibility( android.view.View.VISIBLE);
                    if (ShootUtil.getInstance().getGenPai()) {
                        recordProcessBinding.setViewRecordOKVisibility(false);
                    } else {
                        recordProcessBinding.setViewRecordOKVisibility(true);
                    }
                }

                update(modle.equals("record_mode_template"));
                // Runs after update, so ratio and speed stay hidden while paused whatever update
                // set for them.
                recordSettingsBinding.setVideoRatioVisibility(false);
                recordSettingsBinding.setSpeedVisibility(false);

                recordSettingsBinding.setRecordSettingVisibility(true);
                recordProcessBinding.onRecordStop();

                bindingTimeline.onRecordStop();
                if (ShootUtil.getInstance().getGenPai()) {
                    recordProcessBinding.displayPlayer();
                }

                recordSettingsBinding.setTabVisibility(false);

                mRecordTime.onRecordStop();
                recordProcessBinding.getmTemplateSegmentLayer().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Offers music only before the first clip and when music is not disabled, regardless of mode
     * or recording.
     */
    private void updateMusicEntranceVisibility() {
        boolean visible = mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff;
        recordBusinessBinding.setMusicVisibility(visible);
    }


    /**
     * Restores every function entry to its parameter default, turns the self-timer off, resets the
     * ratio to the default and refreshes the clip list UI.
     */
    public void resetFunctionUI() {

        recordSettingsBinding.setVideoRatioVisibility(true);
        recordSettingsBinding.setSpeedVisibility(true);
        recordSettingsBinding.setCameraFrontVisibility(true);

        updateMusicEntranceVisibility();
        recordBusinessBinding.setPasterVisibility(!mParams.pasterEntryOff);
        recordBusinessBinding.setFilterVisibility(mParams.hasRecordFilterEntry());

        mRecorderModel.setSelfTimeOpen(false);
        recordSettingsBinding.setVideoRatio(mParams.defaultAspectRatio);

        recordProcessBinding.onClipListChanged();
    }


    /**
     * The process layer is told about the switch before the settings layer toggles the camera.
     */
    private void toggleCamera() {
        recordProcessBinding.onSwitchCamera();
        recordSettingsBinding.toggleCamera();
    }


    /**
     * Hides the filter name layout on any message. Returning false lets Handler's own
     * handleMessage run, which does nothing here because the handler is not subclassed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mFilterNameTxt != null) {
            findViewById(R.id.taopai_filter_name_layout).setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Clears the chosen flag on the previous entry, marks the target entry and reports it to the
     * filter manager with its list position. It then adds a filter effect carrying the target. If
     * the entry at index to is null, the effect is still added, with null data.
     */
    private void updateCurrentFilter(FilterRes1 former, int to) {
        former.choosed = false;
        FilterRes1 resCur = (FilterRes1) mRecorderModel.getFilterManager()
                .getResArrayList()
                .get(to);
        if (resCur != null) {
            resCur.choosed = true;
            int position = mFilterManager.getResArrayList().indexOf(resCur);
            if (position != -1) {
                mFilterManager.onItemOnClick(resCur, position);
            }

        }

        EffectEditor.Effect effect = new EffectEditor.Effect();
        effect.type = "type_filter";
        effect.data = resCur;
        mEffectEditor.addEffect(effect);
    }

    /**
     * A null filter or a null name shows the default no-filter text. Each call restarts the hide
     * timer, so the label stays up DISPLAY_TIME after the last change.
     */
    private void setFilterShow(@Nullable FilterRes1 res) {
        String title = res != null ? res.name : null;
        findViewById(R.id.taopai_filter_name_layout).setVisibility(View.VISIBLE);

        if (null == title) {
            mFilterNameTxt.setText(R.string.taopai_null_filter_name);
        } else {
            mFilterNameTxt.setText(title);
        }
        mHandler.removeMessages(UPDATE_FILTER);
        mHandler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
    }

    public void onRecordTimeChanged() {
        bindingTimeline.onRecordTimeChanged();
    }

    /**
     * A RESULT_OK under REQUEST_QUIT pauses any ongoing recording before the activity finishes.
     * Other results for that code are ignored, and all other codes go to the business and process
     * layers.
     */
    public void onActivityResult(int requestCode, int recode, Intent data) {
        if (requestCode != REQUEST_QUIT) {
            recordBusinessBinding.onActivityResult(requestCode, recode, data);
            recordProcessBinding.onActivityResult(requestCode, recode, data);
        } else if (Activity.RESULT_OK == recode) {

            if (mRecordEditor.getRecordState().equals("record_cap_start")) {
                mRecordEditor.setRecordState("record_cap_pause");
            }
            getActivity().finish();
        }

    }


    /**
     * Destroys the three sub-layers, then removes the session observer so that later editor events
     * no longer reach this layer.
     */
    public void onDestroy() {
        recordSettingsBinding.onDestory();
        recordBusinessBinding.onDestory();
        recordProcessBinding.onDestroy();

        if (mMediaEditorSession != null) {
            mMediaEditorSession.removeObserver(observer);
        }
    }

    public void onPause() {
        recordProcessBinding.onPause();
        recordSettingsBinding.onPause();
    }

    public void onResume() {
        recordSettingsBinding.onResume();
        recordProcessBinding.onResume();
    }


    /**
     * Called by the timeline and by RecordTime. Setting the pause state leads through the observer
     * to updateRecordState's pause branch.
     */
    private void onRecordLimitReached() {
        mRecordEditor.setRecordState("record_cap_pause");
    }

    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only property id 15 reloads the sticker. All other property changes are ignored.
            if (propertyId == 15) {
                onStickerChanged();
            }
        }
    };

    /**
     * With metadata, parses the sticker zip asynchronously and adds the resulting track as a
     * paster decoration. A null parse result adds nothing, and the error value is ignored. Without
     * metadata, all paster decorations are cleared.
     */
    private void onStickerChanged() {
        mResetPasterItemBean = mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata();
        if (null != mResetPasterItemBean) {
            JsonParse.parseStickerAsync(mResetPasterItemBean.zipPath, checkIfUseHDSticker()).subscribe((f, e) -> {
                if (null != f) {
                    StickerTrack header = mDecorationEditor.createStickerTrack(f, mResetPasterItemBean.tid, mResetPasterItemBean.name);
                    DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                    decoration.type = "type_paster";
                    decoration.data = header;
                    mDecorationEditor.addDecoration(decoration);
                }
            });

        } else {
            mDecorationEditor.clearDecorations("type_paster");
        }
    }


    /**
     * Returns true only when the enable flag parses as true, a memory level threshold is set, and
     * the device level is nonzero and at most that threshold. For example, with threshold "2",
     * levels 1 and 2 give true while 0 and 3 give false. Any exception, such as a non-numeric
     * threshold, leaves the result false.
     */
    private boolean checkIfUseHDSticker() {
        boolean result = false;
        try {
            String enableStr = OrangeUtil.getEnableHDStickerStr();
            String memStr = OrangeUtil.getHDStickerMemLevelStr();
            if (TextUtils.isEmpty(enableStr) || !Boolean.parseBoolean(enableStr) || TextUtils.isEmpty(memStr)) {
                return false;
            }
            AliHAHardware instance = AliHAHardware.getInstance();
            AliHAHardware.MemoryInfo memoryInfo = instance.getMemoryInfo();
            int i = Integer.parseInt(memStr);
            if (memoryInfo.deviceLevel <= i && memoryInfo.deviceLevel != 0) {
                result = true;
            }
        } catch (Throwable throwable) {
            // invalid config or unavailable hardware info: no HD sticker
        }
        return result;
    }


    /**
     * Receives session events. Only editor data changes are handled, and play state and command
     * responses are ignored.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String eventName, Object data) {

        }

        @Override
        public void onEditorDataChanged(String eventName) {
            switch (eventName) {
                case "state_data_recordStateChange":
                    updateRecordState();
                    break;

                case "state_data_videoAspectratiochange":
                    SocialRecordTracker.switchRatio(mVideoEditor.getCurrentRatio(), mParams);
                    recordSettingsBinding.setVideoRatio(mVideoEditor.getCurrentRatio());
                    break;

                case "state_data_recordListChange":
                    responseListChange();
                    break;


                case "state_data_cameraStateChange":
                    switch (mCameraEditor.getCameraState()) {
                        case "camera_state_open":
                            // When the camera opens, storage is checked for the mode stored by
                            // checkPermissions, and flash availability is applied.
                            checkStorageAvailable(checkedMode);
                            recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                            break;
                        case "camera_state_previewStart":
                            focusInCenter();
                            break;
                        case "camera_state_configure":
                            recordProcessBinding.onCameraConfigure();
                            break;
                    }
                    break;
                case "state_data_flashlightStateChange":
                    recordSettingsBinding.doChangeFlashlight(mCameraEditor.isFlashOn());
                    break;

                case "state_data_flashlightEnableChange":
                    recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                    break;
                case "state_data_hasFontCameraFacing":
                    recordSettingsBinding.setCameraFrontVisibility(true);
                    break;

                case "state_data_timerModeChange":
                    recordProcessBinding.setTimer(mRecorderModel.isSelfTimeOpen());
                    break;
                // Without a filter effect the handler returns, which has the same effect as break
                // because nothing follows the switch.
                case "state_data_filterchange":
                    List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");
                    if (effects == null || effects.isEmpty()) {
                        return;
                    }
                    FilterRes1 filterRes1 = (FilterRes1) (effects.get(0).data);
                    setFilterShow(filterRes1);
                    break;

                // Applies the new mode with or without hiding tabs, then calls update(false),
                // which keeps the mode just set by updateCurrentModel rather than switching to
                // template.
                case "state_data_recordModeChange":
                    if (shouldHideTab) {
                        updateHideModel(mRecordEditor.getRecordMode());
                    }else{
                        updateNoHideModel(mRecordEditor.getRecordMode());
                    }
                    update(false);
                    break;

                case "state_data_recordMaxTimeChange":
                    onRecordTimeChanged();
                    break;
                // A speed change alters the effective record time, so the timeline is refreshed
                // before the speed indicator is updated.
                case "state_data_videoSpeedChange":
                    onRecordTimeChanged();
                    recordSettingsBinding.setSpeedLevel(mRecordEditor.getRecordSpeed());
                    break;
            }
        }

        @Override
        public void onCommandResponse(String command, Object params) {
        }
    };
}
