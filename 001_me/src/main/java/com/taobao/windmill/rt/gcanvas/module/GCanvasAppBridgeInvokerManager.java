/*
 * Supplies the GCanvas app instance and client id that ValidityBridgeInvokerManager asks for
 * through getAppInstance and getClientId. Every bridge call and lifecycle callback here is a
 * no-op. GCanvasAppInstance builds it in onAppInstanceCreate with the client id AppWorker.
 */
package com.taobao.windmill.rt.gcanvas.module;

import android.content.Intent;

import com.taobao.windmill.rt.gcanvas.app.GCanvasAppInstance;
import com.taobao.windmill.rt.module.ValidityBridgeInvokerManager;

public class GCanvasAppBridgeInvokerManager extends ValidityBridgeInvokerManager<GCanvasAppInstance> {
    /**
     * Both fields are fixed at construction, and the manager keeps a strong reference to the
     * instance that owns it.
     */
    private GCanvasAppInstance instance;
    private String mClientId;
    public GCanvasAppBridgeInvokerManager(GCanvasAppInstance instance, String clientId){
        this.instance = instance;
        this.mClientId = clientId;
    }

    @Override
    protected GCanvasAppInstance getAppInstance() {
        return instance;
    }

    @Override
    protected String getClientId() {
        return mClientId;
    }

    @Override
    public Object invokeBridge(String cmd, String bridge, String method, String params) {
        // Every four-argument bridge call yields null without running anything.
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
