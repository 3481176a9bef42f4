/*
 * Connects remote Orange switches, the user's geohash and local Hawk storage to the Jarvis A/B
 * testing library. init registers an Orange listener that copies three switch values into Hawk. It
 * also subscribes to geohash changes, which store the hash, decode it into the shared geoLocation
 * and force a Jarvis refresh, and then installs an ABTestConfig before starting JarvisTools. The
 * config reads the cached switches, hands geoLocation to its request client, sends experiment
 * requests through NetService on TaskExecutor2, and keeps experiment results in experimentsRef
 * with a JSON copy in Hawk. Only the first initJarvisConfig call installs the config.
 */
package me.ele.startup;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.android.network.body.FormBody2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.network.NetService;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.GeoHashUtil;
import me.ele.jvsabtest.JarvisTools;
import me.ele.jvsabtest.config.ABTestConfig;
import me.ele.jvsabtest.config.ABTestRequestClient;
import me.ele.jvsabtest.config.ABTestStorage;
import me.ele.jvsabtest.model.JVSABTestResult;
import me.ele.service.address.AddressService;

public class JarvisConfigManager {
    private static final String NAMESPACE = "jarvis";
    private static final String KEY_PREFIX = "JVS_Orange_";
    private static final String DOWNGRADE_ROUTE_KEY = "downgradeRoute";
    private static final String DOWNGRADE_COMPONENT_KEY = "downgradeComponent";
    private static final String CLOSE_JARVIS_KEY = "closeJarvis";
    private static final String EXPERIMENTS_KEY = "jarvis_client_experiments";
    private static final String LOCATION_KEY = "jarvis_location";
    /**
     * Last decoded coordinates, read by the request client's getLocation; set from the stored hash
     * in init and replaced after each geohash change.
     */
    private static double[] geoLocation;
    /**
     * In-memory experiment result; empty until getExperiments loads it from Hawk or
     * saveExperiments sets it.
     */
    private static AtomicReference<JVSABTestResult> experimentsRef = new AtomicReference<>();
    /**
     * Flipped from 0 to 1 by the first initJarvisConfig call, so later calls return without
     * installing a second config.
     */
    private static final AtomicInteger initialized = new AtomicInteger(0);

    /**
     * When Orange has no value the default "1" is stored, which the config reads as off because
     * only "0" turns a feature on.
     */
    private static void putOrangeConfig(String key) {
        // Cache the current Orange value locally so the Jarvis config can read it later
        Hawk.put(KEY_PREFIX + key, OrangeConfig.getInstance().getConfig(NAMESPACE, key, "1"));
    }

    /**
     * Returns the cached result or, on first access, parses the JSON stored under EXPERIMENTS_KEY
     * and caches it; if Hawk holds no non-empty JSON it returns null and leaves the cache empty,
     * so the next call reads Hawk again.
     */
    public static JVSABTestResult getExperiments() {
        JVSABTestResult experiments = experimentsRef.get();
        if (experiments == null) {
            String experimentsJson = Hawk.get(EXPERIMENTS_KEY);
            if (!TextUtils.isEmpty(experimentsJson)) {
                experiments = GsonProvider.getGson().fromJson(experimentsJson, JVSABTestResult.class);
                experimentsRef.set(experiments);
            }
        }
        return experiments;
    }

