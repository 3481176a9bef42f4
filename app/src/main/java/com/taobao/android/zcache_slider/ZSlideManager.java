/*
 * Lazily creates one shared instance whose methods do nothing except report the feature as
 * enabled.
 */
package com.taobao.android.zcache_slider;

@Deprecated
public class ZSlideManager {
    private static ZSlideManager instance;

    public static ZSlideManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner one keeps two
        // racing threads from each building one.
        if(instance==null){
            synchronized (ZSlideManager.class){
                if(instance==null){
                    instance = new ZSlideManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnable() {
        return true;
    }

    public void addSubscriberByTag(String[] tags, String zcacheUrl, long loadMaxTime) {
    }

    public void setSlideEnable(boolean enable) {
    }
}
