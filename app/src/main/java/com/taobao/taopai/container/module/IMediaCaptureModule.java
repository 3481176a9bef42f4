package com.taobao.taopai.container.module;

import android.content.Intent;

import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * A module of the camera page: it hears activity results and state changes, and takes part in
 * completing the recording.
 */
public interface IMediaCaptureModule {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void updateState(String key, Object value);

    void complete(SequenceBuilder compiler);
}
