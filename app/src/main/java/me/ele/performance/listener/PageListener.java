package me.ele.performance.listener;

/**
 * Pages are passed as name strings, not as Activity or Fragment objects.
 */
public interface PageListener {

    /**
     * Activity/Fragment 创建回调
     * @param activity 当前Activity/当前Fragment的父Activity
     * @param fragment 是否为Fragment的回调
     */
    void onCreate(String activity, boolean fragment);

    /**
     * Activity/Fragment 更新回调
     * @param activity 当前Activity/当前Fragment的父Activity
     * @param fragment 是否为Fragment的回调
     */
    void onUpdate(String activity, boolean fragment);
}
