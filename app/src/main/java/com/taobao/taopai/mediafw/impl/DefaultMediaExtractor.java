/*
 * Reads a media file track by track with Android's MediaExtractor and pushes each sample
 * downstream through one output port per track. configure opens the source and builds one port per
 * track with its format. Links are then set per port, and doStart selects only linked tracks,
 * applies any starting seek from the SeekingTimeEditor, and enters the push loop.
 * doSourcePortProgress calls doSingleSample until a consumer refuses a sample or the stream ends,
 * and a consumer pulls the bytes through SourcePort.readSample while the extractor still points at
 * that sample. The optional time editor can skip samples, seek back, remap timestamps or end the
 * stream.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.DataLocator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Most methods first hand the call to $ipChange when AndroidInstantRuntime.support accepts their
 * id string, and then skip their own body.
 */
public class DefaultMediaExtractor extends AbstractHandlerNode {
    private static transient IpChange $ipChange;

    private static final String TAG = "DefaultMediaExtractor";

    /**
     * The extractor opened by the latest configure call; it stays null until then, which makes
     * onBeforeRealize refuse realization.
     */
    private MediaExtractor instance;

    /**
     * Holds one port per extractor track, indexed by track number, so a track index from the
     * extractor picks its port directly.
     */
    private SourcePort[] outputList;

    /**
     * Optional; when null, samples pass with their own timestamps and the stream ends as soon as
     * the extractor runs out.
     */
    private SeekingTimeEditor timeEditor;

