package com.taobao.android.weex_framework;

import android.content.Context;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the page
 * navigation that scripts ask for, supplied by the host.
 */
public interface IMUSActivityNav {
    boolean push(Context context, MUSInstance instance, String url);

    boolean pop(Context context, MUSInstance instance, String param);
}
