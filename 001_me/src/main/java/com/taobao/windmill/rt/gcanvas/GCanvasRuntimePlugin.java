/*
 * Registers a factory with the WMLRuntime singleton so that apps of type GCANVAS are built as
 * GCanvasAppInstance objects; init has to run before the runtime is asked for such an app.
 */
package com.taobao.windmill.rt.gcanvas;

import android.content.Context;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.gcanvas.app.GCanvasAppInstance;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;

import java.lang.ref.WeakReference;

public class GCanvasRuntimePlugin {
    public static void init(){
        AppInstanceFactory gcanvasFactory = new GcanvasAppInstanceFactory();
        WMLRuntime.getInstance().registerAppInstanceFactory(
                WMLAppType.GCANVAS, gcanvasFactory);
    }

    /**
     * Both create methods forward to the matching GCanvasAppInstance constructor, and the one
     * without a log reference yields an instance whose log reference is null.
     */
    private static class GcanvasAppInstanceFactory implements AppInstanceFactory{

        @Override
        public AppInstance createAppInstance(Context context) {
            return new GCanvasAppInstance(context);
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> logRef) {
            return new GCanvasAppInstance(context,logRef);
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance instance, String clientId) {
            // This app type never gets a bridge invoker, so any caller asking for one receives an
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("GCanvasAppInstance doesn't provide BridgeInvoker");
        }
    }
}
