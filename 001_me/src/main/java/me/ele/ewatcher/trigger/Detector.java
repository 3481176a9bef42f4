package me.ele.ewatcher.trigger;

import android.view.View;

import java.util.Map;
import java.util.Set;

import me.ele.ewatcher.event.PageTrackerListener;

/**
 * Interface for detecting pages and tracking their open times.
 */
public interface Detector {

    /**
     * start tracker page
     *
     * @param context listener that receives tracked pages.
     */
    void init(PageTrackerListener context);

    /**
     * updates the key elements used by the tracker.
     */
    void initKeyElements(Map<String, Set<String>> keyElements);
    /**
     * mark start time when start open a page.
     *
     * @param object the target processing page, Activity, Fragment, etc
     */
    void markStartTime(Object object);

    /**
     * detect the given page.
     *
     * @param object the target in detecting page
     */
    void detect(Object object);

    /**
     * force detect the current page
     */
    void forceDetectCurrent();

    /**
     * force detect the object
     */
    void forceDetect(Object object);

    /**
     * Detects the fragment that was left in a hybrid container activity and starts timing the one
     * now visible.
     */
    void detectHomeFragment();

    /**
     * Detects the object after a delay. A newer delayed request replaces a pending one.
     */
    void delayDetect(Object object);

    /**
     * detect native page
     *
     * @param pageName this is a user defined name for mapping page
     * @param object   target view
     */
    void detectNative(String pageName, View object);

    /**
     * detect a page of unknown type
     *
     * @param pageName this is a user defined name for mapping page
     */
    void detectUnknownType(String pageName, boolean isTrack, View object);

    /**
     * detect a page of the given type
     *
     * @param pageName pageName
     * @param pageType pageType
     * @param object   target view
     */
    void detectWithType(String pageName, String pageType, View object);

    /**
     * Detect the page with specified type and params.
     *
     * @param pageName page name
     * @param appId    page type
     * @param params   custom params set by user
     * @param object   target view
     */
    void detectWithParams(String pageName, String appId, Map<String, Object> params, View object);

    /**
     * Detects a view page after a delay. Home page requests have their own pending slot, so other
     * requests do not cancel them.
     */
    void delayDetectView(String pageName, boolean isTrack, boolean isHomePage, View detectedObj);

    /**
     * Cancels both pending delayed detects.
     */
    void removeDetectTasks();

    /**
     * forget the pageInfo
     *
     * @param object destroyed page object
     */
    void onObjectDestroyed(Object object);
}
