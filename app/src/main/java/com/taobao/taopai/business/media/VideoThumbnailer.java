/*
 * Produces video frame thumbnails as Singles. Each request is decoded through
 * MediaMetadataSupport.getKeyFrame on a thread pool, and the result is delivered on the Android
 * main thread. A request with no path takes its path from the Single set by setVideoPath, writes
 * that path into the request, and then decodes. A request that already has a path decodes
 * directly.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VideoThumbnailer implements Thumbnailer {
    static {
        ReportUtil.addClassCallTime(-983233326);
        ReportUtil.addClassCallTime(1778069388);
    }

    private static transient IpChange $ipChange;

    /**
     * This must be set before any request without a path arrives, since requestThumbnail
     * subscribes to it in that case.
     */
    private Single<String> videoPath;

    @Override
    public Single<Bitmap> requestThumbnail(ThumbnailRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176374")) {
            return (Single<Bitmap>) ipChange.ipc$dispatch("176374", new Object[]{this, request});
        }
        Single<Bitmap> result;
        if (request.path == null) {
            // The supplied request object is modified: once the path arrives it keeps that path,
            // so any later reuse of the same request takes the direct branch.
            result = videoPath.cache().flatMap(path -> {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "176349")) {
                    return (SingleSource<Bitmap>) innerChange.ipc$dispatch("176349", new Object[]{request, path});
                }
                request.path = path;
                // fromCallable defers the decode until subscription, so nothing runs at the moment
                // this Single is built.
                return Single.fromCallable(() -> {
                    IpChange innerChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange2, "176339")) {
                        return (Bitmap) innerChange2.ipc$dispatch("176339", new Object[]{request});
                    }
                    return getThumbnail(request);
                });
            });
        } else {
            result = Single.fromCallable(() -> {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "176367")) {
                    return (Bitmap) innerChange.ipc$dispatch("176367", new Object[]{request});
                }
                return getThumbnail(request);
            });
        }
        // subscribeOn moves both the path lookup and the decode onto the thread pool, and
        // observeOn hands the Bitmap or the error back on the main thread.
        return result.subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setVideoPath(Single<String> videoPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176380")) {
            ipChange.ipc$dispatch("176380", new Object[]{this, videoPath});
            return;
        }
        this.videoPath = videoPath;
    }

    private static Bitmap getThumbnail(ThumbnailRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176329")) {
            return (Bitmap) ipChange.ipc$dispatch("176329", new Object[]{request});
        }
        return MediaMetadataSupport.getKeyFrame(request.path,
                TimeUnit.MICROSECONDS.toMillis(request.timestampUs), request.sizeLimit, request.option
        );
    }
}
