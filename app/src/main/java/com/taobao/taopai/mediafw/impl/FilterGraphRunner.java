/*
 * Runs a native filter graph as a media node with ports on both sides. Upstream producers write
 * into the node's sink ports, which map one-to-one onto the graph's buffer sources. Downstream
 * consumers read from the node's source ports, which map onto the graph's buffer sinks. The
 * expected order is: construct (parses the filter), configureAudio for each output, configure
 * (builds the graph and the port arrays), link the ports, then start. Work runs on the handler as
 * a loop that drains output (doOutput) and feeds one round of input (doInputOnce) until neither
 * can move data or every output has reached end of stream.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.FFFilterGraph;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.SimplePushPort;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedReader;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.logging.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * media node, running avfilter media port graph
 * @hide
 */
public class FilterGraphRunner extends AbstractHandlerNode {

    /**
     * On a sink port this bit means its upstream link reported end of stream. On a source port it
     * means the graph returned end of stream for it. On the node it is set once every source port
     * has it.
     */
    private static final int STATUS_BIT_EOS = 0x1;

    /**
     * Set on a sink port after writeEndOfStream has been sent to the graph, so each input is ended
     * in the graph at most once.
     */
    private static final int STATUS_BIT_EOS_SIGNALED = 0x2;

    private static final String TAG = "FilterGraphRunner";

    /**
     * The linked producer pushes samples here through writeSample, and each one goes straight into
     * graph buffer source number index.
     */
    public class SinkPort implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>> {

        final int index;

        TypedProducerPort<MediaSample<ByteBuffer>> link;

        /**
         * Holds the STATUS_BIT_EOS and STATUS_BIT_EOS_SIGNALED flags for this input.
         */
        int status;

        SinkPort(int index) {
            this.index = index;
        }

        @Override
        public void onSampleAvailable(ProducerPort from) {
            Log.fv(TAG, "Node(%d, %s): sink port sample available: %d", host.getID(), host.getName(), index);
            notifySinkPortProgress(index);
        }

        @Override
        public int writeSample(MediaSample<ByteBuffer> sample) {
            return doWriteSample(index, sample);
        }
    }

    /**
     * The linked consumer pulls through readSample, which reads filtered audio from graph buffer
     * sink number index.
     */
    public class SourcePort implements SimplePushPort, TypedReader<MediaSample<ByteBuffer>> {

        final int index;

        TypedConsumerPort<MediaSample<ByteBuffer>> link;

        int status;

        /**
         * doOutput clears this before each consumeSample and readSample sets it, so doOutput can
         * tell whether the consumer actually tried to read from the graph.
         */
        boolean tried;

        public SourcePort(int index) {
            this.index = index;
        }

        @Override
        public int readSample(MediaSample<ByteBuffer> sample) {
            final int rem;

            tried = true;
            // rem is the number of bytes written from the buffer's current position; a negative
            // status is returned to the consumer unchanged.
            rem = graph.readAudio(index, sample.buffer);
            // The limit is moved so the consumer sees only the new bytes. For example, position 0
            // with rem 4096 gives limit 4096.
            if (rem >= 0) {
                ((Buffer) sample.buffer).limit(sample.buffer.position() + rem);
            }

            return rem;
        }

        @Override
        public void requestSample() {
            Log.fv(TAG, "Node(%d, %s): requestSample %d", host.getID(), host.getName(), index);
            // doSourcePortProgress ignores its argument and services every port, so passing 0 is
            // enough here.
            notifySourcePortProgress(0);
        }
    }

    final FFFilterGraph graph;

    private SinkPort[] sinkPortList;

    private SourcePort[] sourcePortList;

    private int status;

    /**
     * Only the filter text is parsed here; ports do not exist until configure() runs.
     */
    public FilterGraphRunner(MediaNodeHost host, Looper looper, String filter) {
        super(host, looper);
        this.graph = new FFFilterGraph();
        this.graph.parse(filter);
    }

    /**
     * Pins buffer sink index to the sample rate, sample encoding and channel count of format, with
     * the channel layout derived from the count. The graph takes lists of allowed values, so each
     * is a one-element array.
     */
    public void configureAudio(int index, MediaFormat format, int frameSize) {
        int[] sampleRateList = new int[1];
        int[] sampleFormatList = new int[1];
        int[] channelCountList = new int[1];
        long[] channelLayoutList = new long[1];

        sampleRateList[0] = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        sampleFormatList[0] = AVSupport.fromAndroidSampleFormat(MediaFormatSupport.getAudioSampleEncoding(format));
        channelCountList[0] = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        channelLayoutList[0] = AVSupport.getDefaultChannelLayout(channelCountList[0]);

        graph.setAudioBufferSink(index, sampleRateList, sampleFormatList, channelLayoutList, channelCountList);
        // A frameSize of zero or less skips the call, leaving the sink's frame size as the graph
        // sets it.
        if (frameSize > 0) {
            graph.setBufferSinkFrameSize(index, frameSize);
        }
    }

