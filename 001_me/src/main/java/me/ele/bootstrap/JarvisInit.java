/*
 * Connects the JarvisTools A/B-test library to this app. initJarvis first loads the last stored
 * geohash location, then registers an Orange listener that copies three switch values into Hawk,
 * and an address callback that refreshes the location and forces a Jarvis update. It then installs
 * an AbTestConfig through initOrangeListeners before calling JarvisTools.init. That config reads
 * the copied switches back from Hawk and sends gateway requests on TaskExecutor2. It stores
 * experiment results in an AtomicReference and also as JSON in Hawk, which getExperiments reads
 * lazily. Every switch defaults to "1", and only a stored "0" turns a feature on.
 */
package me.ele.bootstrap;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.body.FormBody2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.NetworkManager;
import me.ele.jvsabtest.JarvisTools;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.config.ConfigFetcher;
import me.ele.jvsabtest.config.ConfigStore;
import me.ele.jvsabtest.model.JVSABTestResult;
import me.ele.service.address.AddressManager;

public class JarvisInit {
    private static final String orangeNamespace = "jarvis";
    /**
     * Prefix for the Hawk keys that hold copied Orange values; for example, closeJarvis is stored
     * under "JVS_Orange_closeJarvis".
     */
    private static final String hawkKeyPrefix = "JVS_Orange_";
    private static final String downgradeRouteKey = "downgradeRoute";
    private static final String downgradeComponentKey = "downgradeComponent";
    private static final String closeJarvisKey = "closeJarvis";


    private static final String experimentsKey = "jarvis_client_experiments";
    private static final String locationKey = "jarvis_location";
    /**
     * The last decoded location. It is set during initJarvis and again on each address-text
     * update, and getWeights returns it unchanged.
     */
    private static double[] cachedLocation;
    /**
     * In-memory copy of the experiment result. It stays null until getExperiments finds stored
     * JSON or the storage's setResult supplies a value.
     */
    private static AtomicReference<JVSABTestResult> cachedExperiments = new AtomicReference<>();

    /**
     * Reads the current value from the jarvis namespace, falling back to "1", and persists it
     * under the prefixed key so AbTestConfig can read it later from Hawk alone.
     */
    private static void cacheOrangeValue(String key) {
        final String value = OrangeConfig.getInstance().getConfig(orangeNamespace, key, "1");
        Hawk.put(hawkKeyPrefix + key, value);
    }

    /**
     * Returns the cached result if there is one. Otherwise it parses the JSON stored in Hawk and
     * caches it. If nothing is stored, it returns null and tries Hawk again on the next call.
     */
    public static JVSABTestResult getExperiments() {
        JVSABTestResult result = cachedExperiments.get();
        if (result == null) {
            String json = Hawk.get(experimentsKey);

            if (!TextUtils.isEmpty(json)) {
                result = GsonProvider.getGson().fromJson(json, JVSABTestResult.class);
                cachedExperiments.set(result);
            }
        }

        return result;
    }

