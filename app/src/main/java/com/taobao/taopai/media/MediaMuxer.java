/*
 * Wraps a native muxer handle that writes encoded or raw audio and video samples through an
 * IOContext. The calls go in order: construct, addTrack once per MediaFormat, start,
 * writeSampleData repeatedly, stop, close. addTrack maps the mime type to a codec id and a media
 * kind, packs csd-0..csd-2 back to back into one direct buffer with their separate sizes, and
 * routes to the audio or video native call. A negative native result becomes a PlatformIOException
 * carrying the code. A zero handle marks a failed or closed muxer; it makes start, stop, addTrack
 * and writeSampleData throw IllegalStateException, and it makes close return at once.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.IOContext;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxer implements Closeable {
    private static transient IpChange $ipChange;

    // codec ids passed to the native muxer
    private static final int AV_CODEC_ID_H264 = 28;
    private static final int AV_CODEC_ID_HEVC = 174;
    private static final int AV_CODEC_ID_MP3 = 86017;
    private static final int AV_CODEC_ID_AAC = 86018;

    /**
     * Packet flag given to the native writer; writeSampleData sets it when MediaCodec marks the
     * buffer as a key frame, and passes 0 otherwise.
     */
    private static final int AV_PKT_FLAG_KEY = 1;

    /**
     * Internal selector in addTrack that picks addAudioTrack or addVideoTrack; it is never passed
     * to native code.
     */
    private static final int MEDIA_TYPE_VIDEO = 0;
    private static final int MEDIA_TYPE_AUDIO = 1;

    /**
     * Closed together with the native handle in close(), and by the constructor when native
     * creation fails.
     */
    private final IOContext ioContext;

    /**
     * Native muxer handle; 0 means creation failed or close() already ran.
     */
    private long nPtr;

    static {
        ReportUtil.addClassCallTime(411331018);
        ReportUtil.addClassCallTime(-1811054506);
    }

    /**
     * Opens an IOContext on the path and passes the same path as the native arg, with no name and
     * no options.
     */
    public MediaMuxer(String path) throws IOException {
        this(new IOContext(path, true), null, path, null);
    }

    public MediaMuxer(@NonNull IOContext vio, @Nullable String name, @Nullable String arg, @Nullable String options) throws IOException {
        this.ioContext = vio;
        this.nPtr = nInitialize(vio.acquire(this), name, arg, options);

        // A zero handle means native creation failed; the IOContext is closed here because the
        // caller never receives this object to close it.
        if (0L == this.nPtr) {
            vio.close();
            throw new IOException("unable to create native muxer with AVIOContext: " + name + " " + arg + " " + options);
        }
    }

    public void start() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176768")) {
            change.ipc$dispatch("176768", new Object[]{this});
            return;
        }
        if (0L == this.nPtr) {
            throw new IllegalStateException();
        }

        // The native call returns a negative error code on failure, which is wrapped with that
        // code.
        int err = nStart(this.nPtr);
        if (err < 0) {
            throw new PlatformIOException("failed to start: " + err, err);
        }
    }

    public void stop() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176787")) {
            change.ipc$dispatch("176787", new Object[]{this});
            return;
        }
        if (0L == this.nPtr) {
            throw new IllegalStateException();
        }

        int err = nStop(this.nPtr);
        if (err < 0) {
            throw new PlatformIOException("failed to stop: " + err, err);
        }
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176733")) {
            change.ipc$dispatch("176733", new Object[]{this});
            return;
        }
        if (0L == this.nPtr) {
            return;
        }

        // Zeroing the handle afterwards makes a second close(), or the later finalize(), return
        // early instead of releasing the handle twice.
        this.ioContext.close();
        nClose(this.nPtr);
        this.nPtr = 0L;
    }

    public int addTrack(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176687")) {
            return (Integer) change.ipc$dispatch("176687", new Object[]{this, format});
        }
        // Throws IllegalStateException once the muxer is closed, before any format parsing.
        jniGuard();

        // A format without a mime key gives null here, and the String switch below then throws
        // NullPointerException.
        String mime = format.getString(MediaFormat.KEY_MIME);

        {
            // short-path for uncompressed content
            switch (mime) {
            // Raw PCM has no codec-specific data; its track is described only by sample rate,
            // channel count and sample encoding.
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return addUncodedAudioTrack(format);
            }
        }

        ByteBuffer csd0 = format.getByteBuffer("csd-0");
        // A missing buffer counts as size 0. remaining() counts bytes from the buffer's position
        // to its limit, and the later put() reads those bytes and advances that position.
        int csd0Size = null != csd0 ? csd0.remaining() : 0;

        ByteBuffer csd1 = format.getByteBuffer("csd-1");
        int csd1Size = null != csd1 ? csd1.remaining() : 0;

        ByteBuffer csd2 = format.getByteBuffer("csd-2");
        int csd2Size = null != csd2 ? csd2.remaining() : 0;

        ByteBuffer[] csdBuffers = new ByteBuffer[] { csd0, csd1, csd2 };

        int mediaType;

        int codecId;
        switch (mime) {
        case MediaFormat.MIMETYPE_VIDEO_AVC:
            codecId = AV_CODEC_ID_H264;
            // AVC needs both csd-0 and csd-1; HEVC and AAC need only csd-0; MP3 needs none.
            // Example: AVC with a 20-byte csd-0 and an 8-byte csd-1 gives a 28-byte csdData, with
            // sizes 20, 8, 0 telling the native side where each part ends.
            if (null == csdBuffers[0] || null == csdBuffers[1]) {
                throw new IllegalArgumentException("avc: missing csd-0 or csd-1");
            }
            mediaType = MEDIA_TYPE_VIDEO;
            break;

        case MediaFormat.MIMETYPE_VIDEO_HEVC:
            codecId = AV_CODEC_ID_HEVC;
            if (null == csdBuffers[0]) {
                throw new IllegalArgumentException("hevc: missing csd-0");
            }
            mediaType = MEDIA_TYPE_VIDEO;
            break;

        case MediaFormat.MIMETYPE_AUDIO_AAC:
            codecId = AV_CODEC_ID_AAC;
            if (null == csdBuffers[0]) {
                throw new IllegalArgumentException("aac: missing csd-0");
            }
            mediaType = MEDIA_TYPE_AUDIO;
            break;

        case MediaFormat.MIMETYPE_AUDIO_MPEG:
            codecId = AV_CODEC_ID_MP3;
            mediaType = MEDIA_TYPE_AUDIO;
            break;

        default:
            throw new IllegalArgumentException("unsupported mime: " + mime);
        }

        int csdBufferSize = csd0Size + csd1Size + csd2Size;

        // Allocated direct so the native side can read the bytes in place. Buffers are copied in
        // csd order and absent ones are skipped, so the offsets follow from the sizes alone.
        ByteBuffer csdData = ByteBuffer.allocateDirect(csdBufferSize);
        for (ByteBuffer csdBuffer : csdBuffers) {
            if (null != csdBuffer) {
                csdData.put(csdBuffer);
            }
        }

        switch (mediaType) {
        case MEDIA_TYPE_AUDIO:
            return addAudioTrack(codecId, format, csdData, csd0Size, csd1Size, csd2Size);
        case MEDIA_TYPE_VIDEO:
            return addVideoTrack(codecId, format, csdData, csd0Size, csd1Size, csd2Size);
        default:
            // Unreachable: every mime branch that does not throw sets one of the two media types.
            throw new AssertionError("BUG");
        }
    }

    private int addUncodedAudioTrack(MediaFormat format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176699")) {
            return (Integer) change.ipc$dispatch("176699", new Object[]{this, format});
        }
        final int sampleRate = MediaFormatSupport.getAudioSampleRate(format);
        final int channelCount = MediaFormatSupport.getAudioChannelCount(format);
        // The Android sample-encoding value is converted to the native sample-format code before
        // the call.
        final int sampleFormat = AVSupport.fromAndroidSampleFormat(MediaFormatSupport.getAudioSampleEncoding(format));
        return nAddUncodedAudioTrack(this.nPtr, sampleRate, channelCount, sampleFormat);
    }

    private int addAudioTrack(int codecId, MediaFormat format, ByteBuffer csdData, int csd0Size, int csd1Size, int csd2Size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176675")) {
            return (Integer) change.ipc$dispatch("176675", new Object[]{this, codecId, format, csdData, csd0Size, csd1Size, csd2Size});
        }
        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return nAddAudioTrack(this.nPtr, codecId, sampleRate, channelCount, csdData, csd0Size, csd1Size, csd2Size);
    }

    private int addVideoTrack(int codecId, MediaFormat format, ByteBuffer csdData, int csd0Size, int csd1Size, int csd2Size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176706")) {
            return (Integer) change.ipc$dispatch("176706", new Object[]{this, codecId, format, csdData, csd0Size, csd1Size, csd2Size});
        }
        final int width = MediaFormatSupport.getDisplayWidth(format);
        final int height = MediaFormatSupport.getDisplayHeight(format);

        // The video native call takes only the csd-0 and csd-1 sizes; display width and height
        // come from MediaFormatSupport.
        int trackIndex = nAddVideoTrack(this.nPtr, codecId, width, height, csdData, csd0Size, csd1Size);

        // A negative result is an error from native code and is returned unchanged, without
        // setting a display matrix.
        if (0 <= trackIndex) {
            final int orientation = MediaFormatSupport.getRotation(format, 0);
            final int cropLeft = MediaFormatSupport.getCropLeft(format, 0);
            final int cropTop = MediaFormatSupport.getCropTop(format, 0);
            final int cropRight = MediaFormatSupport.getCropRight(format, 0);
            final int cropBottom = MediaFormatSupport.getCropBottom(format, 0);

            // The matrix is set only when both cropRight and cropBottom are positive. Because
            // absent keys default to 0, a format with rotation 90 and no crop keys adds the track
            // without a display matrix.
            if (0 < cropRight && 0 < cropBottom) {
                nSetVideoDisplayMatrix(this.nPtr, trackIndex, cropLeft, cropTop, cropRight, cropBottom, orientation);
            }
        }

        return trackIndex;
    }

    public void writeSampleData(int trackIndex, @NonNull ByteBuffer byteBuffer, @NonNull MediaCodec.BufferInfo bufferInfo) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176807")) {
            change.ipc$dispatch("176807", new Object[]{this, trackIndex, byteBuffer, bufferInfo});
            return;
        }
        // Only the key-frame bit is carried over, and the presentation time is used as both pts
        // and dts.
        int flags = ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) > 0) ? AV_PKT_FLAG_KEY : 0;
        long pts = bufferInfo.presentationTimeUs;
        writeSampleData(trackIndex, byteBuffer, bufferInfo.offset, bufferInfo.size, pts, pts, flags);
    }

    /**
     * Writes size bytes starting at offset in data to the given track; the caller supplies the
     * native packet flags directly.
     */
    public void writeSampleData(int trackIndex, @NonNull ByteBuffer data, int offset, int size, long pts, long dts, int flags) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176827")) {
            change.ipc$dispatch("176827", new Object[]{this, trackIndex, data, offset, size, pts, dts, flags});
            return;
        }
        if (0L == this.nPtr) {
            throw new IllegalStateException();
        }
        int err = nWriteSampleData(this.nPtr, trackIndex, data, offset, size, pts, dts, flags);
        if (err < 0) {
            throw new PlatformIOException("failed to write: " + err, err);
        }
    }

    /**
     * Shared precondition check for calls that must not reach native code with a zero handle.
     */
    private void jniGuard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176764")) {
            change.ipc$dispatch("176764", new Object[]{this});
            return;
        }
        if (0L == this.nPtr) {
            throw new IllegalStateException();
        }
    }

    /**
     * Runs close() on garbage collection so a muxer that was never closed still releases its
     * native handle and IOContext; after an explicit close() this returns early.
     */
    @Override
    protected void finalize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176742")) {
            change.ipc$dispatch("176742", new Object[]{this});
            return;
        }
        close();
    }

    /**
     * The int-returning natives give a track index or status, where a negative value means failure
     * as the Java callers treat it; nInitialize returns 0 on failure.
     */
    private static native long nInitialize(long vio, String name, @Nullable String arg, @Nullable String options);

    private static native void nClose(long nPtr);

    private static native int nAddAudioTrack(long nPtr, int codecId, int sampleRate, int channelCount, ByteBuffer csdData, int csd0Size, int csd1Size, int csd2Size);

    private static native int nAddUncodedAudioTrack(long nPtr, int sampleRate, int channelCount, int sampleFormat);

    private static native int nAddVideoTrack(long nPtr, int codecId, int displayWidth, int displayHeight, ByteBuffer csdData, int csd0Size, int csd1Size);

    private static native int nStart(long nPtr);

    private static native int nStop(long nPtr);

    private static native int nWriteSampleData(long nPtr, int trackIndex, ByteBuffer byteBuffer, int offset, int size, long pts, long dts, int flags);

    private static native int nSetVideoDisplayMatrix(long nPtr, int trackId, int cropLeft, int cropTop, int cropRight, int cropBottom, int orientation);
}
