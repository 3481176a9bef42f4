package com.taobao.taopai.tracking;

import android.media.MediaFormat;

/**
 * Hears a muxer start and stop, and each media format it writes.
 */
public interface MediaMuxerTracker {
    void onStart();

    void onWriteMediaSimple(MediaFormat format);

    void onStop();
}
