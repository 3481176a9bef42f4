package com.taobao.alilive.aliliveframework.frame;

import android.content.Context;

/**
 * Makes the frame registered under a type name with FrameRegistry.
 */
public interface IFrameCreator {
    BaseFrame createInstance(Context context, boolean isLandscape);
}
