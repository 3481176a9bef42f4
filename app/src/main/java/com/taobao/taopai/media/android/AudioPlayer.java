/*
 * Plays the audio track of a media file by building a media pipeline graph and mapping simple
 * target flags onto it. The graph runs demuxer, packet queue, decoder, audio queue and player, in
 * that order. Callers set target bits for realized and playing, and performTransition steps an
 * internal pipeline state machine until it settles. The pipeline asks the inner Client to build or
 * extend the graph and reports player progress and stops back through it, which can drive more
 * transitions. Nodes run on a private worker looper, separate from the looper given to the
 * pipeline.
 */
package com.taobao.taopai.media.android;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaGraphClient;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.MediaPipelineSupport;
import com.taobao.taopai.mediafw.impl.AudioTrackNode;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.DefaultMediaExtractor;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.MediaCodecDecoder;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.mediafw.impl.UseBufferSampleQueue;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Supplier;

import java.io.Closeable;

public class AudioPlayer extends MediaPlayer2 implements Closeable {

    private static transient IpChange $ipChange;

    /**
     * Node IDs within the graph; a node's ID is how doMutateGraph finds nodes already added and
     * how onNodeProgress picks out the player.
     */
    private static final int ID_DEMUXER = 0;

    private static final int ID_PACKET_QUEUE = 1;

    private static final int ID_DECODER = 2;

    private static final int ID_AUDIO_QUEUE = 3;

    private static final int ID_PLAYER = 4;

    /**
     * Its looper is given to every node that takes one, so demuxing, decoding and playback run off
     * the caller's thread.
     */
    private final HandlerThread workerThread;

    private final DefaultMediaPipeline pipeline;

    private final Client client;

    private float playbackRate = 1.0F;

    /**
     * Read by isSeeking and dispatchProgressChecked; no shown code assigns it, so it stays false
     * unless set elsewhere.
     */
    private boolean seeking;

    private int currentPositionMillis;

    private int durationMillis;

    /**
     * Bit set of STATE_ATTRIB_BIT_REALIZED (1) and STATE_ATTRIB_BIT_PLAYING (2): for example 3
     * means realized and playing, 2 means playing requested but not realized.
     */
    private int targetState;

    /**
     * Holds one of the PIPELINE_STATE_* values below; only performTransition assigns it, apart
     * from invalidatePipeline marking STARTING as DIRTY.
     */
    private int pipelineState = PIPELINE_STATE_UNREALIZED;

    private static final int STATE_ATTRIB_BIT_REALIZED = 1;

    private static final int STATE_ATTRIB_BIT_PLAYING = 2;

    private static final int PIPELINE_STATE_UNREALIZED = 1;

    private static final int PIPELINE_STATE_STARTING = 2;

    private static final int PIPELINE_STATE_DIRTY = 3;

    private String sourcePath;

    private SeekingTimeEditor timeEditor;

    static {
        ReportUtil.addClassCallTime(-1928474874);
        ReportUtil.addClassCallTime(-1811054506);
    }

    /**
     * The client is registered as both graph and pipeline client before anything can start the
     * pipeline, so the first mutate and state callbacks reach it.
     */
    public AudioPlayer(Looper eventLooper)
    {
        pipeline = new DefaultMediaPipeline(eventLooper);
        client = new Client();
        pipeline.setGraphClient(client);
        pipeline.setClient(client);

        workerThread = new HandlerThread("AudioPlayer");
        workerThread.start();
    }

    /**
     * Uses the calling thread's looper, which Android returns as null on a thread that has no
     * looper.
     */
    public AudioPlayer()
    {
        this(Looper.myLooper());
    }

    public void setSourcePath(String sourcePath)
    {
        // Every method first offers the call to the runtime hook and returns its result if the
        // hook takes it; otherwise the body below runs.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177096")) {
            change.ipc$dispatch("177096", new Object[]{this, sourcePath});
            return;
        }
        // A new path marks a running pipeline as dirty so it is stopped, reset and rebuilt; in the
        // unrealized state the path is simply read at the next graph mutation.
        this.sourcePath = sourcePath;

