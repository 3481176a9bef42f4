/*
 * Builds and runs a media graph that renders a project's video track through a compositor, can mix
 * the video file's own audio with a separate audio track, and writes the encoded streams into one
 * output file. start() takes snapshots of the tracks. The pipeline thread then starts a
 * DefaultMediaPipeline, whose graph client mutateGraph adds any missing demuxer, decoder,
 * compositor, encoder and muxer nodes under fixed IDs, and returns early while a surface or format
 * is not available yet. Pipeline events arrive on the pipeline thread and are passed as messages
 * to callbackHandler, so the progress, error and completion listeners run on the thread that
 * constructed the exporter. The setters must come before start(); a stop ends in onStopComplete,
 * which reports the result and then asks for a close that quits both worker threads.
 */
package com.taobao.taopai.business.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.EncoderFactory;
import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.media.ff.lavfi.AVFilterGraphBuilder;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSink;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSource;
import com.taobao.taopai.media.ff.lavfi.AudioMix;
import com.taobao.taopai.media.ff.lavfi.AudioOutputFormat;
import com.taobao.taopai.media.ff.lavfi.AudioVolume;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.AudioRepeater;
import com.taobao.taopai.mediafw.impl.AudioSampleExchange;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultAudioEncoder;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FilterGraphRunner;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.mediafw.plugin.VideoCompositor;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Exports a project's composition into a media file through a media pipeline.
 */
@RequiresApi(16)
public class DefaultCompositionExporter extends CompositionExporter implements Handler.Callback, MediaPipelineClient {
    /**
     * Checked at the top of most methods and many lambdas. When AndroidInstantRuntime.support
     * accepts it for that method's key, the receiver and arguments go to ipc$dispatch, its result
     * is returned if there is one, and the body below does not run.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "CompositionExporter";

    /**
     * Bit flags combined in the constructor's flags argument and tested with bitwise AND. Bit 1
     * puts the video encoder on encoderThread's looper, bit 2 makes the video decoder apply
     * VIDEO_FRAME_INTERVAL_US_MIN, and bit 4 reaches the VideoCompositor as delayContentNotify.
     */
    public static final int FLAG_VIDEO_ENCODER_THREAD = 1;
    public static final int FLAG_FIX_VIDEO_TIMESTAMP = 2;
    public static final int FLAG_DELAY_CONTENT_NOTIFY = 4;

    public @interface Flags {
    }

    /**
     * Fixed node IDs in the media graph. Every builder method looks a node up by its ID before
     * creating it, so each ID must stay unique. onNodeProgress also compares against the value 1,
     * which is ID_VIDEO_COMPOSITOR.
     */
    private static final int ID_MUXER = 0;
    private static final int ID_VIDEO_COMPOSITOR = 1;
    private static final int ID_VIDEO_DECODER_OUT = 3;
    private static final int ID_VIDEO_ENCODER = 5;
    private static final int ID_VIDEO_ENCODER_OUT = 6;
    private static final int ID_VIDEO_ENCODER_IN = 7;
    private static final int ID_AUDIO_DEMUXER_0 = 10;
    private static final int ID_AUDIO_DECODER_IN_0 = 11;
    private static final int ID_AUDIO_DECODER_0 = 12;
    private static final int ID_AUDIO_DEMUXER_1 = 20;
    private static final int ID_AUDIO_DECODER_IN_1 = 21;
    private static final int ID_AUDIO_DECODER_1 = 22;
    private static final int ID_AUDIO_XCHG = 30;
    private static final int ID_AUDIO_DECODER_OUT_0 = 31;
    private static final int ID_AUDIO_DECODER_OUT_1 = 32;
    private static final int ID_AUDIO_MIXER = 33;
    private static final int ID_AUDIO_ENCODER_IN = 34;
    private static final int ID_AUDIO_ENCODER = 35;
    private static final int ID_AUDIO_ENCODER_OUT = 36;
    private static final int ID_VIDEO_DEMUXER = 40;
    private static final int ID_VIDEO_DECODER_IN = 41;
    private static final int ID_VIDEO_DECODER = 42;

    /**
     * Message codes for handleMessage. START, CANCEL and CLOSE are sent to pipelineHandler and run
     * on the pipeline thread; STOP_COMPLETE, PROGRESS, PIPELINE_CREATE and ERROR are sent to
     * callbackHandler.
     */
    private static final int WHAT_START_PIPELINE = 1;
    private static final int WHAT_CANCEL_PIPELINE = 2;
    private static final int WHAT_CLOSE_PIPELINE = 3;
    private static final int WHAT_STOP_COMPLETE = 16;
    private static final int WHAT_PROGRESS = 17;
    private static final int WHAT_PIPELINE_CREATE = 18;
    private static final int WHAT_ERROR = 19;
    private static final int WHAT_VIDEO_PROGRESS = 20;

    /**
     * queue depth of the FFmpeg video encoder
     */
    private static final int FF_VIDEO_QUEUE_DEPTH = 16;

    /**
     * Passed to the video decoder through setFrameIntervalMin, and only when
     * FLAG_FIX_VIDEO_TIMESTAMP is set.
     */
    private static final long VIDEO_FRAME_INTERVAL_US_MIN = 10;

    static {
        ReportUtil.addClassCallTime(-1468209186);
        ReportUtil.addClassCallTime(993753393);
        ReportUtil.addClassCallTime(-1043440182);
    }

    /**
     * Result of building one branch: the encoded output format, and the link whose output port 0
     * feeds the muxer. A PortSpec with a null format means the branch has no stream and gets no
     * muxer port. A null PortSpec instead means the branch is not ready, and mutateGraph stops
     * before the muxer.
     */
    private static class PortSpec {
        MediaFormat format;
        Supplier<ByteBufferSampleLink> link;

        static {
            ReportUtil.addClassCallTime(1219161602);
        }
    }

    /**
     * Listeners set by the caller; each is null-checked at use. They are only invoked from code
     * reached through callbackHandler.
     */
    private OnEventCallback<CompositionExporter, String> onCompletionCallback;
    private OnEventCallback<CompositionExporter, Throwable> onErrorCallback;
    private OnProgressCallback<CompositionExporter> onProgressCallback;

    /**
     * video output path
     */
    private DefaultDataLocator outputPath;

    /**
     * video output width in pixels
     */
    private int mVideoWidth;
    /**
     * video output height in pixels
     */
    private int mVideoHeight;

    /**
     * Defaults to -1. start() reads it for the audio snapshot and the VideoCompositor node is
     * built with it, so it has to be set before start().
     */
    private int shardMask = -1;

    /**
     * Export length in seconds, as returned by getDuration(). It starts at 1 and is replaced,
     * never by less than 1, once mutateGraph has measured the video stream.
     */
    private float duration = 1.f;
    /**
     * Latest error passed to dispatchError. When it is non-null, onStopComplete reports the
     * failure status and skips the completion listener.
     */
    private Throwable error;
    /**
     * Set by cancel(); onStopComplete uses it to choose the cancelled status and to skip the
     * completion listener.
     */
    private boolean cancelled;

    private final GraphicsDevice device;
    private final Function<DefaultCommandQueue, AbstractCompositor> compositorCreator;
    private final VideoExportStatisticsCollector stats;
    private final TixelDocument effectSetting;
    private final DefaultProject project;

