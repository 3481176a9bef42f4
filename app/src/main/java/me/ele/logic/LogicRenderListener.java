/*
 * Implements every render-listener callback with an empty body. It satisfies the non-null listener
 * that LogicRunner.createInstance2 requires without reacting to any render, refresh, exception or
 * lifecycle event.
 */
package me.ele.logic;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * Subclasses can override just the callbacks they need and inherit no-ops for the rest.
 */
public class LogicRenderListener implements IMUSRenderListener {
    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {

    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {

    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean recovered) {

    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean recovered) {

    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {

    }
}
