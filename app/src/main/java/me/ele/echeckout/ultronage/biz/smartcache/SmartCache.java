package me.ele.echeckout.ultronage.biz.smartcache;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.echeckout.ultronage.base.RequestTracker;

/**
 * 智能缓存协议
 */
public interface SmartCache {

    /**
     * 已启动异步请求
     */
    int RESULT_STARTED = 0;
    /**
     * 参数错误
     */
    int RESULT_INVALID_ARGS = 1;
    /**
     * 已有有效缓存
     */
    int RESULT_ALREADY_CACHED = 2;
    /**
     * 已有请求进行中
     */
    int RESULT_IGNORED = 3;

    /**
     * The config applies to later saves, lookups and evictions.
     */
    void setConfig(@NonNull CacheConfig config);

    /**
     * 缓存请求数据
     *
     * @param groupId      分组标识
     * @param uniqueId     唯一标识
     * @param mtopBusiness 请求体
     * @param callback     回调
     */
    int save(String groupId, String uniqueId, MtopBusiness mtopBusiness, RequestTracker callback);

    /**
     * 读取缓存数据
     */
    void read(String uniqueId, RequestTracker callback);

    /**
     * True for an entry that has not expired, or for an id whose save request is still running.
     */
    boolean contains(String uniqueId);

    /**
     * True while a save request for this id has not yet finished.
     */
    boolean isSaving(String uniqueId);

    void clearAll();

    /**
     * Removes every cached entry that was saved under this group.
     */
    void clearGroup(String groupId);

}
