/*
 * Runs the recording screen's settings buttons (ratio, flash, speed, camera switch), the
 * photo/video/template mode tabs and a vertical list of template videos. The constructor gets the
 * camera, record and video editors from the MediaEditorSession, registers an observer, binds
 * views, builds the ratio table and sets the starting visibility; onDestory must be called to
 * unregister that observer. Clicks go through onClick to the editors, and each action sends a
 * tracking event whose arguments depend on the ShootUtil platform. The template list is built once
 * on the first template-tab click; after that, tab clicks, onResume and scroll-idle only restart
 * playback through PlayOneVideoPlayer, while the video tab, onPause and the follow-shoot button
 * pause it. A SharedPreferences flag keeps the first item's guide tip showing until the user
 * dismisses it.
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

import androidx.annotation.ColorRes;
import androidx.annotation.MainThread;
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
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.RecordCardView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.TemplateSegmentLayer;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.bean.ItemData;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response.TempleteVideoResponse2;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.AppEventBus;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util.GoToRecordPageEvent;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.ShortVideoView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerRecyclerView;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.PagerScrollHelper;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.UiThreadUtils;
import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.guide.VideoPostFeedDescAdapter;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;

/**
 * Turns off the lint hint that suggests SparseArray for the Integer-keyed HashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class RecordSettingsLayerTest2 extends BasicViewLayer implements View.OnClickListener {

    private static final String TAG = "RecordSettingsLayer";

    private TextView mRatioImageView;
    private TextView mFlashImageView;
    private TextView mSpeedImageView;
    private TextView mFrontImageView;
    private LinearLayout mRecordSetting;

    private TextView mModelPicTextView;
    private View mModelPicView;
    private View mModelVideoView;
    private TextView mModelVideoTextView;
    private LinearLayout mModelPicLayout;
    private LinearLayout mModelVideoLayout;
    private LinearLayout mModelTemplete;
    private FrameLayout mTempletePage;
    private LinearLayout mModelLayout;

    /**
     * Maps each enabled video ratio flag to its icon drawable. It is filled once by
     * initSupportVideoRatio, and setVideoRatioVisibility reads only its size, so the ratio button
     * needs at least two configured video ratios to appear.
     */
    private HashMap<Integer, Integer> mSupportRatioModels = new HashMap<>();
    /**
     * Holds the same flag-to-drawable pairs as the video map, built from the photo ratio flags by
     * initSupportPicRatio.
     */
    private HashMap<Integer, Integer> mSupportPicRatioModels = new HashMap<>();

    public class SupportRatioModel {
        public SupportRatioModel(int drawableId, int ratio) {
            this.drawableId = drawableId;
            this.ratio = ratio;
        }

        public int drawableId;
        public int ratio;
    }

    /**
     * When true, setVideoRatioVisibility always hides the ratio button. setTemplateRecorderMode
     * only stores the value, so the button changes on the next visibility update, not at once.
     */
    private boolean mIsTemplateRecorderMode = false;

    private Context mContext;

    private View mContentView;

    private TaopaiParams mTaopaiParams;

    private MediaEditorSession mMediaEditorSession;
    private RecordEditor mRecordEditor;
    private VideoEditor mVideoEditor;
    private CameraEditor mCameraEditor;
    private ShiftSpeedManager mShiftSpeedManager;

    private String mVideoDir;

    /**
     * Only onEditorDataChanged does anything, and it reacts to a single key; the play-state and
     * command callbacks are empty.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object arg) {

        }

        @Override
        public void onEditorDataChanged(String key) {
            // On a record mode change, flash, camera-switch and ratio visibility are checked
            // again. The supported ratios, default ratio and lens facing for the new mode are then
            // loaded from TaopaiParams, so switching between photo and video drops any ratio or
            // camera the user had chosen. The ratio visibility check still counts the video ratio
            // map in photo mode.
            switch (key) {
                case "state_data_recordModeChange":
                    setFlashVisibility(true);
                    setCameraFrontVisibility(true);
                    setVideoRatioVisibility(true);
                    if (mRecordEditor.isPicMode()) {
                        // The editor gets the ratio list decoded from the photo bitmask and its
                        // default ratio. The local setVideoRatio call only swaps the button icon
                        // to match.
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
            }
        }

        @Override
        public void onCommandResponse(String key, Object data) {

        }
    };

    /**
     * Order matters here. The editors must be fetched before the visibility setters, which
     * dereference mCameraEditor and mVideoEditor. initSupportVideoRatio must run before
     * setVideoRatioVisibility, because that method counts mSupportRatioModels.
     */
    public RecordSettingsLayerTest2(Context context, View view, TaopaiParams taopaiParams, MediaEditorSession mediaEditorSession) {
        super(context, view);

        mContext = context;
        mContentView = view;
        mTaopaiParams = taopaiParams;
        mMediaEditorSession = mediaEditorSession;

        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();

        // This registration is undone only by onDestory.
        mMediaEditorSession.addObserver(observer);

        initView();

        // Both tables must be filled before the visibility check on the next lines reads the video
        // table's size.
        initSupportVideoRatio();
        initSupportPicRatio();

        setVideoRatioVisibility(true);
        // Sets only the button icon to the default video ratio; the video editor's ratio is not
        // set here.
        setVideoRatio(mTaopaiParams.defaultAspectRatio);

        // The speed panel is handed its root view and the record editor; setSpeedLevel, show and
        // hide all delegate to it.
        mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.rl_shift_speed_root), mRecordEditor);

        setCameraFrontVisibility(true);
        setSpeedVisibility(true);

        mVideoDir = TPFileUtils.getDefaultFileDir(getContext());

    }

    /**
     * Finds every view this layer uses by id and makes this layer the click listener for the tabs
     * and setting buttons. The back button and the template list get no listener here. The
     * template tab starts unselected, with its indicator invisible and its text at 60% alpha, so
     * the video tab looks active.
     */
    private void initView() {
        mRatioImageView = (TextView) findViewById(R.id.taopai_record_ratio);
        mFlashImageView = (TextView) findViewById(R.id.btn_toggle_flash);
        mSpeedImageView = (TextView) findViewById(R.id.taopai_recorder_shift_speed_text);
        mRecordSetting = (LinearLayout) findViewById(R.id.record_setting);
        mFrontImageView = (TextView) findViewById(R.id.taopai_record_video_camera_rotate_img);
        mModelPicTextView = (TextView) findViewById(R.id.taopai_social_modle_pic_textview);
        mModelPicView = findViewById(R.id.taopai_social_modle_pic_view);
        mModelVideoView = findViewById(R.id.taopai_social_modle_video_view);
        mModelVideoTextView = (TextView) findViewById(R.id.taopai_social_modle_video_textview);
        mModelPicLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_pic_layout);
        mModelVideoLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_video_layout);
        mModelLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_layout);
        mModelTemplete = (LinearLayout) findViewById(R.id.ele_templete_modle_pic_layout);
        mTempletePage = (FrameLayout) findViewById(R.id.ele_templete_page);
        mModelTempeteView = findViewById(R.id.ele_templete_modle_pic_view);
        mModelTempeteTextView = findViewById(R.id.ele_templete_modle_pic_textview);
        btnBack = (ImageView) findViewById(R.id.btn_back_2);
        mRecyclerView = (RecyclerView) findViewById(R.id.templete_video_recyclderview);
        error_background = (ImageView) findViewById(R.id.error_background);
        mModelTemplete.setOnClickListener(this);
        mRatioImageView.setOnClickListener(this);
        mFlashImageView.setOnClickListener(this);
        mSpeedImageView.setOnClickListener(this);
        mFrontImageView.setOnClickListener(this);
        mModelPicLayout.setOnClickListener(this);
        mModelVideoLayout.setOnClickListener(this);
        //初始化tab状态
        mModelTempeteView.setVisibility(View.INVISIBLE);
        mModelTempeteTextView.setAlpha(0.6f);
    }


    /**
     * Hides the ratio, flash and camera buttons but leaves the speed button alone. A later record
     * mode change in the observer can show them again.
     */
    public void hideFunctionUI() {
        mRatioImageView.setVisibility(View.GONE);
        mFlashImageView.setVisibility(View.GONE);
        mFrontImageView.setVisibility(View.GONE);
    }


    /**
     * Changes only the button's selected look; the camera flash itself is switched in onClick
     * through mCameraEditor.
     */
    public void doChangeFlashlight(boolean isFlashlight) {
        mFlashImageView.setSelected(isFlashlight);
    }

    public void setTemplateRecorderMode(boolean mode) {
        mIsTemplateRecorderMode = mode;
    }

    /**
     * 设置modle
     *
     * @param visible
     */
    public void setModelTemplateViewVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the tab row lays out again without the template tab.
        setVisibility(mModelTemplete, visible);
    }

    /**
     * 设置闪光灯是否可用
     *
     * @param enable
     */
    public void setFlashlightEnabled(boolean enable) {
        // The null check lets this run before initView has bound the button. Colors are ARGB:
        // opaque white when enabled, light grey with 0x88 alpha when disabled.
        if (mFlashImageView != null) {
            mFlashImageView.setEnabled(enable);
            if (enable) {
                mFlashImageView.setTextColor(0xffffffff);
            } else {
                mFlashImageView.setTextColor(0x88ebebeb);
            }
        }
    }

    public void setFlashVisibility(boolean visibility) {
        // Shown only if the caller asks, recordFlashOff is false, and the camera editor reports a
        // front-facing camera.
        boolean visible = visibility && !mTaopaiParams.recordFlashOff;
        setVisibility(mFlashImageView, mCameraEditor.hasFrontFacingCamera() && visible);
    }

    public void setRecordSettingVisibility(boolean visibility) {
        setVisibility(mRecordSetting, visibility);
    }

    public void setCameraFrontVisibility(boolean visibility) {
        // The camera-switch button needs both the caller's flag and a front-facing camera.
        setVisibility(mFrontImageView, mCameraEditor.hasFrontFacingCamera() && visibility);
    }

    public void setSpeedVisibility(boolean visibility) {
        // Hidden whenever the params turn the speed entry off, whatever the caller asks.
        setVisibility(mSpeedImageView, !mTaopaiParams.isSpeedEntryOff() && visibility);
    }

    public void setSpeedLevel(int level) {
        // Delegates to the speed panel, which exists only after the constructor has run.
        mShiftSpeedManager.setSpeedLevel(level);
    }

    public void hideSpeedView() {
        // The null check lets this be called before the speed panel exists.
        if (mShiftSpeedManager != null) {
            mShiftSpeedManager.hide();
        }
    }

    private void doChangeVideoRatio() {
        // The editor decides which ratio follows the current one in its supported cycle.
        int ratio = mVideoEditor.getNextRatio();
        mVideoEditor.setVideoRatio(ratio);
    }

    public void setVideoRatioVisibility(boolean visibility) {
        // Visibility is the AND of five conditions: the editor's ratio mode is not locked, more
        // than one video ratio is enabled, template mode is off, the caller allows it, and
        // recordRatioOff is false. For example, if the params enable only flag 1, the map has size
        // 1 and the button stays hidden even when visibility is true.
        boolean visible = false;
        visible = !mVideoEditor.isAspectRatioModeLocked();

        visible = visible && (mSupportRatioModels.size() > 1);

        if (mIsTemplateRecorderMode) {
            visible = false;
        }

        visible = visible && visibility;
        visible = visible && !mTaopaiParams.recordRatioOff;
        setVisibility(mRatioImageView, visible);
    }

    // ratio flags: 1 = 9:16, 2 = 1:1, 4 = 16:9, 8 = 3:4
    public void setVideoRatio(int ratio) {

        // Each known flag picks a background drawable, and any other value leaves the icon as it
        // was. Case 1 also sets a top compound drawable, while the other cases change only the
        // background.
        switch (ratio) {
            case 2:
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_1_1));
                break;
            case 8:
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_3_4));
                break;
            case 1:
                mRatioImageView.setCompoundDrawables(null, getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_9_16), null, null);
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_9_16));
                break;
            case 4:
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_16_9));
                break;
        }

    }

    /**
     * Each flag is tested on its own with hasAspectRatio, so the map has between zero and four
     * entries; HashMap order does not matter because only the size is read.
     */
    private void initSupportVideoRatio() {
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
     * Same as the video table, but it uses hasAspectPicRatio, which reads the photo flags.
     */
    private void initSupportPicRatio() {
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
        int id = view.getId();

        // The store id map is sent only by the video-tab and template-tab events; the other events
        // pass null arguments.
        Map<String, Object> argsc = new HashMap<>();
        argsc.put("restaurant_id", ShootUtil.getInstance().storeId());

        if (id == R.id.btn_toggle_flash) {
            // Flips the state the camera editor reports, not the button's selected state.
            mCameraEditor.setFlashOn(!mCameraEditor.isFlashOn());
            // Each setting event is sent only for platform B or C, with that platform's event name
            // and page codes; any other platform sends nothing.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shanguange", "a2f12", "b21652", "c55313", "d114529", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shanguangec", "a13", "b21652", "c55313", "d114529", null);
            }
        } else if (id == R.id.taopai_record_ratio) {
            doChangeVideoRatio();
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Huafue", "a2f12", "b21652", "c55313", "d114528", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Huafuec", "a13", "b21652", "c55313", "d114528", null);
            }
        } else if (id == R.id.taopai_record_video_camera_rotate_img) {
            toggleCamera();
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Jingtoue", "a2f12", "b21652", "c55313", "d114530", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Jingtouec", "a13", "b21652", "c55313", "d114530", null);
            }
        } else if (id == R.id.taopai_recorder_shift_speed_text) {
            mShiftSpeedManager.show();
            SocialRecordTracker.onSpeedEntrance(mTaopaiParams);
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Biansue", "a2f12", "b21652", "c55313", "d114531", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Biansuec", "a13", "b21652", "c55313", "d114531", null);
            }
        } else if (id == R.id.taopai_social_modle_pic_layout) {
            // The tracker is called before the mode change, so it sees the mode as it was before
            // the switch.
            SocialRecordTracker.switchState(mTaopaiParams);
            mRecordEditor.setRecordMode("record_mode_pic");
        } else if (id == R.id.taopai_social_modle_video_layout) {
            // The video tab goes through hideSettingsLayer, which also closes the template page
            // and pauses template playback.
            hideSettingsLayer();
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-videotab", "a2f12", "b21652", "c62511", "d128675", argsc);
            }
        } else if (id == R.id.ele_templete_modle_pic_layout) {
            // Opens the template page and moves the selected look from the video tab to the
            // template tab. It also shows the back button and hides the error background.
            mTempletePage.setVisibility(View.VISIBLE);
            mModelVideoView.setVisibility(View.INVISIBLE);
            mModelVideoTextView.setAlpha(0.6f);
            mModelTempeteView.setVisibility(View.VISIBLE);
            mModelTempeteTextView.setAlpha(1f);
            btnBack.setVisibility(View.VISIBLE);
            error_background.setVisibility(View.GONE);

            // On the first open, initTempleteVideo builds the list, and its layout-complete
            // callback starts playback. Later opens keep the existing list and only restart
            // playback.
            if (!isInitTemplete) {
                initTempleteVideo();
            } else {
                if (mRecyclerView != null) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }
            // Lets onResume restart template playback while the page is open; onPause clears it.
            isTempleteResume = true;
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Sampletab", "a2f12", "b21652", "c62506", "d128661", argsc);
            }
        } else {
            int i = R.id.genpai_icon;
        }
    }

    /**
     * Switches back to video mode: hides the template page, sets the record mode to video,
     * restores the video tab's look, hides the back button and pauses template playback.
     */
    private void hideSettingsLayer() {
        mTempletePage.setVisibility(View.GONE);
        SocialRecordTracker.switchState(mTaopaiParams);
        mRecordEditor.setRecordMode("record_mode_video");
        mModelVideoView.setVisibility(View.VISIBLE);
        mModelVideoTextView.setAlpha(1f);
        mModelTempeteView.setVisibility(View.INVISIBLE);
        mModelTempeteTextView.setAlpha(0.6f);
        btnBack.setVisibility(View.INVISIBLE);
        pauseVidelPlay();
    }

    public void pauseVidelPlay() {
        // mRecyclerView is null only if the layout has no template list, so this is a no-op in
        // that case.
        if (mRecyclerView != null) {
            PlayOneVideoPlayer.triggerPauseVideoPlay(mRecyclerView);
        }
    }


    /**
     * Pauses playback and clears the resume flag, so a later onResume restarts it only after the
     * template tab is clicked again.
     */
    public void onPause() {
        pauseVidelPlay();
        isTempleteResume = false;
    }

    public void onResume() {
        // Playback restarts 300 ms after resume through UiThreadUtils, and only if the template
        // page was opened since the last onPause.
        if (mRecyclerView != null && isTempleteResume) {
            UiThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }, 300);
        }
    }

    public void toggleCamera() {
        // The facing is read after the switch, so the tracker records the new lens.
        mCameraEditor.switchCameraFacing();
        SocialRecordTracker.changeCameraFront(mTaopaiParams, mCameraEditor.getCameraFacing());
    }

    /**
     * Maps true to VISIBLE and false to GONE; this helper never makes a view INVISIBLE.
     */
    private void setVisibility(View view, boolean health) {
        view.setVisibility(health ? View.VISIBLE : View.GONE);
    }

    public void setModelPicTextColor(@ColorRes int resId) {
        // resId is a color resource, not a color value; ContextCompat resolves it against the
        // current context.
        mModelPicTextView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setModelVideoTextColor(@ColorRes int resId) {
        mModelVideoTextView.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setModelPicViewVisibility(boolean visible) {
        setVisibility(mModelPicView, visible);
    }

    public void setModelPicViewVisibility(int visibility) {
        // This int overload passes a raw View visibility constant, so callers can choose
        // INVISIBLE, which the boolean overload cannot.
        mModelPicView.setVisibility(visibility);
    }

    public void setModelVideoViewVisibility(boolean visible) {
        setVisibility(mModelVideoView, visible);
    }

    public void setModelVideoViewVisibility(int visibility) {
        mModelVideoView.setVisibility(visibility);
    }

    public void setModelPicLayoutVisibility(boolean visible) {
        setVisibility(mModelPicLayout, visible);
    }

    public void setModelVideoLayoutVisibility(boolean visible) {
        setVisibility(mModelVideoLayout, visible);
    }

    public void setModelLayoutVisibility(boolean visible) {
        setVisibility(mModelLayout, visible);
    }

    /**
     * 显示不显示tab
     *
     * @param visibility
     */
    public void setTabVisibility(boolean visibility) {
        // Shows or hides the photo, video and template tabs together; the mModelLayout container
        // is left as it is.
        setModelPicLayoutVisibility(visibility);
        setModelVideoLayoutVisibility(visibility);
        setModelTemplateViewVisible(visibility);
    }

    public View getModelPicView() {
        return mModelPicView;
    }

    public View getModelVideoView() {
        return mModelVideoView;
    }

    public void onDestory() {
        // Only unregisters the observer; it does not pause template playback.
        mMediaEditorSession.removeObserver(observer);
    }


    /*******************************视频模版新加入**************************************/

    private View mFirstVideoGuideTip;

    /**
     * Works only when the captured tip exists and is visible. It hides the tip and writes false
     * under the FIRST key, so isFirstShowGuideTip returns false on later binds and in later
     * sessions. commit writes synchronously, and any exception is printed and ignored.
     */
    private void hideFirstVideoGuideTip() {
        try {
            if (mFirstVideoGuideTip != null && mFirstVideoGuideTip.getVisibility() == View.VISIBLE) {
                mFirstVideoGuideTip.setVisibility(View.INVISIBLE);
                SharedPreferences sp = mContext.getSharedPreferences(SHARE_TAOPAI_VIDEO_GUIDE_TAG, Context.MODE_PRIVATE);
                Boolean isFirst = sp.getBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, true);
                if (isFirst) {
                    sp.edit().putBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, false).commit();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first visible adapter position, or -1 when there is no list or no
     * LinearLayoutManager. findFirstVisibleItemPosition also returns -1 (NO_POSITION) when nothing
     * is visible, so callers test for a value greater than 0.
     */
    private int getFirstVisibleItemIndex(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager != null) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    return firstVisibleItemPosition;
                }

            }
        }
        return -1;
    }

    private Map<Integer, TemplateSegment> mTemplateSegmentMap = new HashMap<>();

    private final Set<Integer> mRecordVideos = new HashSet<Integer>();

    private RecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    private ImageView error_background;
    private boolean isFlatMode = true;

    /**
     * These are the preference file and key for the guide tip; a missing key reads as true,
     * meaning the tip has never been dismissed.
     */
    private final String SHARE_TAOPAI_VIDEO_GUIDE_TAG = "TAOPAI_VIDEO_GUIDE_TAG";
    private final String SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY = "FIRST";

    /**
     * True until hideFirstVideoGuideTip has stored false.
     */
    private boolean isFirstShowGuideTip() {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_TAOPAI_VIDEO_GUIDE_TAG, Context.MODE_PRIVATE);
        Boolean isFirst = sp.getBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, true);
        return isFirst;
    }

    private List<ItemData> mSegmentTemplates = new ArrayList<>();
    /**
     * One shared course object for every row. It is assigned during each row bind in
     * initGuideListData and read by the follow-shoot button and the step-page listeners of all
     * rows.
     */
    TempleteVideoResponse2.result mTempleteVideoResponseBean;
    private RecordCardView mPlayContainer;
    public ShortVideoView mVideoView;
    private TemplateSegmentLayer mTemplateSegmentLayer;
    private int mSelectedPosition;
    private String finalPath;
    private boolean mIsPlayerHidden = false;

    /**
     * Binds each template row: the row's video and cover, the first-row guide tip, the
     * follow-shoot button, tap to play or pause, and a horizontal paging list of course steps.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        private Context mContext;
        private List<ItemData> mListData;

        public VideoAdapter(Context context, List<ItemData> listData) {
            this.mContext = context;
            this.mListData = listData;
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_video_layout, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            final ItemData itemData = this.mListData.get(position);
            holder.mVideoView.initVideoInfo(itemData.videoUrl, itemData.coverImageUrl);


            // Only row 0 shows the tip, and only while the preference says it was never dismissed.
            // The row's tip view is captured in mFirstVideoGuideTip, and any touch on it dismisses
            // it and consumes the event.
            if (position == 0 && holder.mVideoGuideTip != null && isFirstShowGuideTip()) {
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
                // A recycled holder bound while the list is scrolled past row 0 dismisses the tip
                // for good.
                if (getFirstVisibleItemIndex(mRecyclerView) > 0) {//滚动的目前索引如果大于0
                    hideFirstVideoGuideTip();
                }
            }


            // Posts a GoToRecordPageEvent carrying the shared course's step list, then returns to
            // video mode. If the course is null, the exception is caught and neither the post nor
            // the mode switch happens.
            holder.mGenpaiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        GoToRecordPageEvent myEvent = new GoToRecordPageEvent(mTempleteVideoResponseBean.step);
                        AppEventBus.getDefault().post(myEvent);
                        hideSettingsLayer();
                    } catch (Exception e) {
                    }
                }
            });


            holder.mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles play or pause on the tapped video view and dismisses the guide tip.
                    PlayOneVideoPlayer.switchPlayState(v);
                    hideFirstVideoGuideTip();
                }
            });

            initGuideListData(holder, position);
        }

        @Override
        public int getItemCount() {
            if (this.mListData == null) {
                return 0;
            }
            return this.mListData.size();
        }

        /**
         * Each bind gives the row's step list a new horizontal LinearLayoutManager and a new
         * VideoPostFeedDescAdapter. The PagerScrollHelper belongs to the holder, so it lives
         * across rebinds. All failures are caught and printed.
         */
        private void initGuideListData(final VideoHolder holder, final int position) {
            try {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.mFoodList.setLayoutManager(layoutManager);

                final VideoPostFeedDescAdapter adapter = new VideoPostFeedDescAdapter(mContext);

                //yunying test
                try {
                    String template_test = "{\n" +
                            "    \"aspectRatio\": 0,\n" +
                            "    \"contentId\": 287921039804,\n" +
                            "    \"courseDesc\": \"特色\",\n" +
                            "    \"courseName\": \"特色菜系教程\",\n" +
                            "    \"coverImage\": \"https://img.example/course_cover.jpg\",\n" +
                            "    \"id\": 6,\n" +
                            "    \"modifier\": \"editor01\",\n" +
                            "    \"oneCategoryId\": 260,\n" +
                            "    \"oneCategoryName\": \"全球美食\",\n" +
                            "    \"step\": [\n" +
                            "        {\n" +
                            "            \"contentId\": 287643837042,\n" +
                            "            \"coverImage\": \"https://img.example/step1_cover.jpg\",\n" +
                            "            \"duration\": [\n" +
                            "                1,\n" +
                            "                5\n" +
                            "            ],\n" +
                            "            \"stepDesc\": \"10克油,葱姜蒜测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据\",\n" +
                            "            \"videoUrl\": \"https://video.example/play/step1.mp4\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"contentId\": 287643025240,\n" +
                            "            \"coverImage\": \"https://img.example/step2_cover.jpg\",\n" +
                            "            \"duration\": [\n" +
                            "                4,\n" +
                            "                7\n" +
                            "            ],\n" +
                            "            \"stepDesc\": \"烹饪，爆炒测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据\",\n" +
                            "            \"videoUrl\": \"https://video.example/play/step2.mp4\"\n" +
                            "        },\n" +
                            "        {\n" +
                            "            \"contentId\": 287643025241,\n" +
                            "            \"coverImage\": \"https://img.example/step3_cover.jpg\",\n" +
                            "            \"duration\": [\n" +
                            "                6,\n" +
                            "                10\n" +
                            "            ],\n" +
                            "            \"stepDesc\": \"等待出锅测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据测试数据\",\n" +
                            "            \"videoUrl\": \"https://video.example/play/step3.mp4\"\n" +
                            "        }\n" +
                            "    ],\n" +
                            "    \"twoCategoryId\": 1849,\n" +
                            "    \"twoCategoryName\": \"\",\n" +
                            "    \"videoUrl\": \"https://video.example/play/course.mp4\"\n" +
                            "}";
                    // The parsed result replaces the shared course for every row. If parsing
                    // throws, the earlier value is kept, which is null before the first successful
                    // parse.
                    mTempleteVideoResponseBean = JSONObject.parseObject(template_test, TempleteVideoResponse2.result.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //取食材制作
                adapter.setData(mTempleteVideoResponseBean);
                // The adapter goes on before attachView, so the helper pages over a populated list
                // and reports page indexes.
                holder.mFoodList.setAdapter(adapter);
                holder.psHelper.attachView(holder.mFoodList);
                //滑动
                holder.psHelper.addOnUpperListener(new PagerScrollHelper.OnUpperListener() {
                    @Override
                    public void on(int index) {
                        //上拉更换视频
                        holder.mVideoView.stopPlayVideo();
                        // index is the step page the helper reports. The row's video is stopped,
                        // pointed at that step's URL from adapter.getUrlList() with the course
                        // cover image, and started again.
                        holder.mVideoView.initVideoInfo(adapter.getUrlList().get(index), mTempleteVideoResponseBean.coverImage);
                        holder.mVideoView.startPlayVideo();
                        Map<String, Object> argsc = new HashMap<>();
                        argsc.put("restaurant_id", ShootUtil.getInstance().storeId());
                        argsc.put("avid", mTempleteVideoResponseBean.contentId);
                        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                            // The event suffix is the 1-based row position captured at bind time;
                            // for example, row 0 sends "d128659_1".
                            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Samplevideo", "a2f12", "b24864", "c62504", "d128659_" + (position + 1), argsc);
                        }
                    }
                });

                // Paging in the other direction does the same video swap and sends the same event
                // as the upper listener.
                holder.psHelper.addOnLowerListener(new PagerScrollHelper.OnLowerListener() {
                    @Override
                    public void on(int index) {
                        //下拉更换视频
                        holder.mVideoView.stopPlayVideo();
                        holder.mVideoView.initVideoInfo(adapter.getUrlList().get(index), mTempleteVideoResponseBean.coverImage);
                        holder.mVideoView.startPlayVideo();

                        Map<String, Object> argsc = new HashMap<>();
                        argsc.put("restaurant_id", ShootUtil.getInstance().storeId());
                        argsc.put("avid", mTempleteVideoResponseBean.contentId);
                        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Samplevideo", "a2f12", "b24864", "c62504", "d128659_" + (position + 1), argsc);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isLayoutCom makes the first completed layout after initTempleteVideo start playback once;
     * later layouts don't restart it. isTempleteResume gates the delayed restart in onResume.
     */
    private volatile Boolean isLayoutCom = false;
    private volatile Boolean isTempleteResume = false;

    /**
     * Runs only once, guarded by isInitTemplete, which is why the decoration and scroll listener
     * are added only once. It sets a vertical layout manager, row spacing and scroll handling,
     * builds eleven items from two parallel arrays, sets the adapter and marks the list as built.
     */
    private void initTempleteVideo() {
        isLayoutCom = false;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                // The layout manager is created here, so the override fires for this list only,
                // and the reset on the line above rearms it for this first pass.
                if (!isLayoutCom) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                    isLayoutCom = true;
                }
            }
        };

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets no top gap and every other row gets 12 dp, converted to
                // pixels for the current display.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = TPViewUtil.dip2px(mContext, 0);
                } else {
                    outRect.top = TPViewUtil.dip2px(mContext, 12);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, PlayOneVideoPlayer picks one row to play. Any scroll-state
                // change while row 0 is scrolled past also dismisses the guide tip.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
                if (getFirstVisibleItemIndex(mRecyclerView) > 0) {//滚动的目前索引如果大于0
                    hideFirstVideoGuideTip();
                }
            }
        });

        final List<ItemData> datas = new ArrayList<>();
        final String[] videoUrls = {
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4",
                "https://video.example/play/sample.mp4"
        };
        final String[] coverUrls = {
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
                "https://img.example/sample_cover.jpg",
        };

        // The arrays are paired by index, and the loop runs over videoUrls, so coverUrls must be
        // at least as long; both hold eleven entries.
        for (int i = 0; i < videoUrls.length; i++) {
            final ItemData itemData = new ItemData();
            itemData.coverImageUrl = coverUrls[i];
            itemData.videoUrl = videoUrls[i];
            datas.add(itemData);
        }

        mAdapter = new VideoAdapter(mContext, datas);
        // isInitTemplete is set only after the adapter is attached, so a later tab click takes the
        // replay branch instead of building again.
        mRecyclerView.setAdapter(mAdapter);
        isInitTemplete = true;

    }

    private View mModelTempeteTextView;
    private View mModelTempeteView;
    private ImageView btnBack;
    /**
     * 通过点击事件切换页面 不需要每次都重新加载
     */
    private volatile Boolean isInitTemplete = false;

    interface CallBack {
        @MainThread
        void listenCallBack();
    }

    /**
     * Caches one row's views and gives each holder its own PagerScrollHelper. mVideoGuideTip may
     * be null if the row layout lacks that id, which onBindViewHolder checks.
     */
    private class VideoHolder extends RecyclerView.ViewHolder {
        public ShortVideoView mVideoView;
        public PagerRecyclerView mFoodList;
        private PagerScrollHelper psHelper;
        private LinearLayout mGenpaiIcon;
        private FrameLayout mVideoGuideTip;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            this.mVideoView = (ShortVideoView) itemView.findViewById(R.id.life_delicious_shortvideo_container);
            this.mFoodList = (PagerRecyclerView) itemView.findViewById(R.id.guide_list);
            this.mVideoGuideTip = (FrameLayout) itemView.findViewById(R.id.video_guide_tip);
            this.psHelper = new PagerScrollHelper();
            this.mGenpaiIcon = (LinearLayout) itemView.findViewById(R.id.genpai_icon);
        }
    }
}
