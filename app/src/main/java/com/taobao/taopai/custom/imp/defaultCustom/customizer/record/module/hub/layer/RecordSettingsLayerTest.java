/*
 * Drives the recording screen's settings bar. It binds the flash, camera-switch, aspect-ratio and
 * speed buttons and the photo, video and template tabs, and turns their clicks into calls on the
 * CameraEditor, RecordEditor and VideoEditor taken from one MediaEditorSession. The show/hide
 * methods for flash, camera switch, ratio and speed combine the caller's request with TaopaiParams
 * switches and editor capabilities. An observer registered in the constructor reloads the ratio
 * set, default ratio and lens facing when the record mode changes, and onDestory removes it.
 * Tapping the template tab builds a vertical list of short videos on first use, each with a
 * horizontal step pager, and PlayOneVideoPlayer plays or pauses it on layout, scroll, tab switches
 * and onPause/onResume.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.PlayOneVideoPlayer;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.bean.ItemData;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.ShortVideoView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerRecyclerView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerScrollHelper;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.UiThreadUtils;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.VideoPostFeedDescAdapter;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * 录制设置业务逻辑层
 */
@SuppressLint("UseSparseArrays")
public class RecordSettingsLayerTest extends BasicViewLayer implements View.OnClickListener {
    private final static String TAG = "RecordSettingsLayer";
    // 闪关灯
    private TextView mFlashImageView;
    // 切换摄像头
    private TextView mFrontImageView;
    // 录制比例
    private TextView mRatioImageView;
    // 速度
    private TextView mSpeedImageView;
    // 录制设置
    private LinearLayout mRecordSetting;
    private LinearLayout mGenpaiIcon;
    //拍照录视频 或者只拍照
    private TextView mModelPicTextView, mModelVideoTextView;
    //图片、视频的线
    private View mModelPicView, mModelVideoView;
    // 图片入口、视频入口
    private LinearLayout mModelPicLayout, mModelVideoLayout;
    // 录制模块
    private LinearLayout mModelLayout;
    /**
     * Shared editing session; the three editors below are fetched from it once in the constructor
     * and used for every camera, record-mode and ratio change.
     */
    private MediaEditorSession mMediaEditorSession;
    private CameraEditor mCameraEditor;
    private RecordEditor mRecordEditor;
    private VideoEditor mVideoEditor;
    //速度调节
    private ShiftSpeedManager mShiftSpeedManager;
    private Context mContext;
    private TaopaiParams mTaopaiParams;
    // 相机画面比例
    private HashMap<Integer, Integer> mSupportRatioModels = new HashMap<>();
    // 图片画面比例
    private HashMap<Integer, Integer> mSupportPicRatioModels = new HashMap<>();
    //是否是模板视频页
    private boolean mIsTemplateRecorderMode = false;
    //以下为模板的字段
    private LinearLayout mModelTemplete;
    private FrameLayout mTempletePage;
    private RecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    private View mModelTempeteView;
    private ImageView btnBack;
    /**
     * Set true at the end of initTempleteVideo; onClick uses it so the list, adapter and listeners
     * are built on the first template-tab tap only.
     */
    private volatile Boolean isInitTemplete = false;
    /**
     * Guards the auto-play in the layout manager's onLayoutCompleted so playback is triggered
     * once, after the first completed layout; initTempleteVideo resets it to false.
     */
    private volatile Boolean isLayoutCom = false;

