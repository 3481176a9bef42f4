/*
 * Runs the settings overlay of the recording screen: the flash, aspect-ratio, camera-facing and
 * speed buttons, the picture, video and template mode tabs, and a vertical feed of template videos
 * loaded over the network. The constructor takes the camera, record and video editors from the
 * session and registers an observer. When the record mode changes, that observer reapplies the
 * supported ratios, the default ratio and the lens facing for picture or video mode. The template
 * tab shows the feed and loads it on first use. Each feed item binds a video, a horizontal step
 * list whose page changes swap the playing clip, and a genpai button that sets shared ShootUtil
 * state, posts an event and returns to video mode. Owners must call onDestory to detach the
 * observer, and onPause and onResume to pause and restart feed playback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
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
import com.taobao.taopai.logging.Log;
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

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Suppresses the lint hint to use SparseArray for the Integer-keyed ratio maps declared below.
 */
@SuppressLint("UseSparseArrays")
public class RecordSettingsLayer extends BasicViewLayer implements View.OnClickListener {
    private static final String TAG = "RecordSettingsLayer";
    private RecordCardView mPlayContainer;
    /**
     * Set to the first item's guide view when that item is bound while the guide is still pending;
     * it stays null until then, and hideFirstVideoGuideTip checks for that.
     */
    private View mFirstVideoGuideTip;

    private TextView mFlashImageView;
    private TextView mRatioImageView;
    private TextView mFrontImageView;
    private TextView mSpeedImageView;
    private LinearLayout mRecordSetting;
    private FrameLayout mTempletePage;

    private TextView mModelPicTextView;
    private View mModelPicView;
    private View mModelTempeteView;
    private View mModelTempeteTextView;
    private View mModelVideoView;
    private TextView mModelVideoTextView;
    private RelativeLayout mModelPicLayout;
    private RelativeLayout mModelVideoLayout;

    private LinearLayout mModelLayout;
    private ImageView btnBack;
    private View mGenpaiGuide;

    /**
     * Keys are the ratio codes the params allow for video and values are their icon drawables.
     * Only its size is read, in setVideoRatioVisibility, where the ratio button needs more than
     * one entry.
     */
    private HashMap<Integer,Integer> mSupportRatioModels = new HashMap<>();
    /**
     * Filled like the video map, but from the picture ratio flags in the params.
     */
    private HashMap<Integer,Integer> mSupportPicRatioModels = new HashMap<>();
    /**
     * When true, setVideoRatioVisibility hides the ratio button; the setter only stores the flag,
     * so the button changes only on the next visibility call.
     */
    private boolean mIsTemplateRecorderMode = false;
    private Context mContext;
    private View mContentView;
    private TaopaiParams mTaopaiParams;
    private MediaEditorSession mMediaEditorSession;
    private CameraEditor mCameraEditor;
    private RecordEditor mRecordEditor;
    private VideoEditor mVideoEditor;
    private ShiftSpeedManager mShiftSpeedManager;

    private RelativeLayout mModelTemplete;

    // flag : is init templete
    private volatile Boolean isInitTemplete = false;

    /**
     * Reset before each load so the custom layout manager starts playback on the first completed
     * layout only, not on every later relayout.
     */
    private volatile Boolean isLayoutCom = false;

    private RecyclerView mRecyclerView;
    public ShortVideoView mVideoView;

    /**
     * Replaced with a new adapter on each successful template load.
     */
    private VideoAdapter mAdapter;
    private ImageView error_background;

    private String mVideoDir;
    private String finalPath;

    // flag : is activity onResume and show guide
    private volatile Boolean isTempleteResume = false;

    private Map<Integer, TemplateSegment> mTemplateSegmentMap;

    private TemplateSegmentLayer mTemplateSegmentLayer;

    /**
     * Created in the constructor after the views are bound; because it is final it must be
     * assigned exactly once there.
     */
    private final Set<Integer> mRecordVideos;

    // 下面两行为记录引导相关变量
    private final String SHARE_TAOPAI_VIDEO_GUIDE_TAG = "TAOPAI_VIDEO_GUIDE_TAG";
    /**
     * Preference file and key for the first-video guide; the stored boolean reads true by default
     * and is set to false once the guide is dismissed.
     */
    private final String SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY = "FIRST";

    private final String GEN_PAI_GUIDE_TAG = "gen_pai_guide_tag";
    /**
     * Preference file and key for the genpai guide bubble; they follow the same
     * true-until-dismissed rule as the video guide.
     */
    private final String GEN_PAI_GUIDE_FIRST_KEY = "gen_pai_guide_first_key";

