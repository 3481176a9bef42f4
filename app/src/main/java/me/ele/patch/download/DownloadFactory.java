/*
 * Turns a DownloadRequest into an Observable that downloads the file over OkHttp into the
 * DownloadInfo that Cache supplies, emitting progress messages and then one success message. When
 * the cache holds a matching partial file, it sends a Range header and resumes from the stored
 * byte count; otherwise it starts a new record. If a write fails, it tries to move the file into
 * internal storage through Degrader and continues there. Once the stream ends, the request's
 * handler verifies the file, the file may be renamed after the final URL segment, and the cache
 * keeps its path. IO errors retry up to the request's retry count before reaching onError.
 */
package me.ele.patch.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

class DownloadFactory implements Func1<DownloadRequest, Observable<DownloadMessage>> {
    private static final String TAG = "DownloadFactory";
    private Cache cache;
    private Degrader degrader;

    public DownloadFactory(Context context, Cache cache) {
        this.cache = cache;
        degrader = new Degrader(cache, context);
    }

    @Override
    public Observable<DownloadMessage> call(final DownloadRequest info) {
        return Observable.create(new Observable.OnSubscribe<DownloadMessage>() {

            // Per-subscription state shared by the helpers below; clearFlag tells the finally
            // block to drop the cache record together with its file.
            DownloadInfo downloadInfo;
            BufferedSource source;
            int retryTimes;
            boolean clearFlag = false;

            {
                // Read once when the Observable is built, so every subscription to the same
                // instance draws on one shared retry count.
                retryTimes = info.getRetryTimes();
            }

            @Override
            public void call(Subscriber<? super DownloadMessage> subscriber) {
                try {
                    downloadInfo = cache.getOutputFile(info);
                    Request.Builder builder = new Request.Builder().get().url(info.url());
                    // part is true only when Cache.getOutputFile reopened a cached file whose
                    // verify code matched.
                    if (downloadInfo.part()) {
                        // 从上次存储的位置继续下载
                        builder.addHeader("Range", "bytes=" + cache.getStoredBytes() + "-");
                    }
                    Call call = info.client().newCall(builder.build());
                    Response response = call.execute();
                    // 200 carries the full body and 206 only the requested range; any other status
                    // marks the cache for clearing and is treated as a retryable IOException.
                    if (response.code() == 200 || response.code() == 206) {
                        if (!subscriber.isUnsubscribed()) {
                            dealResponse(response.request().url().toString(), response.code(), response.body(), subscriber);
                        }
                    } else {
                        clearFlag = true;
                        throw new IOException("Unexpected response: " + response);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Download exception: " + e.toString() + ", retryTimes = " + retryTimes);
                    if (retryTimes > 0) {
                        retryTimes--;
                        // Retries by calling itself with the same subscriber, so the new attempt
                        // builds its request from the cache's current state.
                        call(subscriber);
                    } else if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                } finally {
                    if (clearFlag) {
                        cache.clear();
                    }
                    // Closes the output file and the response source on every path out of this
                    // attempt.
                    Util.closeQuietly(downloadInfo.file());
                    Util.closeQuietly(source);
                }
            }

            // For a new download it records the task and pre-sizes the file to the Content-Length;
            // for a resume it fixes up the total and seeks to the stored position before the
            // transfer starts.
            private void dealResponse(String url, int code, ResponseBody body, Subscriber<? super DownloadMessage> subscriber) throws IOException {
                source = body.source();
                InputStream inputStream = body.byteStream();
                long total = body.contentLength();
                if (!downloadInfo.part()) {// 新的下载
                    cache.newDownloadTask(downloadInfo.originFile().getAbsolutePath(), info.verifyCode(), body.contentLength());
                    if (body.contentLength() > 0) {
                        try {
                            // 将文件拉长一下到total大小
                            downloadInfo.file().setLength(body.contentLength());
                        } catch (IOException e) {
                            // ‘No space left on device’，也可能Sandbox禁止该sdcard的写入
                            boolean success = degrade();
                            if (!success) {
                                clearFlag = true;
                                throw e;
                            } else {
                                // 降级成功
                                downloadInfo.file().setLength(body.contentLength());
                            }
                        }
                    }
                } else {// 继续下载
                    long pos = cache.getStoredBytes();
                    // A 206 body holds only the remainder, so its length is added to the position:
                    // 4000 stored plus a 6000-byte body gives a total of 10000. A 200 means the
                    // full file was resent, so the first pos bytes are skipped and the total stays
                    // at the body length.
                    if (code == 206 && total > 0) {
                        total += pos;
                    } else if (code == 200 && pos != inputStream.skip(pos)) {
                        throw new IOException("ship content error");
                    }
                    // With a 206 of unknown length, the total stays -1 here, which Cache treats as
                    // UNKNOWN.
                    cache.updateTotalBytes(total);
                    downloadInfo.file().seek(pos);
                }
                if (!subscriber.isUnsubscribed()) {
                    // 开始进行IO存储
                    boolean transferSuccess = transfer(subscriber, inputStream);
                    if (transferSuccess) {
                        // Verification runs only after the stream ended normally; a cancelled
                        // transfer emits nothing more.
                        boolean isSafe = info.handler().verify(downloadInfo.originFile(), info.verifyCode());
                        if (isSafe) {
                            File finalOne = tryFollow(url, downloadInfo.originFile());
                            cache.updateFileName(finalOne.getAbsolutePath());// 保留文件，不然就看不到最后的文件啦
                            subscriber.onNext(DownloadMessage.success(finalOne));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new SecurityException("verify file failed"));
                        }
                    }
                }
            }

            // Renames the finished file to the last non-empty path segment of the URL the response
            // came from; for example, ".../files/patch.apk/" gives "patch.apk". An empty segment
            // or a failed rename keeps the original file.
            private File tryFollow(String url, File originFile) {
                if (url != null) {
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    if (name.equals("")) {// 末尾是/，需要特殊处理
                        String nurl = url.substring(0, url.length() - 1);
                        name = nurl.substring(nurl.lastIndexOf('/') + 1);
                    }
                    if (!name.equals("") && !name.equals(originFile.getName())) {
                        File newFile = new File(originFile.getParent(), name);
                        if (originFile.renameTo(newFile)) {
                            return newFile;
                        }
                    }
                }
                return originFile;
            }

            // Copies the body to the file in 8192-byte chunks, returning true at end of stream and
            // false once the subscriber unsubscribes. Progress is measured only against the bytes
            // expected in this response, so a resumed download starts again at 0.
            private boolean transfer(Subscriber<? super DownloadMessage> subscriber, InputStream inputStream) throws IOException {
                byte[] bit = new byte[8192];
                int byteCount;
                long pos = cache.getStoredBytes();
                long old = cache.getStoredBytes();
                long total = cache.getTotalBytes() - pos;
                // 开始进行IO存储
                int lastProgress = 0;
                subscriber.onNext(DownloadMessage.progress(0));
                int counts = 5;
                while (true) {
                    byteCount = inputStream.read(bit);
                    if (byteCount == -1) {
                        // Saves the final count before returning so that getDownloadedFile later
                        // sees stored >= total.
                        cache.updateStoredBytes(pos);
                        // 当后台没有返回总数量时，我们只能默认为值100了
                        if (cache.getTotalBytes() < 0) {
                            subscriber.onNext(DownloadMessage.progress(100));
                        }
                        return true;
                    }
                    try {
                        downloadInfo.file().write(bit, 0, byteCount);
                    } catch (IOException e) {
                        // ‘No space left on device’，也可能Sandbox禁止该sdcard的写入
                        boolean success = degrade();
                        if (!success) {
                            clearFlag = true;
                            throw e;
                        } else {
                            // 降级成功
                            try {
                                downloadInfo.file().write(bit, 0, byteCount);
                            } catch (IOException ie) {
                                clearFlag = true;
                                throw ie;
                            }
                        }
                    }
                    pos += byteCount;
                    if (cache.getTotalBytes() > 0) {
                        // For example, 2500 of 10000 expected bytes gives 25. The cache is written
                        // only when the whole percentage changes, and every fifth chunk when the
                        // total is unknown.
                        int progress = (int) (100 * (pos - old) / total);
                        if (progress != lastProgress) {
                            cache.updateStoredBytes(pos);
                            lastProgress = progress;
                            subscriber.onNext(DownloadMessage.progress(progress));
                        }
                    } else {
                        counts--;
                        if (counts <= 0) {
                            cache.updateStoredBytes(pos);
                            counts = 5;
                        }
                    }
                    // 当取消时，我们优雅的退出
                    if (subscriber.isUnsubscribed()) {
                        return false;
                    }
                }
            }

            // Degrading is attempted only when the request allows internal storage, and a Degrader
            // exception marks the cache for clearing and is rethrown. The cache's file name is
            // refreshed from the origin file whether or not a move happened.
            private boolean degrade() throws IOException {
                boolean success = false;
                // 这不代表了降级一定成功，有可能依旧写不进去
                if (info.useInternal()) {
                    try {
                        success = degrader.degrade(downloadInfo);
                    } catch (IOException ie) {
                        clearFlag = true;
                        throw ie;
                    }
                    cache.updateFileName(downloadInfo.originFile().getAbsolutePath());
                }
                return success;
            }
        });
    }

}
