/*
 * Creates logic-script instances on the MUS engine, runs named methods on them and destroys them.
 * Loading the class registers LogicModule, so the module exists before any instance is made.
 * createInstance2 renders a bundle from an http URL or from a local file, then tags the instance
 * with its scene and url. runLogic does nothing until that instance is prepared, and then hands
 * the call to LogicModule with a timeout in seconds. destroyInstance detaches the render listener
 * before destroying the instance.
 */
package me.ele.logic;

import android.annotation.SuppressLint;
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

import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.muise.MuiseBootstrap;
import me.ele.muise.engine.WeexEngine2;
import me.ele.wm.utils.FileUtils2;

@SuppressLint("RestrictedApi")
public class LogicEngine {

    static {
        MUSEngine.registerModule(LogicModule.TAG, LogicModule.class);
    }

    /**
     * Returns without calling the callback if the instance is null, invalid, destroyed or not yet
     * prepared, or if the callback is null. A null params becomes an empty JSONObject, so
     * LogicModule never receives null.
     */
    public static void runLogic(MUSInstance instance, String method, int timeOutSecond, @Nullable JSONObject params, LogicCallback callback) {
        if (instance == null)
            return;
        if (instance.isInvalid() || instance.isDestroyed())
            return;
        if (!instance.isPrepared())
            return;
        if (callback == null)
            return;
        if (params == null)
            params = new JSONObject();
        LogicModule.runMethod(instance, method, params, callback, timeOutSecond);
    }

    /**
     * Returns true only when a non-null instance was given and destroyed.
     */
    public static boolean destroyInstance(MUSInstance instance) {
        if (instance != null) {
            instance.removeRenderListener();
            instance.destroy();
        }
        return instance != null;
    }

    /**
     * Throws NullPointerException for a null listener, a null configInfo or an empty url. If the
     * engine has not finished initializing, it is bootstrapped first.
     */
    public static MUSInstance createInstance2(String scene, ConfigInfo configInfo, IMUSRenderListener listener) {
        if (listener == null)
            throw new NullPointerException("listener is null");
        if (configInfo == null)
            throw new NullPointerException("configInfo is null");

        String bundleUrl = configInfo.url;
        if (TextUtils.isEmpty(bundleUrl))
            throw new NullPointerException("configInfo.url is null");

        if (!MUSEngine.isInitDone()) {
            MuiseBootstrap.init11(BaseApplication.get(), null);
        }
        // Uses the current activity as the context when there is one, and the application
        // otherwise.
        ContextWrapper context = ActivityTracker.getInstance2().getCurrentActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        MUSInstance instance = null;
        if (!TextUtils.isEmpty(bundleUrl)) {
            if (bundleUrl.startsWith("http")) {
                instance = MUSInstanceFactory.getInstance().createInstance(context, WeexEngine2.createMusConfig(bundleUrl, bundleUrl));
                JSONObject info = new JSONObject();
                info.put("url", bundleUrl);
                info.put("bundleUrl", bundleUrl);
                instance.registerRenderListener(listener);
                instance.addInstanceEnv("instanceInfo", info.toJSONString());
                instance.renderByUrl(bundleUrl, bundleUrl, null, null);
            } else {
                instance = MUSInstanceFactory.getInstance().createInstance(context, new MUSInstanceConfig().setIncremental(false));
                instance.registerRenderListener(listener);
                File file = new File(bundleUrl);
                byte[] bytes = new byte[0];
                try {
                    bytes = FileUtils2.readFileBytes(file);
                } catch (IOException e) {
                    // The listener is told the read failed, and execution goes on with the empty
                    // byte array.
                    listener.onRenderFailed(null, 0, "file not found", false);
                }
                instance.initWithData(bytes, Uri.fromFile(file));
                instance.render(null, null);
            }
            // Tags let later code find the instance's scene and source url.
            instance.setTag("logic_scene", scene);
            instance.setTag("logic_url", bundleUrl);
        }
        return instance;
    }

}
