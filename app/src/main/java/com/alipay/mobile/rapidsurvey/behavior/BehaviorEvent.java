/*
 * Defines the action names that the behavior code matches on, and a small event object that
 * carries an action and a value, with optional extra data, Activity and app id. Each obtain
 * factory builds a new instance and fills a different set of fields. The string forms leave the
 * activity null. The Activity form takes its value from the activity's class name. The action
 * names fall into internal behavior actions, framework and launcher broadcasts, cashier
 * notifications, Nebula actions and Activity method signatures.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;

public class BehaviorEvent {

    public static final String AUTOCLICK = "behavior.autoclick";
    public static final String BEHAVIOR_SPM = "behavior.spm";

    /**
     * Framework and launcher broadcast names, used as event actions as they stand.
     */
    public static final String BROUGHT_TO_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";
    public static final String LAUNCHER_TAB_CHANGED = "com.alipay.mobile.LAUNCHER_TAB_CHANGED";
    public static final String LAUNCHER_TAB_RESUME = "com.alipay.mobile.LAUNCHER_TAB_RESUME";
    public static final String LAUNCHER_TAB_PAUSE = "com.alipay.mobile.LAUNCHER_TAB_PAUSE";

    public static final String CASHIER_ENTER = "KEnterMiniPayViewNotification";
    public static final String CASHIER_EXIT = "KExitMiniPayViewNotification";
    public static final String CASHIER_RESULT = "KEnterResultPageNotification";

    ////////////////Nebula Event [Start]//////////////////////////////////////////////////////////
    public static final String NEBULA_EVENT_MASK = "com.alipay.mobile.nebula.";
    /**
     * Every Nebula action starts with NEBULA_EVENT_MASK, so a prefix test on that string separates
     * them from other actions.
     */
    public static final String NEBULA_OPEN_TINY_APP = NEBULA_EVENT_MASK + "openTinyApp";//跳转小程序
    public static final String NEBULA_OPEN_URL = NEBULA_EVENT_MASK + "openUrl";
    public static final String NEBULA_H5_PAGE_BACK = NEBULA_EVENT_MASK + "h5PageBack";//点击返回
    public static final String NEBULA_DO_LOAD_URL = NEBULA_EVENT_MASK + "h5PageDoLoadUrl";
    public static final String NEBULA_H5_PAGE_RESUME = NEBULA_EVENT_MASK + "h5PageResume";
    public static final String NEBULA_H5_SESSION_EXIT = NEBULA_EVENT_MASK + "h5SessionExit";//h5 退出
    ////////////////Nebula Event [End]////////////////////////////////////////////////////////////

    public static final String ACTIVITY_ONCREATE = "android.app.Activity.onCreate(Bundle savedInstanceState)";
    /**
     * Lifecycle actions are written as method signatures, so they must match these strings
     * exactly, including parameter text.
     */
    public static final String ACTIVITY_ONPAUSE = "android.app.Activity.onPause()";
    public static final String ACTIVITY_ONSTOP = "android.app.Activity.onStop()";
    public static final String ACTIVITY_ONSTART = "android.app.Activity.onStart()";
    public static final String ACTIVITY_ONRESUME = "android.app.Activity.onResume()";
    public static final String ACTIVITY_ONDESTROY = "android.app.Activity.onDestroy()";
    public static final String ACTIVITY_DISPATCHTOUCHEVENT = "android.app.Activity.dispatchTouchEvent(MotionEvent)";
    /**
     * This one breaks the signature pattern and uses a framework-style name instead.
     */
    public static final String ACTIVITY_USERLEAVEHINT = "com.alipay.mobile.framework.USERLEAVEHINT";
    public static final String ACTIVITY_FINISH = "android.app.Activity.finish()";
    public static final String ACTIVITY_ONBACKPRESSED = "android.app.Activity.onBackPressed()";

    public String action;
    public String value;
    /**
     * Set only by the three-argument obtain, and null otherwise.
     */
    public Object extObject;
    public Activity activity;
    /**
     * None of the factories here sets this, so it stays null unless a caller assigns it.
     */
    public String appId;

    public static BehaviorEvent obtain(String action, String value){
        BehaviorEvent eventWrapper = new BehaviorEvent();
        eventWrapper.action= action;
        eventWrapper.value = value;
        return eventWrapper;
    }

    public static BehaviorEvent obtain(String action, String value, Object obj){
        BehaviorEvent eventWrapper = new BehaviorEvent();
        eventWrapper.action= action;
        eventWrapper.value = value;
        eventWrapper.extObject = obj;
        return eventWrapper;
    }

    /**
     * The activity must not be null, because getClass on null throws NullPointerException. The
     * value becomes the fully qualified class name, for example "com.example.MainActivity".
     */
    public static BehaviorEvent obtain(String action, Activity activity) {

        BehaviorEvent eventWrapper = new BehaviorEvent();
        eventWrapper.action= action;
        eventWrapper.activity = activity;
        eventWrapper.value =eventWrapper.activity.getClass().getName() ;
        return eventWrapper;
    }

    @Override
    public String toString() {
        // Leaves out extObject, activity and appId, so two events whose action and value match
        // print the same.
        return "[action: "+action+", value: "+value+"]";
    }
}
