// Stand-in for the media SDK's com.taobao.tixel.api.stage.VisionExtension.
package com.taobao.tixel.api.stage;

import com.taobao.tixel.api.android.camera.PreviewReceiver;

import java.io.Closeable;

/**
 * A compositor extension that runs vision algorithms, such as face detection, on the camera's
 * preview frames, which it receives through its buffer consumer.
 */
public interface VisionExtension extends Extension, Closeable {
    void setDeviceOrientation(int degree);

    PreviewReceiver getBufferConsumer();

    @Override
    void close();
}