    private boolean mIsPlayerHidden = false;

    private boolean isFlatMode = true;

    private List<ItemData> mSegmentTemplates = new ArrayList<>();

    // 模版
    TempleteVideoResponse2.Bean mTempleteVideoResponseBean;

    /**
     * Only onEditorDataChanged acts; play-state and command callbacks are ignored by this layer.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String playerState, Object extraData) {

        }

        @Override
        public void onCommandResponse(String command, Object extraData) {

        }

        @Override
        public void onEditorDataChanged(String s) {
            switch (s) {
                // On a record mode change, the flash, camera-facing and ratio buttons are first
                // re-evaluated. Then the mode's supported ratios replace the editor's set before
                // that mode's default ratio and lens facing are applied, and the ratio icon is
                // refreshed to match.
                case "state_data_recordModeChange":
                    setFlashVisibility(true);
                    setCameraFrontVisibility(true);
                    setVideoRatioVisibility(true);

                    // Picture mode reads the pic-prefixed params, for example
                    // picDefaultAspectRatio; any other mode reads the video defaults.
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
            }
        }
    };

    /**
     * Order matters here: the editors must be fetched before the visibility helpers run, because
     * those helpers query the camera and video editors. The flash button is not set here; it is
     * evaluated only when the record mode changes.
     */
    public RecordSettingsLayer(Context context,
                               View contentView,
                               TaopaiParams taopaiParams,
                               MediaEditorSession sessionCenter) {
        super(context, contentView);
        this.mContext = context;
        this.mContentView = contentView;
        this.mTaopaiParams = taopaiParams;

        this.mMediaEditorSession = sessionCenter;

        this.mCameraEditor = mMediaEditorSession.getCameraEditor();
        this.mRecordEditor = mMediaEditorSession.getRecordEditor();
        this.mVideoEditor = mMediaEditorSession.getVideoEditor();
        // The observer stays registered with the session until onDestory removes it.
        mMediaEditorSession.addObserver(observer);

        initView();
        // This must run before setVideoRatioVisibility, which reads the map size; if the map were
        // still empty, the ratio button would stay GONE.
        initSupportVideoRatio();
        initSupportPicRatio();
        setVideoRatioVisibility(true);
        setVideoRatio(mTaopaiParams.defaultAspectRatio);
        mRecordVideos = new HashSet<>();

        // The speed panel is driven by ShiftSpeedManager on its own root view and writes speed
        // changes to the record editor.
        mShiftSpeedManager = new ShiftSpeedManager(findViewById(R.id.rl_shift_speed_root), mRecordEditor);

        setCameraFrontVisibility(true);
        setSpeedVisibility(true);
        mVideoDir = TPFileUtils.getDefaultFileDir(getContext());

        mTemplateSegmentMap = new HashMap<>();
    }

