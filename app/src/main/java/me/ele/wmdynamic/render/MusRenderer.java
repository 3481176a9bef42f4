/*
 * Renders a bundle on the main thread through a fresh, non-incremental MUS instance. render runs
 * at once on the main looper and otherwise posts to the UI handler. Each call builds a
 * WeexRenderWrapper that loads the template with the callback.
 */
package me.ele.wmdynamic.render;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;

import me.ele.base.utils.MainHandler2;
import me.ele.wmdynamic.interceptor.WeexRenderWrapper;

public class MusRenderer {

    private MusRenderer() {
    }

    public static MusRenderer getInstance() {
        return SingletonHolder.instance;
    }

    @MainThread
    public void render(Context context, final BundleInfo bundleInfo, final RenderCallback callback) {
        // Off-main-thread callers are handled by posting, so rendering then starts only after
        // render returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            renderInstance(context, bundleInfo, callback);
        } else {
            MainHandler2.UiHandler.post(() -> {
                postRender(context, bundleInfo, callback);
            });
        }
    }

    private void postRender(Context context, final BundleInfo bundleInfo, final RenderCallback callback) {
        renderInstance(context, bundleInfo, callback);
    }

    private void renderInstance(Context context, final BundleInfo bundleInfo, final RenderCallback callback) {
        // A new instance per call; none is cached or reused.
        MUSInstance instance = MUSInstanceFactory.getInstance()
                .createInstance(context, new MUSInstanceConfig().setIncremental(false));
        WeexRenderWrapper wrapper = new WeexRenderWrapper(instance, bundleInfo, callback);
        wrapper.loadTemplate();
    }

    /**
     * The holder gives lazy, thread-safe creation on the first getInstance call.
     */
    private static class SingletonHolder {
        private static MusRenderer instance = new MusRenderer();
    }
}
