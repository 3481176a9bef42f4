/*
 * Hosts Flutter pages in an activity that sets up the shared Flutter engine and its native
 * channels before the base page container is created. Both entry points, onCreate and
 * startFlutterActivity, call initFlutter. initFlutter registers service handlers, a native router,
 * a service binder and Dart VM arguments, then starts the engine, and it skips that block once
 * FlutterHelper.isInit reports true. On a cold start, onCreate also stamps the launch params with
 * timing values before handing over to the superclass. Static helpers read remote config to build
 * an accessibility allow list and to report which accessibility services are enabled.
 */
package me.ele.flutter.page;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlaro.flare_image.FlareImagePlugin;
import com.lorlaro.flutter.flutterpage.nav.FlutterHelper;
import com.lorlaro.flutter.flutterpage.page.FlutterPageActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.RemoteSoManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.flutter.handler.UniversalServiceHandler;
import me.ele.flutter.image.FlareImageLoader;
import me.ele.flutter.pops2.PopFlutterActivity;
import me.ele.flutter.services.CommonService;
import me.ele.flutter.services.ExtensionService;
import me.ele.flutter.services.GrootCacheService;
import me.ele.flutter.services.ImagePickerService;
import me.ele.flutter.services.LocalStorageService;
import me.ele.flutter.services.MonitorLogService;
import me.ele.flutter.services.Mtop2CacheService;
import me.ele.flutter.services.MtopPlugin;
import me.ele.flutter.services.MtopV2Plugin;
import me.ele.flutter.services.NetworkPlugin;
import me.ele.flutter.services.PopPlugin;
import me.ele.flutter.services.RealtimeLogService;
import me.ele.flutter.services.ServiceBinder;
import me.ele.flutter.services.UtPlugin;
import me.ele.flutter.utils.JsonHelper;
import me.ele.flutter.utils.setup.FlutterPreloader;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import p.r.o.x.y.PrivacyApi;

public class FlutterActivity extends FlutterPageActivity {

