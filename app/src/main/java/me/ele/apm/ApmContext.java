/*
 * Process-wide singleton holding values shared by the APM helpers: process name, Android context,
 * an optional channel, and a lazily created handler on a dedicated background thread.
 */
package me.ele.apm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.impl.common.ApmHandlerThreadFactory;

/**
 * Apm 相关统一使用的变量
 */
@SuppressLint("StaticFieldLeak")
public class ApmContext {
    private String processName;
    private Handler handler;
    private Context context;
    @Nullable
    private String channel;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class ContextHolder {
        private static final ApmContext INSTANCE = new ApmContext();
    }

    public static ApmContext getInstance() {
        return ContextHolder.INSTANCE;
    }

    private ApmContext() {
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setChannel(@NonNull String channel) {
        this.channel = channel;
    }

    @Nullable
    public String getChannel() {
        return channel;
    }

    /**
     * The first call gets the APM-ELE-Biz thread from the factory, starts it and binds a Handler
     * to its looper; later calls reuse that handler.
     */
    public Handler getHandler() {
        if (handler == null) {
            HandlerThread handlerThread = ApmHandlerThreadFactory.getInstance().getHandlerThread("APM-ELE-Biz");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    public void setContext(@NonNull Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
