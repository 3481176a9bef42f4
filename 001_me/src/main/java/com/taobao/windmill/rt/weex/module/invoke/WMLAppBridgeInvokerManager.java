/*
 * Routes bridge calls from a page of a Weex-rendered app to one of three invokers, and passes each
 * activity lifecycle event on to them. Dispatch checks in a fixed order. The "AppWorker" bridge
 * goes straight to the app instance. Bridges known to WMLModuleManager go to the inner invoker,
 * and Weex modules go to the module invoker. Anything else goes to the optional invoker supplied
 * by the MIXED app type's factory. All three invokers are built once in the constructor around the
 * same app instance and client id, and are torn down together in onDestroy.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.windmill.rt.module.BridgeInvokeParams;
import com.taobao.windmill.rt.module.ValidityBridgeInvokerManager;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.WMLAppType;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.weex.app.WXAppInstance;

public class WMLAppBridgeInvokerManager extends ValidityBridgeInvokerManager<WXAppInstance> {
    private InnerBridgeInvoker mInnerBridgeInvoker;
    private WXModuleInvoker mWXModuleInvoker;
    /**
     * Null when the runtime has no factory for WMLAppType.MIXED, which is why every use below is
     * guarded.
     */
    private IWeexBridgeInvoke mWVBridgeInvoker;
    private WXAppInstance mAppInstance;
    private String mClientId;

    public WMLAppBridgeInvokerManager(WXAppInstance appInstance,String clientId){
        mAppInstance = appInstance;
        mClientId = clientId;
        mInnerBridgeInvoker = new InnerBridgeInvoker(appInstance,clientId);
        // The factory is looked up only here, at construction, so a factory registered later is
        // not picked up by this manager.
        AppInstanceFactory factory = WMLRuntime.getInstance().getAppInstanceFactory(WMLAppType.MIXED);
        if (factory != null) {
            mWVBridgeInvoker = factory.createBridgeInvoke(appInstance, clientId);
        }
        mWXModuleInvoker = new WXModuleInvoker(appInstance,clientId);
    }

    @Override
    protected WXAppInstance getAppInstance() {
        return mAppInstance;
    }

    @Override
    protected String getClientId() {
        return mClientId;
    }

    @Override
    public Object invokeBridge(String bridgeName,String methodName,String params, String callbackId){
        Object result = null;
        if(!TextUtils.isEmpty(bridgeName) && !TextUtils.isEmpty(methodName)){
            BridgeInvokeParams p = new BridgeInvokeParams();
            p.bridgeName = bridgeName;
            p.methodName = methodName;
            p.clientId = mClientId;
            p.callbackId = callbackId;
            p.params = params;

            // "AppWorker" is tested before the registries, so a bridge or module registered under
            // that name is never reached through this path.
            if("AppWorker".equals(p.bridgeName)){
                mAppInstance.handleWorkerNotification(p);
            }else{
                // The lookup order decides which invoker wins when a name is registered in more
                // than one place: the windmill bridge registry takes precedence over a Weex module
                // of the same name.
                if(WMLModuleManager.hasBridge(bridgeName)){
                    result = mInnerBridgeInvoker.invokeBridge(p);
                }else if(WXModuleManager.hasModule(bridgeName)){
                    result = mWXModuleInvoker.invokeBridge(p);
                }else if(mWVBridgeInvoker != null){
                    mWVBridgeInvoker.invokeBridge(p);
                }
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        mInnerBridgeInvoker.onDestroy();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onDestroy();
        }
        mWXModuleInvoker.onDestroy();
    }

    @Override
    public void onPageHide() {
        mInnerBridgeInvoker.onPageHide();
    }

    @Override
    public void onActivityCreate() {
        mInnerBridgeInvoker.onActivityCreate();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityCreate();
        }
        mWXModuleInvoker.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        mInnerBridgeInvoker.onActivityStart();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityStart();
        }
        mWXModuleInvoker.onActivityStart();
    }

    @Override
    public void onActivityPause() {
        mInnerBridgeInvoker.onActivityPause();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityPause();
        }
        mWXModuleInvoker.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        mInnerBridgeInvoker.onActivityResume();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityResume();
        }
        mWXModuleInvoker.onActivityResume();
    }

    @Override
    public void onActivityStop() {
        mInnerBridgeInvoker.onActivityStop();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityStop();
        }
        mWXModuleInvoker.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        mInnerBridgeInvoker.onActivityDestroy();
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityDestroy();
        }
        mWXModuleInvoker.onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInnerBridgeInvoker.onActivityResult(requestCode,resultCode,data);
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onActivityResult(requestCode,resultCode,data);
        }
        mWXModuleInvoker.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mInnerBridgeInvoker.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(mWVBridgeInvoker != null){
            mWVBridgeInvoker.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        mWXModuleInvoker.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
