/*
 * Collects per-page performance metrics into PerformModel entries and uploads each page's entry
 * once, to UTAnalytics and to an optional MonitorListener, when an activity stops or a configured
 * fragment pauses. Metrics are counts and durations for caton, network, image, white screen and
 * page load, plus memory and CPU. init reads TraceConfig once and registers an ActivityLifecycle
 * on the application. Recording methods that take no page argument write to the entry keyed by
 * currentPageName, so one of the updateScene variants has to run before them. Uploading removes
 * the entry, so the next visit to the page starts from empty counters.
 */
package me.ele.performance.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.performance.TraceCanary;
import me.ele.performance.config.TraceConfig;
import me.ele.performance.cpu.CpuStat;
import me.ele.performance.data.PerformModel;
import me.ele.performance.lifecycle.ActivityLifecycle;
import me.ele.performance.lifecycle.ApplicationLifecycle;
import me.ele.performance.listener.MonitorListener;
import me.ele.performance.tracker.CpuTracker;
import me.ele.performance.tracker.MemoryTracker;
import me.ele.performance.util.TraceHandlerThread;
import me.ele.performance.util.TraceLog;

/**
 * Enum singleton: INSTANCE is the single holder of all the shared state below.
 */
public enum AppActiveDelegate implements ApplicationLifecycle {
    INSTANCE;
    private static final String TAG = "AppActiveDelegate";
    private String currentPageName;
    private ActivityLifecycle activityLifecycle;
    /**
     * Starts as "default" until an updateScene variant replaces it with the visible activity or
     * fragment name.
     */
    private String visibleScene = "default";
    /**
     * For activities this is the class name and the web container page name joined by "_"; for
     * configured fragments it is the full fragment name.
     */
    private String sceneIncludeContainer = "default";
    private boolean isInit = false;
    /**
     * Uploads happen only when this is true and collectMethod is 2.
     */
    private boolean isHit = false;
    /**
     * When true, a page with no recorded caton still reports caton_count as 0 rather than leaving
     * the key out.
     */
    private boolean isCatonHit = false;
    private List<String> fragmentNameList;
    private boolean isActivity = true;
    /**
     * Copy-on-write, so the dispatch loops iterate over a snapshot and listeners may register or
     * unregister during dispatch without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ApplicationLifecycle> appLifeList = new CopyOnWriteArrayList<ApplicationLifecycle>();
    /**
     * Keys are an activity simple name, "activityFullName_fragmentFullName" for fragments, or
     * whatever currentPageName holds. getPerformModel creates entries lazily and uploadUtPageName
     * removes them.
     */
    private Map<String, PerformModel> performModelMap = new HashMap<String, PerformModel>();
    private MonitorListener mMonitorListener;
    /**
     * 2 is the only value that lets uploadUt and onFragmentPaused send anything.
     */
    private int collectMethod = 2;
    // 判断卡顿阶段是否有白屏
    private boolean isWhiteDetect = false;

