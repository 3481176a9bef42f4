/*
 * Runs a video job in up to three stages (exporting a project to a file, uploading it, publishing
 * it) and reports each stage to an optional SyncPublishListener. Callers get an instance from
 * Builder or parse, then call setData, the two session setters and setSyncPublishListener before
 * start. start runs the first enabled stage; a finished export chains into publish or else upload,
 * and these end in onSyncPublishResponse, onSyncUploadResponse or the TaskListener callbacks.
 * Progress shares one scale: export fills 0 to 50 and upload task progress fills 50 to 100.
 * Whenever $ipChange is set, each method passes its arguments to it instead of running its own
 * body.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.ShareMainNewActivity;
import com.taobao.taopai.business.TPMergeVideoActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.draft.DraftService;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class MUPManager implements TaskListener {

    public static transient volatile IpChange $ipChange;

    private final Context mContext;
    /**
     * Stage switches fixed at construction; merge wins in start, and after an export publish wins
     * over upload, so at most two stages run.
     */
    private boolean merge;
    private boolean upload;
    private boolean publish;
    /**
     * Read only by publish: true subscribes to the client's observable and waits for its result,
     * false hands the video to the client's local task queue with no handle kept.
     */
    private boolean sync;
    /**
     * Selects which UploadManagerClient method publish uses.
     */
    private ScenePublish scene;

    private TaopaiParams mTaopaiParams;
    private ShareVideoInfo mShareVideoInfo;
    private Project mProject;

    /**
     * When non-empty, the draft with this key is deleted once an export completes.
     */
    private String draftKey;
    private PublishTracker mUploadTracker;
    private SyncPublishListener mListener;

    private AssetManager assets;
    /**
     * Created anew by each non-trivial merge; it stays null on the trivial shortcut, and
     * onExporterProgress then ignores calls.
     */
    private CompositionExporter mTPMergeThread;
    private SessionBootstrap mSessionBootstrap;
    private SessionClient mSessionClient;
    private UploadManagerClient uploadClient;

    /**
     * Held only so cancel can dispose the running synchronous upload or publish.
     */
    private Disposable mUploadDisposable;
    private Disposable mPublishDisposable;

    /**
     * Highest export percentage reported so far, from 0 to 100, used to keep merge progress from
     * moving backwards.
     */
    private int progress_merge;

    static {
        ReportUtil.addClassCallTime(-1951635623);
        ReportUtil.addClassCallTime(-632690451);
    }
    
    public MUPManager(Context ctx, boolean merge, boolean upload, boolean publish, boolean sync,
                       ScenePublish scene, String draftKey, PublishTracker tracker) {
        this.mContext = ctx;
        this.merge = merge;
        this.upload = upload;
        this.publish = publish;
        this.sync = sync;
        this.scene = scene;
        this.draftKey = draftKey;
        this.mUploadTracker = tracker;

        // The client is created once here and registered with this manager as its TaskListener, so
        // the onProgress, onError and onTask methods below are that client's callbacks.
        assets = mContext.getAssets();
        uploadClient = new UploadManagerClient(mContext);
        uploadClient.addTaskListener(this);
    }
    
    public void setSessionBootstrap(SessionBootstrap sessionBootstrap) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("892ffda6", new Object[]{this, sessionBootstrap});
            return;
        }
        mSessionBootstrap = sessionBootstrap;
    }

    public void setSessionClient(SessionClient sessionClient) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("856bb096", new Object[]{this, sessionClient});
            return;
        }
        mSessionClient = sessionClient;
    }
    
    /**
     * Must be called before start: merge reads the project, export completion writes the output
     * path into both the params and the video info, and upload and publish send the video info.
     */
    public void setData(TaopaiParams mTaopaiParams, ShareVideoInfo mShareVideoInfo, Project project) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("467ca588", new Object[]{this, mTaopaiParams, mShareVideoInfo, project});
            return;
        }
        this.mTaopaiParams = mTaopaiParams;
        this.mShareVideoInfo = mShareVideoInfo;
        this.mProject = project;
    }
    
    public void setSyncPublishListener(SyncPublishListener listener) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("2d66d7", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * Picks only the first enabled stage; the later ones are reached from onExporterCompletion,
     * not from here. With no flag set nothing runs.
     */
    public void start() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("810347e9", new Object[]{this});
            return;
        }
        if (merge) {
            merge();
        } else if (publish) {
            publish();
        } else if (upload) {
            upload();
        }
    }

    /**
     * Stops whatever is still in flight; each null check covers a stage that never started. Tasks
     * queued through addLocalTask are not held in any field, so cancel does not reach them.
     */
    public void cancel() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("707fe601", new Object[]{this});
            return;
        }
        if (mTPMergeThread != null) {
            mTPMergeThread.cancel();
        }
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
        }
        if (mPublishDisposable != null) {
            mPublishDisposable.dispose();
        }
    }

    private void onExporterProgress(CompositionExporter exporter, int track, float currentPts) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("a5372ccd", new Object[]{this, exporter, new Integer(track), new Float(currentPts)});
            return;
        }
        if (mTPMergeThread == null) {
            return;
        }
        if (mListener != null) {
            // Converts the exporter position to a percentage; for example currentPts 3.0 over a
            // duration of 6.0 gives 50.
            int next = (int)((currentPts / (float) mTPMergeThread.getDuration()) * 100);
            // Values below the last reported one, or above 100, are dropped so listeners only see
            // forward movement.
            if (next >= progress_merge && next <= 100) {
                progress_merge = next;
                // Halved so the export occupies the first half of the bar: 50 percent exported is
                // reported as 25.
                mListener.onProgress(TYPE.MEARGE, progress_merge / 2);
            }
        }
    }

    private void onExporterCompletion(CompositionExporter exporter, String path) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("65a3ebe9", new Object[]{this, exporter, path});
            return;
        }
        // Runs for every completed export, including the trivial shortcut, so the draft is removed
        // before any upload or publish result is known.
        if (!TextUtils.isEmpty(draftKey) && !draftKey.equals("")) {
            DraftService.runDeleteDraft(mContext, draftKey);
        }

        //保存至相册
        boolean save = mProject == null || ProjectCompat.isSaveEnabled(mProject);
        // A null project counts as save-enabled; a null path skips the media store entry.
        if (path != null && save) {
            TPFileUtils.createVideoInMediaStore(mContext, new File(path));
        }

        // Both objects must already be set by setData, or this throws; later stages read the path
        // from mShareVideoInfo.
        mTaopaiParams.videoPath = path;
        mShareVideoInfo.mLocalVideoPath = path;
        
        // Without a connection the chain stops here with onError even though the export itself
        // succeeded.
        if (!NetworkUtils.isConnected(mContext)) {
            if (mListener != null) {
                mListener.onError();
            }
            return;
        }

        // Same order as in start minus the merge step, so a manager built with merge, upload and
        // publish only publishes.
        if (publish) {
            publish();
        } else if (upload) {
            upload();
        } else {
            if (mListener != null) {
                mListener.onComplete(TYPE.MEARGE, mShareVideoInfo);
            }
        }
    }
    
    private void merge() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("60e84cbf", new Object[]{this});
            return;
        }
        long uploadFileSizeMax = OrangeUtil.getUploadFileSizeMax(OrangeConfig.getInstance());
        // A trivial project is one ProjectCompat judges usable as is, checked against the upload
        // size limit read from the config service.
        boolean trivial = ProjectCompat.isTrivial(mProject, uploadFileSizeMax);
        //提前判断Q版本是否支持直接保存
        if (trivial && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android Q the existing file is used directly and completion runs
            // synchronously, so any following publish or upload starts before onStart(MEARGE)
            // below is sent.
            onExporterCompletion(null, ProjectCompat.getTrivialPath(mProject));
        } else {
            // Needs setSessionBootstrap and setSessionClient called earlier; the encode quality
            // comes from the params so it must be applied before the exporter is created.
            mProject.setVideoEncodeQuality(mTaopaiParams.getPublishVideoQuality());
            mTPMergeThread = mSessionBootstrap.createExporter(mSessionClient);
            mTPMergeThread.setShardMask(-131073);
            mTPMergeThread.setOnErrorCallback(this::onExporterError);
            mTPMergeThread.setOnCompletionCallback(this::onExporterCompletion);
            mTPMergeThread.setOnProgressCallback(this::onExporterProgress);
            // Output path is derived from the context and project, and the same path later arrives
            // in onExporterCompletion.
            File output = ProjectCompat.createVideoOutputPath(mContext, mProject);
            mTPMergeThread.setOutputPath(output);
            mTPMergeThread.start();
        }
        if (mListener != null) {
            mListener.onStart(TYPE.MEARGE);
        }
        // Reset after the exporter is started, so any progress of a previous run does not block
        // the new one.
        progress_merge = 0;
    }

    private void upload() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("f170aa08", new Object[]{this});
            return;
        }
        // Sends mShareVideoInfo as filled by setData and export completion; the two-argument
        // callback gets either the result or an error.
        mUploadDisposable = UploadObservables.videoObservable(mShareVideoInfo, null)
                .subscribe(this::onSyncUploadResponse);
        if (mListener != null) {
            mListener.onStart(TYPE.UPLOAD);
        }
    }

    private void publish() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("db4b0216", new Object[]{this});
            return;
        }
        // Each scene has a synchronous path whose result goes to onSyncPublishResponse and an
        // asynchronous path that only queues a task.
        switch (scene) {
            case SENCE_GOHI:
                if (sync) {
                    mPublishDisposable = uploadClient.newGoHiUpload(mShareVideoInfo)
                            .subscribe(this::onSyncPublishResponse);
                } else {
                    uploadClient.addLocalTask(mShareVideoInfo, null, mUploadTracker);
                }
                break;
            case SENCE_WEITAO:
                if (sync) {
                    mPublishDisposable = uploadClient.newWeitaoUpload(mShareVideoInfo, mUploadTracker)
                            .subscribe(this::onSyncPublishResponse);
                } else {
                    uploadClient.addLocalTask(mShareVideoInfo, null, mUploadTracker);
                }
                break;
            case SENCE_MATERIAL:
                if (sync) {
                    mPublishDisposable = uploadClient.newMaterialUpload(mShareVideoInfo, mUploadTracker)
                            .subscribe(this::onSyncPublishResponse);
                } else {
                    // The material scene marks the video type as 1 before queuing; the synchronous
                    // material path leaves it unchanged.
                    mShareVideoInfo.videoType = 1;
                    uploadClient.addLocalTaskForMaterial(mShareVideoInfo, mUploadTracker);
                }
                break;
        }
        // Publishing is announced as TYPE.UPLOAD; TYPE.PUBLISH is sent only on completion.
        if (mListener != null) {
            mListener.onStart(TYPE.UPLOAD);
        }
    }

    /**
     * Export failures end the job; no retry and no fallback to the trivial path.
     */
    public void onExporterError(CompositionExporter exporter, Throwable cause) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("b047b1ca", new Object[]{this, exporter, cause});
            return;
        }
        if (mListener != null) {
            mListener.onError();
        }
    }

    @Override
    public void onProgress(ShareVideoInfo task, int progress) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("84f9b3e", new Object[]{this, task, new Integer(progress)});
            return;
        }
        if (mListener != null) {
            // A progress of -1 is treated as failure and reported as onError instead of progress.
            if (progress == -1) {
                mListener.onError();
                return;
            }
            // Maps task progress into the second half of the bar: 40 becomes 50 + 20 = 70, and 100
            // becomes 100.
            mListener.onProgress(TYPE.UPLOAD, 50 + progress / 2);
        }
    }

    @Override
    public void onError(ShareVideoInfo task, Throwable error) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("7514f0ed", new Object[]{this, task, error});
            return;
        }
        if (mListener != null) {
            mListener.onError();
        }
    }

    /**
     * Ends a synchronous publish: a null error means success and the task is passed on as
     * TYPE.PUBLISH.
     */
    private void onSyncPublishResponse(ShareVideoInfo task, Throwable error) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("4801497a", new Object[]{this, task, error});
            return;
        }
        if (error == null) {
            if (mListener != null) {
                mListener.onComplete(TYPE.PUBLISH, task);
            }
        } else {
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    /**
     * Ends a synchronous upload in the same way, reporting success as TYPE.UPLOAD.
     */
    private void onSyncUploadResponse(ShareVideoInfo task, Throwable error) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("6a39cca0", new Object[]{this, task, error});
            return;
        }
        if (error == null) {
            if (mListener != null) {
                mListener.onComplete(TYPE.UPLOAD, task);
            }
        } else {
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    /**
     * Chooses the stages from the current activity, the return page and the sync flags in params,
     * and returns null when no combination matches or params is null. Scene and draft key are
     * never set here, so results use SENCE_WEITAO and no draft deletion.
     */
    public static MUPManager parse(TaopaiParams params, Class activityClass, Context context, PublishTracker tracker) {
        IpChange change = $ipChange;
        if (change != null) {
            return (MUPManager) change.ipc$dispatch("12006527", new Object[]{params, activityClass, context, tracker});
        }
        if (params == null) {
            return null;
        }
        if (activityClass == TPMergeVideoActivity.class) {
            // Returning to another page: merge only when isQianniuDetailBizType is true, otherwise
            // merge plus an asynchronous publish.
            if (params.returnPage.activityClass != activityClass) {
                return params.isQianniuDetailBizType() ? new MUPManager.Builder().merge().tracker(tracker).build(context):
                        new MUPManager.Builder().merge().publish().syncOff().tracker(tracker).build(context);
            }
            // Returning to the merge page itself: syncPublish is checked before syncUpload, so
            // with both set only publish is added.
            if (params.syncPublish) {//同步发布
                return  new MUPManager.Builder().merge().publish().tracker(tracker).build(context);
            }
            if (params.syncUpload) {//同步上传
                return new MUPManager.Builder().merge().upload().tracker(tracker).build(context);
            }
        } else if (activityClass == ShareMainNewActivity.class) {
            // Reached only when both sync flags are true; upload is set too, but after the export
            // publish takes precedence.
            if (params.returnPage.activityClass == TPMergeVideoActivity.class) {//跨界面同步发布
                if (params.syncUpload && params.syncPublish) {
                    return new MUPManager.Builder().merge().upload().publish().tracker(tracker).build(context);
                }
            }
        } else if (params.returnPage.activityClass == activityClass) {//相同界面同步发布
            if (params.syncPublish) {
                return new MUPManager.Builder().publish().tracker(tracker).build(context);
            }
            if (params.syncUpload) {//相同界面同步上传
                return new MUPManager.Builder().upload().tracker(tracker).build(context);
            }
        }
        return null;
    }
    
    /**
     * Stage labels passed to the listener; MEARGE covers exporting, UPLOAD covers uploading and
     * the start of publishing.
     */
    public enum TYPE {
        MEARGE, UPLOAD, PUBLISH
    }

    public enum ScenePublish {
        //微淘
        SENCE_WEITAO,
        //goHi
        SENCE_GOHI,
        //素材库
        SENCE_MATERIAL
    }

    /**
     * onProgress values run from 0 to 100 across the whole job; onError carries no stage or cause.
     */
    public interface SyncPublishListener {
        void onStart(TYPE type);

        void onProgress(TYPE type, int progress);

        void onComplete(TYPE type, ShareVideoInfo info);

        void onError();
    }

    /**
     * Collects the stage flags, scene, draft key and tracker; build passes them unchanged to the
     * constructor, and a Builder can be reused for several managers.
     */
    public static class Builder {

        public static transient volatile IpChange $ipChange;
        
        public boolean merge;
        public boolean upload;
        public boolean publish;
        public boolean sync;
        public PublishTracker tracker;
        public ScenePublish scene;
        public String draftKey;

        static {
            ReportUtil.addClassCallTime(1086772528);
        }
        
        /**
         * Defaults: no stage enabled, synchronous publishing, the SENCE_WEITAO scene and no draft
         * key.
         */
        public Builder() {
            merge = false;
            upload = false;
            publish = false;
            sync = true;
            scene = ScenePublish.SENCE_WEITAO;
            draftKey = null;
        }
        
        public Builder merge() {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("6dcc9840", new Object[]{this});
            }
            merge = true;
            return this;
        }

        public Builder upload() {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("292e3a09", new Object[]{this});
            }
            upload = true;
            return this;
        }

        public Builder publish() {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("e1a35917", new Object[]{this});
            }
            publish = true;
            return this;
        }

        /**
         * The only way to switch off synchronous publishing; there is no setter to turn it back
         * on.
         */
        public Builder syncOff() {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("ed0d64dc", new Object[]{this});
            }
            sync = false;
            return this;
        }

        public Builder scene(ScenePublish scene) {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("c141815", new Object[]{this, scene});
            }
            this.scene = scene;
            return this;
        }

        public Builder draftKey(String draftKey) {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("e553f890", new Object[]{this, draftKey});
            }
            this.draftKey = draftKey;
            return this;
        }

        public Builder tracker(PublishTracker tracker) {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager.Builder) change.ipc$dispatch("a2e111c8", new Object[]{this, tracker});
            }
            this.tracker = tracker;
            return this;
        }
        
        public MUPManager build(Context ctx) {
            IpChange change = $ipChange;
            if (change != null) {
                return (MUPManager) change.ipc$dispatch("7566e6eb", new Object[]{this, ctx});
            }
            return new MUPManager(ctx, merge, upload, publish, sync, scene, draftKey, tracker);
        }
    }

    /**
     * Apart from the $ipChange forward, the three remaining TaskListener callbacks do nothing
     * here; only onProgress and onError reach the listener.
     */
    @Override
    public void onTaskRemove(ShareVideoInfo task) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("2b0cca69", new Object[]{this, task});
        }
    }

    @Override
    public void onTaskCountChanged(int count) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("a5f64c33", new Object[]{this, new Integer(count)});
        }
    }

    @Override
    public void onTaskCompleted(ShareVideoInfo task) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("ca70b60a", new Object[]{this, task});
        }
    }
}