    private void initView() {
        mRatioImageView = (TextView) findViewById(R.id.taopai_record_ratio);
        mFlashImageView = ((TextView) findViewById(R.id.btn_toggle_flash));
        mSpeedImageView = ((TextView) findViewById(R.id.taopai_recorder_shift_speed_text));
        mRecordSetting = (LinearLayout) findViewById(R.id.record_setting);
        mFrontImageView = ((TextView) findViewById(R.id.taopai_record_video_camera_rotate_img));
        mModelPicTextView = (TextView) findViewById(R.id.taopai_social_modle_pic_textview);
        mModelPicView = findViewById(R.id.taopai_social_modle_pic_view);
        mModelVideoView = findViewById(R.id.taopai_social_modle_video_view);
        mModelVideoTextView = (TextView) findViewById(R.id.taopai_social_modle_video_textview);
        mModelPicLayout = (RelativeLayout) findViewById(R.id.taopai_social_modle_pic_layout);
        mModelVideoLayout = (RelativeLayout) findViewById(R.id.taopai_social_modle_video_layout);
        mModelLayout = (LinearLayout) findViewById(R.id.taopai_social_modle_layout);

        mModelTemplete = (RelativeLayout) findViewById(R.id.ele_templete_modle_pic_layout);
        mTempletePage = (FrameLayout) findViewById(R.id.ele_templete_page);
        mModelTempeteView = findViewById(R.id.ele_templete_modle_pic_view);
        mModelTempeteTextView = findViewById(R.id.ele_templete_modle_pic_textview);
        btnBack = (ImageView) findViewById(R.id.btn_back_2);

         mRecyclerView = (RecyclerView) findViewById(R.id.templete_video_recyclderview);
         error_background = (ImageView) findViewById(R.id.error_background);
         mGenpaiGuide = (ImageView) findViewById(R.id.genpai_pop_image);

        // The genpai guide bubble starts visible only on platform B and only while its preference
        // still reads true.
        if (isFirstGenpaiGuide() && ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {

            mGenpaiGuide.setVisibility(View.VISIBLE);

        }

        mModelTemplete.setOnClickListener(this);
        mRatioImageView.setOnClickListener(this);
        mFlashImageView.setOnClickListener(this);
        mSpeedImageView.setOnClickListener(this);
        mFrontImageView.setOnClickListener(this);
        mModelPicLayout.setOnClickListener(this);
        mModelVideoLayout.setOnClickListener(this);

        // The template tab starts in the unselected look: its indicator is invisible and its text
        // is at 0.6 alpha. The click handlers swap this look with the video tab's.
        mModelTempeteView.setVisibility(View.INVISIBLE);
        mModelTempeteTextView.setAlpha(0.6f);
    }

    /**
     * Hides the ratio, flash and camera-facing buttons but leaves speed untouched; a later call to
     * a visibility setter can show them again.
     */
    public void hideFunctionUI(){
        mRatioImageView.setVisibility(View.GONE);
        mFlashImageView.setVisibility(View.GONE);
        mFrontImageView.setVisibility(View.GONE);
    }

    /**
     * Only changes the button's selected look; the flash itself is switched through the camera
     * editor in onClick.
     */
    public void doChangeFlashlight(boolean isSelected) {
        mFlashImageView.setSelected(isSelected);
    }

    public void setTemplateRecorderMode(boolean isTemplateMode){
        mIsTemplateRecorderMode = isTemplateMode;
    }

    /**
     * The genpai guide follows the template tab's visibility only until it has been dismissed
     * once, after which it stays as it is.
     */
    public void setModelTemplateViewVisible(boolean isShow) {
        setVisibility(mModelTemplete,  isShow);
        if (isFirstGenpaiGuide()) {
            setVisibility(mGenpaiGuide, isShow);
        }
    }

    /**
     * Enabled shows opaque white text; disabled shows grey text at alpha 0x88, about 53% opaque. A
     * null button is skipped.
     */
    public void setFlashlightEnabled(boolean isEnabled) {
        if(mFlashImageView != null) {
            mFlashImageView.setEnabled(isEnabled);
            if(isEnabled) {
                mFlashImageView.setTextColor(0xFFFFFFFF);
            } else {
                mFlashImageView.setTextColor(0x88EBEBEB);
            }
        }
    }

    /**
     * Shows the flash button only when requested, when the params do not switch flash off, and
     * when the camera editor reports a front-facing camera.
     */
    public void setFlashVisibility(boolean isVisible) {
        isVisible = isVisible && !mTaopaiParams.recordFlashOff;
        setVisibility(mFlashImageView,  mCameraEditor.hasFrontFacingCamera() && isVisible);
    }

    public void setRecordSettingVisibility(boolean isVisible) {
        setVisibility(mRecordSetting,  isVisible);
    }

    /**
     * Uses the same front-facing-camera check as the flash button, combined with the request.
     */
    public void setCameraFrontVisibility(boolean isVisible) {
        setVisibility(mFrontImageView, mCameraEditor.hasFrontFacingCamera() && isVisible);
    }

    /**
     * Shows the speed entry only when requested and when the params do not turn it off.
     */
    public void setSpeedVisibility(boolean isVisible) {
        setVisibility(mSpeedImageView,  !mTaopaiParams.isSpeedEntryOff() && isVisible);
    }

    public void setSpeedLevel(int level) {
        mShiftSpeedManager.setSpeedLevel(level);
    }

    public void hideSpeedView() {
        if(mShiftSpeedManager != null) {
            mShiftSpeedManager.hide();
        }
    }

    /**
     * Asks the video editor which ratio comes after the current one, then applies it to the
     * editor.
     */
    private void doChangeVideoRatio() {
        int nextRatio = mVideoEditor.getNextRatio();
        mVideoEditor.setVideoRatio(nextRatio);
    }

    /**
     * Example: params that allow 9:16 and 1:1 give a map size of 2. If the editor's ratio is not
     * locked, the layer is not in template mode, recordRatioOff is false and visibility is
     * requested, the button is VISIBLE; with a single allowed ratio it is GONE.
     */
    public void setVideoRatioVisibility(boolean isVisible) {
        boolean canShowRatioBtn = !mVideoEditor.isAspectRatioModeLocked() && (mSupportRatioModels.size() > 1) &&!mIsTemplateRecorderMode;
        isVisible =  canShowRatioBtn && isVisible;

        isVisible = isVisible && !mTaopaiParams.recordRatioOff;

        setVisibility(mRatioImageView,  isVisible);

        // In genpai mode the button is shown at half alpha, and onClick ignores taps on it.
        if (ShootUtil.getInstance().getGenPai()) {
            mRatioImageView.setAlpha(0.5f);
        } else {
            mRatioImageView.setAlpha(1.0f);
        }
    }

    /**
     * Maps ratio codes to icons: 1 is 9:16, 8 is 3:4, 2 is 1:1 and 4 is 16:9. Code 1 also sets the
     * top compound drawable. Any other code leaves the current icon unchanged.
     */
    public void setVideoRatio(int ratio) {
        switch (ratio) {
            case 1:
                mRatioImageView.setCompoundDrawables(null, getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_9_16), null, null);

                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_9_16));

