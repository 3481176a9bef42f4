/*
 * Receives image events: a description when the image output is configured and each captured timed
 * image, both with metadata that may be null.
 */
package com.taobao.tixel.api.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;

public abstract class ImageCaptureObserver {

    static {
        ReportUtil.addClassCallTime(-2017123655);
    }

    public abstract void onImageCaptured(@NonNull TimedImage<?> image, @Nullable Object metadata);

    public abstract void onImageConfigured(@NonNull ImageDescription config, @Nullable Object metadata);

}
