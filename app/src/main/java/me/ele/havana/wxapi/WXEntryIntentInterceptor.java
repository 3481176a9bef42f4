/*
 * Registers a singleton IntentHandler implementation whose canHandle declines every intent.
 */
package me.ele.havana.wxapi;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.j.reflect.ImplementsModule;
import me.ele.service.deeplink.IntentHandler;

@ImplementsModule(implementation = IntentHandler.class)
@Singleton
public class WXEntryIntentInterceptor implements IntentHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1529301593);
        ReportUtil.addClassCallTime(-874301166);
    }

    @Override
    public boolean canHandle(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55286")) {
            return (Boolean) change.ipc$dispatch("55286", new Object[]{this, intent});
        }
        // Unless $ipChange supports this key and returns its own answer, every intent, including
        // null, is reported as not handled, so callers that ask this handler never route an intent
        // to it.
        return false;
    }
}
