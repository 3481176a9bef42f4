/*
 * Uploads a local video and then either attaches it to an item or registers it through addVideo,
 * reporting progress and outcome to a QNBindVideoListener. uploadVideo copies biz code, type, path
 * and an optional item id, cover and title into UploadParams and runs them through a reused
 * UploadVideoExecutor with a new UploadCallbackQianiuImpl. That callback scales upload progress
 * into the TaskManager, stores the returned file id and URL on the ShareVideoInfo, then calls
 * bindRelation. bindRelation picks addVideo when no item id was set and bindGoods otherwise; both
 * report completion or error to the listener and to PublishModuleTracker.
 */
package com.taobao.taopai.business.module.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.qianniu.bind.QNBindVideoListener;
import com.taobao.taopai.business.qianniu.request.AddVideoParams;
import com.taobao.taopai.business.qianniu.upload.UploadParams;
import com.taobao.taopai.business.qianniu.upload.UploadVideoExecutor;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.DateUtil;
import com.taobao.taopai.embed.UserSessionSupport;
import com.taobao.taopai.logging.Log;

import java.util.List;

public class QNUploadManager {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Shared with every callback this manager creates; all progress updates end up here.
     */
    private final TaskManager taskManager;
    /**
     * Replaced on each uploadVideo call; the callback keeps its own reference to the params built
     * for that call.
     */
    private UploadParams uploadParams;
    private UploadVideoExecutor mUploadVideoExecutor;
    private QNBindVideoListener taskCallback;

    static {
        ReportUtil.addClassCallTime(1093571419);
    }