    /**
     * The location is decoded before anything else so that the requester has weights to return.
     * The config must be installed before JarvisTools.init runs.
     */
    public static void initJarvis() {
        cachedLocation = LocationUtils.decodeGeoHash(Hawk.get(locationKey, null));

        // 当配置发生变化时触发更新操作
        OrangeConfig.getInstance().registerListener(new String[]{orangeNamespace}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                // All three keys are re-read on any update to the namespace, whatever the map
                // contains.
                cacheOrangeValue(closeJarvisKey);
                cacheOrangeValue(downgradeRouteKey);
                cacheOrangeValue(downgradeComponentKey);
            }
        }, true);

        // 定位信息发生变化时触发更新操作
        BaseApplication.getInstance(AddressManager.class)
                .registerTextCallback(BaseApplication.get(), new AddressManager.TextCallback() {
                    @Override
                    public void onText(final String text) {
                        // Each step is submitted as its own task, so the order in which they run
                        // depends on TaskExecutor2.
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The raw text is kept so that the next initJarvis call can decode
                                // it at startup.
                                Hawk.put(locationKey, text);
                            }
                        });
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                cachedLocation = LocationUtils.decodeGeoHash(text);
                            }
                        });
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                JarvisTools.forceUpdateJarvis();
                            }
                        });
                    }
                });

        initOrangeListeners();
        JarvisTools.setLogThreadPoolExecutor(TaskExecutor2.getExecutor());
        JarvisTools.init();
    }

    /**
     * Stays 0 until the first initOrangeListeners call changes it to 1.
     */
    private static final AtomicInteger initCounter = new AtomicInteger(0);

    public static void initOrangeListeners() {
        // only the first call installs the config
        if (!initCounter.compareAndSet(0, 1)) {
            return;
        }

        JarvisTools.setConfig(new AbTestConfig() {
            @Override
            public boolean isDebugMode() {
                // Only a stored "0" counts as debug mode. Any other value, including the default
                // "1" when the key is missing, does not.
                return "0".equals(getStoredValue(closeJarvisKey));
            }

            @Override
            public boolean isUploadEnabled() {
                // Both closeJarvis and downgradeRoute must be "0" for this to return true;
                // isHttpsEnabled below applies the same rule with downgradeComponent.
                return isDebugMode() && "0".equals(getStoredValue(downgradeRouteKey));
            }

            @Override
            public boolean isHttpsEnabled() {
                return isDebugMode() && "0".equals(getStoredValue(downgradeComponentKey));
            }

            private String getStoredValue(String key) {
                // The default "1" matches the one cacheOrangeValue uses, so a switch that was
                // never copied reads as off.
                return Hawk.get(hawkKeyPrefix + key, "1");
            }

            @Override
            public void setCityId(String id) {
                UTTrackerUtil.updateJVSCodes(id);
            }

            @Override
            public ConfigFetcher createRequester() {
                return new ConfigFetcher() {
                    @Override
                    public double[] getWeights() {
                        return cachedLocation;
                    }

                    @Override
                    public <T> void requestRemote(final String url, final String method, final Map<String, Object> params, final GatewayCallback<T> callback) {
                        // The request is built and sent on TaskExecutor2 rather than on the
                        // caller's thread.
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                GatewayRequest.Builder requestBuilder = new GatewayRequest.Builder(url);
                                // 支持 Post
                                if (TextUtils.equals("POST", method)) {
                                    requestBuilder.setMethod(HttpMethod2.POST);
                                    // A POST with null or empty params is sent without a body.
                                    if (params != null && params.size() > 0) {
                                        FormBody2.Builder bodyBuilder = new FormBody2.Builder();
                                        for (String key : params.keySet()) {
                                            // Each value is converted with String.valueOf, so a
                                            // null value becomes the text "null".
                                            bodyBuilder.add(key, String.valueOf(params.get(key)));
                                        }
                                        requestBuilder.setBody(bodyBuilder.build());
                                    }
                                } else {
                                    requestBuilder.setMethod(HttpMethod2.GET);
                                    requestBuilder.addQueryParams(params);
                                }
                                // The callback is not delivered on the UI thread.
                                requestBuilder.setCallbackOnUi(false);
                                // The response is always parsed as JVSABTestResult, whatever T the
                                // caller declared.
                                NetworkManager.getInstance().requestAsync(requestBuilder.build(), (Type) JVSABTestResult.class, callback);
                            }
                        });

                    }
                };
            }

            @Override
            public ConfigStore createStorage() {
                return new ConfigStore() {
                    @Override
                    public JVSABTestResult getResult() {
                        return JarvisInit.getExperiments();
                    }

                    @Override
                    public void setResult(final JVSABTestResult result) {
                        // The memory copy is updated synchronously, so getResult sees the new
                        // value at once, while the JSON write to Hawk happens later on the
                        // executor.
                        cachedExperiments.set(result);
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                Hawk.put(experimentsKey, GsonProvider.getGson().toJson(result));
                            }
                        });
                    }

                    @Override
                    public void putString(String key, String result) {
                        // These keys are used as given, without hawkKeyPrefix.
                        Hawk.put(key, result);
                    }

                    @Override
                    public String getString(String key, String defaultValue) {
                        return Hawk.get(key, defaultValue);
                    }
                };
            }
        });
    }
}
