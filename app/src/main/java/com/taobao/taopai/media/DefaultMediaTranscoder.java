/*
 * Transcodes one input into one output file by building a media graph on a private "MediaTX"
 * thread: a demuxer feeds a video decoder that renders into a texture queue, a scaler crops,
 * rotates and resizes into an encoder, and a muxer writes the result. Audio samples go from a
 * second demuxer through a queue straight into the muxer without any decoding. The setters store
 * configuration that mutateGraph reads when the pipeline asks for its graph, so they must be
 * called before start. start, cancel and close only post messages to the thread's handler, and
 * pipeline events are reposted to callbackHandler for the caller's Callback and progress listener.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.core.math.MathUtils;

import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AllocateByteBufferSampleQueue;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.CodedSampleTrimmer;
import com.taobao.taopai.mediafw.impl.DecoderTextureQueue;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FrameTrimmer;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.MediaCodecEncoder;
import com.taobao.taopai.mediafw.impl.SurfaceToImage;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.mediafw.impl.VideoScaler;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Owns two HandlerThreads and a reference on the GraphicsDevice, both released through close, and
 * acts as the pipeline's client and graph builder.
 */
public final
class DefaultMediaTranscoder
    implements
        MediaPipelineClient,
        Handler.Callback,
        Closeable
{
    static private final String TAG = "MediaTranscoder";

    /**
     * Minimum frame interval in microseconds handed to the video decoder when
     * FLAG_FIX_VIDEO_TIMESTAMP is set.
     */
    static private final long VIDEO_FRAME_INTERVAL_US_MIN = 10;

    /**
     * Message codes posted to the private handler; handleMessage maps each to the matching do*
     * method, so all pipeline calls run on the MediaTX thread.
     */
    static private final int WHAT_START = 1;
    static private final int WHAT_STOP = 2;
    static private final int WHAT_CANCEL = 3;
    static private final int WHAT_CLOSE = 4;

    /**
     * Fixed node IDs let mutateGraph look up nodes it added earlier with findNode, and let
     * onNodeProgress pick out the muxer's progress.
     */
    static private final int ID_VIDEO_DEMUXER = 0;
    static private final int ID_AUDIO_DEMUXER = 1;
    static private final int ID_VIDEO_DECODER_IN = 2;
    static private final int ID_VIDEO_DECODER = 3;
    static private final int ID_VIDEO_DECODER_OUT = 4;
    static private final int ID_VIDEO_SCALER = 5;
    static private final int ID_VIDEO_ENCODER = 6;
    static private final int ID_VIDEO_ENCODER_OUT = 7;
    static private final int ID_MUXER = 8;
    static private final int ID_VIDEO_ENCODER_IN = 9;
    private static final int ID_AUDIO_QUEUE = 16;

    /**
     * Runs the handler, the pipeline and, unless FLAG_VIDEO_ENCODER_THREAD is set, the video
     * encoder.
     */
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Every Callback and progress call is posted here, so listeners never run on the MediaTX
     * thread.
     */
    private final Handler callbackHandler;
    private final DefaultMediaPipeline pipeline;
    private final GraphicsDevice device;
    private final AssetManager assets;
    private final EncoderFactory encoderFactory;

    /**
     * Queue depth passed to FFVideoEncoder when the encoder factory does not return a
     * MediaCodecContext.
     */
    static private final int FF_VIDEO_QUEUE_DEPTH = 16;

    /**
     * Audio queue buffer size used when the audio track format gives no max input size.
     */
    static private final int DEFAULT_MAX_INPUT_SIZE = 1024 * 1024;

    /**
     * Runs the video encoder node on encoderThread's looper instead of the MediaTX looper.
     */
    public static final int FLAG_VIDEO_ENCODER_THREAD = 0x01;
    /**
     * Makes mutateGraph set a minimum frame interval on the video decoder.
     */
    public static final int FLAG_FIX_VIDEO_TIMESTAMP = 0x02;

    @Flags
    private final int flags;

    private final Tracker tracker = Trackers.TRACKER;

    /**
     * Read on callbackHandler's thread when completion or error is posted; null means those events
     * are dropped.
     */
    private Callback callback;

    private OnProgressCallback<? super DefaultMediaTranscoder> onProgressCallback;

    /**
     * Receives either completion or a pipeline error, both delivered on callbackHandler.
     */
    public interface Callback {
        void onComplete(DefaultMediaTranscoder transcoder);
        void onError(DefaultMediaTranscoder transcoder, MediaPipelineException exception);
    }

    /**
     * Starts both HandlerThreads at once and binds the pipeline to the MediaTX looper, so the
     * object is live from construction and must be closed even if start is never called.
     */
    public DefaultMediaTranscoder(
        GraphicsDevice device,
        AssetManager assets,
        Handler callbackHandler,
        EncoderFactory encoderFactory,
        @Flags
        int flags
    ) {
        this.device = device;
        this.callbackHandler = callbackHandler;
        this.assets = assets;

        this.thread = new HandlerThread("MediaTX");
        this.thread.start();

        Looper looper = this.thread.getLooper();
        this.handler = new Handler(looper, this);

        this.encoderThread = new HandlerThread("MediaTX/Encoder");
        this.encoderThread.start();

        this.pipeline = new DefaultMediaPipeline(looper);
        this.pipeline.setClient(this);
        this.pipeline.setGraphClient(this::mutateGraph);

        this.encoderFactory = encoderFactory;
        this.flags = flags;

        // Balanced by device.release in close, which happens only after the MediaTX thread has
        // stopped.
        this.device.acquire();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(OnProgressCallback<? super DefaultMediaTranscoder> listener) {
        this.onProgressCallback = listener;
    }

    /**
     * Handed to the DefaultMediaMuxer when mutateGraph creates the muxer node, so it must be set
     * before start to take effect.
     */
    private MediaMuxerTracker mediaMuxerTracker;
    public void setMediaMuxerTracker(MediaMuxerTracker tracker) {
        this.mediaMuxerTracker = tracker;
    }

    /*
     最终生成的 pts >= inPointUs && pts <= OutPointUs
     */
    private long inPointUs = Long.MIN_VALUE;
    private long outPointUs = Long.MAX_VALUE;

    /**
     * Only inPointUs decides whether trimming is applied (see useTrimmer), so an out point without
     * an in point is not applied by the demuxers or decoder output.
     */
    public void setTimeRange(long inPointsUs, long outPointUs) {
        this.inPointUs = inPointsUs;
        this.outPointUs = outPointUs;
    }

    /**
     * True once setTimeRange has moved the in point off Long.MIN_VALUE; enables CodedSampleTrimmer
     * on both demuxers and FrameTrimmer on the decoded frames.
     */
    private boolean useTrimmer() {
        return Long.MIN_VALUE != this.inPointUs;
    }

    /**
     * Zero means "keep the source size" in createVideoEncoder; each dimension falls back on its
     * own.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * An empty rect means no crop; in the scaler a zero right or bottom is replaced by the display
     * width or height.
     */
    private final Rect videoRect = new Rect();

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setVideoRect(int left, int top, int right, int bottom) {
        this.videoRect.set(left, top, right, bottom);
    }

    /**
     * Both demuxers read from inputPath; the muxer writes to outputPath.
     */
    private DefaultDataLocator inputPath;
    private DefaultDataLocator outputPath;

    public void setInputPath(File file) {
        this.inputPath = new DefaultDataLocator(file);
    }

    public void setInputUri(Context context, Uri uri) {
        this.inputPath = new DefaultDataLocator(context, uri);
    }

    public void setOutputPath(File file) {
        this.outputPath = new DefaultDataLocator(file);
    }

    public void setOutputUri(Context context, Uri uri) {
        this.outputPath = new DefaultDataLocator(context, uri);
    }

    /**
     * Asynchronous: the pipeline starts on the MediaTX thread, which in turn drives mutateGraph.
     */
    public void start() {
        this.handler.sendEmptyMessage(WHAT_START);
    }

    /**
     * Cancels by sending end-of-stream into the pipeline rather than stopping it.
     */
    public void cancel() {
        this.handler.sendEmptyMessage(WHAT_CANCEL);
    }

    /**
     * Returns at once if the MediaTX thread has already ended, so repeated calls do nothing after
     * the first completes.
     */
    @Override
    public void close() {
        if (!this.thread.isAlive()) {
            return;
        }

        // doClose closes the pipeline and quits both threads from the MediaTX thread itself, after
        // any earlier messages in its queue.
        this.handler.sendEmptyMessage(WHAT_CLOSE);

        try {
            // Waits at most one second; an interruption is only reported to the tracker.
            this.thread.join(1000);
        }
        catch (InterruptedException ex) {
            this.tracker.sendError(ex);
        }

        // The device is released only once the thread has really exited, so pipeline nodes still
        // running on it never lose the device; if the join times out, the device stays acquired.
        if (! this.thread.isAlive()) {
            this.device.release();
        }
    }

    private void doStart() {
        this.pipeline.start();
    }

    private void doStop() {
        this.pipeline.stop();
    }

    /**
     * Injects end-of-stream instead of stopping, which lets the nodes see the end of input.
     */
    private void doCancel() {
        this.pipeline.sendEndOfStream();
    }

    /**
     * quitSafely lets messages already queued on each thread run before its looper exits.
     */
    private void doClose() {
        this.pipeline.close();
        ThreadCompat.quitSafely(this.thread);
        ThreadCompat.quitSafely(this.encoderThread);
    }

    private final HandlerThread encoderThread;

    /**
     * Turns the muxer's progress value into a fraction of the trimmed range by dividing by the
     * range length in seconds, then clamps to 0..1.
     */
    private void dispatchProgress(float progress) {
        do {
            if (this.onProgressCallback != null) {
                // Example: range 2,000,000 to 12,000,000 us gives 10 seconds; a progress of 4.0
                // becomes 0.4.
                progress = progress / ((outPointUs - inPointUs) / 1E6f);
                progress = MathUtils.clamp(progress, 0.f, 1.f);
                this.onProgressCallback.onProgress(this, 0, progress);
            }
        } while (false);
    }

    /**
     * Runs on the pipeline's thread; only the muxer node's progress is forwarded, since it
     * reflects what has been written to the output.
     */
    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> supplier, float progress) {
        do {
            int id = pipeline.getNodeID(supplier);

            if (ID_MUXER != id) {
                return;
            }

            // progress is captured as the raw value and scaled later on callbackHandler's thread.
            this.callbackHandler.post(() -> {
                dispatchProgress(progress);
            });

        } while (false);
    }

    /**
     * Any node completion reported here stops the pipeline on the pipeline's thread before posting
     * onComplete to the caller.
     */
    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> supplier, int nodeID) {
        pipeline.stop();

        this.callbackHandler.post(() -> {
            do {
                if (this.callback != null) {
                    this.callback.onComplete(this);
                }

            } while (false);
        });
    }

    /**
     * Errors do not stop the pipeline here; they are only reposted to the caller's Callback.
     */
    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException exception) {
        this.callbackHandler.post(() -> {
            do {
                if (this.callback != null) {
                    this.callback.onError(this, exception);
                }

            } while (false);
        });
    }

    /**
     * State changes need no handling here.
     */
    @Override
    public void onStateTransition(MediaPipeline pipeline) {

    }

    /**
     * Returning false lets Handler's own handleMessage run too after the switch; unknown codes are
     * ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START:
                this.doStart();
                break;

            case WHAT_STOP:
                this.doStop();
                break;

            case WHAT_CANCEL:
                this.doCancel();
                break;

            case WHAT_CLOSE:
                this.doClose();
                break;
        }

        return false;
    }

    /**
     * Picks the output size, asks encoderFactory for a codec descriptor and adds the
     * ID_VIDEO_ENCODER node. A MediaCodecContext gives a DefaultVideoEncoder; any other result is
     * cast to VideoEncoderContext for an FFVideoEncoder, so the factory must return one of these
     * two types. Both run on the given looper.
     */
    private Supplier<? extends MediaNode> createVideoEncoder(MediaGraph graph, Looper looper, MediaFormat demuxerFormat)
        throws Throwable {
        Supplier<? extends MediaNode> videoEncoderHolder;
        do {
            int croppedWidth = this.videoRect.width();
            int croppedHeight = this.videoRect.height();
            if (croppedWidth == 0 || croppedHeight == 0) {
                // no crop rect set: fall back to the display size
                croppedWidth = com.taobao.tixel.android.media.MediaFormatSupport.getDisplayWidth(demuxerFormat);
                croppedHeight = com.taobao.tixel.android.media.MediaFormatSupport.getDisplayHeight(demuxerFormat);
            }

            // Example: no crop rect, display 1920x1080, setVideoSize(720, 0) gives 720x1080, since
            // each dimension falls back to the cropped size independently.
            int destinationWidth;
            if (this.videoWidth == 0) {
                destinationWidth = croppedWidth;
            }
            else {
                destinationWidth = this.videoWidth;
            }

            int destinationHeight;
            if (this.videoHeight == 0) {
                destinationHeight = croppedHeight;
            }
            else {
                destinationHeight = this.videoHeight;
            }

            // The requested format carries only the size and the color settings below; the encoder
            // node later reports its real input and output formats, which mutateGraph uses.
            MediaFormat encoderFormat = MediaFormat.createVideoFormat(
                "video/raw",
                destinationWidth,
                destinationHeight
            );

            encoderFormat.setString("ff-colorspace", "bt470bg");
            encoderFormat.setInteger("color-range", 2);

            // Thrown errors propagate out of mutateGraph to the pipeline.
            Object codecDescriptor = encoderFactory.createEncoder(encoderFormat);
            if (codecDescriptor instanceof MediaCodecContext) {
                videoEncoderHolder = graph.addNode(ID_VIDEO_ENCODER, "VideoE", (nodeHost) ->
                    new DefaultVideoEncoder(nodeHost, looper,
                        (MediaCodecContext)codecDescriptor)
                );
            } else {
                videoEncoderHolder = graph.addNode(ID_VIDEO_ENCODER, "VideoE", (nodeHost) ->
                    new FFVideoEncoder(nodeHost, looper,
                        (VideoEncoderContext)codecDescriptor,
                        FF_VIDEO_QUEUE_DEPTH)
                );
            }
        } while (false);

        return videoEncoderHolder;
    }

    /**
     * Sets the scaler's rotation, source crop, destination rect and pixel format from the demuxer
     * format, videoRect and the encoder's input format.
     */
    private void configureVideoScaler(VideoScaler scaler, MediaFormat demuxerFormat, MediaFormat encoderFormat) {
        do {
            // give the rotation retrieved from extractor to the scaler
            int rotation = com.taobao.tixel.android.media.MediaFormatSupport.getInteger(demuxerFormat, "rotation-degrees", 0);
            scaler.setRotation(rotation);

            // Encoder crop keys default to the whole encoded frame, so without them the output
            // rect fills encodedWidth by encodedHeight.
            int encodedWidth = encoderFormat.getInteger(MediaFormat.KEY_WIDTH);
            int encodedHeight = encoderFormat.getInteger(MediaFormat.KEY_HEIGHT);

            int cropLeft = com.taobao.tixel.android.media.MediaFormatSupport.getCropLeft(encoderFormat, 0);
            int cropTop = com.taobao.tixel.android.media.MediaFormatSupport.getCropTop(encoderFormat, 0);
            int cropRight = com.taobao.tixel.android.media.MediaFormatSupport.getCropRight(encoderFormat, encodedWidth);
            int cropBottom = com.taobao.tixel.android.media.MediaFormatSupport.getCropRight(encoderFormat, encodedHeight);

            int dWidth = com.taobao.tixel.android.media.MediaFormatSupport.getDisplayWidth(demuxerFormat);
            int dHeight = com.taobao.tixel.android.media.MediaFormatSupport.getDisplayHeight(demuxerFormat);

            // The source crop is given in display coordinates; example: display 1280x720 with
            // videoRect (0,0,0,0) gives the full 0,0,1280,720 region.
            scaler.setInputRect(
                    dWidth, dHeight,
                    videoRect.left,
                    videoRect.top,
                videoRect.right == 0 ? dWidth : videoRect.right,
                videoRect.bottom == 0 ? dHeight : videoRect.bottom
            );

            // The last two arguments are the size of the crop, derived as right minus left and
            // bottom minus top.
            scaler.setOutputRect(
                encodedWidth,
                encodedHeight,
                cropLeft,
                cropTop,
                cropRight - cropLeft,
                cropBottom - cropTop
            );

            // -1 is passed when the encoder format has no "ff-pixel-format" key.
            scaler.setOutputPixelFormat(com.taobao.tixel.android.media.MediaFormatSupport.getInteger(encoderFormat, "ff-pixel-format", -1));
        } while (false);
    }

    /**
     * Builds the graph step by step and returns 0 on every path. Each node is created only when
     * findNode cannot find it, so a call after an early return, taken while a surface or the
     * encoder format is missing, only adds what is still absent. Video nodes are wired demuxer,
     * decoder input queue, decoder, texture queue, scaler, optional SurfaceToImage, encoder,
     * encoder-out link; audio goes demuxer, queue, muxer. The muxer is created last, once every
     * track format it needs is known.
     */
    private int mutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        Supplier<DefaultMediaExtractor> videoDemuxer = graph.findNode(ID_VIDEO_DEMUXER);
        Supplier<DefaultMediaExtractor> audioDemuxer = graph.findNode(ID_AUDIO_DEMUXER);
        Supplier<? extends MediaNode> videoDecoderIn = graph.findNode(ID_VIDEO_DECODER_IN);
        Supplier<? extends MediaNode> videoDecoder = graph.findNode(ID_VIDEO_DECODER);
        Supplier<? extends MediaNode> videoDecoderOut = graph.findNode(ID_VIDEO_DECODER_OUT);
        Supplier<? extends MediaNode> videoScaler = graph.findNode(ID_VIDEO_SCALER);
        Supplier<? extends MediaNode> videoEncoder = graph.findNode(ID_VIDEO_ENCODER);
        Supplier<? extends MediaNode> videoEncoderOut = graph.findNode(ID_VIDEO_ENCODER_OUT);
        Supplier<AllocateByteBufferSampleQueue> audioQueue = graph.findNode(ID_AUDIO_QUEUE);
        Supplier<? extends MediaNode> muxer = graph.findNode(ID_MUXER);

        /* The looper we use for reading / writing */
        Looper looper = this.handler.getLooper();
        Looper encoderLooper;
        // Without the flag, the encoder shares the MediaTX looper with the demuxers, decoder and
        // muxer.
        if ((this.flags & FLAG_VIDEO_ENCODER_THREAD) > 0) {
            encoderLooper = encoderThread.getLooper();
        }
        else {
            encoderLooper = looper;
        }

        /* Create the video demuxer */
        if (null == videoDemuxer) {
            // The first demuxer is also used to discover tracks; it is configured and trimmed
            // before the track scan below reads its formats.
            videoDemuxer = graph.addNode(
                ID_VIDEO_DEMUXER,
                "Demuxer",
                (nodeHost) -> new DefaultMediaExtractor(nodeHost, looper)
            );

            DefaultMediaExtractor dataSource = videoDemuxer.get();

            dataSource.configure(this.inputPath);
            if (useTrimmer()) {
                dataSource.setTimeEditor(new CodedSampleTrimmer(this.inPointUs, this.outPointUs));
            }
        }

        int videoTrack = -1;
        MediaFormat videoTrackFormat = null;

        int audioTrack = -1;
        MediaFormat audioTrackFormat = null;

        DefaultMediaExtractor dataSource = videoDemuxer.get();

        // Scans source ports until getSourcePort returns null; the first video track and the first
        // supported audio track win and later ones are only logged.
        for (int i = 0; ; i++) {
            // no more tracks
            if (null == dataSource.getSourcePort(i)) {
                break;
            }

            MediaFormat mediaFormat = dataSource.getOutputFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

            if (com.taobao.tixel.android.media.MediaFormatSupport.isVideo(mime)) {
                if (null == videoTrackFormat) {
                    videoTrack = i;
                    videoTrackFormat = mediaFormat;
                }
                else {
                    Log.fw(TAG, "video stream ignored: index=%d %s", i, mime);
                }
            }
            else if (com.taobao.tixel.android.media.MediaFormatSupport.isAudio(mime)) {
                // Unsupported audio is reported to the tracker and skipped, so the output then has
                // no audio track unless a later audio track is supported.
                if (!com.taobao.tixel.android.media.MediaFormatSupport.isAudioFormatSupported(mime)) {
                    this.tracker.sendMessage("UNSUPPORTED_AUDIO_FORMAT", "", mediaFormat::toString);
                    Log.fw(TAG, "unsupported audio stream ignored: index=%d %s", i, mime);
                }
                else if (null == audioTrackFormat) {
                    audioTrack = i;
                    audioTrackFormat = mediaFormat;
                }
                else {
                    Log.fw(TAG, "audio stream ignored: index=%d %s", i, mime);
                }
            }
        }

        // A second extractor on the same input serves audio, so audio and video samples are read
        // independently.
        if (audioTrack >= 0) {
            /* Create audio demuxer */
            if (null == audioDemuxer) {
                audioDemuxer = graph.addNode(
                    ID_AUDIO_DEMUXER,
                    "AudioDemuxer",
                    (nodeHost) -> new DefaultMediaExtractor(nodeHost, looper)
                );

                dataSource = audioDemuxer.get();

                dataSource.configure(this.inputPath);
                if (useTrimmer()) {
                    dataSource.setTimeEditor(new CodedSampleTrimmer(this.inPointUs, this.outPointUs));
                }
            }

            if (null == audioQueue) {
                audioQueue = graph.addNode(ID_AUDIO_QUEUE, "AudioQueue", AllocateByteBufferSampleQueue::new);

                // The queue's buffer size follows the track's max input size so each coded audio
                // sample fits.
                int maxInputSize = com.taobao.tixel.android.media.MediaFormatSupport.getMaxInputSize(audioTrackFormat, DEFAULT_MAX_INPUT_SIZE);
                audioQueue.get().setBufferSize(maxInputSize);

                // The queue gets the negated in point; example: inPointUs 3,000,000 gives a start
                // time of -3,000,000.
                audioQueue.get().setStartTime(-this.inPointUs);
                // Connect audio demuxer to the audio queue
                graph.connect(audioDemuxer, audioTrack, audioQueue, 0);
            }
        }

        MediaFormat encoderOutputFormat;

        if (videoTrack >= 0) {
            // Coded video samples are buffered in this queue between the demuxer and the decoder.
            if (null == videoDecoderIn) {
                videoDecoderIn = graph.addNode(
                    ID_VIDEO_DECODER_IN,
                    "VideoD_In",
                    UseBufferSampleQueue::new
                );

                // Connect video demuxer to the video decoder's sample queue.
                graph.connect(videoDemuxer, videoTrack, videoDecoderIn, 0);
            }

            if (null == videoDecoderOut) {
                // create the texture queue
                DefaultCommandQueue commandQueue = device.getCommandQueue(0);
                videoDecoderOut = graph.addNode(
                    ID_VIDEO_DECODER_OUT,
                    "VideoD_Out",
                    (nodeHost) -> new DecoderTextureQueue(nodeHost, commandQueue)
                );

                // Coded samples are trimmed at the demuxer and decoded frames again here, both by
                // the same in and out points.
                if (useTrimmer()) {
                    ((DecoderTextureQueue)videoDecoderOut.get()).setTimeEditor(new FrameTrimmer(this.inPointUs, this.outPointUs));
                }
            }

            // The decoder must render into this surface, so the decoder cannot be created before
            // the texture queue exists and has one.
            Surface surface = ((DecoderTextureQueue)videoDecoderOut.get()).getInputSurface();
            // There is no point in going further w/o a surface.
            if (null == surface) {
                return 0;
            }

            // The codec is configured with the texture queue's surface and the demuxer's track
            // format before it becomes a graph node.
            if (null == videoDecoder) {
                MediaCodec mediaCodec = MediaCodec.createDecoderByType(videoTrackFormat.getString(MediaFormat.KEY_MIME));
                mediaCodec.configure(videoTrackFormat, surface, null, 0);

                MediaCodecContext context = new MediaCodecContext(mediaCodec, videoTrackFormat);

                videoDecoder = graph.addNode(
                    ID_VIDEO_DECODER,
                    "VideoD",
                    (nodeHost) -> new MediaCodecDecoder(
                        nodeHost,
                        looper,
                        context,
                        true
                    )
                );

                // Applies the minimum frame interval only when FLAG_FIX_VIDEO_TIMESTAMP was passed
                // to the constructor.
                if ((this.flags & FLAG_FIX_VIDEO_TIMESTAMP) != 0) {
                    ((MediaCodecDecoder)videoDecoder.get()).setFrameIntervalMin(VIDEO_FRAME_INTERVAL_US_MIN);
                }

                // connect the video decoder to its sample queue
                graph.connect(videoDecoderIn, 0, videoDecoder, 0);
                // connect the video decoder to its output sink
                graph.connect(videoDecoder, 0, videoDecoderOut, 0);
            }

            // The encoder runs on encoderLooper, which differs from the MediaTX looper only under
            // FLAG_VIDEO_ENCODER_THREAD.
            if (null == videoEncoder) {
                videoEncoder = createVideoEncoder(graph, encoderLooper, videoTrackFormat);
            }

            /* video encoder out */
            final MediaFormat encoderFormat;
            Supplier<? extends MediaNode> videoEncoderIn;
            final Surface encoderSurface;

            // A MediaCodecEncoder node exposes its own input surface, so the scaler draws straight
            // into it and videoEncoderIn stays null.
            if (videoEncoder.get() instanceof MediaCodecEncoder) {
                MediaCodecEncoder mediaCodecEncoderNode = (MediaCodecEncoder)videoEncoder.get();

                encoderFormat = mediaCodecEncoderNode.getInputFormat();
                encoderOutputFormat = mediaCodecEncoderNode.getOutputFormat();
                videoEncoderIn = null;
                encoderSurface = mediaCodecEncoderNode.getInputSurface();
            }
            else {
                FFVideoEncoder ffVideoEncoderNode = (FFVideoEncoder)videoEncoder.get();
                encoderFormat = ffVideoEncoderNode.getInputFormat();
                encoderOutputFormat = ffVideoEncoderNode.getOutputFormat();

                // Any other encoder takes images, so a SurfaceToImage node provides the surface
                // the scaler draws into and feeds the encoder; it is configured with the encoder's
                // input format.
                videoEncoderIn = graph.findNode(ID_VIDEO_ENCODER_IN);
                if (null == videoEncoderIn) {
                    // create converter
                    videoEncoderIn = graph.addNode(ID_VIDEO_ENCODER_IN, "VideoE/In", SurfaceToImage::new);

                    // connect surface-to-image converter to the encoder
                    graph.connect(videoEncoderIn, 0, videoEncoder, 0);

                    ((SurfaceToImage)videoEncoderIn.get()).configure(
                        encoderFormat,
                        2
                    );
                }

                // May be null while the converter has no surface yet, which makes the method
                // return below and retry on a later call.
                encoderSurface = ((SurfaceToImage)videoEncoderIn.get()).getInputSurface();
            }

            // connect the video encoder to sample queue / muxer
            if (null == videoEncoderOut) {
                // The encoder-out link exists before the muxer so the muxer can later be connected
                // to it.
                videoEncoderOut = graph.addNode(
                    ID_VIDEO_ENCODER_OUT,
                    "VideoE_Out",
                    ByteBufferSampleLink::new
                );

                // connect video encoder to the video encoder-out
                graph.connect(videoEncoder, 0, videoEncoderOut, 0);
            }

            // There is no point in going further w/o a surface.
            if (null == encoderSurface) {
                return 0;
            }

            // The scaler is created only after both its source, the decoder output, and its target
            // surface exist.
            if (null == videoScaler) {
                DefaultCommandQueue commandQueue = device.getCommandQueue(0);
                videoScaler = graph.addNode(
                    ID_VIDEO_SCALER,
                    "VideoScaler",
                    (nodeHost) -> new VideoScaler(nodeHost, commandQueue, this.assets)
                );

                VideoScaler videoScalerNode = (VideoScaler)videoScaler.get();

                // The surface must be set before configureVideoScaler and before the scaler is
                // connected on either side.
                videoScalerNode.configure(encoderSurface);
                configureVideoScaler(videoScalerNode, videoTrackFormat, encoderFormat);

                // connect the decoder output
                graph.connect(videoDecoderOut, 0, videoScaler, 0);

                // connect codec encoder-sample-queue
                if (null != videoEncoderIn){
                    // The scaler's output goes to the converter when one exists, otherwise
                    // directly to the MediaCodec encoder.
                    graph.connect(videoScaler, 0, videoEncoderIn, 0);
                }
                else {
                    graph.connect(videoScaler, 0, videoEncoder, 0);
                }
            }
        }
        else {
            // Without a video track the muxer gets only the audio track.
            encoderOutputFormat = null;
        }


        // defer muxer creation until we know all tracks
        if (null != videoTrackFormat) {
            // A video track whose encoder format is still unknown blocks muxer creation, since the
            // muxer's ports are added once, when it is created.
            if (null == encoderOutputFormat) {
                return 0;
            }
        }

        // The muxer node writes to outputPath on the MediaTX looper and receives the tracker set
        // by setMediaMuxerTracker.
        if (null == muxer) {
            muxer = graph.addNode(
                ID_MUXER,
                "Muxer",
                (nodeHost) -> {
                    DefaultMediaMuxer mediaMuxer = new DefaultMediaMuxer(nodeHost, looper, this.outputPath);
                    mediaMuxer.setMediaMuxerTracker(this.mediaMuxerTracker);
                    return mediaMuxer;
                }
            );
            DefaultMediaMuxer muxerNode = (DefaultMediaMuxer) muxer.get();

            // Stays -1 only if the input had neither a video track nor a supported audio track.
            int primaryTrackId = -1;

            if (null != encoderOutputFormat) {
                int destinationTrack = muxerNode.addInPort(encoderOutputFormat);
                primaryTrackId = destinationTrack;

                graph.connect(videoEncoderOut, 0, muxer, destinationTrack);
            }

            if (null != audioTrackFormat) {
                int destinationTrack = muxerNode.addInPort(audioTrackFormat);
                // Audio becomes primary only when no video port was added.
                if (primaryTrackId < 0) {
                    primaryTrackId = destinationTrack;
                }

                graph.connect(audioQueue, 0, muxer, destinationTrack);
            }

            // Prefer the video track as the primary track.
            muxerNode.setPrimaryTrack(primaryTrackId);
        }

        // Every path returns 0.
        return 0;
    }

    /**
     * Marks int parameters and fields that hold FLAG_ bit sets; kept in class files but not at run
     * time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Flags {
    }
}