    private static final String FLUTTER_LIB_NAME = "libflutter.so";
    private static final String AOT_LIB_KEY = "aot-shared-library-name";
    private static final String APP_LIB_NAME = "libapp.so";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before initFlutter runs, so it records whether the engine was already up when this
        // activity began, not whether this call started it.
        final boolean isInit = FlutterHelper.isInit();
        LogUtil2.error("FlutterHelper", "flutter_onCreate1" + FlutterBoost.instance().platform() + " isInitWhenOnCreate=" + isInit);
        // Stays 0 on a warm start, and it is only read in the cold-start branch below, so the
        // reported duration never uses 0.
        long initTimeStamp = 0;
        if (!isInit) {
            initTimeStamp = System.currentTimeMillis();
            // The page/lmagex preload happens only on a cold start, before initFlutter starts the
            // engine.
            if (TextUtils.equals(getContainerUrl(), "page/lmagex")) {
                FlutterPreloader.preloadForLmagex();
            }
        }
        // Runs before super.onCreate, which builds the Flutter container on top of the engine set
        // up here.
        initFlutter();
        try {
            Intent sourceIntent = getIntent();
            if (!isInit && sourceIntent != null) {
                // Only a SerializableMap holding a non-null map is stamped; any other params value
                // is left as it is.
                final Serializable paramsObj = sourceIntent.getSerializableExtra("params");
                if (paramsObj instanceof BoostFlutterActivity.SerializableMap) {
                    final BoostFlutterActivity.SerializableMap paramsMap = (BoostFlutterActivity.SerializableMap) paramsObj;
                    if (paramsMap.getMap() != null) {
                        final long startTimestamp = System.currentTimeMillis();
                        paramsMap.getMap().put("wm_start_time", String.valueOf(startTimestamp));
                        // Time from noticing the cold start to now, which covers the preload and
                        // engine setup. For example, initTimeStamp 1000 and startTimestamp 1450
                        // give "450". Both values are stored as strings.
                        paramsMap.getMap().put("wm_startengine_duration", String.valueOf(startTimestamp - initTimeStamp));
                        LogUtil2.error("FlutterHelper", "flutter_onCreate1_5 update intent params, initTimeStamp=" + initTimeStamp);
                        // Puts the stamped map back into the intent so the superclass reads the
                        // updated params.
                        sourceIntent.putExtra("params", paramsMap);

                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while stamping params is only logged, so page creation still goes on.
            LogUtil2.error("FlutterHelper", "flutter_onCreate1_6 warning, e=" + e);
        }
        LogUtil2.error("FlutterHelper", "flutter_onCreate2" + FlutterBoost.instance().platform());
        super.onCreate(savedInstanceState);
    }

    @Override
    public Map getContainerUrlParams() {
        // JsonHelper normalizes the superclass map in place, and the same map instance is
        // returned.
        Map containerUrlParams = super.getContainerUrlParams();
        JsonHelper.normalizeMap(containerUrlParams);
        return containerUrlParams;
    }

    public static void startFlutterActivity(@NonNull final Context context,
                                            @NonNull final Class<? extends BoostFlutterActivity> containerClass,
                                            @NonNull final String url,
                                            @NonNull final Map params) {
        // Starts a page only when both native module loads report success; otherwise the call does
        // nothing.
        if (RemoteSoManager.loadModule("flutter") && RemoteSoManager.loadModuleByHost(context, "flutter")) {

            // Taken before initFlutter, so the timestamp handed to FlutterHelper includes any
            // engine setup done here.
            long startTimestamp = System.currentTimeMillis();
            initFlutter();
            FlutterHelper.startActivity(context, containerClass, url, params, startTimestamp);

        }
    }

    /**
     * FlutterPreloader.setup runs on every call, but the registration and engine start below are
     * skipped once FlutterHelper reports the engine as initialised.
     */
    private static void initFlutter() {
        FlutterPreloader.setup();
        if (!FlutterHelper.isInit()) {
            // The image loader is registered before the engine is started at the end of this
            // block.
            FlareImagePlugin.registerLoaderRegistry(new FlareImageLoader());
            // Each register call binds a channel name to a handler class on FlutterHelper.
            FlutterHelper.register("eleme.network", NetworkPlugin.class);
            FlutterHelper.register("eleme.mtop", MtopPlugin.class);
            FlutterHelper.register("eleme.ut", UtPlugin.class);
            FlutterHelper.register("eleme.realtimelog", RealtimeLogService.class);
            FlutterHelper.register("eleme.monitorlog", MonitorLogService.class);
            FlutterHelper.register("eleme.extension", ExtensionService.class);
            FlutterHelper.register("eleme.localStorage", LocalStorageService.class);
            FlutterHelper.register("eleme.pops", PopPlugin.class);
            FlutterHelper.register("eleme.groot.cache", GrootCacheService.class);
            FlutterHelper.register("eleme.common", CommonService.class);
            FlutterHelper.register("eleme.mtop2", MtopV2Plugin.class);
            FlutterHelper.register("", Mtop2CacheService.class);
            FlutterHelper.register("eleme.imagePicker", ImagePickerService.class);

            // Handles Flutter requests to open a native page, carrying the request code as the
            // scheme_request_code param of the built route URL.
            FlutterHelper.setINativeRouter(new INativeRouter() {
                @Override
                public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
                    // A finishing pop container routes through the activity that opened it
                    if (context instanceof PopFlutterActivity && ((PopFlutterActivity) context).isFinishing()) {
                        Activity activity = ((PopFlutterActivity) context).getSourceActivity();
                        // If the pop container's source activity is null or finishing, control
                        // falls through to the normal dispatch using the pop context.
                        if (activity != null && !activity.isFinishing()) {
                            Router.open(activity, RouteRequest.newBuilder(activity, url).putParam("scheme_request_code", requestCode).build().toString());
                            return;
                        }
                    }
                    SchemeDispatcher.dispatchUrl(context, RouteRequest.newBuilder(context, url).putParam("scheme_request_code", requestCode).build().toString());
                }
            });

            ServiceBinder.register(new UniversalServiceHandler());

            final Application app = BaseApplication.get();
            // This report runs only inside the first-init block, so it is sent once per engine
            // setup.
            reportAccessibilityServices();
            // The allow list goes to the VM as a single pipe-joined string in the args array.
            String params2 = getAccessibilityWhiteList() + "";
            // Both the ICU and AOT library paths below are built from the native-lib directory
            // under the app's files dir.
            String nativeLibPath = app.getFilesDir().getAbsolutePath()
                    + "/native-lib" + (is64Bit(app) ? "" : "");
            final String[] dartVmArgs = new String[]{
                    "", params2,
                    "--icu-native-lib-path=" + nativeLibPath + File.separator + FLUTTER_LIB_NAME,
                    "--" + AOT_LIB_KEY + "=" + nativeLibPath + File.separator + APP_LIB_NAME
            };
            // The args are set here before the engine is initialised on the next line.
            FlutterHelper.setDartVmArgs(dartVmArgs);
            FlutterHelper.initFlutterEngine(BaseApplication.get());

        }
    }


    /**
     * API 23 and up ask the process directly, API 21 and 22 inspect the class loader's library
     * path, and older versions are treated as not 64-bit.
     */
    private static boolean is64Bit(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        }

        if (Build.VERSION.SDK_INT >= 21) {
            return hasLib64Path(context);
        }
        return false;
    }

