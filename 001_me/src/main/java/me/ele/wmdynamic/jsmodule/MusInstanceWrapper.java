/*
 * Drives one MUSInstance from a RenderRequest and reports its results. render starts it from
 * in-memory bundle bytes or an asset file, and load either renders a bundle by http URL or reads a
 * local file on a worker thread and renders it on the main thread. load registers this object as
 * the render listener, so render success and failure reach the DynamicInstanceCallback and the
 * monitor. sendMessage registers a reply callback with MsgDispatcher before posting the message,
 * so the JS reply can be routed back. After destroy the instance is null, and render, load and
 * sendMessage do nothing.
 */
package me.ele.wmdynamic.jsmodule;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.io.File;
import java.io.IOException;

import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.MainHandler2;
import me.ele.wm.utils.FileUtils2;
import me.ele.wmdynamic.loader.DynamicInstance;
import me.ele.wmdynamic.loader.DynamicInstanceCallback;
import me.ele.wmdynamic.loader.MsgCallback;
import me.ele.wmdynamic.loader.RenderRequest;
import me.ele.wmdynamic.monitor.DynamicMonitor;
import me.ele.wmdynamic.monitor.FileLoader;

/**
 * instance包装类，实现各种回调和消息通知
 */
public class MusInstanceWrapper implements IMUSRenderListener, DynamicInstance {
    private MUSInstance instance;
    private DynamicInstanceCallback callback;
    private String bundleId;
    private RenderRequest config;

    /**
     * Holds the bundle name of the most recent load call and starts as an empty string.
     */
    private String lastUrl = "";

    public MusInstanceWrapper(MUSInstance instance, RenderRequest config, DynamicInstanceCallback callback) {
        this.instance = instance;
        this.bundleId = config.getPageUrl();
        this.config = config;
        this.callback = callback;
    }



    /**
     * 渲染至目标页面，不做加载
     */
    @Override
    public void render() {
        if (null != instance && null != config) {
            byte[] bundleData = null;
            // In-memory bundle bytes take priority over the asset page name, and if neither yields
            // bytes nothing is rendered and no callback fires.
            if (config.getBundleData() != null) {
                //内存拼接JS文件
                bundleData = config.getBundleData();
            } else if (!TextUtils.isEmpty(config.getPageName())) {
                //资源JS文件
                bundleData = FileLoader.readAsset(instance.getUIContext(), config.getPageName());
            }
            if (bundleData != null) {
                // The bundle is prepared first, and then render starts it; this path does not
                // register the render listener itself.
                instance.prepare(bundleData, null);
                instance.render(null, null);
            }
        }
    }

