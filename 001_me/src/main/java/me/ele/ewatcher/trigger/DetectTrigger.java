/*
 * Singleton that is both the Detector fed by ActivityTracker and the PageInfoProvider that caches
 * PageModel2 objects. init stores the reporter, creates and attaches the tracker, and builds a
 * main-looper Handler; every public entry point checks initialized and only logs when it is false.
 * A detection resolves a target (null becomes the current page, a hybrid-container activity
 * becomes its visible fragment), fetches or creates the cached model through pageCodes then
 * pageInfos, stamps endTime and forceTrack, and passes it to reporter.trackPage. markStartTime
 * stamps the same cached model, so start and end land on one object. Delayed variants post through
 * a shared pendingDetect slot and a separate pendingHomeDetect slot.
 */
package me.ele.ewatcher.trigger;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.event.PageTrackerListener;
import me.ele.ewatcher.util.Logger2;

/**
 * Singleton that keeps page info per detect target, records page start/end times and
 * schedules page detection on the main looper.
 */
public class DetectTrigger implements Detector, PageInfoProvider {
    private static final String detectTriggerTag = "a";

    private static final DetectTrigger INSTANCE = new DetectTrigger();
    private PageTrackerListener reporter;
    private ActivityTracker activityTracker;
    /**
     * Page object to its page code, which is the PageModel2's pageName. Weak keys let collected
     * pages drop out.
     */
    private final WeakHashMap<Object, String> pageCodes = new WeakHashMap<>();
    /**
     * Page code to its cached PageModel2. Objects with an equal page code share one entry.
     */
    private final WeakHashMap<String, PageModel2> pageInfos = new WeakHashMap<>();
    /**
     * Targets given to forceDetect are stored as true and then skipped by delayDetect and
     * delayDetectObject; detectHomeFragment stores false, which does not block later delayed
     * detection.
     */
    private final WeakHashMap<Object, Boolean> forcedObjects = new WeakHashMap<>();
    /**
     * Last visible fragment seen inside a hybrid container and its simple class name;
     * findVisibleFragment reuses the live reference, and detectHomeFragment uses the name to find
     * the fragment being left.
     */
    private WeakReference<Fragment> visibleFragmentRef;
    private String lastFragmentName;
    private Handler handler;
    /**
     * At most one outstanding non-home delayed runnable; keeping it lets the next call or
     * removeDetectTasks cancel it.
     */
    private Runnable pendingDetect;
    /**
     * Separate slot for home-page view tasks, so home and non-home delayed detections do not
     * cancel each other.
     */
    private Runnable pendingHomeDetect;
    private boolean initialized = false;

    private DetectTrigger() {
    }

    public static DetectTrigger getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(PageTrackerListener reporter) {
        this.reporter = reporter;
        activityTracker = new ActivityTracker();
        activityTracker.attach(this);
        Looper mainLooper = ApmContext.getInstance().getApplication().getMainLooper();
        // The handler must exist before any delay method runs, and initialized is set only after
        // it is built.
        handler = new Handler(mainLooper);
        initialized = true;
    }

    /**
     * 初始化tracker内部元素
     */
    @Override
    public void initKeyElements(Map<String, Set<String>> keyElements) {
        if (initialized) {
            reporter.updateIgnoreList(keyElements);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when initKeyElementWhenCreate");
        }
    }

    /**
     * 用于内部记录页面的startTime
     *
     * @param object Activity, Fragment, etc..
     */
    @Override
    public void markStartTime(Object object) {
        if (initialized) {
            // Uses the same resolution as detectPage, so the start time and the later end time are
            // written to the same cached model.
            object = resolveDetectTarget(object);
            if (object != null) {
                PageModel2 pageToMark = getPageInfo(object);
                // getPageInfo returns a cached or a newly created model, never null, so no null
                // check is needed here.
                pageToMark.startTime = System.currentTimeMillis();
            }
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when trackStartTime");
        }
    }

    /**
     * @param object Activity, Fragment, etc..
     */
    @Override
    public void detect(Object object) {
        detectObject(object, false);
    }

    public void detectObject(Object object, boolean forceTrack) {
        if (initialized) {
            detectPage(object, forceTrack, null, null, null);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when detect");
        }

    }

