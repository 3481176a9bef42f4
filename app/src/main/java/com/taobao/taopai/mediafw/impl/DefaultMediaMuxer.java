/*
 * Writes the samples of several input tracks into one output container through a MediaMuxer,
 * pulling each sample from its linked producer. Inputs are registered with addInPort before start.
 * doStart adds one muxer track per input in list order, kicks each input and starts the muxer.
 * Each progress pass pulls with produceSample, which comes back through InPort.writeSample to
 * doWrite and writeSampleData. Real-time mode drains every open input as far as its producer
 * allows, while paced mode always pulls from the input with the oldest written dts so that tracks
 * stay interleaved, and the host is told of end of stream once every input has ended.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DefaultMediaMuxer extends AbstractHandlerNode {
    private static transient IpChange $ipChange;

    private static final String TAG = "DefaultMediaMuxer";

    /**
     * Created in the constructor, so an unusable destination fails with IOException before the
     * node is used.
     */
    private final MediaMuxer muxer;
    /**
     * Optional; when set, it hears start, stop and every written sample.
     */
    private MediaMuxerTracker mMediaMuxerTracker;

    /**
     * A port's list position is its sink port index, and tracks are added to the muxer in this
     * order.
     */
    private final ArrayList<InPort> inputs = new ArrayList<>();

    /**
     * Compared with InPort.id, the muxer's track id, not with the sink port index.
     */
    private int primaryTrack = -1;

    /**
     * Chooses draining (true) or dts-paced (false) writing in doSinkPortProgress.
     */
    private boolean realTime;

    static {
        ReportUtil.addClassCallTime(180948619);
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, @NonNull String path) throws IOException {
        this(host, looper, new DefaultDataLocator(path));
    }

    public DefaultMediaMuxer(MediaNodeHost host, Looper looper, DefaultDataLocator locator) throws IOException {
        super(host, looper);
        this.muxer = MediaInterop.createMediaMuxer(locator);
    }

    public void setMediaMuxerTracker(MediaMuxerTracker mediaMuxerTracker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178888")) {
            change.ipc$dispatch("178888", new Object[]{this, mediaMuxerTracker});
            return;
        }
        this.mMediaMuxerTracker = mediaMuxerTracker;
    }

    public void setRealTime(boolean realTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178917")) {
            change.ipc$dispatch("178917", new Object[]{this, realTime});
            return;
        }
        this.realTime = realTime;
    }

    public void setPrimaryTrack(int trackId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178900")) {
            change.ipc$dispatch("178900", new Object[]{this, trackId});
            return;
        }
        this.primaryTrack = trackId;
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178859")) {
            return (SimplePullPort) change.ipc$dispatch("178859", new Object[]{this, index});
        }
        // Throws IndexOutOfBoundsException for an index that addInPort never returned.
        return inputs.get(index);
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178929")) {
            change.ipc$dispatch("178929", new Object[]{this, index, port});
            return;
        }
        inputs.get(index).link = (TypedProducerPort<MediaSample<ByteBuffer>>) port;
    }

    /**
     * The returned index is the sink port index. The muxer track id comes only later, in doStart,
     * so formats must be added before start.
     */
    public int addInPort(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178769")) {
            return (Integer) change.ipc$dispatch("178769", new Object[]{this, format});
        }
        final int index = inputs.size();
        InPort in = new InPort();
        in.format = format;

        inputs.add(in);
        return index;
    }

    @Override
    protected void doStart() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178808")) {
            change.ipc$dispatch("178808", new Object[]{this});
            return;
        }
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onStart();
        }
        for (InPort in : inputs) {
            // The muxer assigns the track ids, and they are stored on the port because doWrite and
            // primaryTrack use them rather than list positions.
            int index = muxer.addTrack(in.format);
            String mime = in.format.getString("mime");
            in.id = index;
            Log.fi(TAG, "Node(%d, %s), addTrack: %d mime=%s", host.getID(), host.getName(), index, mime);
            // Asks for a first progress pass for this input.
            in.doStart();
        }
        muxer.start();
    }

    @Override
    protected void doStop() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178813")) {
            change.ipc$dispatch("178813", new Object[]{this});
            return;
        }
        // The muxer is stopped before the tracker hears onStop.
        muxer.stop();
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onStop();
        }
    }

    @Override
    public void close() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178778")) {
            change.ipc$dispatch("178778", new Object[]{this});
            return;
        }
        // Releases the muxer created in the constructor.
        muxer.close();
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int portIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178785")) {
            change.ipc$dispatch("178785", new Object[]{this, portIndex});
            return;
        }
        // The port is marked first, so the progress pass this triggers skips it and can see
        // whether every input is done.
        inputs.get(portIndex).endOfStream = true;
        notifySinkPortProgress(portIndex);
    }

    /**
     * Notifies the host of end of stream once every input has reached it.
     */
    private boolean notifyEndOfStreamIfNecessary() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178878")) {
            return (Boolean) change.ipc$dispatch("178878", new Object[]{this});
        }
        // With no inputs at all, the loop is empty and end of stream is notified at once.
        for (InPort in : inputs) {
            if (!in.endOfStream) {
                return false;
            }
        }

        host.notifySourcePortEndOfStream(-1);
        return true;
    }

    private int doWrite(InPort in, MediaSample<ByteBuffer> sample) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178822")) {
            return (Integer) change.ipc$dispatch("178822", new Object[]{this, in, sample});
        }
        if (mMediaMuxerTracker != null) {
            mMediaMuxerTracker.onWriteMediaSimple(in.format);
        }

        // in.id is the muxer track id assigned in doStart.
        final int index = in.id;

        final ByteBuffer buffer = sample.buffer;
        // Position and remaining bytes bound the data: a buffer at position 16 with limit 1016
        // writes 1000 bytes.
        final int offset = buffer.position();
        final int length = buffer.remaining();
        final int flags = sample.flags;

        final long pts = sample.pts;
        final long dts = sample.dts;
        // dts is recorded before the write, so findPortToRead moves past this input even when the
        // write fails.
        in.timestamp = dts;

        Log.fv(TAG, "Node(%d, %s): writeSampleData+ %d pts=%d dts=%d size=%d", host.getID(), host.getName(), index, pts, dts, length);
        try {
            muxer.writeSampleData(index, buffer, offset, length, pts, dts, flags);
        } catch (Throwable e) {
            Log.fe(TAG, e, "Node(%d, %s): failed to write sample", this.host.getID(), this.host.getName());
            host.sendError(e, 1025);
        }
        Log.fv(TAG, "Node(%d, %s): writeSampleData-", host.getID(), host.getName());

        if (primaryTrack == index) {
            // Progress is dts divided by 1,000,000, so a dts of 2,500,000 reports 2.5.
            host.sendProgress(dts / 1_000_000f);
        }
        return 0;
    }

    @Override
    protected void doSinkPortProgress(int portIndex) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178790")) {
            change.ipc$dispatch("178790", new Object[]{this, portIndex});
            return;
        }
        // The port index is ignored; both modes visit every input.
        if (realTime) {
            doWriteRealTime();
        } else {
            doWritePaced();
        }
    }

    private void doWriteRealTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178844")) {
            change.ipc$dispatch("178844", new Object[]{this});
            return;
        }
        int read = 0;
        for (InPort in : inputs) {
            // Ended inputs are skipped, and each remaining input is drained until its producer
            // returns a negative result.
            if (in.endOfStream) {
                continue;
            }

            TypedProducerPort<MediaSample<ByteBuffer>> link = in.link;
            while (link.produceSample(in) >= 0) {
                ++read;
            }
        }

        // Only a pass that wrote nothing checks for end of stream, so the final check happens on a
        // pass after the last inputs have ended.
        if (0 == read) {
            notifyEndOfStreamIfNecessary();
        }
    }

    private void doWritePaced() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178828")) {
            change.ipc$dispatch("178828", new Object[]{this});
            return;
        }
        for (; ; ) {
            // Picks the input with the oldest dts; null means every input has ended.
            InPort in = findPortToRead();

            if (null == in) {
                notifyEndOfStreamIfNecessary();
                break;
            }

            TypedProducerPort<MediaSample<ByteBuffer>> link = in.link;
            // Stops here instead of trying another input, so no track is written ahead of the one
            // lagging behind; that input's next sample notice restarts the loop.
            if (link.produceSample(in) < 0) {
                // nothing more available for now
                break;
            }
        }
    }

    private InPort findPortToRead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178846")) {
            return (InPort) change.ipc$dispatch("178846", new Object[]{this});
        }
        // Strict less-than keeps the earliest input on ties, and an input never written still
        // holds Long.MIN_VALUE, so it is chosen first. For example, audio at dts 40,000 and video
        // at 33,000 picks video.
        long timestamp = Long.MAX_VALUE;
        InPort next = null;
        for (InPort in : inputs) {
            if (in.endOfStream) {
                continue;
            }

            if (in.timestamp < timestamp) {
                timestamp = in.timestamp;
                next = in;
            }
        }

        return next;
    }

    /**
     * Sink side of one input: its producer writes samples into it through writeSample, and it
     * keeps the state the write loops use to pick and finish inputs.
     */
    public class InPort implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>> {
        private static transient IpChange $ipChange;

        MediaFormat format;

        /**
         * Muxer track id, set in doStart; it stays 0 until then.
         */
        int id;

        /**
         * dts of the last written sample. It starts at Long.MIN_VALUE so that the paced loop reads
         * an unwritten input first.
         */
        long timestamp = Long.MIN_VALUE;

        /**
         * Set by doSinkPortLinkEndOfStream; both write loops skip ended inputs.
         */
        boolean endOfStream;

        TypedProducerPort<MediaSample<ByteBuffer>> link;

        static {
            ReportUtil.addClassCallTime(-1678454881);
            ReportUtil.addClassCallTime(728960280);
            ReportUtil.addClassCallTime(-901454691);
        }

        /**
         * Private, so ports come only from addInPort.
         */
        private InPort() {}

        public void doStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178363")) {
                change.ipc$dispatch("178363", new Object[]{this});
                return;
            }
            // Takes the same path as a producer's sample notice, here to start the first pull.
            onSampleAvailable(link);
        }

        @Override
        public void onSampleAvailable(ProducerPort port) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178373")) {
                change.ipc$dispatch("178373", new Object[]{this, port});
                return;
            }
            // Passes id, the muxer track id, as the port index of the progress notice;
            // doSinkPortProgress ignores it.
            DefaultMediaMuxer.this.notifySinkPortProgress(this.id);
        }

        @Override
        public int writeSample(MediaSample<ByteBuffer> sample) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178399")) {
                return (Integer) change.ipc$dispatch("178399", new Object[]{this, sample});
            }
            // Called by the producer during produceSample, and always returns 0.
            return doWrite(this, sample);
        }
    }
}
