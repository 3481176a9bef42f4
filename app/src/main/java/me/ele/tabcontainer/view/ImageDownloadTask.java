/*
 * Downloads one image with OkHttp, reads its animation metadata and writes the bytes to a temp
 * file in the cache directory. It then decodes that file with EleImageLoader on the main thread.
 * Network and file work run on the OkHttp callback thread, while decoding and every listener call
 * are posted to MainHandler2.UiHandler. The instance monitor guards cancelled, decoding and
 * tempFile, which those threads and cancel() share. start() must be called once, since an OkHttp
 * Call can be enqueued only once.
 */
package me.ele.tabcontainer.view;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class ImageDownloadTask {

    /**
     * Both methods are called from tasks posted to the main thread. onFailure6 carries no cause;
     * the cause is only logged.
     */
    interface DownloadListener2 {
        void onLoaded(BitmapDrawable drawable, ImageUtils.AnimationInfo info);

        void onFailure6();
    }

    /**
     * token only labels log lines here, so concurrent downloads can be told apart.
     */
    private final long token;
    private final DownloadListener2 listener;
    private final Call call;
    private File tempFile;
    private boolean cancelled;
    /**
     * True while the image loader may still be reading tempFile, so cancel() leaves the file for
     * the decode callback to delete.
     */
    private boolean decoding;

    ImageDownloadTask(String url, long token, DownloadListener2 listener) {
        this.token = token;
        this.listener = listener;
        this.call = OkHttpFactory.newClient().newCall(new Request.Builder().url(url).build());
    }

    void start() {
        ElderAiLog.log("image_download_begin token=" + token);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailure("network", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // stage names the step in progress, so the outer catch can report where the
                // failure happened.
                String stage = "http_body";
                // Try-with-resources closes the response on every path, including the early return
                // after cancellation.
                try (Response ignored = response) {
                    ElderAiLog.log("image_http token=" + token + " status=" + response.code()
                            + " body=" + (response.body() != null));
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("image download failed");
                    }

                    byte[] data = response.body().bytes();
                    stage = "metadata";
                    ImageUtils.AnimationInfo info = ImageUtils.parseAnimationInfo(data);
                    ElderAiLog.log("image_metadata token=" + token + " bytes=" + data.length
                            + " loopsDeclared=" + info.animated + " totalPlays=" + info.loopCount);

                    stage = "cache_file";
                    // Checking cancelled and creating the file under the monitor means one of two
                    // things. Either cancel() ran first and no file is made, or it runs after
                    // tempFile is set and can delete it.
                    synchronized (ImageDownloadTask.this) {
                        if (cancelled) {
                            ElderAiLog.log("image_callback_ignored token=" + token
                                    + " reason=cancelled");
                            return;
                        }
                        tempFile = File.createTempFile(
                                "elder-ai-weak-",
                                ".image",
                                BaseApplication.get().getCacheDir()
                        );
                        try (FileOutputStream stream = new FileOutputStream(tempFile)) {
                            stream.write(data);
                        }
                    }

                    // Decode the cached file through the image library on the main thread.
                    MainHandler2.UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation can arrive while this post is still queued; the file is
                            // then deleted here and decoding never starts.
                            synchronized (ImageDownloadTask.this) {
                                if (cancelled) {
                                    ElderAiLog.log("image_callback_ignored token=" + token
                                            + " reason=cancelled");
                                    deleteTempFile();
                                    return;
                                }
                                decoding = true;
                            }

                            try {
                                EleImageLoader.load(ImageUrlBuilder.of(
                                        "file://" + tempFile.getAbsolutePath()
                                ).skipProcessing())
                                        .listener(new ImageLoadListener() {
                                            @Override
                                            public void onSuccess(BitmapDrawable drawable) {
                                                MainHandler2.UiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The success result is posted again to the main
                                                        // thread, where decoding is reset under the monitor.
                                                        // After success the file stays until cancel()
                                                        // deletes it.
                                                        synchronized (ImageDownloadTask.this) {
                                                            decoding = false;
                                                            if (cancelled) {
                                                                ElderAiLog.log(
                                                                        "image_callback_ignored token="
                                                                                + token
                                                                                + " reason=cancelled"
                                                                );
                                                                deleteTempFile();
                                                                return;
                                                            }
                                                        }
                                                        listener.onLoaded(drawable, info);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                reportFailure("decode", e);
                                            }
                                        })
                                        .fetch();
                            } catch (RuntimeException e) {
                                reportFailure("decode_start", e);
                            }
                        }
                    });
                } catch (Exception e) {
                    reportFailure(stage, e);
                }
            }
        });
    }

    /**
     * Handles network, HTTP, metadata, file and decode failures alike. On the main thread it
     * clears decoding and deletes the file, and it skips the listener once cancelled.
     * call.cancel() makes OkHttp report a failure, which ends here and is dropped.
     */
    private void reportFailure(String stage, Throwable error) {
        ElderAiLog.log("image_failed token=" + token + " stage=" + stage
                + " error=" + ElderAiLog.describeError(error));
        MainHandler2.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ImageDownloadTask.this) {
                    decoding = false;
                    deleteTempFile();
                    if (cancelled) {
                        ElderAiLog.log("image_callback_ignored token=" + token
                                + " reason=cancelled");
                        return;
                    }
                }
                listener.onFailure6();
            }
        });
    }

    /**
     * Cancels the HTTP call and sets the flag every callback checks. The file is deleted now
     * unless a decode is reading it, in which case the decode's success or failure path deletes
     * it.
     */
    synchronized void cancel() {
        ElderAiLog.log("image_cancel token=" + token + " decoding=" + decoding);
        cancelled = true;
        call.cancel();
        if (!decoding) {
            deleteTempFile();
        }
    }

    /**
     * Nulling tempFile after deleting makes repeat calls from cancel and the callbacks do nothing.
     * The delete result is ignored.
     */
    private void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }
}