    private void detectPage(Object object, boolean forceTrack, String pageName, String pageType, Map<String, Object> args) {
        object = resolveDetectTarget(object);
        if (object != null) {
            // When the object is already cached with an unblocked model, the given pageName,
            // pageType and args are ignored and the cached model is returned unchanged.
            PageModel2 pageInfo = obtainPageInfo(object, pageName, pageType, args);
            pageInfo.endTime = System.currentTimeMillis();
            pageInfo.forceTrack = forceTrack;
            ApmContext.getConfigProvider().getPageConfig(pageInfo.pageName).updateRandom();
            reporter.trackPage(object, pageInfo);
        }
    }

    private Object resolveDetectTarget(Object object) {
        if (object == null) {
            // A null target means the current page, which can itself be null when no live activity
            // is tracked.
            object = getCurrentPage();
        } else if (ApmContext.getConfigProvider().isHybridContainer(object.getClass().getSimpleName())
                && object instanceof Activity) {
            // The hybrid test compares the activity's simple class name with configured container
            // names; fragments, views and other activities pass through unchanged.
            object = resolveActivityTarget((Activity) object);
        }
        return object;
    }

    @Override
    public void forceDetectCurrent() {
        if (initialized) {
            detectObject(null, true);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when forceDetect");
        }
    }

    @Override
    public void forceDetect(Object target) {
        if (initialized) {
            detectObject(target, true);
            // Added only when absent, so an entry that is already present keeps its earlier value.
            if (!forcedObjects.containsKey(target)) {
                forcedObjects.put(target, true);
            }
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when forceDetect");
        }
    }

