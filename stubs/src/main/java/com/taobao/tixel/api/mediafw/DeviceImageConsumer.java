// Stand-in for the media SDK's com.taobao.tixel.api.mediafw.DeviceImageConsumer.
package com.taobao.tixel.api.mediafw;

/** Receives the images that a capture device renders, such as the textures of a video source. */
public interface DeviceImageConsumer {
}
