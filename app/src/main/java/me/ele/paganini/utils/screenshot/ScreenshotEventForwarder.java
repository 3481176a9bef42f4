/*
 * Listener that keeps the ScreenshotManager it was created for; its only callback, a, is
 * implemented in the native library loaded by the static block before first use.
 */
package me.ele.paganini.utils.screenshot;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.utils.screenshot.observer.ScreenshotListener;

class ScreenshotEventForwarder implements ScreenshotListener {

    final ScreenshotManager manager;

    // 加载 native 方法实现所在的库
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    ScreenshotEventForwarder(final ScreenshotManager manager) {
        this.manager = manager;
    }

    @Override
    public native void a(String path, String name);
}
