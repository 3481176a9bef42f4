/*
 * Lets the user trim a local video in time and crop it in frame, then runs a media join task and
 * moves on to the next page. init chooses a layout and either looks up the video's VideoInfo in
 * the background or takes a serialized VideoInfo list from the intent. fillView then binds the
 * controls and registers layout listeners that size the crop window and the TextureView. Playback
 * starts only once both the video list and the SurfaceTexture exist; whichever arrives second
 * calls initMoviePlayer, which also builds the seek timeline. startClip turns the scroll offsets,
 * the zoom and the timeline's left and right progress into MediaClipCreateInfo entries, and
 * onVideoJoinerResult writes the outputs into the session project before navigating on.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.view.UploadProgressDialog;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.CutterPageTracker;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.R;

/**
 * Acts as its own SurfaceTextureListener for the preview. As a click listener it handles only the
 * aspect-ratio button; onClick ignores every other view id.
 */
public class ClipLocalVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    private static final String TAG = "ClipLocalVideoActivityV2";
    /**
     * Upper zoom bound relative to the fitted size in textureInitW/textureInitH; scaleTextureView
     * clamps the zoom between 1x and this value.
     */
    private static final float MAX_SCALE = 2.0f;
    /**
     * Request code matched in onRequestPermissionsResult; a grant under this code starts clipping.
     */
    private static final int REQUEST_CODE_BEFORE_CLIP = 1;
    private SimpleMediaPlayer player;
    private TextView mTimeView;
    /**
     * Holds the subscription returned when startClip subscribes to the join Single.
     */
    private Disposable videoCutTask;
    /**
     * Source videos. Preview, timeline and crop geometry read only element 0, while startClip
     * builds one clip for each element.
     */
    private List<VideoInfo> mVideoInfos;
    private VideoCutterModel model;
    private TextureView textureView;
    private ImageView mImgChangeScope;
    private View mBtnConfirmClip;
    private View mImgBack;
    /**
     * Kept so that a GetLocalVideoInfo result arriving after the surface became available can
     * still start the player.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Kept so the back key can cancel the background lookup.
     */
    private GetLocalVideoInfo getLocalVideoInfoTask;
    private UploadProgressDialog mLoadingView;
    private FrameLayout mVideoPreviewContainerOuter;
    private SeekLineLayout mSeekLineLayout;

    //mup
    private LinearLayout mMupLayout;
    private LinearLayout mMupProgressLayout;
    private TextView mMupProgressTv;
    private TextView mMupTipTv;

    /**
     * Maximum clip length in seconds from the enter params; the confirm button's length check
     * reads it.
     */
    private float mMaxClipDurationSeconds;

    @Override
    protected void init() {
        // TextureView renders only in a hardware-accelerated window, so the flag is set before any
        // content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Unless ShootUtil reports getGenPai(), the session project is reset so that earlier state
        // does not carry into this import.
        if (!ShootUtil.getInstance().getGenPai()) {
            ProjectCompat.reset(session.getProject());
        }
        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);
        model = new VideoCutterModel();
        // The template scene gets its own layout; both layouts must provide the view ids looked up
        // below.
        if (mTaopaiParams != null && "template".equals(mTaopaiParams.bizScene)) {
            setContentView(R.layout.taopai_activity_local_video_clip_template);
        } else {
            setContentView(R.layout.taopai_activity_loacl_video_clip_v2);
        }
        textureView = findViewById(R.id.texture_view);
        // The listener is registered right after inflation so that an early
        // onSurfaceTextureAvailable is not missed.
        textureView.setSurfaceTextureListener(this);
        //根据有没有videoInfo分开
        if (getIntent().getSerializableExtra("taopai_clip_local_video_info") == null) {
            startWithoutVideoInfo();
        } else {
            startWithVideoInfo();
        }

        // Runs after the video setup, independently of it; the progress view is optional.
        loadMup();
    }

    @Override
    public boolean isParamsAvailable(Intent data) {
        // Accepts the screen when any one of the three video sources is present. It reads the
        // activity's own intent, not the data argument.
        return getIntent().getSerializableExtra("taopai_clip_local_video_info") != null || mTaopaiParams.elements != null || mTaopaiParams.videoPath != null;
    }

    /**
     * Adds the progress view from TPViewProvider into clip_mup_framelayout. When
     * getProgressViewWrapper returns null, every mMup* field stays null.
     */
    private void loadMup() {
        TPViewProvider mupProvider = new TPViewProvider();
        ViewWrapper viewWrapper = mupProvider.getProgressViewWrapper();
        if (viewWrapper != null) {
            View viewMup = viewWrapper.getView(this);
            FrameLayout frameLayout = findViewById(R.id.clip_mup_framelayout);
            frameLayout.addView(viewMup);
            mMupLayout = viewMup.findViewById(R.id.share_mup_layout);
            mMupProgressLayout = viewMup.findViewById(R.id.share_mup_progress_layout);
            mMupProgressTv = viewMup.findViewById(R.id.share_mup_progress_tv);
            mMupTipTv = viewMup.findViewById(R.id.share_mup_tip_tv);
        }
    }

    /**
     * Resolves a video path from the enter params and fetches its VideoInfo on a worker thread.
     * Returns silently when there are no params or no path.
     */
    private void startWithoutVideoInfo() {
        if(mTaopaiParams == null){
            return;
        }
        String videoPath = "";
        String mediaId = "";
        if (mTaopaiParams.videoPath != null) {
            videoPath = mTaopaiParams.videoPath;
        }

        // A non-empty elements JSON array overrides videoPath. Only its first entry is used, and
        // that entry also supplies the media id.
        if(mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
            Elements element = JSONObject.parseArray(mTaopaiParams.elements, Elements.class).get(0);
            videoPath = element.getFileUrl();
            mediaId = element.getMediaId();
        }
        if(TextUtils.isEmpty(videoPath)){
            return;
        }

        mMaxClipDurationSeconds = mTaopaiParams.getMaxDurationSF();
        // onPostExecute runs on the main thread. The list is created even for a null result, but
        // fillView and the player run only when a VideoInfo came back.
        getLocalVideoInfoTask = new GetLocalVideoInfo(){
            @Override
            protected void onPostExecute(VideoInfo videoInfo) {
                super.onPostExecute(videoInfo);
                mVideoInfos = new ArrayList<>();
                if (videoInfo != null) {
                    mVideoInfos.add(videoInfo);
                    fillView();
                    // If the surface arrived first, onSurfaceTextureAvailable skipped player setup
                    // because mVideoInfos was still null, so the player is started here instead.
                    if (mSurfaceTexture != null) {
                        initMoviePlayer(mSurfaceTexture);
                    }
                }
            }
        };
        // Uses the thread pool instead of AsyncTask's default serial executor. The arguments are,
        // in order, the path, the application context and the media id.
        getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,videoPath,getApplicationContext(),mediaId);

        SLSTrackUtil.trackCount("media_rate_preview","1",1);
    }

    /**
     * The unchecked cast expects the extra to hold a List of VideoInfo. The player is started
     * later, from onSurfaceTextureAvailable.
     */
    private void startWithVideoInfo() {
        mMaxClipDurationSeconds = mTaopaiParams.getMaxDurationSF();
        mVideoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("taopai_clip_local_video_info");
        fillView();
    }

    /**
     * Binds the page controls, builds the supported ratio list and chains three layout listeners.
     * The outer container sizes the crop window first, the scroll view then refits the
     * TextureView, and the TextureView finally recentres the scroll position.
     */
    private void fillView() {
        // Without a video, a toast and an import-failure monitor event replace the whole setup,
        // and none of the controls are bound.
        if (mVideoInfos == null || mVideoInfos.size() <= 0) {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("", "1", "fail to get local videoInfo");
            return;
        }
        mImgChangeScope = findViewById(R.id.img_clip_scope);
        //来自模板录制页时不支持修改比例
        if (!getIntent().getBooleanExtra("from_qn_templete_record_page",false)) {
            mImgChangeScope.setOnClickListener(this);
        }
        mImgBack = findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CutterPageTracker.TRACKER.onCancelVideo(mTaopaiParams);
                finish();
            }
        });
        mTimeView = findViewById(R.id.tp_clip_local_total_duration_textview);

        mBtnConfirmClip = findViewById(R.id.img_ok);
        mBtnConfirmClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds getDuration()/1000 for each video, using integer division per video, and
                // compares the sum with (max + 0.5) * 1000. For a 15 s limit the threshold is
                // 15500, so a sum of 15400 proceeds and 15600 shows the toast.
                long videoSize = 0;
                for (VideoInfo videoInfo : mVideoInfos) {
                    videoSize += videoInfo.getDuration() / 1000;
                }
                if (videoSize > (mMaxClipDurationSeconds + 0.5) * 1000.0) {
                    Toast.makeText(getBaseContext(), "视频时长不能超过" + mMaxClipDurationSeconds + "秒", Toast.LENGTH_SHORT).show();
                } else {
                    // When the permission check fails, nothing starts here;
                    // onRequestPermissionsResult starts clipping after a grant under
                    // REQUEST_CODE_BEFORE_CLIP.
                    if (PermissionUtil.checkTaoPaiImportPermissions(ClipLocalVideoActivity.this)) {
                        startClip();
                    }
                }

                // Tracked on every tap, including taps rejected by the length check.
                SLSTrackUtil.trackAction("media_rate_edit","1","jianji");
            }
        });

        scrollView = findViewById(R.id.scrollView);
        hsv = findViewById(R.id.hsv);
        mVideoPreviewContainerOuter = findViewById(R.id.fl_clip_preview_outer);
        int aspectRatioBitmask = mTaopaiParams.aspectRatioBitmask;

        // In genpai mode the ratio starts at 2 (1:1); otherwise it starts at the params' default
        // ratio.
        if (ShootUtil.getInstance().getGenPai()) {
            currentScope = 2;
        } else {
            currentScope = mTaopaiParams.defaultAspectRatio;
        }
        // A QnA topic restricts both the allowed set and the current ratio to 1 (9:16), so the
        // ratio button cannot change it.
        if (mTaopaiParams.isQnaTopic()) {
            aspectRatioBitmask = 1;
            currentScope = 1;
        }

        // Each set bit of the bitmask becomes one supported scope value, in ascending order; a
        // bitmask of 6 yields [2, 4]. The ratio button cycles through this list.
        supportedScope = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            int value = 1 << i;
            if ((value & aspectRatioBitmask) > 0) {
                supportedScope.add(value);
            }
        }

        // Runs its body once, after the outer container has real dimensions; getExpectVisibleSize
        // reads its width and height, which are 0 before layout.
        mVideoPreviewContainerOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!viewInit) {
                    size11 = getExpectVisibleSize(2);
                    size916 = getExpectVisibleSize(1);
                    size169 = getExpectVisibleSize(4);
                    size34 = getExpectVisibleSize(8);
                    updateVisibleSize(currentScope);
                    viewInit = true;
                }
            }
        });

        // updateVisibleSize sets scopeChange, so the resized scroll view's next layout refits the
        // TextureView. While the video size is still 0 it returns and leaves scopeChange set, so
        // onPrimaryStateChanged can apply the fit once the player reports a size.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scopeChange) {
                    int videoW = mVideoInfos.get(0).getWidth();
                    int videoH = mVideoInfos.get(0).getHeight();
                    if (videoW == 0 || videoH == 0) {
                        return;
                    }
                    updateTextureViewSize();
                    scopeChange = false;
                    scopeCenter = true;
                }
            }
        });
        // Recentres only when the TextureView differs in size from the crop window and a recentre
        // was requested. Both scrolls reset to 0 and then move by half the overflow; a 1200-wide
        // TextureView in a 1000-wide window scrolls 100 px right.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textureView.getLayoutParams().width != scrollView.getWidth() ||
                        textureView.getLayoutParams().height != scrollView.getHeight()) {
                    if (scopeCenter) {
                        hsv.scrollTo(0, 0);
                        scrollView.scrollTo(0, 0);
                        hsv.scrollBy((textureView.getLayoutParams().width - scrollView.getWidth()) / 2, 0);
                        scrollView.scrollBy(0, (textureView.getLayoutParams().height - scrollView.getHeight()) / 2);
                        scopeCenter = false;
                    }
                }
            }
        });

        // Both scroll containers pass pinch scale factors to scaleTextureView.
        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(new ClipRectTouchListenerImpl.IScaleListener() {
            @Override
            public void zoom(float scale) {
                scaleTextureView(scale);
            }
        }));
        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(new ClipRectTouchListenerImpl.IScaleListener() {
            @Override
            public void zoom(float scale) {
                scaleTextureView(scale);
            }
        }));
    }

    /**
     * 初始化拖动条
     */
    private void initSeekArea() {
        // Only the first video supplies the timeline's thumbnails and duration.
        VideoInfo videoInfo = mVideoInfos.get(0);
        Uri uri = videoInfo.getUri();
        final long duration = videoInfo.getDuration();

        TimelineThumbnailer timelineThumbnailer = bootstrap.createTimelineThumbnailer(session, videoInfo.getPath(), uri);
        mSeekLineLayout = findViewById(R.id.clip_seeklinelayout);

        // A preset of exactly two values with a positive end restores that range and starts at its
        // left point. Any other preset falls back to the default range, bounded by the maximum
        // duration in milliseconds (15 s gives 15000).
        long[] preSetTimePoint = getIntent().getLongArrayExtra("clip_preset_point");
        if (preSetTimePoint != null && preSetTimePoint.length == 2 && preSetTimePoint[1] > 0) {
            mSeekLineLayout.initData(timelineThumbnailer, duration, (long) (mTaopaiParams.getMaxDurationSF() * 1000), preSetTimePoint[0], preSetTimePoint[1], preSetTimePoint[0]);
        } else {
            mSeekLineLayout.initData(timelineThumbnailer, duration, (long) (mTaopaiParams.getMaxDurationSF() * 1000));
        }
        // seekTo moves and pauses the player and switches the layout's auto-play on. restart plays
        // from the left handle with auto-play off. Both calls are skipped while the player is
        // null.
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int progress) {
                if (player != null) {
                    player.seekTo(progress);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }
                CutterPageTracker.TRACKER.onTimeLine(mTaopaiParams);
            }

            @Override
            public void restart(int leftProgress, boolean down) {
                if (player != null) {
                    player.seekTo(leftProgress);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            @Override
            public void reachMin(long minRange) {
                ToastUtil.toastShowOnce(getBaseContext(),"5秒以下视频不支持裁剪");
            }
        });
        // The same flag controls both touch trimming and the time display.
        mSeekLineLayout.setTouchEnable(mTaopaiParams.enableCutTouch);
        mSeekLineLayout.setShowTime(mTaopaiParams.enableCutTouch);
        // The label shows the maximum allowed duration, not the video's own length.
        mTimeView.setText(mTaopaiParams.getMaxDurationSF() + "s");
    }

    /**
     * Needs a non-empty mVideoInfos and a live surface. A second call reuses the player but still
     * sets a new Surface and source, and it rebuilds the seek area. initSeekArea runs before
     * setTargetPlaying(true), so mSeekLineLayout is assigned before playback is requested.
     */
    protected void initMoviePlayer(SurfaceTexture surface) {
        if (player == null) {
            player = new SimpleMediaPlayer();
        }
        player.setSurface(new Surface(surface));
        player.setSource(mVideoInfos.get(0).getPath(), this, mVideoInfos.get(0).getUri());
        player.setOnCompletionCallback((final MediaPlayer2 player) -> onPrimaryCompletion(player));
        player.setOnProgressCallback((final MediaPlayer2 player, final int millisecond) -> onPrimaryProgress(player, millisecond));
        player.setOnStateChangedCallback((final MediaPlayer2 player, final int msg, final int extra) -> onPrimaryStateChanged(player, msg, extra));
        player.setTargetRealized(true);
        player.setOnErrorCallback((MediaPlayer2 player, int what, int extra, Throwable e) -> onPrimaryError(player, what, extra, e));
        initSeekArea();
        player.setTargetPlaying(true);
    }

    private void onPrimaryCompletion(final MediaPlayer2 mp) {
        // At the end of playback the timeline runs its position animation.
        mSeekLineLayout.positionAnim();
    }

    private void onPrimaryProgress(final MediaPlayer2 mp, final int millisecond) {
        final SeekLineLayout lineLayout = mSeekLineLayout;
        lineLayout.updateCurrentTimeMillis(millisecond);
    }

    /**
     * Mirrors the play state onto the timeline, then stores the decoded video size in the first
     * VideoInfo. A ratio change whose TextureView fit was deferred for lack of a size is applied
     * here.
     */
    private void onPrimaryStateChanged(final MediaPlayer2 mp, final int msg, final int extra) {
        if (mp.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        }else {
            mSeekLineLayout.setTargetPlaying(false);
        }
        if(0 == mp.getVideoWidth() || 0 == mp.getVideoHeight()) {
            return;
        }
        mVideoInfos.get(0).setWidth(mp.getVideoWidth());
        mVideoInfos.get(0).setHeight(mp.getVideoHeight());
        if (scopeChange) {
            updateTextureViewSize();
            scopeChange = false;
        }
    }

    private void onPrimaryError(MediaPlayer2 mp, int what, int extra, Throwable cause) {
        // Only IOException failures reach the user, as a snackbar; other errors are ignored here.
        if (cause instanceof IOException) {
            Snackbar.make(findViewById(R.id.video_clip_page_root),
                    FailureMapper.getFailureMessage(this, cause, R.string.taopai_clip_failure_with_code),
                    Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Saved even when no video is known yet, so the GetLocalVideoInfo callback can start the
        // player later.
        mSurfaceTexture = surface;
        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            initMoviePlayer(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private ScrollView scrollView;

    private HorizontalScrollView hsv;

    private long mClipStart = -1;

    private long mClipEnd = -1;

    private Handler mPlayClipedHandler = new Handler(Looper.getMainLooper());

    /**
     * Fitted TextureView size from updateTextureViewSize; it is the 1x baseline for the zoom
     * limits.
     */
    private int textureInitW;

    private int textureInitH;

    /**
     * Multiplies the current size by the gesture's factor, then clamps by height to the range from
     * textureInitH to textureInitH * MAX_SCALE. At either limit the width is reset to the matching
     * bound. For example, a base of 800, a current height of 1500 and a factor of 1.2 give 1800,
     * which is clamped to 1600.
     */
    private void scaleTextureView(float scale) {

        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        params.height *= scale;
        params.width *= scale;
        if (params.height >= textureInitH * MAX_SCALE) {
            params.height = (int) (textureInitH * MAX_SCALE);
            params.width = (int) (textureInitW * MAX_SCALE);
        }
        if (params.height <= textureInitH) {
            params.height = textureInitH;
            params.width = textureInitW;
        }
        textureView.setLayoutParams(params);

    }

    /**
     * Allowed scope values derived from aspectRatioBitmask; each is one of the single-bit ratios
     * 1, 2, 4 or 8.
     */
    private List<Integer> supportedScope;
    /**
     * Crop-window sizes as [width, height] for each ratio, filled once by the outer container's
     * layout listener.
     */
    private int size11[], size916[], size169[], size34[];
    private boolean viewInit;
    private boolean scaling = false;
    /**
     * scopeChange means the crop window was resized and the TextureView fit is pending.
     * scopeCenter asks the TextureView listener to recentre and starts true, so the first fit is
     * centred.
     */
    private boolean scopeChange = false, scopeCenter = true;
    private int currentScope;

    /**
     * Reset when clipping starts; onVideoJoinerResult logs the time elapsed since then.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    long start = SystemClock.elapsedRealtime();

    /**
     * Sizes the TextureView to cover the crop window while keeping the video's aspect. A
     * relatively wider video matches the window height and overflows in width; otherwise the width
     * matches. For a 1920x1080 video in a 1080x1080 window, height becomes 1080 and width 1920.
     * The result becomes the zoom baseline.
     */
    private void updateTextureViewSize() {
        int videoW = mVideoInfos.get(0).getWidth();
        int videoH = mVideoInfos.get(0).getHeight();
        float videoScale = (float)((videoW * 1.0) / videoH);
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) textureView.getLayoutParams());

        // 1: 9:16, 2: 1:1, 4: 16:9, 8: 3:4
        int[] size;
        switch (currentScope) {
            case 1:
                size = size916;
                break;
            case 2:
                size = size11;
                break;
            case 4:
                size = size169;
                break;
            case 8:
                size = size34;
                break;
            default:
                // An unexpected scope is logged and treated as 9:16 so that size is never null.
                Log.fe(TAG, "unsupported aspect ratio: %d", currentScope);
                size = size916;
                break;
        }

        // Compares the two aspect ratios by cross-multiplication, avoiding division.
        if ((videoW * size[1]) >= (videoH * size[0])) {
            params.height = size[1];
            params.width = (int) (params.height * videoScale);
        } else {
            params.width = size[0];
            params.height = (int) (params.width / videoScale);
        }

        textureInitH = params.height;
        textureInitW = params.width;
        textureView.setLayoutParams(params);

    }

    /**
     * Resizes the crop window to the precomputed size for the scope, updates the ratio button icon
     * and stores the ratio on the project. For an unknown scope, the window size and project ratio
     * stay as they were. Setting scopeChange makes the scroll view's listener refit the
     * TextureView.
     */
    private void updateVisibleSize(int scope) {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) scrollView.getLayoutParams());
        int aspect = 0;
        switch (scope) {
            case 2:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_square));
                params.width = size11[0];
                params.height = size11[1];
                aspect = 2;
                break;
            case 1:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_portrait));
                params.width = size916[0];
                params.height = size916[1];
                aspect = 1;
                break;
            case 4:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_landscape));
                params.width = size169[0];
                params.height = size169[1];
                aspect = 4;
                break;
            case 8:
                mImgChangeScope.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tp_recorder_ratio_34));
                params.width = size34[0];
                params.height = size34[1];
                aspect = 8;
                break;
        }
        Project project = session.getProject();
        if (aspect != 0) {
            ProjectCompat.setRatio(project, aspect);
        }
        scrollView.setLayoutParams(params);
        scopeChange = true;
    }

    /**
     * Derives the crop window from the outer container. 1:1 and 16:9 take the full width, 3:4 uses
     * the width as its height, and 9:16 uses the height minus 140. A 1080x1600 container gives
     * 1080x1080, 1080x607, 810x1080 and 821x1460. An unknown scope returns {0, 0}.
     */
    private int[] getExpectVisibleSize(int scope) {
        int[] size = new int[2];
        switch (scope) {
            case 2:
                size[0] = mVideoPreviewContainerOuter.getWidth();
                size[1] = mVideoPreviewContainerOuter.getWidth();
                break;
            case 1:
                size[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                size[0] = (int)(size[1] * 1d * 9 / 16);
                break;
            case 8:
                size[1] = mVideoPreviewContainerOuter.getWidth();
                size[0] = (int)(size[1] * 1d * 3 / 4);
                break;
            case 4:
                size[0] = mVideoPreviewContainerOuter.getWidth();
                size[1] = (int)(size[0] * 1d * 9 / 16);
                break;
        }
        return size;
    }

    /**
     * 按选中区域和时间范围裁剪视频并合并输出
     */
    private void startClip() {
        // Requires the player, the timeline and measured views. Each video becomes one clip
        // written to its own temp file, and the joined output goes to a separate temp merge file
        // in the same directory.
        Log.w(TAG, "startClip");

        showOwnerProgress();
        // Playback is paused while the join task runs.
        player.setTargetPlaying(false);

        CutterPageTracker.TRACKER.onCompleteVideo(mTaopaiParams);

        File workspaceDirectory;
        // Uses the params' output directory when one is given, otherwise the module cache
        // directory.
        if (TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            workspaceDirectory = TPFileUtils.getModuleCacheDir(this);
        } else {
            workspaceDirectory = new File(mTaopaiParams.outPutDir);
        }
        // The mkdirs result is ignored; if the directory still does not exist, createTempFile
        // throws and the catch below closes the dialog and returns.
        workspaceDirectory.mkdirs();

        MediaJoinTaskBuilder joiner = bootstrap.createMediaTranscoder(session)
                .setContext(this);

        try {
            File muxedFile = File.createTempFile(
                    "temp_merge_",
                    TPFileUtils.getPathSuffix(".mp4"),
                    workspaceDirectory
            );
            joiner.setOutputPath(muxedFile);
        } catch (IOException e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        start = SystemClock.elapsedRealtime();

        Project project = session.getProject();
        // Cleared before the loop so that, once onVideoJoinerResult adds clips, the project holds
        // only this run's clips.
        ProjectCompat.clearVideoTrackList(project);
        // handle multiple video files
        for (int index = 0; index < mVideoInfos.size(); index++) {
            VideoInfo video = mVideoInfos.get(index);

            // The ratio of crop window to zoomed TextureView width, rounded to two decimals. For
            // example, 1080/1920 = 0.5625 becomes 0.56, which gives a 1920-wide video a clipWidth
            // of 1075.
            double scale = (scrollView.getWidth() * 1d) / (textureView.getWidth());
            BigDecimal bigDecimal = new BigDecimal(scale);
            scale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            int clipWidth = (int) (video.getWidth() * scale);
            int clipHeight;
            // Clip height follows from the clip width and the chosen ratio, not from the window
            // height; an unknown scope gives 0.
            switch (currentScope) {
                case 1:
                    clipHeight = (int) (clipWidth * 1d * 16 / 9);
                    break;
                case 2:
                    clipHeight = clipWidth;
                    break;
                case 4:
                    clipHeight = (int) (clipWidth * 1d * 9 / 16);
                    break;
                case 8:
                    clipHeight = (int) (clipWidth * 1d * 4 / 3);
                    break;
                default:
                    clipHeight = 0;
                    break;
            }

            // The crop origin is the window's offset from the TextureView's on-screen corner,
            // converted to video pixels by ratios on each axis. With the TextureView scrolled 100
            // px left of the window and ratioW of 1.0, offsetX is 100.
            int[] textureLocation = new int[2];
            textureView.getLocationInWindow(textureLocation);
            int[] scrollLocation = new int[2];
            scrollView.getLocationInWindow(scrollLocation);

            float ratioW = video.getWidth() * 1f / textureView.getWidth();
            float ratioH = video.getHeight() * 1f / textureView.getHeight();

            int offsetX = (int) ((scrollLocation[0] - textureLocation[0]) * ratioW);
            int offsetY = (int) ((scrollLocation[1] - textureLocation[1]) * ratioH);

            clipWidth = MathUtil.align2(clipWidth, 4);
            clipHeight = MathUtil.align2(clipHeight, 2);

            // The timeline's left and right progress become the clip's start and end.
            MediaClipCreateInfo clip = new MediaClipCreateInfo(
                    video.getUri(),
                    mSeekLineLayout.getLeftProgress(),
                    mSeekLineLayout.getRightProgress()
            );
            clip.index = index;
            clip.videoWidth = video.getDisplayWidth();
            clip.videoHeight = video.getDisplayHeight();
            clip.rotation = video.getRotation();
            clip.destWidth = clipWidth;
            clip.destHeight = clipHeight;
            clip.x = offsetX;
            clip.y = offsetY;

            // A crop rectangle is recorded only when the clip differs from the full display frame;
            // getTrivialVideoPath treats a null cropRect as uncropped.
            if (0 != clip.x
                    || 0 != clip.y
                    || clip.videoWidth != clip.destWidth
                    || clip.videoHeight != clip.destHeight
            ) {
                video.cropRect = new int[]{
                        offsetX,
                        offsetY,
                        clipWidth,
                        clipHeight,
                };
            } else {
                video.cropRect = null;
            }

            // The in and out points are copied back onto the VideoInfo so that getTrivialVideoPath
            // can tell later whether the video was trimmed.
            video.inPoint = clip.startTimeMs;
            video.outPoint = clip.endTimeMs;

            joiner.fitRectLength(clip, mTaopaiParams.desiredVideoWidth);

            try {
                File trimmedFile = File.createTempFile(
                        "temp_clip_",
                        TPFileUtils.getPathSuffix(".mp4"),
                        workspaceDirectory
                );

                clip.outputPath = trimmedFile;
                joiner.add(clip);
            } catch (IOException e) {
                Log.e(TAG, "", e);
                dismissOwnerProgress();
                return;
            }
        }

        // Building the Single can throw; in that case the dialog is dismissed and nothing is
        // subscribed.
        Single<MediaJoinCreateInfo> videoSingle;
        try {
            videoSingle = joiner.toSingle(
                    (Object source, int event, float ratio) -> onProgress(source, event, ratio)
            );
        } catch (Throwable throwable) {
            Log.e(TAG, "", throwable);
            dismissOwnerProgress();
            return;
        }

        // The player's priority is lowered while transcoding. It goes back to 0 on failure and
        // again in onStart and onResume.
        player.setPriority(-1);
        videoCutTask = videoSingle.subscribe((MediaJoinCreateInfo clipInfo, Throwable cause) -> onVideoJoinerResult(clipInfo, cause));
    }

    /**
     * On failure, shows the mapped message and restores the player priority. On success, and only
     * when the project workspace is set up, adds each output as a clip with its duration in
     * microseconds (3000 ms becomes 3,000,000), takes the video size from the first output and
     * navigates. A failed workspace setup ends here with no feedback.
     */
    private void onVideoJoinerResult(MediaJoinCreateInfo clipInfo, Throwable cause) {
        dismissOwnerProgress();
        // Resets the optional progress view's text to 0 for the next run.
        mMupProgressTv.setText("0");

        Log.w(TAG, "onClipSuccess");
        Log.e(TAG, "Clip video elapsed: " + (SystemClock.elapsedRealtime() - start));

        Project project = session.getProject();
        if (null != cause) {
            player.setPriority(0);
            String errMsg = FailureMapper.getFailureMessage(this, cause, R.string.taopai_clip_failure_with_code);

            Snackbar.make(findViewById(R.id.video_clip_page_root),
                    errMsg,
                    Snackbar.LENGTH_SHORT)
                    .show();
        }
        else if (project.setUpWorkspace()) {
            for (MediaClipCreateInfo clip : clipInfo.clipList) {
                long duration = clip.endTimeMs - clip.startTimeMs;
                ProjectCompat.addClip(
                        project,
                        clip.index,
                        clip.outputPath.getAbsolutePath(),
                        TimeUnit.MILLISECONDS.toMicros(duration)
                );
            }

            if (clipInfo.clipList.length > 0) {
                ProjectCompat.setVideoSize(
                        project,
                        clipInfo.clipList[0].outWidth,
                        clipInfo.clipList[0].outHeight
                );
            }

            // Genpai mode continues with the first output's path; otherwise the base class's
            // goNext flow is used.
            if (ShootUtil.getInstance().getGenPai()) {
                goNextGenPai(clipInfo.clipList[0].outputPath.getAbsolutePath());
            } else {
                goNext();
            }
        }
    }

    /**
     * 将第一条视频轨道的原始路径设为未经裁剪的本地视频路径
     */
    private void setLocalURL() {
        // The path is null unless the single video was kept whole and uncropped, so any edit
        // leaves the original path null.
        Project project = session.getProject();
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(project, 0);
        if (null != videoTrack) {
            videoTrack.setOriginalPath(getTrivialVideoPath());
        }
    }

    @Override
    protected void onStart() {
        // Realizes the player again after onStop and restores normal priority.
        super.onStart();
        SimpleMediaPlayer mediaPlayer = player;
        if (null != mediaPlayer) {
            mediaPlayer.setPriority(0);
            mediaPlayer.setTargetRealized(true);
        }
    }

    @Override
    protected void onResume() {
        // Resumes playback and restores the priority that startClip lowered.
        super.onResume();
        CutterPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        SimpleMediaPlayer mediaPlayer = player;
        if (null != mediaPlayer) {
            mediaPlayer.setPriority(0);
            mediaPlayer.setTargetPlaying(true);
        }
    }

    @Override
    protected void onPause() {
        // Pauses playback but keeps the player realized until onStop.
        super.onPause();
        CutterPageTracker.TRACKER.onActivityPause(this);
        SimpleMediaPlayer mediaPlayer = player;
        if (null != mediaPlayer) {
            mediaPlayer.setTargetPlaying(false);
        }
    }

    @Override
    protected void onStop() {
        // Unrealizes the player while the page is hidden; onStart realizes it again.
        super.onStop();
        SimpleMediaPlayer mediaPlayer = player;
        if (null != mediaPlayer) {
            mediaPlayer.setTargetRealized(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancelling the lookup with the back key stops onPostExecute from running, so no views
        // are filled after the page begins closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getLocalVideoInfoTask != null) {
                getLocalVideoInfoTask.cancel(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != player) {
            // Closes the player; a player still null because no video loaded is skipped.
            player.close();
        }

        if (null != mSeekLineLayout) {
            mSeekLineLayout.onDestroy();
        }
    }

    @Override
    protected void goToNormalNext() {
        Project project = session.getProject();
        ProjectCompat.setUserMedia(project, getTrivialVideoPath());

        setLocalURL();

        Bundle data = new Bundle();
        session.fillSessionData(data);

        TrackGroup videoTrackGroup = ProjectCompat.getVideoTrackGroup(project);
        if (null != videoTrackGroup) {
            // The last child of the video track group is treated as the clip output whose path is
            // passed on.
            VideoTrack videoTrack = (VideoTrack) videoTrackGroup.getLastChild();
            if (null != videoTrack) {
                data.putString("clip_output_path", videoTrack.getPath());
            }
        }

        if (null != mSeekLineLayout) {
            // 裁剪点
            long[] pointArray = new long[2];
            pointArray[0] = mSeekLineLayout.getLeftProgress();
            pointArray[1] = mSeekLineLayout.getRightProgress();
            data.putLongArray("clip_output_point", pointArray);
        }

        data.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerInstance.getInstance(this).nextTo(mTaopaiParams.getPostRecordingPageUrl(), data, "");
    }

    /**
     * Returns the source path only when the single video is used untouched: no crop, an in-point
     * of 0, and an out-point of either Long.MAX_VALUE or the full duration. A 10000 ms video kept
     * from 0 to 10000 qualifies; 0 to 9000 returns null.
     */
    private String getTrivialVideoPath() {
        if (1 != mVideoInfos.size()) {
            return null;
        }
        VideoInfo videoInfo = mVideoInfos.get(0);

        if (null != videoInfo.cropRect) {
            return null;
        }
        if (0 != videoInfo.inPoint) {
            return null;
        }
        if (Long.MAX_VALUE != videoInfo.outPoint
                && videoInfo.getDuration() != videoInfo.outPoint) {
            return null;
        }

        return videoInfo.getPath();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_CODE_BEFORE_CLIP is handled here; other codes go to the base class.
        switch (requestCode) {
            case REQUEST_CODE_BEFORE_CLIP:
                if (PermissionUtil.verify(grantResults)) {
                    startClip();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_clip_scope) {
            // Moves to the next supported scope and wraps to the first. A current scope missing
            // from the list also restarts at index 0. With [1, 2, 4, 8] and current 8, index 3 is
            // the last, so the next scope is 1.
            int index = supportedScope.indexOf(currentScope);
            if (index < 0 || index >= supportedScope.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            currentScope = supportedScope.get(index);

            CutterPageTracker.TRACKER.onSizeVideo(mTaopaiParams, currentScope);
            updateVisibleSize(currentScope);
            // Platforms B and C each send their own click event; other platforms send none.
            if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Chicune",
                        "a2f12", "b21655", "c55310", "d114518", null);
            } else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Chicunec",
                        "a13", "b21655", "c55310", "d114518", null);
            }

            SLSTrackUtil.trackAction("media_rate_edit","1", "caijian");
        }
    }
    /**
     * 处理进度回调
     *
     * @param source   自定义的任务的关联数据
     * @param event    事件类型
     * @param progress 当前进度，取值0-1
     */
    private void onProgress(Object source, int event, float progress) {
        // Converts the 0 to 1 ratio to a whole percent; 0.456 shows 46. Before the dialog exists,
        // updates are dropped.
        if (mLoadingView != null) {
            mLoadingView.setProgress(Math.round(progress * 100f));
        }
    }
    /**
     * 显示加载中提示框
     */
    private void showOwnerProgress() {
        // The dialog is created once and reused, and its progress is reset to 0 each time it is
        // shown.
        if (mLoadingView == null) {
            mLoadingView = new UploadProgressDialog(this);
            mLoadingView.setDesc("处理中");
        }
        mLoadingView.setProgress(0);
        mLoadingView.show();
    }

    /**
     * 消失加载中提示框
     */
    private void dismissOwnerProgress() {
        // Safe to call before any dialog exists, as the early-return paths in startClip do.
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}
