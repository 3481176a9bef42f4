/*
 * Renders a dynamic bundle through a single shared loader. render makes sure the work runs on the
 * main thread, posting it to the main handler when called from another thread. doRender then
 * creates a non-incremental MUSInstance, wraps it with the request and callback, and starts
 * loading.
 */
package me.ele.wmdynamic.loader;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;

import me.ele.base.utils.MainHandler2;
import me.ele.wmdynamic.jsmodule.MusInstanceWrapper;

public class WMDynamicLoader {

    private WMDynamicLoader() {
    }

    public static WMDynamicLoader getInstance() {
        return SingletonHolder.instance;
    }

    @MainThread
    public void render(final Context context, final RenderRequest request, final DynamicInstanceCallback callback) {

        // Called on the main thread, rendering starts synchronously; from any other thread it is
        // queued and happens later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doRender(context, request, callback);
        } else {
            MainHandler2.handler.post(() -> postRender(context, request, callback));
        }
    }

    private void postRender(Context context, RenderRequest request, DynamicInstanceCallback callback) {
        doRender(context, request, callback);
    }

    private void doRender(Context context, RenderRequest request, DynamicInstanceCallback callback) {
        MUSInstance instance = MUSInstanceFactory.getInstance().createInstance(context, new MUSInstanceConfig().setIncremental(false));
        MusInstanceWrapper musInstanceWrapper = new MusInstanceWrapper(instance, request, callback);
        musInstanceWrapper.load();
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static WMDynamicLoader instance = new WMDynamicLoader();
    }

}
