/*
 * Transcodes exactly one added clip into a file and exposes the work as an RxJava Single.
 * Collaborators (context, graphics device, assets, tracker, encoder factory and flags) are stored
 * first, and add collects the clip. toSingle checks the clip count and builds the result info.
 * Each subscription then runs newMediaCodecTranscodeTask, which configures a new
 * DefaultMediaTranscoder from the clip and starts it. The transcoder's completion or error
 * callback finishes the Single, while the optional tracker is told when the import begins and
 * ends. fitRectLength separately computes an output size for a clip before it is added.
 */
package com.taobao.taopai.media.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.media.EncoderFactory;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.math.MathUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DefaultMediaJoinTaskBuilder extends MediaJoinTaskBuilder {
    private static transient IpChange $ipChange;
    /**
     * Clips gathered by add; toSingle accepts the list only when it holds exactly one entry.
     */
    private final ArrayList<MediaClipCreateInfo> list = new ArrayList<>();
    private final int flags;
    private EncoderFactory encoderFactory;
    private Context context;
    private AssetManager assets;
    private GraphicsDevice device;
    private File outputPath;
    private VideoImportStatisticsCollector tracker;

    static {
        ReportUtil.addClassCallTime(-892603280);
    }

    public DefaultMediaJoinTaskBuilder(EncoderFactory encoderFactory, @DefaultMediaTranscoder.Flags int flags) {
        this.encoderFactory = encoderFactory;
        this.flags = flags;
    }

    @Override
    public MediaJoinTaskBuilder setContext(Context context) {
        IpChange change = $ipChange;
        // When a replacement is registered in $ipChange for this method's key, the call is routed
        // through it and the body below is skipped; every method here follows the same pattern.
        if (AndroidInstantRuntime.support(change, "176824")) {
            return (MediaJoinTaskBuilder) change.ipc$dispatch("176824", new Object[]{this, context});
        }
        this.context = context;
        return this;
    }

    public void setGraphicsDevice(GraphicsDevice device) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176835")) {
            change.ipc$dispatch("176835", new Object[]{this, device});
            return;
        }
        this.device = device;
    }

    public void setResourceResolver(AssetManager assets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176862")) {
            change.ipc$dispatch("176862", new Object[]{this, assets});
            return;
        }
        this.assets = assets;
    }

    public void setTracker(VideoImportStatisticsCollector tracker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176877")) {
            change.ipc$dispatch("176877", new Object[]{this, tracker});
            return;
        }
        this.tracker = tracker;
    }

    @Override
    public void setOutputPath(File outputPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176844")) {
            change.ipc$dispatch("176844", new Object[]{this, outputPath});
            return;
        }
        this.outputPath = outputPath;
    }

    @Override
    public void add(MediaClipCreateInfo clipCreateInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176738")) {
            change.ipc$dispatch("176738", new Object[]{this, clipCreateInfo});
            return;
        }
        list.add(clipCreateInfo);
    }

    @Override
    public Single<MediaJoinCreateInfo> toSingle(final OnProgressCallback<Object> callback) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176888")) {
            return (Single) change.ipc$dispatch("176888", new Object[]{this, callback});
        }
        // Fails before any Single is built, so zero clips or two calls to add throw here rather
        // than on subscribe.
        if (1 != this.list.size()) throw new UnsupportedOperationException("unexpected clip count");

        final MediaJoinCreateInfo info = new MediaJoinCreateInfo();
        info.clipList = list.toArray(new MediaClipCreateInfo[0]);
        // The result reports the clip's own output path, which is also where
        // newMediaCodecTranscodeTask tells the transcoder to write.
        info.outputPath = info.clipList[0].outputPath;

        // Nothing runs until subscription, and each subscription creates and starts its own
        // transcoder for the same info object.
        return Single
                .create(new SingleOnSubscribe<MediaJoinCreateInfo>() {
                    @Override
                    public void subscribe(SingleEmitter<MediaJoinCreateInfo> emitter) throws Exception {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176760")) {
                            change1.ipc$dispatch("176760",
                                    new Object[]{DefaultMediaJoinTaskBuilder.this, info, callback, emitter});
                            return;
                        }
                        newMediaCodecTranscodeTask(emitter, info, callback);
                    }
                })
                .doOnSubscribe(disposable -> {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "176778")) {
                        change1.ipc$dispatch("176778", new Object[]{this, info, disposable});
                        return;
                    }
                    // The tracker is optional; the import start is reported with the clip URI
                    // converted to a string, which yields "null" for a null URI.
                    if (null != tracker) {
                        tracker.onImportBegin(String.valueOf(info.clipList[0].uri));
                    }
                })
                .doOnSuccess(mediaClipCreateInfo -> {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "176792")) {
                        change1.ipc$dispatch("176792", new Object[]{this, info, mediaClipCreateInfo});
                        return;
                    }
                    // Success and error both report the end of the import against the same output
                    // path, with a null throwable on success.
                    if (null != tracker) tracker.onImportEnd(null, info.outputPath);
                })
                .doOnError(throwable -> {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "176800")) {
                        change1.ipc$dispatch("176800", new Object[]{this, info, throwable});
                        return;
                    }
                    if (null != tracker) tracker.onImportEnd(throwable, info.outputPath);
                });
    }

    private void newMediaCodecTranscodeTask(final SingleEmitter<MediaJoinCreateInfo> emitter, final MediaJoinCreateInfo ci, final OnProgressCallback<Object> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176814")) {
            change.ipc$dispatch("176814", new Object[]{this, emitter, ci, callback});
            return;
        }

        // Both callbacks close the transcoder before signalling, and they skip the emitter once it
        // is disposed, so a cancelled subscription gets no late result.
        DefaultMediaTranscoder.Callback transcoderCallback = new DefaultMediaTranscoder.Callback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1201708285);
                ReportUtil.addClassCallTime(-1635834536);
            }

            @Override
            public void onComplete(DefaultMediaTranscoder transcoder) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176652")) {
                    change1.ipc$dispatch("176652", new Object[]{this, transcoder});
                    return;
                }
                transcoder.close();
                if (!emitter.isDisposed()) emitter.onSuccess(ci);
            }

            @Override
            public void onError(DefaultMediaTranscoder transcoder, MediaPipelineException e) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176659")) {
                    change1.ipc$dispatch("176659", new Object[]{this, transcoder, e});
                    return;
                }
                transcoder.close();
                if (!emitter.isDisposed()) emitter.onError(e);
            }
        };

        // new Handler() binds to the calling thread's Looper, so the subscribing thread must have
        // one; otherwise the Android constructor throws.
        DefaultMediaTranscoder transcoder = new DefaultMediaTranscoder(
                device,
                assets,
                new Handler(),
                encoderFactory,
                flags);

        if (null != tracker) {
            // Muxer tracking is attached only when a tracker was set through setTracker.
            transcoder.setMediaMuxerTracker(tracker.getMediaMuxerTracker());
        }
        transcoder.setCallback(transcoderCallback);
        transcoder.setProgressCallback(callback);

        MediaClipCreateInfo createInfo = ci.clipList[0];
        // Reads the input through the stored context, so setContext must have been called before
        // subscribing.
        transcoder.setInputUri(context, createInfo.uri);
        transcoder.setOutputPath(createInfo.outputPath);

        // A trim range is applied only when start is non-negative and before end. For example,
        // 1000 to 3000 ms becomes 1,000,000 to 3,000,000 µs, while an end of 0 or a start of -1
        // keeps the whole input.
        if (0 <= createInfo.startTimeMs && createInfo.startTimeMs < createInfo.endTimeMs) {
            transcoder.setTimeRange(
                    TimeUnit.MILLISECONDS.toMicros(createInfo.startTimeMs),
                    TimeUnit.MILLISECONDS.toMicros(createInfo.endTimeMs));
        }

        // An output size, as set by fitRectLength, wins over the destination size. If either
        // output dimension is zero, both fall back to destWidth and destHeight.
        int w = createInfo.outWidth;
        int h = createInfo.outHeight;
        if (0 == w || 0 == h) {
            w = createInfo.destWidth;
            h = createInfo.destHeight;
        }

        transcoder.setVideoSize(w, h);

        // The rectangle starts at x,y and spans the destination size. For example, x=10, y=20 with
        // a 640x360 destination gives (10, 20, 650, 380).
        transcoder.setVideoRect(
                createInfo.x,
                createInfo.y,
                createInfo.x + createInfo.destWidth,
                createInfo.y + createInfo.destHeight);

        // Disposing the subscription cancels the running transcoder through this hook.
        emitter.setCancellable(transcoder::cancel);

        // Started last, so the callbacks, progress callback and cancel hook are all in place
        // before any of them can fire.
        transcoder.start();
    }

    @Override
    public void fitRectLength(MediaClipCreateInfo info, int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176753")) {
            change.ipc$dispatch("176753", new Object[]{this, info, length});
            return;
        }
        // The longer destination side is compared with length; a clip that already fits is copied
        // unchanged, so the size is never scaled up.
        int max = Math.max(info.destWidth, info.destHeight);
        if (max <= length) {
            info.outWidth = info.destWidth;
            info.outHeight = info.destHeight;
        } else {
            // Both sides use the same factor, so the aspect ratio is kept before alignment. For
            // example, 1920x1080 with length 1280 gives scale 0.6667 and 1280x720, which then pass
            // through align2 with 4 for the width and 2 for the height.
            float scale = (float) length / max;
            int w = Math.round(info.destWidth * scale);
            int h = Math.round(info.destHeight * scale);
            w = MathUtil.align2(w, 4);
            h = MathUtil.align2(h, 2);
            info.outWidth = w;
            info.outHeight = h;
        }
    }
}
