/*
 * Records a composition to a file by building a media graph on a dedicated "MediaIO" handler
 * thread. start() queues WHAT_START, and doStart creates a DefaultMediaPipeline whose graph
 * client, doMutate, wires audio input to audio encoder to audio link, and video texture input to
 * video encoder to video link. It adds the muxer once both encoders report output formats. stop()
 * queues WHAT_STOP, which sends end of stream and retires the pipeline; when it stops,
 * onStateTransition closes it and posts stop completion. State changes, progress and errors are
 * handed back to the caller through callbackHandler, on the looper given at construction.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioBufferToSample;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DefaultAudioEncoder;
import com.taobao.taopai.mediafw.impl.DefaultMediaMuxer;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.DefaultVideoEncoder;
import com.taobao.taopai.mediafw.impl.TextureVideoSource;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

/**
 * Serves both as the Handler.Callback for the MediaIO thread and as the client of each pipeline it
 * creates, and each pipeline is constructed with that same thread's looper.
 */
public class MediaCodecRecorderAdapter
	extends CompositionRecorder
	implements Handler.Callback, MediaPipelineClient
{
	/**
	 * Each method first checks this hook; when AndroidInstantRuntime reports support for the
	 * method's id, the call goes to ipc$dispatch and the body below it is skipped.
	 */
	private static transient IpChange $ipChange;

    private static final String TAG = "MediaCodecRecorder";

    /**
     * Graph node ids passed to findNode/addNode, so doMutate can tell which nodes already exist.
     * onNodeProgress compares against the literal 0, which is ID_MUXER.
     */
    private static final int ID_MUXER = 0;
    private static final int ID_AUDIO_ENC = 1;
    private static final int ID_VIDEO_ENC = 2;
    private static final int ID_AUDIO_LINK = 3;
    private static final int ID_VIDEO_LINK = 4;
    private static final int ID_AUDIO_IN = 5;
    private static final int ID_VIDEO_IN = 6;

    /**
     * Message codes handled by onMessage on the MediaIO thread.
     */
    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;

    private final Context context;
    /**
     * Started in the constructor so its looper exists before any message is sent; close() ends it.
     */
    private final HandlerThread thread;
    private final Handler handler;
    private final EncoderFactory encoderFactory;
    /**
     * Runs progress, error, start-complete and stop-complete notifications on the caller's looper
     * rather than on MediaIO.
     */
    private final Handler callbackHandler;

    private ExternalByteBufferSource audioSource;
    private VideoOutputExtension videoSource;
    /**
     * The pipeline currently being built; doStop sets it to null, after which doMutate ignores
     * graph callbacks from the retired pipeline.
     */
    private DefaultMediaPipeline pipeline;

	/**
	 * Handed to every TextureVideoSource that doMutate creates.
	 */
	protected final DefaultCommandQueue renderQueue;

	protected MediaRecorderTracker mMediaRecorderTracker;

    /**
     * Holds pipelines that doStop has detached but that have not yet reported a stopped state;
     * onStateTransition removes each one when it closes it.
     */
    private final ArrayList<DefaultMediaPipeline> retireQueue = new ArrayList<>();

    // 0: idle, 1: started, 2: stopping, 3: starting
    private int state = 0;

    static {
        // Registers this class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-1061106482);
        ReportUtil.addClassCallTime(993753393);
        ReportUtil.addClassCallTime(-1043440182);
    }

    /**
     * Uses the calling thread's looper for callbacks, so this constructor must run on a thread
     * that has a Looper.
     */
    public MediaCodecRecorderAdapter(DefaultCommandQueue queue, Context context, EncoderFactory encoderFactory) {
        this(queue, context, encoderFactory, Looper.myLooper());
    }

    public MediaCodecRecorderAdapter(
            DefaultCommandQueue queue,
            Context context,
            EncoderFactory encoderFactory,
            Looper callbackLooper) {
        // Every later post to callbackHandler runs on callbackLooper.
        this.callbackHandler = new Handler(callbackLooper);
        this.thread       = new HandlerThread("MediaIO");
        this.thread.start();
        final Looper recoderLooper = this.thread.getLooper();
        // This adapter is the Handler.Callback, so WHAT_START and WHAT_STOP reach handleMessage on
        // the MediaIO thread.
        this.handler      = new Handler(recoderLooper, this);
        this.renderQueue = queue;
        this.context = context;
        this.encoderFactory = encoderFactory;
    }

    protected Looper getLooper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176875")) {
            return (Looper)ipChange.ipc$dispatch("176875", new Object[] { this });
        }
        // The same looper is used for the pipeline and for the encoder and muxer nodes.
        return this.thread.getLooper();
    }

    @Override
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176765")) {
            ipChange.ipc$dispatch("176765", new Object[] { this });
            return;
        }
        // quitSafely still runs messages that are already due, then stops the loop; anything
        // posted to handler afterwards is not delivered.
        this.thread.quitSafely();
    }

    @Override
    public final int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176884")) {
            return (int)ipChange.ipc$dispatch("176884", new Object[] { this });
        }
        return this.state;
    }

    public void setMediaRecorderTracker(MediaRecorderTracker mMediaRecorderTracker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177227")) {
            ipChange.ipc$dispatch("177227", new Object[] { this, mMediaRecorderTracker });
            return;
        }
        this.mMediaRecorderTracker = mMediaRecorderTracker;
    }

    @Override
    public synchronized void setAudioSource(ExternalByteBufferSource source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177209")) {
            ipChange.ipc$dispatch("177209", new Object[] { this, source });
            return;
        }
        this.audioSource = source;
    }

    /**
     * Synchronized like setAudioSource, because doMutate reads the source on the MediaIO thread
     * while callers may set it from another thread.
     */
    private synchronized ExternalByteBufferSource getAudioCapture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176864")) {
            return (ExternalByteBufferSource)ipChange.ipc$dispatch("176864", new Object[] { this });
        }
        return this.audioSource;
    }

    @Override
    public void setVideoSource(VideoOutputExtension source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177294")) {
            ipChange.ipc$dispatch("177294", new Object[] { this, source });
            return;
        }
        this.videoSource = source;
    }

    private void setState(final int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177255")) {
            ipChange.ipc$dispatch("177255", new Object[] { this, state });
            return;
        }
        // Repeating the current state sends no second dispatchStateChanged. start, stop and
        // dispatchStopComplete write the field directly and so notify no listener.
        if (this.state == state) {
            return;
        }
        this.state = state;
        this.dispatchStateChanged();
    }

    @Override
    public void start(RecorderCreateInfo info) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177304")) {
            ipChange.ipc$dispatch("177304", new Object[] { this, info });
            return;
        }
        // Only legal from idle. Because state becomes 3 right after the message is queued, a
        // second start before the pipeline finishes throws here.
        if (state != 0) {
            throw new IllegalStateException("start called in state " + state);
        }
        if(mMediaRecorderTracker != null) {
            mMediaRecorderTracker.startRecord();
        }
        // The RecorderCreateInfo travels as message.obj and is unpacked in onMessage.
        this.handler.obtainMessage(WHAT_START, info).sendToTarget();
        this.state = 3;
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177322")) {
            ipChange.ipc$dispatch("177322", new Object[] { this });
            return;
        }
        // Accepted while starting (3) or started (1). For example, stop during stopping (2) or
        // idle (0) is only logged.
        if (state != 1 && state != 3) {
            Log.fw(TAG, "stop ignored in state %d", state);
            return;
        }
        // Clears the video source's image consumer on the caller's thread before the stop message
        // is queued. This requires setVideoSource to have been called earlier.
        this.videoSource.setImageConsumer(null);
        this.state = 2;
        this.handler.sendEmptyMessage(WHAT_STOP);
    }

    private void dispatchStartComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176782")) {
            ipChange.ipc$dispatch("176782", new Object[] { this });
            return;
        }
        // Runs on the callback looper after doMutate adds the video input. Starting moves to
        // started with a notification; if stop already set state 2, the stop path wins and this is
        // dropped.
        switch (this.state) {
        case 3:
            this.setState(1);
            break;
        case 2:
            // Ignore
            Log.w(TAG, "start complete ignored in stopping state");
            break;
        default:
            Log.fe(TAG, "start complete in unexpected state: %d", state);
        }
    }

    protected void dispatchStopComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176789")) {
            ipChange.ipc$dispatch("176789", new Object[] { this });
            return;
        }
        // Goes to idle without dispatchStateChanged, then reports completion and ends tracking.
        this.state = 0;
        this.dispatchComplete();
        if (mMediaRecorderTracker != null)
            mMediaRecorderTracker.stopRecord();
    }

    protected void onError(Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177058")) {
            ipChange.ipc$dispatch("177058", new Object[] { this, error });
            return;
        }
        // Error code 0 is reported for every error routed through here.
        this.dispatchError(0, error);
        if (mMediaRecorderTracker != null)
            mMediaRecorderTracker.onError(error);
    }

    protected void onMessage(Message message) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177121")) {
            ipChange.ipc$dispatch("177121", new Object[] { this, message });
            return;
        }
        // Messages with any other what value are ignored.
        switch (message.what) {
        case WHAT_START:
            doStart((RecorderCreateInfo) message.obj);
            break;
        case WHAT_STOP:
            doStop();
            break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176904")) {
            return (boolean)ipChange.ipc$dispatch("176904", new Object[] { this, message });
        }
        // Failures from doStart or doStop are logged and swallowed, so the MediaIO thread keeps
        // running. If doStart throws, state stays at 3 and no start completion is posted.
        try {
            onMessage(message);
        }
        catch (Throwable error) {
            Log.e(TAG, "onMessage", error);
        }
        return true;
    }

    protected void doStart(final RecorderCreateInfo info) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176832")) {
            ipChange.ipc$dispatch("176832", new Object[] { this, info });
            return;
        }
        // A new pipeline is created for each start; doMutate receives the graph through the graph
        // client set below.
        this.pipeline = new DefaultMediaPipeline(getLooper());
        this.pipeline.setClient(this);
        // The lambda returns doMutate's int result to the pipeline, using the info captured from
        // this start call.
        this.pipeline.setGraphClient((pipeline, graph) -> {
            IpChange lambdaChange = $ipChange;
            if (AndroidInstantRuntime.support(lambdaChange, "177025")) {
                return (int)lambdaChange.ipc$dispatch("177025", new Object[] { this, info, pipeline, graph });
            }
            return doMutate(pipeline, graph, info);
        });
        this.pipeline.start();
    }

    protected void doStop() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176854")) {
            ipChange.ipc$dispatch("176854", new Object[] { this });
            return;
        }
        // End of stream goes out first. If the muxer was never added, because the encoders never
        // produced formats, no muxer completion will come to stop the pipeline, so it is stopped
        // here.
        this.pipeline.sendEndOfStream();
        if (null == this.pipeline.findNode(ID_MUXER)) {
            this.pipeline.stop();
        }
        // The retired pipeline is kept until onStateTransition sees it stopped. Clearing the field
        // makes doMutate treat any further graph callback from it as stale.
        retireQueue.add(this.pipeline);
        this.pipeline = null;
    }

    @Override
    public void onNodeProgress(
        MediaPipeline pipeline,
        Supplier<?> node,
        float progress)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177151")) {
            ipChange.ipc$dispatch("177151", new Object[] { this, pipeline, node, progress });
            return;
        }
        callbackHandler.post(() -> {
            IpChange lambdaChange = $ipChange;
            if (AndroidInstantRuntime.support(lambdaChange, "177050")) {
                lambdaChange.ipc$dispatch("177050", new Object[] { this, pipeline, node, progress });
                return;
            }
            // Only the muxer's progress is forwarded, scaled to thousandths: a progress of 0.25 is
            // dispatched as 250.
            if (pipeline.getNodeID(node) == 0) {
                this.dispatchProgress((int) (progress * 1000.0f));
            }
        });
    }

    @Override
    public void onNodeComplete(
        MediaPipeline pipeline,
        Supplier<?> node,
        int what)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177136")) {
            ipChange.ipc$dispatch("177136", new Object[] { this, pipeline, node, what });
            return;
        }
        // Muxer completion after end of stream is what stops a pipeline that reached the muxer
        // stage; the resulting state change is handled in onStateTransition.
        if (node.get() instanceof DefaultMediaMuxer) {
            pipeline.stop();
        }
    }

    @Override
    public void onError(
        MediaPipeline pipeline,
        MediaPipelineException error)
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177092")) {
            ipChange.ipc$dispatch("177092", new Object[] { this, pipeline, error });
            return;
        }
        // Hops to the callback looper and calls the onError(Throwable) overload, which reports the
        // error and notifies the tracker.
        callbackHandler.post(() -> {
            IpChange lambdaChange = $ipChange;
            if (AndroidInstantRuntime.support(lambdaChange, "177035")) {
                lambdaChange.ipc$dispatch("177035", new Object[] { this, error });
                return;
            }
            this.onError(error);
        });
    }

    @Override
    public void onStateTransition(MediaPipeline pipeline) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "177190")) {
            ipChange.ipc$dispatch("177190", new Object[] { this, pipeline });
            return;
        }
        // Only a stopped pipeline is closed and dropped from retireQueue; stop completion is then
        // posted to the callback looper.
        if (pipeline.isStopped()) {
            pipeline.close();
            retireQueue.remove(pipeline);
            callbackHandler.post(this::dispatchStopComplete);
        }
    }

    private int doMutate(MediaPipeline pipeline, MediaGraph graph, RecorderCreateInfo info) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176811")) {
            return (int)ipChange.ipc$dispatch("176811", new Object[] { this, pipeline, graph, info });
        }
        // A callback from a pipeline other than the current one, such as a retired one, changes
        // nothing.
        if (this.pipeline != pipeline) {
            return 0;
        }

        // Existing nodes are looked up on each call and only missing ones are added. If doMutate
        // is called again, it builds only what is still absent, such as the video input or the
        // muxer.
        final Supplier<DefaultMediaMuxer> muxer  = graph.findNode(ID_MUXER);
        Supplier<DefaultAudioEncoder> audioEncoder = graph.findNode(ID_AUDIO_ENC);
        Supplier<DefaultVideoEncoder> videoEncoder = graph.findNode(ID_VIDEO_ENC);
        Supplier<ByteBufferSampleLink> audioLink   = graph.findNode(ID_AUDIO_LINK);
        Supplier<ByteBufferSampleLink> videoLink   = graph.findNode(ID_VIDEO_LINK);
        Supplier<AudioBufferToSample>  audioSource = graph.findNode(ID_AUDIO_IN);
        Supplier<TextureVideoSource>   videoSource = graph.findNode(ID_VIDEO_IN);
        Looper looper = getLooper();
        if (null == audioEncoder) {
            // Raw PCM format with the requested rate and channels; encoderFactory turns it into
            // the codec context, which is cast to MediaCodecContext.
            final MediaFormat outputFormat = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_RAW,
                info.audioSampleRate,
                info.audioChannels);

            final MediaCodecContext audioEncoderContext = (MediaCodecContext) encoderFactory.createEncoder(outputFormat);
            audioEncoder = graph.addNode(ID_AUDIO_ENC, "AudioE", host -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "176950")) {
                    return (DefaultAudioEncoder)lambdaChange.ipc$dispatch("176950", new Object[] { looper, audioEncoderContext, host });
                }
                return new DefaultAudioEncoder(host, looper, audioEncoderContext);
            });
            audioLink = graph.addNode(ID_AUDIO_LINK, "AudioLink", host -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "176958")) {
                    return (ByteBufferSampleLink)lambdaChange.ipc$dispatch("176958", new Object[] { host });
                }
                return new ByteBufferSampleLink(host);
            });
            // Encoder output port 0 feeds link port 0; the link is later connected to a muxer
            // input.
            graph.connect(audioEncoder, 0, audioLink, 0);

            final ExternalByteBufferSource audioCapture = this.getAudioCapture();
            // A missing audio capture is only warned about; the AudioIn node is still built with
            // the null source.
            if (null == audioCapture) {
                Log.w(TAG, "no audio source");
            }
            audioSource = graph.addNode(ID_AUDIO_IN, "AudioIn", host -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "176978")) {
                    return (AudioBufferToSample)lambdaChange.ipc$dispatch("176978", new Object[] { audioCapture, host });
                }
                return new AudioBufferToSample(host, audioCapture);
            });
            // The last argument scales the sample rate by speed and truncates it: 44100 Hz at
            // speed 2.0 gives 88200.
            audioSource.get().configure(info.audioSampleRate, AudioFormat.ENCODING_PCM_16BIT, info.audioChannels, (int)(info.audioSampleRate * info.speed));
            graph.connect(audioSource, 0, audioEncoder, 0);
        }
        if (null == videoEncoder) {
            videoEncoder = createVideoEncoder(graph, looper, info);
            videoLink = graph.addNode(ID_VIDEO_LINK, "VideoLink", host -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "176985")) {
                    return (ByteBufferSampleLink)lambdaChange.ipc$dispatch("176985", new Object[] { host });
                }
                return new ByteBufferSampleLink(host);
            });
            final float scaling;
            // Video timestamps are scaled by the inverse of speed: speed 2.0 gives 0.5, halving
            // them.
            scaling = 1.0f / info.speed;
            videoLink.get().setTimeScale(scaling);
            graph.connect(videoEncoder, 0, videoLink, 0);
        }

        if (null == videoSource) {
            // The encoder's input surface may not exist yet. In that case doMutate returns 1
            // before adding the video input or posting start completion, leaving both encoders and
            // links in the graph.
            final Surface surface = videoEncoder.get().getInputSurface();
            if (null == surface) {
                Log.w(TAG, "video surface not ready");
                return 1;
            }
            videoSource = graph.addNode(ID_VIDEO_IN, "VideoIn", host -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "176995")) {
                    return (TextureVideoSource)lambdaChange.ipc$dispatch("176995", new Object[] { this, host });
                }
                // renderQueue and context come from the adapter, not from info.
                return new TextureVideoSource(host, renderQueue, this.context);
            });
            final int sourceWidth = info.videoWidth;
            final int sourceHeight = info.videoHeight;
            final int inputWidth = info.videoInputWidth;
            final int inputHeight = info.videoInputHeight;
            // setSize takes the output size and setInput the incoming frame size plus
            // info.videoTransform; these can differ.
            videoSource.get().setSize(sourceWidth, sourceHeight);
            videoSource.get().setInput(inputWidth, inputHeight, info.videoTransform);
            videoSource.get().setSurface(surface);
            // this.videoSource is the VideoOutputExtension field, not the local Supplier of the
            // same name.
            videoSource.get().setVideoSource(this.videoSource);
            graph.connect(videoSource, 0, videoEncoder, 0);
            // Posted only in the call that adds the video input, so start completion is sent once
            // per pipeline.
            callbackHandler.post(() -> this.dispatchStartComplete());
        }

        final MediaFormat audioFormat = audioEncoder.get().getOutputFormat();
        final MediaFormat videoFormat = videoEncoder.get().getOutputFormat();
        // The muxer needs both track formats; until both encoders report one, this returns 0
        // without adding it.
        if (null == audioFormat || null == videoFormat) {
            return 0;
        }
        if (null == muxer) {
            final Supplier<DefaultMediaMuxer> newNode = graph.addNode(ID_MUXER, "Muxer", host -> {
                IpChange lambdaChange = $ipChange;
                if (AndroidInstantRuntime.support(lambdaChange, "177007")) {
                    return (DefaultMediaMuxer)lambdaChange.ipc$dispatch("177007", new Object[] { looper, info, host });
                }
                return new DefaultMediaMuxer(host, looper, info.path);
            });
            // The video track is added first and made primary. The port indices returned by
            // addInPort become the muxer ports that each link connects to below.
            newNode.get().setRealTime(true);
            final int videoTrack = newNode.get().addInPort(videoFormat);
            final int audioTrack = newNode.get().addInPort(audioFormat);
            newNode.get().setPrimaryTrack(videoTrack);

            graph.connect(audioLink, 0, newNode, audioTrack);
            graph.connect(videoLink, 0, newNode, videoTrack);
        }
        return 0;
    }

    private Supplier<DefaultVideoEncoder> createVideoEncoder(MediaGraph graph, Looper looper, RecorderCreateInfo info)
            throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176773")) {
            return (Supplier<DefaultVideoEncoder>)ipChange.ipc$dispatch("176773", new Object[] { this, graph, looper, info });
        }
        // Raw video at the recording size with the surface color format, so the encoder reads
        // frames from the input surface that doMutate later hands to TextureVideoSource.
        final MediaFormat outputFormat = MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_RAW,
            info.videoWidth,
            info.videoHeight);

        outputFormat.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // encoderFactory builds the codec context from this format; the node itself is created by
        // the factory lambda given to addNode.
        final MediaCodecContext videoEncoderContext = (MediaCodecContext) encoderFactory.createEncoder(outputFormat);
        return graph.addNode(
                ID_VIDEO_ENC,
                "VideoE",
                host -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "176910")) {
                        return (DefaultVideoEncoder)lambdaChange.ipc$dispatch("176910", new Object[] { looper, videoEncoderContext, host });
                    }
                    return new DefaultVideoEncoder(host, looper, videoEncoderContext);
                });
    }
}
