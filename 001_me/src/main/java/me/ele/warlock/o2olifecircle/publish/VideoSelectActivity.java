/*
 * Lets the user pick a local video from a three-column grid, uploads it, and then opens the cover
 * selection page with the returned file id. onCreate builds the grid and the progress dialog,
 * starts the media scan through localScanner, and sets up the uploader manager. scanVideos runs
 * LocalVideoScanner on AsyncTask.THREAD_POOL_EXECUTOR, and onVideoScannerFinish fills the list
 * that backs the adapter. Tapping an item checks its duration and file size; getUploaderTask and
 * getTaskListener then build a fresh task and listener, and uploadAsync runs them while the dialog
 * shows progress. The newest task is kept in mUploaderTask so that the dialog back key,
 * onBackPressed and onDestroy can cancel it. A publish-success event from EventBus2 closes the
 * screen.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;
import com.brinoro.portal.UploaderDependencyImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.router.RouterAlias;
import me.ele.router.builder.RouteBuilder;
import me.ele.warlock.o2olifecircle.activity.PostVideoActivity;
import me.ele.warlock.o2olifecircle.util.StatUtil;
import me.ele.warlock.o2olifecircle.utils.ToastUtils;
import me.ele.warlock.o2olifecircle.widgets.UploadProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

@RouterAlias("eleme://video_select")
public class VideoSelectActivity extends BaseActivity {

    /**
     * When set, every method of this class and its inner classes forwards the call here with a
     * signature string and its arguments, and its own body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    private LocalVideoScanner mVideoScanner;
    /**
     * Total count reported by the scanner, stored by onVideoScannerFinish alongside the filtered
     * list.
     */
    private int mTotalVideoCount;
    /**
     * List passed to the adapter at construction; onVideoScannerFinish appends to it and then
     * notifies the adapter.
     */
    private List<VideoInfo> mVideoInfoses = new ArrayList<>();
    private RecyclerView mGvLocalVideo;
    private GridLayoutManager layoutManage;
    private VideoPickerAdapter mAdapter;
    /**
     * Shows the duration rule once a scan starts, or the empty-album message when the scan returns
     * nothing.
     */
    private TextView mtvPickerTip;
    private UploadProgressDialog mProgressDialog;

    /**
     * Most recent upload task, replaced on every accepted tap; the dialog back key, onBackPressed
     * and onDestroy cancel it through mUploaderManager.
     */
    private IUploaderTask mUploaderTask;
    private IUploaderManager mUploaderManager;
    /**
     * Listener built for the most recent upload; each accepted tap replaces it.
     */
    private ITaskListener mTaskListener;

    static {
        ReportUtil.addClassCallTime(-1704109461);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Every method opens with this check: a set $ipChange receives the call and the rest of
        // the body is skipped, and methods that return a value return the dispatched result
        // instead.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this.getWindow(), ResourceUtils.getColor(R.color.ocean));
        StatusBarUtils.setStatusBarLightMode(getWindow(), true);
        EventBus2.getDefault().register(this);
        setContentView(R.layout.ope_activity_select_video);
        mGvLocalVideo = (RecyclerView) findViewById(R.id.rv_local_video);
        mProgressDialog = new UploadProgressDialog(this);
        // Three videos per row.
        layoutManage = new GridLayoutManager(this, 3);
        mGvLocalVideo.setLayoutManager(layoutManage);

        mtvPickerTip = (TextView) findViewById(R.id.tv_picker_Tip);

        findViewById(R.id.v_back).setOnClickListener(this::onBackClick);
        // The click listener checks the tapped video and starts the upload. It reads
        // mUploaderManager, which is assigned further down in onCreate, so it depends on taps only
        // arriving after onCreate has returned.
        mAdapter = new VideoPickerAdapter(this, mVideoInfoses, 6, new VideoPickerAdapter.VideoClickListener() {
            @Override
            public void onClick(VideoInfo videoInfo, View view) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Lme/ele/warlock/o2olifecircle/publish/VideoInfo;Landroid/view/View;)V", new Object[]{this, videoInfo, view});
                    return;
                }

                // Durations are in milliseconds, as in the scanner limits. The range is 5000
                // inclusive to 301000 exclusive: 4999 and 301000 are rejected, while 5000 and
                // 300999 pass. Rejected videos get the toast in the else branch naming the 5
                // second to 5 minute range.
                if (videoInfo.getDuration() >= 5000 && videoInfo.getDuration() < 301000) {

                    File file = new File(videoInfo.getPath());
                    if (file == null) {

                        Toast.makeText(VideoSelectActivity.this, "文件读取失败", Toast.LENGTH_LONG).show();
                        Map<String, String> map = new HashMap<>();
                        map.put("is_success", "false");
                        StatUtil.trackClick("a13.b20230.c51636.d106620", map);
                    } else if (file.length() > 100 * 1024 * 1024) {

                        // Reached when file.length() exceeds 100 * 1024 * 1024 = 104857600 bytes.
                        // A file of exactly 104857600 bytes still uploads, and one of 104857601
                        // does not.
                        Toast.makeText(VideoSelectActivity.this, "文件大小不能超过100M哦", Toast.LENGTH_LONG).show();
                        Map<String, String> map = new HashMap<>();
                        map.put("is_success", "false");
                        StatUtil.trackClick("a13.b20230.c51636.d106620", map);
                    } else {
                        // Resets the dialog to 0 before it shows, so a value left from an earlier
                        // upload does not appear.
                        showProgress();
                        // Java evaluates the arguments left to right, so getUploaderTask cancels
                        // any earlier task and stores the new one in mUploaderTask before
                        // uploadAsync runs. The new listener is built for this same videoInfo.
                        mUploaderManager.uploadAsync(getUploaderTask(videoInfo), getTaskListener(videoInfo), null);

                        Map<String, String> map = new HashMap<>();
                        map.put("is_success", "true");
                        // All three outcomes report the same click id; is_success is "true" only
                        // on this upload path.
                        StatUtil.trackClick("a13.b20230.c51636.d106620", map);
                    }
                } else {
                    Toast.makeText(VideoSelectActivity.this, "请上传5秒到5分钟的视频", Toast.LENGTH_LONG).show();
                    Map<String, String> map = new HashMap<>();
                    map.put("is_success", "false");
                    StatUtil.trackClick("a13.b20230.c51636.d106620", map);
                }
            }
        });
        mGvLocalVideo.setAdapter(mAdapter);

        // 扫描本地相册
        localScanner();

        // A first Back press (repeat count 0) cancels the running task and returns false, so the
        // dialog still does its own back handling. Every other key, including held Back repeats,
        // returns true and is consumed.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (Boolean) ipChange.ipc$dispatch("onKey.(Landroid/content/DialogInterface;ILandroid/view/KeyEvent;)Z", new Object[]{this, dialog, new Integer(keyCode), event});
                }

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mUploaderManager != null && mUploaderTask != null) {
                        mUploaderManager.cancelAsync(mUploaderTask);
                    }
                    return false;
                }
                return true;
            }
        });

        // The manager is created and initialized with a dependency object built on the application
        // context. It must exist before the first accepted tap reaches uploadAsync.
        mUploaderManager = UploaderCreator.get();
        UploaderDependencyImpl clientContext = new UploaderDependencyImpl(getApplicationContext());
        mUploaderManager.initialize(this, clientContext);

        // Only a hint: uploads still go ahead on a non-wifi network.
        if (!NetworkStatusHelper.getStatus().isWifi()) {
            ToastUtils.showShort(VideoSelectActivity.this, "建议在wifi环境下上传");
        }
    }

    /**
     * Used only just before uploadAsync; it does nothing if the dialog was never created.
     */
    private void showProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showProgress.()V", new Object[]{this});
            return;
        }

        if (mProgressDialog != null) {
            mProgressDialog.setProgress(0);
            mProgressDialog.show();
        }
    }

    /**
     * Called from the listener's onCancel and onFailure paths; onSuccess dismisses the dialog
     * directly instead.
     */
    private void dismissProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissProgress.()V", new Object[]{this});
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void onBackClick(View v) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        finish();
    }

    /**
     * Starts the media scan, asking for storage read permission first when it is not already
     * granted.
     */
    public void localScanner() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("localScanner.()V", new Object[]{this});
            return;
        }

        // Sends a media scanner broadcast for the external video URI before the store is read.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        sendBroadcast(intent);
        if (PermissionUtils2.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            scanVideos();
        } else {
            // Request code 125 identifies this permission request. scanVideos runs only from
            // onPermissionsGranted, so a grant triggers the scan later rather than here.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 125, new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onPermissionsGranted.()V", new Object[]{this});
                        return;
                    }

                    scanVideos();
                }

                @Override
                public void onPermissionsDenied(List<String> deniedList, List<String> grantedList) {

                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onPermissionsDenied.(Ljava/util/List;Ljava/util/List;)V", new Object[]{this, deniedList, grantedList});
                    }
                }
            });
        }
    }

    private void scanVideos() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scanVideos.()V", new Object[]{this});
            return;
        }

        // Anonymous subclass whose only job is to pass the scanner's result list and total count
        // to onVideoScannerFinish.
        mVideoScanner = new LocalVideoScanner(this) {
            @Override
            protected void onPostExecute(@Nullable List<VideoInfo> mediaList, int totalVideoCount) {
                onVideoScannerFinish(mediaList, totalVideoCount);
            }
        };
        // The scan keeps videos of 2000 ms and up, so clips between 2 and 5 seconds still appear
        // and are rejected by the tap check.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(2));
        // Integer.MAX_VALUE seconds becomes 2147483647000 ms, which fits in the long that toMillis
        // returns, so there is in effect no upper bound.
        mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(Integer.MAX_VALUE));
        // Runs on the shared thread pool rather than the serial default executor.
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The tip string is formatted with the same two numbers as the scanner bounds, 2 and
        // Integer.MAX_VALUE.
        String pickerTip = getString(R.string.ope_select_video_count_tip, 2, Integer.MAX_VALUE);
        mtvPickerTip.setText(pickerTip);

    }

    /**
     * Spacing decoration for grid cells. Both pixel sizes are computed once, from the context
     * passed to the constructor.
     */
    public class VideoPickerItemDecoration extends RecyclerView.ItemDecoration {

        public int mMetrics1;
        public int mMetrics2;
        public Context mContext;

        public VideoPickerItemDecoration(Context context) {
            mContext = context;
            mMetrics1 = dpToPx(mContext, 1);
            mMetrics2 = dpToPx(mContext, 2);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, c, parent, state});
                return;
            }

            super.onDraw(c, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onDrawOver.(Landroid/graphics/Canvas;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, c, parent, state});
                return;
            }

            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
                return;
            }

            super.getItemOffsets(outRect, view, parent, state);
            // Each cell gets mMetrics1 px on its left and right and mMetrics2 px on top, with
            // nothing below, so neighbouring cells sit 2 * mMetrics1 px apart horizontally.
            outRect.left = mMetrics1;
            outRect.right = mMetrics1;
            outRect.top = mMetrics2;
        }

        @Deprecated
        public int dpToPx(Context context, float dp) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("dpToPx.(Landroid/content/Context;F)I", new Object[]{this, context, new Float(dp)})).intValue();
            }

            // Scales by the screen's xdpi over 160 rather than by its density. With an xdpi of 320
            // the factor is 2.0 and 1 dp gives 2 px. With an xdpi of 441 the factor is 2.75625, 1
            // dp rounds to 3 px and 2 dp (5.5125) rounds to 6 px.
            float xdpi = context.getResources().getDisplayMetrics().xdpi;
            final float DEFAULT_DPI = 160;
            float dpi = xdpi / DEFAULT_DPI;
            return Math.round(dpi * dp);
        }
    }

    /**
     * Called from the scanner's onPostExecute with the filtered videos and the total count.
     */
    final void onVideoScannerFinish(List<VideoInfo> mediaList, int totoalVideo) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVideoScannerFinish.(Ljava/util/List;I)V", new Object[]{this, mediaList, new Integer(totoalVideo)});
            return;
        }

        mTotalVideoCount = totoalVideo;
        // A null or empty result replaces the tip with the no-suitable-videos message; the grid is
        // still refreshed below.
        if (null == mediaList || mediaList.isEmpty()) {
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        }
        if (mediaList != null) {
            // Appends without clearing first, so a second scan would add its results after those
            // already shown.
            mVideoInfoses.addAll(mediaList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        // Cancels the last upload before unregistering from EventBus2, so its listener does not
        // keep driving this screen's dialog after it is destroyed.
        if (mUploaderManager != null && mUploaderTask != null) {
            mUploaderManager.cancelAsync(mUploaderTask);
        }
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }

        // The superclass runs first. Afterwards the code either closes the open progress dialog
        // and cancels the upload, or calls finish.
        super.onBackPressed();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            if (mUploaderTask != null && mUploaderManager != null) {
                mUploaderManager.cancelAsync(mUploaderTask);
            }
        } else {
            finish();
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onPause() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        super.onPause();

    }

    /**
     * Builds the task for one video and stores it in mUploaderTask, replacing the one kept from
     * the last tap.
     */
    private IUploaderTask getUploaderTask(VideoInfo videoInfo) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IUploaderTask) ipChange.ipc$dispatch("getUploaderTask.(Lme/ele/warlock/o2olifecircle/publish/VideoInfo;)Lcom/brinoro/export/IUploaderTask;", new Object[]{this, videoInfo});
        }

        // Cancels any earlier upload first, so only one task is in flight from this screen.
        if (mUploaderTask != null && mUploaderManager != null) {
            mUploaderManager.cancelAsync(mUploaderTask);
        }
        mUploaderTask = new IUploaderTask() {
            @NonNull
            @Override
            public String getBizType() {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getBizType.()Ljava/lang/String;", new Object[]{this});
                }

                // Fixed business type sent with every upload from this screen.
                return "alsc_wireless_daren_video";
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (Map) ipChange.ipc$dispatch("getMetaInfo.()Ljava/util/Map;", new Object[]{this});
                }

                // No metadata is attached to the upload.
                return null;
            }

            @NonNull
            @Override
            public String getFilePath() {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getFilePath.()Ljava/lang/String;", new Object[]{this});
                }

                // Path comes from the tapped VideoInfo, the same path whose size was checked in
                // the click listener.
                return videoInfo.getPath();
            }

            @NonNull
            @Override
            public String getFileType() {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("getFileType.()Ljava/lang/String;", new Object[]{this});
                }

                // Always reports ".mp4", whatever the file's actual extension is.
                return ".mp4";
            }
        };
        return mUploaderTask;
    }

    private ITaskListener getTaskListener(final VideoInfo videoInfo) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ITaskListener) ipChange.ipc$dispatch("getTaskListener.(Lme/ele/warlock/o2olifecircle/publish/VideoInfo;)Lcom/brinoro/export/ITaskListener;", new Object[]{this, videoInfo});
        }

        // Only onProgress, onCancel, onFailure and onSuccess do any work; onWait, onStart, onPause
        // and onResume stop after the dispatch check.
        mTaskListener = new ITaskListener() {
            @Override
            public void onWait(IUploaderTask task) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onWait.(Lcom/brinoro/export/IUploaderTask;)V", new Object[]{this, task});
                }
            }

            @Override
            public void onStart(IUploaderTask task) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onStart.(Lcom/brinoro/export/IUploaderTask;)V", new Object[]{this, task});
                }
            }

            @Override
            public void onProgress(IUploaderTask task, int progress) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onProgress.(Lcom/brinoro/export/IUploaderTask;I)V", new Object[]{this, task, new Integer(progress)});
                    return;
                }

                // Passes the uploader's progress value straight to the dialog, with no scaling.
                if (mProgressDialog != null) {
                    mProgressDialog.setProgress(progress);
                }
            }

            @Override
            public void onPause(IUploaderTask task) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onPause.(Lcom/brinoro/export/IUploaderTask;)V", new Object[]{this, task});
                }
            }

            @Override
            public void onResume(IUploaderTask task) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onResume.(Lcom/brinoro/export/IUploaderTask;)V", new Object[]{this, task});
                }
            }

            @Override
            public void onCancel(IUploaderTask task) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCancel.(Lcom/brinoro/export/IUploaderTask;)V", new Object[]{this, task});
                    return;
                }

                // Any cancellation, whether from the dialog key, onBackPressed, onDestroy or a
                // newer tap, closes the dialog.
                dismissProgress();
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError taskError) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFailure.(Lcom/brinoro/export/IUploaderTask;Lcom/brinoro/export/TaskError;)V", new Object[]{this, task, taskError});
                    return;
                }

                // The dialog closes before the failure toast; the TaskError itself is not shown.
                dismissProgress();
                ToastUtils.showLong(VideoSelectActivity.this, "视频上传失败");
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {

                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(Lcom/brinoro/export/IUploaderTask;Lcom/brinoro/export/ITaskResult;)V", new Object[]{this, task, result});
                    return;
                }

                // The dialog closes first, whichever way the id lookup below turns out.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // A missing result or biz result shows the retry toast. With a null result the
                // fallback below is skipped; with only a null biz result the fallback still runs.
                if (result == null || result.getBizResult() == null) {
                    ToastUtils.showShort(VideoSelectActivity.this, "结果获取失败，请重试");
                } else {
                    String bizResult = result.getBizResult();
                    if (TextUtils.isEmpty(bizResult)) {
                        ToastUtils.showShort(VideoSelectActivity.this, "id获取失败，请重试" + bizResult);
                    } else {
                        try {
                            // For a biz result of {"mediaCloudFileId":"abc"}, "abc" is set on
                            // videoInfo and the cover page opens. For "{}", optString returns "",
                            // so no page opens and control falls through to the fallback.
                            JSONObject jsonObject = new JSONObject(bizResult);
                            String mediaCloudFileId = jsonObject.optString("mediaCloudFileId");
                            if (!TextUtils.isEmpty(mediaCloudFileId)) {
                                //创建封面页面
                                videoInfo.setFieldId(mediaCloudFileId);

                                // Returning here skips the fallback once the id has been found in
                                // the biz result.
                                RouteBuilder.create(VideoSelectActivity.this, "eleme://cover_select").putExtra("video_info", videoInfo).start();
                                return;
                            }
                        } catch (JSONException e) {
                            // After a parse failure the toast shows, and the fallback below can
                            // still find the id and open the cover page.
                            ToastUtils.showShort(VideoSelectActivity.this, "id获取失败，请重试" + bizResult);
                        }
                    }
                }

                // Fall back to the id in the raw "x-arup-biz-ret" result entry
                try {
                    // Reached when the biz result was empty, failed to parse, or held no id. This
                    // step parses the "x-arup-biz-ret" entry of the raw result map instead.
                    if (result != null) {
                        JSONObject object = new JSONObject(result.getResult().get("x-arup-biz-ret"));
                        String mediaCloudFileId = object.optString("mediaCloudFileId");
                        if (!TextUtils.isEmpty(mediaCloudFileId)) {
                            //创建封面页面
                            videoInfo.setFieldId(mediaCloudFileId);
                            // Same handoff as above: the id goes onto videoInfo, which is sent as
                            // the "video_info" extra to the cover selection route.
                            RouteBuilder.create(VideoSelectActivity.this, "eleme://cover_select").putExtra("video_info", videoInfo).start();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the fallback, including a JSON parse failure, shows a toast
                    // with the raw result map's text.
                    if (result != null) {
                        ToastUtils.showShort(VideoSelectActivity.this, "id获取失败，请重试" + result.getResult().toString());
                    }
                }
            }
        };
        return mTaskListener;
    }

    /**
     * Receives the publish-success event once the video has been posted, and closes the picker.
     */
    public void onEvent(PostVideoActivity.PublishSuccessEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/warlock/o2olifecircle/activity/PostVideoActivity$PublishSuccessEvent;)V", new Object[]{this, event});
            return;
        }
        finish();
    }

    // Routes patched calls to the superclass implementations, keyed by the method's hash code
    public static Object ipc$super(VideoSelectActivity activity, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -1504501726:
                activity.super$onDestroy();
                return null;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case 143326307:
                activity.super$onBackPressed();
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            // Any method name not matched by a case throws, with the name, its hash code and the
            // class path in the message.
            default:
                throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", methodName, methodName.hashCode(), "me/ele/warlock/o2olifecircle/publish/VideoSelectActivity"));
        }
    }

    /**
     * A static method cannot call super on another instance, so each of these wrappers gives
     * ipc$super a way to reach the BaseActivity implementation.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private void super$onPause() {
        super.onPause();
    }
}
