/*
 * Declares the contract for a search data source. It is generic over its result, parameter and
 * local-data-manager types, so getCurrentParam, getTotalSearchResult, getLastSearchResult and
 * getLocalDataManager return an implementation's own subtypes. Searches are started through
 * families of boolean-returning do…Search methods, several of which have overloads taking extra
 * parameters as a fastjson JSONObject or a String. Parameters are string keys that can hold
 * several values each. Plugins register through subscribe, caching goes through a CacheProvider,
 * and saveInstance and restoreInstance carry state through an Android Bundle.
 */
package com.taobao.android.searchbaseframe.datasource;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.Map;
import java.util.Set;

/**
 * Desc: 搜索框架核心接口
 * 1. 对插件的管理
 * 2. 发出搜索请求
 * 3. 管理搜索参数
 * 4. 管理缓存更新
 */
public interface SearchDatasource<RESULT extends SearchResult,
        PARAM extends SearchParam,
        LOCAL extends LocalDataManager> {
    /**
     * NewSearch
     */
    boolean doNewSearch();

    /**
     * Same trigger as doNewSearch(), plus extra parameters passed as a JSONObject.
     */
    boolean doNewSearch(final JSONObject extParams);

    /**
     * NextPageSearch
     */
    boolean doNextPageSearch();

    boolean doNextPageSearch(final JSONObject extParams);

    /**
     * Partial update Search
     */
    boolean doPartialSearch(final Set<String> fields, final JSONObject extParams);

    /**
     * Silent NewSearch
     */
    boolean doSilentNewSearch();

    boolean doSilentNewSearch(final JSONObject extParams);

    /**
     * Takes the extra parameters as a String instead of a JSONObject.
     */
    boolean doSilentNewSearch(final String extParams);

    /**
     * Silent NextPageSearch
     */
    boolean doSilentNextPageSearch();

    /**
     * LoadCacheSearch
     */
    boolean doLoadCacheSearch();

    boolean doLoadCacheSearch(final JSONObject extParams);

    /**
     * Unlike the String overloads of doSilentNewSearch and doPreLoadNewSearch, this String
     * argument is named cacheId rather than extParams, so it should not be treated as extra search
     * parameters.
     */
    boolean doLoadCacheSearch(final String cacheId);

    /**
     * PreLoadNewSearch
     */
    boolean doPreLoadNewSearch(final JSONObject extParams);

    boolean doPreLoadNewSearch(final String extParams);

    /**
     * refresh List
     */
    boolean doRefreshListSearch();

    /**
     * 设置参数
     */
    void setParams(Map<String, String> params);

    /**
     * 查询当前上下文搜索参数
     */
    @NonNull
    PARAM getCurrentParam();

    /**
     * 查询当前是否有下一页
     */
    boolean hasNextPage();

    /**
     * 获取UI使用的ListStyle
     */
    @NonNull
    ListStyle getUIListStyle();

    /**
     * 获取模板
     */
    @Nullable
    TemplateBean getTemplate(String area);

    /**
     * 获取KeyWord
     */
    String getKeyword();

    /**
     * 获取Tab
     */
    String getTab();

    /**
     * 获取总数
     */
    int getTotalResultCount();

    /**
     * 获取当前页面
     */
    int getCurrentPage();

    /**
     * 获取下一页面
     */
    int getNextPage();

    /**
     * 获取pageSize
     */
    int getPageSize();

    /**
     * 获取当前的搜索参数
     */
    Map<String, String> getParamsSnapShot();

    /**
     * 获取服务端返回的ListStyle
     */
    @NonNull
    ListStyle getServerListStyle();

    /**
     * 获取用户自定义的ListStyle
     */
    @Nullable
    ListStyle getUserListStyle();

    /**
     * 设置ListStyle
     */
    void setUserListStyle(ListStyle listStyle);

    /**
     * 是否支持缓存
     */
    boolean isCacheEnabled();

    /**
     * Callback pair set through setCacheProvider. The cache is exchanged as a plain String, and
     * updateCache receives the base SearchResult type rather than the RESULT type parameter.
     */
    interface CacheProvider {
        /**
         * 回调获取cache
         */
        String onGetCache();

        /**
         * 更新Cache
         */
        void updateCache(String cache, SearchResult result);

    }

    /**
     * 设置CacheProvider
     */
    void setCacheProvider(CacheProvider cacheProvider);

    /**
     * 订阅插件
     */
    void subscribe(Object plugin);

    /**
     * Priority variant of subscribe(Object). The single-argument form leaves the priority to the
     * implementation.
     */
    void subscribe(Object plugin, int priority);

    /**
     * Registers a plugin separately from subscribe, also ordered by an int priority.
     */
    void subscribePreSearch(Object plugin, int priority);

    /**
     * Takes both key and info, while clearParam takes only the key, because one key can hold
     * several values, as getParamValueSet and containParam show.
     */
    void removeParam(String key, String info);

    void removeAllParams();

    void setParam(String key, String info);

    void clearParam(String key);

    /**
     * 获取参数
     */
    String getParamValue(String key);

    /**
     * Second String lookup by key beside getParamValue, with the same signature.
     */
    String getParamStr(String key);

    /**
     * May return null, so callers must check before iterating the values of a key.
     */
    @Nullable
    Set<String> getParamValueSet(String key);

    boolean containParam(String key, String info);

    /**
     * 设置bizParam
     */
    void setBizParam(String key, String info);

    /**
     * Has the same signature as setParam and setBizParam; the three differ only by name here.
     */
    void addParam(String key, String info);

    /**
     * Returns void, unlike the boolean-returning doRefreshListSearch.
     */
    void triggerRefreshList();

    /**
     * 保存临时变量
     */
    void saveInstance(Bundle bundle);

    /**
     * 恢复
     */
    void restoreInstance(Bundle bundle);

    /**
     * 获取当前的总结果
     */
    @Nullable
    RESULT getTotalSearchResult();

    /**
     * 获取最近一次的搜索结果
     */
    @Nullable
    RESULT getLastSearchResult();

    /**
     * 首次搜索是否完成
     */
    boolean isFirstSearchDone();

    /**
     * 获取trackingName
     */
    String getTrackingName();

    /**
     * 获取本地数据管理器
     */
    @NonNull
    LOCAL getLocalDataManager();

    /**
     * 销毁该层核心类
     */
    void destroy();

    boolean isSubscribed(Object plugin);

    /**
     * Counterpart of subscribe; isSubscribed tells whether a plugin is currently registered.
     */
    void unsubscribe(Object plugin);

    /**
     * 添加Weex实例
     */
    void addWeexInstance(Object plugin);

    /**
     * Counterpart of addWeexInstance; both take the instance as an untyped Object.
     */
    void removeWeexInstance(Object plugin);

    /**
     * @return core
     */
    @NonNull
    SCore c();

    /**
     * @return core
     */
    @NonNull
    SCore getCore();
}
