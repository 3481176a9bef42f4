package com.taobao.android.weex;

import android.app.Application;

/**
 * Engine-wide settings; the application is set by whoever first has it (the engine's init or a
 * loader that finds it empty).
 */
public class WeexEngineConfig {
    public static volatile Application application;

    public static Application getApplication() {
        return application;
    }
}
