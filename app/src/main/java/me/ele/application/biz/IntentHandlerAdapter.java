/*
 * Bridges the share-side IntentChecker to the address-side IntentHandler interface. handleIntent
 * returns matchesIntent from an IntentChecker that is looked up once, when the singleton is built.
 * getInstance creates that singleton lazily.
 */
package me.ele.application.biz;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.IntentHandler;
import me.ele.service.share.IntentChecker;

public class IntentHandlerAdapter implements IntentHandler {
    private static transient IpChange $ipChange;
    /**
     * Fixed at construction, so this instance does not see any later change to what
     * BaseApplication returns for IntentChecker.
     */
    private final IntentChecker intentHandler;

    private static IntentHandlerAdapter instance;

    private IntentHandlerAdapter() {
        intentHandler = BaseApplication.getInstance(IntentChecker.class);
    }

    public static IntentHandlerAdapter getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37489")) {
            Object[] objArr = new Object[0];
            return (IntentHandlerAdapter) ipChange.ipc$dispatch("37489", objArr);
        } else {
            // The instance is created on the first call that finds the field null; later calls
            // return the stored object.
            if (instance == null) {
                synchronized (IntentHandlerAdapter.class) {
                    instance = new IntentHandlerAdapter();
                }
            }
            return instance;
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37495")) {
            return ((Boolean) ipChange.ipc$dispatch("37495", new Object[]{this, intent})).booleanValue();
        }
        // The result is whatever the wrapped checker's matchesIntent returns for the same Intent.
        return intentHandler.matchesIntent(intent);
    }
}
