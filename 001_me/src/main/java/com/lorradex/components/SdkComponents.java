/*
 * Builds the configuration objects that the SDK's network layer, request queue, app-info layer,
 * context layer and event logging layer query, each as an anonymous implementation that reads
 * current values from static settings and singletons when its methods are called.
 * createRequestQueue wires a heap-sized cache, the shared background executor and an HTTP handler
 * that turns each AdRequest into a Response2 with status, body bytes, optional headers and
 * optional timing. The log config from createSdkConfig lazily opens the SQLiteDatabase kept in the
 * static database field, so getDatabase returns null until that has happened or setDatabase has
 * been called. Most methods first offer their call to the $ipChange hook and run their own body
 * only when it does not take the call.
 */
package com.lorradex.components;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad3.AdConfig2;
import com.lorradex.adapter.AdapterSource;
import com.lorradex.adconfig2.FeatureFlags;
import com.lorradex.adevent.LogConfigFactory;
import com.lorradex.adsdk.AdConstants;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.appinfo.AppInfo2;
import com.lorradex.applog.AdLogContext;
import com.lorradex.applog.AppLogConfig;
import com.lorradex.applog.EventData;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.bridge3.AdRequest;
import com.lorradex.bridge3.RequestHandler;
import com.lorradex.bridge3.RequestQueue;
import com.lorradex.cache.DiskCache2;
import com.lorradex.callback3.AppEnvironment;
import com.lorradex.callback3.AppInfoProvider;
import com.lorradex.clock.Uptime;
import com.lorradex.core.ServiceContainer;
import com.lorradex.db.DatabaseFactory;
import com.lorradex.db.DatabaseHandle;
import com.lorradex.device.DeviceIdStore;
import com.lorradex.device.JsonHelper;
import com.lorradex.device.TextHelper;
import com.lorradex.handler.MainHandler2;
import com.lorradex.http5.Response2;
import com.lorradex.http5.Timing;
import com.lorradex.http8.Headers2;
import com.lorradex.http8.HttpClient;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.jsbridge2.NetworkClient;
import com.lorradex.jsbridge2.ServiceConfig;
import com.lorradex.meta.VersionInfo;
import com.lorradex.netconfig.NetworkConfig;
import com.lorradex.prefs2.StorageFactory;
import com.lorradex.provider.ContextProvider;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.ProcessInfo;
import com.pushsdk.device.Extras;
import com.lorradex.report.AdReporter;
import com.lorradex.report.EventLogger;
import com.lorradex.runtime.RuntimeFlags;
import com.lorradex.stats.Stats;
import com.lorradex.storage.CacheDirs;
import com.lorradex.thread3.BackgroundExecutor2;
import com.lorradex.uri.SdkConfig;
import com.lorradex.util.ResponseCloser;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static factory for the SDK's component configurations; it holds no state besides the shared
 * database handle and the hook field, so each factory method can be called at any time and returns
 * a new object.
 */
@VersionInfo(value = {0, 1, 1281, 57})
public class SdkComponents {
    // Shared database handle, filled on first use by the log config's getDatabase. It is volatile
    // so that the double-checked locking there publishes a fully opened handle to other threads.
    public static volatile SQLiteDatabase database;
    // Hook consulted at the start of the static methods below; each anonymous class declares its
    // own field of the same name for its own methods.
    private static transient IpChange $ipChange;

    // Returns null until the log config has opened the database or setDatabase has stored one.
    public static SQLiteDatabase getDatabase() {
        return database;
    }

    // Replaces the shared handle without taking the class lock used by the lazy opener, and hands
    // back the same argument so callers can assign and use it in one expression.
    public static SQLiteDatabase setDatabase(SQLiteDatabase database) {
        SdkComponents.database = database;
        return database;
    }

