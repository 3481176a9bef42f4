/*
 * Creates MUS instances that host logic scripts and dispatches method calls to them. A static
 * initializer registers LogicModule as "eleLogicModule" when the class is first used, giving
 * scripts a way to return results. createInstance2 loads a bundle from an http URL or a local file
 * and tags the instance with scene and URL for error reporting. runLogic waits, re-checking every
 * 100 ms, until the instance is prepared and UI-ready, then hands the call to
 * LogicModule.runMethod. destroyInstance detaches the listener and destroys the instance.
 */
package me.ele.logic;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;

import java.io.File;
import java.io.IOException;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.muise.MuiseInit;
import me.ele.muise.engine.WeexEngine;
import me.ele.wm.utils.FileUtils2;

@SuppressLint("RestrictedApi")
public class LogicRunner {
    static {
        // Registration must happen before any instance calls the module, so it lives in the static
        // initializer.
        MUSEngine.registerModule("eleLogicModule", LogicModule.class);
    }


    public static void runLogic(MUSInstance musInstance, String method, int timeOutSeconds, @Nullable JSONObject params, LogicCallback callback){
        if(musInstance == null){
            return;
        }
        // Calls on an invalid or destroyed instance are dropped silently and the callback is never
        // invoked.
        if(musInstance.isInvalid() || musInstance.isDestroyed()){
            return;
        }
        if(params == null){
            params = new JSONObject();
        }
        // Reposted every 100 ms with no retry limit. Polling ends once the instance becomes ready,
        // invalid or destroyed.
        if(!musInstance.isPrepared() || !musInstance.isUIReady()){
            JSONObject finalParams = params;
            MainHandler2.UiHandler.postDelayed(()->retryRunLogic(musInstance, method, timeOutSeconds, finalParams, callback), 100);
            return;
        }
        // Checked only after readiness, so a null callback still waits through the retries before
        // the call is dropped.
        if (callback == null){
            return;
        }
        LogicModule.runMethod(musInstance, method, params, callback, timeOutSeconds);
    }

    private static void retryRunLogic(MUSInstance musInstance, String method, int timeOutSeconds, @Nullable JSONObject params, LogicCallback callback) {
        runLogic(musInstance, method, timeOutSeconds, params, callback);
    }

    /**
     * 销毁instance
     */
    public static boolean destroyInstance(MUSInstance musInstance){
        if(musInstance != null){
            musInstance.removeRenderListener();
            musInstance.destroy();
        }
        // Returns true when an instance was given and destroyed, false for null.
        return musInstance != null;
    }

    /**
     * 针对mus文件logic引擎
     */
    public static MUSInstance createInstance2(String scene, RenderConfig configInfo, IMUSRenderListener listener){
        if(listener == null){
            throw new NullPointerException("listener is null");
        }
        if (null == configInfo) {
            throw new NullPointerException("configInfo is null");
        }
        MUSInstance mInstance = null;
        String url = configInfo.url;
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("configInfo.url is null");
        }
        // Initialises the engine on demand so an instance can be created before the normal startup
        // initialisation has run.
        if(!MUSEngine.isInitDone()){
            MuiseInit.init((Application)BaseApplication.get(), null);
        }
        // Prefers the current activity as context and falls back to the application when no
        // activity is tracked.
        ContextWrapper context = ActivityTracker.getInstance2().getCurrentActivity();
        if(context == null){
            context = BaseApplication.get();
        }
        if (!TextUtils.isEmpty(url)){
            // The "http" prefix also matches https. Any other string is treated as a local file
            // path.
            if (url.startsWith("http")) {
                // 远程方式创建
                MUSInstanceConfig config = WeexEngine.createMusConfig(url, url);
                mInstance = MUSInstanceFactory.getInstance().createInstance(context, config);
                JSONObject instanceInfo = new JSONObject();
                instanceInfo.put("url", url);
                instanceInfo.put("bundleUrl", url);
                mInstance.registerRenderListener(listener);
                mInstance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
                mInstance.renderByUrl(url, url, null, null);
            } else {
                // 本地方式创建
                mInstance = MUSInstanceFactory.getInstance().createInstance(context, new MUSInstanceConfig().setIncremental(false));
                mInstance.registerRenderListener(listener);
                byte[] bytes = new byte[0];
                File musFile = new File(url);
                try {
                    // On a read failure the listener is told with a null instance, yet
                    // initWithData and render still run with the empty byte array.
                    bytes = FileUtils2.readFileBytes(musFile);
                } catch (IOException e) {
                    listener.onRenderFailed(null, 0, "file not found", false);
                }
                mInstance.initWithData(bytes, Uri.fromFile(musFile));
                mInstance.render(null, null);
            }
            // These tags are read by LogicModule.handleLogicResult when it reports a failed logic
            // call.
            mInstance.setTag("logic_scene", scene);
            mInstance.setTag("logic_url", url);
        }
        return mInstance;
    }
}