    public static void init() {
        // Restores the last stored location before any geohash callback arrives; when nothing was
        // stored, the null default is passed straight to decode.
        geoLocation = GeoHashUtil.decode(Hawk.get(LOCATION_KEY, null));
        // Any update to the jarvis namespace rewrites all three cached switches, whichever keys
        // the update map contains.
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                putOrangeConfig(CLOSE_JARVIS_KEY);
                putOrangeConfig(DOWNGRADE_ROUTE_KEY);
                putOrangeConfig(DOWNGRADE_COMPONENT_KEY);
            }
        }, true);

        BaseApplication.getInstance(AddressService.class).addGeoHashListener(BaseApplication.get(), new AddressService.GeoHashListener() {
            @Override
            public void onGeoHashChange(final String geoHash) {
                // The Hawk write, the decode and the forced update are submitted as three separate
                // tasks, and nothing here makes the forced update wait for the new geoLocation.
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        Hawk.put(LOCATION_KEY, geoHash);
                    }
                });

                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        geoLocation = GeoHashUtil.decode(geoHash);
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

        // The config and the log executor are set before JarvisTools.init, so the library starts
        // with these switches, this request client and this storage.
        initJarvisConfig();
        JarvisTools.setLogThreadPoolExecutor(TaskExecutor2.getExecutor());
        JarvisTools.init();
    }

    public static void initJarvisConfig() {
        if (!initialized.compareAndSet(0, 1)) {
            return;
        }

        JarvisTools.setConfig(new ABTestConfig() {
            private String getLocalExperiment(String key) {
                // Switches are read from Hawk under KEY_PREFIX, defaulting to "1" (off) when the
                // listener has not stored them yet.
                return Hawk.get(KEY_PREFIX + key, "1");
            }

            @Override
            public boolean isMtopEnabled() {
                // Example: closeJarvis "0" enables Mtop, while "1" or a missing key disables it
                // and, with it, the expired and cache checks below, since both require
                // isMtopEnabled.
                return "0".equals(getLocalExperiment(CLOSE_JARVIS_KEY));
            }

            @Override
            public boolean isExpiredEnabled() {
                return isMtopEnabled() && "0".equals(getLocalExperiment(DOWNGRADE_ROUTE_KEY));
            }

            @Override
            public boolean isCacheEnabled() {
                return isMtopEnabled() && "0".equals(getLocalExperiment(DOWNGRADE_COMPONENT_KEY));
            }

            @Override
            public void setUserId(String userId) {
                // Forwards the user id to UT tracking; nothing is stored here.
                UTTrackerUtil.updateJVSCodes(userId);
            }

            @Override
            public ABTestRequestClient createRequestClient() {
                return new ABTestRequestClient() {
                    @Override
                    public double[] getLocation() {
                        return geoLocation;
                    }

                    @Override
                    public <T> void request(final String url, final String method, final Map<String, Object> params, final BizCallback<T> callback) {
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                NetworkRequest2.Builder builder = new NetworkRequest2.Builder(url);
                                // Any method other than exactly "POST" (TextUtils.equals is
                                // case-sensitive) is sent as GET, with params added as request
                                // parameters.
                                if (TextUtils.equals("POST", method)) {
                                    // POST parameters are sent as a form body
                                    builder.setMethod2(HttpMethod2.POST);
                                    // Null or empty params give a POST with no body; each value
                                    // goes through String.valueOf, so a null value is sent as
                                    // "null".
                                    if (params != null && params.size() > 0) {
                                        FormBody2.FormBodyBuilder formBodyBuilder = new FormBody2.FormBodyBuilder();
                                        for (String key : params.keySet()) {
                                            formBodyBuilder.add(key, String.valueOf((Object) params.get(key)));
                                        }
                                        final FormBody2 formBody = formBodyBuilder.build();
                                        builder.setBody2(formBody);
                                    }
                                } else {
                                    builder.setMethod2(HttpMethod2.GET);
                                    builder.addParams2(params);
                                }
                                // The callback is delivered off the UI thread.
                                builder.setCallbackOnUi2(false);
                                NetService.getInstance().requestAsync(builder.build2(), (Type) JVSABTestResult.class, (BizCallback) callback);
                            }
                        });
                    }
                };
            }

            @Override
            public ABTestStorage createStorage() {
                return new ABTestStorage() {
                    @Override
                    public JVSABTestResult readExperiments() {
                        return JarvisConfigManager.getExperiments();
                    }

                    @Override
                    public void saveExperiments(final JVSABTestResult experiments) {
                        // Memory is updated at once so readExperiments sees the new result
                        // immediately, while the JSON copy reaches Hawk later on TaskExecutor2.
                        experimentsRef.set(experiments);
                        TaskExecutor2.execute(new Runnable() {
                            @Override
                            public void run() {
                                Hawk.put(EXPERIMENTS_KEY, GsonProvider.getGson().toJson(experiments));
                            }
                        });
                    }

                    @Override
                    public void putValue(String key, String value) {
                        // Keys are used without KEY_PREFIX but share the same Hawk store as the
                        // cached switches and experiments.
                        Hawk.put(key, value);
                    }

                    @Override
                    public String getValue(String key, String defaultVal) {
                        return Hawk.get(key, defaultVal);
                    }
                };
            }
        });
    }
}
