/*
 * Exports a session's edited video composition to a file while showing progress, then routes the
 * finished file to sharing, uploading or returning to the caller. onCreate injects dependencies
 * and tags the session. It then either hands an already-trivial source file straight to complete,
 * or starts a CompositionExporter whose completion, error and progress callbacks feed complete,
 * onError and onProgress. complete deletes any draft and may register the file in the media store.
 * It then picks newGoBack, goback, syncUpload or doShareVideo based on the controller scene, a
 * remote downgrade flag, the syncUpload setting and isReturnPage. One progress dialog serves both
 * the export and the upload phases.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.api.extension.ExtensionModule;
import com.taobao.taopai.api.viewmodel.RenderJobViewModel;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.view.UploadProgressDialog;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.SessionUtil;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.RectangleOutlineProgressDrawable;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.impl.PublishTrackerImpl;
import com.taobao.taopai.ui.FailureMapper;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.session.SessionUsage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.log.AppLogger;

/**
 * Implements ObjectLocator so collaborators can fetch this activity or its render view model by
 * type; any other type yields null.
 */
public class TPMergeVideoActivity extends BaseActivity implements ObjectLocator<Activity> {

    private static final String TAG = "VideoExportActivity";

    /**
     * Created lazily by showProgress and reused for both export and upload progress; null until
     * the first showProgress call.
     */
    private UploadProgressDialog mLoadingView;
    /**
     * Stays null when the trivial path skips exporting, so every use checks for null first.
     */
    private CompositionExporter mTPMergeThread;

    private ImageView mVideoCoverImg;

    /**
     * Set by complete when the user has not backed out; onKeyDown reads it to decide whether to
     * mark the exit as a back-out.
     */
    private boolean mMergeComplete;

    /**
     * Set when back is pressed during an unfinished export; if a completion still arrives
     * afterwards, complete only finishes the activity.
     */
    private boolean mHasBack;

    /**
     * Static, so it is shared by all instances and overwritten on every onCreate.
     */
    private static String mTempFileDir;

    private PublishTracker mUploadTracker;

    /**
     * Taken when syncUpload starts; logUploadVideo subtracts it from the current time to report
     * elapsed milliseconds.
     */
    private long mStartUploadTime;

    /**
     * Read from the "tp_share_info" extra and may be null. In that case doShareVideo returns to
     * the edit page and syncUpload falls back to the superclass.
     */
    private ShareVideoInfo shareVideoInfo;

    /**
     * Optional injection: each lifecycle hook checks for null, and onDestroy closes it and clears
     * the reference.
     */
    @Nullable
    @Inject
    ExtensionModule extensionModule;

    /**
     * Handed out through locate; onProgress writes render-time reports (media type 1) into it.
     */
    private MutableRenderJobViewModel viewModel;

    /**
     * Shows export progress as the 0..1 fraction computed in onProgress.
     */
    private RectangleOutlineProgressDrawable mProgressDrawable;

    /**
     * Exists only to make videoRenderTime writable from this activity; each write fires a
     * property-change notification so bound observers refresh.
     */
    private static class MutableRenderJobViewModel extends RenderJobViewModel {
        public void setVideoRenderTime(float videoRenderTime) {
            this.videoRenderTime = videoRenderTime;
            notifyPropertyChanged(34);
        }
    }

