/*
 * Drives one script instance through a template's lifecycle and forwards native events into it.
 * onReady loads script bytes and then prepares and renders them. The bytes come from the
 * template's inline data or from an asset named by its sign. onShow instead renders by URL, after
 * setting instance info and registering itself for render results. onHide destroys the instance,
 * after which onReady, onShow and dispatchEvent do nothing. Replies to dispatchEvent return
 * through the logic module and the shared dispatcher, so the callback is registered there before
 * the message is sent.
 */
package me.ele.wmdynamic.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.wmdynamic.instance.DynamicTemplate;
import me.ele.wmdynamic.instance.InstanceCallback;
import me.ele.wmdynamic.instance.InstanceListener;
import me.ele.wmdynamic.instance.ResultCallback;
import me.ele.wmdynamic.util.AssetReader;
import me.ele.wmdynamic.util.DynamicMonitor;

public class RenderTask implements IMUSRenderListener, InstanceCallback {
    /**
     * Set to null by onHide. onReady, onShow and dispatchEvent check this field before use.
     */
    private MUSInstance instance;
    private DynamicTemplate params;
    private InstanceListener listener;

    public RenderTask(MUSInstance instance, DynamicTemplate params, InstanceListener listener) {
        this.instance = instance;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onReady() {
        if (instance == null || params == null) {
            return;
        }
        byte[] script = null;
        // Inline data takes priority over the sign. If there is neither data nor a sign, or the
        // asset read returns null, nothing is rendered.
        if (params.getData() != null) {
            script = params.getData();
        } else if (!TextUtils.isEmpty(params.getSign())) {
            script = AssetReader.readAsset(instance.getUIContext(), params.getSign());
        }
        if (script != null) {
            // The script is prepared before render is called.
            instance.prepare(script, null);
            instance.render(null, null);
        }
    }

    @Override
    public void onShow() {
        if (instance == null || params == null) {
            return;
        }
        // getName supplies the page URL and getType the bundle URL. An empty URL stops the method
        // before anything is rendered.
        String url = params.getName();
        String bundleUrl = params.getType();
        JSONObject instanceInfo = new JSONObject();
        if (TextUtils.isEmpty(url)) {
            DynamicMonitor.info("wrapper", "empty url");
            return;
        } else {
            instanceInfo.put("url", url);
        }
        if (TextUtils.isEmpty(bundleUrl)) {
            // A missing bundle URL defaults to the scan scheme, with the page URL appended as the
            // template parameter.
            bundleUrl = "eleme://dynamic_scan?_mus_tpl=" + url;
        }
        instanceInfo.put("bundleUrl", bundleUrl);
        // The environment is set before renderByUrl, so the script has url and bundleUrl available
        // when it runs.
        instance.addInstanceEnv("instanceInfo", instanceInfo.toJSONString());
        // The task is registered before rendering, so the render success and failure callbacks
        // below reach it.
        instance.registerRenderListener(this);
        instance.renderByUrl(url, bundleUrl, null, null);
    }

    @Override
    public void onHide() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    @Override
    public void dispatchEvent(String eventName, JSONObject params, ResultCallback callback) {
        if (instance == null) {
            return;
        }
        if (params == null) {
            params = new JSONObject();
        }
        // Writes into the caller's object. The logic module reads eventName back from the reply to
        // choose the queue, so the script must echo it.
        params.put("eventName", eventName);
        // Registering before sending ensures the callback is already queued if the reply arrives
        // immediately.
        MusMsgDispatcher.getInstance().register(instance, eventName, callback);
        this.instance.sendInstanceMessage("MUISE", eventName, params);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (listener != null) {
            // On success the task takes itself off the listener. On failure it adds itself back,
            // so the two cases mirror each other.
            listener.removeListener(this);
        }
        DynamicMonitor.reportLoadJsSuccess();
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String msg, boolean refreshInstance) {
        if (listener != null) {
            listener.addListener(this);
        }
        DynamicMonitor.info(String.valueOf(errorCode), msg);
        DynamicMonitor.reportLoadJsFail(String.valueOf(errorCode), msg);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String msg, boolean refreshInstance) {
        // Refresh, script and fatal errors are only logged. Load success or failure is reported
        // only from the initial render callbacks.
        DynamicMonitor.info(String.valueOf(errorCode), msg);
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String msg) {
        DynamicMonitor.info(String.valueOf(errorCode), msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String msg) {
        DynamicMonitor.info(String.valueOf(errorCode), msg);
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {

    }

    @Override
    public void onForeground(MUSInstance instance) {

    }
}
