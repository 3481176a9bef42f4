/*
 * Builds RxJava Singles that upload a local video and, optionally, its cover image through
 * DataService, then save the result for one of three targets. Each for* method zips
 * videoObservable with coverObservable. Both streams write into the same ShareVideoInfo (fileId,
 * fileUrl, coverUrl), so the zipper ignores its arguments and works on that shared object. The
 * zipper returns a further save Single, which the following flatMap subscribes. An
 * UploadCallbackImpl receives stage events, blends video and cover progress into one percentage
 * for TaskManager, and forwards events to a PublishTracker when one is given.
 */
package com.taobao.taopai.business.module.upload;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class UploadObservables {
    private static final String TAG = "TaoPai_mj";

    /**
     * Uploads video and cover, then saves the video as material; the resulting id is stored in
     * video.videoId.
     */
    public static Single<ShareVideoInfo> forMaterialSave(TaskManager taskManager, ShareVideoInfo video, PublishTracker publishTracker) {
        DataService dataService= DataService.newInstance(null);
        UploadCallbackImpl callback = new UploadCallbackImpl(taskManager, video, publishTracker);
        // zip subscribes to both uploads and calls the zipper only after both succeed; if either
        // fails, the whole Single fails and the save is never made.
        Single<ShareVideoInfo> single = Single.zip(videoObservable(video, callback), coverObservable(video, callback), (videoInfo, coverInfo) -> {
            return dataService.saveMaterialVideo(videoInfo)
                    .map(r -> {
                        video.videoId = String.valueOf(r.data.result);
                        return video;
                    })
                    .doOnSubscribe((c) -> {
                        PublishModuleTracker.TRACKER.onPublishStart(video, "MaterialSave");
                        if (publishTracker != null) {
                            publishTracker.publishBegin();
                        }
                    })
                    .doOnError((e) -> {
                        PublishModuleTracker.TRACKER.onPublishError(video, "MaterialSave", e);
                        if (publishTracker != null) {
                            publishTracker.publishFailed(e);
                        }
                    })
                    .doOnSuccess((v) -> {
                        PublishModuleTracker.TRACKER.onPublishSuccess(video, "MaterialSave");
                        if (publishTracker != null) {
                            publishTracker.publishSuccess(video.videoId);
                        }
                    });
        }).flatMap(r -> {
            return r;
        });
        return single;
    }

    /**
     * Same upload pair as the other targets but with no PublishTracker and no publish tracking;
     * the save response supplies both videoId and shareUrl.
     */
    public static Single<ShareVideoInfo> forGoHi(TaskManager manager, ShareVideoInfo video) {
        DataService dataService= DataService.newInstance(null);
        UploadCallbackImpl callback = new UploadCallbackImpl(manager, video, null);
        Single<ShareVideoInfo> single = Single.zip(videoObservable(video, callback), coverObservable(video, callback), (videoInfo, coverInfo) -> {
            return dataService.saveGoHiVideo(video);
        }).flatMap(r -> {
            return r;
        }).map(r -> {
            video.videoId = r.data.videoId;
            video.shareUrl = r.data.shareUrl;
            return video;
        });
        return single;
    }

    /**
     * Same shape as forMaterialSave, but saveVideo's response carries videoId directly instead of
     * under data.result.
     */
    public static Single<ShareVideoInfo> forWeitao(TaskManager taskManager, ShareVideoInfo video, PublishTracker publishTracker) {
        DataService dataService = DataService.newInstance(null);
        UploadCallbackImpl callback = new UploadCallbackImpl(taskManager, video, publishTracker);
        Single<ShareVideoInfo> single = Single.zip(videoObservable(video, callback), coverObservable(video, callback), (videoInfo, coverInfo) -> {
            return dataService.saveVideo(video)
                    .map(r -> {
                        video.videoId = r.videoId;
                        return video;
                    })
                    .doOnSubscribe((c) -> {
                        PublishModuleTracker.TRACKER.onPublishStart(video, "Weitao");
                        if (publishTracker != null) {
                            publishTracker.publishBegin();
                        }
                    })
                    .doOnError((e) -> {
                        PublishModuleTracker.TRACKER.onPublishError(video, "Weitao", e);
                        if (publishTracker != null) {
                            publishTracker.publishFailed(e);
                        }
                    })
                    .doOnSuccess((v) -> {
                        // v is the same video object the map returned, so its videoId is already
                        // set here.
                        PublishModuleTracker.TRACKER.onPublishSuccess(v, "Weitao");
                        if (publishTracker != null) {
                            publishTracker.publishSuccess(v.videoId);
                        }
                    });
        }).flatMap(r -> {
            return r;
        });
        return single;
    }

    /**
     * Uploads the file at mLocalVideoPath and fills in fileId and fileUrl on the given video.
     */
    public static Single<ShareVideoInfo> videoObservable(ShareVideoInfo video, UploadCallback callback) {
        // Without a callback the subject stays null and sendVideo gets no progress sink.
        PublishSubject<Integer> subject = null;
        if (callback != null) {
            subject = PublishSubject.create();
            // Progress values emitted by the upload go to onVideoProgress; an error on the subject
            // goes to onVideoError.
            subject.subscribe(callback::onVideoProgress, e -> {callback.onVideoError(e);});
        }

        if (callback != null) {
         // onVideoStart runs when the Single is built, not when it is subscribed, so the tracker's
         // begin event is sent even if nothing ever subscribes.
         callback.onVideoStart();
        }
        return DataService.newInstance(null).sendVideo(video.mLocalVideoPath, video.mUploadVideoBizCode, subject)
                .map(r -> {
                    // The biz result is a JSON string; if it parses to null, fileId becomes null
                    // while fileUrl is still taken from the response.
                    UploadBizResult bizResult = JSON.parseObject(r.getBizResult(), UploadBizResult.class);
                    video.fileId = bizResult != null ? bizResult.mediaCloudFileId : null;
                    video.fileUrl = r.getFileUrl();
                    return video;
                })
                .doOnSubscribe(c -> PublishModuleTracker.TRACKER.onVideoUploadStart(video))
                .doOnSuccess(r -> {
                    if (callback != null) {
                        callback.onVideoUploadCompleted(r.fileId, r.fileUrl);
                    }
                    PublishModuleTracker.TRACKER.onVideoUploadSuccess(video);
                })
                .doOnError(e -> {
                    PublishModuleTracker.TRACKER.onVideoUploadError(video, e);
                    if (callback != null) {
                        callback.onVideoError(e);
                    }
                });

    }

    /**
     * Variant that reads upload options from TaopaiParams; params must not be null, since its
     * fields are read directly.
     */
    public static Single<ShareVideoInfo> videoObservable(TaopaiParams params, ShareVideoInfo video, UploadCallback callback) {
        PublishSubject<Integer> subject = null;
        if (callback != null) {
            subject = PublishSubject.create();
            subject.subscribe(callback::onVideoProgress, e -> {callback.onVideoError(e);});
        }

        if (callback != null) {
            callback.onVideoStart();
        }
        // With commentTimeoutEnable set and commentTimeoutVideo at, say, 30, the upload fails with
        // a TimeoutException if it has not succeeded within 30 seconds; a value of 0 turns the
        // timeout off.
        if (params.commentTimeoutEnable && params.commentTimeoutVideo != 0) {
            return DataService.newInstance(null).sendVideo(video.mLocalVideoPath, video.mUploadVideoBizCode, subject)
                    .map(r -> {
                        String bizResult = r.getBizResult();
                        // The OSS result format is chosen only in this timeout branch; the branch
                        // without a timeout always parses UploadBizResult.
                        if (params.eleEnableOssUpload) {
                            EleUploadBizResult elebizResult = JSON.parseObject(bizResult, EleUploadBizResult.class);
                            video.fileId = elebizResult != null ? elebizResult.getFileId() : null;
                        } else {
                            UploadBizResult uploadBizResult = JSON.parseObject(bizResult, UploadBizResult.class);
                            video.fileId = uploadBizResult != null ? uploadBizResult.mediaCloudFileId : null;
                        }
                        video.fileUrl = r.getFileUrl();
                        return video;
                    })
                    .timeout(params.commentTimeoutVideo, TimeUnit.SECONDS)
                    .doOnSubscribe(c -> PublishModuleTracker.TRACKER.onVideoUploadStart(video))
                    .doOnSuccess(r -> {
                        if (callback != null) {
                            callback.onVideoUploadCompleted(r.fileId, r.fileUrl);
                        }
                        PublishModuleTracker.TRACKER.onVideoUploadSuccess(video);
                    })
                    .doOnError(e -> {
                        PublishModuleTracker.TRACKER.onVideoUploadError(video, e);
                        if (callback != null) {
                            callback.onVideoError(e);
                        }
                    });

        } else {
            // No timeout applies here, and eleEnableOssUpload is not consulted.
            return DataService.newInstance(null).sendVideo(video.mLocalVideoPath, video.mUploadVideoBizCode, subject)
                    .map(r -> {
                        UploadBizResult bizResult = JSON.parseObject(r.getBizResult(), UploadBizResult.class);
                        video.fileId = bizResult != null ? bizResult.mediaCloudFileId : null;
                        video.fileUrl = r.getFileUrl();
                        return video;
                    })
                    .doOnSubscribe(c -> PublishModuleTracker.TRACKER.onVideoUploadStart(video))
                    .doOnSuccess(r -> {
                        if (callback != null) {
                            callback.onVideoUploadCompleted(r.fileId, r.fileUrl);
                        }
                        PublishModuleTracker.TRACKER.onVideoUploadSuccess(video);
                    })
                    .doOnError(e -> {
                        PublishModuleTracker.TRACKER.onVideoUploadError(video, e);
                        if (callback != null) {
                            callback.onVideoError(e);
                        }
                    });
        }

    }

    /**
     * Uploads the cover image and stores its URL in video.coverUrl.
     */
    private static Single<ShareVideoInfo> coverObservable(ShareVideoInfo video, UploadCallback callback) {
        // When no cover upload is wanted, the URL is set to empty and the Single completes at once
        // without any callback event, so coverProgress stays 0.
        if (!video.uploadCover) {
            video.coverUrl = "";
            return Single.just(video);
        }

        PublishSubject<Integer> subject = null;
        if (callback != null) {
            subject = PublishSubject.create();
            subject.subscribe(callback::onCoverProgress, e -> {callback.onCoverError(e);});
        }

        // The path is captured once so that the error report uses the same path that was uploaded.
        String imagePath = video.mLocalVideoCoverPath;
        if (callback != null) {
            callback.onCoverStart();
        }
        // Success and error hooks follow the same pattern as the video upload, but for cover
        // events.
        return DataService.newInstance(null).sendImage(imagePath, subject)
                .map(r -> {
                    video.coverUrl = r.getFileUrl();
                    return video;
                })
                .doOnSubscribe(c -> PublishModuleTracker.TRACKER.onPosterUploadStart(video))
                .doOnError(e -> {
                    PublishModuleTracker.TRACKER.onPosterUploadError(video, e, imagePath);
                    if (callback != null) {
                        callback.onCoverError(e);
                    }
                })
                .doOnSuccess(r -> {
                    PublishModuleTracker.TRACKER.onPosterUploadSuccess(video);
                    if (callback != null) {
                        callback.onCoverUploadCompleted(video.coverUrl);
                    }
                });
    }

    /**
     * Gathers upload events for one video and turns them into a single percentage sent to
     * TaskManager, plus optional PublishTracker events.
     */
    public static class UploadCallbackImpl implements UploadCallback {

        @NonNull
        private final TaskManager taskManager;
        /**
         * The video whose paths are reported to the tracker and whose progress is updated in
         * TaskManager.
         */
        ShareVideoInfo video;
        /**
         * Last video percentage received, starting at 0; completion sets it to 100.
         */
        int videoProgress;
        /**
         * Last cover percentage received, starting at 0; it stays 0 when no cover is uploaded.
         */
        int coverProgress;
        /**
         * Optional; every tracker call is guarded by a null check.
         */
        private PublishTracker tracker;

        public UploadCallbackImpl(@NonNull TaskManager taskManager, @NonNull ShareVideoInfo video, PublishTracker tracker) {
            this.taskManager = taskManager;
            this.video = video;
            this.tracker = tracker;
        }

        @Override
        public void onVideoStart() {
            if (tracker != null) {
                tracker.uploadVideoBegin(video.mLocalVideoPath);
            }
        }

        @Override
        public void onVideoUploadCompleted(String fileId, String fileUrl) {
            com.taobao.taopai.logging.Log.d(TAG, "视频上传完成 onVideoUploadCompleted: ");
            // Forcing 100 on completion keeps the blended value correct even if the last progress
            // event came in below 100.
            videoProgress = 100;
            updateProgress();
            if (tracker != null) {
                tracker.uploadVideoSuccess(video.mLocalVideoPath, fileUrl, fileId);
            }
        }

        @Override
        public void onVideoProgress(int progress) {
            com.taobao.taopai.logging.Log.d(TAG, "视频上传进度 progress = [" + progress + "]");
            videoProgress = progress;
            updateProgress();
        }

        @Override
        public void onVideoError(Throwable t) {
            com.taobao.taopai.logging.Log.e(TAG, "视频上传失败", t);
            if (tracker != null) {
                tracker.uploadVideoFailed(t);
            }
        }

        @Override
        public void onCoverStart() {
            if (tracker != null) {
                tracker.uploadImageBegin(video.mLocalVideoCoverPath);
            }
        }

        @Override
        public void onCoverUploadCompleted(String cloudUrl) {
            com.taobao.taopai.logging.Log.d(TAG, "封面上传成功 onCoverUploadCompleted: ");
            coverProgress = 100;
            updateProgress();
            if (tracker != null) {
                tracker.uploadImageSuccess(video.mLocalVideoCoverPath, cloudUrl);
            }
        }

        @Override
        public void onCoverProgress(int progress) {
            com.taobao.taopai.logging.Log.d(TAG, "封面上传进度 progress = [" + progress + "]");
            coverProgress = progress;
            updateProgress();
        }

        @Override
        public void onCoverError(Throwable t) {
            com.taobao.taopai.logging.Log.e(TAG, "封面上传失败 onCoverError() called", t);
            if (tracker != null) {
                tracker.uploadImageFailed(t);
            }
        }

        @Override
        public void onSuccess() {
            com.taobao.taopai.logging.Log.d(TAG, "上传全都 ok!");
        }

        @Override
        public void onError() {
            com.taobao.taopai.logging.Log.e(TAG, "上传失败 ok!");
        }


        /**
         * Every blended or passed-through value ends up here and is sent to TaskManager for this
         * video.
         */
        @Override
        public void onProgress(int percent) {
            taskManager.updateProgress(video, percent);
        }

        // -1 and -2 are passed through unchanged; otherwise video and cover progress are weighted together
        private synchronized void updateProgress() {
            if (videoProgress != -1 && videoProgress != -2) {
                // Example: video 50 and cover 0 gives (int) 34.5 = 34; the weights add up to 0.99,
                // so the result stays at most 99 even when both parts are at 100.
                int progress = (int) (videoProgress * 0.69 + coverProgress * 0.30);
                com.taobao.taopai.logging.Log.fd(TAG, "updateProgress: %d-%d-%d", videoProgress, coverProgress,progress);
                onProgress(progress);
            } else {
                onProgress(videoProgress);
            }
        }
    }

    /**
     * Stage events for a combined video and cover upload; the video and cover methods are called
     * from the Single pipelines above.
     */
    public interface UploadCallback {

        void onSuccess();

        void onError();

        void onProgress(int percent);

        void onVideoStart();

        void onVideoUploadCompleted(String fileId, String fileUrl);

        void onVideoProgress(int percent);

        void onVideoError(Throwable t);

        void onCoverStart();

        void onCoverUploadCompleted(String cloudUrl);

        void onCoverProgress(int percent);

        void onCoverError(Throwable t);
    }
}
