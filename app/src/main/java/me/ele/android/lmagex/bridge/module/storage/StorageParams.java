package me.ele.android.lmagex.bridge.module.storage;

import java.util.Map;

import me.ele.android.lmagex.model.CacheOptions.CacheStrategy;

public class StorageParams {
    // 缓存 bizId ，为空时使用页面的 bizScene
    String bizCode = null;
    // 缓存key
    String key = null;
    // 缓存value, 获取时为空
    Object value = null;
    // 获取时失败默认返回数据
    Object fallback = null;

    /**
     * Set by every parser. When strategy is absent, a default CacheStrategy is used.
     */
    CacheStrategy strategy;

    // 异步回调时原样带回的附加数据
    Map extras;
}
