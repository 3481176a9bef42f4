/*
 * ViewModel that holds a mutable map of Mist page-view settings, which callers fill through
 * getConfigs. It exposes two Boolean flags read from that map, async exposure and async image
 * loading. Each flag is false when its key is absent.
 */
package me.ele.component.mist;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来管理mist pageView的一些属性
 */
public class MistConfigViewModel extends ViewModel {
    public static final String ASYNC_EXPOSURE_KEY = "async_exposure";
    public static final String ASYNC_IMAGE_KEY = "async_image";
    private Map<String, Object> configs = new HashMap<>();

    public Map<String, Object> getConfigs() {
        // The live map is returned, so callers write flags directly into it.
        return configs;
    }

    //是否开启异步曝光
    public boolean isAsyncExposureEnabled() {
        Object o = configs.get(ASYNC_EXPOSURE_KEY);
        if (o != null) {
            // A present value must be a Boolean. Any other type fails the cast.
            return (boolean) o;
        }
        return false;
    }

    //是否开启异步加载图片
    public boolean isAsyncImageEnabled() {
        Object o = configs.get(ASYNC_IMAGE_KEY);
        if (o != null) {
            return (boolean) o;
        }
        return false;
    }
}
