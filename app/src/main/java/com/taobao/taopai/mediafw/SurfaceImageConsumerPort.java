package com.taobao.taopai.mediafw;

/**
 * A consumer port that receives images drawn into its surface. The producer asks
 * onBeforeBeginRender whether a frame may be drawn now, and brackets the drawing with
 * onBeginRender and onEndRender.
 */
public interface SurfaceImageConsumerPort extends ConsumerPort {
    boolean onBeforeBeginRender();

    void onBeginRender();

    void onEndRender();
}
