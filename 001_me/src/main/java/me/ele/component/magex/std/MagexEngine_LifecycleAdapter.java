/*
 * Routes Lifecycle events to a MagexEngine. callMethods matches each of the six events ON_CREATE
 * through ON_DESTROY to the engine method of the same name. A call with onAny set, or with any
 * other event, does nothing.
 */
package me.ele.component.magex.std;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MagexEngine_LifecycleAdapter implements GeneratedAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(458256331);
        ReportUtil.addClassCallTime(236020894);
    }


    /**
     * This is the engine the adapter was built for; every handled event calls a method on it.
     */
    public final MagexEngine mReceiver;

    public MagexEngine_LifecycleAdapter(MagexEngine engine) {
        mReceiver = engine;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("86fbafb1", new Object[]{this, owner, event, new Boolean(onAny), logger});
            return;
        }

        boolean hasLogger = logger != null;
        // The engine has no ON_ANY handler, so the onAny pass returns before any event is checked.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, the engine method runs only if approveCall allows it. Without one, it
            // always runs. Either way the method returns once the event has matched.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                mReceiver.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
