/*
 * Plays PCM audio through an Android AudioTrack by pulling samples from one linked upstream
 * producer port. The format, the initial play state and the upstream link are set before start,
 * and onBeforeStart refuses to start without the first and last. doRealize builds a streaming
 * AudioTrack from the format. doStart, onSampleAvailable and play commands then drive doInput,
 * which loops on produceSample(this). The producer calls back into writeSample for each sample,
 * which reports progress and writes the bytes to the track. The playing flag, set on start and by
 * play/pause commands, gates all pulling.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public class AudioTrackNode extends AbstractHandlerNode implements
        SimplePullPort,
        TypedWriter<MediaSample<ByteBuffer>> {
    /**
     * Static hook checked at the top of each method except the constructor; when
     * AndroidInstantRuntime.support accepts the method's key, the call goes to ipc$dispatch and
     * the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "AudioTrackNode";

    private AudioTrack audioTrack;
    /**
     * Upstream producer that doInput pulls from; onBeforeStart refuses to start while it is null.
     */
    private TypedProducerPort<MediaSample<ByteBuffer>> consumerLink;
    /**
     * Gate for doInput: while false nothing is pulled, so samples wait upstream.
     */
    private boolean playing;
    private MediaFormat audioFormat;
    /**
     * Scratch array for writeSample3, reused across calls and grown only when a sample is larger
     * than it.
     */
    private byte[] audioBuffer;

    private float playbackRate = 1;
    /**
     * Initial state read once by doStart: 1 starts playing, any other value leaves the track
     * paused.
     */
    private int playbackState = 0;

    static {
        ReportUtil.addClassCallTime(1565449702);
        ReportUtil.addClassCallTime(728960280);
        ReportUtil.addClassCallTime(-901454691);
    }

    public AudioTrackNode(
            MediaNodeHost host,
            Looper looper) {
        super(host, looper);
    }

    public void setPlaybackRate(float playbackRate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178974")) {
            change.ipc$dispatch("178974", new Object[]{this, playbackRate});
            return;
        }
        this.playbackRate = playbackRate;
    }

    public void setPlaybackState(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179013")) {
            change.ipc$dispatch("179013", new Object[]{this, state});
            return;
        }
        // Only the start-up value; state changes while running go through
        // onCommandSetPlaybackState.
        this.playbackState = state;
    }

    public void setAudioFormat(MediaFormat audioFormat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178960")) {
            change.ipc$dispatch("178960", new Object[]{this, audioFormat});
            return;
        }
        this.audioFormat = audioFormat;
    }

    @Override
    public void setSinkPortLink(int portExt, ProducerPort port) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179037")) {
            change.ipc$dispatch("179037", new Object[]{this, portExt, port});
            return;
        }
        // Only port 0 exists; any other index throws.
        if (portExt != 0) {
            throw new IndexOutOfBoundsException();
        }

        consumerLink = (TypedProducerPort<MediaSample<ByteBuffer>>) port;
    }

    @Override
    protected int onBeforeStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178877")) {
            return (Integer) change.ipc$dispatch("178877", new Object[]{this});
        }
        // Both the format and the upstream link are required; either missing makes this return -1.
        if (null == audioFormat) {
            Log.fw(TAG, "Node(%d, %s): missing audio format", host.getID(), host.getName());
            return -1;
        }

        if (null == consumerLink) {
            return -1;
        }

        return 0;
    }

    @Override
    protected void doRealize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178826")) {
            change.ipc$dispatch("178826", new Object[]{this});
            return;
        }
        // All AudioTrack parameters are read from the stored format, so setAudioFormat must have
        // been called first.
        int rate = MediaFormatSupport.getAudioSampleRate(audioFormat);

        int outChannel = MediaFormatSupport.getAudioChannelMask(audioFormat);
        int audioFormatEnc = MediaFormatSupport.getAudioSampleEncoding(audioFormat);
        int channelCount = MediaFormatSupport.getAudioChannelCount(audioFormat);
        // A mask of 0 means the format carries no channel mask, so one is derived from the channel
        // count instead.
        int mask = outChannel == 0 ? MediaFormatSupport.getOutChannelMaskByCount(channelCount) : outChannel;
        // The minimum buffer size the platform accepts for this rate, mask and encoding becomes
        // the track's buffer size.
        int minBufferSize = AudioTrack.getMinBufferSize(rate, mask, audioFormatEnc);

        // Streaming mode: data is fed bit by bit through write calls rather than loaded at once.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                rate,
                mask,
                audioFormatEnc,
                minBufferSize,
                AudioTrack.MODE_STREAM);
    }

    @Override
    protected void doStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178840")) {
            change.ipc$dispatch("178840", new Object[]{this});
            return;
        }
        // The track is started first and then paused if the initial state is not playing, so a
        // later play command only has to resume it.
        audioTrack.play();
        playing = 1 == playbackState;
        if (playing) {
            // Drains whatever the producer already holds; later arrivals come through
            // onSampleAvailable.
            doInput(0, 0, null);
        } else {
            audioTrack.pause();
        }
    }

    @Override
    protected void doStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178848")) {
            change.ipc$dispatch("178848", new Object[]{this});
            return;
        }
        // Stops output but keeps the track; it is released only in doUnrealize.
        audioTrack.stop();
    }

    @Override
    protected void doUnrealize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178860")) {
            change.ipc$dispatch("178860", new Object[]{this});
            return;
        }
        // The null check lets unrealize run safely when realize never ran or unrealize already
        // did.
        if (null != audioTrack) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    // SimplePullPort
    @Override
    public void onSampleAvailable(ProducerPort s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178937")) {
            change.ipc$dispatch("178937", new Object[]{this, s});
            return;
        }
        // The producer signals new data; input is routed to doInput on port 0 with no sample,
        // because doInput pulls the samples itself.
        sendOrDispatchInput(0, 0, null);
    }

    @Override
    protected int onCommandSetPlaybackRate(float rate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178889")) {
            return (Integer) change.ipc$dispatch("178889", new Object[]{this, rate});
        }

        if (null != audioTrack) {
            // The new rate is the format's sample rate times the factor, truncated: 44100 Hz × 1.5
            // gives 66150 Hz. AudioTrack.setPlaybackRate takes a sample rate in Hz, so speed and
            // pitch change together.
            final int desiredRate = (int) (MediaFormatSupport.getAudioSampleRate(audioFormat) * rate);
            int rv = audioTrack.setPlaybackRate(desiredRate);

            // A failure is only logged; the command still returns 0.
            if (AudioTrack.SUCCESS != rv) {
                Log.fe(TAG, "Node(%d, %s): setPlaybackRate: rate=%.3f rv=%d", host.getID(), host.getName(), rate, rv);
            }
        }

        return 0;
    }

    @Override
    protected int onCommandSetPlaybackState(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178923")) {
            return (Integer) change.ipc$dispatch("178923", new Object[]{this, state});
        }
        // State 0 pauses and 1 plays; any other value returns -4 without touching the track or the
        // flag.
        switch (state) {
            case 0:
                playing = false;
                break;
            case 1:
                playing = true;
                break;
            default:
                return -4;
        }

        if (null != audioTrack) {
            if (playing) {
                audioTrack.play();

                // After resuming, input is kicked so that samples queued upstream during the pause
                // get pulled.
                sendOrDispatchInput(0, 0, null);
            } else {
                audioTrack.pause();
            }
        }

        return 0;
    }

    @Override
    protected void doInput(int inputPort, int flags, Object sample) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178780")) {
            change.ipc$dispatch("178780", new Object[]{this, inputPort, flags, sample});
            return;
        }
        // No track means the node is not realized or was released; the call does nothing.
        if (null == audioTrack) {
            return;
        }

        if (!playing) {
            return;
        }

        // Each produceSample call hands one sample to writeSample here. A positive result keeps
        // the loop going. Zero or a negative result ends it, such as an empty upstream queue, end
        // of stream, or a write that took no bytes.
        for (; ; ) {
            int rv = consumerLink.produceSample(this);

            if (0 >= rv) {
                break;
            }
        }
    }

    @Override
    public int writeSample(MediaSample<ByteBuffer> sample) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179071")) {
            return (Integer) change.ipc$dispatch("179071", new Object[]{this, sample});
        }

        // Presentation time in microseconds becomes seconds for the host: a pts of 1,500,000
        // reports 1.5.
        float time = (float) sample.pts / 1000000;
        host.sendProgress(time);

        // From API 21 the ByteBuffer is written directly in blocking mode; older devices copy it
        // into a byte array first.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            return writeSample21(sample.buffer);
        } else {
            return writeSample3(sample.buffer);
        }
    }

    private int writeSample3(ByteBuffer buffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179086")) {
            return (Integer) change.ipc$dispatch("179086", new Object[]{this, buffer});
        }
        // Copies all remaining bytes and advances the buffer's position by that many. The array
        // may be longer than size, so only its first size bytes are written.
        int size = buffer.remaining();

        if (null == audioBuffer || audioBuffer.length < size) {
            audioBuffer = new byte[size];
        }

        buffer.get(audioBuffer, 0, size);

        return audioTrack.write(audioBuffer, 0, size);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private int writeSample21(ByteBuffer buffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179079")) {
            return (Integer) change.ipc$dispatch("179079", new Object[]{this, buffer});
        }
        // Blocks until the bytes are queued to the track; the return is the byte count written or
        // a negative AudioTrack error code.
        return audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING);
    }

    @Override
    public SimplePullPort getSinkPort(int portExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178863")) {
            return (SimplePullPort) change.ipc$dispatch("178863", new Object[]{this, portExt});
        }
        // Only port 0 is served; other indices get null.
        if (0 == portExt) {
            return this;
        }
        return null;
    }
}
