package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;

/**
 * Receives the camera's preview frames: first the description of the frames, then each frame,
 * whose reference the receiver takes over.
 */
public interface PreviewReceiver {
    void onPreviewConfigure(ImageDescription description);

    void onPreviewFrame(@PassRef TimedImage<?> image);
}