    /**
     * The port arrays are created only here, so calling the port getters or link setters earlier
     * throws NullPointerException.
     */
    public void configure() {
        final int inputs;
        final int outputs;

        graph.configure();

        inputs = graph.getBufferSourceCount();
        sinkPortList = new SinkPort[inputs];
        for (int i = 0; i < inputs; ++i) {
            sinkPortList[i] = new SinkPort(i);
        }
        outputs = graph.getBufferSinkCount();
        sourcePortList = new SourcePort[outputs];
        for (int i = 0; i < outputs; ++i) {
            sourcePortList[i] = new SourcePort(i);
        }
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        return sourcePortList[index];
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort port) {
        // The cast is unchecked because of erasure, so the linked port must really handle
        // MediaSample<ByteBuffer>.
        sourcePortList[index].link = (TypedConsumerPort<MediaSample<ByteBuffer>>)port;
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        return sinkPortList[index];
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort port) {
        sinkPortList[index].link = (TypedProducerPort<MediaSample<ByteBuffer>>)port;
    }

    @Override
    protected void doStart() {
        // Starting runs one source-progress pass, which feeds input first and then drains output.
        notifySourcePortProgress(0);
    }

    @Override
    protected void doSinkPortLinkEndOfStream(int port) throws Throwable {
        sinkPortList[port].status |= STATUS_BIT_EOS;
        // Running progress lets a later produceSample failure on this port be treated as end of
        // stream and written into the graph.
        doSinkPortProgress(port);
    }

    @Override
    protected void doSinkPortProgress(int item) throws Throwable {
        // doOutput returns true only if some consumer still read from the graph in its last idle
        // round. The loop then stops if all outputs have ended, if there are no inputs, or if an
        // input could not supply data. Otherwise it feeds one input round and drains again.
        while (doOutput()) {
            if (0 < (status & STATUS_BIT_EOS)) {
                break;
            } else if (0 < sinkPortList.length) {
                if (!doInputOnce()) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    protected void doSourcePortProgress(int port) throws Throwable {
        doInputOnce();
        doSinkPortProgress(0);
    }

    /**
     * Asks each linked producer for one sample when its graph buffer source reports pending
     * requests. The sample arrives through writeSample. The method returns false if any producer
     * had nothing and its port has not ended; an ended port counts as satisfied.
     */
    private boolean doInputOnce() {
        boolean output = true;
        for (int i = 0; i < sinkPortList.length; ++i) {
            final SinkPort port = sinkPortList[i];
            final int request;

            request = graph.getBufferSourceRequestCount(i);
            Log.fv(TAG, "Node(%d, %s): sink port %d request count %d", host.getID(), host.getName(), i, request);

            if (0 < request) {
                final int rv = port.link.produceSample(port);
                if (rv < 0) {
                    if (!doCheckedInputEndOfStream(i, port)) {
                        Log.fv(TAG, "Node(%d, %s): sink port %d no input: rv=%d", host.getID(), host.getName(), i, rv);
                        output = false;
                    }
                }
            }
        }

        return output;
    }

    /**
     * Returns true once the input has ended and writes end of stream into the graph on the first
     * call only.
     */
    private boolean doCheckedInputEndOfStream(int index, SinkPort port) {
        if (0 == (port.status & STATUS_BIT_EOS)) {
            return false;
        }
        if (0 == (port.status & STATUS_BIT_EOS_SIGNALED)) {
            Log.fd(TAG, "Node(%d, %s): sink port %d eos", host.getID(), host.getName(), index);
            graph.writeEndOfStream(index);
            port.status |= STATUS_BIT_EOS_SIGNALED;
        }
        return true;
    }

    private void doCheckedOutputEndOfStream(int index, SourcePort port) {
        port.status |= STATUS_BIT_EOS;
        // The node-wide end-of-stream bit is set only after every source port is flagged.
        host.notifySourcePortEndOfStream(index);

        boolean status = true;
        for (SourcePort p : sourcePortList) {
            if (0 == (p.status & STATUS_BIT_EOS)) {
                status = false;
            }
        }
        if (status) {
            this.status |= STATUS_BIT_EOS;
        }
    }

    private int doWriteSample(int index, MediaSample<ByteBuffer> sample) {
        Log.fv(TAG, "Node(%d, %s): writeAudio index=%d", host.getID(), host.getName(), index);
        return graph.writeAudio(index, sample.buffer, sample.pts);
    }

    /**
     * Offers every source port to its consumer, round after round, until a full round moves no
     * data. It then returns whether any consumer attempted a read in that final round.
     */
    private boolean doOutput() {
        for (;;) {
            boolean active = false;
            boolean request = false;

            for (int i = 0; i < sourcePortList.length; ++i) {
                final SourcePort port = sourcePortList[i];
                port.tried = false;

                final int rv = port.link.consumeSample(port);

                if (port.tried) {
                    request = true;
                }
                // A positive rv means data moved, so another full round follows.
                if (0 < rv) {
                    active = true;
                } else if (-541478725 == rv) {
                    doCheckedOutputEndOfStream(i, port);
                }
            }

            Log.fv(TAG, "Node(%d, %s): pull graph output: output=%b request=%b", host.getID(), host.getName(), active, request);

            if (active) {
            } else {
                return request;
            }
        }
    }

    @Override
    protected void doStop() {
    }
}
