/*
 * Runs one video upload described by UploadParams and relays its outcome to an
 * UploadObservables.UploadCallback. execute stores the params and callback, builds a video
 * UploaderTask from the local path and business code, and starts it asynchronously with this
 * object as the task listener. The uploader then calls back here: success reads a file id from the
 * JSON business result and the file URL from the result, failure and cancellation both go to the
 * callback's error method, and progress is forwarded as a percent. execute must run before any
 * callback, because the success path reads the stored params.
 */
package com.taobao.taopai.business.qianniu.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.logging.Log;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;

import java.util.HashMap;
import java.util.concurrent.CancellationException;

/**
 * 任务上传的实际操作类
 */
public class UploadVideoExecutor implements ITaskListener {

    /**
     * Static hook checked at the top of every method; when it is set and supports that method's
     * key string, the call is forwarded with this and the arguments, and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Set by execute; the success path copies the item id, cover URL and title from it into a
     * result model.
     */
    private UploadParams mUploadParams;

    private static final String TAG = "Upload";


    //上传success的结果
    private String mVideoFileId;
    private String mVideoUrl;

    private String mUploadToken;

    /**
     * May be null; each reporting callback checks it before use, so a null callback only means
     * nothing is reported.
     */
    private UploadObservables.UploadCallback mListener;

    static {
        ReportUtil.addClassCallTime(2082168994);
        ReportUtil.addClassCallTime(1593071130);
    }

    public void execute(UploadParams uploadParams, UploadObservables.UploadCallback listener) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137661")) {
            $ipChange.ipc$dispatch("137661", new Object[]{this, uploadParams, listener});
            return;
        }
        mUploadParams = uploadParams;
        mListener = listener;
        //创建上传任务
        UploaderTask mTask = UploaderTask.newVideo()
                .setFilePath(mUploadParams.mLocalVideoPath)
                .setBizType(mUploadParams.mUploadVideoBizCode)
                .get();
        // Passes this executor as the listener together with a Handler on the main looper; execute
        // returns without waiting for the upload.
        UploaderCreator.get().uploadAsync(mTask, this, new Handler(Looper.getMainLooper()));


    }

    @Override
    public void onSuccess(IUploaderTask task, ITaskResult result) {
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137758")) {
            $ipChange.ipc$dispatch("137758", new Object[]{this, task, result});
            return;
        }
        Log.v(TAG, "onUploadComplete:video " + mListener);

        // The business result text is read as a flat string map, so for text
        // {"mediaCloudFileId":"abc"} the id becomes "abc".
        HashMap<String, String> bizResult = JSONObject.parseObject(result.getBizResult(), new TypeReference<HashMap<String, String>>() {
            static {
                ReportUtil.addClassCallTime(-490355537);
            }
        });
        // When parsing gives null, the id keeps its earlier value, which is null before any
        // success, so the callback can receive a null id.
        if (bizResult != null) {
            //上传结果中的fileId
            mVideoFileId = bizResult.get("mediaCloudFileId");
        }

        //上传成功后获取文件地址
        mVideoUrl = result.getFileUrl();
        // The id and URL are stored even when no callback is set; only the reporting is skipped.
        if (mListener == null) {
            return;
        }
        UploadResultModel uploadSuccessModel = new UploadResultModel(mVideoFileId, mVideoUrl);
        uploadSuccessModel.mItemId = mUploadParams.mItemId;
        uploadSuccessModel.mCoverUrl = mUploadParams.mCoverUrl;
        uploadSuccessModel.mTitle = mUploadParams.mTitle;
        if (mListener != null) {
            //上传完成，返回上传结果
            mListener.onVideoUploadCompleted(mVideoFileId, mVideoUrl);
        }

    }


    @Override
    public void onFailure(IUploaderTask task, TaskError error) {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137677")) {
            $ipChange.ipc$dispatch("137677", new Object[]{this, task, error});
            return;
        }

        Log.v(TAG, "onUploadFailed:video " + mListener);
        if (mListener != null) {
            // The upload error is wrapped in an exception so the callback receives the same kind
            // of value as on cancellation.
            mListener.onVideoError(new UploaderTaskException(error));
        }
    }

    @Override
    public void onCancel(IUploaderTask task) {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137673")) {
            $ipChange.ipc$dispatch("137673", new Object[]{this, task});
            return;
        }

        Log.v(TAG, "onUploadCancelled:video " + mListener);
        if (mListener != null) {
            // Cancellation is reported through the error method, so the callback tells it apart
            // from failure only by the CancellationException type.
            mListener.onVideoError(new CancellationException());
        }
    }

    @Override
    public void onProgress(IUploaderTask task, int percent) {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137704")) {
            $ipChange.ipc$dispatch("137704", new Object[]{this, task, percent});
            return;
        }

        // Each progress step is logged with its percent before it is forwarded.
        Log.v(TAG, "onUploading:video " + mListener + ",pro=" + percent);
        if (mListener != null) {
            //回调返回上传进度
            mListener.onVideoProgress(percent);
        }
    }

    @Override
    public void onPause(IUploaderTask task) {

        // Pause, resume, start and wait do nothing beyond the hook check, so the callback never
        // hears of these states.
        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137691")) {
            $ipChange.ipc$dispatch("137691", new Object[]{this, task});
            return;
        }

    }

    @Override
    public void onResume(IUploaderTask task) {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137730")) {
            $ipChange.ipc$dispatch("137730", new Object[]{this, task});
            return;
        }
    }

    @Override
    public void onStart(IUploaderTask task) {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137744")) {
            $ipChange.ipc$dispatch("137744", new Object[]{this, task});
            return;
        }
    }

    @Override
    public void onWait(IUploaderTask task) {

        if ($ipChange != null
                && AndroidInstantRuntime.support($ipChange, "137763")) {
            $ipChange.ipc$dispatch("137763", new Object[]{this, task});
            return;
        }
        
    }
}
