/*
 * A bounded sample queue sits between an upstream writer and a downstream puller of ByteBuffer
 * samples, for audio or video. Upstream calls writeSample, which scales timestamps, returns
 * out-of-range samples to the upstream port by id and enqueues the rest, waking the consumer when
 * the queue goes from empty to non-empty. Downstream calls produceSample, which takes the oldest
 * sample, shifts its times by the start time, passes it to the given writer and then releases it
 * upstream. End of stream from upstream sets a status bit, and end is reported downstream only
 * once the queue is drained. The queue and status are shared across threads under the instance
 * lock.
 */
package com.taobao.taopai.mediafw.impl;

import androidx.annotation.GuardedBy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TypedProducerPort;
import com.taobao.taopai.mediafw.TypedWriter;
import com.taobao.taopai.mediafw.TypedWriterPort;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * byte buffer link for both audio and video sample
 */
public class ByteBufferSampleLink extends AbstractMediaNode implements
        TypedProducerPort<MediaSample<ByteBuffer>>,
        TypedWriterPort<MediaSample<ByteBuffer>> {
    private static transient IpChange $ipChange;
    private static final String TAG = "ByteBufferSampleLink";

    private SimplePullPort sourcePortLink;
    private IndexedSampleSourcePort sinkPortLink;

    /**
     * Multiplies pts and dts in writeSample; exactly 1 leaves them untouched.
     */
    private float timeScale = 1; // 1 for no scale.
    /**
     * Together with outPointUs this forms the half-open window [in, out) applied to the
     * already-scaled pts; the defaults let every sample in.
     */
    private long inPointUs = Long.MIN_VALUE;
    private long outPointUs = Long.MAX_VALUE;
    /**
     * Subtracted from pts and dts as each sample leaves in produceSample.
     */
    private long startTimeUs;

    @GuardedBy("this")
    final ArrayDeque<MediaSample> queue = new ArrayDeque<>();
    @GuardedBy("this")
    private int status;

    /**
     * Bit flags combined in status.
     */
    private static final int STATUS_BIT_STARTED = 1; // 1 start
    private static final int STATUS_BIT_EOS = 2; // 1 eos
    public static final float NO_TIME_SCALE = 1;

    /**
     * Fill threshold, set to 10 in the constructor. When the queue reaches it, writeSample returns
     * false, but the sample is still queued.
     */
    private final int queueSize;

    static {
        ReportUtil.addClassCallTime(-1904083397);
        ReportUtil.addClassCallTime(-1644340546);
        ReportUtil.addClassCallTime(-600982563);
    }

    public ByteBufferSampleLink(MediaNodeHost host) {
        super(host);
        queueSize = 10;
    }

    public void setTimeScale(float timeScale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178708")) {
            change.ipc$dispatch("178708", new Object[]{this, timeScale});
            return;
        }
        this.timeScale = timeScale;
    }

    public void setTimeRange(long inPointUs, long outPointUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178693")) {
            change.ipc$dispatch("178693", new Object[]{this, inPointUs, outPointUs});
            return;
        }
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    public void setStartTime(long startTimeUs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178673")) {
            change.ipc$dispatch("178673", new Object[]{this, startTimeUs});
            return;
        }
        this.startTimeUs = startTimeUs;
    }

    @Override
    public void setSinkPortLink(int portExt, ProducerPort port) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178661")) {
            change.ipc$dispatch("178661", new Object[]{this, portExt, port});
            return;
        }
        if (portExt != 0) {
            throw new IndexOutOfBoundsException();
        }
        sinkPortLink = (IndexedSampleSourcePort) port;
    }

    @Override
    public void setSourcePortLink(int portExt, ConsumerPort port) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178669")) {
            change.ipc$dispatch("178669", new Object[]{this, portExt, port});
            return;
        }
        if (portExt != 0) {
            throw new IndexOutOfBoundsException();
        }
        sourcePortLink = (SimplePullPort) port;
    }

    @Override
    public int start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178725")) {
            return (Integer) change.ipc$dispatch("178725", new Object[]{this});
        }
        // A downstream link is required before anything can be delivered.
        if (null == sourcePortLink) {
            Log.fd(TAG, "Node(%d, %s): source port is not connected", host.getID(), host.getName());
            return -1;
        }

        synchronized (this) {
            // Set before the notify below, so that samples written from now on also wake the
            // consumer.
            status |= STATUS_BIT_STARTED;
        }

        // Notified at once so the consumer pulls any samples queued before start.
        sourcePortLink.onSampleAvailable(this);

        return 0;
    }

    @Override
    public int stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178745")) {
            return (Integer) change.ipc$dispatch("178745", new Object[]{this});
        }
        // Does nothing; the queue and status bits are kept.
        return 0;
    }

    @Override
    public boolean writeSample(MediaSample<ByteBuffer> sample) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178749")) {
            return (Boolean) change.ipc$dispatch("178749", new Object[]{this, sample});
        }
        final boolean same = 1 == timeScale;

        if (!same) {
            // Example with timeScale 2: pts 1,000,000 becomes 2,000,000. Scaling happens before
            // the range check, so the window is in scaled time.
            sample.pts *= timeScale;
            sample.dts *= timeScale;
        }

        // Example with in 1,000,000 and out 3,000,000: pts 1,000,000 is kept and pts 3,000,000 is
        // dropped.
        boolean filled = inPointUs <= sample.pts && sample.pts < outPointUs;
        boolean empty;
        boolean unexpectedEnd;

        if (filled) {
            synchronized (this) {
                // 如果队列空了，需要唤醒消费者
                empty = isStarted_l() && queue.isEmpty();
                queue.addLast(sample);

                unexpectedEnd = queue.size() >= queueSize; // 是否打满
            }
        } else {
            // A sample outside the window goes straight back to the upstream port and is never
            // queued.
            sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);

            empty = false;
            unexpectedEnd = false;
        }

        if (empty) {
            // The wake-up happens outside the lock. It fires only on the empty to non-empty step
            // after start, because the consumer keeps pulling while samples remain.
            sourcePortLink.onSampleAvailable(this);
        }

        // False tells the writer the queue reached the threshold with this sample.
        return !unexpectedEnd;
    }

    @GuardedBy("this")
    private boolean isStarted_l() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178632")) {
            return (Boolean) change.ipc$dispatch("178632", new Object[]{this});
        }
        // True once start has set bit 1; the caller must hold the lock.
        return 0 < (status & STATUS_BIT_STARTED);
    }

    @Override
    protected void onSinkPortLinkEndOfStream(int portExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178640")) {
            change.ipc$dispatch("178640", new Object[]{this, portExt});
            return;
        }
        Log.fv(TAG, "Node(%d, %s): SinkPortLink %d EOS", host.getID(), host.getName(), portExt);

        synchronized (this) {
            // Samples still queued are delivered before end is reported, because produceSample
            // polls the queue before checking this bit.
            status |= STATUS_BIT_EOS;
        }

        // The downstream link may be absent if it was never connected; otherwise it is woken so it
        // can drain and see the end.
        if (null != sourcePortLink) {
            sourcePortLink.onSampleAvailable(this);
        }
    }

    @Override
    public int produceSample(TypedWriter<MediaSample<ByteBuffer>> sampleWriter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178646")) {
            return (Integer) change.ipc$dispatch("178646", new Object[]{this, sampleWriter});
        }
        final MediaSample sample;
        synchronized (this) {
            sample = queue.pollFirst();

            // 没有 sample 且尚未 eos，稍后重试
            if (null == sample && 0 == (status & STATUS_BIT_EOS)) {
                Log.fv(TAG, "Node(%d, %s): queue empty", host.getID(), host.getName());
                return -11;
            }
        }

        // The queue is empty and EOS is set: the host is told port 0 has ended and a negative code
        // is returned, which also ends a pull loop such as AudioTrackNode.doInput.
        if (null == sample) {
            host.notifySourcePortEndOfStream(0);
            return -541478725;
        }
        // Example with startTimeUs 500,000: pts 2,000,000 leaves as 1,500,000. The shift comes
        // after scaling and range filtering.
        sample.pts -= startTimeUs;
        sample.dts -= startTimeUs;


        // The finally block releases the sample upstream whether the writer returns or throws, so
        // the writer must be done with the buffer when it returns.
        try {
            return sampleWriter.writeSample(sample);

        } finally {
            // 释放一个可用的 sample
            sinkPortLink.releaseSample(sample.id, Long.MAX_VALUE);
        }
    }

    @Override
    public TypedWriterPort getSinkPort(int portExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178599")) {
            return (TypedWriterPort) change.ipc$dispatch("178599", new Object[]{this, portExt});
        }
        if (0 == portExt) {
            return this;
        }
        return null;
    }

    @Override
    public TypedProducerPort<MediaSample<ByteBuffer>> getSourcePort(int portExt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178619")) {
            return (TypedProducerPort) change.ipc$dispatch("178619", new Object[]{this, portExt});
        }
        // Unlike getSinkPort, this ignores portExt and returns this for any index.
        return this;
    }

}