    // Same source of Context as ContextProvider.getContext below, so both paths see one
    // application context.
    public static Context getContext() {
        IpChange change = $ipChange;
        // When the hook field is set and support reports a handler for this key, the call is
        // forwarded with its arguments packed in an Object array and the body is skipped. The same
        // check, each with its own key, opens most methods below, and instance methods put this
        // first in the array.
        if (AndroidInstantRuntime.support(change, "205597")) {
            return (Context) change.ipc$dispatch("205597", new Object[0]);
        }
        return AppContext2.getContext();
    }

    // Returns a fresh object whose getters read the current static values at every call, so later
    // changes to AdConstants or the settings show up without recreating it.
    public static NetworkConfig createNetworkConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205640")) {
            return (NetworkConfig) change.ipc$dispatch("205640", new Object[0]);
        }
        return new NetworkConfig() {
            private static transient IpChange $ipChange;

            @Override
            public BridgeApi getBridgeApi() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205869")) {
                    return (BridgeApi) change.ipc$dispatch("205869", new Object[]{this});
                }
                // Uses the same default resolver that the AppInfoProvider returns and that the
                // IPv6 list is read from.
                return SdkConfig.getDefaultResolver();
            }

            @Override
            public int getConfigId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205860")) {
                    return (Integer) change.ipc$dispatch("205860", new Object[]{this});
                }
                return AdConstants.configId;
            }

            @Override
            public boolean isNetworkFlagEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205866")) {
                    return (Boolean) change.ipc$dispatch("205866", new Object[]{this});
                }
                return AppContext2.getSettings().isNetworkFlagEnabled();
            }

            @Override
            public boolean isSwitchOn() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205852")) {
                    return (Boolean) change.ipc$dispatch("205852", new Object[]{this});
                }
                return AdConstants.networkSwitch;
            }

            @Override
            public Map<String, Object> getExtraParams() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205864")) {
                    return (Map) change.ipc$dispatch("205864", new Object[]{this});
                }
                return Extras.getExtraMap();
            }

            @Override
            public boolean isForced() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205854")) {
                    return (Boolean) change.ipc$dispatch("205854", new Object[]{this});
                }
                // Always false; there is no setting behind it.
                return false;
            }
        };
    }

    // Each call builds a new cache and handler and returns what ServiceContainer.Builder.build()
    // produces for them.
    public static RequestQueue createRequestQueue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205615")) {
            return (RequestQueue) change.ipc$dispatch("205615", new Object[0]);
        }
        // Memory cache: 1/16 of the max heap, kept between 5 MB and 10 MB
        int max = Math.max(Math.min(Long.valueOf(Runtime.getRuntime().maxMemory()).intValue() / 16, 10485760), 5242880);
        // Worked values of the clamp: a 128 MB heap limit gives 8 MB, which is kept; 64 MB gives 4
        // MB, raised to 5 MB; 256 MB gives 16 MB, cut to 10 MB. That size is the first DiskCache2
        // argument, and the cache sits under CacheDirs.getCacheDir().
        DiskCache2 diskCache = new DiskCache2(max, 524288, 41943040L, true, true, new File(CacheDirs.getCacheDir()));
        // The cache, the shared background executor and the request handler below are all handed
        // to one builder.
        return new ServiceContainer.Builder().withCache(diskCache).withExecutor(BackgroundExecutor2.getExecutor()).withController(new RequestHandler() {
            private static transient IpChange $ipChange;

            // Runs one request synchronously on the calling thread. Network and body-read failures
            // come back as a failure Response2 instead of an exception, and the response is always
            // closed before returning.
            @Override
            public Response2 call(AdRequest adRequest) {
                try {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "205697")) {
                        return (Response2) change.ipc$dispatch("205697", new Object[]{this, adRequest});
                    }
                    // The start time is taken before the client lookup and request build, so a
                    // recorded timing also covers those steps.
                    long currentTimeMillis = System.currentTimeMillis();
                    HttpClient client = NetworkClient.getInstance().getClient().getHttpClient();
                    // Every request is a plain GET of the request's URL with one fixed extra
                    // header.
                    Request2 request = new Request2.Builder().setUrlString(adRequest.getUrl()).get().header("csj_client_source_from", "2").build();
                    Timing timing = null;
                    // Timing exists only when the request asks for it; otherwise a null timing is
                    // still passed to setTiming on the result.
                    if (adRequest.isTimingEnabled()) {
                        timing = new Timing();
                    }
                    if (timing != null) {
                        timing.setStartTime(currentTimeMillis);
                    }
                    ResponseBody2 response = null;
                    try {
                        // execute blocks until a response arrives or the call fails; a failure
                        // here leaves response null for the finally block.
                        response = client.newCall(request).execute();
                        if (timing != null) {
                            timing.setEndTime(System.currentTimeMillis());
                        }
                        // The listener gets stage 3 with no data after the response arrives but
                        // before the body is read.
                        if (adRequest.getProgressListener() != null) {
                            adRequest.getProgressListener().onProgress(3, null);
                        }
                        Map<String, String> responseHeaders = collectHeaders(adRequest, response);
                        // The whole body is read into memory; a null body is reported as
                        // image_size 0.
                        byte[] bytes = response.source().bytes();
                        // image_size is added even when headers were not requested, which is why
                        // collectHeaders always returns a mutable HashMap.
                        responseHeaders.put("image_size", String.valueOf(bytes != null ? bytes.length : 0));
                        Response2 result = new Response2<>(response.status(), bytes, "", responseHeaders);
                        if (timing != null) {
                            // The elapsed timestamp is set after the result is built, so it
                            // includes the body read and header copy.
                            timing.setElapsedTime(System.currentTimeMillis());
                        }
                        result.setTiming(timing);
                        return result;
                    } catch (Throwable e) {
                        return createFailure(timing, e);
                    } finally {
                        // Runs on both success and failure paths; response is still null when
                        // execute itself threw.
                        ResponseCloser.closeQuietly(response);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            // Copies response headers into a new map only when the request asks for them;
            // otherwise the map is empty. Entries with a null name are skipped, null values are
            // kept, and for repeated names the later value overwrites the earlier one.
            private Map<String, String> collectHeaders(AdRequest adRequest, ResponseBody2 response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205746")) {
                    return (Map) change.ipc$dispatch("205746", new Object[]{this, adRequest, response});
                }
                Map<String, String> map = new HashMap<>();
                if (adRequest.isHeadersRequired()) {
                    Headers2 headers = response.charStream();
                    int size = headers.size();
                    for (int i = 0; i < size; i++) {
                        String name = headers.name(i);
                        String value = headers.value(i);
                        if (name != null) {
                            map.put(name, value);
                        }
                    }
                }
                return map;
            }

            // Builds a status-0 response carrying the throwable and the message "net failed". The
            // timing keeps its start time and gets an elapsed time now; its end time is set only
            // if execute had returned before the failure.
            private Response2 createFailure(Timing timing, Throwable t) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205757")) {
                    return (Response2) change.ipc$dispatch("205757", new Object[]{this, timing, t});
                }
                t.getMessage();
                if (timing != null) {
                    timing.setElapsedTime(System.currentTimeMillis());
                }
                Response2 response2 = new Response2<>(0, t, "net failed");
                response2.setTiming(timing);
                return response2;
            }

            // The cast to T is erased at runtime, so the original Throwable is thrown as is,
            // without wrapping, even when it is checked. The RuntimeException return type only
            // lets callers write throw in front of the call.
            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }).build();
    }

    // The adapter source is read once here and captured, so the provider keeps that object, or
    // null, even if AppConfig2 later holds a different one.
    public static AppInfoProvider createAppInfoProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205630")) {
            return (AppInfoProvider) change.ipc$dispatch("205630", new Object[0]);
        }
        final AdapterSource adapterSource = AppConfig2.getInstance().getAdapterSource();
        return new AppInfoProvider() {
            private static transient IpChange $ipChange;

            @Override
            public String getAppId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206046")) {
                    return (String) change.ipc$dispatch("206046", new Object[]{this});
                }
                return AppInfo2.getAppId();
            }

            @Override
            public String getAppName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206019")) {
                    return (String) change.ipc$dispatch("206019", new Object[]{this});
                }
                return AppInfo2.getAppName();
            }

            // With no adapter source everything is allowed; otherwise both checks 0 and 3 must
            // pass.
            @Override
            public boolean isDeviceInfoAllowed() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206043")) {
                    return (Boolean) change.ipc$dispatch("206043", new Object[]{this});
                }
                if (adapterSource != null) {
                    return AdapterSource.isAllowed(adapterSource, 0) && AdapterSource.isAllowed(adapterSource, 3);
                }
                return true;
            }

            // Inverse of isDeviceInfoAllowed: the custom device id is returned only when the
            // source exists and device info is not allowed. With no source, or when both checks
            // pass, the result is an empty string.
            @Override
            public String getCustomDeviceId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206007")) {
                    return (String) change.ipc$dispatch("206007", new Object[]{this});
                }
                if (adapterSource == null) {
                    return "";
                }
                boolean allowed = AdapterSource.isAllowed(adapterSource, 0) && AdapterSource.isAllowed(adapterSource, 3);
                if (!allowed) {
                    return adapterSource.getCustomDeviceId();
                }
                return "";
            }

            // No adapter source means allowed; otherwise check 2 alone decides.
            @Override
            public boolean isExtraInfoAllowed() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206034")) {
                    return (Boolean) change.ipc$dispatch("206034", new Object[]{this});
                }
                if (adapterSource == null) {
                    return true;
                }
                return AdapterSource.isAllowed(adapterSource, 2);
            }

            // No adapter source means allowed; otherwise the source's own answer is used.
            @Override
            public boolean isCollectionAllowed() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206016")) {
                    return (Boolean) change.ipc$dispatch("206016", new Object[]{this});
                }
                if (adapterSource == null) {
                    return true;
                }
                return adapterSource.isCollectionAllowed();
            }

            // Needs both an adapter source and the custom-value switch; if either is missing the
            // result is an empty string, never null from this method itself.
            @Override
            public String getCustomValue() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206027")) {
                    return (String) change.ipc$dispatch("206027", new Object[]{this});
                }
                if (adapterSource != null && AdConstants.isCustomValueEnabled()) {
                    return adapterSource.getCustomValue();
                }
                return "";
            }

            @Override
            public boolean isUnrestricted() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206038")) {
                    return (Boolean) change.ipc$dispatch("206038", new Object[]{this});
                }
                // Plain negation of the restriction flag, read at every call.
                return !AdConfig2.isRestricted();
            }

            // Returns a new AppEnvironment at every call; the instances hold no state of their
            // own.
            @Override
            public AppEnvironment getEnvironment() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206004")) {
                    return (AppEnvironment) change.ipc$dispatch("206004", new Object[]{this});
                }
                return new AppEnvironment() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getProcessName(Context context) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206085")) {
                            return (String) change.ipc$dispatch("206085", new Object[]{this, context});
                        }
                        // The Context argument is not used; the name comes from the object
                        // registered under "app_process", which must be a ProcessInfo for the cast
                        // to work.
                        return ((ProcessInfo) ConfigHub.get("app_process")).getName();
                    }

                    @Override
                    public boolean isEnvFlagEnabled() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206088")) {
                            return (Boolean) change.ipc$dispatch("206088", new Object[]{this});
                        }
                        return AppContext2.getSettings().isEnvFlagEnabled();
                    }

                    @Override
                    public boolean isRuntimeFlagSet() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206080")) {
                            return (Boolean) change.ipc$dispatch("206080", new Object[]{this});
                        }
                        return RuntimeFlags.isSet();
                    }

                    // Work and callback loopers are the same main-handler looper, so both kinds of
                    // tasks run on one thread.
                    @Override
                    public Looper getWorkLooper() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206084")) {
                            return (Looper) change.ipc$dispatch("206084", new Object[]{this});
                        }
                        return MainHandler2.getHandler().getLooper();
                    }

                    // Same looper as getWorkLooper.
                    @Override
                    public Looper getCallbackLooper() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206076")) {
                            return (Looper) change.ipc$dispatch("206076", new Object[]{this});
                        }
                        return MainHandler2.getHandler().getLooper();
                    }

                    @Override
                    public String convert(String value) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206089")) {
                            return (String) change.ipc$dispatch("206089", new Object[]{this, value});
                        }
                        return TextHelper.convert(value);
                    }

                    // Adds the resolver's IPv6 list to the given object under "ipv6_list" and
                    // returns that same object. A null argument comes back as null, an empty list
                    // adds nothing, and any exception while reading or adding the list is ignored,
                    // so the object is returned as it was.
                    @Override
                    public JSONObject appendIpv6List(JSONObject jsonObject) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206091")) {
                            return (JSONObject) change.ipc$dispatch("206091", new Object[]{this, jsonObject});
                        }
                        if (jsonObject != null) {
                            JSONArray ipv6List = JsonHelper.getIpv6List(SdkConfig.getDefaultResolver());
                            try {
                                if (ipv6List.length() != 0) {
                                    jsonObject.put("ipv6_list", ipv6List);
                                }
                            } catch (Exception ex) {}
                        }
                        return jsonObject;
                    }

                    // Only the results array reaches Stats; the permission names and the flag are
                    // not used.
                    @Override
                    public void onPermissionResult(String[] permissions, int[] results, boolean flag) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206093")) {
                            change.ipc$dispatch("206093", new Object[]{this, permissions, results, flag});
                            return;
                        }
                        Stats.getInstance().record(results);
                    }

                    @Override
                    public void onEvent(JSONObject jsonObject, JSONObject jsonObject2) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "206097")) {
                            change.ipc$dispatch("206097", new Object[]{this, jsonObject, jsonObject2});
                            return;
                        }
                        EventTracker2.getInstance().track(jsonObject, jsonObject2);
                    }
                };
            }

            // Read from the current settings at every call.
            @Override
            public boolean isAppInfoFlagEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206040")) {
                    return (Boolean) change.ipc$dispatch("206040", new Object[]{this});
                }
                return AppContext2.getSettings().isAppInfoFlagEnabled();
            }

            // Active means enabled and not suspended; for example enabled but suspended gives
            // false.
            @Override
            public boolean isActive() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206033")) {
                    return (Boolean) change.ipc$dispatch("206033", new Object[]{this});
                }
                boolean enabled = AppConfig2.getInstance().isEnabled();
                boolean suspended = AppConfig2.getInstance().isSuspended();
                return enabled && !suspended;
            }

            // Builds a new map at every call. host_appid falls back to the app id when the host
            // app id is null or empty, and use_apm_sdk is present only when the setting is on,
            // with no entry at all otherwise.
            @Override
            public HashMap<String, Object> getCommonParams() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206010")) {
                    return (HashMap) change.ipc$dispatch("206010", new Object[]{this});
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                String hostAppId = AppConfig2.getInstance().getHostAppId();
                hashMap.put("host_appid", TextUtils.isEmpty(hostAppId) ? AppInfo2.getAppId() : hostAppId);
                hashMap.put("is_plugin", AdConstants.isPlugin());
                // The same version literal appears in plugin_version and in the log config's
                // getSdkVersion, and its numeric form is used by getSdkVersionCode and
                // ContextProvider.getVersionCode; they must be changed together.
                hashMap.put("sdk_version", "7.8.1.4");
                hashMap.put("plugin_version", "7.8.1.4");
                hashMap.put("sdk_api_version", AdConstants.sdkApiVersion);
                hashMap.put("channel", AdConstants.getChannel());
                if (AppContext2.getSettings().useApmSdk()) {
                    hashMap.put("use_apm_sdk", "1");
                }
                return hashMap;
            }

            @Override
            public String getConfigValue() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206012")) {
                    return (String) change.ipc$dispatch("206012", new Object[]{this});
                }
                // Read from AppConfig2's options at every call.
                return AppConfig2.getInstance().getOptions().getValue();
            }

            @Override
            public BridgeApi getBridgeApi() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206021")) {
                    return (BridgeApi) change.ipc$dispatch("206021", new Object[]{this});
                }
                return SdkConfig.getDefaultResolver();
            }

            @Override
            public boolean isEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206001")) {
                    return (Boolean) change.ipc$dispatch("206001", new Object[]{this});
                }
                return AppConfig2.getInstance().isEnabled();
            }

            // Always true.
            @Override
            public boolean isSupported() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205997")) {
                    return (Boolean) change.ipc$dispatch("205997", new Object[]{this});
                }
                return true;
            }

            // Same number as the string returned by ContextProvider.getVersionCode.
            @Override
            public int getSdkVersionCode() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "206023")) {
                    return (Integer) change.ipc$dispatch("206023", new Object[]{this});
                }
                return 7814;
            }
        };
    }

    // Returns a fresh provider whose getters delegate to static sources at every call.
    public static ContextProvider createContextProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205603")) {
            return (ContextProvider) change.ipc$dispatch("205603", new Object[0]);
        }
        return new ContextProvider() {
            private static transient IpChange $ipChange;

            @Override
            public long getStartTime() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205943")) {
                    return (Long) change.ipc$dispatch("205943", new Object[]{this});
                }
                // Delegates to Uptime on every call rather than caching the value.
                return Uptime.getStartTime();
            }

            @Override
            public Context getContext() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205939")) {
                    return (Context) change.ipc$dispatch("205939", new Object[]{this});
                }
                return AppContext2.getContext();
            }

            @Override
            public String getSdkId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205942")) {
                    return (String) change.ipc$dispatch("205942", new Object[]{this});
                }
                return AdConstants.getSdkId();
            }

            @Override
            public String getVersionCode() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205937")) {
                    return (String) change.ipc$dispatch("205937", new Object[]{this});
                }
                // String form of getSdkVersionCode's value; keep the two in step.
                return "7814";
            }

            @Override
            public boolean isEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205940")) {
                    return (Boolean) change.ipc$dispatch("205940", new Object[]{this});
                }
                // Always true.
                return true;
            }
        };
    }

    // Builds the logging context from the current config source and the AppLogConfig below, which
    // supplies flags, identifiers, the database and the callbacks that route log output.
    public static AdLogContext createSdkConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205624")) {
            return (AdLogContext) change.ipc$dispatch("205624", new Object[0]);
        }
        return new LogConfigFactory.ConfigBuilder().withSource(AdConfig2.getConfigSource()).withConfig(new AppLogConfig() {
            private static transient IpChange $ipChange;

            @Override
            public boolean isFeatureEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205792")) {
                    return (Boolean) change.ipc$dispatch("205792", new Object[]{this});
                }
                return FeatureFlags.isEnabled();
            }

            @Override
            public String getAppLogName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205796")) {
                    return (String) change.ipc$dispatch("205796", new Object[]{this});
                }
                return AdConstants.appLogName;
            }

            // A null log counts as not successful and is therefore reported. With filtering on, a
            // log with success 1 is dropped and one with success 0 is reported; with filtering off
            // both are reported.
            @Override
            public void onLog(JSONObject tag, JSONObject log) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205798")) {
                    change.ipc$dispatch("205798", new Object[]{this, tag, log});
                    return;
                }
                boolean successFiltered = AppContext2.getSettings().isSuccessLogFiltered();
                boolean success = log != null && log.optInt("success") == 1;
                // Successful logs are skipped only when filtering is turned on
                if (!success || !successFiltered) {
                    AdReporter.report(tag, log);
                }
            }

            @Override
            public void onEvents(int n, List<EventData> list) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205799")) {
                    change.ipc$dispatch("205799", new Object[]{this, n, list});
                    return;
                }
                for (EventData event : list) {}
            }

            // Routes monitor objects in two ways: armor-load results go to the event tracker, and
            // only the three listed types go to EventLogger. A null object or any other type is
            // dropped.
            @Override
            public void onMonitor(JSONObject jsonObject) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205800")) {
                    change.ipc$dispatch("205800", new Object[]{this, jsonObject});
                    return;
                }
                // Missing fields use the opt defaults: 0 for error_code, cost_time and the status,
                // and an empty string for type.
                if (jsonObject != null && jsonObject.has("armor_load_status")) {
                    EventTracker2.getInstance()
                            .trackArmorLoad(jsonObject.optInt("error_code"), jsonObject.optLong("cost_time"), jsonObject.optString("type"),
                            jsonObject.optInt("armor_load_status"));
                    return;
                }
                if (jsonObject != null) {
                    String type = jsonObject.optString("type");
                    // optString gives an empty string when type is missing, which matches none of
                    // the three values.
                    if (TextUtils.equals(type, "new_adlog_monitor") || TextUtils.equals(type, "delete_event")
                            || TextUtils.equals(type, "exception")) {
                        // The type key is removed from the caller's own object before logging, so
                        // the caller sees that change too.
                        jsonObject.remove("type");
                        EventLogger.log(type, jsonObject, true);
                    }
                }
            }

            // Double-checked locking on SdkComponents.class opens the database once per process;
            // the Context argument is not used. Concurrent first calls serialize on the lock, and
            // only the first one opens a handle.
            @Override
            public SQLiteDatabase getDatabase(Context context) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205801")) {
                    return (SQLiteDatabase) change.ipc$dispatch("205801", new Object[]{this, context});
                }
                if (SdkComponents.getDatabase() == null) {
                    synchronized (SdkComponents.class) {
                        if (SdkComponents.getDatabase() == null) {
                            DatabaseHandle handle = DatabaseFactory.getInstance(AppContext2.getContext()).getHandle();
                            // The handle is opened before its database is published to the
                            // volatile field, so other threads never see an unopened database.
                            handle.open();
                            SdkComponents.setDatabase(handle.getDatabase());
                        }
                    }
                }
                return SdkComponents.getDatabase();
            }

            @Override
            public String getDid() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205789")) {
                    return (String) change.ipc$dispatch("205789", new Object[]{this});
                }
                return DeviceIdStore.getDid();
            }

            @Override
            public String getIdentifier() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205794")) {
                    return (String) change.ipc$dispatch("205794", new Object[]{this});
                }
                // Always passes null to JsonHelper.
                return JsonHelper.getIdentifier((String) null);
            }

            // Returns null when the feature is off, and an empty string when it is on but nothing
            // is stored under "tt_ppe_content", so callers can tell the two cases apart.
            @Override
            public String getPpeContent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205791")) {
                    return (String) change.ipc$dispatch("205791", new Object[]{this});
                }
                if (AppConfig2.getInstance().isPpeEnabled()) {
                    return StorageFactory.getPreferences(null, "gm_tt_mediation_ppe_info").getString("tt_ppe_content", "");
                }
                return null;
            }

            @Override
            public boolean isAppLogEnabled() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205793")) {
                    return (Boolean) change.ipc$dispatch("205793", new Object[]{this});
                }
                // Enabled unless AppConfig2 reports app logging disabled, read at every call.
                return !AppConfig2.getInstance().isAppLogDisabled();
            }

            @Override
            public int getServiceValue() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205795")) {
                    return (Integer) change.ipc$dispatch("205795", new Object[]{this});
                }
                return ServiceConfig.value;
            }

            @Override
            public String getSdkVersion() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "205797")) {
                    return (String) change.ipc$dispatch("205797", new Object[]{this});
                }
                // Must match the version strings used in getCommonParams.
                return "7.8.1.4";
            }
        }).build();
    }
}
