/*
 * UEF observer that registers itself with UEF on construction and forwards every event to the
 * shared module list with no config check. unregister detaches it and empties that list for all
 * observers.
 */
package me.ele.wmdynamic.uef;

import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;

/**
 * uef 子监听器，用于 CEP 数据分发
 */
public class CepEngineObserver extends BaseUEFObserver{
    public static String ENGINE_NAME = "WM_CEP_ENGINE";
    public static final String LISTENER_NAME = "WMUEFListener";

    public CepEngineObserver() {
        UEF.observe(this);
    }

    public void unregister() {
        UEF.unobserve(this);
        mModuleList.clear();
    }

    @Override
    public String observerName() {
        return ENGINE_NAME;
    }

    @Override
    protected void dispatchUEFEvent(UEFEvent uefEvent, String method) {
        super.dispatchUEFEvent(uefEvent, method);
    }
}
