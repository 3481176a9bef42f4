/*
 * Uploads the images and videos from a biometrics result as a batch of file upload tasks.
 * startUpload reads the upload parameters, biometrics parameters and upload info from the process
 * state, logs a start event and passes them to uploadFiles. uploadFiles builds one task per
 * available artifact and gives every task a shared counter, a shared state array, its own index
 * and the total count, and only then starts them with the upload token. Results come back through
 * a callback that logs the elapsed time, sets a result code on the upload info and notifies the
 * listener.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABActionResult;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ALBiometricsResult;
import com.alibaba.security.realidentity.biz.base.chain.BusinessType;
import com.alibaba.security.realidentity.biz.biometrics.BiometricsBucketParams;
import com.alibaba.security.realidentity.biz.bucket.BucketParams;
import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.security.realidentity.biz.start.UploadToken;
import com.alibaba.security.realidentity.service.track.model.CommonTrackResult;
import com.alibaba.security.realidentity.service.track.model.TrackLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class BiometricsUploadTask extends ProcessTask {
    /**
     * When the runtime hook reports support for a method's id, that method forwards its arguments
     * to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Type code with the same value as the literal passed to VideoUploadTask in uploadFiles.
     */
    private static final String TYPE_VIDEO_SUCCESS = "4";
    /**
     * Type code with the same value as the literal passed to DazzleVideoUploadTask in uploadFiles.
     */
    private static final String TYPE_VIDEO_DAZZLE = "10";

    public BiometricsUploadTask(Context context, RPBizConfig rPBizConfig, DetectContext detectContext) {
        super(context, rPBizConfig, detectContext);
    }

    /**
     * Forwards the log to this task's track method; the success callback in uploadFiles calls it
     * with the outer instance.
     */
    public static void logUploadFinish(BiometricsUploadTask biometricsUploadTask, TrackLog trackLog) {
        biometricsUploadTask.track(trackLog);
    }

    /**
     * Forwards the log to track in the same way; the error callback in uploadFiles calls it.
     */
    public static void logUploadError(BiometricsUploadTask biometricsUploadTask, TrackLog trackLog) {
        biometricsUploadTask.track(trackLog);
    }

    /**
     * Binds the new image task to this task's context, detect context, biz config and session.
     * Every call site passes the same string as name and prefix, and the configured OSS path.
     */
    private ImageUploadTask createUploadTask(String imageName, String prefix, String ossPath, byte[] imageBuffer) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87480") ? (ImageUploadTask) ipChange.ipc$dispatch("87480", new Object[]{this, imageName, prefix, ossPath, imageBuffer}) : new ImageUploadTask(this.mContext, this.mDetectContext, this.mBizConfig, mSession, imageName, prefix, ossPath, imageBuffer);
    }

    /**
     * Prefers the successful video path when it is non-empty and otherwise falls back to the
     * failed one, which may itself be null. Example: a successful path of "" and a failed path of
     * "/a.mp4" give "/a.mp4", and a null result gives null.
     */
    private String getVideoPath(ALBiometricsResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87443")) {
            return (String) ipChange.ipc$dispatch("87443", new Object[]{this, result});
        }
        if (result == null) {
            return null;
        }
        return !TextUtils.isEmpty(result.successfulVideoPath) ? result.successfulVideoPath : result.failedVideoPath;
    }

    /**
     * Tasks are added in a fixed order: quality image, action images, origin image, global image,
     * local image, dazzle video, then the chosen video. A task's index is its position in that
     * order. Each image is added only when it is non-null, and action and origin images are added
     * only when their flags in params are set.
     */
    private void uploadFiles(final Context context, final UploadInfo ossUploadInfo, UploadParams params, final BiometricsBucketParams biometircsParams, final ProcessTask.UploadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87454")) {
            ipChange.ipc$dispatch("87454", new Object[]{this, context, ossUploadInfo, params, biometircsParams, listener});
            return;
        }
        final ALBiometricsResult biometricsResult = biometircsParams.biometricsResult;
        ABImageResult qualityImage = biometricsResult.qualityImage;
        final ArrayList uploadTasks = new ArrayList();
        if (qualityImage != null) {
            uploadTasks.add(createUploadTask("bigImage", "bigImage", this.mBizConfig.getOssConfig().path, qualityImage.imageBuffer));
        }
        if (params.uploadActionImages) {
            // Only the last image of each action is uploaded, and its name keeps the loop index. A
            // null action or an action with no images therefore leaves a gap: if actions 0 and 2
            // have images and action 1 has none, the names are action0 and action2.
            for (int i = 0; i < biometricsResult.actionList.size(); i++) {
                ABActionResult actionResult = biometricsResult.actionList.get(i);
                if (actionResult != null && actionResult.imageList.size() > 0) {
                    ABImageResult lastImage = actionResult.imageList.get(actionResult.imageList.size() - 1);
                    if (lastImage != null) {
                        uploadTasks.add(createUploadTask("action" + i, "action" + i, this.mBizConfig.getOssConfig().path, lastImage.imageBuffer));
                    }
                }
            }
        }
        if (params.uploadOriginImage) {
            ABImageResult originImage = biometricsResult.originImage;
            if (originImage != null) {
                uploadTasks.add(createUploadTask("originalImage", "originalImage", this.mBizConfig.getOssConfig().path, originImage.imageBuffer));
            }
        }
        ABImageResult globalImage = biometricsResult.globalImage;
        if (globalImage != null) {
            uploadTasks.add(createUploadTask("globalImage", "globalImage", this.mBizConfig.getOssConfig().path, globalImage.imageBuffer));
        }
        ABImageResult localImage = biometricsResult.localImage;
        if (localImage != null) {
            uploadTasks.add(createUploadTask("localImage", "localImage", this.mBizConfig.getOssConfig().path, localImage.imageBuffer));
        }
        // The check is only for null, so a non-null empty path still adds a task.
        if (biometricsResult.dazzleVideoPath != null) {
            uploadTasks.add(new DazzleVideoUploadTask(context, this.mDetectContext, this.mBizConfig, mSession, biometricsResult.dazzleVideoPath, true, "10", biometricsResult));
        }
        if (getVideoPath(biometricsResult) != null) {
            // The boolean argument tells whether the successful video was chosen, that is, whether
            // successfulVideoPath is non-empty.
            uploadTasks.add(new VideoUploadTask(context, this.mDetectContext, this.mBizConfig, mSession, getVideoPath(biometricsResult), !TextUtils.isEmpty(biometricsResult.successfulVideoPath), "4", biometricsResult));
        }
        // Every task shares both objects. The counter starts at the task count, and the state
        // array has one zeroed slot per task, addressed by the index set below. With no tasks,
        // nothing is executed and the listener is not called from here.
        final AtomicInteger remainingCount = new AtomicInteger(uploadTasks.size());
        final AtomicIntegerArray resultStates = new AtomicIntegerArray(new int[uploadTasks.size()]);
        // Start of the duration that both callbacks log.
        final long startTime = System.currentTimeMillis();
        Iterator it = uploadTasks.iterator();
        int index = 0;
        while (it.hasNext()) {
            FileUploadTask uploadTask = (ImageUploadTask) it.next();
            uploadTask.setRemainingCount(remainingCount);
            uploadTask.setResultStates(resultStates);
            uploadTask.setIndex(index);
            uploadTask.setTotalCount(uploadTasks.size());
            // Each task gets its own callback instance, but all of them capture the same task
            // list, upload info, listener and start time.
            uploadTask.setCallback(new FileUploadTask.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "88421")) {
                        ipChange2.ipc$dispatch("88421", new Object[]{this});
                        return;
                    }
                    // Logs a finish event with the elapsed milliseconds, attaches the task list to
                    // the upload info, sets result code 0 and passes !isFinal as the listener's
                    // boolean argument.
                    BiometricsUploadTask.logUploadFinish(BiometricsUploadTask.this, TrackLog.createBioMonitorUploadFinishLog(new CommonTrackResult(), true, System.currentTimeMillis() - startTime));
                    ossUploadInfo.uploadTasks = uploadTasks;
                    ossUploadInfo.setResultCode(0);
                    ProcessTask.UploadListener uploadListener = listener;
                    if (uploadListener != null) {
                        uploadListener.onUploadSuccess(ossUploadInfo, !biometircsParams.isFinal);
                    }
                }

                @Override
                public void onError() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "88432")) {
                        ipChange2.ipc$dispatch("88432", new Object[]{this});
                        return;
                    }
                    // Logs a failed finish event with code -1 and the elapsed time, empties the
                    // shared task list, sets result code -10301 and reports failure with the same
                    // !isFinal flag.
                    BiometricsUploadTask.logUploadError(BiometricsUploadTask.this, TrackLog.createBioMonitorUploadFinishLog(new CommonTrackResult(-1, "uploadFile onError"), false, System.currentTimeMillis() - startTime));
                    uploadTasks.clear();
                    ossUploadInfo.setResultCode(-10301);
                    ProcessTask.UploadListener uploadListener = listener;
                    if (uploadListener != null) {
                        uploadListener.onUploadFailure(ossUploadInfo, !biometircsParams.isFinal);
                    }
                }
            });
            index++;
        }
        // Tasks are started only after the first loop has configured all of them, so no task runs
        // before each one holds the shared counter, the state array, its index and the total.
        Iterator it2 = uploadTasks.iterator();
        while (it2.hasNext()) {
            ImageUploadTask imageUploadTask = (ImageUploadTask) it2.next();
            // Each task receives a single-element token array built from params.uploadToken.
            imageUploadTask.execute(new UploadToken[]{params.uploadToken});
        }
    }

    @Override
    public void afterUpload(final ProcessState state, ProcessTask task, BucketParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87541")) {
            ipChange.ipc$dispatch("87541", new Object[]{this, state, task, params});
        }
    }

    @Override
    public void beforeUpload(final ProcessState state, ProcessTask task, BucketParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87504")) {
            ipChange.ipc$dispatch("87504", new Object[]{this, state, task, params});
        }
    }

    @Override
    public void beforeUploadWithMessage(final ProcessState state, ProcessTask task, BucketParams params, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87514")) {
            ipChange.ipc$dispatch("87514", new Object[]{this, state, task, params, message});
        }
    }

    @Override
    public BusinessType getBusinessType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87523") ? (BusinessType) ipChange.ipc$dispatch("87523", new Object[]{this}) : BusinessType.UPLOADFILE;
    }

    @Override
    public String getBizName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87582") ? (String) ipChange.ipc$dispatch("87582", new Object[]{this}) : "identity";
    }

    @Override
    public String getBeginApiName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87584") ? (String) ipChange.ipc$dispatch("87584", new Object[]{this}) : "uploadApiBegin";
    }

    @Override
    public String getEndApiName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87535") ? (String) ipChange.ipc$dispatch("87535", new Object[]{this}) : "uploadApiEnd";
    }

    @Override
    public String getErrorMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87575") ? (String) ipChange.ipc$dispatch("87575", new Object[]{this}) : "";
    }

    @Override
    public String getFailureCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87558") ? (String) ipChange.ipc$dispatch("87558", new Object[]{this}) : "";
    }

    @Override
    public String getSuccessCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87561") ? (String) ipChange.ipc$dispatch("87561", new Object[]{this}) : "";
    }

    @Override
    public boolean isUploadSkippable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "87594") ? ((Boolean) ipChange.ipc$dispatch("87594", new Object[]{this})).booleanValue() : false;
    }

    @Override
    public void startUpload(ProcessState processState, ProcessTask.UploadListener uploadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87496")) {
            ipChange.ipc$dispatch("87496", new Object[]{this, processState, uploadListener});
            return;
        }
        UploadParams uploadParams = processState.uploadParams;
        BiometricsBucketParams biometircsParams = processState.biometricsParams;
        UploadInfo uploadInfo = processState.uploadInfo;
        track(TrackLog.createBioMonitorUploadStartLog());
        uploadFiles(this.mContext, uploadInfo, uploadParams, biometircsParams, uploadListener);
    }
}