    @Override
    @RequiresApi(api = 16)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        {
            // The view model is created before injection, so locate can return it for
            // RenderJobViewModel once this block has run.
            super.onCreate(savedInstanceState);
            viewModel = new MutableRenderJobViewModel();
            DaggerMergePageComponent
                .builder()
                .setActivity(this)
                .get()
                .inject(this);
        }
        // The session is tagged as a merge submission with export usage before the project is read
        // and the tracker is built from it.
        session.setSubMission(SubMission.VIDEOMERGE);
        session.setUsageHint(SessionUsage.VIDEO_EXPORT);
        final Project project = session.getProject();
        mUploadTracker = new PublishTrackerImpl(session);
        TPUTUtil.VideoExport.onActivityCreate(TPMergeVideoActivity.this);
        mTempFileDir = TPFileUtils.getDefaultFileDir(this);
        final ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // May be null when the caller supplied no share info; later routing branches on this.
        shareVideoInfo = (ShareVideoInfo) getIntent().getSerializableExtra("tp_share_info");
        setContentView(R.layout.tp_merge_video_layout);
        // The close button cancels any running export and finishes. Unlike the back key, it does
        // not set mHasBack or dispose the poster job.
        findViewById(R.id.tp_merge_back).setOnClickListener((v) -> {
            if (mTPMergeThread != null) {
                mTPMergeThread.cancel();
            }
            finish();
        });
        mVideoCoverImg = findViewById(R.id.tp_merge_video_play);
        mProgressDrawable = new RectangleOutlineProgressDrawable(this, R.style.Drawable_Taopai_RectangleOutlineProgress);
        ImageView mProgressImg = findViewById(R.id.tp_merge_progress);
        // initData fails only when mTaopaiParams is null. A persistent snackbar is then shown and
        // the activity finishes before any export or cover work.
        if (!initData()) {
            Snackbar.make(findViewById(R.id.tp_merge_root), R.string.taopai_export_error, Snackbar.LENGTH_INDEFINITE).show();
            MediaModuleTracker.TRACKER.onVideoExportDataError();
            finish();
            return;
        }
        generateVideoCover();
        // Export is skipped only when all three hold: the project is trivial under the configured
        // upload size limit, the device runs below Android 10, and no video preset is requested.
        // The existing file is then passed with isTrivial true, which keeps it out of the media
        // store.
        if (ProjectCompat.isTrivial(
            project,
            OrangeUtil.getUploadFileSizeMax(OrangeConfig.getInstance()))
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && TextUtils.isEmpty(mTaopaiParams.videoPreset)
        ) {
            complete(null, ProjectCompat.getTrivialPath(project), true);
        } else {
            // Quality must be set on the project before the exporter is created from the session.
            project.setVideoEncodeQuality(mTaopaiParams.getPublishVideoQuality());
            // Callbacks, shard mask and output path are all attached before start, so no event can
            // arrive unhandled.
            mTPMergeThread = this.bootstrap.createExporter(session, this.mTaopaiParams.videoPreset);
            // all shards except bit 17
            mTPMergeThread.setShardMask(0xfffdffff);
            mTPMergeThread.setOnCompletionCallback((exporter, path) -> complete(exporter, path));
            mTPMergeThread.setOnErrorCallback((exporter, exception) -> onError(exporter, exception));
            mTPMergeThread.setOnProgressCallback((exporter, id, progress) -> onProgress(exporter, id, progress));
            File file = SessionUtil.createVideoOutputPath(this, project);
            Log.fi(TAG, "VideoExport: path=%s", file);
            mTPMergeThread.setOutputPath(file);
            mTPMergeThread.start();
        }