    private final EncoderFactory encoderFactory;

    /**
     * video encoding quality
     */
    private final int videoQuality;
    private final int flags;

    /**
     * pipelineThread carries pipelineHandler and the DefaultMediaPipeline. encoderThread carries
     * the video encoder only when FLAG_VIDEO_ENCODER_THREAD is set, but it is started in every
     * case. Both threads are quit in doClose.
     */
    private final HandlerThread pipelineThread;
    private final HandlerThread encoderThread;

    private final Handler pipelineHandler;
    /**
     * new Handler(callback) binds to the looper of the constructing thread, so that thread must
     * have one. All listener calls are marshalled onto it.
     */
    private final Handler callbackHandler = new Handler(this);

    /**
     * videoTrack is set from the asynchronous snapshot before the pipeline starts. audioTrack
     * comes from a synchronous snapshot and may be null, which leaves out the second audio branch.
     */
    private VideoTrack videoTrack;
    private AudioTrack audioTrack;
    /**
     * Non-null from start() until cancel() disposes it. start() uses it to ignore repeated calls.
     */
    private Disposable videoTrackJob;
    /**
     * Set by mutateGraph. onNodeProgress compares node suppliers against it by reference to
     * recognise muxer progress.
     */
    private Supplier<DefaultMediaMuxer> muxer;
    /**
     * Created once in the constructor; it drives graph building, start, stop and close, all on the
     * pipeline looper.
     */
    private final DefaultMediaPipeline pipeline;

    /**
     * Copies the output width, height and encode quality from the project as plain ints, so later
     * changes to the document do not affect this exporter. Both worker threads start here, before
     * start() is ever called.
     */
    public DefaultCompositionExporter(
        GraphicsDevice device,
        DefaultProject atom,
        Function<DefaultCommandQueue, AbstractCompositor> compositorCreator,
        VideoExportStatisticsCollector statisticsCollector,
        EncoderFactory encoderFactory,
        @Flags int flags
    ) {
        this.stats = statisticsCollector;
        this.device = device;
        this.effectSetting = atom.getDocument();
        this.project = atom;
        this.compositorCreator = compositorCreator;
        this.mVideoWidth = effectSetting.getWidth();
        this.mVideoHeight = effectSetting.getHeight();
        this.videoQuality = atom.getVideoEncodeQuality();
        this.encoderFactory = encoderFactory;
        this.flags = flags;

        this.pipelineThread = new HandlerThread ("Compz");
        this.pipelineThread.start ();
        final Looper pipelineLooper = this.pipelineThread.getLooper();
        this.pipelineHandler = new Handler(pipelineLooper, this);

        this.encoderThread = new HandlerThread ("Compz/Encoder");
        this.encoderThread.start ();

        // The pipeline reports node progress, completion, errors and state changes back through
        // this object as its client. Its graph client hands each graph to mutateGraph, which
        // builds the nodes.
        this.pipeline = new DefaultMediaPipeline(pipelineLooper);
        this.pipeline.setClient(this);
        this.pipeline.setGraphClient((pipeline, graph) -> {
            return mutateGraph(pipeline, graph);
        });
    }

