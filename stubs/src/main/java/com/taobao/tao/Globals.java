// Stand-in for the host framework's globals (com.taobao.tao.Globals).
package com.taobao.tao;

import android.app.Application;

/** The running Application, found through the platform when the host has not set it. */
public class Globals {
    private static volatile Application application;

    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Throwable e) {
                return null;
            }
        }
        return application;
    }
}
