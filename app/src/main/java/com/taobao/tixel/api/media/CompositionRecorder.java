/*
 * Abstract recorder contract: subclasses take a video output extension and an optional audio
 * byte-buffer source, then start from create info and stop.
 */
package com.taobao.tixel.api.media;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

public abstract class CompositionRecorder extends MediaRecorder2 {

    static {
        // Runs once at class load, reporting through ReportUtil.
        ReportUtil.addClassCallTime(-1431026640);
    }

    public abstract void setVideoSource(VideoOutputExtension outputExtension);

    /**
     * The annotation permits null, for recording without this audio source.
     */
    public abstract void setAudioSource(@Nullable ExternalByteBufferSource externalByteBufferSource);

    public abstract void start(RecorderCreateInfo createInfo) throws Exception;

    public abstract void stop();

}
