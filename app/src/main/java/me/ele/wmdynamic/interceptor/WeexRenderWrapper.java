/*
 * Wraps a MUSInstance as a DynamicInstance. loadTemplate renders from an http(s) URL, or reads a
 * local file on a background task and renders it on the UI thread. renderTemplate renders from
 * bytes held in BundleInfo or from an asset path. Only loadTemplate registers this object as the
 * render listener; the render callbacks then forward success or failure to the RenderCallback and
 * report errors to LcepMonitor. sendEvent registers the reply listener with MsgDispatcher before
 * posting the message, and destroy clears the instance so that later calls do nothing.
 */
package me.ele.wmdynamic.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.io.File;
import java.io.IOException;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.wm.utils.FileUtils2;
import me.ele.wmdynamic.render.BundleInfo;
import me.ele.wmdynamic.render.DynamicCallback;
import me.ele.wmdynamic.render.DynamicInstance;
import me.ele.wmdynamic.render.RenderCallback;
import me.ele.wmdynamic.util.LcepMonitor;
import me.ele.wmdynamic.util.ResourceReader;

/**
 * 基于MUSInstance的DynamicInstance实现，负责加载、渲染模板并上报渲染结果
 */
public class WeexRenderWrapper implements IMUSRenderListener, DynamicInstance {

    /**
     * Set to null by destroy; every public method checks it before use.
     */
    private MUSInstance instance;

    private BundleInfo config;

    private RenderCallback listener;

    private String sourceUrl;

    private String currentUrl = "";

    /**
     * info must not be null, since its bundle type is read here, even though later methods also
     * check config for null.
     */
    public WeexRenderWrapper(MUSInstance instance, BundleInfo info, RenderCallback listener) {
        this.instance = instance;
        this.sourceUrl = info.getBundleType();
        this.config = info;
        this.listener = listener;

    }

    @Override
    public void renderTemplate() {
        if (instance == null || config == null) {
            return;
        }

        byte[] data = null;
        // In-memory bundle bytes take precedence. The asset path is read only when no bytes were
        // set.
        if (config.getBundleData() != null) {
            // priority
            data = config.getBundleData();

        } else if (!TextUtils.isEmpty(config.getBundlePath())) {

            // 文件路径
            data = ResourceReader.readAsset(instance.getUIContext(), config.getBundlePath());

        }

        // If neither source gives data, the method returns without rendering or reporting
        // anything.
        if (data != null) {
            instance.prepare(data, null);
            instance.render(null, null);
        }

    }

    @Override
    public void loadTemplate() {

        if (instance == null || config == null) {
            return;
        }
        // bundleName holds either a remote URL or a local file path; bundleId is an optional
        // bundle URL passed to the renderer.
        final String url = config.getBundleName();
        this.currentUrl = url;
        String bundleUrl = config.getBundleId();

        JSONObject instanceInfo = new JSONObject();
        // An empty name returns after logging, before the listener is registered, so the
        // RenderCallback hears nothing from this instance.
        if (TextUtils.isEmpty(url)) {
            LcepMonitor.logInfo("wrapper","empty url");
            return;
        }

        // The listener is registered before either render path starts, so the success and failure
        // callbacks below reach this wrapper.
        instance.registerRenderListener(this);
        // The "http" prefix also matches "https" URLs. Anything else is treated as a file path.
        if (url.startsWith("http")) {
            instanceInfo.put("url", url);
            if (TextUtils.isEmpty(bundleUrl)) {
                bundleUrl = "sampleapp://dynamic_scan?_mus_tpl=" + url;
            }
            instanceInfo.put("bundleUrl", bundleUrl);
            // The URL pair is set as instance environment before renderByUrl is called.
            instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());

            instance.renderByUrl(url, bundleUrl, null, null);
        } else {
            // 防止在UI线程中进行文件读取
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = new File(url);
                        final byte[] bytes = FileUtils2.readFileBytes(file);
                        MainHandler2.UiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A missing or empty file is reported with code "-200" and is not
                                // rendered.
                                if (bytes == null || bytes.length == 0) {
                                    LcepMonitor.reportConfigErrorCount(config, "-200", url, "localDataIsNull");
                                } else {
                                    // The instance is given the bytes together with the file's
                                    // Uri, then rendered.
                                    instance.initWithData(bytes, Uri.fromFile(file));
                                    instance.render(null, null);
                                }
                            }
                        });

                    } catch (IOException e) {
                        // A read failure is reported with code "-200" and "IOException", and no
                        // render is posted.
                        LcepMonitor.reportConfigErrorCount(config,"-200", url, "IOException");
                    }
                }
            });
        }

    }

    @Override
    public void destroy() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    @Override
    public void sendEvent(String event, JSONObject params, DynamicCallback listener) {

        // Nothing is sent once the instance is destroyed. A null params becomes a new object, and
        // a caller-supplied params object gets "eventName" added to it.
        if (instance != null) {
            if (params == null) {
                params = new JSONObject();
            }
            params.put("eventName", event);
            // The listener is registered for this instance and event before the message is sent,
            // so a reply can find it.
            MsgDispatcher.getInstance().register(instance, event, listener);
            instance.sendInstanceMessage("MUISE", event, params);
        }

    }
    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (this.listener != null) {
            this.listener.onSuccess(this);
        }
        //上报 loadjs success
        LcepMonitor.reportLoadJsSuccess();
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int type, String msg, boolean isRefresh) {
        // A render failure is passed to the RenderCallback, then logged and reported twice: once
        // as a load-js failure and once as a config error tagged "failed". The numeric type
        // becomes the error code string.
        if (this.listener != null) {
            this.listener.onFailure(this);
        }
        String errorCode = String.valueOf(type);
        LcepMonitor.logInfo(errorCode, msg);
        //上报 loadjs failure
        LcepMonitor.reportLoadJsFailure(errorCode, msg);
        //上报每次lcep失败数据
        LcepMonitor.reportConfigErrorCount(this.config, errorCode, msg, "failed");
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int type, String msg, boolean isRefresh) {
        // Refresh failures are only logged: they are neither forwarded to the RenderCallback nor
        // counted as config errors.
        String errorCode = String.valueOf(type);
        LcepMonitor.logInfo(errorCode, msg);
    }

    @Override
    public void onJSException(MUSInstance instance, int type, String msg) {
        // JS exceptions are counted as config errors tagged "runtimeException" but are not passed
        // to the RenderCallback.
        String errorCode = String.valueOf(type);
        LcepMonitor.logInfo(errorCode, msg);
        LcepMonitor.reportConfigErrorCount(this.config, errorCode, msg, "runtimeException");
    }

    @Override
    public void onFatalException(MUSInstance instance, int type, String msg) {
        String errorCode = String.valueOf(type);
        LcepMonitor.logInfo(errorCode, msg);
        // Fatal exceptions are counted like JS exceptions but tagged "fatalException".
        LcepMonitor.reportConfigErrorCount(this.config, errorCode, msg, "fatalException");
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

}
