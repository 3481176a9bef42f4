/*
 * Exposes Lottie animation controls to script callers as a module. Each exposed method hands its
 * argument to one helper object, which is built in the constructor around the same instance. The
 * helper's success or error result is then relayed back through the caller's callback. The create
 * method runs off the UI thread, while play, resume, pause and stop run on the UI thread. On
 * destroy, the helper is torn down after the superclass cleanup.
 */
package me.ele.newretail.muise.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

/**
 * Extends RetailUtilModule, so every instance also registers on the event bus and depends on
 * super.onModuleDestroy to unregister.
 */
public class LottieModule extends RetailUtilModule {
    public static final String MODULE_NAME = "retailLottieUtils";
    /**
     * Helper holding the animation state for this module instance. Every method below checks it
     * for null first; if it were null, the callback would simply never be invoked.
     */
    private me.ele.newretail.muise.view.animation.LottieModule lottieUtils;

    public LottieModule(final String moduleName, final MUSDKInstance instance) {
        super(moduleName, instance);
        this.lottieUtils = new me.ele.newretail.muise.view.animation.LottieModule(instance);
    }


    /**
     * Runs off the UI thread and wraps the outcome so the caller can branch on errCode. For
     * example, an error message "x" arrives as {"errCode":1,"data":"x"}, and a result r arrives as
     * {"errCode":0,"data":r}.
     */
    @MUSMethod(uiThread = false)
    public void create(JSONObject jsonObject, final MUSCallback a) {
        if (this.lottieUtils != null) {
            this.lottieUtils.loadAndShow(jsonObject, new me.ele.newretail.muise.view.animation.LottieModule.Callback2() {
                @Override
                public void onError(String msg) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode", 1);
                    jsonObject.put("data", msg);
                    a.invoke(jsonObject);
                }

                @Override
                public void onSuccess(Object obj) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode", 0);
                    jsonObject.put("data", obj);
                    a.invoke(jsonObject);
                }
            });
        }
    }

    @MUSMethod(uiThread = true)
    public void play(JSONObject jsonObject, final MUSCallback a) {
        if (lottieUtils != null) {
            // Unlike create, this passes the helper's result or error message straight to the
            // callback with no errCode wrapper, so both outcomes reach the caller in their raw
            // form.
            lottieUtils.createAnimation(jsonObject, new me.ele.newretail.muise.view.animation.LottieModule.Callback2() {
                @Override
                public void onError(String msg) {
                    a.invoke(msg);
                }

                @Override
                public void onSuccess(Object obj) {
                    a.invoke(obj);
                }
            });
        }

    }

    @MUSMethod(uiThread = true)
    public void resume(int playId, final MUSCallback a) {
        if (this.lottieUtils != null) {
            this.lottieUtils.resumeAnimation(playId, new me.ele.newretail.muise.view.animation.LottieModule.Callback2() {
                @Override
                public void onError(String msg) {
                    a.invoke(msg);
                }

                @Override
                public void onSuccess(Object obj) {
                    a.invoke(obj);
                }
            });
        }

    }

    @MUSMethod(uiThread = true)
    public void pause(int playId, final MUSCallback a) {
        if (this.lottieUtils != null) {
            this.lottieUtils.pauseAnimation(playId, new me.ele.newretail.muise.view.animation.LottieModule.Callback2() {
                @Override
                public void onError(String msg) {
                    a.invoke(msg);
                }

                @Override
                public void onSuccess(Object obj) {
                    a.invoke(obj);
                }
            });
        }


    }

    @MUSMethod(uiThread = true)
    public void stop(int playId, final MUSCallback a) {
        if (this.lottieUtils != null) {
            this.lottieUtils.removeAnimation(playId, new me.ele.newretail.muise.view.animation.LottieModule.Callback2() {
                @Override
                public void onError(String msg) {
                    a.invoke(msg);
                }

                @Override
                public void onSuccess(Object obj) {
                    a.invoke(obj);
                }
            });
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        // The superclass cleanup runs first, and only then is the helper's destroy called.
        super.onModuleDestroy(module);
        if (lottieUtils != null) {
            this.lottieUtils.destroy();
        }
    }

}
