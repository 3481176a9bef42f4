/*
 * Android started service that, for the video upload action with both a file path and biz code
 * extra, uploads the local video and an optional cover image through DataService and reports back
 * only by broadcasts. Video progress goes out as action_upload_progress, and failures go out as
 * action_upload_error through commitEventWhenFailed. When every upload succeeds, their results are
 * zipped in task order and the video's media cloud file id plus the cover URL are sent as JSON in
 * action_upload_complete. No state is kept between commands.
 */
package com.taobao.taopai.business.module.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.brinoro.export.ITaskResult;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class UploadService extends Service {
    private static final String TAG = "UploadService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so callers must use startService with an action.
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent is treated like a missing action and nothing is uploaded.
        String action = intent != null ? intent.getAction() : null;
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            final ShareVideoInfo shareVideoInfo = new ShareVideoInfo();
            shareVideoInfo.mLocalVideoPath = intent.getStringExtra("filePath");
            shareVideoInfo.mUploadVideoBizCode = intent.getStringExtra("bizcode");
            shareVideoInfo.mLocalVideoCoverPath = intent.getStringExtra("coverImage");
            // The video path and biz code are both required and the cover is optional; if either
            // is empty, the command is dropped without an error broadcast.
            if (!TextUtils.isEmpty(shareVideoInfo.mLocalVideoPath)
                    && !TextUtils.isEmpty(shareVideoInfo.mUploadVideoBizCode)) {
                // Only this action starts an upload; any other action is accepted and ignored.
                switch (action) {
                    case "com.taobao.taopai.service.upload.video":
                        doUploadVideo(shareVideoInfo);
                        break;
                    default:
                        break;
                }
                // The return value is the superclass default whether or not an upload was started.
                return super.onStartCommand(intent, flags, startId);
            } else {
                return super.onStartCommand(intent, flags, startId);
            }
        }
    }

    /**
     * Listeners read the message from param_upload_error_msg; it is either a throwable's toString
     * or a fixed text.
     */
    private void commitEventWhenFailed(String errorMsg) {
        Log.d("devuser", "error");
        Intent resultIntent = new Intent("action_upload_error");
        resultIntent.putExtra("param_upload_error_msg", errorMsg);
        sendBroadcast(resultIntent);
    }

    private void doUploadVideo(ShareVideoInfo shareVideoInfo) {

        DataService dataService = DataService.newInstance(this);

        // Task order is relied on later: the video is index 0 and the cover, when present, is
        // index 1.
        ArrayList<Single<ITaskResult>> tasks = new ArrayList<>(8);
        if (!TextUtils.isEmpty(shareVideoInfo.mLocalVideoPath)) {
            // The observer gets integer progress from the video upload, and each value is
            // rebroadcast unchanged.
            Single<ITaskResult> single = dataService.sendVideo(
                    shareVideoInfo.mLocalVideoPath,
                    shareVideoInfo.mUploadVideoBizCode, new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d("devuser", "onSubscribe");
                        }

                        @Override
                        public void onNext(Integer integer) {
                            Log.d("devuser", "progress" + integer);
                            Intent resultIntent = new Intent("action_upload_progress");
                            resultIntent.putExtra("param_upload_progress", integer);
                            sendBroadcast(resultIntent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            commitEventWhenFailed(e.toString());
                        }

                        @Override
                        public void onComplete() {
                            Log.d("devuser", "onComplete");
                        }
                    });
            tasks.add(single);
        }
        // Without a cover path, the zip has one source, so coverUrl is never set in the result.
        if (!TextUtils.isEmpty(shareVideoInfo.mLocalVideoCoverPath)) {
            Single<ITaskResult> single = dataService.sendImage(
                    shareVideoInfo.mLocalVideoCoverPath,
                    new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Integer integer) {
                            // Cover progress is converted to a string but not broadcast.
                            String progress = String.valueOf(integer);
                        }

                        @Override
                        public void onError(Throwable e) {
                            commitEventWhenFailed(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            tasks.add(single);
        }
        // Zip emits only after every Single succeeds; if one fails, the error consumer below runs
        // instead and no completion broadcast is sent.
        Single
                .zip(tasks, new Function<Object[], ITaskResult[]>() {
                    @Override
                    public ITaskResult[] apply(Object[] objects) throws Exception {
                        // Copies the untyped zip output into a typed array in the same order as
                        // the tasks list.
                        ITaskResult[] results = new ITaskResult[objects.length];
                        for (int i = 0; i < objects.length; i++) {
                            results[i] = (ITaskResult) objects[i];
                        }
                        return results;
                    }
                })
                .subscribe(new Consumer<ITaskResult[]>() {
                    @Override
                    public void accept(ITaskResult[] results) {
                        try {
                            ShareVideoInfo resultInfo = new ShareVideoInfo();
                            try {
                                if (results.length == 0) {
                                    commitEventWhenFailed("results length = 0");
                                    return;
                                }
                                if (results.length >= 1) {
                                    // The video task's biz result is JSON parsed into
                                    // UploadBizResult; a null parse gives an empty fileId.
                                    UploadBizResult result = JSON.parseObject(results[0].getBizResult(), UploadBizResult.class);
                                    resultInfo.fileId = result != null ? result.mediaCloudFileId : "";
                                }
                                if (results.length >= 2) {
                                    // With two results, the second is the cover upload, so its
                                    // file URL becomes coverUrl.
                                    resultInfo.coverUrl = results[1].getFileUrl();
                                }
                            } catch (Throwable e) {
                                // After this error broadcast, execution still reaches the
                                // completion broadcast below, so listeners may get both with
                                // partly filled fields; only the empty-results case returns early.
                                commitEventWhenFailed(e.toString());
                            }
                            Intent resultIntent = new Intent("action_upload_complete");
                            resultIntent.putExtra("param_upload_result", JSON.toJSONString(resultInfo));
                            sendBroadcast(resultIntent);
                        } catch (Throwable throwable) {
                            // Failures while building or sending the completion broadcast are only
                            // logged.
                            Log.e("UniPublish", throwable.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached when any upload Single fails, so listeners get an error
                        // broadcast instead of a completion.
                        commitEventWhenFailed(throwable.toString());
                    }
                });
    }
}
