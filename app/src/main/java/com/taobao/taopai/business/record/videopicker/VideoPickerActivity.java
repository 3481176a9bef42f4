/*
 * Lists local videos in a three-column grid and passes the videos the user picks to a clip or edit
 * page. init builds the views and calls customFunction and localScanner, which check permissions
 * after a delay and start a background LocalVideoScanner. The scanner's result reaches
 * onVideoScannerFinish and fills mVideoInfoses, the list shared with VideoPickerAdapterV2. A tap
 * goes through itemclicked, which checks resolution, then checked, which updates mPickedVideoInfos
 * (shared with VideoPickeredAdapter) and, in single mode, opens the next page at once. While the
 * activity is between onResume and onStop, an upload-task listener updates the file-manager view
 * with the current task count.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.module.upload.TaskListenerImpl;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.FileManagerView;
import com.taobao.taopai.business.ut.VideoImportPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.NavSupport;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.base.ui.PermissionRationale;

public class VideoPickerActivity extends BaseActivity implements VideoPickerInterface, VideoPickeredInterface {
    private static final String TAG = "VideoPickeredActivity";
    private RecyclerView mGvLocalVideo; // 本地视频列表
    private TextView mtvPickerTip; // 提示语
    private Button mPickedNextStepButton; //确定的按钮
    /**
     * Scan results in grid order; a VideoInfo's defaultindex is a position in this list.
     */
    private List<VideoInfo> mVideoInfoses; //本地视频列表
    private VideoPickerAdapterV2 mAdapter;
    /**
     * Picked videos in pick order. The same list instance is given to VideoPickeredAdapter and put
     * in the next page's bundle, so it is changed in place and never reassigned.
     */
    private List<VideoInfo> mPickedVideoInfos = new ArrayList<>(); //选中的视频列表
    private VideoPickeredAdapter mVideoPickeredAdapter; //已经选择的视频列表
    private RecyclerView mPickedRecycleView; //已经选择的视频列表
    private TextView mPickedTotalTimeTextView,mPickedEmptyTipTextView;//总时间，
    private ImageView imgCamera; //录制按钮
    private ImageView imgBack; //返回按钮
    /**
     * Limit checked by caluteCanCheck; init lowers it to 1 in single-pick mode.
     */
    private int maxPickedVideo = 5; // 最多选取5个视频，

    private FileManagerView llFileManager;

    private RelativeLayout mChooseLayout;
    private String mMaxClipDurationSeconds; //最大的选择时长
    private TextView tvTopBar;
    /**
     * Total reported by the scanner, which can differ from the number of filtered results; it is
     * only passed on to tracking.
     */
    private int mTotalVideoCount;// 总共获取到了多少视频

    private LocalVideoScanner mVideoScanner;

    private FileUploadListener fileUploadListener;
    private OnPermissionResultListener mOnPermissionResultListener;
    /**
     * Rationale view handed to the delayed permission check and hidden again in
     * onRequestPermissionsResult.
     */
    PermissionRationale delegate;

    /**
     * The onion layout must contain R.id.toolbar, because init looks it up and sets it as the
     * action bar in that mode.
     */
    public int getLayoutId() {
        if (mTaopaiParams.isOnionBizType()) {
            return R.layout.taopai_activity_onion_video_picker;
        } else {
            return R.layout.taopai_activity_video_picker;
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        boolean isAvailble = true;
        return isAvailble;
    }

    /**
     * The empty list and adapter are set up synchronously, before the delayed runnable runs. This
     * means scan results always arrive into an existing mVideoInfoses and mAdapter.
     */
    protected void localScanner() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // If permissions are missing here, the scan starts later from
                // onRequestPermissionsResult instead.
                if (PermissionUtil.checkTaoPaiImportPermissionsWithELEView(VideoPickerActivity.this,delegate)) {
                    scanVideos();

                }
            }
        }, 1000);

        mVideoInfoses = new ArrayList<>();
        mAdapter = new VideoPickerAdapterV2(this, mVideoInfoses, mTaopaiParams.isOnionBizType() ? 0 : 6);
        mGvLocalVideo.setAdapter(mAdapter);

    }


    @Override
    protected void init() {
        // The theme must be set before setContentView for the layout to use it.
        if (mTaopaiParams.isOnionBizType()) {
            setTheme(R.style.Theme_AppBase_Light);
        }
        setContentView(getLayoutId());

        llFileManager = (FileManagerView) findViewById(R.id.ll_picker_file_manage);
        // Only the view is hidden; its click listener below is still attached.
        if (mTaopaiParams.isUploadManagerOff()) {
            llFileManager.setVisibility(View.GONE);
        }

        imgCamera = (ImageView) findViewById(R.id.img_picker_camera);
        // When opened from the record page, the camera button is hidden so the user does not open
        // a second recorder.
        if (getIntent().getBooleanExtra("from_record_page", false)) {
            //从录制页进入时不显示相机
            imgCamera.setVisibility(View.GONE);
        }
        llFileManager.setOnClickListener(new FileManagerClickImp());
        imgCamera.setOnClickListener(new CameraClickImpl());
        imgBack = (ImageView) findViewById(R.id.img_picker_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGvLocalVideo = (RecyclerView) findViewById(R.id.gv_taopai_video_picker_videos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mGvLocalVideo.setLayoutManager(gridLayoutManager);
        mGvLocalVideo.addItemDecoration(new VideoPickerItemDecoration(this));//视频选择

        mtvPickerTip = (TextView) findViewById(R.id.tv_taopai_video_picker_video_tip);
        tvTopBar = (TextView) this.findViewById(R.id.tv_topbar_text);
        mPickedRecycleView = (RecyclerView) findViewById(R.id.gv_taopai_picked_video_recycleview);
        mPickedTotalTimeTextView = (TextView) findViewById(R.id.gv_taopai_video_total_time_textview);
        mPickedNextStepButton = (Button) findViewById(R.id.gv_taopai_video_nextstep_textview);
        mPickedEmptyTipTextView = (TextView) findViewById(R.id.gv_taopai_picked_empty_textview);

        mVideoPickeredAdapter = new VideoPickeredAdapter(VideoPickerActivity.this, mPickedVideoInfos);
        mPickedRecycleView.addItemDecoration(new VideoPickedItemDeraction(this));
        mPickedRecycleView.setAdapter(mVideoPickeredAdapter);

        // Attaches the touch gestures defined by VideoPickedItemTouchHelperCallback to the picked
        // strip.
        VideoPickedItemTouchHelperCallback callback = new VideoPickedItemTouchHelperCallback(mVideoPickeredAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mPickedRecycleView);
        mPickedNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while nothing is picked. Only the first item is passed, but
                // openClipLocalActivity bundles the whole picked list.
                if (mPickedVideoInfos.size() > 0) {
                    TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                    openClipLocalActivity(mPickedVideoInfos.get(0));
                }
            }
        });
        mChooseLayout = (RelativeLayout) findViewById(R.id.gv_taopai_video_choose_layout);
        // checkClipSingle returns true, so the multi-pick strip is hidden and at most one video
        // can be picked.
        if (checkClipSingle()) {
            mChooseLayout.setVisibility(View.GONE);
            maxPickedVideo = 1;
        }

        if (mTaopaiParams.isOnionBizType()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            ViewCompat.setElevation(toolbar, 2.0f);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(getString(R.string.taopai_pissarro_uploade_video));
        }

        // Created before customFunction so it exists when the delayed permission check reads it
        // one second later.
        delegate = new PermissionRationale(this);
        customFunction();
    }

    /**
     * In onion mode this handles the toolbar's Up arrow as a back action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish. mTaopaiParams is null-checked because
        // finish can be called from any state.
        if (mTaopaiParams != null && mTaopaiParams.isOnionBizType()) {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
        }
    }

    protected void customFunction() {
        localScanner();
    }

    /**
     * Fills extended metadata for the given video only, then marks the scene as local video. It
     * passes the whole picked list and the params to the clip page. In degrade mode it goes
     * straight to the edit page for result 110; onActivityResult then handles result 111.
     */
    private void openClipLocalActivity(VideoInfo videoInfo) {
        LocalVideoScanner.getVideoInfoExtend(videoInfo);
        mTaopaiParams.srcScene = "localVideo";
        String url = PageUrlConstants.VIDEO_CLIP_PAGE_URL;
        Bundle bundle = new Bundle();
        // The cast works because mPickedVideoInfos is an ArrayList.
        bundle.putSerializable("taopai_clip_local_video_info", (Serializable) mPickedVideoInfos);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putBoolean("from_qn_templete_record_page", getIntent().getBooleanExtra("from_qn_templete_record_page", false));
        if (mTaopaiParams.isDegradeTaopai) {
            url = PageUrlConstants.DEGRADE_VIDEO_EDIT_URL; //直接进入视频编辑页
            NavSupport.navigation(this).forResult(110).putExtra(bundle).start(url);
        } else {
            TPControllerInstance.getInstance(this).nextTo(url, bundle, "");
        }
    }

    /**
     * A blacklist hit returns before showing progress, so no spinner is left open.
     */
    private void scanVideos() {
        if (OrangeUtil.isInImportBlackList()) {
            return;
        }
        showProgress();

        // onPostExecute runs on the main thread, so onVideoScannerFinish can touch the views
        // directly.
        mVideoScanner = new LocalVideoScanner(this) {
            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }

            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }
        };

        // 5 s becomes 5000 ms. The same 5 is passed into the tip strings below, so the text
        // matches the filter. An upper bound is set only in degrade mode, from getMaxDurationS.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(5));
        if (mTaopaiParams.isDegradeTaopai) {
            mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(mTaopaiParams.getMaxDurationS()));
        }

        // Runs on the shared thread pool rather than the serial default executor, so it does not
        // wait behind other AsyncTasks.
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        String defaultTip = getString(R.string.taopai_video_picker_filter_pattern, 5);
        if (mTaopaiParams.isDegradeTaopai) {
            defaultTip = getString(R.string.taopai_video_picker_filter_pattern_degrade, 5, mTaopaiParams.getMaxDurationS());
        }

        // isCheckWH returns true, so the 540-pixel note is always added; this matches the check in
        // itemclicked.
        if (isCheckWH()) {
            defaultTip = defaultTip + ", 视频像素需不小于540";
        }
        mtvPickerTip.setText(defaultTip);
    }

    /**
     * One retriever is reused for every checkWH call instead of being created per tap.
     */
    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

    /**
     * Returns false only when the shorter side is under 540 pixels. For example, 960x540 gives a
     * minimum of 540 and passes, while 640x480 gives 480 and fails. Any throw, such as a
     * data-source failure or parseInt on missing metadata, returns true, so unreadable videos are
     * accepted.
     */
    private boolean checkWH(VideoInfo videoInfo) {
        try {
            if (metaRetriever == null) {
                metaRetriever = new MediaMetadataRetriever();
            }
            metaRetriever.setDataSource(this, videoInfo.getUri());


            String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);


            if (Math.min(Integer.parseInt(height), Integer.parseInt(width)) < 540) {
                return false;
            }

        } catch (Throwable e) {
            return true;
        }
        return true;
    }

    /**
     * Appends to the existing list, then refreshes the grid and closes the progress shown by
     * scanVideos. An empty result only changes the tip text.
     */
    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int totalCount) {
        mTotalVideoCount = totalCount;
        if (videoInfos == null || videoInfos.isEmpty()) {
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        }

        mVideoInfoses.addAll(videoInfos);
        mAdapter.notifyDataSetChanged();
        dismissProgress();
        TPUTUtil.VideoSelect.onVideoScannerFinish(VideoPickerActivity.this, mTotalVideoCount, mVideoInfoses);
    }


    /**
     * Reads the target SDK, keeping 21 if the package lookup fails, and stops at the first
     * permission not granted. A runtime request with code 0 is made only when both the device and
     * the target SDK are 23 or higher; otherwise the listener's onPermissionDenied is called at
     * once. Returns true only if every permission is granted.
     */
    public boolean checkSelfPermission(String[] permissions, OnPermissionResultListener onPermissionResultListener) {
        int targetSdkVersion = 21;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
        }
        boolean permissionGrant = true;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= 23 && targetSdkVersion >= 23) {
                permissionGrant = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // Below API 23, PermissionChecker also checks app-ops, which can revoke a
                // permission granted at install time.
                permissionGrant = PermissionChecker.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!permissionGrant) {
                break;
            }
        }
        if (!permissionGrant) {
            mOnPermissionResultListener = onPermissionResultListener;
            if (Build.VERSION.SDK_INT >= 23 && targetSdkVersion >= 23) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                mOnPermissionResultListener.onPermissionDenied();
            }
        }
        return permissionGrant;
    }

    /**
     * Callback stored by checkSelfPermission and reported to once the request outcome is known.
     */
    public interface OnPermissionResultListener {
        void onPermissionGrant();

        void onPermissionDenied();
    }

    /**
     * The listener is created once but registered on every resume, because onStop removes it. The
     * count is refreshed here because changes made while stopped were not delivered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VideoImportPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (fileUploadListener == null) {
            fileUploadListener = new FileUploadListener(this);
        }
        UploadManagerClient client = getUploadClient();
        client.addTaskListener(fileUploadListener);
        onTaskCountChanged(client.getTaskCount());
    }

    @Override
    protected void onStop() {
        getUploadClient().removeTaskListener(fileUploadListener);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoImportPageTracker.TRACKER.onActivityPause(this);
    }

    /**
     * Cancelling stops AsyncTask from delivering onPostExecute, so onVideoScannerFinish cannot run
     * on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoScanner != null) {
            //终止扫描任务
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    /**
     * defaultindex is a position in mVideoInfoses. In single mode the picked list is replaced by
     * that one video and the clip page opens at once. Otherwise a pick is checked against
     * caluteCanCheck, and an unpick is matched by defaultindex. The first picked video's ratio
     * type is then passed to the grid adapter, or -1 when none is picked.
     */
    @Override
    public void checked(int defaultindex, boolean isChecked) {
        if (checkClipSingle()) {
            // 单选分割
            mPickedVideoInfos.clear();
            mPickedVideoInfos.add(mVideoInfoses.get(defaultindex));

            if (mPickedVideoInfos.size() > 0) {
                TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                openClipLocalActivity(mPickedVideoInfos.get(0));
            }
            return;
        }
        //多选分割
        if (isChecked) { //点击选中该文件
            int caValue = caluteCanCheck(mVideoInfoses.get(defaultindex));
            if (caValue == -2) {
                Toast.makeText(this, "总时长不能超过180秒", Toast.LENGTH_SHORT).show();
                return;
            } else if (caValue == -1) {
                Toast.makeText(VideoPickerActivity.this, "最多可选" + maxPickedVideo + "个视频文件", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Storing defaultindex lets delete and getPosition find the matching grid item
                // later.
                mVideoInfoses.get(defaultindex).checked = isChecked;
                mVideoInfoses.get(defaultindex).defaultindex = defaultindex;
                mPickedVideoInfos.add(mVideoInfoses.get(defaultindex));
                mVideoPickeredAdapter.notifyItemInserted(mPickedVideoInfos.size());
            }
        } else {
            //取消的时候直接取消
            mVideoInfoses.get(defaultindex).checked = isChecked;
            // Looks the item up by defaultindex rather than by object identity.
            int position = getPosition(mVideoInfoses.get(defaultindex));
            if (position != -1) {
                mPickedVideoInfos.remove(mVideoInfoses.get(defaultindex));
                notifyItemRemoved(position);
            }
        }

        if (mPickedVideoInfos.size() >= 1) {
            mAdapter.setRatioType(mPickedVideoInfos.get(0).getRatioType());
        } else {
            mAdapter.setRatioType(-1);
        }

        mAdapter.notifyDataSetChanged();

        caluteDration();
        caluteEmptyTipShow();
    }

    /**
     * 是否进行单选裁剪
     */
    private boolean checkClipSingle() {
        return true;
    }

    /**
     * 是否需要进行横宽判断
     */
    private boolean isCheckWH() {
        return true;
    }

    /**
     * position is an index in the picked strip. Its stored defaultindex is read before the removal
     * so the matching grid item can be unchecked.
     */
    @Override
    public void delete(int position) {
        //执行删除
        TPUTUtil.VideoImport.onImportDelete(mTaopaiParams);
        mVideoInfoses.get(mPickedVideoInfos.get(position).defaultindex).checked = false;
        mAdapter.notifyDataSetChanged();
        mPickedVideoInfos.remove(position);
        notifyItemRemoved(position);
        caluteDration();
        caluteEmptyTipShow();
    }

    /**
     * Swaps the two entries so the picked order, which is the order sent to the clip page, follows
     * the drag.
     */
    @Override
    public void moved(int fromposition, int toposition) {
        //执行交换
        Collections.swap(mPickedVideoInfos, fromposition, toposition);
        mVideoPickeredAdapter.notifyItemMoved(fromposition, toposition);
    }

    /**
     * When the resolution check fails, the tap is rejected before checked runs, so no state
     * changes.
     */
    @Override
    public void itemclicked(int position) {
        VideoInfo info = mAdapter.getVideoInfoByPosition(position);
        if (isCheckWH()) {
            if (!checkWH(info)) {
                ToastUtil.toastShow(VideoPickerActivity.this, "请选择像素不小于540的视频");
                return;
            }
        }
        checked(position, !info.checked);
    }

    /**
     * Linear search by defaultindex; returns -1 when the video is not in the picked list.
     */
    private int getPosition(VideoInfo videoInfo) {
        for (int i = 0; i < mPickedVideoInfos.size(); i++) {
            if (mPickedVideoInfos.get(i).defaultindex == videoInfo.defaultindex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called after the item has left the list, so size() is the new size. For example, removing
     * index 1 from 4 items leaves size 3, and positions 1 and 2 are rebound. If the removed index
     * equals the new size, it was the last item and nothing shifts.
     */
    private void notifyItemRemoved(int position) {
        mVideoPickeredAdapter.notifyItemRemoved(position);
        if (position != mPickedVideoInfos.size()) { // 如果移除的是最后一个，忽略
            mVideoPickeredAdapter.notifyItemRangeChanged(position, mPickedVideoInfos.size() - position);
        }
    }

    /**
     * The count limit is checked first and returns -1; the duration limit returns -2. Durations
     * are in milliseconds, so picks of 100 s and 50 s plus a new 30 s give 180000 and are refused;
     * the total must stay below 180 s.
     */
    private int caluteCanCheck(VideoInfo videoInfo) { //计算是否还可以选择视频
        if (mPickedVideoInfos.size() >= maxPickedVideo) {
            return -1;
        }
        long totalTime = 0;
        for (VideoInfo videoInfo1 : mPickedVideoInfos) {
            totalTime += videoInfo1.getDuration();
        }
        if ((totalTime + videoInfo.getDuration()) >= 180 * 1000) { //禁止达到180秒的总时长
            return -2;
        }

        return 0;
    }

    /**
     * Splits the millisecond total into minutes and leftover seconds. For example, 125000 ms gives
     * 2 and 5, shown as " 2:05"; %2d pads the minutes to width 2 with a space.
     */
    private void caluteDration() {
        long totalTime = 0;
        for (VideoInfo videoInfo1 : mPickedVideoInfos) {
            totalTime += videoInfo1.getDuration();
        }

        long minute = TimeUnit.MILLISECONDS.toMinutes(totalTime);
        long second = TimeUnit.MILLISECONDS.toSeconds(totalTime) - TimeUnit.MINUTES.toSeconds(minute);
        mPickedTotalTimeTextView.setText("总时长 " + String.format("%2d", minute) + ":" + (second < 10 ? "0" + second : second));
    }

    /**
     * An empty pick also clears the grid's ratio type to -1.
     */
    private void caluteEmptyTipShow() {
        if (mPickedVideoInfos.size() > 0) {
            mPickedEmptyTipTextView.setVisibility(View.GONE);
        } else {
            mPickedEmptyTipTextView.setVisibility(View.VISIBLE);
            mAdapter.setRatioType(-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 111 from a page opened with request code 110 is sent back to this activity's
        // caller. super.finish is used here, which skips the overridden transition.
        if (resultCode == 111) {
            setResult(111, data);
            super.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the recorder for result 110 and flags that it was started from this picker.
     */
    private class CameraClickImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String url = PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL;
            Bundle data = new Bundle();
            data.putSerializable("taopai_enter_param", mTaopaiParams);
            data.putBoolean("from_pick_page", true);
            NavSupport.navigation(VideoPickerActivity.this).forResult(110).putExtra(data).start(url);
            TPUTUtil.VideoSelect.onNavToRecord();
        }
    }

    /**
     * Opens the upload manager for result 110 with the same params.
     */
    private class FileManagerClickImp implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String url = PageUrlConstants.UPLOAD_MANAGER_PAGE_URL;
            Bundle data = new Bundle();
            data.putSerializable("taopai_enter_param", mTaopaiParams);
            NavSupport.navigation(VideoPickerActivity.this).forResult(110).putExtra(data).start(url);
            TPUTUtil.VideoSelect.onNavToVideoManager();
        }
    }

    private void onTaskCountChanged(int taskCount) {
        // Guards against calls that arrive before init has found the view.
        if (llFileManager != null) {
            llFileManager.updateUI(taskCount);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The scan starts only when PermissionUtil reports success. The rationale view is hidden
        // in every case.
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            scanVideos();
        }

        delegate.hide();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Static with a weak reference so that, while registered with the upload client, it does not
     * keep the activity alive. Callbacks are dropped once the activity has been collected.
     */
    private static class FileUploadListener extends TaskListenerImpl {
        WeakReference<VideoPickerActivity> ref;

        public FileUploadListener(VideoPickerActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onTaskCountChanged(int taskCount) {
            super.onTaskCountChanged(taskCount);
            VideoPickerActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            activity.onTaskCountChanged(taskCount);
        }
    }
}