    @Override
    public void detectHomeFragment() {
        if (!initialized) {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when detectHomeFragment");
            return;
        }
        if (activityTracker == null) {
            return;
        }
        Activity activity = activityTracker.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!ApmContext.getConfigProvider().isHybridContainer(activity.getClass().getSimpleName())
                || !(activity instanceof FragmentActivity)) {
            return;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        Fragment visibleFragment = null;
        Fragment detectFragment = null;
        // Starts from the fragment remembered as visible last time, which is the one being left.
        if (visibleFragmentRef != null && visibleFragmentRef.get() != null) {
            detectFragment = visibleFragmentRef.get();
        }
        // Scans from the most recently added fragment backwards and stops once both fragments are
        // known. Example: lastFragmentName "A", list [x, A, B], B visible and no live reference: B
        // becomes visible, A is invisible with a matching name, so it becomes detectFragment and
        // the loop breaks.
        for (int i = fragments.size() - 1; i > 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible()) {
                visibleFragment = fragment;
                Logger2.error(detectTriggerTag, "--toVisibleFragment->" + visibleFragment.getClass().getSimpleName());
                if (detectFragment != null) {
                    break;
                }
            } else if (detectFragment == null && lastFragmentName != null && lastFragmentName.equals(fragment.getClass().getSimpleName())) {
                detectFragment = fragment;
                Logger2.error(detectTriggerTag, "--detectFragment->" +
                        detectFragment.getClass().getSimpleName() + detectFragment.getView());
                if (visibleFragment != null) {
                    break;
                }
            }
        }
        // Records the new visible fragment for the next switch and for findVisibleFragment.
        if (visibleFragment != null) {
            lastFragmentName = visibleFragment.getClass().getSimpleName();
            visibleFragmentRef = new WeakReference<>(visibleFragment);
        }
        if (ApmContext.getConfigProvider().isDetectEnabled()) {
            if (detectFragment != null) {
                // Closes the outgoing fragment with an end time and then opens the incoming one;
                // if no visible fragment was found, markStartTime falls back to the current page.
                detect(detectFragment);
                markStartTime(visibleFragment);
            } else {
                Logger2.error(detectTriggerTag, "---detect fragment is null--->");
            }
        } else {
            if (visibleFragment != null) {
                delayDetect(visibleFragment);
                // Stored as false so this fragment is tracked without blocking its own later
                // delayed detections.
                forcedObjects.put(visibleFragment, false);
            } else {
                Logger2.error(detectTriggerTag, "---detect fragment is null--->");
            }
        }

    }

    @Override
    public void delayDetect(@NonNull final Object object) {
        if (initialized) {
            // Skipped only when an entry exists and is true.
            if (!forcedObjects.containsKey(object) || !forcedObjects.get(object)) {
                if (pendingDetect != null) {
                    // A new request cancels the earlier one, so a burst of calls ends with only
                    // the last object being detected.
                    handler.removeCallbacks(pendingDetect);
                }
                pendingDetect = () -> runDelayedDetect(object);
                // The delay in milliseconds comes from getMinElementCount.
                handler.postDelayed(pendingDetect, ApmContext.getConfigProvider().getMinElementCount());
            }
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when delayDetect");
        }
    }

    private void runDelayedDetect(Object object) {
        detect(object);
    }

    /**
     * @param object  目标对象
     * @param isTrack 是否强制打点
     */
    public void delayDetectObject(@NonNull final Object object, final boolean isTrack) {
        if (initialized) {
            if (!forcedObjects.containsKey(object) || !forcedObjects.get(object)) {
                if (pendingDetect != null) {
                    handler.removeCallbacks(pendingDetect);
                }
                pendingDetect = () -> runDelayedForceDetect(object, isTrack);
                handler.postDelayed(pendingDetect, ApmContext.getConfigProvider().getMinElementCount());
            }
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when delayDetect");
        }
    }

    private void runDelayedForceDetect(Object object, boolean isTrack) {
        detectObject(object, isTrack);
    }

    /**
     * @param pageName    页面名称
     * @param isTrack     是否打点
     * @param isHomePage  是否是首页
     * @param detectedObj 埋点目标对象
     */
    @Override
    public void delayDetectView(String pageName, boolean isTrack, boolean isHomePage, View detectedObj) {
        if (initialized) {
            // Each kind cancels only its own earlier task, so a home-page request leaves a pending
            // non-home task running and the reverse.
            if (pendingDetect != null && !isHomePage) {
                handler.removeCallbacks(pendingDetect);
            }
            if (isHomePage && pendingHomeDetect != null) {
                handler.removeCallbacks(pendingHomeDetect);
            }
            // Runs later as detectUnknownType, so the page type is "unknown" and the caller's
            // isTrack becomes forceTrack.
            Runnable runnable = () -> runDelayedViewDetect(pageName, isTrack, detectedObj);
            if (isHomePage) {
                pendingHomeDetect = runnable;
            } else {
                pendingDetect = runnable;
            }
            handler.postDelayed(runnable, ApmContext.getConfigProvider().getMinElementCount());
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when delayDetect");
        }
    }


    private void runDelayedViewDetect(String pageName, boolean isTrack, View view) {
        detectUnknownType(pageName, isTrack, view);
    }


    @Override
    public void removeDetectTasks() {
        if (initialized) {
            if (pendingDetect != null) {
                handler.removeCallbacks(pendingDetect);
            }
            if (pendingHomeDetect != null) {
                handler.removeCallbacks(pendingHomeDetect);
            }
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when removeDetectTask");
        }
    }

    /**
     * native detect.
     *
     * @param pageName native page name
     * @param object   target view
     */
    @Override
    public void detectNative(@NonNull String pageName, View object) {
        if (initialized) {
            // Goes through detectWithType and detectWithParams, so a native detection is always
            // force-tracked with null custom args.
            detectWithType(pageName, "native", object);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when detect");
        }
    }

    /**
     * detect a page of unknown type.
     *
     * @param pageName page name
     * @param object   target view
     */
    @Override
    public void detectUnknownType(String pageName, boolean forceTrack, View object) {
        if (initialized) {
            detectPage(object, forceTrack, pageName, "unknown", null);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when detect");
        }
    }

    /**
     * advanced detect.
     *
     * @param pageName page name
     * @param pageType page type of current page
     * @param object   target view
     */
    @Override
    public void detectWithType(@NonNull String pageName, String pageType, View object) {
        if (initialized) {
            detectWithParams(pageName, pageType, null, object);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when detect");
        }
    }

    /**
     * advanced detect.
     *
     * @param pageName   page name
     * @param pageType   page type of current page
     * @param customArgs custom args from app
     * @param object     target view
     */
    @Override
    public void detectWithParams(@NonNull String pageName, String pageType, Map<String, Object> customArgs, View object) {
        if (initialized) {
            detectPage(object, true, pageName, pageType, customArgs);
        } else {
            Logger2.error(detectTriggerTag, "DetectTrigger has not init when detect");
        }
    }

    /**
     * page info of the object, cached or newly created.
     *
     * @param object page object, Activity/Fragment etc.
     * @return PageModel2
     */
    @Override
    public PageModel2 getPageInfo(Object object) {
        return obtainPageInfo(object, null, null, null);
    }

    /**
     * returns the cached pageInfo of the object, or creates and caches a new one.
     *
     * @param object cache object, such as activity, fragment,
     */
    @Override
    public PageModel2 obtainPageInfo(Object object, String pageName, String pageType, Map<String, Object> customArgs) {
        // A null object is replaced by the current page before the cache lookup.
        if (object == null) {
            object = getCurrentPage();
        }
        // Two-step lookup: object to page code, then page code to model. A blocked or missing
        // model is evicted and rebuilt. Example: an activity mapped to "Home" whose model is
        // blocked loses that entry, and a fresh model is created and remapped.
        if (pageCodes.containsKey(object)) {//fetch pageInfo from cache
            String pageCode = pageCodes.get(object);
            if (pageInfos.containsKey(pageCode)) {
                PageModel2 pageInfo = pageInfos.get(pageCode);
                if (pageInfo != null && !pageInfo.isPageBlocked()) {
                    Logger2.error(detectTriggerTag, "fetch page info from cache, detect page: " + object + " pageCode: " + pageInfo.pageName);
                    return pageInfo;
                }
                pageInfos.remove(pageCode);
            }
        }
        PageModel2 pageInfo = new PageModel2();
        pageInfo.setPageInfo(object, pageName, pageType, customArgs);
        // Objects that end up with an equal pageName share one pageInfos entry, and the later
        // object's new model replaces it for both.
        pageCodes.put(object, pageInfo.pageName);
        pageInfos.put(pageInfo.pageName, pageInfo);
        Logger2.error(detectTriggerTag, "fetch page info, detect page: " + object + " pageCode: " + pageInfo.pageName);
        return pageInfo;
    }

    @Override
    public Object getCurrentPage() {
        // Yields the visible fragment of a hybrid container, otherwise the tracked activity, or
        // null when none is alive.
        return resolveActivityTarget(activityTracker.getCurrentActivity());
    }

    private Object resolveActivityTarget(@NonNull Activity activity) {
        Fragment visibleFragment = findVisibleFragment(activity);
        if (visibleFragment != null) {
            return visibleFragment;//通过Fragment找到当前最上层visible页面
        }
        return activity;
    }

    private Fragment findVisibleFragment(Activity activity) {
        if (activity == null) {
            return null;
        }
        if (ApmContext.getConfigProvider().isHybridContainer(activity.getClass().getSimpleName())
                && activity instanceof FragmentActivity) {
            // A live cached fragment is returned without rescanning, so a fragment switch is only
            // seen after detectHomeFragment updates the reference or the old fragment is
            // collected.
            if (visibleFragmentRef != null && visibleFragmentRef.get() != null) {
                return visibleFragmentRef.get();
            }
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            Fragment visibleFragment;
            // The first visible fragment from the end of the list is taken as the top page, and it
            // is cached together with its name.
            for (int i = fragments.size() - 1; i > 0; i--) { // 从后向前遍历
                Fragment fragment = fragments.get(i);
                if (fragment.isVisible()) {
                    visibleFragment = fragment;
                    visibleFragmentRef = new WeakReference<>(visibleFragment);
                    lastFragmentName = visibleFragment.getClass().getSimpleName();
                    return fragment; // 当前展示的页面
                }
            }
        }
        return null;
    }

    /**
     * invalidate the cached pageInfo of the object.
     */
    public void invalidatePageInfo(Object object) {
        // Drops only the model and keeps the object's page code, so the next obtainPageInfo finds
        // the code without a model and builds a fresh one.
        if (object != null) {
            String pageCode = pageCodes.get(object);
            if (pageCode != null) {
                removePageInfo(pageCode);
            }
        }
    }

    public void removePageInfo(String pageCode) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither removes anything.
        if (!TextUtils.isEmpty(pageCode)) {
            pageInfos.remove(pageCode);
        }
    }

    /**
     * remove the page code of the object and notify the reporter that the page is destroyed.
     */
    @Override
    public void onObjectDestroyed(Object object) {
        if (object != null) {
            // Removes only the object-to-code mapping and reports the code; the model in pageInfos
            // is left as it is.
            String pageCode = pageCodes.remove(object);
            if (pageCode != null) {
                reporter.destroyPage(pageCode);
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
