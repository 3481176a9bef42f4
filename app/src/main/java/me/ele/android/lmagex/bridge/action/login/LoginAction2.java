/*
 * Answers the bridge's "isLogin" query. checkLogin looks up the StateProvider service from
 * LMagexManager and reads the enabled flag of its state. It reports the result through the
 * optional callback and also returns it; handle just forwards to checkLogin.
 */
package me.ele.android.lmagex.bridge.action.login;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.bridge.Handler2;

/**
 * Bridge action "isLogin": reports the login state from the registered state adapter.
 */
public class LoginAction2 implements Handler2 {
    /**
     * When this is set and supports a method's key, that method hands its whole call, with its
     * arguments, to it and returns its result instead of running the body below.
     */
    private static transient IpChange $ipChange;

    private static final String NAME = "isLogin";

    static {
        ReportUtil.addClassCallTime(-1962799608);
        ReportUtil.addClassCallTime(-1918897165);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69555")) {
            return (String) change.ipc$dispatch("69555", new Object[]{this});
        }
        return NAME;
    }

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map map, Callback2 callback) {
        // The raw Map is passed straight through, so the typed checkLogin sees exactly the
        // caller's map.
        return checkLogin(pageContext, params, map, callback);
    }

    public Boolean checkLogin(PageContext2 pageContext, Object params, Map<String, Object> map, Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69560")) {
            return (Boolean) change.ipc$dispatch("69560", new Object[]{this, pageContext, params, map, callback});
        }
        StateProvider stateProvider =  LMagexManager.getService(StateProvider.class);
        // With no StateProvider registered the return value is false, the same as logged out; only
        // the callback's NOT_FOUND_ADAPTER error tells the two cases apart.
        if (stateProvider == null) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }

            return false;
        }

        boolean isLogin = stateProvider.getState().enabled;
        // On success the callback gets the boolean as its data and the caller's map back
        // unchanged.
        if (callback != null) {
            callback.onSuccess(pageContext, isLogin, map);
        }

        return isLogin;
    }
}