                break;
            case 8:
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_3_4));
                break;
            case 2:
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_1_1));
                break;
            case 4:
                mRatioImageView.setBackground(getContext().getResources().getDrawable(R.drawable.taopai_social_ratio_16_9));
                break;
            default:
                break;
        }
    }

    /**
     * Each of the four codes is tested on its own, so the map holds exactly the allowed subset;
     * HashMap order does not matter because only the size is read.
     */
    private void initSupportVideoRatio(){
        if( mTaopaiParams.hasAspectRatio(1)){
            mSupportRatioModels.put(1, R.drawable.taopai_social_ratio_9_16);
        }
        if( mTaopaiParams.hasAspectRatio(8)){
            mSupportRatioModels.put(8, R.drawable.taopai_social_ratio_3_4);
        }
        if( mTaopaiParams.hasAspectRatio(2)){
            mSupportRatioModels.put(2, R.drawable.taopai_social_ratio_1_1);
        }
        if( mTaopaiParams.hasAspectRatio(4)){
            mSupportRatioModels.put(4, R.drawable.taopai_social_ratio_16_9);
        }
    }

    private void initSupportPicRatio(){
        if( mTaopaiParams.hasAspectPicRatio(1)){
            mSupportPicRatioModels.put(1, R.drawable.taopai_social_ratio_9_16);
        }
        if( mTaopaiParams.hasAspectPicRatio(8)){
            mSupportPicRatioModels.put(8, R.drawable.taopai_social_ratio_3_4);
        }
        if( mTaopaiParams.hasAspectPicRatio(2)){
            mSupportPicRatioModels.put(2, R.drawable.taopai_social_ratio_1_1);
        }
        if( mTaopaiParams.hasAspectPicRatio(4)){
            mSupportPicRatioModels.put(4, R.drawable.taopai_social_ratio_16_9);
        }
    }


    /**
     * Builds the tracking map on every click, but only the video and template tab branches pass it
     * on. Most branches send a tracking event for platform B or C only; other platforms send none.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        Map<String,Object> trackerMap = new HashMap<>();
        trackerMap.put("restaurant_id", ShootUtil.getInstance().storeId());

        if(id == R.id.btn_toggle_flash) {
            // Toggles the flash by inverting the state read back from the camera editor rather
            // than a local copy.
            mCameraEditor.setFlashOn(!mCameraEditor.isFlashOn());
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shanguange", "a2f12", "b21652", "c55313", "d114529", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Shanguangec", "a13", "b21652", "c55313", "d114529", null);
            }
        } else if (id == R.id.taopai_record_ratio) {
            // Ratio changes are blocked in genpai mode, where hideSettingsLayer has fixed the
            // ratio to code 2.
            if (ShootUtil.getInstance().getGenPai()){
                return;
            }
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
        }  else if (id == R.id.taopai_social_modle_pic_layout) {
            SocialRecordTracker.switchState(mTaopaiParams);
            // Switching the record editor to picture mode fires the observer, which then reapplies
            // the picture ratio set, default ratio and lens facing.
            mRecordEditor.setRecordMode("record_mode_pic");
            ShootUtil.getInstance().slsTrack(6, "record_mode_pic");
        } else if (id == R.id.taopai_social_modle_video_layout) {
            // The video tab does not set the mode itself; hideSettingsLayer switches to video mode
            // and restores the tab looks.
            hideSettingsLayer();
            ShootUtil.getInstance().slsTrack(6, "record_mode_video");
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-videotab", "a2f12", "b21652", "c62511", "d128675", trackerMap);
            }
        } else if ( id == R.id.ele_templete_modle_pic_layout) {
            // The first tap on the template tab on platform B also dismisses the genpai guide for
            // good.
            if (isFirstGenpaiGuide() && ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                hideFirstGenPaiGuide();
            }
            // Opens the template page and moves the selected look from the video tab to the
            // template tab. It also shows the back button and hides any earlier error image before
            // reloading.
            mTempletePage.setVisibility(View.VISIBLE);
            mModelVideoView.setVisibility(View.INVISIBLE);
            mModelVideoTextView.setAlpha(0.6f);

            mModelTempeteView.setVisibility(View.VISIBLE);
            mModelTempeteTextView.setAlpha(1f);
            btnBack.setVisibility(View.VISIBLE);
            error_background.setVisibility(View.GONE);

            // Loads the feed the first time; once the feed has loaded, reopening only resumes
            // playback of one visible video.
            if (!isInitTemplete) {
               initTempleteVideo();
            } else {
                if (mRecyclerView != null) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }

            isTempleteResume = true;
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Sampletab", "a2f12", "b21652", "c62506", "d128661", trackerMap);
            }
        }
    }

    /**
     * Returns to video recording. It hides the template page, switches the record editor to video
     * mode (which fires the observer), restores the video tab's selected look, hides the back
     * button and pauses feed playback.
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

        // In genpai mode the mode tabs are hidden, the ratio is forced to code 2 (the 1:1 icon)
        // and the speed entry is removed.
        setTabVisibility(!ShootUtil.getInstance().getGenPai());
        setModelLayoutVisibility(true);
        if (ShootUtil.getInstance().getGenPai()){
            mVideoEditor.setVideoRatio(2);
            mSpeedImageView.setVisibility(View.GONE);
        }
        pauseVidelPlay();
    }

    /**
     * Does nothing if the feed has not been bound.
     */
    public void pauseVidelPlay() {
        if(mRecyclerView != null) {
            PlayOneVideoPlayer.triggerPauseVideoPlay(mRecyclerView);
        }
    }

    /**
     * Clearing the flag keeps onResume from restarting playback until the template tab is opened
     * again.
     */
    public void onPause() {
        pauseVidelPlay();

        isTempleteResume = false;
    }

    /**
     * Playback restarts 300 ms after resume, and only if the template page was showing when the
     * screen paused.
     */
    public void onResume() {
        if(mRecyclerView != null && isTempleteResume) {
            UiThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }
            }, 300);
        }
    }

    /**
     * The facing is switched before it is read, so the tracker records the new facing.
     */
    public void toggleCamera() {
        mCameraEditor.switchCameraFacing();
        SocialRecordTracker.changeCameraFront(mTaopaiParams, mCameraEditor.getCameraFacing());
    }

    /**
     * Hidden views become GONE, not INVISIBLE, so they give up their layout space; the view must
     * not be null.
     */
    private void setVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setModelPicTextColor(int colorId) {
        mModelPicTextView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setModelVideoTextColor(int colorId) {
        mModelVideoTextView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setModelPicViewVisibility(boolean isVisible) {
        setVisibility(mModelPicView,  isVisible);
    }

    /**
     * This overload takes a raw visibility constant, so callers can also choose INVISIBLE.
     */
    public void setModelPicViewVisibility(int visibility) {
        mModelPicView.setVisibility(visibility);
    }

    public void setModelVideoViewVisibility(boolean isVisible) {
        setVisibility(mModelVideoView,  isVisible);
    }

    public void setModelVideoViewVisibility(int visibility) {
        mModelVideoView.setVisibility(visibility);
    }

    public void setModelPicLayoutVisibility(boolean isVisible) {
        setVisibility(mModelPicLayout,  isVisible);
    }

    public void setModelVideoLayoutVisibility(boolean isVisible) {
        setVisibility(mModelVideoLayout,  isVisible);
    }

    public void setModelLayoutVisibility(boolean isVisible) {
        setVisibility(mModelLayout,  isVisible);
    }

    /**
     * On platform B, the video and template tabs follow the request when video selection is
     * allowed or both selection limits are zero. For example, maxImageSelectNum 9 with
     * maxVideoSelectNum 0 changes nothing. On platform C, only the comment scene toggles the
     * picture and video tabs.
     */
    public void setTabVisibility(boolean isVisible) {

        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B
                && (config.maxVideoSelectNum > 0 || (config.maxImageSelectNum == 0 && config.maxVideoSelectNum == 0))) {
            setModelVideoLayoutVisibility(isVisible);
            setModelTemplateViewVisible(isVisible);

        } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C && mTaopaiParams.eleCommentScene) {
            setModelPicLayoutVisibility(isVisible);
            setModelVideoLayoutVisibility(isVisible);
        }
    }

    public View getModelPicView() {
        return mModelPicView;
    }

    public View getModelVideoView() {
        return mModelVideoView;
    }

    /**
     * Pairs a ratio code with its icon drawable; as a non-static inner class, each instance holds
     * a reference to this layer.
     */
    public class SupportRatioModel {
        public SupportRatioModel(int drawableId, int ratio){
            this.drawableId = drawableId;
            this.ratio = ratio;
        }
        public int drawableId;
        public int ratio;
    }

    /**
     * Must be called when the screen ends; otherwise the session keeps this layer registered as an
     * observer.
     */
    public void onDestory() {
        mMediaEditorSession.removeObserver(observer);
    }

    /**
     * Acts only when the guide exists and is visible. It hides the guide and stores false, so
     * isFirstShowGuideTip stops showing it on later binds. Exceptions are printed and swallowed.
     */
    private void hideFirstVideoGuideTip() {

        try {

            if (mFirstVideoGuideTip != null && mFirstVideoGuideTip.getVisibility() == View.VISIBLE) {
                mFirstVideoGuideTip.setVisibility(View.INVISIBLE);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARE_TAOPAI_VIDEO_GUIDE_TAG, Context.MODE_PRIVATE);
                Boolean isFirst = sharedPreferences.getBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, true);
                if (isFirst) {
                    sharedPreferences.edit().putBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, false).commit();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns -1 when the view is null or not driven by a LinearLayoutManager;
     * findFirstVisibleItemPosition also gives -1 for an empty list. Callers test for more than 0,
     * so both -1 and 0 keep the guide.
     */
    private int getFirstVisibleItemIndex(RecyclerView mRecyclerView) {

        if (mRecyclerView != null) {

            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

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
     * Reads true until hideFirstVideoGuideTip has stored false.
     */
    private boolean isFirstShowGuideTip() {
        return mContext.getSharedPreferences(SHARE_TAOPAI_VIDEO_GUIDE_TAG, Context.MODE_PRIVATE).getBoolean(SHARE_TAOPAI_VIDEO_GUIDE_FIRST_KEY, true);
    }

    /**
     * Sets up the feed's layout manager, spacing and scroll handling, then starts an asynchronous
     * list request; the adapter is attached only when that request succeeds.
     */
    private void initTempleteVideo() {



        isLayoutCom = false;

        // A vertical layout manager whose completed-layout hook starts playback once per load,
        // after the first items have been laid out.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                if (!isLayoutCom) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                    isLayoutCom = true;
                }

            }
        };

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Puts 0 dp above the first item and 12 dp above every other item, converted with
        // TPViewUtil.dip2px.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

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
                // Starts one video each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PlayOneVideoPlayer.triggerPlayOneVideo(mRecyclerView);
                }

                // Checked on every scroll state change: once the first visible item is past index
                // 0, the first-video guide is dismissed.
                if(getFirstVisibleItemIndex(mRecyclerView) > 0  ){
                    hideFirstVideoGuideTip();
                }


            }
        });

        // Local list captured by the callback and filled only on success, so every load builds a
        // fresh list.
        List<ItemData> itemDatas = new ArrayList<>();

        String shopId = ShootUtil.getInstance().storeId();

        // POSTs the shop id to the list API; the callback receives the body parsed as
        // TempleteVideoResponse2.
        NetWorkUtil.makeBuilder()
                .method(MethodEnum.POST)
                .setApiName("mtop.alsc.content.business.course.list.query")
                .setVersion("1.0")
                .addParam("shopId", shopId)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<TempleteVideoResponse2.Bean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(TempleteVideoResponse2.Bean templeteVideoResponseBean) {
                        Log.d(TAG, "NetWorkAction onSuccess");

                        // Only a non-empty result array counts as success; an empty one shows the
                        // error image and leaves isInitTemplete false.
                        if (templeteVideoResponseBean.result.length > 0) {

                            error_background.setVisibility(View.GONE);

                            // 给 mTempleteVideoResponseBean 一个有Bean 结构的 视频[模版]相应数据
                            mTempleteVideoResponseBean = templeteVideoResponseBean;


                            // Copies the cover, video URL and id of each result into an ItemData,
                            // in the same order, so adapter position i matches result[i].
                            for (int i = 0; i < templeteVideoResponseBean.result.length; i++) {
                                ItemData itemData = new ItemData();
                                itemData.coverImageUrl = templeteVideoResponseBean.result[i].coverImage;
                                itemData.videoUrl = templeteVideoResponseBean.result[i].videoUrl;
                                itemData.tmpId = templeteVideoResponseBean.result[i].id;

                                itemDatas.add(itemData);
                            }

                            mAdapter = new VideoAdapter(mContext, itemDatas);
                            mRecyclerView.setAdapter(mAdapter);

                            isInitTemplete = true;
                        } else {
                            // no data
                            Log.d(TAG, "bean is null");
                            error_background.setVisibility(View.VISIBLE);
                        }



                    }

                    @Override
                    public void onFail(int code, String errCode, String errMsg) {

                        error_background.setVisibility(View.VISIBLE);
                        Log.d(TAG, "mtop onfail, code = " + code + ",errCode = " + errCode + ",errMsg = " + errMsg);
                    }
                }, TempleteVideoResponse2.class);

    }

    /**
     * Binds ItemData by position and also reads the response's result array at that same position
     * for the step list and the event step.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        private List<ItemData> mListData;
        private Context mContext;

        public VideoAdapter(Context context, List<ItemData> listData) {
            this.mContext = context;
            this.mListData = listData;
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, as RecyclerView requires so it can attach the view
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_layout, parent, false);
            return new VideoHolder(view);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            ItemData data = mListData.get(position);

            holder.mVideoView.initVideoInfo(data.videoUrl, data.coverImageUrl);

            // 显示第一个引导字样
            if (position == 0 && holder.mVideoGuideTip != null && isFirstShowGuideTip()) {
                mFirstVideoGuideTip = holder.mVideoGuideTip;
                mFirstVideoGuideTip.setVisibility(View.VISIBLE);
                mFirstVideoGuideTip.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 点击屏幕隐藏
                        hideFirstVideoGuideTip();

                        return true;
                    }
                });
            } else {
                // When a recycled view is bound after the feed has scrolled past the first item,
                // the guide is dismissed.
                if (getFirstVisibleItemIndex(mRecyclerView) > 0) {
                    hideFirstVideoGuideTip();
                }
            }

            // The genpai button marks genpai mode, stores this template's id and posts a
            // GoToRecordPageEvent carrying this template's step. Any exception here is swallowed
            // without a log.
            holder.mGenpaiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ShootUtil.getInstance().setGenPai(true);

                        ShootUtil.getInstance().setTempId(data.tmpId);

                        GoToRecordPageEvent event = new GoToRecordPageEvent(mTempleteVideoResponseBean.result[position].step);
                        AppEventBus.getDefault().post(event);

                        // Runs after setGenPai(true), so hideSettingsLayer takes its genpai
                        // branch, which hides the tabs, fixes the ratio and removes the speed
                        // entry.
                        hideSettingsLayer();

                        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-genwopai", "a2f12","b25670", "c64525","d132953",null );
                        }
                    } catch (Exception e) {

                    }

                }
            });
            // Tapping a video toggles its play state and dismisses the first-video guide.
            holder.mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayOneVideoPlayer.switchPlayState(v);

                    // 隐藏第一个引导字样
                    hideFirstVideoGuideTip();
                }
            });

            // init list data,like horizontal scroll view
            initGuideListData(holder, position);

        }

        @Override
        public int getItemCount() {

            // A null list is reported as empty instead of failing.
            if (mListData == null) {
                return 0;
            }
            return mListData.size();
        }

        /**
         * Skipped when no response is stored. Otherwise it fills the item's horizontal list with
         * the steps of the result at this position and attaches the holder's PagerScrollHelper to
         * page through them.
         */
        private void initGuideListData(VideoHolder holder, final int position) {

            if (null == mTempleteVideoResponseBean) {
                return;
            }

            try {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.mFoodList.setLayoutManager(layoutManager);

                final VideoPostFeedDescAdapter oap = new VideoPostFeedDescAdapter(mContext);
                oap.setData(mTempleteVideoResponseBean.result[position]);
                holder.mFoodList.setAdapter(oap);

                holder.psHelper.attachView(holder.mFoodList);

                // When the helper reports a page index, the current clip stops and the URL at that
                // index from the step adapter loads with this template's cover, then plays. The
                // tracking id ends with the 1-based position, so position 0 sends d128659_1.
                holder.psHelper.addOnUpperListener(new PagerScrollHelper.OnUpperListener() {
                    @Override
                    public void on(int itemindex) {
                        try {

                            holder.mVideoView.stopPlayVideo();

                            holder.mVideoView.initVideoInfo(oap.getUrlList().get(itemindex), mTempleteVideoResponseBean.result[position].coverImage);
                            holder.mVideoView.startPlayVideo();
                            // send track the action
                            Map<String,Object> trackerMap = new HashMap<>();
                            trackerMap.put("restaurant_id", ShootUtil.getInstance().storeId());
                            trackerMap.put( "avid", mTempleteVideoResponseBean.result[position].contentId);

                            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Samplevideo", "a2f12", "b24864", "c62504", "d128659_"+(position+1), trackerMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

                // Does the same as the upper listener, so paging in either direction loads and
                // plays the clip for the reported index and sends the same tracking event.
                holder.psHelper.addOnLowerListener(new PagerScrollHelper.OnLowerListener() {
                    @Override
                    public void on(int itemindex) {
                        // 列表播放替换。
                        try {
                            holder.mVideoView.stopPlayVideo();
                            holder.mVideoView.initVideoInfo(oap.getUrlList().get(itemindex), mTempleteVideoResponseBean.result[position].coverImage);
                            holder.mVideoView.startPlayVideo();

                            // send track the action
                            Map<String,Object> trackerMap = new HashMap<>();
                            trackerMap.put("restaurant_id", ShootUtil.getInstance().storeId());
                            trackerMap.put("avid", mTempleteVideoResponseBean.result[position].contentId);

                            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Samplevideo", "a2f12", "b24864", "c62504", "d128659_"+(position+1), trackerMap);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Looks up each item's views once; every holder gets its own PagerScrollHelper, so paging
     * state is per item.
     */
    private class VideoHolder extends RecyclerView.ViewHolder {
        private FrameLayout mVideoGuideTip;
        private PagerScrollHelper psHelper;

        private LinearLayout mGenpaiIcon;
        private TextView mGenpaiIconText;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);


            mVideoView = itemView.findViewById(R.id.life_delicious_shortvideo_container);
            mFoodList = itemView.findViewById(R.id.guide_list);
            mVideoGuideTip = itemView.findViewById(R.id.video_guide_tip);
            psHelper = new PagerScrollHelper();
            mGenpaiIcon = itemView.findViewById(R.id.genpai_icon);
            mGenpaiIconText = itemView.findViewById(R.id.genpai_icon_text);
            // Uses fake bold on the paint to draw the genpai label in bold.
            mGenpaiIconText.getPaint().setFakeBoldText(true);
        }

        public ShortVideoView mVideoView;
        public PagerRecyclerView mFoodList;
    }

    /**
     * A single callback to be invoked on the main thread.
     */
    interface CallBack {
        /**
         * listen callback
         */
        @MainThread
        void listenCallBack();

    }

    /**
     * Follows the same pattern as the video guide but uses the genpai preference: it hides a
     * visible bubble and stores false so it is not shown again. Exceptions are printed and
     * swallowed.
     */
    private void hideFirstGenPaiGuide() {

        try {

            if (mGenpaiGuide != null && mGenpaiGuide.getVisibility() == View.VISIBLE) {
                mGenpaiGuide.setVisibility(View.INVISIBLE);

                SharedPreferences sharedPreferences = mContext.getSharedPreferences(GEN_PAI_GUIDE_TAG, Context.MODE_PRIVATE);

                Boolean isFirst = sharedPreferences.getBoolean(GEN_PAI_GUIDE_FIRST_KEY,true);

                if (isFirst) {
                    sharedPreferences.edit().putBoolean(GEN_PAI_GUIDE_FIRST_KEY, false).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads true until hideFirstGenPaiGuide has stored false; initView,
     * setModelTemplateViewVisible and the template tab click all check it.
     */
    private boolean isFirstGenpaiGuide() {

        return mContext.getSharedPreferences(GEN_PAI_GUIDE_TAG, Context.MODE_PRIVATE).getBoolean(GEN_PAI_GUIDE_FIRST_KEY, true);

    }


}
