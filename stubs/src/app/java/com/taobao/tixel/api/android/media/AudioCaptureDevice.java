// Stand-in for the media SDK's com.taobao.tixel.api.android.media.AudioCaptureDevice.
package com.taobao.tixel.api.android.media;

import android.media.MediaFormat;

import androidx.annotation.Nullable;

import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

/**
 * A microphone: configured with a format, realized, then read through its audio source.
 */
public interface AudioCaptureDevice {
    void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> onConfigured);

    void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> onConfigureFailed);

    void configure(int microphoneID, MediaFormat format);

    boolean isConfigured();

    @Nullable
    MediaFormat getActiveFormat();

    void setPermissionGranted(boolean granted);

    void realize();

    void unrealize();

    ExternalByteBufferSource getAudioSource();

    void close();
}