        // Runs in both branches. If the trivial branch's complete already finished the activity,
        // showProgress returns without showing anything.
        showProgress(R.string.taopai_recorder_saving);
    }

    /**
     * Returns false only when mTaopaiParams is null.
     */
    private boolean initData() {
        if (null == mTaopaiParams) {
            return false;
        }
        return true;
    }

    /**
     * A supplied cover path is loaded through the image adapter. Otherwise a poster frame is
     * requested from bootstrap asynchronously and applied in onPosterImageResult.
     */
    private void generateVideoCover() {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)) {
            TPAdapterInstance.mImageAdapter.setImage(mTaopaiParams.coverImagePath, mVideoCoverImg);
        } else {
            bootstrap.getPosterImage(session)
                    .subscribe((bitmap, throwable) -> onPosterImageResult(bitmap, throwable));
        }
    }

    /**
     * Cleared when the poster result arrives; onKeyDown disposes it if the user backs out of an
     * unfinished export.
     */
    private Disposable mPosterImageJob;

    /**
     * On failure the cover view is left unchanged and only a log entry is written.
     */
    private void onPosterImageResult(Bitmap bitmap, Throwable throwable) {
        mPosterImageJob = null;
        if (throwable != null) {
            Log.e(TAG, "thumbnail not created", throwable);
            return;
        }
        mVideoCoverImg.setImageBitmap(bitmap);
    }

    /**
     * On API 16 and above the back key cancels any exporter, finishes and consumes the event. Only
     * an unfinished export also sets mHasBack and disposes the poster job. Below API 16 the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!mMergeComplete && mTPMergeThread != null) {
                    mTPMergeThread.cancel();
                    mHasBack = true;
                    if (mPosterImageJob != null) {
                        mPosterImageJob.dispose();
                        mPosterImageJob = null;
                    }
                } else {
                    if (mTPMergeThread != null) {
                        mTPMergeThread.cancel();
                    }
                }
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes a finished export when there is no return page and no controller scene. The video
     * path is stored in the params before any branch reads them.
     */
    private void doShareVideo(String videoPath) {
        final Project project = session.getProject();

        mTaopaiParams.videoPath = videoPath;
        // For this business type the goods list page opens with the params, but only when
        // GOODS_LIST_ACTIVITY is configured; otherwise nothing further happens here.
        if (mTaopaiParams.isQianniuDetailBizType()) {
            if (BuildConfig.GOODS_LIST_ACTIVITY != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);
                TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.GOODS_LIST_PAGE_URL, bundle);
            }
        } else {
            // Without share info the flow returns to the edit page: returnPage and returnValid are
            // set before finish.
            if (null == shareVideoInfo) {
                mTaopaiParams.returnPage = ReturnType.EDIT;
                this.returnValid = true;
                finish();
                return;
            }
            shareVideoInfo.mLocalVideoPath = videoPath;
            // The duration is divided by 1000 and truncated to an int, so 12800 becomes 12.8 and
            // then 12.
            shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(videoPath) * 1.0 / 1000.0);
            UploadManagerClient client = this.getUploadClient();
            // A project with an active tag is queued as material with videoType 1; otherwise a
            // plain local upload task is added.
            if (ProjectCompat.getActiveTag(project) != null) {
                shareVideoInfo.videoType = 1;
                client.addLocalTaskForMaterial(shareVideoInfo, mUploadTracker);
            } else {
                client.addLocalTask(shareVideoInfo, null, mUploadTracker);
            }
            // With no user home page configured, the flow returns to the edit page; otherwise it
            // opens the upload manager page with the params.
            if (BuildConfig.USER_HOME_PAGE_ACTIVITY == null) {
                mTaopaiParams.returnPage = ReturnType.EDIT;
                this.returnValid = true;
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("taopai_enter_param", mTaopaiParams);
                TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.UPLOAD_MANAGER_PAGE_URL, bundle);
            }
            TPUTUtil.VideoExport.onConfirmPublish();
        }
    }

    /**
     * Used on the controller-scene path. The supplied cover is kept when present, allowed and not
     * uni-publish. Otherwise a key frame is extracted and saved on an io thread, then recorded on
     * the main thread. It may be uploaded before newCompleteInternal runs; an upload failure still
     * continues, just without a CDN URL.
     */
    private void newGoBack(String videoPath) {
        if (!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            newCompleteInternal(videoPath);
        } else {
            final File videoCover = SessionUtil.getVideoCoverPath(this, session.getProject(), false);
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter-> {
                Bitmap bmp = MediaUtil.getKeyFrame(videoPath, -1L, -1);
                MediaUtil.saveToFile(videoCover, bmp);
                emitter.onNext(bmp);
                emitter.onComplete();
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((bmp) -> {
                mTaopaiParams.coverImagePath = videoCover.getAbsolutePath();
                // Only with syncUploadVideoCover does completion wait for the cover upload; a
                // blank returned URL leaves coverImageCdnUrl unchanged.
                if (mTaopaiParams.syncUploadVideoCover) {
                    DataService.newInstance().sendImage(videoCover.getAbsolutePath(),
                            null).subscribe(response -> {
                                String fileUrl = response.getFileUrl();
                                if (!TextUtils.isEmpty(fileUrl)) {
                                    mTaopaiParams.coverImageCdnUrl = fileUrl;
                                }
                                newCompleteInternal(videoPath);
                            }, (e)-> {
                                Log.e("TaoPai", "error upload cover:" + e.toString());
                                newCompleteInternal(videoPath);
                            });
                } else {
                    newCompleteInternal(videoPath);
                }
            });
        }
    }

    /**
     * Same cover handling as newGoBack, but it ends in completeInternal, which finishes the
     * session instead of advancing the controller.
     */
    private void goback(String videoPath) {
        if(!TextUtils.isEmpty(mTaopaiParams.coverImagePath)
                && mTaopaiParams.useSuppliedPosterImage()
                && !mTaopaiParams.isUniPublishBizType()) {
            completeInternal(videoPath);
        } else {
            final File videoCover = SessionUtil.getVideoCoverPath(this, session.getProject(), false);
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter-> {
                Bitmap bmp = MediaUtil.getKeyFrame(videoPath, -1L, -1);
                MediaUtil.saveToFile(videoCover, bmp);
                emitter.onNext(bmp);
                emitter.onComplete();
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((bmp) -> {
                        mTaopaiParams.coverImagePath = videoCover.getAbsolutePath();
                        if (mTaopaiParams.syncUploadVideoCover) {
                            DataService.newInstance().sendImage(videoCover.getAbsolutePath(),
                                    null).subscribe(response -> {
                                String fileUrl = response.getFileUrl();
                                if (!TextUtils.isEmpty(fileUrl)) {
                                    mTaopaiParams.coverImageCdnUrl = fileUrl;
                                }
                                completeInternal(videoPath);
                            }, (e)-> {
                                Log.e("TaoPai", "error upload cover:" + e.toString());
                                completeInternal(videoPath);
                            });
                        } else {
                            completeInternal(videoPath);
                        }
                    });
        }
    }
    /**
     * Packs params, session and video path into a result bundle and hands it to the controller's
     * next step; the boolean result is not checked here.
     */
    final void newCompleteInternal(String videoPath) {
        Bundle bundle = new SessionResult.Builder()
                .setProject(this.mTaopaiParams)
                .setSession(session)
                .setVideoPath(videoPath)
                .get();
        TPControllerInstance.getInstance(this).next(bundle);
    }
    /**
     * Builds the same result bundle as newCompleteInternal but passes it to finishSession.
     */
    final void completeInternal(String videoPath){
        finishSession(new SessionResult.Builder()
                .setProject(this.mTaopaiParams)
                .setSession(session)
                .setVideoPath(videoPath)
                .get());
    }

    /**
     * Ignored when no exporter exists. Media type 0 reports progress in the units of getDuration,
     * normalized to 0..1: 3.0 of 12.0 gives 0.25, and the dialog shows 25. Media type 1 is render
     * time forwarded to the view model. Other types are dropped.
     */
    private void onProgress(CompositionExporter exporter, int mediaType, float progress) {
        if (mTPMergeThread == null) {
            return;
        }

        switch (mediaType) {
            case 0:
                if (mProgressDrawable != null) {
                    progress /= mTPMergeThread.getDuration();
                    mProgressDrawable.updateProgress(progress);

                    if (mLoadingView != null) {
                        mLoadingView.setProgress((int) (progress * 100));
                    }
                }
                break;
        case 1:
            viewModel.setVideoRenderTime(progress);
            break;
        }
    }

    /**
     * Exporter completion entry point; always treated as a non-trivial result.
     */
    private void complete(CompositionExporter exporter, String path) {
        complete(exporter, path, false);
    }

    private void complete(CompositionExporter exporter, String path, boolean isTrivial) {

        // Draft deletion runs before the back-out check, so the draft is removed even if the user
        // already left.
        if (getIntent() != null) {
            String draftId = getIntent().getStringExtra("draftKey");
            if (!TextUtils.isEmpty(draftId)) {
                DraftService.runDeleteDraft(this, draftId);
            }
        }

        if (mHasBack) {
            finish();
        } else {
            mMergeComplete = true;
            Project project = session.getProject();
            // A file is registered in the media store only for a real export with a non-null path
            // on a project that enables saving.
            boolean supportMediaStore = (project != null && ProjectCompat.isSaveEnabled(project));
            if (path != null && !isTrivial && supportMediaStore) {
                TPFileUtils.createVideoInMediaStore(this, new File(path));
            }

            findViewById(R.id.tp_merge_tips).setVisibility(View.GONE);

            // place to taopaiparam
            mTaopaiParams.videoPath = path;

            // With a controller scene and the downgrade flag off, syncUpload decides between
            // uploading and newGoBack. Otherwise a return page picks goback or syncUpload, and
            // anything else shares the video.
            if (TPControllerInstance.getInstance(this).hasScene() && !OrangeUtil.getUpdateArchRoundOneDowngrade()) {
                if (mTaopaiParams.syncUpload) {
                    syncUpload();
                } else {
                    newGoBack(path);
                }
            } else {
                if (isReturnPage() && !mTaopaiParams.syncUpload) {
                    goback(path);
                } else if (isReturnPage()) {
                    syncUpload();
                } else {
                    this.doShareVideo(path);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != extensionModule) {
            extensionModule.onModuleStart();
        }
    }

    @Override
    protected void onStop() {
        if (null != extensionModule) {
            extensionModule.onModuleStop();
        }
        super.onStop();
    }

    /**
     * The extension module is closed after the superclass teardown and nulled so later hooks skip
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != extensionModule) {
            extensionModule.close();
            extensionModule = null;
        }
    }

    /**
     * Shows the mapped failure text in the tips view and reports telemetry. It neither finishes
     * the activity nor dismisses the progress dialog.
     */
    private void onError(CompositionExporter exporter, Throwable throwable) {
        final String errorTip = FailureMapper.getFailureMessage(this, throwable, R.string.taopai_export_error_with_code);

        final TextView textView = findViewById(R.id.tp_merge_tips);
        textView.setText(errorTip);

        // telemetry
        MediaModuleTracker.TRACKER.onVideoExportError(throwable);
    }

    /**
     * The share info travels as an extra read back in onCreate; the session client adds its own
     * session data to the same intent.
     */
    public static Intent newIntent(Context context, SessionClient sessionClient, ShareVideoInfo shareVideoInfo) {
        Intent intent = new Intent(context, TPMergeVideoActivity.class)
                .putExtra("tp_share_info", shareVideoInfo);
        sessionClient.fillSessionData(intent);
        return intent;
    }

    @Override
    protected void syncUpload() {
        if (shareVideoInfo != null) {
            this.syncUpload(shareVideoInfo, true, mUploadTracker);
        } else {
            Log.w(TAG, "no share info");
            super.syncUpload();
        }
    }

    @Override
    protected void syncUpload(ShareVideoInfo shareVideoInfo, boolean uploadCover, PublishTracker tracker) {
        shareVideoInfo.uploadCover = uploadCover;
        showProgress();
        mStartUploadTime = System.currentTimeMillis();
        UploadObservables.videoObservable(mTaopaiParams, shareVideoInfo, new UploadObservables.UploadCallback() {
            @Override
            public void onProgress(int p) {
            }
            @Override
            public void onSuccess() {
                AppLogger.log(TAG, "onSuccess: ");
            }

            @Override
            public void onVideoStart() {
                if (tracker != null) {
                    tracker.uploadVideoBegin(shareVideoInfo.mLocalVideoPath);
                }
            }

            @Override
            public void onVideoProgress(int progress) {
                if (mLoadingView != null) {
                    mLoadingView.setProgress(progress);
                }
            }

            @Override
            public void onVideoUploadCompleted(String vid, String videoCdnUrl) {
                if (tracker != null) {
                    tracker.uploadVideoSuccess(shareVideoInfo.mLocalVideoPath, videoCdnUrl, vid);
                }
            }

            @Override
            public void onVideoError(Throwable throwable) {
                if (tracker != null) {
                    tracker.uploadVideoFailed(throwable);
                }
                // Any exception thrown while showing the toast is swallowed so the error callback
                // always completes.
                try {
                    ToastUtil.toastShow(TPMergeVideoActivity.this, "视频文件过大，请裁剪后上传!!!");
                } catch(Exception e) {

                }
            }

            @Override
            public void onCoverStart() {
                if (tracker != null) {
                    tracker.uploadImageBegin(shareVideoInfo.mLocalVideoCoverPath);
                }
            }

            @Override
            public void onCoverError(Throwable throwable) {
                if (tracker != null) {
                    tracker.uploadImageFailed(throwable);
                }
            }

            @Override
            public void onCoverProgress(int progress) {
            }

            @Override
            public void onCoverUploadCompleted(String videoCoverCdnUrl) {
                if (tracker != null) {
                    tracker.uploadImageSuccess(shareVideoInfo.mLocalVideoCoverPath, videoCoverCdnUrl);
                }
            }

            @Override
            public void onError() {
                AppLogger.log(TAG, "onError: ");
            }
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((shareVideoInfo1, throwable) -> onSyncUploadResponse(shareVideoInfo1, throwable));
    }

    /**
     * Dismisses the dialog first. A timeout hint is toasted only when timeouts are enabled,
     * commentTimeoutVideo is nonzero and the error is a TimeoutException. The result bundle
     * carries upload info and error; if the controller declines it, the session is finished with
     * the same bundle.
     */
    private void onSyncUploadResponse(ShareVideoInfo shareVideoInfo, Throwable throwable) {
        dismissProgress();

        if (mTaopaiParams.commentTimeoutEnable) {
            if (mTaopaiParams.commentTimeoutVideo != 0) {
                if (throwable instanceof TimeoutException) {
                    Toast.makeText(this, mTaopaiParams.commentTimeoutHint, Toast.LENGTH_SHORT).show();
                }
            }
        }

        logUploadVideo(shareVideoInfo, throwable);

        Bundle bundle = new SessionResult.Builder()
                .setProject(this.mTaopaiParams)
                .setSession(session)
                .setUploadInfo(shareVideoInfo)
                .setError(throwable)
                .get();

        if (!TPControllerInstance.getInstance(this).next(bundle)) {
            finishSession(bundle);
        }
    }

    /**
     * Size is 0 when the path is empty or the file is missing, and value and success are 1 only on
     * success. Any exception inside is caught and printed, so logging never disturbs the upload
     * flow.
     */
    private void logUploadVideo(ShareVideoInfo shareVideoInfo, Throwable throwable) {
        try {
            HashMap<String, Number> attrsDouble = new HashMap<>();
            attrsDouble.put("time", System.currentTimeMillis() - mStartUploadTime);

            if (shareVideoInfo != null && shareVideoInfo.mLocalVideoPath != null && shareVideoInfo.mLocalVideoPath.length() > 0) {
                File file = new File(shareVideoInfo.mLocalVideoPath);
                attrsDouble.put("size", file.exists() ? file.length() : 0L);
            } else {
                attrsDouble.put("size", 0);
            }

            attrsDouble.put("value", throwable == null ? 1 : 0);

            HashMap<String, String> properties = new HashMap<>();
            properties.put("type", "1");
            properties.put("count", "1");
            properties.put("success", throwable == null ? "1" : "0");
            properties.put("timeout_enable", mTaopaiParams.commentTimeoutEnable ? "1" : "0");
            properties.put("timeout", (throwable != null && throwable instanceof TimeoutException) ? "1" : "0");

            HashMap<String, Object> logExtrasMap = new HashMap<>();
            if (throwable != null) {
                logExtrasMap.put("fail_msg", throwable.toString());
            }

            ShootUtil.getInstance().logCustom("media_rate_upload", attrsDouble, properties , logExtrasMap, "waimai", 0);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument form used by the upload path, with the uploading label.
     */
    @Override
    public void showProgress() {
        showProgress(R.string.taopai_recorder_uploading);
    }

    /**
     * Does nothing once the activity is destroyed or finishing. The dialog is reused, with its
     * label replaced and progress reset to 0 on every call.
     */
    @Override
    public void showProgress(@StringRes int desc) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (null == mLoadingView) {
            mLoadingView = new UploadProgressDialog(this);
        }
        mLoadingView.setDesc(getString(desc));
        mLoadingView.setProgress(0);
        mLoadingView.show();
    }

    /**
     * Any exception from dismissing is swallowed, for example when the window is already gone.
     */
    @Override
    public void dismissProgress() {
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Matches types exactly by class identity, so subclasses or supertypes of the two supported
     * classes get null.
     */
    @Nullable
    @Override
    public <T> T locate(Activity context, Class<T> type) {
        if (Activity.class == type) {
            return type.cast(this);
        }
        if (RenderJobViewModel.class == type) {
            return type.cast(viewModel);
        }
        return null;
    }
}
