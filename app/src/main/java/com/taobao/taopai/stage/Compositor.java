/*
 * Contract for a compositor: extensions are looked up by interface class and may come back null,
 * onResume and onPause bracket activity, and close declares no checked exception.
 */
package com.taobao.taopai.stage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.Extension;

import java.io.Closeable;

public interface Compositor extends Closeable {
    @Nullable
    <T extends Extension> T getExtension(@NonNull Class<T> interface_);

    @Deprecated
    void setVideoFrame(int width, int height);

    @Deprecated
    void setVideoTransform(int rotationDegree, int scaleType, int backgroundColor, boolean clipToBounds, float[] matrix);

    @Deprecated
    Composition0 getComposition();

    void setShardMask(int mask);

    void onResume();

    void onPause();

    @Override
    void close();
}
