/*
 * Lets the user pick a cover frame from a video, upload it, and pass the uploaded cover URL on.
 * onCreate builds the views and the cover adapter, then prepareCoverImage splits the video
 * duration into evenly spaced timestamps and starts a thumbnailer that fills the adapter's slots
 * one at a time. Picking a thumbnail stores its bitmap as the current selection and shows it in
 * the preview. Confirming writes that bitmap to a fixed JPEG file in the app files directory, and
 * the uploader sends it. The upload listener then either returns the URL to the calling screen or
 * opens the post-video route.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.inject.ActivityExtra;
import me.ele.UrlRouter;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.warlock.o2olifecircle.activity.PostVideoActivity;
import me.ele.warlock.o2olifecircle.util.StatUtil;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;

@Params(value = {":videoInfo{video_info}", ":S{from}"})
@RouterAlias("eleme://cover_select")
public class CoverSelectActivity extends BaseActivity implements Handler.Callback {

    private static final String TAG = "VideoCoverActivity";
    private static final int ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE = 3;
    private static final int MSG_SEEK_AND_PLAY_VIDEO = 1;
    // Caps how many cover slots a long video gets. Used by prepareCoverImage together with
    // MIN_COVER_COUNT.
    public final int MAX_COVER_COUNT = 20;
    // Number of slots used instead when splitting by MAX_COVER_COUNT would give segments shorter
    // than one second.
    public final int MIN_COVER_COUNT = 6;
    private static final int DELAY_TIME = 3000;
    @ActivityExtra(key = "video_info")
    @Inject
    public VideoInfo mVideoInfo;

    @Inject
    @ActivityExtra(key = "from")
    public String mFrom;
    private File mLocalCoverFile;
    // Stays -1 until a thumbnail is picked, then holds that cover's timestamp in milliseconds.
    private int mSelectTimeMs = -1;
    // The confirm button does nothing while this is null.
    private Bitmap mSelectBitmap;
    private ImageView mImgCurrentCover;
    private RecyclerView mRecyclerViewCovers;
    // Looked up only once, on the first onResizeView callback, so the size applied then stays
    // fixed.
    private View smectiteView;

    private VideoCoversAdapter mVideoCoversAdapter;
    private LoadingView mLoadingView;
    private Handler mHandler;
    private DefaultTimelineThumbnailer mThumbnailer;
    // Kept so a later confirm or onDestroy can cancel an upload that is still running.
    private IUploaderTask mUploaderTask;
    private IUploaderManager mUploaderManager = UploaderCreator.get();
    private ITaskListener mTaskListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(R.color.color_black));
        StatusBarUtils.setLightStatusBar(getWindow(), false);
        setContentView(R.layout.activity_video_cover_select);
        // Registration is paired with the unregister in onDestroy and lets onEvent finish this
        // screen after a publish succeeds.
        EventBus2.getInstance().register((Object) this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选封面");
        mImgCurrentCover = (ImageView) findViewById(R.id.imgCurrentCover);
        me.ele.warlock.o2olifecircle.utils.CommonUtils.getScreenWidth(this);
        mHandler = new Handler(this);
        mImgCurrentCover.setVisibility(View.VISIBLE);
        mRecyclerViewCovers = (RecyclerView) findViewById(R.id.recyclerViewCovers);
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter starts with no data. prepareCoverImage supplies the timestamps once the
        // adapter is attached.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);

        findViewById(R.id.btnConfirm).setOnClickListener(v -> onConfirmClick(v));

        findViewById(R.id.imgBack).setOnClickListener(v -> onBackClick(v));
        // Must run after the adapter and RecyclerView exist, because it fills that adapter and
        // sizes views against the RecyclerView.
        prepareCoverImage();
    }


    @Override
    public void onDestroy() {
        // Cancels an unfinished upload so its listener cannot act on a destroyed activity.
        if (mUploaderManager != null && mUploaderTask != null) {
            mUploaderManager.cancelAsync(mUploaderTask);
        }
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means the Handler falls through to its own handleMessage for any message
        // it is sent.
        return false;
    }

    private void onThumbnailerProgress(final TimelineThumbnailer thumbnailer, int thumbnailId, Bitmap bitmap) {
        // Drops empty frames and ids outside the adapter's current range, so a late callback
        // cannot index past the list.
        if (bitmap == null || thumbnailId < 0 || thumbnailId >= mVideoCoversAdapter.getItemCount()) {
            return;
        }

        mVideoCoversAdapter.setBitmap(thumbnailId, bitmap);
        mVideoCoversAdapter.notifyItemChanged(thumbnailId);
    }

    // Derives the cover timestamps from the video duration. For 60000 ms, 60000/20 = 3000 ms per
    // segment, giving 20 covers at 0, 3000 … 57000. For 10000 ms, 500 ms is under a second, so
    // (10000+5)/6 = 1667 is used, giving 6 covers at 0, 1667 … 8335. A zero or negative duration
    // keeps the 1000 ms default, the loop never runs, and the list is empty.
    private void prepareCoverImage() {
        int totalDurationMs = (int) mVideoInfo.getDuration();
        int segmentDurationMs = 1000;
        if (totalDurationMs > 0) {
            // 按最大封面数目均分时长
            segmentDurationMs = (int) Math.ceil((double) totalDurationMs / (double) MAX_COVER_COUNT);
            if (segmentDurationMs < 1000) {
                // 每段不足 1 秒时，改为按最小封面数目均分
                segmentDurationMs = (totalDurationMs + MIN_COVER_COUNT - 1) / MIN_COVER_COUNT;
            }
        }

        List<VideoCoversAdapter.CoverData> coverDataList = new ArrayList<>();
        for (int pos = 0; pos < totalDurationMs; pos += segmentDurationMs) {
            // Only the first slot, at time 0, is created with the flag set to true.
            if (pos == 0) {
                coverDataList.add(new VideoCoversAdapter.CoverData(pos, true));
            } else {
                coverDataList.add(new VideoCoversAdapter.CoverData(pos, false));
            }
        }

        mThumbnailer = new DefaultTimelineThumbnailer();
        mThumbnailer.setOnProgressCallback((thumbnailer, thumbnailId, bitmap) -> onThumbnailerProgress(thumbnailer, thumbnailId, bitmap));
        // The end of the range is the millisecond duration multiplied by 1000. The slot count
        // matches the list so thumbnail ids line up with adapter positions.
        mThumbnailer.setTimeRange(0, totalDurationMs * 1000, coverDataList.size());
        mThumbnailer.setSource(Single.just(new DefaultDataLocator(this, mVideoInfo.getContentUri())));
        int coverSideLength = getResources().getDimensionPixelSize(R.dimen.cover_list_item_size);
        mThumbnailer.setImageSize(coverSideLength);

        // When called from onCreate the adapter already exists, so the else branch replaces its
        // data.
        if (mVideoCoversAdapter == null) {
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, coverDataList);
        } else {
            mVideoCoversAdapter.setCoverDataList(coverDataList);
        }

        // The listener below is set after start, and notifyDataSetChanged at the end makes the
        // adapter redraw with the new list.
        mThumbnailer.start();
        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap bitmap, int timeMs) {
                StatUtil.trackClick("a13.b19860.c50517.d104140");
                mSelectBitmap = bitmap;
                mSelectTimeMs = timeMs;

                resizeImageView(mSelectBitmap, mImgCurrentCover);

                mImgCurrentCover.setImageBitmap(mSelectBitmap);
                findViewById(R.id.selectedTips).setSelected(true);
            }

            @Override
            public void onResizeView(int height, int width) {
                // Only the first call sizes the view. The width is capped at the RecyclerView's
                // current width.
                if (smectiteView == null) {
                    smectiteView = findViewById(R.id.smectiteRecycleView);
                    smectiteView.getLayoutParams().height = height;
                    smectiteView.getLayoutParams().width = Math.min(mRecyclerViewCovers.getWidth(), width);
                }
            }
        });
        mVideoCoversAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onBackClick(View view) {
        super.finish();
    }

    // Without a selected bitmap nothing is written or uploaded. Any failure while compressing or
    // starting the upload is caught and reported with a toast.
    private void onConfirmClick(View view) {
        if (mSelectBitmap == null) {
            return;
        }
        try {
            StatUtil.trackClick("a13.b19860.c50517.d104139");
            // Writes to the same path that getUploaderTask's getFilePath returns. The two strings
            // must stay in step or the uploader reads a different file.
            mSelectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(BaseApplication.get().getFilesDir() + "/ele_video_cover.jpg"));
            mUploaderManager.uploadAsync(getUploaderTask(), getTaskListener(), null);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(this, "封面图操作失败");
        }
    }


    private IUploaderTask getUploaderTask() {
        // Cancels the previous task first, so repeated confirm clicks leave only the newest upload
        // active.
        if (mUploaderTask != null && mUploaderManager != null) {
            mUploaderManager.cancelAsync(mUploaderTask);
        }
        mUploaderTask = new IUploaderTask() {
            @NonNull
            @Override
            public String getBizType() {
                return "alscpicture";
            }

            @NonNull
            @Override
            public String getFilePath() {
                return BaseApplication.get().getFilesDir().getPath() + "/ele_video_cover.jpg";
            }

            @NonNull
            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };
        return mUploaderTask;
    }

    private ITaskListener getTaskListener() {
        mTaskListener = new ITaskListener() {
            @Override
            public void onWait(@NonNull IUploaderTask iUploaderTask) {
            }

            @Override
            public void onStart(@NonNull IUploaderTask iUploaderTask) {
            }

            @Override
            public void onProgress(@NonNull IUploaderTask iUploaderTask, int progress) {
            }

            @Override
            public void onPause(@NonNull IUploaderTask iUploaderTask) {
            }

            @Override
            public void onResume(@NonNull IUploaderTask iUploaderTask) {
            }

            @Override
            public void onSuccess(@NonNull IUploaderTask iUploaderTask, @Nullable ITaskResult ITaskResult) {
                // Success requires a non-empty value under the x-arup-file-url key of the result
                // map. A missing result, a missing map or an empty URL all fall through to the
                // failure toast.
                if (ITaskResult != null && ITaskResult.getResult() != null) {
                    String coverUrl = (String) ITaskResult.getResult().get("x-arup-file-url");
                    if (!TextUtils.isEmpty(coverUrl)) {
                        mVideoInfo.setCover(coverUrl);
                        // When opened from the post-video screen, the URL goes back on the
                        // original intent as coverUrl with RESULT_OK. Otherwise the post-video
                        // route is opened with the cover URL, video id and video info, and this
                        // screen stays until onEvent finishes it.
                        if ("postVideo".equals(mFrom)) {
                            Intent intent = getIntent();
                            intent.putExtra("coverUrl", coverUrl);
                            CoverSelectActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            UrlRouter.create(getActivity(), "eleme://post_video")
                                    .param("cover_url", mVideoInfo.getCover())
                                    .param("video_id", mVideoInfo.getFieldId())
                                    .param("video_info", mVideoInfo)
                                    .open();
                        }
                        return;
                    }
                }
                ToastUtils.showLong(CoverSelectActivity.this, "封面图链接获取失败");
            }

            @Override
            public void onFailure(@NonNull IUploaderTask iUploaderTask, TaskError taskError) {
                ToastUtils.showLong(CoverSelectActivity.this, "封面图上传失败");
            }

            @Override
            public void onCancel(@NonNull IUploaderTask iUploaderTask) {
            }
        };
        return mTaskListener;
    }

    // Asks the media scanner to index the file, then returns its path under coverPath with
    // RESULT_OK and closes the screen.
    private void confirmCoverFileAndExit(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

        Intent data = new Intent();
        data.putExtra("coverPath", file.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    // Sizes the preview from its current width. A bitmap with width/height ≤ 0.75 gets a 3:4 box,
    // and anything wider gets a square. For example, with a 1080 px wide view, a 720x1280 frame
    // (0.5625) gets height 1440, while 1280x720 gets 1080.
    private void resizeImageView(Bitmap coverBitmap, ImageView imageView) {
        if (coverBitmap == null || imageView == null) return;
        int bitmapWidth = coverBitmap.getWidth();
        int bitmapHeight = coverBitmap.getHeight();
        int imageViewWidth = imageView.getWidth();
        double imageViewHeight = imageViewWidth;
        // 宽高比不大于 3:4 的封面按 3:4 显示，否则按正方形显示
        if ((double) bitmapWidth / bitmapHeight <= 0.75) {
            imageViewHeight = imageViewWidth * 4.0 / 3.0;
        }
        // The cast requires the preview's parent to be a FrameLayout. Any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams currentCoverParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (currentCoverParams != null) {
            currentCoverParams.height = (int) imageViewHeight;
            currentCoverParams.width = imageViewWidth;
            imageView.setLayoutParams(currentCoverParams);
        }
    }


    // Called through the EventBus2 registration made in onCreate. It closes this screen once a
    // video publish is reported as successful.
    public void onEvent(PostVideoActivity.PublishSuccessEvent event) {
        finish();
    }

}
