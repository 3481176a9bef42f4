/*
 * Pairs an Android MediaCodec with its MediaFormat so both can be passed as one value. The getters
 * and setters only read and replace the references, with no validation, configuration or release
 * of the codec.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaCodecContext {
    private static transient IpChange $ipChange;
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;

    static {
        ReportUtil.addClassCallTime(63278796);
    }

    /**
     * Stores both references as given; either may be null, and this class never releases the
     * codec.
     */
    public MediaCodecContext(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        this.mediaCodec = mediaCodec;
        this.mediaFormat = mediaFormat;
    }

    public MediaCodec getMediaCodec() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176578")) {
            return (MediaCodec) change.ipc$dispatch("176578", new Object[]{this});
        }
        return mediaCodec;
    }

    /**
     * Each setter replaces one reference without touching the other, so callers swapping a codec
     * must keep the format consistent themselves.
     */
    public void setMediaCodec(MediaCodec mediaCodec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176595")) {
            change.ipc$dispatch("176595", new Object[]{this, mediaCodec});
            return;
        }
        this.mediaCodec = mediaCodec;
    }

    public MediaFormat getMediaFormat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176588")) {
            return (MediaFormat) change.ipc$dispatch("176588", new Object[]{this});
        }
        return mediaFormat;
    }

    public void setMediaFormat(MediaFormat mediaFormat) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176611")) {
            change.ipc$dispatch("176611", new Object[]{this, mediaFormat});
            return;
        }
        this.mediaFormat = mediaFormat;
    }
}
