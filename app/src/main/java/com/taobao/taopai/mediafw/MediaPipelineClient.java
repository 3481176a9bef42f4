package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

/**
 * Hears what a pipeline does: settled state changes, errors, and each node's progress and end.
 */
public interface MediaPipelineClient {
    void onStateTransition(MediaPipeline pipeline);

    void onError(MediaPipeline pipeline, MediaPipelineException e);

    void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress);

    void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int flags);
}
