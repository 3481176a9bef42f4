/*
 * Holds one Context for the component and exposes it through ContextSource and a
 * SparseArray-driven Function entry point. getContext returns the stored context, filling it on
 * first use from the Application that the nested ApplicationHolder fetched by reflection when its
 * class was initialised. setContext stores only the application context of a non-null Context and
 * only while the field is empty, so once either path has filled the field it is not replaced.
 */
package com.lorradex.bridge2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.proxy.ContextSource;

import java.lang.reflect.Method;
import java.util.function.Function;

import p.r.o.x.y.PrivacyApi;

/**
 * 保存并提供上下文Context与Application。
 */
@ATSKeep
@VersionInfo({0, 1, 683, 149})
public class ContextHolder implements ContextSource, Function {


    public volatile Context context;

    @Override
    public Object apply(Object objArguments) {
        // Key 0 selects the operation: 1 returns the context, 2 stores the Context found at key 1,
        // 3 returns the Application; any other code returns null.
        SparseArray args = (SparseArray) objArguments;
        switch ((int) args.get(0)) {
            case 1:
                return getContext();
            case 2:
                setContext((Context) args.get(1));
                return null;
            case 3:
                return getApplication();
        }
        return null;
    }



    /**
     * 获取保存的上下文Context，尚未保存时使用Application。
     *
     * @return 返回保存好的Context/Application
     */
    @Override
    public Context getContext() {
        // If ApplicationHolder found no Application, the field stays null and the next call tries
        // again.
        if (context == null)
            context = ApplicationHolder.getApplication();
        return context;
    }

    /**
     * 在尚未保存上下文时，保存传入Context的ApplicationContext。
     *
     * @param tempContext 用于获取ApplicationContext的Context
     */
    @Override
    public void setContext(Context tempContext) {
        if (context == null && tempContext != null)
            context = tempContext.getApplicationContext();
    }

    /**
     * @return 返回Application的一个上下文对象。
     */
    @Override
    public Application getApplication() {
        return ApplicationHolder.getApplication();
    }

    //Application的保存者
    @VersionInfo({0, 1, 683, 810})
    public static class ApplicationHolder {
        @SuppressLint("StaticFieldLeak")
        public static volatile Application application;

        static {
            // The static block runs once, on first use of ApplicationHolder; any failure is
            // swallowed and leaves application null, including a null ActivityThread, whose
            // getClass call throws inside the try.
            try {
                Object activityThread = getActivityThread();
                application = (Application) PrivacyApi.invoke(activityThread.getClass().getMethod("getApplication"), activityThread);
            } catch (Throwable e) {
            }
        }
        public static Application getApplication() {
            return application;

        }


        private static Object getActivityThread() {
            Object activityThread = null;
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                // currentActivityThread is a static method, so the invocation below passes null as
                // the receiver.
                Method getActivityThread = activityThreadClass.getMethod("currentActivityThread");
                getActivityThread.setAccessible(true);
                activityThread = PrivacyApi.invoke(getActivityThread, null);
            } catch (Throwable e) {
            }
            return activityThread;
        }
    }
}
