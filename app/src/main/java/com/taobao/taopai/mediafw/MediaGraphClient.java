package com.taobao.taopai.mediafw;

/**
 * May change the graph of a pipeline before each start pass; returns 0 when done.
 */
public interface MediaGraphClient {
    int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable;
}