    /**
     * 加载文件至本地
     */
    @Override
    public void load() {
        String bundleName = "";
        String bundleSignature = "";
        if (null != instance && null != config) {

            bundleName = config.getBundleName();
            lastUrl = bundleName;
            //设置多包加载验签字段
            bundleSignature = config.getBundleSignature();
            JSONObject instanceInfo = new JSONObject();


            // An empty bundle name returns before the listener is registered, so the callback
            // never hears about this load.
            if (TextUtils.isEmpty(bundleName)) {
                DynamicMonitor.logInfo("wrapper", "empty url");
                return;
            }
            //注册Render,通过文件路径注册
            instance.registerRenderListener(this);
            // The prefix check also matches https URLs, and any other value is treated as a local
            // file path.
            if (bundleName.startsWith("http")) {
                //如果是以http开头，拼入instanceInfo中传出给bundle层,使用线上数据
                instanceInfo.put("url", bundleName);
                if (TextUtils.isEmpty(bundleSignature)) {
                    // With no signature given, the signature is built from the dynamic_scan scheme
                    // with the bundle URL appended after _mus_tpl=.
                    bundleSignature = "eleme://dynamic_scan?_mus_tpl=" + bundleName;
                }
                instanceInfo.put("bundleUrl", bundleSignature);
                // The env entry is added before renderByUrl so the bundle can read url and
                // bundleUrl when it starts.
                instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
                //资源加载
                instance.renderByUrl(bundleName, bundleSignature, null, null);

            } else {
                //新开线程加载JS资源至本地
                final String url = bundleName;
                // The file is read on a worker thread, and the instance is only touched after the
                // post back to the main thread.
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file =  new File(url);
                            final byte[] data = FileUtils2.readFileBytes(file);
                            //回主线程加载资源
                            MainHandler2.MainHandler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Null or empty file data is tracked with code -200 and the
                                    // reason localDataIsNull, and nothing is rendered.
                                    if (null == data || data.length == 0) {
                                        //加载JS文件失败
                                        DynamicMonitor.trackDynamicError(config, "-200", url, "localDataIsNull");
                                        return;
                                    }
                                    // The file URI is passed with the data so the instance knows
                                    // where the bundle came from.
                                    instance.initWithData(data, Uri.fromFile(file));
                                    instance.render(null, null);
                                }
                            });
                        } catch (IOException e) {
                            // A read failure is tracked with the same -200 code but the reason
                            // IOException, and nothing is posted to the main thread.
                            DynamicMonitor.trackDynamicError(config, "-200", url, "IOException");
                        }
                    }
                });
            }
        }
    }


    /**
     * 释放对应的资源，和回收回调
     */
    @Override
    public void destroy() {
        if (instance != null) {
            instance.destroy();
            // Clearing the field makes a second destroy and any later sendMessage do nothing.
            instance = null;
        }
    }

    /**
     * 发送消息至JS内核
     */
    @Override
    public void sendMessage(String eventName, JSONObject params, MsgCallback callback) {
        if (instance != null) {
            if (params == null) {
                // A null params is replaced, and eventName is written into the caller's own object
                // when one is passed.
                params = new JSONObject();
            }
            params.put("eventName", eventName);
            // The callback is queued before the message is sent, so a reply that comes back
            // quickly still finds it in MsgDispatcher.
            MsgDispatcher.getInstance().register(instance, eventName, callback);
            instance.sendInstanceMessage("MUISE", eventName, params);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance musInstance) {

    }

    @Override
    public void onRenderSuccess(MUSInstance musInstance) {
        // The callback receives this wrapper, not the raw instance.
        if (null != callback) {
            callback.onInstanceSuccess(this);
        }
        DynamicMonitor.reportLoadJsSuccess();
    }

    @Override
    public void onRefreshSuccess(MUSInstance musInstance) {

    }

    @Override
    public void onRenderFailed(MUSInstance musInstance, int errorCode, String errorMessage, boolean canRetry) {
        // A render failure notifies the callback, then logs, reports and tracks the error with the
        // reason failed.
        if (null != callback) {
            callback.onInstanceFailed(this);
        }
        DynamicMonitor.logInfo(String.valueOf(errorCode), errorMessage);
        DynamicMonitor.reportLoadJsFailure(String.valueOf(errorCode), errorMessage);
        DynamicMonitor.trackDynamicError(config, String.valueOf(errorCode),errorMessage,"failed");
    }

    @Override
    public void onRefreshFailed(MUSInstance musInstance, int errorCode, String errorMessage, boolean canRetry) {
        // A refresh failure is only logged, and the callback is not notified.
        DynamicMonitor.logInfo(String.valueOf(errorCode), errorMessage);
    }

    @Override
    public void onJSException(MUSInstance musInstance, int errorCode, String errorMessage) {
        // JS exceptions are logged and tracked as runtimeException, but the callback is not
        // notified.
        DynamicMonitor.logInfo(String.valueOf(errorCode), errorMessage);
        DynamicMonitor.trackDynamicError(config, String.valueOf(errorCode), errorMessage, "runtimeException");

    }

    @Override
    public void onFatalException(MUSInstance musInstance, int errorCode, String errorMessage) {
        DynamicMonitor.logInfo(String.valueOf(errorCode), errorMessage);
        DynamicMonitor.trackDynamicError(config, String.valueOf(errorCode), errorMessage, "fatalException");
    }

    @Override
    public void onDestroyed(MUSDKInstance musdkInstance) {

    }

    @Override
    public void onForeground(MUSInstance musInstance) {

    }
}
