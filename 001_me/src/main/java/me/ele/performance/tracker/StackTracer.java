/*
 * Detects long main-thread message dispatches and reports them with the main-thread stacks sampled
 * while they ran. On each dispatch begin, a task is scheduled on a dedicated handler thread that
 * samples the UI stack after 80% of the threshold and then once per threshold until the dispatch
 * ends. Samples go into a shared, bounded, time-keyed map. At dispatch end, a slow dispatch posts
 * an AnalyseTask to the default trace handler. That task collects the samples inside the dispatch
 * window, builds an EvilMethod Issue and passes it to the Reporter. Sampling is cancelled while
 * the app is in the background.
 */
package me.ele.performance.tracker;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.performance.Constants;
import me.ele.performance.TraceCanary;
import me.ele.performance.config.TraceConfig;
import me.ele.performance.core.AppActiveDelegate;
import me.ele.performance.core.UIThreadMonitor;
import me.ele.performance.data.Issue;
import me.ele.performance.util.DeviceUtil;
import me.ele.performance.util.ELETraceMonitor;
import me.ele.performance.util.TraceHandlerThread;
import me.ele.performance.util.TraceLog;
import me.ele.performance.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无埋点自动检测卡顿代码栈
 */
public class StackTracer extends Tracer {
    private static final String TAG = "StackTracer";
    private Handler stackHandler;
    private HandlerThread stackThreadHandler;
    private DumpStackHandleTask dumpStackTask;
    /**
     * Dispatches lasting at least this many milliseconds are reported to all listeners; sampling
     * cadence is also derived from it.
     */
    private long evilThresholdMs;
    /**
     * Lower threshold: dispatches between this and evilThresholdMs are reported only to a business
     * listener of the visible scene.
     */
    private long catonPageThresholdMs;

    /**
     * True while a dispatch is in progress and the dump task is scheduled; it stops a nested
     * dispatchBegin from rescheduling and tells the dump task whether to repeat.
     */
    protected AtomicBoolean mShouldSample = new AtomicBoolean(false);
    private Thread mUIThread;
    private static final int DEFAULT_MAX_ENTRY_COUNT = 100;
    private int mMaxEntryCount = DEFAULT_MAX_ENTRY_COUNT;
    /**
     * Shared by all instances and locked on itself, because doSample writes from the dump thread
     * while AnalyseTask reads from the default trace thread; insertion order makes the first key
     * the oldest sample.
     */
    private static final LinkedHashMap<Long, StackItem> sStackMap = new LinkedHashMap();
    private boolean isEvilMethodTraceEnable;
    private static boolean isSupportDdm = false;
    /**
     * Remaining business-report budget per scene, decremented by reducedBusinessCount; a scene
     * absent here gets no business reports.
     */
    private Map<String, Integer> pageCatonNums = new HashMap<>();

    public StackTracer(TraceConfig config) {
        this.evilThresholdMs = config.getEvilThresholdMs();
        this.catonPageThresholdMs = config.getCatonPageThresholdMs();
        // Sampling is enabled only when both config flags are set; onStart and onStop do nothing
        // otherwise.
        this.isEvilMethodTraceEnable = config.isEvilMethodTraceEnable() && config.isCatonHit();
        this.mUIThread = Looper.getMainLooper().getThread();
        this.isSupportDdm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        analyzePageConfigure(config.getCatonPageConfigure());
        // Registration makes the Tracer callbacks keep isBackground current, which both dispatch
        // hooks check first.
        AppActiveDelegate.INSTANCE.registerApplicationLifecycle(this);

    }

