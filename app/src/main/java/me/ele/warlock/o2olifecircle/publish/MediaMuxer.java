/*
 * Writes encoded or raw audio and video samples into a container through a native muxer held as
 * the handle nPtr. A muxer is built from a file name or an IOContext, whose acquired reference
 * initializes the native side. addTrack maps an Android MediaFormat to a codec id and
 * codec-specific data, start, writeSampleData and stop then drive the native muxer, and close
 * releases the IOContext and the handle. The Java side checks only that the handle is live and
 * turns negative native results into PlatformIOException; any further call-order rule is left to
 * the native methods.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.media.MediaFormatSupport;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxer implements Closeable {
    /**
     * When set, each method except the constructors forwards its call and arguments here and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;

    // media type and codec ids passed to the native muxer
    private static final int AVMEDIA_TYPE_VIDEO = 0;
    private static final int AVMEDIA_TYPE_AUDIO = 1;
    private static final int AV_CODEC_ID_H264 = 28;
    private static final int AV_CODEC_ID_H265 = 174;
    private static final int AV_CODEC_ID_MP3 = 86017;
    private static final int AV_CODEC_ID_AAC = 86018;

    /**
     * Supplies the output the native muxer writes to; this class closes it when construction fails
     * and in close.
     */
    private final IOContext ioContext ;

    /**
     * Native muxer handle; 0 means initialization failed or close has run, and then every public
     * operation except close and finalize throws IllegalStateException.
     */
    private long nPtr;

    static {
        ReportUtil.addClassCallTime(-2001318796);
        ReportUtil.addClassCallTime(-1811054506);
    }

    public MediaMuxer(@NonNull String filename) throws IOException {
        // The file name goes both to the IOContext and to nInitialize, with no format name or
        // mime.
        this(new IOContext(filename, true), null, filename, null);
    }

    public MediaMuxer(@NonNull IOContext ioContext,
               @Nullable String fmtName,
               @Nullable String filename,
               @Nullable String mime) throws IOException{
        this.ioContext = ioContext;

        // acquire(this) yields the reference handed to the native side. Because close skips a 0
        // handle, this branch is the only place the IOContext is released when the native muxer
        // cannot be created.
        nPtr = nInitialize(ioContext.acquire(this), fmtName, filename, mime);
        if (0 == nPtr) {
            ioContext.close();

            throw new IOException("unable to create native muxer with AVIOContext: "
                    + fmtName + " " + filename + " " + mime);
        }
    }

    public void start() throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }

        if (0 == nPtr) throw new IllegalStateException();

        // A negative return is an error code and is kept inside the PlatformIOException.
        final int err = nStart(nPtr);
        if (err < 0) throw new PlatformIOException("failed to start: " + err, err);
    }

    public void stop() throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }

        if (0 == nPtr) throw new IllegalStateException();

        // Same error mapping as start.
        final int err = nStop(nPtr);
        if (err < 0) throw new PlatformIOException("failed to stop: " + err, err);
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("close.()V", new Object[]{this});
            return;
        }

        // The guard and the zeroing below make a second close, or the finalizer after close, do
        // nothing; the IOContext is closed before the native muxer is freed.
        if (0 != nPtr) {
            ioContext.close();

            nClose(nPtr);
            nPtr = 0;
        }
    }

    public int addTrack(@NonNull android.media.MediaFormat format) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("addTrack.(Landroid/media/MediaFormat;)I",
                    new Object[]{this, format})).intValue();
        }

        // Rejects a failed or closed muxer before the format is read; the other operations repeat
        // this check inline.
        jniGuard();

        // If the format yields a null mime, the string switch below throws NullPointerException.
        final String mime = format.getString(android.media.MediaFormat.KEY_MIME);
        switch (mime) {
            // Raw audio takes a separate native path that carries no codec-specific data.
            case MediaFormat.MIMETYPE_AUDIO_RAW:
                return addUncodedAudioTrack(format);
            case MediaFormat.MIMETYPE_VIDEO_AVC:
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
            case MediaFormat.MIMETYPE_AUDIO_AAC:
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                final android.media.MediaFormat realFormat = (android.media.MediaFormat) format;

                // Codec-specific data comes from the keys csd-0, csd-1 and csd-2; a missing key
                // counts as length 0.
                final ByteBuffer csd0 = format.getByteBuffer("csd-0");
                final int csd0remaining = (null != csd0) ? csd0.remaining() : 0;
                final ByteBuffer csd1 = format.getByteBuffer("csd-1");
                final int csd1remaining = (null != csd1) ? csd1.remaining() : 0;
                final ByteBuffer csd2 = format.getByteBuffer("csd-2");
                final int csd2remaining = (null != csd2) ? csd2.remaining() : 0;

                final int avMediaType;
                final int avCodecId;
                // AVC needs both csd-0 and csd-1, HEVC and AAC need csd-0, and MPEG audio needs
                // none.
                switch (mime) {
                    case MediaFormat.MIMETYPE_VIDEO_AVC:
                        avMediaType = AVMEDIA_TYPE_VIDEO;
                        avCodecId = AV_CODEC_ID_H264;

                        if (null == csd0 || null == csd1) {
                            throw new IllegalArgumentException("avc: missing csd-0 or csd-1");
                        }
                        break;
                    case MediaFormat.MIMETYPE_VIDEO_HEVC:
                        avMediaType = AVMEDIA_TYPE_VIDEO;
                        avCodecId = AV_CODEC_ID_H265;

                        if (null == csd0) {
                            throw new IllegalArgumentException("hevc: missing csd-0");
                        }
                        break;
                    case MediaFormat.MIMETYPE_AUDIO_AAC:
                        avMediaType = AVMEDIA_TYPE_AUDIO;
                        avCodecId = AV_CODEC_ID_AAC;

                        if (null == csd0) {
                            throw new IllegalArgumentException("aac: missing csd-0");
                        }
                        break;
                    case MediaFormat.MIMETYPE_AUDIO_MPEG:
                        avMediaType = AVMEDIA_TYPE_AUDIO;
                        avCodecId = AV_CODEC_ID_MP3;
                        break;
                    // Never taken for the four mimes the outer switch lets through; the throw lets
                    // the compiler treat avMediaType and avCodecId as assigned on every path.
                    default:
                        throw new IllegalArgumentException("unsupported mime: " + mime);
                }

                // Present buffers are copied back to back into one direct buffer that native code
                // can address, and their lengths travel alongside so they can be split again. For
                // example, a 30-byte csd-0 and an 8-byte csd-1 with no csd-2 give a 38-byte buffer
                // with lengths 30, 8 and 0.
                final ByteBuffer csdBuffer = ByteBuffer.allocateDirect(csd0remaining + csd1remaining + csd2remaining);
                if (null != csd0) csdBuffer.put(csd0);
                if (null != csd1) csdBuffer.put(csd1);
                if (null != csd2) csdBuffer.put(csd2);

                // avMediaType is always one of the two constants here, so the AssertionError
                // cannot be reached.
                switch (avMediaType) {
                    case AVMEDIA_TYPE_VIDEO:
                        return addVideoTrack(avCodecId, realFormat, csdBuffer, csd0remaining, csd1remaining, csd2remaining);
                    case AVMEDIA_TYPE_AUDIO:
                        return addAudioTrack(avCodecId, realFormat, csdBuffer, csd0remaining, csd1remaining, csd2remaining);
                    default:
                        throw new AssertionError("BUG");
                }
            default:
                throw new IllegalArgumentException("unsupported mime: " + mime);
        }
    }

    private int addUncodedAudioTrack(@NonNull android.media.MediaFormat format) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("addUncodedAudioTrack.(Landroid/media/MediaFormat;)I",
                    new Object[]{this, format})).intValue();
        }

        // Rate, channel count and encoding come from MediaFormatSupport, and AVSupport converts
        // the Android encoding to the native sample-format value.
        final int sampleRate = MediaFormatSupport.getAudioSampleRate(format);
        final int channelCount = MediaFormatSupport.getAudioChannelCount(format);
        final int sampleFormat = AVSupport.fromAndroidSampleFormat(MediaFormatSupport.getAudioSampleEncoding(format));

        return nAddUncodedAudioTrack(nPtr, sampleRate, channelCount, sampleFormat);
    }

    private int addAudioTrack(int codecId,
                              @NonNull android.media.MediaFormat format,
                              ByteBuffer csd,
                              int csd0len,
                              int csd1len,
                              int csd2len) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("addAudioTrack.(ILandroid/media/MediaFormat;Ljava/nio/ByteBuffer;III)I",
                    new Object[]{this, codecId, format, csd, csd0len, csd1len, csd2len})).intValue();
        }

        // getInteger needs both keys present in the format; unlike the raw-audio path, these are
        // read straight from MediaFormat.
        final int sampleRate = format.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = format.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT);

        return nAddAudioTrack(nPtr, codecId, sampleRate, channelCount, csd, csd0len, csd1len, csd2len);
    }

    private int addVideoTrack(int codecId,
                              @NonNull android.media.MediaFormat format,
                              ByteBuffer csd,
                              int csd0len,
                              int csd1len,
                              int csd2len) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("addVideoTrack.(ILandroid/media/MediaFormat;Ljava/nio/ByteBuffer;III)I",
                    new Object[]{this, codecId, format, csd, csd0len, csd1len, csd2len})).intValue();
        }

        // Width and height come from MediaFormatSupport's display-size getters.
        final int width = MediaFormatSupport.getDisplayWidth(format);
        final int height = MediaFormatSupport.getDisplayHeight(format);

        // Only the csd-0 and csd-1 lengths are passed for video, so csd-2 gets no length of its
        // own here; its bytes follow the other two in the buffer.
        final int avTrackIndex = nAddVideoTrack(nPtr, codecId, width, height, csd, csd0len, csd1len);
        // A negative index is returned unchanged and skips the display setup.
        if (avTrackIndex >= 0) {
            final int rotation = MediaFormatSupport.getRotation(format, 0);
            final int cropLeft = MediaFormatSupport.getCropLeft(format, 0);
            final int cropTop = MediaFormatSupport.getCropTop(format, 0);
            final int cropRight = MediaFormatSupport.getCropRight(format, 0);
            final int cropBottom = MediaFormatSupport.getCropBottom(format, 0);

            // Missing crop keys default to 0, so the matrix call runs only when both the right and
            // bottom crop values are positive. For example, cropRight 1919 and cropBottom 1079
            // apply it together with the rotation, while a format without crop keys skips it.
            if (cropRight > 0 && cropBottom > 0) {
                nSetVideoDisplayMatrix(nPtr, avTrackIndex, cropLeft, cropTop, cropRight, cropBottom, rotation);
            }
        }

        return avTrackIndex;
    }

    public void writeSampleData(int trackIndex,
                         @NonNull ByteBuffer encodedData,
                         @NonNull MediaCodec.BufferInfo info) throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("writeSampleData.(ILjava/nio/ByteBuffer;Landroid/media/MediaCodec$BufferInfo;)V",
                    new Object[]{this, trackIndex, encodedData, info});
            return;
        }

        // Only the key-frame bit of the codec flags survives, mapped to Packet.AV_PKT_FLAG_KEY,
        // and the presentation time is reused as the decode time.
        final boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) > 0;
        final long ptsUs = info.presentationTimeUs;

        writeSampleData(trackIndex, encodedData, info.offset, info.size, ptsUs, ptsUs, isKeyFrame ? Packet.AV_PKT_FLAG_KEY : 0);
    }

    public void writeSampleData(int trackIndex,
                         @NonNull ByteBuffer data,
                         int offset,
                         int size,
                         long ptsUs,
                         long dtsUs,
                         int flags) throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("writeSampleData.(ILjava/nio/ByteBuffer;IIJJI)V",
                    new Object[]{this, trackIndex, data, offset, size, ptsUs, dtsUs, flags});
            return;
        }

        if (0 == nPtr) throw new IllegalStateException();

        // A negative return is an error code and is thrown with that code attached.
        final int err = nWriteSampleData(nPtr, trackIndex, data, offset, size, ptsUs, dtsUs, flags);
        if (err < 0) throw new PlatformIOException("failed to write: " + err, err);
    }

    private void jniGuard() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("jniGuard.()V", new Object[]{this});
            return;
        }

        if (0 == nPtr) throw new IllegalStateException();
    }

    @Override
    public void finalize() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("finalize.()V", new Object[]{this});
            return;
        }

        // Frees the native muxer if the owner never called close; after close this call does
        // nothing.
        close();
    }

    /**
     * Returns 0 when the native muxer cannot be built, which the constructor turns into an
     * IOException.
     */
    private static native long nInitialize(long avioCtxRef,
                                           @Nullable String fmtName,
                                           @Nullable String filename,
                                           @Nullable String mime_type);

    private static native void nClose(long nPtr);

    private static native int nStart(long nPtr);
    private static native int nStop(long nPtr);

    /**
     * The add-track calls return the new track index; addVideoTrack treats a negative value as
     * failure.
     */
    private static native int nAddUncodedAudioTrack(long nPtr, int audio_sample_rate, int audio_channel_count, int audio_sample_format);
    private static native int nAddVideoTrack(long nPtr, int video_codec_id, int width, int height, ByteBuffer csd, int csd0len, int csd1len);
    private static native int nAddAudioTrack(long nPtr, int audio_codec_id, int audio_sample_rate, int audio_channel_count, ByteBuffer csd, int csd0len, int csd1len, int csd2len);
    private static native int nWriteSampleData(long nPtr, int track_index, ByteBuffer data, int offset, int size, long pts, long dts, int flags);
    private static native int nSetVideoDisplayMatrix(long nPtr, int track_index, int crop_l, int crop_t, int width, int height, int rotation);
}