    /**
     * Checks whether the class loader resolves native libraries from a lib64 directory.
     */
    private static boolean hasLib64Path(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            // findLibrary is looked up by reflection and invoked through PrivacyApi. Any exception
            // or a null path gives false.
            Method findLibraryMethod = ClassLoader.class.getDeclaredMethod("findLibrary",
                    String.class);
            String libraryPath = (String) PrivacyApi.invoke(findLibraryMethod,
                    classLoader, "");
            if (libraryPath != null) {
                return libraryPath.contains("lib64");
            }
        } catch (Exception e) {
            // eat
        }
        return false;
    }

    private static String getAccessibilityWhiteList() {
        // The config value defaults to "[]", so when the setting is absent no configured entries
        // are added.
        String stringConfig = OrangeConfig.getInstance().getConfig("BasisFlutter", "ax_screen_reader_white_list", "[]");
        List<String> whiteList = new ArrayList<>();
        if (!TextUtils.isEmpty(stringConfig)) {
            whiteList = JsonHelper.parseStringList(stringConfig);
        }

        List<String> finalWhiteList = new ArrayList<>();
        // A built-in accessibility service entry always comes first, so the result is never empty.
        finalWhiteList.add("com.samsung.accessibility/com.samsung.android.app.talkback.TalkBackService");
        finalWhiteList.addAll(whiteList);

        // Entries are joined with "|". For example, the built-in entry plus configured a and b
        // give builtin|a|b.
        StringBuilder sb = new StringBuilder();
        if (finalWhiteList.size() > 0) {
            sb.append(finalWhiteList.get(0));
            for (int i = 1; i < finalWhiteList.size(); i++) {
                sb.append("|").append(finalWhiteList.get(i));
            }
        }
        return sb.toString();
    }

    private static void reportAccessibilityServices() {
        // Reporting is on by default; any config value other than "1" turns it off.
        if (!TextUtils.equals(OrangeConfig.getInstance().getConfig("BasisFlutter", "enable_report_accessible_services", "1"), "1")) {
            return;
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) BaseApplication.get().getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            // The count includes entries that the loop below skips for missing resolve info.
            int serviceCount = CollectionUtils2.collectionSize(enabledAccessibilityServiceList);
            boolean hasAccessibilityService = serviceCount > 0;
            String fullServiceListStr = "";
            String firstService = "";
            if (hasAccessibilityService) {
                for (int i = 0; i < enabledAccessibilityServiceList.size(); i++) {
                    AccessibilityServiceInfo service = enabledAccessibilityServiceList.get(i);
                    if (service != null && service.getResolveInfo() != null && service.getResolveInfo().serviceInfo != null) {
                        // Each entry is written as package/name, and a ";" is appended only when a
                        // later index exists.
                        fullServiceListStr += service.getResolveInfo().serviceInfo.packageName + "/" + service.getResolveInfo().serviceInfo.name;
                        if (i == 0) {
                            // firstService is captured before any ";" is added, so it holds
                            // exactly the first entry. If index 0 lacks resolve info, it stays
                            // empty and is tagged NOTHING below.
                            firstService = fullServiceListStr;
                        }
                        if (i < enabledAccessibilityServiceList.size() - 1) {
                            fullServiceListStr += ";";
                        }
                    }

                }

            }
            Map<String, Object> extraData = new HashMap<>();

            if (!TextUtils.isEmpty(fullServiceListStr)) {
                extraData.put("enabledAccessibilityServiceList", fullServiceListStr);
            }

            Map<String, String> tags = new HashMap<>();
            tags.put("hasAccessibilityService", hasAccessibilityService ? "" : "0");
            tags.put("firstAccessibilityService", TextUtils.isEmpty(firstService) ? "NOTHING" : firstService);

            Map<String, Number> points = new HashMap<>();
            points.put("accessibilityServiceCount", serviceCount);
            // A numeric 1 or 0 flag showing whether any service is enabled.
            points.put("hasAccessibilityServiceCount", hasAccessibilityService ? 1 : 0);


            // Any exception while querying or reporting is swallowed, so engine setup continues.
            APFAnswers.getInstance().report("accessible_services", points, tags, extraData, "BasisFlutter", LogLevel2.Info);
        } catch (Exception e) {
            // eat
        }


    }

    /**
     * This container reports no source activity, so callers always get null.
     */
    public Activity getSourceActivity() {
        return null;
    }

}
