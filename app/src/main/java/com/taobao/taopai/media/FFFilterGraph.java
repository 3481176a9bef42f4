/*
 * Wraps a native filter graph held by the handle in nPtr. The constructor obtains the graph, and
 * parse and configure pass a filter description and a setup request to native code. Name lookups
 * return int handles for buffer sources and sinks, and those handles key the property getters and
 * the audio write and read calls. Every public operation first checks the handle and throws
 * IllegalStateException once close has zeroed it. close releases the native graph at most once,
 * and finalize calls close for objects that were never closed.
 */
package com.taobao.taopai.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FFFilterGraph implements Closeable {
    /**
     * Patch hook checked at the start of each method: when the runtime supports the method's id,
     * the call and its arguments are forwarded there and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Node kinds passed to the native node calls, choosing whether a handle indexes buffer sinks
     * or buffer sources.
     */
    private static final int TYPE_BUFFER_SINK = 1;
    private static final int TYPE_BUFFER_SOURCE = 2;
    /**
     * Property selectors for nGetNodePropertyI and nGetNodePropertyJ; channel layout is read
     * through the long-valued variant, the others through the int one.
     */
    private static final int PROP_MEDIA_TYPE = 1;
    private static final int PROP_SAMPLE_RATE = 2;
    private static final int PROP_SAMPLE_FMT = 3;
    private static final int PROP_CHANNEL_LAYOUT = 4;
    private static final int PROP_CHANNEL_COUNT = 5;
    /**
     * Native graph handle; zero means closed, and ensureNativePointer turns any call made after
     * that into IllegalStateException.
     */
    private long nPtr;

    static {
        ReportUtil.addClassCallTime(170274693);
        ReportUtil.addClassCallTime(-1811054506);
    }

    /**
     * Acquires the native graph at construction; the result is not checked here, so a zero return
     * makes every later call throw.
     */
    public FFFilterGraph() {
        this.nPtr = nInitialize();
    }

    /**
     * Hands the filter description string to native code and returns the native result unchanged.
     */
    public int parse(String filters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176882")) {
            return (Integer) change.ipc$dispatch("176882", new Object[]{this, filters});
        }
        ensureNativePointer();
        return nParse(nPtr, filters);
    }

    public int configure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176623")) {
            return (Integer) change.ipc$dispatch("176623", new Object[]{this});
        }
        ensureNativePointer();
        return nConfigure(nPtr);
    }

    /**
     * Both lookups share one native call and differ only in the node kind; the returned int is the
     * handle that the other per-node methods take.
     */
    public int findBufferSourceByName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176653")) {
            return (Integer) change.ipc$dispatch("176653", new Object[]{this, name});
        }
        ensureNativePointer();
        return nFindNodeByName(nPtr, TYPE_BUFFER_SOURCE, name);
    }

    public int findBufferSinkByName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176637")) {
            return (Integer) change.ipc$dispatch("176637", new Object[]{this, name});
        }
        ensureNativePointer();
        return nFindNodeByName(nPtr, TYPE_BUFFER_SINK, name);
    }

    /**
     * Only the first element of each array is used, and a null or empty array falls back to format
     * 0, rate -1, layout 0 or count 0. For example, sampleRates {44100, 48000} with the other
     * arrays null sends format 0, rate 44100, layout 0 and channels 0.
     */
    public int setAudioBufferSink(int handle,
                                  @Nullable int[] sampleFormats,
                                  @Nullable int[] sampleRates,
                                  @Nullable long[] channelLayouts,
                                  @Nullable int[] channelCounts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176917")) {
            return (Integer) change.ipc$dispatch("176917",
                    new Object[]{this, handle, sampleFormats, sampleRates, channelLayouts, channelCounts});
        }
        ensureNativePointer();
        int sampleFormat = sampleFormats != null && sampleFormats.length > 0 ? sampleFormats[0] : 0;
        int sampleRate = sampleRates != null && sampleRates.length > 0 ? sampleRates[0] : -1;
        long channelLayout = channelLayouts != null && channelLayouts.length > 0 ? channelLayouts[0] : 0;
        int channels = channelCounts != null && channelCounts.length > 0 ? channelCounts[0] : 0;

        return nSetAudioBufferSink(nPtr, handle, sampleFormat, sampleRate, channelLayout, channels);
    }

    /**
     * Counts buffer source nodes; getBufferSinkCount asks the same native call for sinks.
     */
    public int getBufferSourceCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176819")) {
            return (Integer) change.ipc$dispatch("176819", new Object[]{this});
        }
        ensureNativePointer();
        return nGetNodeCount(nPtr, TYPE_BUFFER_SOURCE);
    }

    public int getBufferSourceMediaType(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176822")) {
            return (Integer) change.ipc$dispatch("176822", new Object[]{this, handle});
        }
        return getBufferSourcePropertyI(handle, PROP_MEDIA_TYPE);
    }

    /**
     * Shared by the source getters: adds the handle check, then reads one int property of the
     * source node.
     */
    private int getBufferSourcePropertyI(int handle, int nProperty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176836")) {
            return (Integer) change.ipc$dispatch("176836", new Object[]{this, handle, nProperty});
        }
        ensureNativePointer();
        return nGetNodePropertyI(nPtr, TYPE_BUFFER_SOURCE, handle, nProperty);
    }

    public int getBufferSinkCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176715")) {
            return (Integer) change.ipc$dispatch("176715", new Object[]{this});
        }
        ensureNativePointer();
        return nGetNodeCount(nPtr, TYPE_BUFFER_SINK);
    }

    public int getBufferSinkMediaType(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176725")) {
            return (Integer) change.ipc$dispatch("176725", new Object[]{this, handle});
        }
        return getBufferSinkPropertyI(handle, PROP_MEDIA_TYPE);
    }

    public int getBufferSinkSampleRate(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176788")) {
            return (Integer) change.ipc$dispatch("176788", new Object[]{this, handle});
        }
        return getBufferSinkPropertyI(handle, PROP_SAMPLE_RATE);
    }

    public int getBufferSinkSampleFormat(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176774")) {
            return (Integer) change.ipc$dispatch("176774", new Object[]{this, handle});
        }
        return getBufferSinkPropertyI(handle, PROP_SAMPLE_FMT);
    }

    /**
     * Channel layout is a long, so it goes through the J getter rather than the int one.
     */
    public long getBufferSinkChannelLayout(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176697")) {
            return (Long) change.ipc$dispatch("176697", new Object[]{this, handle});
        }
        return getBufferSinkPropertyJ(handle, PROP_CHANNEL_LAYOUT);
    }

    public int getBufferSinkChannelCount(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176677")) {
            return (Integer) change.ipc$dispatch("176677", new Object[]{this, handle});
        }
        return getBufferSinkPropertyI(handle, PROP_CHANNEL_COUNT);
    }

    /**
     * Buffer size comes from its own native call, not from the property getters.
     */
    public int getBufferSinkBufferSize(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176660")) {
            return (Integer) change.ipc$dispatch("176660", new Object[]{this, handle});
        }
        ensureNativePointer();
        return nGetBufferSinkBufferSize(nPtr, handle);
    }

    /**
     * The int and long sink getters mirror the source one, with the node kind fixed to sink.
     */
    private int getBufferSinkPropertyI(int handle, int nProperty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176743")) {
            return (Integer) change.ipc$dispatch("176743", new Object[]{this, handle, nProperty});
        }
        ensureNativePointer();
        return nGetNodePropertyI(nPtr, TYPE_BUFFER_SINK, handle, nProperty);
    }

    private long getBufferSinkPropertyJ(int handle, int nProperty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176758")) {
            return (Long) change.ipc$dispatch("176758", new Object[]{this, handle, nProperty});
        }
        ensureNativePointer();
        return nGetNodePropertyJ(nPtr, TYPE_BUFFER_SINK, handle, nProperty);
    }

    /**
     * Passes the frame-size hint for the sink to native code and returns the result as given.
     */
    public int setBufferSinkFrameSize(int handle, int frameSizeHint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176949")) {
            return (Integer) change.ipc$dispatch("176949", new Object[]{this, handle, frameSizeHint});
        }
        ensureNativePointer();
        return nSetBufferSinkFrameSize(nPtr, handle, frameSizeHint);
    }

    public int getBufferSourceRequestCount(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176863")) {
            return (Integer) change.ipc$dispatch("176863", new Object[]{this, handle});
        }
        ensureNativePointer();
        return nGetBufferSourceRequestCount(nPtr, handle);
    }

    /**
     * Hands over the bytes from position to limit together with the timestamp; position 100 and
     * limit 4196 send offset 100 and length 4096. The buffer's position is not advanced here, and
     * a null buffer throws NullPointerException after the handle check.
     */
    public int writeAudio(int handle, ByteBuffer audio, long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176966")) {
            return (Integer) change.ipc$dispatch("176966", new Object[]{this, handle, audio, timestamp});
        }
        ensureNativePointer();
        return nWriteAudio(nPtr, handle, audio, audio.position(), audio.remaining(), timestamp);
    }

    /**
     * Signals end of stream on the handle through its own native call rather than through an empty
     * write.
     */
    public int writeEndOfStream(int handle){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176991")) {
            return (Integer) change.ipc$dispatch("176991", new Object[]{this, handle});
        }
        ensureNativePointer();
        return nWriteEndOfStream(nPtr,handle);
    }

    /**
     * The sink timestamp comes from a separate native call, so it is read apart from readAudio.
     */
    public long getBufferSinkTimestamp(int handle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176809")) {
            return (Long) change.ipc$dispatch("176809", new Object[]{this, handle});
        }
        ensureNativePointer();
        return nGetBufferSinkTimestamp(nPtr, handle);
    }

    /**
     * Offers the space from position to limit to native code; as with writeAudio, the position is
     * not moved here, so any advance of it is left to the caller.
     */
    public int readAudio(int handle, @NonNull ByteBuffer audio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176891")) {
            return (Integer) change.ipc$dispatch("176891", new Object[]{this, handle, audio});
        }
        ensureNativePointer();
        return nReadAudio(nPtr, handle, audio, audio.position(), audio.remaining());
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176613")) {
            change.ipc$dispatch("176613", new Object[]{this});
            return;
        }
        // Zeroing the handle after nClose makes repeated close calls harmless and stops later
        // calls from reaching a freed graph.
        if (0 != nPtr) {
            nClose(nPtr);
            nPtr = 0;
        }
    }

    /**
     * Releases the native graph for objects dropped without close; after an explicit close, the
     * zero handle makes this a no-op.
     */
    @Override
    protected void finalize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176629")) {
            change.ipc$dispatch("176629", new Object[]{this});
            return;
        }
        close();
    }

    private void ensureNativePointer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176625")) {
            change.ipc$dispatch("176625", new Object[]{this});
            return;
        }
        // This is the only guard against a closed or never-initialized graph; handle and buffer
        // arguments are not checked on the Java side.
        if (0 == nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * The native entry points take the raw handle explicitly, so the Java wrapper decides when it
     * is valid.
     */
    private static native long nInitialize();

    private static native void nClose(long nPtr);

    private static native int nParse(long nPtr, String filters);

    private static native int nConfigure(long nPtr);

    private static native int nFindNodeByName(long nPtr, int nType, String name);

    private static native int nSetAudioBufferSink(long nPtr,
                                                  int handle,
                                                  int sampleFormat,
                                                  int sampleRate,
                                                  long channelLayout,
                                                  int channels);

    private static native int nGetNodeCount(long nPtr, int nType);

    private static native int nGetBufferSourceRequestCount(long nPtr, int handle);

    private static native int nGetNodePropertyI(long nPtr, int nType, int handle, int nProperty);

    private static native long nGetNodePropertyJ(long nPtr, int nType, int handle, int property);

    private static native int nGetBufferSinkBufferSize(long nPtr, int handle);

    private static native int nSetBufferSinkFrameSize(long nPtr, int handle, int frameSizeHint);

    private static native int nWriteAudio(long nPtr, int handle, ByteBuffer audio, int position, int remaining, long timestamp);

    private static native int nWriteEndOfStream(long nPtr, int handle);

    private static native long nGetBufferSinkTimestamp(long nPtr, int handle);

    private static native int nReadAudio(long nPtr, int handle, ByteBuffer audio, int position, int remaining);
}