    /**
     * eg： mainpage|12,homepage|10
     */
    private void analyzePageConfigure(String catonPageConfigure) {
        // For "mainpage|12,homepage|10" this yields {mainpage=12, homepage=10}; "page|x" stores
        // the default 2, and "a|b|c" is skipped because it does not split into exactly two parts.
        if (TextUtils.isEmpty(catonPageConfigure)) return;
        String[] pages = catonPageConfigure.split(",");
        if (pages == null || pages.length == 0) return;
        for (int i = 0; i < pages.length; i++) {
            String[] temp = pages[i].split("\\|");
            if (temp != null && temp.length == 2) {
                // A repeated page name overwrites its earlier count.
                pageCatonNums.put(temp[0], parseInt(temp[1], 2));
            }
        }
    }

    /**
     * Falls back to defaultValue when num is not an integer, so one bad entry does not abort the
     * whole configuration.
     */
    private int parseInt(String num, int defaultValue) {

        int value = defaultValue;
        try {
            value = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected void onStart() {
        if (isEvilMethodTraceEnable) {
            // Quits any earlier thread so that a restart does not leave a second dump thread
            // running.
            if (stackThreadHandler != null) stackThreadHandler.quit();
            stackThreadHandler = TraceHandlerThread.getNewHandlerThread("eletrace_stack_dump", 5);
            stackHandler = new Handler(stackThreadHandler.getLooper());
            dumpStackTask = new DumpStackHandleTask();
            // Observing the UI monitor is what drives dispatchBegin and dispatchEnd, so this runs
            // last, once the handler and task exist.
            UIThreadMonitor.getMonitor().addObserver(this);
        }
    }

    @Override
    protected void onStop() {
        if (isEvilMethodTraceEnable) {
            if (stackThreadHandler != null) {
                stackThreadHandler.quit();
                stackThreadHandler = null;
            }
            UIThreadMonitor.getMonitor().removeObserver(this);
            stackHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void dispatchBegin(long beginNs, long cpuBeginNs, long threadBeginNs) {
        super.dispatchBegin(beginNs, cpuBeginNs, threadBeginNs);
        // No sampling in the background; clearing the flag also ends any repeat chain the dump
        // task has scheduled.
        if (isBackground) {
            stackHandler.removeCallbacks(dumpStackTask);
            mShouldSample.set(false);
            return;
        }
        // A dispatch that is already being sampled keeps its existing schedule.
        if (mShouldSample.get()) {
            return;
        }
        // With evilThresholdMs = 700, the first sample fires at 560 ms, so a stack already exists
        // when the 700 ms threshold is reached; later samples follow every 700 ms.
        stackHandler.removeCallbacks(dumpStackTask);
        mShouldSample.set(true);
        // 提前采样
        stackHandler.postDelayed(dumpStackTask, (int) (evilThresholdMs * 0.8));
    }

    @Override
    public void dispatchEnd(long beginNs, long cpuBeginNs, long endNs, long cpuEndNs, long threadEndNs, boolean isSceneRender) {
        super.dispatchEnd(beginNs, cpuBeginNs, endNs, cpuEndNs, threadEndNs, isSceneRender);
        if (isBackground) {
            stackHandler.removeCallbacks(dumpStackTask);
            mShouldSample.set(false);
            return;
        }
        // Nanoseconds divided by 1,000,000 gives milliseconds: 850,000,000 ns becomes 850.
        long usec = (endNs - beginNs) / 1000000;
        boolean containBusinessCount = false;

        // Above the evil threshold, all listeners are notified, and the scene's business listener
        // too if it has budget left; between the two thresholds, only a business listener with
        // budget is notified.
        if (usec >= evilThresholdMs) {
            String sceneName = AppActiveDelegate.INSTANCE.getVisibleSceneIncludeContainer();
            containBusinessCount = containsBusinessListener();
            TraceHandlerThread.getDefaultHandler().post(new AnalyseTask(sceneName, cpuEndNs - cpuBeginNs, usec, beginNs, endNs, true, containBusinessCount));
        } else if (usec >= catonPageThresholdMs) {
            String sceneName = AppActiveDelegate.INSTANCE.getVisibleSceneIncludeContainer();
            containBusinessCount = containsBusinessListener();
            if (containBusinessCount) {
                TraceHandlerThread.getDefaultHandler().post(new AnalyseTask(sceneName, cpuEndNs - cpuBeginNs, usec, beginNs, endNs, false, true));
            }
        }
        // Each business report uses one unit of the scene's budget.
        if (containBusinessCount) {
            reducedBusinessCount();
        }
        // Stops the repeat chain so that samples from later dispatches are not tied to this one.
        if (mShouldSample.get()) {
            mShouldSample.set(false);
            stackHandler.removeCallbacks(dumpStackTask);
        }
    }

    /**
     * False when the scene has no positive remaining count, even if a listener is registered.
     */
    private boolean containsBusinessListener() {
        String scene = AppActiveDelegate.INSTANCE.getVisibleSceneIncludeContainer();
        Integer count = pageCatonNums.get(scene);
        if (count == null || count <= 0) return false;
        return TraceCanary.getInstance().containsBusinessListener(scene);
    }

    private void reducedBusinessCount() {
        String scene = AppActiveDelegate.INSTANCE.getVisibleSceneIncludeContainer();
        Integer count = pageCatonNums.get(scene);
        if (count == null) return;
        // A count of 2 becomes 1; a count of 1 removes the scene, so later calls to
        // containsBusinessListener return false for it.
        if (count > 1) {
            pageCatonNums.put(scene, count - 1);
        } else {
            pageCatonNums.remove(scene);
        }
    }

    /**
     * Runs on the dump thread. keyLine joins class and method names without line numbers, so the
     * hex hash key groups stacks that differ only in line numbers.
     */
    protected void doSample() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder keyLine = new StringBuilder();
        StackTraceElement[] stackTrace = getMainUiTraceElement();
        for (StackTraceElement stackTraceElement : stackTrace) {
            stringBuilder.append(stackTraceElement.toString()).append("\r\n");
            keyLine.append(stackTraceElement.getClassName()).append(stackTraceElement.getMethodName());
        }
        synchronized (sStackMap) {
            // Once the map holds mMaxEntryCount entries, the oldest is evicted before the insert,
            // keeping at most 100 by default.
            if (sStackMap.size() == mMaxEntryCount && mMaxEntryCount > 0) {
                sStackMap.remove(sStackMap.keySet().iterator().next());
            }
            long time = System.nanoTime();
            // Keys come from System.nanoTime, so the dispatch times passed to
            // getThreadStackEntries must use the same clock.
            sStackMap.put(time, new StackItem(time, Integer.toHexString(keyLine.toString().hashCode()), stringBuilder.toString()));
        }
    }

    /**
     * On API 28 and above it tries DdmVmInternal.getStackTraceById through reflection; if that
     * call throws, the flag is cleared for every later call and Thread.getStackTrace of the UI
     * thread is used instead.
     */
    private StackTraceElement[] getMainUiTraceElement() {
        if (isSupportDdm) {
            try {
                Class ddmClz = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
                Method method = ddmClz.getMethod("getStackTraceById", int.class);
                Object result = method.invoke(null, 1);
                // A result that is not a StackTraceElement array also falls through to the UI
                // thread's stack.
                if (result instanceof StackTraceElement[]) {
                    return (StackTraceElement[]) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSupportDdm = false;
                return mUIThread.getStackTrace();
            }
        }
        return mUIThread.getStackTrace();
    }


    /**
     * Both bounds are exclusive, so a sample taken exactly at startTime or endTime is left out.
     */
    public ArrayList<StackItem> getThreadStackEntries(long startTime, long endTime) {
        ArrayList<StackItem> result = new ArrayList();
        synchronized (sStackMap) {
            for (Long entryTime : sStackMap.keySet()) {
                if (startTime < entryTime && entryTime < endTime) {
                    result.add(sStackMap.get(entryTime));
                }
            }
        }
        // Sorting by StackItem.compareTo puts the samples in time order.
        Collections.sort(result);
        return result;
    }

    public class DumpStackHandleTask implements Runnable {

        public void run() {
            doSample();
            // Reschedules only while the dispatch is still open and the app is in the foreground,
            // so sampling ends as soon as dispatchEnd or backgrounding clears the flag.
            if (mShouldSample.get()) {
                if (!isBackground) {
                    stackHandler.postDelayed(dumpStackTask, evilThresholdMs);
                }
            }
        }
    }

    public class StackItem implements Comparable {
        private long time;
        private String key;
        private String content;

        StackItem(long time, String key, String content) {
            this.time = time;
            this.key = key;
            this.content = content;
        }

        public int compareTo(Object o) {
            // Orders by sample time; the sign of the difference is returned instead of a cast
            // long, so large gaps cannot overflow an int.
            long diff = time - ((StackItem) o).time;
            if (diff > 0l)
                return 1;
            if (diff < 0l)
                return -1;
            return 0;
        }
    }

    /**
     * Runs on the default trace handler; notifyAll selects the global listeners and notifyBusiness
     * selects the listener registered for the scene.
     */
    public class AnalyseTask implements Runnable {
        long cost;
        long cpuCost;
        long startNs;
        long endNs;
        String scene;
        boolean notifyAll;
        boolean notifyBusiness;

        AnalyseTask(String scene, long cpuCost, long cost, long startNs, long endNs, boolean notifyAll, boolean notifyBusiness) {
            this.scene = scene;
            this.cost = cost;
            this.cpuCost = cpuCost;
            this.startNs = startNs;
            this.endNs = endNs;
            this.notifyAll = notifyAll;
            this.notifyBusiness = notifyBusiness;
        }

        Issue analyse() {
            String usg = Utils.calculateCpuUsage(cpuCost, cost);
            // A dispatch of 850 ms with a 700 ms threshold normally holds samples at about 560 ms;
            // a dispatch that produced no samples returns null below and is not reported.
            ArrayList<StackItem> entryList = getThreadStackEntries(startNs, endNs);
            StringBuilder ss = new StringBuilder();
            String key = "";

            for (int i = 0; i < entryList.size(); ++i) {
                StackItem entry = (StackItem) entryList.get(i);
                if (entry != null) {
                    key = key + entry.key;
                    ss.append(entry.content).append("\r\n");
                }
            }

            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // The joined per-sample keys are hashed again, so the same sequence of stacks yields
            // the same issue key.
            key = Integer.toHexString(key.hashCode());
            ELETraceMonitor.traceCation((int) cost, key);
            try {
                String sc = formatScene(this.scene);
                JSONObject jo = DeviceUtil.getDeviceInfo(new JSONObject(), TraceCanary.getInstance().getApplication());
                jo.put("detail", Constants.Type.NORMAL);
                jo.put("method_cost", cost);
                jo.put("usage", usg);
                jo.put("scene", sc);
                jo.put("stackKey", key);
                Issue issue = new Issue();
                issue.setTag("EvilMethod");
                issue.setContent(jo);
                issue.setStack(ss.toString());
                issue.setScene(sc);
                issue.setKey(key);
                issue.setCost(cost);
                return issue;
            } catch (JSONException e) {
                TraceLog.e(TAG, "[JSONException error: %s", e);
                return null;
            }
        }

        private String formatScene(String scene) {
            if (TextUtils.isEmpty(scene)) return "";
            // "home_3" becomes "home", "a_b_c" becomes "a_b", and a name with no underscore is
            // kept whole.
            int index = scene.lastIndexOf("_");
            if (index < 0)
                return scene;
            return scene.substring(0, index);
        }


        @Override
        public void run() {
            Issue issue = analyse();
            if (issue != null) {
                // Both flags may be set, in which case the same Issue goes to the global listeners
                // and to the scene's business listener.
                if (notifyAll) {
                    TraceCanary.getInstance().getReporter().onDetectIssue(issue);
                }
                if (notifyBusiness) {
                    TraceCanary.getInstance().getReporter().onDetectIssue(scene, issue);
                }
            }
        }
    }
}