        invalidatePipeline();
        performTransition();
    }

    /**
     * The editor reaches only a demuxer created after this call, since doMutateGraph applies it
     * just when it adds the demuxer node.
     */
    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177141")) {
            change.ipc$dispatch("177141", new Object[]{this, timeEditor});
            return;
        }
        this.timeEditor = timeEditor;
    }

    public float getPlaybackRate()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176857")) {
            return (Float) change.ipc$dispatch("176857", new Object[]{this});
        }
        return playbackRate;
    }

    /**
     * Stores the rate for the getter and forwards it to the player node through the pipeline.
     */
    public void setPlaybackRate(float playbackRate)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177082")) {
            change.ipc$dispatch("177082", new Object[]{this, playbackRate});
            return;
        }
        this.playbackRate = playbackRate;
        MediaPipelineSupport.setPlaybackRate(pipeline, ID_PLAYER, playbackRate);
    }

    @Override
    public void close()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176776")) {
            change.ipc$dispatch("176776", new Object[]{this});
            return;
        }
        // The pipeline is closed before the worker thread is asked to quit, while nodes that use
        // its looper may still need it.
        pipeline.close();
        ThreadCompat.quitSafely(workerThread);
    }

    public boolean isSeeking()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176903")) {
            return (Boolean) change.ipc$dispatch("176903", new Object[]{this});
        }
        return this.seeking;
    }

    /**
     * Seeks by sending the position in milliseconds, with a zero flag argument, to the demuxer
     * node; always reports true without waiting for the seek.
     */
    @Override
    public boolean seekTo(int positionMillis)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177060")) {
            return (Boolean) change.ipc$dispatch("177060", new Object[]{this, positionMillis});
        }
        MediaPipelineSupport.seek(pipeline, ID_DEMUXER, positionMillis, 0);

        return true;
    }

    @Override
    public int getDuration()
    {
        // Zero until doMutateGraph has found an audio track and read its duration.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176845")) {
            return (Integer) change.ipc$dispatch("176845", new Object[]{this});
        }
        return durationMillis;
    }

    public int getCurrentPosition()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176831")) {
            return (Integer) change.ipc$dispatch("176831", new Object[]{this});
        }
        return this.currentPositionMillis;
    }

    @Override
    public boolean isPlaying()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176883")) {
            return (Boolean) change.ipc$dispatch("176883", new Object[]{this});
        }
        return false;
    }

    @Override
    public void setTargetRealized(boolean realized)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177132")) {
            change.ipc$dispatch("177132", new Object[]{this, realized});
            return;
        }
        // Only the realized bit changes; the playing bit is kept, and performTransition then
        // starts or leaves the pipeline as the new bit demands.
        if (realized) {
            targetState |= STATE_ATTRIB_BIT_REALIZED;
        }
        else {
            targetState &= ~STATE_ATTRIB_BIT_REALIZED;
        }

        performTransition();
    }

    @Override
    public boolean isTargetPlaying()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176909")) {
            return (Boolean) change.ipc$dispatch("176909", new Object[]{this});
        }
        return 0 != (targetState & STATE_ATTRIB_BIT_PLAYING);
    }

    @Override
    public void setTargetPlaying(boolean playing)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177109")) {
            change.ipc$dispatch("177109", new Object[]{this, playing});
            return;
        }
        // Unlike the realized bit, this does not run the state machine; it only updates the bit
        // and pushes 1 or 0 to the player node.
        if (playing) {
            targetState |= STATE_ATTRIB_BIT_PLAYING;
        }
        else {
            targetState &= ~STATE_ATTRIB_BIT_PLAYING;
        }

        // For example targetState 3 gives 3 & 2 = 2, so the player gets 1; targetState 1 gives 0.
        int state = (targetState & STATE_ATTRIB_BIT_PLAYING) > 0
            ? 1
            : 0
        ;

        MediaPipelineSupport.setPlaybackState(pipeline, ID_PLAYER, state);
    }

    private void invalidatePipeline()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176869")) {
            change.ipc$dispatch("176869", new Object[]{this});
            return;
        }
        // Only a started pipeline needs tearing down; UNREALIZED and DIRTY are left as they are.
        if (pipelineState == PIPELINE_STATE_STARTING) {
            pipelineState = PIPELINE_STATE_DIRTY;
        }

        performTransition();
    }

    private void performTransition()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177026")) {
            change.ipc$dispatch("177026", new Object[]{this});
            return;
        }
        // Steps until a step returns its input state, so one call can chain several transitions,
        // such as DIRTY to UNREALIZED to STARTING once the stopped pipeline is reset and the
        // realized bit is set.
        for (;;) {
            int nextState = performTransitionStep(pipelineState);

            if (nextState == pipelineState) {
                break;
            }

            pipelineState = nextState;
        }
    }

    private int performTransitionStep(int state)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177034")) {
            return (Integer) change.ipc$dispatch("177034", new Object[]{this, state});
        }
        switch(state)
        {
        // A dirty pipeline is stopped first; the state stays DIRTY until the pipeline reports
        // stopped, then onStateTransition calls performTransition again and this branch resets it.
        case PIPELINE_STATE_DIRTY:
            if (pipeline.isStopped()) {
                pipeline.reset();
                return PIPELINE_STATE_UNREALIZED;
            }
            else {
                pipeline.stop();
            }
            break;

        // Without the realized bit the pipeline is left unbuilt and the loop ends here.
        case PIPELINE_STATE_UNREALIZED:
            if ((targetState & STATE_ATTRIB_BIT_REALIZED) > 0) {
                pipeline.start();
                return PIPELINE_STATE_STARTING;
            }
            break;

        // STARTING returns itself after calling start, which ends the loop in performTransition.
        case PIPELINE_STATE_STARTING:
            pipeline.start();
            break;
        }

        return state;
    }

    /**
     * Progress arrives in seconds as a float and is stored in milliseconds, truncated: 2.5 becomes
     * 2500, 0.0015 becomes 1.
     */
    private void dispatchProgressChecked(float position)
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176801")) {
            change.ipc$dispatch("176801", new Object[]{this, position});
            return;
        }
        // While seeking, reports are dropped so the stored position is not overwritten by stale
        // samples from before the seek.
        if (isSeeking()) {
            return;
        }

        this.currentPositionMillis = (int)(position * 1000);

        dispatchProgress(currentPositionMillis);
    }

    /**
     * Builds the graph step by step: each call adds only the nodes that findNode does not return,
     * and exits early with 0 when the source path is unset, no audio track exists yet, or the
     * decoder has no output format yet. The player node is therefore added only once the decoder
     * knows its output format, and state is dispatched only after all five nodes exist.
     */
    private int doMutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176820")) {
            return (Integer) change.ipc$dispatch("176820", new Object[]{this, pipeline, graph});
        }
        if (null == sourcePath) {
            return 0;
        }

        {
            final Looper looper = workerThread.getLooper();
            Supplier<DefaultMediaExtractor> demuxer = graph.findNode(ID_DEMUXER);
            Supplier<MediaCodecDecoder> decoder = graph.findNode(ID_DECODER);
            Supplier<ByteBufferSampleLink> converter = graph.findNode(ID_AUDIO_QUEUE);
            Supplier<AudioTrackNode> player = graph.findNode(ID_PLAYER);

            if (null == demuxer) {
                // The lambda runs when the graph creates the node; it captures the worker looper
                // so the extractor runs on the worker thread.
                demuxer = graph.addNode(ID_DEMUXER, "Demuxer", (host) -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "176919")) {
                        return (DefaultMediaExtractor) lambdaChange.ipc$dispatch("176919", new Object[]{looper, host});
                    }
                    return new DefaultMediaExtractor(host, looper);
                });
                // Path and time editor are applied once, at creation; a later change of either
                // reaches the graph only through a reset and a fresh demuxer.
                demuxer.get().configure(sourcePath);
                demuxer.get().setTimeEditor(timeEditor);
            }

            if (null == decoder) {
                int chosenTrack = -1;
                MediaFormat chosenFormat = null;
                // Scans output tracks from index 0 until getOutputFormat returns null and picks
                // the first audio one; with formats video, audio, audio the chosen track is 1.
                for (int i = 0 ; ; ++i) {
                    MediaFormat fmt = demuxer.get().getOutputFormat(i);
                    if (null == fmt) {
                        break;
                    }
                    if (MediaFormatSupport.isAudio(MediaFormatSupport.getMediaType(fmt, null))) {
                        chosenTrack = i;
                        chosenFormat = fmt;
                        break;
                    }
                }

                // No audio track: the graph is left with only the demuxer, durationMillis keeps
                // its old value, and no later nodes are added.
                if (chosenFormat == null) {
                    return 0;
                }

                // The format duration is taken as microseconds and divided by 1000 with integer
                // truncation: 5,000,000 becomes 5000 ms; a missing duration gives 0.
                durationMillis = (int)(MediaFormatSupport.getDuration(chosenFormat, 0L) / 1000);

                Supplier<UseBufferSampleQueue> bufferQueue = graph.addNode(ID_PACKET_QUEUE, "PacketQueue", (host) -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "176933")) {
                        return (UseBufferSampleQueue) lambdaChange.ipc$dispatch("176933", new Object[]{host});
                    }
                    return new UseBufferSampleQueue<>(host);
                });

                // Only the chosen track's output is connected, so other tracks from the demuxer
                // feed nothing.
                graph.connect(demuxer, chosenTrack, bufferQueue, 0);

                // The decoder is picked by the track's MIME type and configured with no surface,
                // no crypto and flags 0, which configures it to decode rather than encode.
                MediaCodec codec = MediaCodec.createDecoderByType(chosenFormat.getString(MediaFormat.KEY_MIME));
                codec.configure(chosenFormat, null, null, 0);
                MediaCodecContext codecContext = new MediaCodecContext(codec, chosenFormat);

                decoder = graph.addNode(ID_DECODER, "Decoder", (host) -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "176976")) {
                        return (MediaCodecDecoder) lambdaChange.ipc$dispatch("176976", new Object[]{looper, codecContext, host});
                    }
                    return new MediaCodecDecoder(host, looper, codecContext, false);
                });

                graph.connect(bufferQueue, 0, decoder, 0);
            }

            // The audio queue is added at most once and connected to whichever decoder exists,
            // whether it was just created or found.
            if (null == converter) {
                converter = graph.addNode(ID_AUDIO_QUEUE, "AudioQueue", (host) -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "177003")) {
                        return (ByteBufferSampleLink) lambdaChange.ipc$dispatch("177003", new Object[]{host});
                    }
                    return new ByteBufferSampleLink(host);
                });
                graph.connect(decoder, 0, converter, 0);
            }

            // Null while the decoder has not yet produced its output format; the method then
            // returns and the player is added on a later mutation.
            MediaFormat formatInfo = decoder.get().getOutputFormat();
            if (null == formatInfo) {
                return 0;
            }

            if (null == player) {
                // The literal 4 equals ID_PLAYER, so progress from this node passes the check in
                // onNodeProgress.
                player = graph.addNode(4, "Player", (host) -> {
                    IpChange lambdaChange = $ipChange;
                    if (AndroidInstantRuntime.support(lambdaChange, "177019")) {
                        return (AudioTrackNode) lambdaChange.ipc$dispatch("177019", new Object[]{looper, host});
                    }
                    return new AudioTrackNode(host, looper);
                });
                graph.connect(converter, 0, player, 0);
                player.get().setAudioFormat(formatInfo);

                // The player starts in the playing state the caller last asked for, since
                // setTargetPlaying before this point had no player node to reach.
                int state = (targetState & STATE_ATTRIB_BIT_PLAYING) > 0
                    ? 1
                    : 0
                    ;
                player.get().setPlaybackState(state);
            }

            // Reached each time the method gets past the format check, including calls where every
            // node already existed.
            dispatchStateChanged(0, 1);
        }

        return 0;
    }

    /**
     * Handed to the pipeline as both its graph client and its pipeline client; each callback
     * forwards into the outer player's state.
     */
    public final class Client implements MediaGraphClient, MediaPipelineClient
    {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2051370167);
            ReportUtil.addClassCallTime(993753393);
            ReportUtil.addClassCallTime(-1104047851);
        }

        private Client() {}

        @Override
        public int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177243")) {
                return (Integer) change.ipc$dispatch("177243", new Object[]{this, pipeline, graph});
            }
            return doMutateGraph(pipeline, graph);
        }

        @Override
        public void onError(MediaPipeline pipeline, MediaPipelineException e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177280")) {
                change.ipc$dispatch("177280", new Object[]{this, pipeline, e});
            }
        }

        @Override
        public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int flags)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177297")) {
                change.ipc$dispatch("177297", new Object[]{this, pipeline, node, flags});
            }
        }

        @Override
        public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177319")) {
                change.ipc$dispatch("177319", new Object[]{this, pipeline, node, progress});
                return;
            }
            // Nodes other than the player also report progress; only the player's playback
            // position becomes the reported position.
            if (pipeline.getNodeID(node) == ID_PLAYER) {
                dispatchProgressChecked(progress);
            }
        }

        @Override
        public void onStateTransition(MediaPipeline pipeline) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177328")) {
                change.ipc$dispatch("177328", new Object[]{this, pipeline});
                return;
            }
            // Reacts only to transitions that end stopped, which lets a DIRTY pipeline finish its
            // reset and restart if the realized bit is still set.
            if (pipeline.isStopped()) {
                performTransition();
            }
        }
    }

}
