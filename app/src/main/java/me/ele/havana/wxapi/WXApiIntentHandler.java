/*
 * Registers a singleton intent handler module that declines every intent by returning false,
 * unless the static $ipChange hook supports key "56820", in which case the call and its result are
 * delegated to that hook.
 */
package me.ele.havana.wxapi;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.m.module.ModuleRegistration;
import me.ele.service.intent.IntentHandler;

@Singleton
@ModuleRegistration(moduleClass = IntentHandler.class)
public class WXApiIntentHandler implements IntentHandler {
    private static transient /* synthetic */ IpChange $ipChange;

    public WXApiIntentHandler() {
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Copies the field once so the support check and the dispatch use the same object.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56820")) {
            return (Boolean) change.ipc$dispatch("56820", new Object[]{this, intent});
        } else {
            // Without a hook, the intent is declined.
            return false;
        }
    }
}
