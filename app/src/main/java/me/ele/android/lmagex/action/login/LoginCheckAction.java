/*
 * Implements the action named "isLogin", which reports whether the user is logged in. The answer
 * is the enabled flag of the state returned by the StateProvider service looked up through
 * LMagexInitializer. invoke passes straight to checkLogin, which returns that boolean and also
 * reports it to the callback when one is given.
 */
package me.ele.android.lmagex.action.login;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.state.StateProvider;

public class LoginCheckAction implements Action3 {

    /**
     * Checked at the start of each method body: when the runtime supports a method id, the call is
     * passed to ipc$dispatch with the receiver and arguments packed in an array, and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    final static private String LOGIN_KEY = "isLogin";

    @Override
    public Object invoke(PageContext2 pageLifecycleContext, Object data,
                         Map context, ActionCallback callback) {
        return checkLogin(pageLifecycleContext, data, context, callback);
    }

    public Boolean checkLogin(PageContext2 pageLifecycleContext, Object data,
                              Map<String, Object> context, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77891")) {
            return (Boolean) ipChange.ipc$dispatch("77891", new Object[]{this,
                    pageLifecycleContext, data, context, callback});
        } else {
            StateProvider stateAdapter = LMagexInitializer.getService(StateProvider.class);
            boolean isLogin = false;
            // With no StateProvider registered, the result stays false and a non-null callback
            // gets error code NOT_FOUND_ADAPTER with no extra map.
            if (stateAdapter == null) {
                if (callback != null) {
                    callback.onError(pageLifecycleContext, "NOT_FOUND_ADAPTER", null);
                }
                isLogin = false;
            } else {
                isLogin = stateAdapter.getState().enabled;
                if (callback != null) {
                    callback.onComplete(pageLifecycleContext, isLogin, context);
                }
            }

            return isLogin;
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "77888") ? (String) ipChange.ipc$dispatch("77888", new Object[]{this}) : LOGIN_KEY;
    }
}
