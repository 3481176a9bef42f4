/*
 * Adapts a ui IntentChecker to the DeepLinkHandler interface. The checker is looked up once, when
 * the shared instance is built, and canHandleIntent forwards each intent to its isSupported check.
 */
package me.ele.application.biz;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.DeepLinkHandler;
import me.ele.service.ui.IntentChecker;

public class ServiceIntentRouter implements DeepLinkHandler {
    private static transient IpChange $ipChange;

    private static ServiceIntentRouter instance;

    /**
     * Fixed for the lifetime of the instance, so a checker registered after the first getInstance
     * call is not picked up.
     */
    private final IntentChecker delegate;

    private ServiceIntentRouter() {
        this.delegate = BaseApplication.getInstance(IntentChecker.class);
    }

    public static ServiceIntentRouter getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for key "34953", $ipChange supplies the instance
        // instead.
        if (AndroidInstantRuntime.support(ipChange, "34953")) {
            return (ServiceIntentRouter) ipChange.ipc$dispatch("34953", new Object[0]);
        }
        if (instance == null) {
            synchronized (ServiceIntentRouter.class) {
                instance = new ServiceIntentRouter();
            }
        }
        return instance;
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34965")) {
            return ((Boolean) ipChange.ipc$dispatch("34965", new Object[]{this, intent})).booleanValue();
        }
        // The answer comes entirely from the delegate; this class adds no rules of its own.
        return delegate.isSupported(intent);
    }
}
