/*
 * Lets the user pick a cover image for a video, either from frames sampled along the video's
 * timeline or from a local photo, and returns the chosen image's path to the caller. onCreate
 * builds a session whose project holds the one video from the launch parameters, binds the views,
 * then calls prepareCoverImage to fill the frame strip through a timeline thumbnailer. Picking a
 * frame or a photo updates the preview, the crop view and the shared selection state.
 * onConfirmClick then produces a file by cropping, by reusing the photo or by rendering a frame,
 * and confirmCoverFileAndExit returns it. In the "iHome" scene the preview is a looping video
 * instead of a still image.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.VideoCoversAdapter;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.ut.VideoPosterPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * Each method first checks AndroidInstantRuntime for a replacement registered under its id; if one
 * exists the call is forwarded to it with the same arguments, and the body below is skipped.
 */
public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback {
    private static transient IpChange $ipChange;
    private static final String TAG = "VideoCoverActivity";

    /**
     * Delay in milliseconds before handleMessage replays the iHome preview from the same point.
     */
    private static final int DELAY_TIME = 3000;
    /**
     * Message code handled by handleMessage; arg1 carries the seek position in milliseconds.
     */
    private static final int MSG_SEEK_AND_PLAY_VIDEO = 1;
    /**
     * Upper bound on timeline frames that prepareCoverImage aims for when the video is long enough
     * to space them at least one second apart.
     */
    public final int MAX_COVER_COUNT = 20;
    /**
     * Frame count prepareCoverImage falls back to when MAX_COVER_COUNT frames would be closer than
     * one second apart.
     */
    public final int MIN_COVER_COUNT = 6;

    private Handler mHandler;
    private TimelineThumbnailer mThumbnailer;
    private RecyclerView mRecyclerViewCovers;
    private VideoCoversAdapter mVideoCoversAdapter;
    private ImageView mImgCurrentCover;

    private VideoView mSelectFrameVideo;
    /**
     * Selected frame time in milliseconds, set by the cover-selected listener; it stays -1 until a
     * frame is picked, and onConfirmClick passes it on either way.
     */
    private int mSelectTimeMs = -1;

    /**
     * First entry of the JSON elements parameter; it stays null when that parameter is empty, and
     * the frame-to-crop path then does nothing.
     */
    private Elements element;
    private PissarroCropView mCropView;

    private ImageView mImgLocalFileCover;
    private TextView mTvSelectLocalFileCover;
    private View mBtnSelectLocalFileMask;
    private TextView mTvScrollToSelectCoverTip;
    private LoadingView mLoadingView;
    /**
     * Photo picked through the image selector; onConfirmClick returns it as is when the local
     * cover is the selected source.
     */
    private File mLocalCoverFile;
    /**
     * Read from the "biz_scene" intent extra, apart from params.bizScene, and used only by
     * isIhomeScene.
     */
    private String mBizScene;

    private SessionBootstrap bootstrap;
    private SessionClient session;

    private TaopaiParams params;

    /**
     * Request code sent to the image selector and matched again in onActivityResult.
     */
    private static final int ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE = 3;

    static {
        ReportUtil.addClassCallTime(-405681247);
        ReportUtil.addClassCallTime(-1043440182);
    }

    /**
     * Static loader handed to the image picker so it displays each picked file through
     * ImageSupport.
     */
    private static ImageLoader sImageLoader = new ImageLoader() {

        @Override
        public void displayImage(
            Context context,
            String imageFile,
            ImageView imageView) {
            ImageSupport.setImageUrl(imageView, imageFile);
        }
    };

    /**
     * The order matters: the project must hold the video before the preview and prepareCoverImage
     * read its duration, and every view the cover listeners touch must be bound before
     * prepareCoverImage installs them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135567")) {
            ipChange.ipc$dispatch("135567", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        // Parameters come from the launch intent's data Uri; a bizScene of "template" selects the
        // template layout, and any other value or an empty one selects the default layout.
        params = TaopaiParams.from(getIntent().getData());
        if (!TextUtils.isEmpty(params.bizScene)) {
            if (params.bizScene.equals("template")) {
                setContentView(R.layout.taopai_activity_share_video_cover_template);
            } else {
                setContentView(R.layout.taopai_activity_share_video_cover);
            }
        } else {
            setContentView(R.layout.taopai_activity_share_video_cover);
        }
        initToolbar(R.id.toolbar_taopai_share, R.id.toolbar_taopai_share_title);

        mImgCurrentCover = findViewById(R.id.img_taopai_share_current_cover);

        mCropView = findViewById(R.id.img_taopai_share_current_crop_image);
        // Freestyle mode 0 and wrap-to-crop-bounds are set once here; later images are loaded
        // through reset(), which keeps this setup.
        mCropView.getOverlayView().setFreestyleCropMode(0);
        mCropView.getCropImageView().setImageToWrapCropBounds(true);
        // Returning false records the touch for tracking only, so the crop view still handles the
        // gesture itself.
        mCropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoPosterPageTracker.TRACKER.onOperation(params);
                return false;
            }
        });
        if (!TextUtils.isEmpty(params.elements)) {
            // Only the first parsed element is used; its file URL is the video both for the
            // project and for frame extraction in getBitmap.
            element = JSONObject.parseArray(params.elements, Elements.class).get(0);
            VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(element.getFileUrl());
            if (videoInfo != null) {
                // The project is cleared and given exactly one video track at time 0, so its size,
                // ratio and duration all follow this single video.
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(project, videoInfo.getRatioType());
                final VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0.0f);
                // The document duration is set to the track's out point, so the duration later
                // read by prepareCoverImage is that video's length.
                project.getDocument().setDuration(videoTrack.getOutPoint());

                // A defaultAspectRatio of 2 makes the crop target a 1:1 aspect ratio; reset()
                // applies the same rule again after each image change.
                if (params.defaultAspectRatio == 2) {
                    mCropView.getCropImageView().setTargetAspectRatio(1);
                }
            }
        }

        //调整大小
        int screenWidth = TPViewUtil.getScreenWidth(this);
        // The current cover is made a square of screen width, but only when its parent is a
        // LinearLayout, because LinearLayout.LayoutParams would not fit another parent.
        if (mImgCurrentCover.getParent() instanceof LinearLayout) {
            mImgCurrentCover.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        }

        mSelectFrameVideo = findViewById(R.id.video_taopai_share_current_select_cover_frame);
        // The preview view is bound to the same project, so the iHome loop plays the video that
        // was just added.
        bootstrap.createVideoPreview(session.getProject(), mSelectFrameVideo);
        mHandler = new Handler(this);

        mBizScene = getIntent().getStringExtra("biz_scene");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In iHome the still cover is hidden and the video plays; the empty message has arg1 0, so
        // playback starts from the beginning.
        if (isIhomeScene()) {//iHome播放时屏掉这个区域
            mImgCurrentCover.setVisibility(View.GONE);
            mSelectFrameVideo.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_SEEK_AND_PLAY_VIDEO);
        }
        mRecyclerViewCovers = findViewById(R.id.rv_taopai_share_cover_covers);
        // The scroll tip is hidden once the user starts dragging the strip; tapping an item or the
        // local photo button hides it too.
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Created with a null list; prepareCoverImage supplies the real frame list through
        // setCoverDataList.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                TPUTUtil.VideoShare.onChooseCover();
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);

        mImgLocalFileCover = findViewById(R.id.imgbtn_taopai_share_select_local_photo_file);
        findViewById(R.id.fl_taopai_share_select_local_cover_img).setOnClickListener(new SelectLocalFileCoverOnClickImpl());
        mTvSelectLocalFileCover = findViewById(R.id.tv_taopai_share_select_local_photo_file_title);
        mBtnSelectLocalFileMask = findViewById(R.id.fl_taopai_share_select_local_photo_file_mask);
        mTvScrollToSelectCoverTip = findViewById(R.id.tv_taopai_share_scroll_to_select_cover_tip);

        // Confirmation is wired last, after all views it reads have been bound.
        findViewById(R.id.btn_taopai_share_confirm_cover).setOnClickListener(v -> onConfirmClick(v));

        prepareCoverImage();
    }

    /**
     * Closes the session created in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135582")) {
            ipChange.ipc$dispatch("135582", new Object[]{this});
            return;
        }
        session.close();
        super.onDestroy();
    }


    /**
     * Opens the single-select image picker for a local cover; the result comes back in
     * onActivityResult under ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE.
     */
    public class SelectLocalFileCoverOnClickImpl implements View.OnClickListener {
        private transient IpChange $ipChange;

        private SelectLocalFileCoverOnClickImpl() {}

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132347")) {
                ipChange.ipc$dispatch("132347", new Object[]{this, v});
                return;
            }
            TPUTUtil.VideoCover.onUploadCover();
            mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
            ImageConfig.Builder builder = new ImageConfig.Builder(sImageLoader);
            // The template scene calls closeCrop on the picker; other scenes leave the picker's
            // crop setting as it is.
            if (!TextUtils.isEmpty(params.bizScene) && params.bizScene.equals("template")) {
                builder.singleSelect().closeCrop().requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE);
            } else {
                builder.singleSelect().requestCode(ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE);
            }

            // When the project reports a video aspect, the picker crop uses that width-to-height
            // pair, so a picked photo matches the video's shape.
            Pair<Integer, Integer> videoAspect = ProjectCompat.getVideoAspect(session.getProject());
            if (videoAspect != null) {
                builder.crop(videoAspect.first, videoAspect.second, -1, -1);
            }
            ImageSelector.open(ShareVideoCoverActivity.this, builder.build());
        }
    }

    /**
     * Thumbnailer callback; requestId is used directly as the adapter position, so only non-null
     * bitmaps whose id lies within the current item count are stored and redrawn.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int requestId, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135602")) {
            ipChange.ipc$dispatch("135602", new Object[]{this, thumbnailer, Integer.valueOf(requestId), bitmap});
            return;
        }
        if ((bitmap != null) && (requestId >= 0) && (requestId < mVideoCoversAdapter.getItemCount())) {
            mVideoCoversAdapter.setBitmap(requestId, bitmap);
            mVideoCoversAdapter.notifyItemChanged(requestId);
        }
    }

    /**
     * Spaces frame times across the video, sets up a thumbnailer to render one bitmap per time,
     * and installs the listener that reacts to a chosen frame.
     */
    private void prepareCoverImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135613")) {
            ipChange.ipc$dispatch("135613", new Object[]{this});
            return;
        }

        // Frame spacing in milliseconds: first ceil(duration / 20); if that is under one second,
        // ceil(duration / 6) instead. For 30000 ms that gives 1500 ms and 20 frames (0 to 28500);
        // for 10000 ms, 500 is too small, so (10000 + 5) / 6 = 1667 gives 6 frames (0, 1667, ...,
        // 8335).
        int periodMillis = 1000;
        int durationMillis = ProjectCompat.getDurationMillis(session.getProject());
        if (durationMillis > 0) {
            periodMillis = (int) Math.ceil(durationMillis * 1.0 / MAX_COVER_COUNT);
            if (periodMillis < 1000) {
                // Integer form of ceiling division, (d + n - 1) / n, which avoids floating point
                // for the fallback count.
                periodMillis = (((durationMillis + MIN_COVER_COUNT) - 1) / MIN_COVER_COUNT);
            }
        }

        List<VideoCoversAdapter.CoverData> coverDatas = new ArrayList<>();
        // Times run from 0 while below durationMillis, and only the frame at 0 starts out
        // selected; a duration of 0 or less adds no entries, so the strip is empty.
        for (int i = 0; i < durationMillis; i += periodMillis) {
            if (i == 0){
                coverDatas.add(new VideoCoversAdapter.CoverData(i, true));
            }else{
                coverDatas.add(new VideoCoversAdapter.CoverData(i, false));
            }

        }
        // The callback is attached before start() so that no progress result is missed.
        mThumbnailer = bootstrap.createTimelineThumbnailer(session);
        mThumbnailer.setOnProgressCallback(this::onThumbnailerProgress);
        // The end of the range is durationMillis multiplied by 1000, scaled up from milliseconds,
        // and the frame count matches the list size, so each request id matches one adapter
        // position.
        mThumbnailer.setTimeRange(0, durationMillis * 1000, coverDatas.size());
        // Thumbnails are rendered at the width given by the poster image dimension resource.
        int width = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
        mThumbnailer.setImageSize(width);

        if (mVideoCoversAdapter == null) {
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, coverDatas);
        } else {
            mVideoCoversAdapter.setCoverDataList(coverDatas);
        }

        mThumbnailer.start();

        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap bitmap, int index) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "137618")) {
                    ipChange.ipc$dispatch("137618", new Object[]{this, bitmap, Integer.valueOf(index)});
                    return;
                }
                mSelectTimeMs = index;
                // In iHome the frame time becomes the seek position for the looping preview, and
                // no still image is set.
                if (isIhomeScene()) {//iHome选择封面时，只设置需要播放的video时间点
                    Message message = Message.obtain();
                    message.what = MSG_SEEK_AND_PLAY_VIDEO;
                    message.arg1 = mSelectTimeMs;
                    mHandler.sendMessage(message);
                } else {
                    VideoPosterPageTracker.TRACKER.onTimeline(params);
                    mImgCurrentCover.setImageBitmap(bitmap);
                    // When the crop view is shown and a video element exists, the full frame is
                    // decoded from the file at the chosen time, so the crop works on a full-size
                    // frame rather than the thumbnail.
                    if (mCropView.getVisibility() == View.VISIBLE && element != null) {
                        Bitmap mD = getBitmap(getApplicationContext(), element.getFileUrl(), index * 1000);
                        mCropView.getCropImageView().setImageBitmap(mD);
                        reset();
                    }
                }
                // Choosing a timeline frame always switches the selection away from the local
                // photo.
                localFileCover2selectStatus(false);
            }
        });

        mVideoCoversAdapter.notifyDataSetChanged();
    }

    /**
     * 处理两种封面选择的切换逻辑
     */
    private void localFileCover2selectStatus(boolean localFileCover) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135352")) {
            ipChange.ipc$dispatch("135352", new Object[]{this, Boolean.valueOf(localFileCover)});
            return;
        }

        if (localFileCover) {
            mImgLocalFileCover.setSelected(true);
            mBtnSelectLocalFileMask.setSelected(true);
            mTvSelectLocalFileCover.setVisibility(View.GONE);

            if (mVideoCoversAdapter != null) {
                mVideoCoversAdapter.selectCover(-1);
            }
        } else {
            mImgLocalFileCover.setSelected(false);
            mBtnSelectLocalFileMask.setSelected(false);
            mTvSelectLocalFileCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135591")) {
            ipChange.ipc$dispatch("135591", new Object[]{this});
            return;
        }
        // Reports resume and pause to the poster page tracker so the time spent on this page is
        // recorded.
        super.onResume();
        VideoPosterPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135586")) {
            ipChange.ipc$dispatch("135586", new Object[]{this});
            return;
        }
        super.onPause();
        VideoPosterPageTracker.TRACKER.onActivityPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135377")) {
            ipChange.ipc$dispatch("135377", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result from this activity's own picker request that carries
        // data.
        if (requestCode == ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE && resultCode == RESULT_OK && data != null) {
            List<String> fileList = data.getStringArrayListExtra("select_result");

            // Only the first path from "select_result" is used, and the file is taken only if it
            // is a readable regular file.
            File file = new File(fileList.get(0));
            if (file.isFile() && file.canRead()) {
                mLocalCoverFile = file;

                // The photo is shown both on the picker button and as the current cover.
                ImageSupport.setImagePath(mImgLocalFileCover, mLocalCoverFile);
                ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);

                // The photo is decoded at the crop view's current size, and it is loaded into the
                // crop view asynchronously when the image arrives.
                ImageOptions options = new ImageOptions.Builder().override(mCropView.getWidth(), mCropView.getHeight()).build();
                ImageSupport.getImageBitmap(fileList.get(0), options)
                    .subscribe(drawable -> {
                        IpChange xipChange = $ipChange;
                        if (AndroidInstantRuntime.support(xipChange, "135340")) {
                            xipChange.ipc$dispatch("135340", new Object[]{this, drawable});
                            return;
                        }
                        final Bitmap bitmap = drawable.getBitmap();
                        // A drawable without a bitmap leaves the crop view unchanged.
                        if (bitmap == null) {
                            return;
                        }
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                    });

                // The photo title changes to its "re-select" text;
                // localFileCover2selectStatus(true) below hides it until a timeline frame is
                // picked again.
                mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);

                // 切换状态
                localFileCover2selectStatus(true);
            }
        }
    }

    /**
     * Picks the cover source in a fixed order: a visible crop view always wins, even over a
     * selected local photo. Next comes the local photo, which is returned without processing.
     * Otherwise a cover is rendered from the project at mSelectTimeMs.
     */
    private void onConfirmClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135430")) {
            ipChange.ipc$dispatch("135430", new Object[]{this, v});
            return;
        }
        // The loading view is created once and reused on every later confirmation.
        TPUTUtil.VideoCover.onConfirmCover(mSelectTimeMs);
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();
        if (mCropView.getVisibility() == View.VISIBLE) {
            Bitmap bitmap = mCropView.getCroppedBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                Log.e(TAG, "failed to create video cover");
                return;
            }

            // The cache key is the current time in milliseconds plus this object's hash code,
            // added as numbers and then turned into a string.
            String imgKey = String.valueOf(System.currentTimeMillis() + hashCode());
            // The cropped bitmap is stored synchronously on this thread, and the path it returns
            // is passed on with no error.
            String imgPath = DiskLruCacheHelper.syncStoreBitmap(getApplicationContext(), bitmap, imgKey);
            onSaveCoverFinish(new File(imgPath), null);

        } else {
            if (mImgLocalFileCover.isSelected()) {
                //选择本地文件作为封面
                TPUTUtil.VideoCover.onConfirmLocalCover();
                confirmCoverFileAndExit(mLocalCoverFile);
                return;
            }

            // In the rendering path the output file location depends on the iHome flag, and the
            // same flag goes to createVideoCover.
            Project project = session.getProject();
            boolean iHomeScene = isIhomeScene();
            File destFile = ProjectCompat.getVideoCoverPath(this, project, iHomeScene);

            bootstrap.createVideoCover(project, destFile, mSelectTimeMs, iHomeScene)
                .subscribe((file, error) -> onSaveCoverFinish(file, error));
        }
    }

    /**
     * Handles the end of every save path: on an error it logs and returns before the loading view
     * is dismissed; otherwise it dismisses the loading view and exits only if the file exists and
     * can be read.
     */
    private void onSaveCoverFinish(File file, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135597")) {
            ipChange.ipc$dispatch("135597", new Object[]{this, file, error});
            return;
        }
        if (error != null) {
            Log.e(TAG, "failed to create video cover", error);
            return;
        }

        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView.hide();
        }

        if (file != null && file.canRead()) {
            confirmCoverFileAndExit(file);
        }
    }

    /**
     * Broadcasts a media scan for the file so it shows up in media listings, then returns its path
     * as "coverPath" with RESULT_OK and finishes.
     */
    private void confirmCoverFileAndExit(File coverFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135265")) {
            ipChange.ipc$dispatch("135265", new Object[]{this, coverFile});
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(coverFile));
        sendBroadcast(intent);

        Intent data = new Intent();
        data.putExtra("coverPath", coverFile.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean isIhomeScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135323")) {
            return ((Boolean) ipChange.ipc$dispatch("135323", new Object[]{this})).booleanValue();
        }
        // The literal's equals is called with mBizScene as the argument, so a missing extra simply
        // yields false.
        return "iHome".equals(mBizScene);
    }

    /**
     * Restarts playback from arg1 and reposts a copy of the message after DELAY_TIME, so the
     * preview loops over a 3 second window from the chosen point. Pending copies are removed first
     * so that only one loop runs. It returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135301")) {
            return ((Boolean) ipChange.ipc$dispatch("135301", new Object[]{this, msg})).booleanValue();
        }
        if (msg.what == MSG_SEEK_AND_PLAY_VIDEO && mSelectFrameVideo != null) {
            mSelectFrameVideo.pause();
            mSelectFrameVideo.seekTo(msg.arg1);
            mSelectFrameVideo.start();
            mHandler.removeMessages(MSG_SEEK_AND_PLAY_VIDEO);
            Message newMessage = Message.obtain(msg);
            mHandler.sendMessageDelayed(newMessage, DELAY_TIME);
        }
        return false;
    }

    /**
     * Decodes one frame at frameTime microseconds from a local file path; OPTION_CLOSEST asks for
     * the frame nearest that time, not only key frames. An IllegalArgumentException is logged and
     * null is returned. The retriever is released in every case.
     */
    public Bitmap getBitmap(Context context, String path, long frameTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135275")) {
            return (Bitmap) ipChange.ipc$dispatch("135275", new Object[]{this, context, path, Long.valueOf(frameTime)});
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(context, Uri.fromFile(new File(path)));
            bitmap = media.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Resets the crop view for a newly loaded image and then applies the 1:1 target again when
     * defaultAspectRatio is 2, the same rule that onCreate applies.
     */
    private void reset() {
        if (AndroidInstantRuntime.support(this.$ipChange, "135618")) {
            this.$ipChange.ipc$dispatch("135618", new Object[]{this});
            return;
        }
        this.mCropView.reset();

        if (params.defaultAspectRatio == 2) {
            mCropView.getCropImageView().setTargetAspectRatio(1);
        }
    }
}
