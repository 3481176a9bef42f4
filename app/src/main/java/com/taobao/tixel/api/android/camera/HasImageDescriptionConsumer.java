package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.api.function.Consumer;

/**
 * A preview surface holder that wants to hear the description of the frames drawn into it.
 */
public interface HasImageDescriptionConsumer {
    Consumer<ImageDescription> getImageDescriptorConsumer();
}