    /**
     * A plain field write. The listener is read only when a completion is reported, so it should
     * be set before start().
     */
    @Override
    public void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177195")) {
            change.ipc$dispatch("177195", new Object[]{this, listener});
            return;
        }
        this.onCompletionCallback = listener;
    }

    @Override
    public void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177202")) {
            change.ipc$dispatch("177202", new Object[]{this, listener});
            return;
        }
        this.onErrorCallback = listener;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback<CompositionExporter> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177216")) {
            change.ipc$dispatch("177216", new Object[]{this, listener});
            return;
        }
        this.onProgressCallback = listener;
    }

    /**
     * Wraps a file as the output target. Both the muxer factory and onStopComplete read
     * outputPath, so one of the two setOutputPath overloads must be called before start().
     */
    @Override
    public void setOutputPath(@NonNull File path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177226")) {
            change.ipc$dispatch("177226", new Object[]{this, path});
            return;
        }
        this.outputPath = new DefaultDataLocator(path);
    }

    /**
     * Same as the file overload, but for a content Uri that is resolved through the given Context.
     */
    public void setOutputPath(@NonNull Context context, @NonNull Uri outputUri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177230")) {
            change.ipc$dispatch("177230", new Object[]{this, context, outputUri});
            return;
        }
        this.outputPath = new DefaultDataLocator(context, outputUri);
    }

    /**
     * Must be called before start(). The audio snapshot in start() and the compositor node created
     * later both read shardMask.
     */
    @Override
    public void setShardMask(int shardMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177238")) {
            change.ipc$dispatch("177238", new Object[]{this, shardMask});
            return;
        }
        this.shardMask = shardMask;
    }

    /**
     * Reports the export begin to the statistics collector, takes the audio snapshot, and requests
     * the video snapshot. The pipeline itself starts only after the video snapshot has been
     * delivered.
     */
    @Override
    public void start() throws IllegalStateException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177246")) {
            change.ipc$dispatch("177246", new Object[]{this});
            return;
        }
        // While a snapshot job exists, a second call does nothing.
        if (null != this.videoTrackJob) {
            return;
        }

        this.stats.onExportBegin(this.mVideoWidth, this.mVideoHeight);

        // The audio snapshot is taken synchronously on the caller's thread and may be null; only
        // the video snapshot is asynchronous.
        this.audioTrack = ProjectCompat.getSnapshotAudioTrack(this.project, this.shardMask);

        // The video snapshot is built on the thread pool and delivered on the Android main thread.
        // Success goes to onSnapshotVideoTrackReady; failure is logged and then handled through
        // callbackHandler.
        this.videoTrackJob = project.getSnapshotVideoTrack()
            .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSnapshotVideoTrackReady, e -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "177031")) {
                    change1.ipc$dispatch("177031", new Object[]{this, e});
                    return;
                }
                Log.e(TAG, "failed to create snapshot video track", e);
                // Posting keeps onStartFailed on callbackHandler's thread, like every other
                // listener call, even though this error consumer runs on the main thread.
                this.callbackHandler.post(() -> {
                    IpChange change2 = $ipChange;
                    if (AndroidInstantRuntime.support(change2, "177013")) {
                        change2.ipc$dispatch("177013", new Object[]{this, e});
                        return;
                    }
                    onStartFailed(e);
                });
            });
    }

    /**
     * The track is stored before WHAT_START_PIPELINE is sent, because mutateGraph reads videoTrack
     * on the pipeline thread once the pipeline starts.
     */
    private void onSnapshotVideoTrackReady(VideoTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177154")) {
            change.ipc$dispatch("177154", new Object[]{this, track});
            return;
        }
        this.videoTrack = track;
        this.pipelineHandler.sendEmptyMessage(WHAT_START_PIPELINE);
    }

    /**
     * Marks the export as cancelled, drops a pending snapshot, and asks the pipeline thread to
     * stop. The stop then completes through onStateTransition, WHAT_STOP_COMPLETE and
     * onStopComplete.
     */
    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176351")) {
            change.ipc$dispatch("176351", new Object[]{this});
            return;
        }
        this.cancelled = true;

        // Disposing a snapshot that has not been delivered yet keeps onSnapshotVideoTrackReady
        // from running, so WHAT_START_PIPELINE is never sent for it.
        if (null != this.videoTrackJob) {
            this.videoTrackJob.dispose();
            this.videoTrackJob = null;
        }

        this.pipelineHandler.sendEmptyMessage(WHAT_CANCEL_PIPELINE);
    }

    /**
     * Used when the snapshot fails and no pipeline was started. The error is recorded and
     * reported, and then the usual end path runs directly: statistics, then a close request.
     */
    private void onStartFailed(Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177173")) {
            change.ipc$dispatch("177173", new Object[]{this, e});
            return;
        }
        dispatchError(e);
        onStopComplete();
    }

    /**
     * Runs on callbackHandler's thread once the pipeline has stopped, or straight from
     * onStartFailed. It reports the export end, calls the completion listener only on success, and
     * then requests the close.
     */
    private void onStopComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177186")) {
            change.ipc$dispatch("177186", new Object[]{this});
            return;
        }
        // Status for the statistics collector: -5 when an error was recorded, otherwise -4 when
        // cancelled, otherwise 0. An error wins over cancellation, so a cancelled export that also
        // failed reports -5.
        int status = 0;
        if (null != this.error) {
            status = -5;
        } else if (this.cancelled) {
            status = -4;
        }

        // Dereferences outputPath, so an export started without an output path fails here.
        this.stats.onExportEnd(this.outputPath.toString(), status, this.error);

        if (!this.cancelled && null == this.error) {
            if (null != this.onCompletionCallback) {
                this.onCompletionCallback.onEvent(this, this.outputPath.toString());
            }
        }

        // The close is requested after every outcome, so each export ends with the pipeline closed
        // and both worker threads quitting.
        this.pipelineHandler.sendEmptyMessage(WHAT_CLOSE_PIPELINE);
    }

    /**
     * Receives the video duration in seconds from mutateGraph and clamps it to at least 1. For
     * example, 0.4 becomes 1 and 12.5 stays 12.5.
     */
    private void onPipelineCreate(float duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177119")) {
            change.ipc$dispatch("177119", new Object[]{this, duration});
            return;
        }
        this.duration = Math.max(duration, 1.f);
    }

    /**
     * Returns 1 until mutateGraph has measured the video stream, and the clamped seconds after
     * that.
     */
    @Override
    public float getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176735")) {
            return (Float) change.ipc$dispatch("176735", new Object[]{this});
        }
        return this.duration;
    }

    /**
     * type is the progress source chosen in onNodeProgress: 0 for the muxer, 1 for the video
     * compositor. progress is passed on unchanged and is only logged against duration.
     */
    private void onProgress(int type, float progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177142")) {
            change.ipc$dispatch("177142", new Object[]{this, type, progress});
            return;
        }
        Log.fd(TAG, "exporter progress: %.2f/%.2f", progress, this.duration);
        if (null != this.onProgressCallback) {
            this.onProgressCallback.onProgress(this, type, progress);
        }
    }

    /**
     * The error is stored before the listener runs, so a later onStopComplete sees it. A second
     * error replaces the first.
     */
    private void dispatchError(Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176703")) {
            change.ipc$dispatch("176703", new Object[]{this, error});
            return;
        }
        this.error = error;
        if (null != onErrorCallback) {
            onErrorCallback.onEvent(this, error);
        }
    }

    /**
     * Runs on the pipeline thread for WHAT_START_PIPELINE. Starting lets the pipeline call
     * mutateGraph through its graph client.
     */
    private void doStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176724")) {
            change.ipc$dispatch("176724", new Object[]{this});
            return;
        }
        this.pipeline.start();
    }

    /**
     * Runs on the pipeline thread for WHAT_CANCEL_PIPELINE. The stopped state is then seen in
     * onStateTransition.
     */
    private void doStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176731")) {
            change.ipc$dispatch("176731", new Object[]{this});
            return;
        }
        this.pipeline.stop();
    }

    /**
     * Closes the pipeline first, while its looper is still running, and then quits both threads
     * with quitSafely. quitSafely lets messages that are already due finish before each looper
     * stops.
     */
    private void doClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176713")) {
            change.ipc$dispatch("176713", new Object[]{this});
            return;
        }
        this.pipeline.close();

        ThreadCompat.quitSafely(this.pipelineThread);
        ThreadCompat.quitSafely(this.encoderThread);
    }

    /**
     * Shared by pipelineHandler and callbackHandler, so each case runs on the thread of the
     * handler its message was sent to.
     */
    @Override
    public boolean handleMessage(Message msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176745")) {
            return (Boolean) change.ipc$dispatch("176745", new Object[]{this, msg});
        }
        switch (msg.what){
            case WHAT_START_PIPELINE:
                doStart();
                break;
            case WHAT_CANCEL_PIPELINE:
                doStop();
                break;
            case WHAT_CLOSE_PIPELINE:
                doClose();
                break;
            case WHAT_ERROR:
                // The error is stored and reported, but the pipeline is not stopped here.
                dispatchError((MediaPipelineException)msg.obj);
                break;
            case WHAT_PROGRESS:
                // Float values travel in the int field arg1 as raw bits and are restored exactly;
                // arg2 carries the progress source id.
                onProgress(msg.arg2, Float.intBitsToFloat(msg.arg1));
                break;
            case WHAT_STOP_COMPLETE:
                onStopComplete();
                break;
            case WHAT_PIPELINE_CREATE:
                onPipelineCreate(Float.intBitsToFloat(msg.arg1));
                break;
            default:
                break;
        }
        // Returning false lets the handler's own handleMessage run as well.
        return false;
    }

    /**
     * Called by the pipeline on its thread. Only two sources are forwarded: the muxer, matched by
     * supplier identity, and the node whose graph ID is 1, the video compositor. Progress from any
     * other node is dropped.
     */
    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177111")) {
            change.ipc$dispatch("177111", new Object[]{this, pipeline, node, progress});
            return;
        }
        final int id;
        if (node == this.muxer) {
            id = 0;
        } else if (1 == pipeline.getNodeID(node)) {
            id = 1;
        } else {
            return;
        }
        // The progress float is packed as int bits into arg1, and the source id goes in arg2, to
        // match the WHAT_PROGRESS case in handleMessage.
        this.callbackHandler.obtainMessage(WHAT_PROGRESS, Float.floatToIntBits(progress), id).sendToTarget();
    }

    /**
     * Any node that finishes stops the whole pipeline; node and id are not examined. The stop is
     * reported later through onStateTransition.
     */
    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177084")) {
            change.ipc$dispatch("177084", new Object[]{this, pipeline, node, id});
            return;
        }
        pipeline.stop();
    }

    /**
     * Only hands the error to callbackHandler, where dispatchError stores it and calls the error
     * listener.
     */
    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177074")) {
            change.ipc$dispatch("177074", new Object[]{this, pipeline, error});
            return;
        }
        this.callbackHandler.obtainMessage(WHAT_ERROR, error).sendToTarget();
    }

    /**
     * Only the move into the stopped state is forwarded, as WHAT_STOP_COMPLETE; other transitions
     * are ignored.
     */
    @Override
    public void onStateTransition(MediaPipeline pipeline) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177182")) {
            change.ipc$dispatch("177182", new Object[]{this, pipeline});
            return;
        }
        if (pipeline.isStopped()) {
            this.callbackHandler.sendEmptyMessage(WHAT_STOP_COMPLETE);
        }
    }

    /**
     * Adds whatever parts of the graph are still missing. Each node is looked up by its ID before
     * being added, so a repeated call reuses earlier nodes. When a builder returns null because a
     * surface or format is not available yet, the call ends before the muxer exists. Every path
     * returns 0.
     */
    private int mutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177067")) {
            return (Integer) change.ipc$dispatch("177067", new Object[]{this, pipeline, graph});
        }
        final Supplier<DefaultMediaExtractor> videoExtractorNode = graph.findNode(ID_VIDEO_DEMUXER);
        final Looper pipelineLooper = this.pipelineThread.getLooper();
        // With FLAG_VIDEO_ENCODER_THREAD the video encoder gets its own looper; otherwise it
        // shares the pipeline looper with every other node.
        final Looper encoderLooper = (this.flags & FLAG_VIDEO_ENCODER_THREAD) > 0 ? this.encoderThread.getLooper() : pipelineLooper;

        Supplier<DefaultMediaExtractor> videoExtractor;
        // Reuses the video demuxer from an earlier call, so the video file is opened and
        // configured only once.
        if (null != videoExtractorNode) {
            videoExtractor = videoExtractorNode;
        } else {
            videoExtractor = graph.addNode(ID_VIDEO_DEMUXER, "VideoDemuxer", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176989")) {
                    return (DefaultMediaExtractor) change1.ipc$dispatch("176989", new Object[]{pipelineLooper, host});
                }
                return new DefaultMediaExtractor(host, pipelineLooper);
            });
            videoExtractor.get().configure(this.videoTrack.getPath());
        }

        final DefaultMediaExtractor extractor = videoExtractor.get();
        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        int videoIndex = -1;
        int audioIndex = -1;

        // Scans source ports until getSourcePort returns null. The first video stream and the
        // first audio stream are kept, later ones are logged and skipped, and other types are
        // ignored. For ports video, audio, audio this gives videoIndex 0 and audioIndex 1, and
        // port 2 is logged.
        for (int i = 0; null != extractor.getSourcePort(i); ++i) {
            final MediaFormat format = extractor.getOutputFormat(i);
            final String mime = format.getString(MediaFormat.KEY_MIME);
            if (MediaFormatSupport.isVideo(mime)) {
                if (null == videoFormat) {
                    videoFormat = format;
                    videoIndex = i;
                } else {
                    Log.fw(TAG, "video stream ignored: index=%d %s", i, mime);
                }
            } else if (MediaFormatSupport.isAudio(mime)) {
                if (null == audioFormat) {
                    audioFormat = format;
                    audioIndex = i;
                } else {
                    Log.fw(TAG, "audio stream ignored: index=%d %s", i, mime);
                }
            }
        }

        // Video stream duration with 0 as the default; the seconds conversion below shows it is in
        // microseconds. It sizes the audio time editors and, in seconds, the reported duration.
        final long duration = MediaFormatSupport.getDuration(videoFormat, 0);

        // Video is built before audio, and both builders run on every call. If either is not
        // ready, the muxer is left for a later call.
        final PortSpec videoResult = createVideoTrack(graph, videoExtractor, videoIndex, videoFormat, pipelineLooper, encoderLooper);
        final PortSpec audioResult = createAudioTrack(graph, audioIndex, audioFormat, duration, pipelineLooper);
        if (null == videoResult || null == audioResult) {
            return 0;
        }

        // The muxer is created only once, and only after both branches are ready, so its input
        // ports are added in one pass.
        this.muxer = graph.findNode(ID_MUXER);
        if (null == this.muxer) {
            this.muxer = graph.addNode(ID_MUXER, "Muxer", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "177008")) {
                    return (DefaultMediaMuxer) change1.ipc$dispatch("177008", new Object[]{this, pipelineLooper, host});
                }
                final DefaultMediaMuxer muxer = new DefaultMediaMuxer(host, pipelineLooper, this.outputPath);
                muxer.setMediaMuxerTracker(stats.getMediaMuxerTracker());
                return muxer;
            });
            // A branch with a null format has no stream and gets no muxer port. The video port,
            // when present, is made the primary track.
            if (null != videoResult.format) {
                final int videoTrackIndex = this.muxer.get().addInPort(videoResult.format);
                graph.connect(videoResult.link, 0, this.muxer, videoTrackIndex);
                this.muxer.get().setPrimaryTrack(videoTrackIndex);
            }
            if (null != audioResult.format) {
                final int audioTrackIndex = this.muxer.get().addInPort(audioResult.format);
                graph.connect(audioResult.link, 0, this.muxer, audioTrackIndex);
            }
        }

        // Microseconds to seconds, e.g. 12_500_000 becomes 12.5. The value is sent as float bits
        // to onPipelineCreate on callbackHandler's thread.
        float durationSec = duration / 1000_000.f;
        callbackHandler.obtainMessage(WHAT_PIPELINE_CREATE, Float.floatToIntBits(durationSec), 0).sendToTarget();

        return 0;
    }

    /**
     * Builds the chain demuxer, input queue, MediaCodec decoder, texture queue, compositor,
     * optional SurfaceToImage, encoder and encoder output link. It returns an empty PortSpec when
     * there is no video stream. It returns null while the decoder output surface, the encoder
     * input surface or the encoder output format is missing. Otherwise it returns the encoder
     * output format with its link.
     */
    private PortSpec createVideoTrack(MediaGraph graph, Supplier<DefaultMediaExtractor> extractor, int videoIndex, MediaFormat videoFormat, Looper pipelineLooper, Looper encoderLooper) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176577")) {
            return (PortSpec) change.ipc$dispatch("176577",
                    new Object[]{this, graph, extractor, videoIndex, videoFormat, pipelineLooper, encoderLooper});
        }
        // No video stream: the returned format is null, so the muxer gets no video port.
        if (videoIndex < 0) {
            Log.e(TAG, "no video track");
            return new PortSpec();
        }

        Supplier<UseBufferSampleQueue> videoIn = graph.findNode(ID_VIDEO_DECODER_IN);
        Supplier<MediaCodecDecoder> videoDecoder = graph.findNode(ID_VIDEO_DECODER);
        Supplier<DecoderTextureQueue> videoDecoderOut = graph.findNode(ID_VIDEO_DECODER_OUT);
        Supplier<VideoCompositor> videoCompositor = graph.findNode(ID_VIDEO_COMPOSITOR);
        Supplier<? extends MediaNode> videoEncoder = graph.findNode(ID_VIDEO_ENCODER);
        Supplier<ByteBufferSampleLink> videoEncoderOut = graph.findNode(ID_VIDEO_ENCODER_OUT);

        /* create port nodes that is absent */
        if (null == videoIn) {
            videoIn = graph.addNode(ID_VIDEO_DECODER_IN, "VideoIn", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176932")) {
                    return (UseBufferSampleQueue) change1.ipc$dispatch("176932", new Object[]{host});
                }
                return new UseBufferSampleQueue<>(host);
            });
            // The chosen video stream port of the demuxer feeds input 0 of the queue. It is
            // connected only when the queue is first created.
            graph.connect(extractor, videoIndex, videoIn, 0);
        }
        if (null == videoDecoderOut) {
            videoDecoderOut = graph.addNode(ID_VIDEO_DECODER_OUT, "VideoDOut", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176941")) {
                    return (DecoderTextureQueue) change1.ipc$dispatch("176941", new Object[]{this, host});
                }
                // The texture queue uses the device's command queue 0, the same queue the
                // compositor is later given.
                return new DecoderTextureQueue(host, device.getCommandQueue(0));
            });
        }

        /* abort when the decoded output buffer is not fully ready */
        final Surface videoDecoderOutSurface = videoDecoderOut.get().getInputSurface();

        // The decoder cannot be configured without this surface, so the branch stops and returns
        // null.
        if (null == videoDecoderOutSurface) {
            Log.d(TAG, "decoder output surface not ready");
            return null;
        }

        // The codec is configured with the texture queue's surface before it is wrapped, so
        // decoded frames go straight to that surface. createDecoderByType can throw, and the
        // exception propagates out of mutateGraph. Once the decoder exists, later calls create no
        // codec.
        if (null == videoDecoder) {
            final MediaCodec codec = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            codec.configure(videoFormat, videoDecoderOutSurface, null, 0);
            final MediaCodecContext context = new MediaCodecContext(codec, videoFormat);
            videoDecoder = graph.addNode(ID_VIDEO_DECODER, "VideoD", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176947")) {
                    return (MediaCodecDecoder) change1.ipc$dispatch("176947", new Object[]{pipelineLooper, context, host});
                }
                return new MediaCodecDecoder(host, pipelineLooper, context, true);
            });

            // The minimum frame interval is applied only once, when the decoder node is created.
            if ((this.flags & FLAG_FIX_VIDEO_TIMESTAMP) != 0) {
                videoDecoder.get().setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN);
            }
            graph.connect(videoIn, 0, videoDecoder, 0);
            graph.connect(videoDecoder, 0, videoDecoderOut, 0);
        }

        /* create video encoder that is absent */
        if (null == videoEncoder) {
            // The encoder node is created once; its concrete type depends on what the encoder
            // factory returns.
            videoEncoder = createVideoEncoder(graph, encoderLooper);
        }

        // The output link takes the encoder's output port 0 and is what the muxer later connects
        // to.
        if (null == videoEncoderOut) {
            videoEncoderOut = graph.addNode(ID_VIDEO_ENCODER_OUT, "VideoEOut", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176955")) {
                    return (ByteBufferSampleLink) change1.ipc$dispatch("176955", new Object[]{host});
                }
                return new ByteBufferSampleLink(host);
            });
            graph.connect(videoEncoder, 0, videoEncoderOut, 0);
        }

        final Surface videoEncoderInSurface;
        final MediaFormat videoEncoderOutFormat;
        final MediaFormat videoEncoderInFormat;
        Supplier<SurfaceToImage> surfaceToImage;

        // A DefaultVideoEncoder takes frames through its own input surface. Any other encoder node
        // is cast to FFVideoEncoder and fed by a SurfaceToImage node, whose input surface the
        // compositor renders into.
        if (videoEncoder.get() instanceof DefaultVideoEncoder) {
            DefaultVideoEncoder videoEncoderImp = (DefaultVideoEncoder)videoEncoder.get();
            videoEncoderInSurface = videoEncoderImp.getInputSurface();
            videoEncoderOutFormat = videoEncoderImp.getOutputFormat();
            videoEncoderInFormat = videoEncoderImp.getInputFormat();
            surfaceToImage = null;
        } else {
            FFVideoEncoder videoEncoderImpl = (FFVideoEncoder)videoEncoder.get();
            videoEncoderOutFormat = videoEncoderImpl.getOutputFormat();
            videoEncoderInFormat = videoEncoderImpl.getInputFormat();

            surfaceToImage = graph.findNode(ID_VIDEO_ENCODER_IN);
            if (null == surfaceToImage) {
                surfaceToImage = graph.addNode(ID_VIDEO_ENCODER_IN, "VideoE/In", host -> {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "176967")) {
                        return (SurfaceToImage) change1.ipc$dispatch("176967", new Object[]{host});
                    }
                    return new SurfaceToImage(host);
                });
                // The SurfaceToImage node is configured with the encoder's input format before it
                // is connected to encoder input 0.
                surfaceToImage.get().configure(videoEncoderInFormat, 1);
                graph.connect(surfaceToImage, 0, videoEncoder, 0);
            }

            videoEncoderInSurface = surfaceToImage.get().getInputSurface();
        }

        // The compositor cannot be given an output surface yet, so the branch stops and returns
        // null.
        if (null == videoEncoderInSurface) {
            Log.d(TAG, "video compositor output surface not ready");
            return null;
        }

        // The compositor is created once, with the shared command queue, the project, the
        // statistics collector, shardMask and the delayContentNotify flag.
        if (null == videoCompositor) {
            final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);
            final boolean delayContentNotify = (this.flags & FLAG_DELAY_CONTENT_NOTIFY) != 0;
            final Supplier<VideoCompositor> node = graph.addNode(ID_VIDEO_COMPOSITOR, "VideoComp", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176974")) {
                    return (VideoCompositor) change1.ipc$dispatch("176974", new Object[]{this, commandQueue, delayContentNotify, host});
                }
                return new VideoCompositor(host, commandQueue, this.compositorCreator, this.project, this.stats, this.shardMask, delayContentNotify);
            });
            // Pixel format read from the encoder input format key ff-pixel-format; -1 when the key
            // is absent.
            final int videoPixelFormat = MediaFormatSupport.getInteger(videoEncoderInFormat, "ff-pixel-format", -1);

            node.get().setVideoSize(this.mVideoWidth, this.mVideoHeight)
                .setOutputSurface(videoEncoderInSurface)
                .setOutputPixelFormat(videoPixelFormat)
            ;
            // The compositor reads decoded textures from the texture queue's port 0. Its graph
            // output goes to SurfaceToImage when that node exists, otherwise to the encoder,
            // matching the surface it renders into.
            graph.connect(videoDecoderOut, 0, node, 0);
            if (null != surfaceToImage) {
                graph.connect(node, 0, surfaceToImage, 0);
            } else {
                graph.connect(node, 0, videoEncoder, 0);
            }
        }

        // The output format can still be null at this point; then the branch returns null and is
        // retried on a later graph build.
        if (null != videoEncoderOutFormat) {
            PortSpec result = new PortSpec();
            result.format = videoEncoderOutFormat;
            result.link = videoEncoderOut;
            return result;
        }

        Log.d(TAG, "video encoder output format not ready");
        return null;
    }

    /**
     * Asks the encoder factory for an encoder of raw video at the output size, with surface input,
     * limited color range and the ff-colorspace value bt470bg. A MediaCodecContext result becomes
     * a DefaultVideoEncoder. Any other result is cast to VideoEncoderContext for an FFVideoEncoder
     * with queue depth FF_VIDEO_QUEUE_DEPTH, so the factory must return one of these two types.
     */
    private Supplier<? extends MediaNode> createVideoEncoder(MediaGraph graph, Looper encoderLooper) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176552")) {
            return (Supplier) change.ipc$dispatch("176552", new Object[]{this, graph, encoderLooper});
        }
        final MediaFormat encoderFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_RAW, this.mVideoWidth, this.mVideoHeight);

        encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        encoderFormat.setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED);
        encoderFormat.setString("ff-colorspace", "bt470bg");

        final Object encoderObject = this.encoderFactory.createEncoder(encoderFormat);
        if (encoderObject instanceof MediaCodecContext) {
            return graph.addNode(ID_VIDEO_ENCODER, "VideoE/MC", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176916")) {
                    return (DefaultVideoEncoder) change1.ipc$dispatch("176916", new Object[]{encoderLooper, encoderObject, host});
                }
                return new DefaultVideoEncoder(host, encoderLooper, (MediaCodecContext)encoderObject);
            });
        } else {
            return graph.addNode(ID_VIDEO_ENCODER, "VideoE/FF", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176922")) {
                    return (FFVideoEncoder) change1.ipc$dispatch("176922", new Object[]{encoderLooper, encoderObject, host});
                }
                return new FFVideoEncoder(host, encoderLooper, (VideoEncoderContext)encoderObject, FF_VIDEO_QUEUE_DEPTH);
            });
        }
    }

    /**
     * Builds up to two decoded audio sources: the video file's embedded stream (branch 0) and the
     * separate audio track (branch 1). It then joins them into one encoder, either through an
     * exchange node or through a filter-graph mixer. It returns an empty PortSpec when neither
     * source is used, null while something is not ready, and otherwise the encoder output format
     * with its link.
     */
    private PortSpec createAudioTrack(MediaGraph graph, int audioTrackIndex, MediaFormat audioTrackFormat, long duration, Looper pipelineLooper) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176429")) {
            return (PortSpec) change.ipc$dispatch("176429",
                    new Object[]{this, graph, audioTrackIndex, audioTrackFormat, duration, pipelineLooper});
        }
        final Supplier<?> embeddedAudio;
        final float embededAudioVolume;
        {
            // embeddedAudio takes this lookup even when the branch below is skipped, so a decoder
            // already in the graph under this ID is still used.
            Supplier<MediaCodecDecoder> node = graph.findNode(ID_AUDIO_DECODER_0);

            // Embedded audio is used only when the video file has an audio stream and the video
            // track is not muted.
            if (audioTrackIndex >= 0 && !videoTrack.isMute()) {
                Supplier<DefaultMediaExtractor> demuxer = graph.findNode(ID_AUDIO_DEMUXER_0);
                Supplier<UseBufferSampleQueue> audioDecoderIn = graph.findNode(ID_AUDIO_DECODER_IN_0);

                /* create port nodes that is absent */
                if (null == demuxer) {
                    demuxer = graph.addNode(ID_AUDIO_DEMUXER_0, "AudioDemuxer0", host -> {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176846")) {
                            return (DefaultMediaExtractor) change1.ipc$dispatch("176846", new Object[]{pipelineLooper, host});
                        }
                        return new DefaultMediaExtractor(host, pipelineLooper);
                    });
                    // A second extractor on the video file reads the embedded audio, separate from
                    // the video demuxer.
                    demuxer.get().configure(this.videoTrack.getPath());
                }
                if (null == audioDecoderIn) {
                    audioDecoderIn = graph.addNode(ID_AUDIO_DECODER_IN_0, "AudioIn0", host -> {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176855")) {
                            return (UseBufferSampleQueue) change1.ipc$dispatch("176855", new Object[]{host});
                        }
                        return new UseBufferSampleQueue<>(host);
                    });
                    // The audio stream index found in mutateGraph selects the demuxer port that
                    // feeds the queue.
                    graph.connect(demuxer, audioTrackIndex, audioDecoderIn, 0);
                }

                /* create audio decoder that is absent */
                if (null == node) {
                    MediaFormat format = audioTrackFormat;
                    // Configured without a surface, so decoded audio comes out as buffers.
                    final MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    codec.configure(format, null, null, 0);
                    MediaCodecContext ctx = new MediaCodecContext(codec, format);
                    node = graph.addNode(ID_AUDIO_DECODER_0, "AudioD0", host -> {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176866")) {
                            return (MediaCodecDecoder) change1.ipc$dispatch("176866", new Object[]{pipelineLooper, ctx, host});
                        }
                        return new MediaCodecDecoder(host, pipelineLooper, ctx, false);
                    });
                    graph.connect(audioDecoderIn, 0, node, 0);
                }

                // The embedded audio volume comes from the video track; it is 1 when the branch is
                // skipped.
                embededAudioVolume = this.videoTrack.getVolume();

            } else {
                embededAudioVolume = 1.f;
            }
            embeddedAudio = node;
        }

        final Supplier<?> audioTrack;
        final float audioTrackVolume;
        {
            Supplier<MediaCodecDecoder> node = graph.findNode(ID_AUDIO_DECODER_1);

            // The separate track is used only when a snapshot exists and it is not muted.
            if (null != this.audioTrack && !this.audioTrack.isMute()) {
                Supplier<DefaultMediaExtractor> demuxer = graph.findNode(ID_AUDIO_DEMUXER_1);
                Supplier<UseBufferSampleQueue> audioDecoderIn = graph.findNode(ID_AUDIO_DECODER_IN_1);

                final String audioPath = this.audioTrack.getPath();

                /* create port nodes that is absent */
                if (null == demuxer) {
                    demuxer = graph.addNode(ID_AUDIO_DEMUXER_1, "AudioDemuxer1", host -> {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176873")) {
                            return (DefaultMediaExtractor) change1.ipc$dispatch("176873", new Object[]{pipelineLooper, host});
                        }
                        return new DefaultMediaExtractor(host, pipelineLooper);
                    });
                    demuxer.get().configure(audioPath);
                    // The time editor is chosen once, when the demuxer is created. A
                    // TimeRangeTimeEdit selects a range; any other edit, including null, takes the
                    // start-time path.
                    TimeEdit timeEdit = this.audioTrack.getTimeEdit();
                    if (timeEdit instanceof TimeRangeTimeEdit) {
                        TimeRangeTimeEdit rge = (TimeRangeTimeEdit)timeEdit;
                        // Only a non-empty range gets a time editor. With start equal to or after
                        // end, no editor is set.
                        if (rge.getRangeStart() < rge.getRangeEnd()) {
                            // Seconds are scaled to microseconds as floats and then truncated,
                            // e.g. a range of 2.5 to 7.5 gives 2_500_000 to 7_500_000. The editor
                            // is built with the video duration.
                            final long sourceStartUs = (long) (1000_000.f * rge.getRangeStart());
                            final long sourceEndUs = (long) (1000_000.f * rge.getRangeEnd());
                            final AudioRangeRepeater timeEditor = new AudioRangeRepeater.Builder()
                                .setDuration(duration)
                                .setUseSampleTimestamp(false)
                                .setRange(sourceStartUs, sourceEndUs)
                                .get()
                                ;

                            demuxer.get().setTimeEditor(timeEditor);
                        }
                    } else {
                        // Start time in microseconds, e.g. 0.25 s becomes 250000, with the video
                        // duration as the length.
                        final long startTime = (long) (1000_000.f * this.audioTrack.getStartTime());
                        final AudioRepeater timeEditor = new AudioRepeater(startTime, duration);
                        demuxer.get().setTimeEditor(timeEditor);
                    }
                }

                // Picks the first audio stream of the separate file; later audio streams are
                // logged and skipped.
                int audioStreamIndex = -1;
                MediaFormat audioStreamFormat = null;
                for (int i = 0; null != demuxer.get().getSourcePort(i); ++i) {
                    final MediaFormat format = demuxer.get().getOutputFormat(i);
                    final String mime = format.getString(MediaFormat.KEY_MIME);
                    if (MediaFormatSupport.isAudio(mime)) {
                        if (null == audioStreamFormat) {
                            audioStreamFormat = format;
                            audioStreamIndex = i;
                        } else {
                            Log.fw(TAG, "audio stream ignored: index=%d %s", i, mime);
                        }
                    }
                }
                if (null == audioDecoderIn) {
                    audioDecoderIn = graph.addNode(ID_AUDIO_DECODER_IN_1, "AudioIn1", host -> {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176892")) {
                            return (UseBufferSampleQueue) change1.ipc$dispatch("176892", new Object[]{host});
                        }
                        return new UseBufferSampleQueue<>(host);
                    });
                    // The queue is connected from the audio port found above, and only when it is
                    // first created.
                    graph.connect(demuxer, audioStreamIndex, audioDecoderIn, 0);
                }
                if (null == node) {
                    // The decoder is configured with the separate file's own audio format and no
                    // surface.
                    final MediaCodec codec = MediaCodec.createDecoderByType(audioStreamFormat.getString(MediaFormat.KEY_MIME));
                    codec.configure(audioStreamFormat, null, null, 0);
                    final MediaCodecContext ctx = new MediaCodecContext(codec, audioStreamFormat);
                    node = graph.addNode(ID_AUDIO_DECODER_1, "AudioD1", host -> {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "176894")) {
                            return (MediaCodecDecoder) change1.ipc$dispatch("176894", new Object[]{pipelineLooper, ctx, host});
                        }
                        return new MediaCodecDecoder(host, pipelineLooper, ctx, false);
                    });
                    graph.connect(audioDecoderIn, 0, node, 0);
                }

                // The separate track's volume; it is 1 when the branch is skipped.
                audioTrackVolume = this.audioTrack.getVolume();

            } else {
                audioTrackVolume = 1.f;
            }
            audioTrack = node;
        }

        // Neither source is used: the empty PortSpec gives the muxer no audio port.
        if (null == embeddedAudio && null == audioTrack) {
            // no audio
            return new PortSpec();
        }

        final Supplier<DefaultAudioEncoder> audioEncoder;
        // With one source, that decoder feeds the encoder through an exchange node. With both,
        // they are mixed. For example, a muted video with a separate track goes through
        // createAudioLink on decoder 1.
        if (null == embeddedAudio || null == audioTrack) {
            audioEncoder = createAudioLink(graph, pipelineLooper, null == embeddedAudio ? (Supplier<MediaCodecDecoder>)audioTrack : (Supplier<MediaCodecDecoder>)embeddedAudio);
        } else {
            audioEncoder = createAudioMixer(graph, pipelineLooper, (Supplier<MediaCodecDecoder>)embeddedAudio, (Supplier<MediaCodecDecoder>)audioTrack, embededAudioVolume, audioTrackVolume);
        }
        // Null means a decoder output format was not ready; mutateGraph then stops before creating
        // the muxer.
        if (null == audioEncoder) {
            return null;
        }

        // The output link takes the encoder's output port 0 and is what the muxer connects to.
        Supplier<ByteBufferSampleLink> audioEncoderOut = graph.findNode(ID_AUDIO_ENCODER_OUT);
        if (null == audioEncoderOut) {
            audioEncoderOut = graph.addNode(ID_AUDIO_ENCODER_OUT, "AudioEOut", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176908")) {
                    return (ByteBufferSampleLink) change1.ipc$dispatch("176908", new Object[]{host});
                }
                return new ByteBufferSampleLink(host);
            });
            graph.connect(audioEncoder, 0, audioEncoderOut, 0);
        }

        // The encoder's output format may still be missing; then the branch returns null and is
        // retried on a later graph build.
        final MediaFormat audioEncoderOutFormat = audioEncoder.get().getOutputFormat();

        if (null == audioEncoderOutFormat) {
            Log.d(TAG, "audio encoder output format not ready");
            return null;
        }

        PortSpec result = new PortSpec();
        result.format = audioEncoderOutFormat;
        result.link = audioEncoderOut;
        return result;
    }

    /**
     * Connects a single decoder to an AudioSampleExchange, configures the exchange with the
     * decoder's output format, and creates the encoder with that format's sample rate and channel
     * count. It returns null while the decoder output format is unknown.
     */
    private Supplier<DefaultAudioEncoder> createAudioLink(MediaGraph graph, Looper pipelineLooper, Supplier<MediaCodecDecoder> decoder) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176385")) {
            return (Supplier) change.ipc$dispatch("176385", new Object[]{this, graph, pipelineLooper, decoder});
        }
        // The exchange is added and connected to decoder output 0 even before the decoder's format
        // is known.
        Supplier audioXchg = graph.findNode(ID_AUDIO_XCHG);
        if (null == audioXchg) {
            audioXchg = graph.addNode(ID_AUDIO_XCHG, "AudioExchange", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176777")) {
                    return (AudioSampleExchange) change1.ipc$dispatch("176777", new Object[]{pipelineLooper, host});
                }
                return new AudioSampleExchange(host, pipelineLooper);
            });
            graph.connect(decoder, 0, audioXchg, 0);
        }

        final MediaFormat format = decoder.get().getOutputFormat();
        if (null == format) {
            Log.d(TAG, "audio decoder not ready");
            return null;
        }

        // The exchange is configured only while its output 0 is still unconnected. The first call
        // with a known format configures it, and createAudioEncoder then connects it, so later
        // calls skip this step.
        if (!graph.isSourceConnected(audioXchg, 0)) {
            AudioSampleExchange audioXchgImpl = (AudioSampleExchange) audioXchg.get();
            audioXchgImpl.configure(format);
        }

        // The encoder's raw input matches the decoder output. For example, 44100 Hz stereo gives
        // an encoder format of 44100 Hz with 2 channels.
        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        return createAudioEncoder(graph, pipelineLooper, audioXchg, sampleRate, channelCount);
    }

    /**
     * Mixes both decoded audio streams with an audio filter graph.
     * <p>
     * When the volumes differ, the quieter input is scaled by the ratio of the two volumes
     * before the mix; the mix ends with the shortest input and is converted to the
     * sample rate and channel layout of the encoder input.
     */
    private Supplier<DefaultAudioEncoder> createAudioMixer(MediaGraph graph, Looper pipelineLooper, Supplier<MediaCodecDecoder> source0, Supplier<MediaCodecDecoder> source1, float volume0, float volume1) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176410")) {
            return (Supplier) change.ipc$dispatch("176410",
                    new Object[]{this, graph, pipelineLooper, source0, source1, volume0, volume1});
        }
        // Each decoder gets its own buffer link, which later feeds one mixer input. The links are
        // created before the decoder formats are checked.
        Supplier decoderOut0 = graph.findNode(ID_AUDIO_DECODER_OUT_0);
        if (null == decoderOut0) {
            decoderOut0 = graph.addNode(ID_AUDIO_DECODER_OUT_0, "AudioDOut0", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176795")) {
                    return (ByteBufferSampleLink) change1.ipc$dispatch("176795", new Object[]{host});
                }
                return new ByteBufferSampleLink(host);
            });
            graph.connect(source0, 0, decoderOut0, 0);
        }

        Supplier decoderOut1 = graph.findNode(ID_AUDIO_DECODER_OUT_1);
        if (null == decoderOut1) {
            decoderOut1 = graph.addNode(ID_AUDIO_DECODER_OUT_1, "AudioDOut1", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176799")) {
                    return (ByteBufferSampleLink) change1.ipc$dispatch("176799", new Object[]{host});
                }
                return new ByteBufferSampleLink(host);
            });
            graph.connect(source1, 0, decoderOut1, 0);
        }

        // The mixer needs both decoder formats to describe its sources; if either is missing,
        // nothing more is built on this call.
        final MediaFormat format0 = source0.get().getOutputFormat();
        if (null == format0) {
            Log.d(TAG, "audio decoder 0 not ready");
            return null;
        }

        final MediaFormat format1 = source1.get().getOutputFormat();
        if (null == format1) {
            Log.d(TAG, "audio decoder 1 not ready");
            return null;
        }

        // The queue that the mixer output feeds and that the encoder reads from input 0.
        Supplier<UseBufferSampleQueue> mixOrEncoderIn = graph.findNode(ID_AUDIO_ENCODER_IN);
        if (null == mixOrEncoderIn) {
            mixOrEncoderIn = graph.addNode(ID_AUDIO_ENCODER_IN, "AudioEIn", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176806")) {
                    return (UseBufferSampleQueue) change1.ipc$dispatch("176806", new Object[]{host});
                }
                return new UseBufferSampleQueue<>(host);
            });
        }

        // The encoder is created here with a sample rate and channel count of 0. The mixer takes
        // its output rate and channels from the encoder's reported input format, so the encoder
        // must exist first.
        final Supplier<DefaultAudioEncoder> audioEncoder = createAudioEncoder(graph, pipelineLooper, mixOrEncoderIn, 0, 0);

        final MediaFormat encoderInputFormat = audioEncoder.get().getInputFormat();

        // The filter graph is built and configured only once, when the mixer node is first added.
        Supplier<FilterGraphRunner> audioMixer = graph.findNode(ID_AUDIO_MIXER);

        if (null == audioMixer) {
            final AVFilterGraphBuilder graphBuilder = new AVFilterGraphBuilder();

            final AudioBufferSource input0 = addAudioSource(graphBuilder, format0);
            final AudioBufferSource input1 = addAudioSource(graphBuilder, format1);
            final AudioMix amix = graphBuilder.addAudioMix(AudioMix.DURATION_SHORTEST);
            final AudioOutputFormat outputFormat = graphBuilder.addAudioOutputFormat(
                encoderInputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                1,
                AVSupport.getDefaultChannelLayout(encoderInputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
            );
            final AudioBufferSink sink = graphBuilder.addAudioSink();


            // For example, volume0 0.8 and volume1 0.4 give a factor of 0.5 on input1, while
            // input0 passes unscaled. Only the ratio of the two volumes reaches the mix, so equal
            // volumes of 0.3 mix the same as equal volumes of 1.
            if (volume0 != volume1) {
                final float volumeFactor;
                final AudioBufferSource rightInput;
                final AudioBufferSource leftInput;
                if (volume0 > volume1) {
                    volumeFactor = volume1 / volume0;
                    rightInput = input0;
                    leftInput = input1;
                } else {
                    volumeFactor = volume0 / volume1;
                    rightInput = input1;
                    leftInput = input0;
                }

                final AudioVolume volume = graphBuilder.addAudioVolume(volumeFactor);

                // The scaled input goes through the volume filter into the mixer; the other input
                // goes straight in.
                graphBuilder.connect(leftInput, volume);
                graphBuilder.connect(volume, amix);
                graphBuilder.connect(rightInput, amix);
            } else {
                graphBuilder.connect(input0, amix);
                graphBuilder.connect(input1, amix);
            }

            graphBuilder.connect(amix, outputFormat);
            graphBuilder.connect(outputFormat, sink);

            // The filter graph is kept only as its text description, which is logged and then
            // handed to the FilterGraphRunner.
            final String graphDescription = graphBuilder.getString();

            Log.v(TAG, "audio mixer graph:");
            Log.v(TAG, graphDescription);

            audioMixer = graph.addNode(ID_AUDIO_MIXER, "AudioMixer", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176833")) {
                    return (FilterGraphRunner) change1.ipc$dispatch("176833", new Object[]{pipelineLooper, graphDescription, host});
                }
                return new FilterGraphRunner(host, pipelineLooper, graphDescription);
            });
            // Output 0 is set to the encoder input format before configure() runs; the value 1024
            // is passed on unchanged.
            audioMixer.get().configureAudio(0, encoderInputFormat, 1024);
            audioMixer.get().configure();

            // Mixer input 0 gets decoder 0 and input 1 gets decoder 1, in the same order as the
            // buffer sources were added to the filter graph.
            graph.connect(decoderOut0, 0, audioMixer, 0);
            graph.connect(decoderOut1, 0, audioMixer, 1);
            graph.connect(audioMixer, 0, mixOrEncoderIn, 0);
        }

        // Returned even when the mixer already existed, so a repeated call only re-checks formats
        // and reuses the nodes.
        return audioEncoder;
    }

    /**
     * Describes one decoded stream to the filter graph by its sample rate and channel count, using
     * the default channel layout for that count.
     */
    private static AudioBufferSource addAudioSource(AVFilterGraphBuilder graphBuilder, MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176338")) {
            return (AudioBufferSource) change.ipc$dispatch("176338", new Object[]{graphBuilder, format});
        }
        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return graphBuilder.addAudioSource(
            sampleRate,
            1,
            AVSupport.getDefaultChannelLayout(channelCount),
            channelCount
        );
    }

    /**
     * Creates the audio encoder once, from a raw audio format with the given sample rate and
     * channel count. The factory result is cast to MediaCodecContext, so for audio it must be one.
     * Once the node exists, later calls return it and ignore the rate, channel and source
     * arguments.
     */
    private Supplier<DefaultAudioEncoder> createAudioEncoder(MediaGraph graph, Looper pipelineLooper, Supplier<? extends MediaNode> source, int sampleRate, int channelCount) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176361")) {
            return (Supplier) change.ipc$dispatch("176361", new Object[]{this, graph, pipelineLooper, source, sampleRate, channelCount});
        }
        Supplier audioSoftEncoder = graph.findNode(ID_AUDIO_ENCODER);

        // create the audio encoder
        if (null == audioSoftEncoder) {
            final MediaFormat encoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, sampleRate, channelCount);
            final MediaCodecContext context = (MediaCodecContext)this.encoderFactory.createEncoder(encoderFormat);
            audioSoftEncoder = graph.addNode(ID_AUDIO_ENCODER, "AudioE", host -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "176755")) {
                    return (DefaultAudioEncoder) change1.ipc$dispatch("176755", new Object[]{pipelineLooper, context, host});
                }
                return new DefaultAudioEncoder(host, pipelineLooper, context);
            });
            // Output 0 of the source feeds encoder input 0. It is connected only on creation,
            // which createAudioLink relies on when it checks isSourceConnected.
            graph.connect(source, 0, audioSoftEncoder, 0);
        }

        return audioSoftEncoder;
    }
}