    public QNUploadManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * desc:上传视频
     *
     * @param item         商品
     * @param videoInfo    视频文件信息
     * @param tagInfos     视频标签
     * @param taskCallback 回调
     */
    public void uploadVideo(GoodsListItemModel item, ShareVideoInfo videoInfo, List<VideoTagInfo> tagInfos,
        final QNBindVideoListener taskCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136580")) {
            ipChange.ipc$dispatch("136580", new Object[]{this, item, videoInfo, tagInfos, taskCallback});
        } else {
            this.taskCallback = taskCallback;
            // A new params object per call, so no item fields from an earlier upload carry over
            // into this one.
            uploadParams = new UploadParams();
            uploadParams.mUploadVideoBizCode = videoInfo.mUploadVideoBizCode;
            uploadParams.mBizType = videoInfo.mBizType;
            uploadParams.mLocalVideoPath = videoInfo.mLocalVideoPath;

            // Without an item, mItemId stays unset and bindRelation later takes the addVideo
            // branch instead of bindGoods.
            if (item != null) {
                uploadParams.mItemId = item.itemId;/* 添加item到单视频 */
                uploadParams.mCoverUrl = item.picUrl;
                uploadParams.mTitle = item.title;
            }

            // Created on the first upload and reused for every later upload from this manager.
            if (mUploadVideoExecutor == null) {
                mUploadVideoExecutor = new UploadVideoExecutor();
            }

            // A new callback per upload captures this call's video, params, tags and listener, so
            // concurrent uploads do not share callback state.
            mUploadVideoExecutor.execute(uploadParams, new UploadCallbackQianiuImpl(taskManager, videoInfo, uploadParams, tagInfos, taskCallback));
        }
    }

    /**
     * Handles the events of one video upload and turns a completed upload into a bind request;
     * cover events are accepted but do nothing.
     */
    public static class UploadCallbackQianiuImpl implements UploadObservables.UploadCallback {
        private static transient /* synthetic */ IpChange $ipChange;
        private static final String TAG = "QNUpload";
        private final TaskManager taskManager;
        UploadParams uploadParams;
        ShareVideoInfo video;
        QNBindVideoListener taskListener;
        /**
         * Last raw upload percentage, kept so updateProgress can rescale it.
         */
        int videoProgress;
        /**
         * Passed unchanged to bindGoods; the addVideo branch does not use them.
         */
        private final List<VideoTagInfo> tagInfos;

        static {
            ReportUtil.addClassCallTime(1492615488);
            ReportUtil.addClassCallTime(-1609432689);
        }

        public UploadCallbackQianiuImpl(@NonNull TaskManager manager, @NonNull ShareVideoInfo video, UploadParams uploadParams, List<VideoTagInfo> tagInfos, QNBindVideoListener taskcallback) {
            this.taskManager = manager;
            this.video = video;
            this.uploadParams = uploadParams;
            this.taskListener = taskcallback;
            this.tagInfos = tagInfos;
        }

        /**
         * Forces progress to 100 so the task manager sees 99, then stores the server file id and
         * URL on the video before binding, so the listener later receives a video that already
         * carries them.
         */
        @Override
        public void onVideoUploadCompleted(String fileId, String fileUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136900")) {
                ipChange.ipc$dispatch("136900", new Object[]{this, fileId, fileUrl});
                return;
            }

            Log.d("QNUpload", "QNUploadManager onVideoUploadCompleted: ");

            videoProgress = 100;
            updateProgress();
            video.fileId = fileId;
            video.fileUrl = fileUrl;
            bindRelation(fileId, tagInfos);
        }

        @Override
        public void onVideoProgress(int progress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136886")) {
                ipChange.ipc$dispatch("136886", new Object[]{this, progress});
                return;
            }

            videoProgress = progress;
            updateProgress();
        }

        /**
         * Logs and tells the listener with no file id and no throwable; the task manager's
         * progress is left at its last value.
         */
        @Override
        public void onVideoError(Throwable throwable) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136875")) {
                ipChange.ipc$dispatch("136875", new Object[]{this, throwable});
                return;
            }

            Log.d("QNUpload", "QNUploadManager onVideoError()", throwable);
            if (taskListener != null) {
                taskListener.onError(video, null, null);
            }
        }

        /**
         * Does nothing beyond the runtime dispatch check.
         */
        @Override
        public void onVideoStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136892")) {
                ipChange.ipc$dispatch("136892", new Object[]{this});

            }
        }

        @Override
        public void onSuccess() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136864")) {
                ipChange.ipc$dispatch("136864", new Object[]{this});
                return;
            }

            Log.d("QNUpload", " QNUploadManager onSuccess() called with: ");
        }

        /**
         * Also reached from bindRelation when params or the file id is missing; the listener gets
         * the same null file id and throwable as for an upload error.
         */
        @Override
        public void onError() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136831")) {
                ipChange.ipc$dispatch("136831", new Object[]{this});
                return;
            }

            Log.d("QNUpload", "QNUploadManager onError() called with: ");
            if (taskListener != null) {
                taskListener.onError(video, null, null);
            }
        }

        /**
         * Receives values already scaled by updateProgress and forwards them unchanged to the task
         * manager against this video.
         */
        @Override
        public void onProgress(int progress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136849")) {
                ipChange.ipc$dispatch("136849", new Object[]{this, progress});
                return;
            }

            Log.d("QNUpload", "QNUploadManager onProgress() called with: progress = [" + progress + "]");
            taskManager.updateProgress(video, progress);

        }

        private void updateProgress() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136906")) {
                ipChange.ipc$dispatch("136906", new Object[]{this});
                return;
            }

            // Multiplies by 0.99 and truncates, so 50 becomes 49 (49.5 cut down) and 100 becomes
            // 99; upload progress alone never reaches 100, and completion is signalled through the
            // listener instead.
            int progress = (int)(videoProgress * 0.99);
            this.onProgress(progress);
        }

        /**
         * Cover events are ignored here and in the three handlers below; only the runtime dispatch
         * check runs.
         */
        @Override
        public void onCoverProgress(int progress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136771")) {
                ipChange.ipc$dispatch("136771", new Object[]{this, progress});
                return;
            }

        }

        @Override
        public void onCoverError(Throwable throwable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136763")) {
                ipChange.ipc$dispatch("136763", new Object[]{this, throwable});
                return;
            }

        }

        @Override
        public void onCoverStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136791")) {
                ipChange.ipc$dispatch("136791", new Object[]{this});
                return;
            }

        }

        @Override
        public void onCoverUploadCompleted(String fileId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136797")) {
                ipChange.ipc$dispatch("136797", new Object[]{this, fileId});
                return;
            }

        }

        /**
         * 绑定关系
         *
         * @param videoId 视频id
         */
        private void bindRelation(String videoId, List<VideoTagInfo> tagInfos) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136668")) {
                ipChange.ipc$dispatch("136668", new Object[]{this, videoId, tagInfos});
                return;
            }

            // A null params object or a null or empty file id ends the flow through onError, so no
            // request is sent.
            if (uploadParams == null || TextUtils.isEmpty(videoId)) {
                Log.w(TAG, "bindRelation: fileId null");
                onError();
                return;
            }
            // A fresh DataService is created for each bind request rather than shared with the
            // manager.
            DataService dataService = DataService.newInstance(null);
            // No item id: the uploaded file is registered through addVideo instead of being bound
            // to goods, and the tag list is not sent.
            if (TextUtils.isEmpty(uploadParams.mItemId)) {

                PublishModuleTracker.TRACKER.onPublishStart(video, "AddVideo");
                final AddVideoParams params = new AddVideoParams();

                params.fileId = videoId;
                params.description = "千牛-淘拍";
                // Group 0, a constant description and a title from DateUtil.now() are the only
                // values sent besides the file id.
                params.groupId = 0;
                params.title = DateUtil.now();

                dataService.addVideo(params)
                    .subscribe(
                        result -> {
                            IpChange innerIpChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerIpChange, "136733")) {
                                innerIpChange.ipc$dispatch("136733", new Object[]{this, videoId, result});
                                return;
                            }

                            if (taskListener != null) {
                                // Completion reports the uploaded file id, not anything read from
                                // the addVideo result; the tracker records success only after the
                                // listener is told.
                                taskListener.onCompleted(video, videoId);
                            }
                            PublishModuleTracker.TRACKER.onPublishSuccess(video, "AddVideo");
                        },
                        throwable -> {
                            IpChange innerIpChange = $ipChange;
                            if (AndroidInstantRuntime.support(innerIpChange, "136746")) {
                                innerIpChange.ipc$dispatch("136746", new Object[]{this, params, throwable});
                                return;
                            }

                            if (taskListener != null) {
                                // This error path passes the file id and the throwable, unlike the
                                // upload-error path, which passes neither.
                                taskListener.onError(video, params.fileId, throwable);
                            }
                            PublishModuleTracker.TRACKER.onPublishError(video, "AddVideo", throwable);
                        }
                    );


            } else {//绑定商品关系
                bindGoods(videoId, tagInfos);
            }
        }

        /**
         * 绑定关系
         *
         * @param fileId 视频id
         */
        private void bindGoods(String fileId, List<VideoTagInfo> tagInfos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136658")) {
                ipChange.ipc$dispatch("136658", new Object[]{this, fileId, tagInfos});
                return;
            }

            // The start is tracked before the request, which carries the params built in
            // uploadVideo, the tag list and the current user's id.
            PublishModuleTracker.TRACKER.onPublishStart(video, "BindGoods");
            Log.i(TAG, "bindGoods: begin");
            DataService dataService = DataService.newInstance(null);
            String tbUserId = UserSessionSupport.getUserId();
            dataService.bindGoods(fileId, uploadParams, tagInfos, tbUserId).subscribe(
                result -> {
                    IpChange innerIpChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerIpChange, "136705")) {
                        innerIpChange.ipc$dispatch("136705", new Object[]{this, fileId, result});
                        return;
                    }

                    Log.i(TAG, "QNUploadManager onBindSuccess: ");
                    if (taskListener != null) {
                        // Completion reports the same file id that was bound, and the tracker
                        // records success after the listener is told.
                        taskListener.onCompleted(video, fileId);
                    }
                    PublishModuleTracker.TRACKER.onPublishSuccess(video, "BindGoods");
                },
                throwable -> {
                    IpChange innerIpChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerIpChange, "136709")) {
                        innerIpChange.ipc$dispatch("136709", new Object[]{this, fileId, throwable});
                        return;
                    }

                    Log.i(TAG, "QNUploadManager onBindError: ");
                    if (taskListener != null) {
                        // The listener gets the file id but a null throwable; only the tracker
                        // receives the actual error.
                        taskListener.onError(video, fileId, null);
                    }
                    PublishModuleTracker.TRACKER.onPublishError(video, "BindGoods", throwable);
                }
            );
        }

    }

}