    /**
     * Order matters: the views must be bound before any visibility call, and the ratio maps must
     * be filled before setVideoRatioVisibility, because it checks how many video ratios are
     * supported.
     */
    public RecordSettingsLayerTest(Context context, View contentRoot, TaopaiParams taopaiParams, MediaEditorSession session) {
        super(context, contentRoot);
        mContext = context;
        mTaopaiParams = taopaiParams;
        mMediaEditorSession = session;
        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        // Registers the anonymous observer defined further down; onDestory is the only place that
        // removes it again.
        mMediaEditorSession.addObserver(observer);
        initView();
        // 初始化录制相关视频比例
        initSupportVideoRatio();
        // 初始化录制相关照片比例
        initSupportPicRatio();
        // 设置视频比例是否展示
        setVideoRatioVisibility(true);
        // Shows the icon for the configured default video ratio; codes not handled by
        // setVideoRatio leave the button's look unchanged.
        setVideoRatio(mTaopaiParams.defaultAspectRatio);
        // Built after the views exist because it is handed the speed panel root found in the
        // content view; setSpeedLevel, hideSpeedView and the speed click all go through it.
        mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.rl_shift_speed_root), mRecordEditor);
        // 设置前置摄像头展示
        setCameraFrontVisibility(true);
        // 速度入口展示
        setSpeedVisibility(true);
    }

    /**
     * Looks up every view this layer controls in the content root and routes the clickable ones to
     * onClick. The template underline starts INVISIBLE, which keeps its space in the layout.
     */
    private void initView() {
        mRatioImageView = (TextView) findViewById(R.id.taopai_record_ratio);
        mFlashImageView = (TextView) findViewById(R.id.btn_toggle_flash);
        mSpeedImageView = (TextView) findViewById(R.id.taopai_recorder_shift_speed_text);
        mRecordSetting = (LinearLayout) findViewById(R.id.record_setting);
        mFrontImageView = (TextView) findViewById(R.id.taopai_record_video_camera_rotate_img);
        //设置pic与video
        mModelPicTextView = (TextView) findViewById(R.id.taopai_social_modle_pic_textview);
        mModelVideoTextView = (TextView) findViewById(R.id.taopai_social_modle_video_textview);
        mModelPicView = findViewById(R.id.taopai_social_modle_pic_view);
        mModelVideoView = findViewById(R.id.taopai_social_modle_video_view);
        mModelPicLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_pic_layout);
        mModelVideoLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_video_layout);
        mModelLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_layout);
        //===============模板的视频======================
        mModelTemplete = (LinearLayout) findViewById(R.id.ele_templete_modle_pic_layout);
        mTempletePage = (FrameLayout) findViewById(R.id.ele_templete_page);
        mModelTempeteView = findViewById(R.id.ele_templete_modle_pic_view);
        btnBack = (ImageView) findViewById(R.id.btn_back_2);
        mRecyclerView = (RecyclerView) findViewById(R.id.templete_video_recyclderview);
        mModelTemplete.setOnClickListener(this);
        mRatioImageView.setOnClickListener(this);
        mFlashImageView.setOnClickListener(this);
        mSpeedImageView.setOnClickListener(this);
        mFrontImageView.setOnClickListener(this);
        //===============模板的视频==============
        mModelPicLayout.setOnClickListener(this);
        mModelVideoLayout.setOnClickListener(this);
        // The template tab starts unselected; onClick makes this underline visible when the
        // template page is opened.
        mModelTempeteView.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏闪光灯，切换摄像头，录制比例等
     */
    public void hideFunctionUI() {
        // Uses GONE, so the hidden buttons also free their space in the settings bar.
        mRatioImageView.setVisibility(View.GONE);
        mFlashImageView.setVisibility(View.GONE);
        mFrontImageView.setVisibility(View.GONE);
    }

    /**
     * 改变闪光灯
     */
    public void doChangeFlashlight(boolean enabled) {
        // Only the selected state of the button changes; the camera's flash itself is switched in
        // onClick through CameraEditor.
        mFlashImageView.setSelected(enabled);
    }

    /**
     * 设置是否是模板录制页
     * @param isTemplate
     */
    public void setTemplateRecorderMode(boolean isTemplate) {
        this.mIsTemplateRecorderMode = isTemplate;
    }

    /**
     * 是否支持闪光灯
     *
     * @param enabled
     */
    public void setFlashlightEnabled(boolean enabled) {
        // When disabled the button also stops taking clicks, and its text is drawn in a dimmed
        // translucent color instead of opaque white.
        if (mFlashImageView != null) {
            mFlashImageView.setEnabled(enabled);
            if (enabled) {
                mFlashImageView.setTextColor(0xFFFFFFFF);
            } else {
                mFlashImageView.setTextColor(0x88EBEBEB);
            }
        }
    }

    /**
     * 闪光灯设置是否可见
     *
     * @param visibility
     */
    public void setFlashVisibility(boolean visibility) {
        // Visible only when the caller asks for it, TaopaiParams.recordFlashOff is false and
        // CameraEditor reports a front-facing camera.
        visibility = visibility && !mTaopaiParams.recordFlashOff;
        visibility = mCameraEditor.hasFrontFacingCamera() && visibility;
        setVisibility(mFlashImageView, visibility);
    }

    /**
     * 设置录制设置模块是否可见
     *
     * @param visibility
     */
    public void setRecordSettingVisibility(boolean visibility) {
        setVisibility(mRecordSetting, visibility);
    }

    /**
     * 前置摄像头设置是否可见
     *
     * @param visibility
     */
    public void setCameraFrontVisibility(boolean visibility) {
        // With no front-facing camera the switch button is hidden whatever the caller passes.
        visibility = mCameraEditor.hasFrontFacingCamera() && visibility;
        setVisibility(mFrontImageView, visibility);
    }

    /**
     * 速度入口设置是否可见
     *
     * @param visibility
     */
    public void setSpeedVisibility(boolean visibility) {
        // TaopaiParams.isSpeedEntryOff() hides the speed entry even when the caller passes true.
        visibility = !mTaopaiParams.isSpeedEntryOff() && visibility;
        setVisibility(mSpeedImageView, visibility);
    }

    /**
     * Forwards to ShiftSpeedManager, which exists only after the constructor has run.
     */
    public void setSpeedLevel(int level) {
        mShiftSpeedManager.setSpeedLevel(level);
    }

    public void hideSpeedView() {
        // Null check allows the call from code that may run before the speed manager is built.
        if(mShiftSpeedManager != null) {
            mShiftSpeedManager.hide();
        }
    }

    /**
     * 视频比例处理
     */
    private void doChangeVideoRatio() {
        // The VideoEditor decides which ratio follows the current one; this layer only asks for it
        // and applies it.
        int ratio = mVideoEditor.getNextRatio();
        mVideoEditor.setVideoRatio(ratio);
    }

    /**
     * Shows the ratio button only when the caller asks, the editor has not locked the aspect
     * ratio, more than one video ratio is supported, the screen is not in template mode and
     * TaopaiParams.recordRatioOff is false. Example: only code 1 allowed gives a map of size 1, so
     * the button is hidden.
     */
    public void setVideoRatioVisibility(boolean visibility) {

        // 当前录制模式比例锁定
        visibility = !mVideoEditor.isAspectRatioModeLocked() && mSupportRatioModels.size() > 1 && visibility;
        // 模板视频录制页不需要比例设置
        visibility = !mIsTemplateRecorderMode && visibility;
        visibility = visibility && !mTaopaiParams.recordRatioOff;
        setVisibility(mRatioImageView, visibility);
    }

    /**
     * 设置比例值
     *
     * @param ratio
     */
    public void setVideoRatio(int ratio) {
        // Maps a ratio code to its icon: 1 to the 9_16 drawable, 2 to 1_1, 8 to 3_4, 4 to 16_9.
        // Code 1 also sets the drawable as the top compound drawable, the others set only the
        // background. Any other code changes nothing.
        switch (ratio) {
            case 1: // 9:16
                mRatioImageView.setCompoundDrawables(null, getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_9_16), null, null);
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_9_16));
                break;
            case 2: // 1:1
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_1_1));
                break;
            case 8: // 3:4
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_3_4));
                break;
            case 4: // 16:9
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_16_9));
                break;
        }
    }

    /**
     * 初始化相对应的视频比例，与比例模块动态展示/隐藏保持一致
     */
    private void initSupportVideoRatio() {
        // Checks each of the four ratio codes in turn; the resulting map size is what
        // setVideoRatioVisibility tests.
        if (mTaopaiParams.hasAspectRatio(1)) {
            mSupportRatioModels.put(1, R.drawable.taopai_social_ratio_9_16);
        }
        if (mTaopaiParams.hasAspectRatio(8)) {
            mSupportRatioModels.put(8, R.drawable.taopai_social_ratio_3_4);
        }
        if (mTaopaiParams.hasAspectRatio(2)) {
            mSupportRatioModels.put(2, R.drawable.taopai_social_ratio_1_1);
        }
        if (mTaopaiParams.hasAspectRatio(4)) {
            mSupportRatioModels.put(4, R.drawable.taopai_social_ratio_16_9);
        }

    }

    /**
     * 初始化相对应的照片比例，与比例模块动态展示/隐藏保持一致
     */
    private void initSupportPicRatio() {
        // Same four checks against the photo ratio flags. The shown code does not read this map
        // after it is filled.
        if (mTaopaiParams.hasAspectPicRatio(1)) {
            mSupportPicRatioModels.put(1, R.drawable.taopai_social_ratio_9_16);
        }
        if (mTaopaiParams.hasAspectPicRatio(8)) {
            mSupportPicRatioModels.put(8, R.drawable.taopai_social_ratio_3_4);
        }
        if (mTaopaiParams.hasAspectPicRatio(2)) {
            mSupportPicRatioModels.put(2, R.drawable.taopai_social_ratio_1_1);
        }
        if (mTaopaiParams.hasAspectPicRatio(4)) {
            mSupportPicRatioModels.put(4, R.drawable.taopai_social_ratio_16_9);
        }
    }

    @Override
    public void onClick(View view) {
        //闪光灯
        if (view.getId() == R.id.btn_toggle_flash) {
            // Flips the camera flash from its current state as reported by CameraEditor, so the
            // editor holds the on/off state, not this view.
            mCameraEditor.setFlashOn(!mCameraEditor.isFlashOn());
            //打点
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Shanguange"
                        , "a2f12"
                        , "b21652"
                        , "c55313"
                        , "d114529"
                        , null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Shanguangec"
                        , "a13"
                        , "b21652"
                        , "c55313"
                        , "d114529"
                        , null);
            }
        } else if (view.getId() == R.id.taopai_record_ratio) {//画幅
            // Ratio button: applies the next ratio chosen by the VideoEditor, then tracks the
            // click.
            doChangeVideoRatio();
            //打点
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Huafue"
                        , "a2f12"
                        , "b21652"
                        , "c55313"
                        , "d114528"
                        , null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Huafuec"
                        , "a13"
                        , "b21652"
                        , "c55313"
                        , "d114528"
                        , null);
            }
        } else if (view.getId() == R.id.taopai_record_video_camera_rotate_img) {//切换摄像头
            // Camera button: switches facing and reports the new facing to SocialRecordTracker,
            // then tracks the click.
            toggleCamera();
            //打点
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Jingtoue"
                        , "a2f12"
                        , "b21652"
                        , "c55313"
                        , "d114530"
                        , null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Jingtouec"
                        , "a13"
                        , "b21652"
                        , "c55313"
                        , "d114530"
                        , null);
            }
        } else if (view.getId() == R.id.taopai_recorder_shift_speed_text) {//变速功能
            // Speed button: opens the speed panel and reports the entry to SocialRecordTracker
            // before tracking.
            mShiftSpeedManager.show();
            SocialRecordTracker.onSpeedEntrance(mTaopaiParams);
            //打点
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Biansue"
                        , "a2f12"
                        , "b21652"
                        , "c55313"
                        , "d114531"
                        , null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                        , "2101"
                        , "Click-Biansuec"
                        , "a13"
                        , "b21652"
                        , "c55313"
                        , "d114531"
                        , null);
            }
        } else if(view.getId() == R.id.taopai_social_modle_pic_layout) {//拍照录制
            // Photo tab: changes the record mode only; the template page and underlines are left
            // as they are. The observer below then reloads photo ratios and lens facing.
            SocialRecordTracker.switchState(mTaopaiParams);
            mRecordEditor.setRecordMode("record_mode_pic");
        } else if(view.getId() == R.id.taopai_social_modle_video_layout) { //视频录制
            //===========模板视频录制==========
            mTempletePage.setVisibility(View.GONE);
            SocialRecordTracker.switchState(mTaopaiParams);
            // Switching to video mode triggers the observer's record-mode handling, which reloads
            // video ratios and lens facing.
            mRecordEditor.setRecordMode("record_mode_video");
            // Makes the video underline visible again and hides the template underline and the
            // back button.
            mModelVideoView.setVisibility(View.VISIBLE);
            mModelTempeteView.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);
            // 暂停播放器播放
            pauseVidelPlay();
        } else if (view.getId() == R.id.ele_templete_modle_pic_layout) {//拍照模板
            // Template tab: shows the template page and back button and moves the underline from
            // video to template.
            mTempletePage.setVisibility(View.VISIBLE);
            mModelVideoView.setVisibility(View.INVISIBLE);
            mModelTempeteView.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            // First tap builds the list, which starts playing once its first layout completes;
            // later taps only resume playback on the list that already exists.
            if (!isInitTemplete) {
                initTempleteVideo();
            } else {
                if(mRecyclerView != null) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }
        }
    }

    /**
     * 停止播放器播放
     */
    public void pauseVidelPlay() {
        // 说明页面已经初始化过了，不然直接在页面初始化完成后，自动播放视频
        if (mRecyclerView != null) {
            // Pauses the list's current video through PlayOneVideoPlayer; called when leaving for
            // video mode and from onPause.
            PlayOneVideoPlayer.triggerPauseVideoPlay(mRecyclerView);
        }
    }

    /**
     * 停止播放器播放
     */
    public void onPause() {
        // Meant to be called from the host's lifecycle; it pauses the template videos and has no
        // other effect.
        this.pauseVidelPlay();
    }

    /**
     * 恢复播放器播放
     */
    public void onResume() {
        // 说明页面已经初始化过了，不然直接在页面初始化完成后，自动播放视频
        if (mRecyclerView != null) {
            // Playback restarts 300 ms after the call rather than at once.
            UiThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }, 300);
        }
    }

    /**
     * CameraEditor performs the switch; the facing read back afterwards is what gets tracked.
     */
    public void toggleCamera() {
        mCameraEditor.switchCameraFacing();
        SocialRecordTracker.changeCameraFront(mTaopaiParams, mCameraEditor.getCameraFacing());
    }

    /**
     * Shared helper: false maps to GONE, not INVISIBLE, so hidden views take no space.
     */
    private void setVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    //设置图片文字的颜色
    public void setModelPicTextColor(int colorId) {
        // colorId is a color resource id, resolved through ContextCompat against the layer's
        // context.
        mModelPicTextView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    //设置视频文字的颜色
    public void setModelVideoTextColor(int colorId) {
        mModelVideoTextView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    //设置图片线条
    public void setModelPicViewVisibility(boolean visibility) {
        setVisibility(mModelPicView, visibility);
    }

    //设置视频线条
    public void setModelVideoViewVisibility(boolean visibility) {
        setVisibility(mModelVideoView, visibility);
    }

    //设置图片模块是否可以见
    public void setModelPicLayoutVisibility(boolean visibility) {
        setVisibility(mModelPicLayout, visibility);
    }

    //设置视频模块是否可以见
    public void setModelVideoLayoutVisibility(boolean visibility) {
        setVisibility(mModelVideoLayout, visibility);
    }

    //设置录制模块是否可见
    public void setModelLayoutVisibility(boolean visibility) {
        setVisibility(mModelLayout, visibility);
    }

    public View getModelPicView() {
        return mModelPicView;
    }

    public View getModelVideoView() {
        return mModelVideoView;
    }

    /**
     * Undoes the addObserver from the constructor; without this call the session keeps notifying
     * this layer.
     */
    public void onDestory() {
        mMediaEditorSession.removeObserver(observer);
    }

    /**
     * Reacts only to data-change events; command responses and play-state events are ignored.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onCommandResponse(String code, Object object) {
        }

        @Override
        public void onEditorDataChanged(String code) {
            // Only the record-mode change code is handled; every other code falls through to
            // default and does nothing.
            switch (code) {
                case "state_data_recordModeChange":
                    //录制模式变化
                    setFlashVisibility(true);
                    setCameraFrontVisibility(true);
                    setVideoRatioVisibility(true);
                    // Photo mode takes its allowed ratios from picAspectRatioBitmask and its
                    // defaults from the pic fields; video mode uses aspectRatioBitmask and the
                    // video defaults. In both cases the editor's ratio and the icon get the same
                    // default, and the lens facing is reset too.
                    if (mRecordEditor.isPicMode()) {
                        mVideoEditor.setSupportRatios(TaopaiParams.getRatioSupported(mTaopaiParams.picAspectRatioBitmask));
                        mVideoEditor.setVideoRatio(mTaopaiParams.picDefaultAspectRatio);
                        setVideoRatio(mTaopaiParams.picDefaultAspectRatio);
                        mCameraEditor.setCameraFacing(mTaopaiParams.picDefaultLensFacing);
                    } else {
                        mVideoEditor.setSupportRatios(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
                        mVideoEditor.setVideoRatio(mTaopaiParams.defaultAspectRatio);
                        setVideoRatio(mTaopaiParams.defaultAspectRatio);
                        mCameraEditor.setCameraFacing(mTaopaiParams.defaultLensFacing);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String code, Object object) {
        }

    };


    /**
     * Rows of the template list, filled once by initTempleteVideo and shared with VideoAdapter.
     */
    List<ItemData> itemDatas;
    /**
     * Guide overlay of the row at position 0, captured when that row is bound; null until then.
     */
    private View mFirstVideoGuideTip;
    /**
     * Course data parsed on every row bind and shared by all rows; the step-pager listeners read
     * its coverImage and contentId when they fire.
     */
    TempleteVideoResponse2.result mTempleteVideoResponseBean;
    /**
     * SharedPreferences file name and key for the flag that starts true and turns false once the
     * guide overlay has been dismissed.
     */
    private final String SHARE_TAOPAI_VIDEO_GUIDE_TAG = "TAOPAI_VIDEO_GUIDE_TAG";
    private final String SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY = "FIRST";


    /**
     * Acts only while the overlay is visible: hides it and writes false to the flag with a
     * synchronous commit, once. Any exception is printed and ignored, so a preferences failure
     * does not break the touch or scroll that called this.
     */
    private void hideFirstVideoGuideTip() {
        try {
            if (mFirstVideoGuideTip != null && mFirstVideoGuideTip.getVisibility() == View.VISIBLE) {
                mFirstVideoGuideTip.setVisibility(View.INVISIBLE);
                SharedPreferences sp = mContext.getSharedPreferences(SHARE_TAOPAI_VIDEO_GUIDE_TAG, Context.MODE_PRIVATE);
                Boolean isFirstShow = sp.getBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, true);
                if (isFirstShow) {
                    sp.edit().putBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, false).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter position of the first visible row, or -1 when the list is null or not
     * using a LinearLayoutManager. Callers treat any value above 0 as the user having moved past
     * the first video.
     */
    private int getFirstVisibleItemIndex(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager != null) {
                    return linearLayoutManager.findFirstVisibleItemPosition();
                }
            }
        }
        return -1;
    }

    /**
     * True until hideFirstVideoGuideTip has stored false, because the default passed to getBoolean
     * is true.
     */
    private boolean isFirstShowGuideTip() {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_TAOPAI_VIDEO_GUIDE_TAG, Context.MODE_PRIVATE);
        Boolean isFirstShow = sp.getBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, true);
        return isFirstShow;
    }

    /**
     * Builds the template list: a vertical layout manager that auto-plays after its first layout,
     * 12 dp gaps between rows, a scroll listener for playback and the guide overlay, and an
     * adapter over eleven fixed video and cover pairs. It runs only on the first template-tab tap,
     * after which isInitTemplete is true.
     */
    private void initTempleteVideo() {
        isLayoutCom = false;
        // 垂直布局，首次布局完成后自动播放
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // The check makes auto-play happen only after the first completed layout; later
                // layouts, such as those caused by scrolling, are left to the scroll listener.
                if (!RecordSettingsLayerTest.this.isLayoutCom) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(RecordSettingsLayerTest.this.mRecyclerView);
                    isLayoutCom = true;
                }
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //0是第一个
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = TPViewUtil.dip2px(mContext, 0.0f);
                } else {
                    outRect.top = TPViewUtil.dip2px(mContext, 12.0f);
                }
            }
        });
        //设置onScroll
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
                // Checked on every scroll-state change, so moving past the first row dismisses the
                // guide overlay.
                int index = getFirstVisibleItemIndex(mRecyclerView);
                if (index > 0) {
                    hideFirstVideoGuideTip();
                }
            }
        });
        itemDatas = new ArrayList<>();
        String[] videoUrls = new String[]{"https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"
                , "https://video.example/play/template.mp4"};
        String[] coverImageUrls = new String[]{"https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz",
                "https://img.example/template_cover.jpg_500x500xz"};
        // Pairs entries by index; coverImageUrls must hold at least as many entries as videoUrls,
        // since the loop bound comes from videoUrls only.
        for (int i = 0; i < videoUrls.length; i++) {
            ItemData itemData = new ItemData();
            itemData.coverImageUrl = coverImageUrls[i];
            itemData.videoUrl = videoUrls[i];
            itemDatas.add(itemData);
        }
        mAdapter = new VideoAdapter(mContext, itemDatas);
        mRecyclerView.setAdapter(mAdapter);
        // Set last, so an exception while building leaves the flag false and the next tap tries
        // again.
        isInitTemplete = true;
    }

    /**
     * Adapter over the template rows. Each bind loads the row's video and cover, handles the guide
     * overlay and sets up the horizontal step pager.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {

        private List<ItemData> mListData;
        private Context mContext;

        public VideoAdapter(Context context, List<ItemData> lists) {
            mContext = context;
            mListData = lists;
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_video_layout, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            ItemData itemData = mListData.get(position);
            holder.mVideoView.initVideoInfo(itemData.videoUrl, itemData.coverImageUrl);
            //显示蒙层
            if (position == 0 && holder.mVideoGuideTip != null) {
                mFirstVideoGuideTip = holder.mVideoGuideTip;
                mFirstVideoGuideTip.setVisibility(View.VISIBLE);
                mFirstVideoGuideTip.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideFirstVideoGuideTip();
                        return true;
                    }
                });
            } else {
                // Binding any other row hides the overlay if the list has already scrolled past
                // the first row.
                int index = getFirstVisibleItemIndex(mRecyclerView);
                if (index > 0) {
                    hideFirstVideoGuideTip();
                }
            }
            //点击视频右下角排+
            holder.mGenpaiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Tapping the video toggles its playback through PlayOneVideoPlayer and also dismisses
            // the guide overlay.
            holder.mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayOneVideoPlayer.switchPlayState(v);
                    hideFirstVideoGuideTip();
                }
            });
            initGuideListData(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mListData == null ? 0 : mListData.size();
        }

        /**
         * Sets up the row's horizontal step list from a JSON literal parsed into
         * TempleteVideoResponse2.result. If parsing throws, the shared field keeps its previous
         * value. Any exception while setting up is printed and the row stays without a step pager.
         */
        private void initGuideListData(VideoHolder holder, int position) {
            try {
                LinearLayoutManager ms = new LinearLayoutManager(mContext);
                ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.mFoodList.setLayoutManager(ms);
                //适配器
                VideoPostFeedDescAdapter fpAdapter = new VideoPostFeedDescAdapter(mContext);
                String videojiekou = "{ \"aspectRatio\": 0, \"contentId\": 287921039804, \"courseDesc\": \"特色\", \"courseName\": \"特色菜系教程\", \"coverImage\": \"https://img.example/course_cover.jpg\", \"id\": 6, \"modifier\": \"editor01\", \"oneCategoryId\": 260, \"oneCategoryName\": \"全球美食\", \"step\": [{ \"contentId\": 287643837042, \"coverImage\": \"https://img.example/step1_cover.jpg\", \"duration\": [1, 5], \"stepDesc\": \"10克油,葱姜蒜测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据\", \"videoUrl\": \"https://video.example/play/step1.mp4\" }, { \"contentId\": 287643025240, \"coverImage\": \"https://img.example/step2_cover.jpg\", \"duration\": [4, 7], \"stepDesc\": \"烹饪，爆炒测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据\", \"videoUrl\": \"https://video.example/play/step2.mp4\" }, { \"contentId\": 287643025241, \"coverImage\": \"https://img.example/step3_cover.jpg\", \"duration\": [6, 10], \"stepDesc\": \"等待出锅测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据\", \"videoUrl\": \"https://video.example/play/step3.mp4\" }], \"twoCategoryId\": 1849, \"twoCategoryName\": \"\", \"videoUrl\": \"https://video.example/play/course.mp4\" }";
                try {
                    mTempleteVideoResponseBean = JSONObject.parseObject(videojiekou, TempleteVideoResponse2.result.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The step adapter gets the shared bean, so all rows show the same steps.
                fpAdapter.setData(mTempleteVideoResponseBean);
                holder.mFoodList.setAdapter(fpAdapter);
                // The pager helper belongs to the holder; its upper and lower listeners both
                // restart this row's video at the step URL for the new page.
                holder.psHelper.attachView(holder.mFoodList);
                holder.psHelper.addOnUpperListener(new PagerScrollHelper.OnUpperListener() {
                    @Override
                    public void on(int currentPosition) {
                        holder.mVideoView.stopPlayVideo();
                        // Stops the current clip, loads the step video at currentPosition with the
                        // course cover image and starts it; currentPosition must be a valid index
                        // into the adapter's URL list.
                        holder.mVideoView.initVideoInfo((String) fpAdapter.getUrlList().get(currentPosition), mTempleteVideoResponseBean.coverImage);
                        holder.mVideoView.startPlayVideo();
                        // Tracking args carry the store id and the course contentId. The event is
                        // sent only on platform B, and its last id gets "_" plus this row's
                        // position, fixed when the row was bound.
                        Map args = new HashMap<>();
                        args.put("restaurant_id", ShootUtil.getInstance().storeId());
                        args.put("avid", mTempleteVideoResponseBean.contentId);
                        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                                    , "2101"
                                    , "Click-Samplevideo"
                                    , "a2f12"
                                    , "b24864"
                                    , "c62504"
                                    , "d128659_" + position, args);
                        }
                    }
                });
                holder.psHelper.addOnLowerListener(new PagerScrollHelper.OnLowerListener() {
                    @Override
                    public void on(int currentPosition) {
                        holder.mVideoView.stopPlayVideo();
                        // Same restart as the upper listener, for paging the other way.
                        holder.mVideoView.initVideoInfo((String) fpAdapter.getUrlList().get(currentPosition), mTempleteVideoResponseBean.coverImage);
                        holder.mVideoView.startPlayVideo();
                        Map args = new HashMap<>();
                        args.put("restaurant_id", ShootUtil.getInstance().storeId());
                        args.put("avid", mTempleteVideoResponseBean.contentId);
                        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK
                                    , "2101"
                                    , "Click-Samplevideo"
                                    , "a2f12"
                                    , "b24864"
                                    , "c62504"
                                    , "d128659_" + position, args);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs a drawable id with a ratio code through public fields set in the constructor; the
     * ratio maps above store the same pair as map entries.
     */
    public class SupportRatioModel {

        public SupportRatioModel(int drawableId, int ratio) {
            this.drawableId = drawableId;
            this.ratio = ratio;
        }

        public int drawableId;
        public int ratio;
    }

    /**
     * Holds a row's views looked up once from item_video_layout; psHelper is created here and
     * attached to the step list in initGuideListData.
     */
    private class VideoHolder extends RecyclerView.ViewHolder {

        public ShortVideoView mVideoView;
        public PagerRecyclerView mFoodList;
        private FrameLayout mVideoGuideTip;
        private PagerScrollHelper psHelper;
        private LinearLayout mGenpaiIcon;


        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            mVideoView = (ShortVideoView) itemView.findViewById(R.id.life_delicious_shortvideo_container);
            mFoodList = (PagerRecyclerView) itemView.findViewById(R.id.guide_list);
            // May be null if the row layout lacks the overlay, which onBindViewHolder checks for
            // before using it.
            mVideoGuideTip = (FrameLayout) itemView.findViewById(R.id.video_guide_tip);
            psHelper = new PagerScrollHelper();
            mGenpaiIcon = (LinearLayout) itemView.findViewById(R.id.genpai_icon);
        }
    }
}
