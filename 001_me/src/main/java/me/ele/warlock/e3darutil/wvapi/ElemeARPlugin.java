/*
 * Serves three WindVane bridge actions: checking whether AR can be used, opening a 3D model screen
 * from a resource URL, and playing an AR video. Device checks and video playback go through an
 * IE3DARPlugin kept in a shared static field. asyncCanUse fills that field, either by building the
 * implementation by reflection from an installed split module or by installing that module on
 * demand. showVideoWithImage only reads the field, so it depends on an earlier canUse call. Model
 * display prefetches the resource through ModelLoader, then routes to the AR camera page and
 * records a tracking event.
 */
package me.ele.warlock.e3darutil.wvapi;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.dynamic.Callback2;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.pkg_sdk.prefetch.PrefetchManager2;
import me.ele.pkg_sdk.io.JsonUtils2;
import me.ele.router.RouteRequest;
import me.ele.warlock.e3darutil.resource.ModelLoader;
import me.ele.warlock.e3darutil.pluginapi.IE3DARPlugin;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ElemeARPlugin extends WVApiPlugin {

    public static final String TAG = "E3DARPlugin";
    public static final String MODULE = "ELMAR";
    /**
     * Shared by all plugin instances and calls. It is set once, by reflection or by the install
     * callback, and never reset, so later calls reuse it.
     */
    private static volatile IE3DARPlugin e3DARPlugin;

    /**
     * Builds the error payload the page receives: a readable message plus a status code such as
     * CONFIG_CLOSED or DEVICE_UNSUPPORTED.
     */
    private static WVResult errorResult(String message, String errorType) {
        WVResult result = new WVResult();
        result.addData("message", message);
        result.addData("status", errorType);
        return result;
    }

    /**
     * Runs inline on the main thread and otherwise posts to the main handler, so results from
     * callbacks on other threads are handled on the main thread.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandler2.handler.post(runnable);
        }
    }

    /**
     * Returns true for the three handled actions and false for any other, which tells WindVane the
     * action was not handled here.
     */
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("canUse".equals(action)) {
            // The remote switch defaults to "1", so AR stays enabled when no value is configured;
            // any other value, such as "0", closes it.
            final String canUseConfig = OrangeConfig.getInstance()
                    .getConfig("eleme_android_ar", "canUse", "1");
            boolean canUse = TextUtils.equals("1", canUseConfig);
            TLog.logi(MODULE, TAG, "ElemeARPlugin.canUse canUseConfig=" + canUse);
            if (canUse) {
                asyncCanUse(getContext(), callbackContext);
            } else {
                callbackContext.error(errorResult("AR开关关闭", "CONFIG_CLOSED"));
            }
            return true;
        } else if ("show".equals(action)) {
            // Only the resUrl field of the JSON params is used; a null or empty value ends in
            // show's HY_PARAM_ERROR_RES_URL_EMPTY.
            final String resUrl = JsonUtils2.getString(JsonUtils2.parseObject(params), "resUrl");
            show(getContext(), resUrl, callbackContext);
            return true;
        } else if ("showVideoWithImage".equals(action)) {
            showARVideo(getContext(), params, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Resolves the plugin in three tiers: the cached instance, then reflection if the e3darcamera
     * module is installed, then an on-demand install. Each path ends by passing the instance, or
     * null, to callback, which turns the plugin's capability map into the bridge reply.
     */
    private static void asyncCanUse(final Context context, final WVCallBackContext callbackContext) {

        final ValueCallback<IE3DARPlugin> callback = new ValueCallback<IE3DARPlugin>() {
            @Override
            public void onReceiveValue(IE3DARPlugin e3dARPlugin) {
                reportCanUse(e3dARPlugin);
            }

            public void reportCanUse(IE3DARPlugin e3dARPlugin) {
                if (e3dARPlugin != null) {
                    Map<String, Boolean> map = e3dARPlugin.canUse(context);
                    final boolean canUse = map.get("canUse");
                    TLog.logi(MODULE, TAG, "asyncCanUse implRunnable canUse=" + canUse);
                    if (canUse) {
                        callbackContext.success(new WVResult());
                    } else {
                        final boolean arCoreSupported = map.get("arCoreSupported");
                        final boolean arEngineSupported = map.get("arEngineSupported");
                        final boolean openGLSupported = map.get("openGLSupported");
                        final boolean osVersionSupported = map.get("osVersionSupported");
                        // Only the first failing reason is reported, checked in this order: AR
                        // support, then OpenGL, then OS version. For example, arCore false with
                        // arEngine true passes the first check, and if openGL is also false the
                        // page gets the OpenGL V3 message.
                        if (!arCoreSupported && !arEngineSupported) {
                            callbackContext.error(errorResult("设备机型不支持使用AR", "DEVICE_UNSUPPORTED"));
                        } else if (!openGLSupported) {
                            callbackContext.error(errorResult("设备机型不支持OpenGL V3", "DEVICE_UNSUPPORTED"));
                        } else if (!osVersionSupported) {
                            callbackContext.error(errorResult("Android操作系统版本过低", "DEVICE_UNSUPPORTED"));
                        }
                    }
                } else {
                    callbackContext.error(new WVResult());
                }
            }
        };

        // Reflection is tried only while the cache is empty and the split module is present. A
        // failed lookup or construction is only logged, and the code falls through to the install
        // path.
        if (e3DARPlugin == null && SplitPluginManager.getInstance().isModuleInstalled("e3darcamera")) {
            try {
                TLog.loge(MODULE, TAG, "asyncCanUse e3DARPlugin is null, plugin installed");
                final Class<?> clazz = Class.forName("me.ele.warlock.e3darcamera.pluginimpl.E3DARPluginImpl");
                final Constructor<?> declaredConstructor = clazz.getDeclaredConstructor();
                e3DARPlugin = (IE3DARPlugin) declaredConstructor.newInstance();
            } catch (Exception e) {
                TLog.loge(MODULE, TAG, "asyncCanUse reflect obj failed", e);
            }
        }
        if (e3DARPlugin != null) {
            TLog.logi(MODULE, TAG, "asyncCanUse e3DARPlugin not null");
            callback.onReceiveValue(e3DARPlugin);
        } else {
            // Installs the e3darcamera split on demand as an IE3DARPlugin service; both outcomes
            // switch to the main thread before invoking callback.
            SplitPluginManager.getInstance().installPluginByService(
                    BaseApplication.get(), "e3darcamera", null, IE3DARPlugin.class, new Callback2() {
                        @Override
                        public void onSuccess(final Object o) {
                            TLog.logw(MODULE, TAG, "asyncCanUse installPluginByService success, e3DARPlugin=" + e3DARPlugin + " o=" + o);
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An instance set meanwhile by another call is kept. The
                                    // install result is stored only if it is an IE3DARPlugin;
                                    // otherwise callback gets the current field value, which may
                                    // be null.
                                    if (e3DARPlugin == null && o instanceof IE3DARPlugin) {
                                        e3DARPlugin = (IE3DARPlugin) o;
                                    }
                                    callback.onReceiveValue(e3DARPlugin);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e) {
                            TLog.logw(MODULE, TAG, "asyncCanUse installPluginByService failed, e3DARPlugin=" + e3DARPlugin + " e=" + e);
                            e.printStackTrace();
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null cached value here becomes an error reply in
                                    // reportCanUse.
                                    callback.onReceiveValue(e3DARPlugin);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Checks resUrl, rejects .usdz models and prefetches the resource behind a loading dialog. If
     * content arrived, it opens the AR camera route with res_url. Every outcome goes through
     * callback as an error code string, or null for success.
     */
    public static void show(@NonNull final Context context, final String resUrl, final WVCallBackContext callbackContext) {

        final ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleResult(value);
            }

            public void handleResult(String result) {
                // A null or empty string means success. Any other value is an error code passed to
                // the page as the result, e.g. "HY_GET_RESOURCE_FAILED".
                final boolean success = TextUtils.isEmpty(result);
                if (callbackContext != null) {
                    if (success) {
                        callbackContext.success(new WVResult());
                    } else {
                        callbackContext.error(new WVResult(result));
                    }
                }
                // Each call records one ElemeARShow event with successRate 1 or 0, success "1" or
                // "0" and the resUrl. It is logged at Info on success and at Warning otherwise.
                final Map<String, Number> digitFields = new HashMap<String, Number>() {{
                    put("successRate", success ? 1 : 0);
                }};
                final Map<String, String> stringFields = new HashMap<String, String>() {{
                    put("success", success ? "1" : "0");
                }};
                final Map<String, Object> objectFields = new HashMap<String, Object>() {{
                    put("resUrl", resUrl);
                }};
                APFAnswers.getInstance()
                        .trackWebImageWithBuilder("ElemeARShow", digitFields,
                                stringFields, objectFields, "ElemeAR",
                                success ? LogLevel2.Info : LogLevel2.Warning);
            }
        };

        if (!TextUtils.isEmpty(resUrl)) {
            // .usdz models are refused before any download. The suffix check is case-sensitive, so
            // ".USDZ" does not match.
            if (resUrl.endsWith(".usdz")) {
                callback.onReceiveValue("HY_MODEL_FORMAT_UNSUPPORTED");
            } else {
                final Activity activity;
                // The dialog needs an Activity; when the bridge context is not one, the currently
                // tracked Activity is used.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = ActivityTracker.getInstance2().getCurrentActivity();
                }
                // The dialog is built with a delay of 200 and is dismissed on every loader outcome
                // before the result is handled.
                final AlscLoadingDialog dialog = AlscLoadingDialog.createBuilder(activity).setDelay(200L).build();
                dialog.show();
                ModelLoader.load(resUrl, new ValueCallback<PrefetchManager2.PrefetchResponse>() {
                    @Override
                    public void onReceiveValue(final PrefetchManager2.PrefetchResponse value) {
                        handleResource(value);
                    }

                    private void handleResource(final PrefetchManager2.PrefetchResponse value) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The resource counts as loaded when the response has a body or a
                                // result with data. A null response, or one with neither, gives
                                // HY_GET_RESOURCE_FAILED.
                                if (value != null && (value.getBody() != null ||
                                        (value.getResult() != null && value.getResult().getData() != null))) {
                                    callback.onReceiveValue(null);
                                    RouteRequest.newBuilder(context, "eleme://arcamera_3d")
                                            .putParam("res_url", resUrl)
                                            .open();
                                } else {
                                    callback.onReceiveValue("HY_GET_RESOURCE_FAILED");
                                }
                            }
                        });
                    }
                });
            }
        } else {
            callback.onReceiveValue("HY_PARAM_ERROR_RES_URL_EMPTY");
        }
    }

    /**
     * Uses only the cached plugin and never installs or reflects one, so it works only after
     * asyncCanUse has filled the field; otherwise it replies with an error.
     */
    private static void showARVideo(final Context context, final String params, final WVCallBackContext callbackContext) {
        ValueCallback<IE3DARPlugin> callback = new ValueCallback<IE3DARPlugin>() {
            @Override
            public void onReceiveValue(IE3DARPlugin value) {
                playVideo(value);
            }

            public void playVideo(IE3DARPlugin plugin) {
                if (plugin != null) {
                    try {
                        plugin.showVideo(context, params);
                        callbackContext.success(new WVResult());
                    } catch (Exception e) {
                        // A thrown exception is logged, but the page still receives success, the
                        // same reply as a normal call.
                        callbackContext.success(new WVResult());
                        TLog.loge(MODULE, TAG, "showARVideo implRunnable failed", e);
                    }
                } else {
                    TLog.logw(MODULE, TAG, "showARVideo implRunnable failed, plugin is null");
                    callbackContext.error(new WVResult());
                }
            }
        };
        callback.onReceiveValue(e3DARPlugin);
    }
}
