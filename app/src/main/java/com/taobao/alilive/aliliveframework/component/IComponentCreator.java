package com.taobao.alilive.aliliveframework.component;

import android.content.Context;

/**
 * Makes the component registered under a type name with ComponentRegistry.
 */
public interface IComponentCreator {
    IBaseComponent createInstance(Context context, boolean isPortrait);
}