    /**
     * Registers only once, because the field keeps the first instance and later calls find it
     * non-null.
     */
    public void registerActivityLife(Application app) {
        if (activityLifecycle == null) {
            activityLifecycle = new ActivityLifecycle();
            app.registerActivityLifecycleCallbacks(activityLifecycle);
        }
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long spendTime) {
        // Forwards the foreground event to every registered listener in registration order.
        for (ApplicationLifecycle lifeCycle : appLifeList) {
            lifeCycle.onApplicationBroughtToForeground(activity, spendTime);
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        for (ApplicationLifecycle lifeCycle : appLifeList) {
            lifeCycle.onApplicationBroughtToBackground(activity);
        }
    }

    public void registerApplicationLifecycle(ApplicationLifecycle lifecycle) {
        appLifeList.add(lifecycle);
    }

    public void unRegisterApplicationLifecycle(ApplicationLifecycle lifecycle) {
        appLifeList.remove(lifecycle);
    }

    /**
     * Only the first call takes effect; later calls log and return, so their config is ignored.
     * With a null config, isHit is false, collectMethod stays 2 and lifecycle callbacks are still
     * registered.
     */
    public void init(Application app, TraceConfig config) {
        if (isInit) {
            TraceLog.e(TAG, "has inited!");
            return;
        }
        if (config != null && config.getFragemtNameList() != null) {
            fragmentNameList = config.getFragemtNameList();
        }
        isInit = true;
        isHit = config != null && config.isHit();
        // Short-circuits on isHit, which is false for a null config, so config is never
        // dereferenced when it is null.
        isCatonHit = isHit && config.isCatonHit();
        collectMethod = (config == null ? 2 : config.getCollectMethod());
        if (config == null || config.isNeedLifeCycle()) {
            registerActivityLife(app);
        }
    }


    public void onActivityStarted(Activity activity) {

    }

    /**
     * The private onActivityCreated overload has an empty body, so the real work here is
     * forwarding the activity to the memory and CPU trackers.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityCreated(activity, activity.getClass().getName(), true);
        MemoryTracker.getInstance().onActivityCreated(activity);
        CpuTracker.getInstance().onActivityCreated(activity);
    }

    public void onFragmentAttached(FragmentManager fm, Fragment fragment, Context context) {
        onActivityCreated(fragment, fragment.getClass().getName(), false);
    }

    /**
     * Skips the upload for a finishing activity whose intent data marks it as a weex page in dom
     * mode.
     */
    public void onActivityStopped(Activity activity) {
        if (isUnicornWeex(activity) && activity.isFinishing()) {
            return;
        }
        asyncUplload(activity);
    }

    /**
     * Posts the work to the trace handler thread. A WeakReference keeps the queued task from
     * holding the stopped activity alive. If the activity is collected before the task runs,
     * nothing is uploaded and its entry stays in the map.
     */
    private void asyncUplload(Activity activity) {
        final WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        TraceHandlerThread.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = reference.get();
                if (activity != null) {
                    String realPageName = getWebContainerPageName(activity);
                    // Uses the simple class name, the same key uploadUt derives through
                    // getSimpleName, so the CPU and memory values land in the entry uploaded just
                    // after.
                    PerformModel model = getPerformModel(activity.getClass().getSimpleName());
                    model.setPageStartCpuRate(CpuTracker.getInstance().getAndRemovePageStartCpuRate(activity.hashCode()));
                    model.setAppCycleCpuRate(CpuTracker.getInstance().getAndSignAppCycleCpuRate());
                    model.setMemory(MemoryTracker.getInstance().computeMemory(activity));
                    uploadUt(activity.getClass().getName(), realPageName);
                }
            }
        });
    }

    private void onActivityCreated(Object object, String pageName, boolean isActivity) {

    }

    public void onActivityResumed(Activity activity) {
        MemoryTracker.getInstance().onActivityResumed(activity);
    }

    public void onActivityPaused(String pageName) {

    }

    public void onActivityDestroyed(Activity activity) {
        CpuTracker.getInstance().onActivityDestroyed(activity);
    }

    /**
     * Returns "" only when there is no intent; if the intent lacks the extra, getStringExtra
     * yields null.
     */
    public static String getWebContainerPageName(Activity activity) {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getStringExtra("WEB_CONTAINER_PAGE_NAME") : "";
    }

    public static boolean isUnicornWeex(Activity activity) {
        if (activity != null) {
            if (activity.getIntent() != null) {
                String url = activity.getIntent().getDataString();
                return isUnicornWeex(url);
            }
        }
        return false;
    }

    public static boolean isUnicornWeex(String url) {
        if (!TextUtils.isEmpty(url)) {
            String tplUrl = null;
            if (url.startsWith("http")) {
                tplUrl = url;
            }
            if (TextUtils.isEmpty(tplUrl)) {
                Uri uri = Uri.parse(url);
                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = uri.getQueryParameter("_mus_tpl");
                }
                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = uri.getQueryParameter("weex_tpl");
                }
                if (TextUtils.isEmpty(tplUrl)) {
                    tplUrl = uri.getQueryParameter("_wx_tpl");
                }
            }
            if (!TextUtils.isEmpty(tplUrl)) {
                Uri uri = Uri.parse(tplUrl);
                if (TextUtils.equals(uri.getQueryParameter("weex_mode"),
                        "dom")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the page's entry so it is reported once; with no entry, nothing is sent. Each key is
     * added only when its value is present, so absent metrics are left out rather than sent as
     * empty.
     */
    private void uploadUtPageName(String nameKey, String pageName, String className, String realPageName) {
        HashMap<String, String> params = new HashMap<String, String>();
        PerformModel performModel = performModelMap.remove(nameKey);
        if (performModel == null) {
            return;
        }
        Integer catonTimes = performModel.getCatonCount();
        if (catonTimes == null && isCatonHit) {// 说明命中但没有
            catonTimes = 0;
        }
        if (catonTimes != null) {
            params.put("caton_count", String.valueOf(catonTimes));
        }
        Integer networkErrorTimes = performModel.getNetworkTimeOutCount();
        if (networkErrorTimes != null) {
            params.put("network_count", String.valueOf(networkErrorTimes));
        }

        Integer networkError = performModel.getNetworkErrorCount();
        if (networkError != null) {
            params.put("network_error_count", String.valueOf(networkError));
        }

        String networkErrorType = performModel.getNetworkErrorType();
        if (networkErrorType != null) {
            params.put("network_error_list", networkErrorType);
        }

        Integer nativeWhiteTimes = performModel.getWhiteNativeCount();
        if (nativeWhiteTimes == null && isWhiteDetect) {// 说明命中但没有
            nativeWhiteTimes = 0;
        }
        if (nativeWhiteTimes != null) {
            params.put("white_native_count", String.valueOf(nativeWhiteTimes));
        }

        Integer h5WhiteTime =  performModel.getWhiteH5Count();
        if (h5WhiteTime != null) {
            params.put("white_h5_count", String.valueOf(h5WhiteTime));
        }

        Integer loadPageDuration = performModel.getPageLoadDuration();
        if (loadPageDuration != null) {
            // Page load duration is reported under "launch_count" and the image timeout count
            // under "image_count".
            params.put("launch_count", String.valueOf(loadPageDuration));
        }
        Integer networkTimeTotal = performModel.getImageTimeOutCount();
        if (networkTimeTotal != null) {
            params.put("image_count", String.valueOf(networkTimeTotal));
        }

        Integer memory = performModel.getMemory();
        // Zero or negative memory is left out.
        if (memory != null && memory.intValue() > 0) {
            params.put("memory_count", String.valueOf(memory));
        }

        String imageList = performModel.getImageDuration();
        if (imageList != null) {
            params.put("image_list", imageList);
        }
        String networkList = performModel.getNetworkDuration();
        if (networkList != null) {
            params.put("network_list", networkList);
        }

        CpuStat cpuAppStartCpuRate = performModel.getAppCycleCpuRate();
        if (cpuAppStartCpuRate != null) {
            // CPU rates are kept only in (0, 1]: 0.35 is sent, while 0.0 or 1.2 are dropped.
            if (cpuAppStartCpuRate.getDeviceRate() > 0.0F
                    && cpuAppStartCpuRate.getDeviceRate() <= 1.0F) {
                params.put("cpu_app_cycle_device", String.valueOf(cpuAppStartCpuRate.getDeviceRate()));
            }
            if (cpuAppStartCpuRate.getMainProcRate() > 0.0F
                    && cpuAppStartCpuRate.getMainProcRate() <= 1.0F) {
                params.put("cpu_app_cycle_main_process", String.valueOf(cpuAppStartCpuRate.getMainProcRate()));
            }
        }
        CpuStat cpuPageStartRate = performModel.getPageStartCpuRate();
        if (cpuPageStartRate != null) {
            if (cpuPageStartRate.getDeviceRate() > 0.0F
                    && cpuPageStartRate.getDeviceRate() <= 1.0F) {
                params.put("cpu_page_start_device", String.valueOf(cpuPageStartRate.getDeviceRate()));
            }
            if (cpuPageStartRate.getMainProcRate() > 0.0F
                    && cpuPageStartRate.getMainProcRate() <= 1.0F) {
                params.put("cpu_page_start_main_process", String.valueOf(cpuPageStartRate.getMainProcRate()));
            }
        }
        if (!TextUtils.isEmpty(realPageName)) {
            params.put("bizname", realPageName);
        }
        long process = TraceCanary.getLaunchDuration();
        // A negative launch duration is treated as unavailable and left out.
        if (process >= 0) {
            params.put("process_live", String.valueOf(process));
        }
        Map<String, String> memoryMap = MemoryTracker.getInstance().getAndRemoveUploadInfo();
        if (memoryMap != null) {
            // Merged last, so memory tracker keys overwrite any same-named keys set above.
            params.putAll(memoryMap);
        }

        // Sent under the page name with className as the first argument; the same params then go
        // to the listener under the tag "alsc-caton".
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName,
                10000 + 9997,
                "alsc_caton", className, "", params);
        UTAnalytics.getInstance()
                .getDefaultTracker()
                .send(builder.build());

        if (mMonitorListener != null) {
            mMonitorListener.monitor("alsc-caton", className, params);
        }
    }

    /**
     * Activity entries are keyed by simple name, e.g. "me.ele.HomeActivity" becomes
     * "HomeActivity", which is both the lookup key and the reported page name.
     */
    public void uploadUt(String className, String realPageName) {
        if (isHit && collectMethod == 2) {
            String nameKey = getSimpleName(className);
            uploadUtPageName(nameKey, nameKey, className, realPageName);
        }
    }

    /**
     * The key activityPageName + "_" + pageName finds the entry written by
     * addPageLoadDuration(Fragment) only if both parts are full class names. The reported page
     * name is the fragment's simple name.
     */
    public void onFragmentPaused(String activityPageName, String pageName) {
        if (isHit && collectMethod == 2 &&
                containsFragmentName(pageName)) {
            String nameKey = activityPageName + "_" + pageName;
            uploadUtPageName(nameKey, getSimpleName(pageName), pageName, "");
        }
    }

    public boolean isActivity() {
        return isActivity;
    }

    public String getVisibleScene() {
        return visibleScene;
    }

    public String getVisibleSceneIncludeContainer() {
        return sceneIncludeContainer;
    }

    public void updateScene(Activity activity) {
        visibleScene = activity.getClass().getName();
        currentPageName = activity.getClass().getSimpleName();
        String containerName = getWebContainerPageName(activity);
        if (!TextUtils.isEmpty(sceneIncludeContainer)) {
            sceneIncludeContainer = visibleScene + "_" + containerName;
        }
        isActivity = true;
    }

    /**
     * isActivity becomes false for any fragment, but the scene and current page change only for
     * fragments in the configured list.
     */
    public void updateScene(Fragment fragment) {
        isActivity = false;
        if (containsFragmentName(fragment.getClass().getName())) {
            currentPageName = getFragmentFullName(fragment);
            visibleScene = currentPageName;
            sceneIncludeContainer = currentPageName;
        }
    }

    public void updateActivityScene(String sceneName) {
        visibleScene = sceneName;
        currentPageName = getSimpleName(sceneName);
        isActivity = true;
    }

    /**
     * Unlike updateScene(Fragment), this leaves sceneIncludeContainer unchanged.
     */
    public void updateFragmentScene(String sceneName, String fragmentName) {
        isActivity = false;
        if (containsFragmentName(fragmentName)) {
            currentPageName = sceneName + "_" + fragmentName;
            visibleScene = currentPageName;
        }
    }

    public void addPageLoadDuration(Fragment fragment, int during) {
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (containsFragmentName(fragment.getClass().getName())) {
            // Full activity and fragment names joined by "_", matching the key onFragmentPaused
            // builds from full names.
            String nameKey =
                    activity.getClass().getName() + "_" + fragment.getClass()
                            .getName();
            PerformModel model = getPerformModel(nameKey);
            model.setPageLoadDuration(during);
        }
    }

    public void addPageLoadDuration(Activity activity, int during) {
        if (activity == null) {
            return;
        }
        PerformModel model = getPerformModel(activity.getClass().getSimpleName());
        model.setPageLoadDuration(during);
    }

    /**
     * Needs a dotted name not ending in "." and keys by the part after the last dot. For example
     * "me.ele.HomeActivity" becomes "HomeActivity", matching the activity key; "HomeActivity" with
     * no dot is ignored.
     */
    public void addPageLoadDuration(String activitySimpleName, int during) {
        if (TextUtils.isEmpty(activitySimpleName) || !activitySimpleName
                .contains(".")

                || activitySimpleName.endsWith(".")) {
            return;
        }
        PerformModel model = getPerformModel(activitySimpleName
                .substring(activitySimpleName.lastIndexOf(".") + 1));
        model.setPageLoadDuration(during);
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void addNetworkDuration(int during) {
        PerformModel model = getPerformModel();
        model.addNetworkDuration(during);
    }

    public void addImaegeDuration(int during) {
        PerformModel model = getPerformModel();
        model.addImageDuration(during);
    }

    public void addNetworkTimeOutCount() {
        PerformModel model = getPerformModel();
        model.incNetworkTimeOutCount();
    }

    public void addNetworkErrorCount() {
        PerformModel model = getPerformModel();
        model.incNetworkErrorCount();
    }

    public void addNetworkErrorType(String type) {
        PerformModel model = getPerformModel();
        model.addNetworkErrorType(type);
    }

    public void addImaegeTimeOut() {
        PerformModel model = getPerformModel();
        model.incImageTimeOut();
    }

    public void addWhiteNativeTimes() {
        PerformModel model = getPerformModel();
        // Sets the count to 1 rather than incrementing, so repeated white-screen reports on one
        // page still upload 1.
        model.setWhiteNativeCount(1);
    }

    public void addWhiteH5Times() {
        PerformModel model = getPerformModel();
        model.incWhiteH5Count();
    }

    /**
     * Before any scene update currentPageName is null, and HashMap accepts a null key, so early
     * metrics are stored under null.
     */
    private PerformModel getPerformModel() {
        return getPerformModel(currentPageName);
    }

    private PerformModel getPerformModel(String keyPage) {
        PerformModel model = performModelMap.get(keyPage);
        if (model == null) {
            model = new PerformModel();
            performModelMap.put(keyPage, model);
        }
        return model;
    }

    public void addCatonTimes() {
        PerformModel model = getPerformModel();
        model.incCatonCount();
    }


    /**
     * Exact string match against the configured list; with no list, no fragment matches.
     */
    public boolean containsFragmentName(String fragmentKey) {
        if (fragmentNameList == null) {
            return false;
        }
        return fragmentNameList.contains(fragmentKey);
    }

    public void setFragmentNameList(List<String> fragmentNameList) {
        this.fragmentNameList = fragmentNameList;
    }

    public void updateCollectMethod(int collectMethod) {
        this.collectMethod = collectMethod;
    }

    /**
     * Precondition: the fragment must be attached, because its activity's class name is read
     * directly.
     */
    public static String getFragmentSimpleName(Fragment fragment) {
        return fragment.getActivity().getClass().getSimpleName() + "_"
                + fragment.getClass().getSimpleName();
    }

    public static String getFragmentFullName(Fragment fragment) {
        return fragment.getActivity().getClass().getName() + "_"
                + fragment.getClass().getName();
    }

    /**
     * Null or empty input is returned as is, and a name with no dot is returned unchanged.
     */
    private static String getSimpleName(String className) {
        if (!TextUtils.isEmpty(className)) {
            int lastIndex = className.lastIndexOf(".");
            if (lastIndex != -1) {
                className = className.substring(lastIndex + 1);
            }
        }
        return className;
    }

    /**
     * Once enabled, pages with no native white-screen record report white_native_count as 0.
     */
    public void enableWhiteDetect() {
        isWhiteDetect = true;
    }

    public void setMonitorListener(MonitorListener monitorListener) {
        this.mMonitorListener = monitorListener;
    }

    /**
     * Network records go only to the listener under "core_page_network"; they are not sent to
     * UTAnalytics.
     */
    public void recordNetworkData(String className, Map args) {
        if (mMonitorListener != null) {
            mMonitorListener.monitor("core_page_network",
                    className,
                    args);
        }
    }
}
