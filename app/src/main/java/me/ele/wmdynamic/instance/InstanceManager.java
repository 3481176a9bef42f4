/*
 * Creates Weex MUS rendering instances through a lazily built singleton. createInstance2 builds a
 * non-incremental instance for the given context and wraps it with the template and listener in a
 * RenderTask. It calls onShow on that task before returning it as an InstanceCallback, and is
 * marked for the main thread.
 */
package me.ele.wmdynamic.instance;

import android.content.Context;

import androidx.annotation.MainThread;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.wmdynamic.bridge.RenderTask;

public class InstanceManager {

    static {
        ReportUtil.addClassCallTime(-653872455);
    }

    private InstanceManager() {
    }

    /**
     * The holder defers building the singleton until getInstance first touches it, and JVM class
     * initialization runs that construction only once.
     */
    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(-1464694249);
        }

        private static InstanceManager INSTANCE = new InstanceManager();
    }

    public static InstanceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @MainThread
    public InstanceCallback createInstance2(Context context, DynamicTemplate template, InstanceListener listener) {
        MUSInstance instance = MUSInstanceFactory
                .getInstance()
                .createInstance(context, new MUSInstanceConfig().setIncremental(false));
        InstanceCallback renderTask = new RenderTask(instance, template, listener);
        renderTask.onShow();
        return renderTask;
    }
}
