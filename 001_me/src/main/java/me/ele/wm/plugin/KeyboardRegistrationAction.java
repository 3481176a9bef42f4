/*
 * Handles an action that attaches a keyboard helper to the page's root layout and hands it the
 * action callback so the helper can answer through it. Each call first unregisters and drops the
 * helper from an earlier call, so at most one helper per handler instance stays registered.
 */
package me.ele.wm.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.wm.keyboard.KeyboardHelper2;

public class KeyboardRegistrationAction implements ActionHandler<Object> {

    private static transient IpChange $ipChange;

    public static final String NAME = "wm-keyboard-registration";

    private KeyboardHelper2 keyboardHelper;

    @Override
    public Object invoke(PageContext2 host, Object params, Map<String, Object> map, ActionCallback actionCallback) {
        // When the runtime supports a replacement for method id 31016, the call and its arguments
        // go there and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31016")) {
            return ipChange.ipc$dispatch("31016", new Object[]{this, host, params, map, actionCallback});
        }
        // Unregistering before replacing keeps repeated calls from leaving an older helper
        // attached next to the new one.
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
            keyboardHelper = null;
        }
        // The cast requires the page context to be an Activity; any other context type throws
        // ClassCastException here.
        ViewGroup viewGroup = ((Activity) host.getContext()).getWindow().getDecorView().findViewById(R.id.layoutRoot);
        keyboardHelper = new KeyboardHelper2(host);
        keyboardHelper.register(viewGroup, actionCallback);
        return null;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31006")) {
            return (String) ipChange.ipc$dispatch("31006", new Object[]{this});
        } else {
            return NAME;
        }
    }

}