    static {
        ReportUtil.addClassCallTime(579740978);
    }

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper) {
        super(host, looper);
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178481")) {
            return (SimplePushPort) change.ipc$dispatch("178481", new Object[]{this, index});
        }
        final SourcePort[] outputList = this.outputList;
        // An index past the last track, or a call before configure, yields null instead of
        // throwing.
        if (null != outputList && outputList.length > index) {
            return outputList[index];
        }
        return null;
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178580")) {
            change.ipc$dispatch("178580", new Object[]{this, index, port});
            return;
        }
        // Needs configure first, or the array access fails. A null link leaves the track
        // unselected at start, and a port that is not a TypedConsumerPort fails the cast here.
        outputList[index].link = (TypedConsumerPort<MediaSample<ByteBuffer>>) port;
    }

    public void configure(@NonNull String path) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178382")) {
            change.ipc$dispatch("178382", new Object[]{this, path});
            return;
        }
        // Wraps the path so both overloads share one setup.
        configure(new DefaultDataLocator(path));
    }

    public void configure(@NonNull DataLocator locator) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178400")) {
            change.ipc$dispatch("178400", new Object[]{this, locator});
            return;
        }
        // Only a DefaultDataLocator is accepted; any other DataLocator throws ClassCastException
        // here.
        final DefaultDataLocator defaultLocator = (DefaultDataLocator) locator;

        MediaExtractor instance = this.instance;
        // Reconfiguring releases the previous extractor first, and the port array is rebuilt
        // below, so links set earlier are lost.
        if (null != instance) {
            instance.release();
            this.instance = null;
        }

        instance = new MediaExtractor();
        MediaInterop.configure(instance, defaultLocator);
        this.instance = instance;

        final int trackCount = this.instance.getTrackCount();
        // Port i mirrors track i, and its format is read once here for later use by
        // getOutputFormat and doEndOfStream.
        outputList = new SourcePort[trackCount];

        for (int i = 0; i < trackCount; ++i) {
            outputList[i] = new SourcePort(i);
            outputList[i].format = instance.getTrackFormat(i);

            MediaFormatSupport.fixRotation(defaultLocator, outputList[i].format);
        }
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178595")) {
            change.ipc$dispatch("178595", new Object[]{this, timeEditor});
            return;
        }
        this.timeEditor = timeEditor;
    }

    public MediaFormat getOutputFormat(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178463")) {
            return (MediaFormat) change.ipc$dispatch("178463", new Object[]{this, index});
        }
        return outputList[index].format;
    }

    @Override
    protected int onBeforeRealize() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178531")) {
            return (Integer) change.ipc$dispatch("178531", new Object[]{this});
        }
        // Returning -1 refuses realization when configure was never called.
        if (null == instance) {
            return -1;
        }

        return 0;
    }

    @Override
    protected void doStart() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178449")) {
            change.ipc$dispatch("178449", new Object[]{this});
            return;
        }
        final MediaExtractor instance = this.instance;

        // Tracks without a consumer are unselected, so the extractor does not hand their samples
        // to doRead, which would stop the loop on them.
        for (SourcePort out : outputList) {
            if (null == out.link) {
                instance.unselectTrack(out.index);

            } else {
                instance.selectTrack(out.index);
                Log.fi(TAG, "Node(%d, %s): selectTrack %d", host.getID(), host.getName(), out.index);
            }
        }

        final SeekingTimeEditor timeEditor = this.timeEditor;
        // Starts from the editor's seek time. Mode 0 is the value of
        // MediaExtractor.SEEK_TO_PREVIOUS_SYNC, so reading begins at the sync sample at or before
        // that time.
        if (null != timeEditor) {
            final long seekTime = timeEditor.getSeekTime();
            instance.seekTo(seekTime, 0);
        }

        // Begins pushing at once; the loop ignores the port index.
        doSourcePortProgress(0);
    }

    private void notifyEndOfStream() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178522")) {
            change.ipc$dispatch("178522", new Object[]{this});
            return;
        }
        // Only linked ports get an end-of-stream notice, matching the tracks selected in doStart.
        final SourcePort[] outputList = this.outputList;
        for (SourcePort out : outputList) {
            if (null != out.link) {
                host.notifySourcePortEndOfStream(out.index);
            }
        }
    }

    @Override
    protected void doSourcePortProgress(int portIndex) throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178431")) {
            change.ipc$dispatch("178431", new Object[]{this, portIndex});
            return;
        }
        // push samples until a consumer refuses one or the stream ends
        while (doSingleSample()) {

        }
    }

    @Override
    protected int onCommandSeek(int msec, int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178544")) {
            return (Integer) change.ipc$dispatch("178544", new Object[]{this, msec, mode});
        }
        // The extractor counts microseconds, so 1500 ms becomes 1,500,000. The mode goes through
        // unchanged as a MediaExtractor seek mode.
        long time = TimeUnit.MILLISECONDS.toMicros(msec);
        instance.seekTo(time, mode);
        return 0;
    }

    /**
     * Handles the sample the extractor currently points at and returns whether the push loop
     * should go on. false means a consumer refused the sample or the stream ended.
     */
    private boolean doSingleSample() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178424")) {
            return (Boolean) change.ipc$dispatch("178424", new Object[]{this});
        }
        final MediaExtractor instance = this.instance;
        final long sampleTime = instance.getSampleTime();
        Log.fv(TAG, "Node(%d, %s): sample timestamp=%d", this.host.getID(), this.host.getName(), sampleTime);
        // A negative time means the extractor has no more samples. The loop continues only if
        // doEndOfStream seeked back for another pass instead of ending.
        if (sampleTime < 0) {
            return !doEndOfStream();
        }

        final int sampleFlags = instance.getSampleFlags();

        final SeekingTimeEditor timeEditor = this.timeEditor;
        final int state;

        if (null != timeEditor) {
            // The editor decides per sample: 1 asks for a seek, 2 for a skip, 3 for an end, and
            // any other value passes the sample on with a remapped time.
            final int action = timeEditor.feedSample(sampleTime, sampleFlags);
            switch (action) {
                default:
                    // Downstream sees the composition time, not the time stored in the file.
                    final long compositionTime = timeEditor.getCompositionTime(sampleTime);
                    state = doRead(compositionTime, sampleFlags);
                    break;

                case 2:
                    // skip this sample
                    instance.advance();
                    state = 0;
                    break;

                case 1:
                    // seek
                    final long seekTime = timeEditor.getSeekTime();
                    instance.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    state = 0;
                    break;

                case 3:
                    // Ends the stream through the same path as running out of samples, and -1
                    // stops the loop.
                    doEndOfStream();
                    state = -1;
                    break;
            }

        } else {
            state = doRead(sampleTime, sampleFlags);
        }

        // The 0 from a skip or a seek keeps the loop going; a negative consumer result or an end
        // stops it.
        return state >= 0;
    }

    private boolean doEndOfStream() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178407")) {
            return (Boolean) change.ipc$dispatch("178407", new Object[]{this});
        }
        // Starts as true because, without an editor, running out of samples always ends the
        // stream.
        boolean advance = true;

        SeekingTimeEditor timeEditor;
        if (null != (timeEditor = this.timeEditor)) {
            long duration = Long.MIN_VALUE;
            final SourcePort[] outputList = this.outputList;
            // Each linked port overwrites duration, so the last linked track in index order
            // decides it; Long.MIN_VALUE stays if no port is linked.
            for (SourcePort out : outputList) {
                if (null != out.link) {
                    duration = MediaFormatSupport.getDuration(out.format, Long.MIN_VALUE);
                }
            }

            // A result of 1 asks for another pass: the extractor seeks back to the editor's seek
            // time and reading continues without an end-of-stream notice.
            switch (timeEditor.feedEndOfStream(duration)) {
                case 1:
                    final long seekTime = timeEditor.getSeekTime();
                    instance.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    advance = false;
                    break;

                default:
                    break;
            }
        }

        if (advance) {
            notifyEndOfStream();
        }
        // true tells the caller the stream has ended; false tells it that reading continues after
        // the seek.
        return advance;
    }

    private int doRead(long timestamp, int sampleFlags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178412")) {
            return (Integer) change.ipc$dispatch("178412", new Object[]{this, timestamp, sampleFlags});
        }
        // are we downstreaming the sample ?
        final int trackIndex = instance.getSampleTrackIndex();
        // The extractor's current track picks the port, which then carries this sample's time and
        // flags for readSample.
        final SourcePort out = outputList[trackIndex];
        out.flags = sampleFlags;
        out.timeUs = timestamp;
        int state;
        if (null != out.link) {
            // readSample reads from the extractor's current position, so the data has to be taken
            // within this call, before the advance below moves past the sample.
            state = out.link.consumeSample(out);
        } else {
            // A sample from an unlinked track stops the loop without advancing, so the same sample
            // is met again on the next pass.
            state = -1;
            Log.fw(TAG, "sample track=%d ignored", trackIndex);
        }

        // advance the extractor if there is no error
        if (state >= 0) {
            // On a refusal the extractor stays on this sample, so the next progress pass offers
            // the same sample again.
            instance.advance();
        }
        return state;
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178370")) {
            change.ipc$dispatch("178370", new Object[]{this});
        }
    }

    @Override
    protected void doStop() throws Throwable {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178454")) {
            change.ipc$dispatch("178454", new Object[]{this});
        }
    }

    /**
     * Output port for one track. It holds the current sample's time and flags as set by doRead,
     * and lets the linked consumer pull that sample's bytes through readSample.
     */
    public class SourcePort implements SimplePushPort, TypedReader<MediaSample<ByteBuffer>> {
        private static transient IpChange $ipChange;

        final int index;

        /**
         * Timestamp handed downstream for the current sample, in microseconds; it is the
         * composition time when a time editor is set.
         */
        long timeUs;

        int flags; // flags of current sample

        MediaFormat format;

        /**
         * Consumer for this track; null keeps the track unselected in doStart.
         */
        TypedConsumerPort<MediaSample<ByteBuffer>> link;

        static {
            ReportUtil.addClassCallTime(-1425738226);
            ReportUtil.addClassCallTime(925670253);
            ReportUtil.addClassCallTime(-1056859923);
        }

        public SourcePort(int index) {
            this.index = index;
        }

        @Override
        public void requestSample() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178740")) {
                change.ipc$dispatch("178740", new Object[]{this});
                return;
            }
            // A consumer that is ready for more restarts the push through the node's progress
            // notice for this port.
            DefaultMediaExtractor.this.notifySourcePortProgress(this.index);
        }

        @Override
        public int readSample(MediaSample<ByteBuffer> sample) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178724")) {
                return (Integer) change.ipc$dispatch("178724", new Object[]{this, sample});
            }
            final ByteBuffer dst = sample.buffer;

            // pts and dts both get the same value.
            sample.pts = sample.dts = timeUs;
            sample.flags = flags;

            // Data is written from the buffer's current position. With position 16 and a 1000-byte
            // sample, the limit becomes 1016, and the position itself is not moved.
            final int offset = dst.position();
            final int nread = instance.readSampleData(dst, offset);
            // A negative count, meaning no sample is available, leaves the limit untouched and is
            // returned to the caller as is.
            if (nread > 0) {
                dst.limit(offset + nread);
            }

            Log.fv(TAG, "Node(%d, %s): readSample track=%d %d +%d pts=%d", host.getID(), host.getName(), index, offset, nread, sample.pts);
            return nread;
        }
    }
}
