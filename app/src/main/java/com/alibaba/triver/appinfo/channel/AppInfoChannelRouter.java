/*
 * Picks the data channel used to fetch mini-app info. It parses a JSON deploy config into a
 * RouterConfigModel and then matches an app id and URL against weighted routing strategies.
 * Parsing runs either from an outside caller or lazily, on the first routing call, from a config
 * group read through IConfigProxy. Every read and write of the parsed config is serialized on one
 * lock. Routing compares a per-device bucket in the range 0 to 9999 against the gray-release
 * ranges from the config, so the same device keeps getting the same channel while the config stays
 * the same.
 */
package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide router that holds the parsed routing config and the bucket of the current device.
 */
public class AppInfoChannelRouter {
    public static final String TAG = "AppInfoCenter";

    /**
     * 当前用户Hash值，这里用utdid的hash值作为用户hash值
     */
    private int mCurrentHashCode = -1;

    // 私有单例对象
    private static AppInfoChannelRouter mInstance;

    // 灰度配置对象
    private RouterConfigModel mConfig;

    /**
     * Guards every access to mConfig, so a config that is being replaced during parsing is never
     * read half-built.
     */
    private final Object mConfigLock = new Object();

    /**
     * Without a utdid the bucket stays -1, so no ratio range starting at 0 or above can contain it
     * and ratio strategies fall through to the default channel.
     */
    public AppInfoChannelRouter() {
        String utdid = Triver.getUtdid();
        if (!TextUtils.isEmpty(utdid)) {
            // generateHashCode masks the sign bit before taking the remainder, so the result is
            // always 0 to 9999 and the check below never sees a negative value.
            mCurrentHashCode = generateHashCode(utdid);

            if (mCurrentHashCode < 0) {
                mCurrentHashCode = generateHashCode(utdid);
            }
        }
    }

    /**
     * Lazily builds the single instance with double-checked locking on the class object.
     */
    public static AppInfoChannelRouter getInstance() {
        if (mInstance == null) {
            synchronized (AppInfoChannelRouter.class) {
                if (mInstance == null) {
                    mInstance = new AppInfoChannelRouter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the bucket in 0 to 9999, or -1 when no utdid was available at construction.
     */
    public int getHashCode() {
        return mCurrentHashCode;
    }

    /**
     * Null until a config with at least one valid channel has been parsed.
     */
    public String getDeployVersion() {
        synchronized (mConfigLock) {
            return mConfig != null? mConfig.deployVersion: null;
        }
    }

    /**
     * 生成用户hash值
     * @param value 用户标识
     */
    private int generateHashCode(String value) {
        // Polynomial string hash with base 131, kept in a long that can wrap for long inputs; the
        // mask keeps only the low 31 bits.
        long hash = 0;
        int len = value.length();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                hash = hash * 131 + value.charAt(i);
            }
        }
        // Example: for "ab", hash = 97, then 97*131+98 = 12805, and 12805 % 10000 gives bucket
        // 2805.
        return (int) (Math.abs(hash & 0x7fffffff) % 10000);
    }

    /**
     * 解析路由配置
     */
    public void parseRouterConfig(String deployConfig) {
        // Empty input leaves any previously parsed config in place.
        if (TextUtils.isEmpty(deployConfig)) {
            return;
        }

        synchronized (mConfigLock) {
            try {
                JSONObject configJson = JSON.parseObject(deployConfig);
                // Every early return inside the lock also keeps the old mConfig, so a broken push
                // does not wipe a working config.
                if (configJson == null || configJson.isEmpty()) {
                    return;
                }

                JSONObject channelsJson = configJson.getJSONObject("channels");
                if (channelsJson == null || channelsJson.isEmpty()) {
                    return;
                }

                Map<String, RouterConfigModel.ChannelModel> channels = new HashMap<>();

                // Each key of "channels" becomes the channel name, and its value object holds the
                // channel fields.
                for (String key : channelsJson.keySet()) {
                    JSONObject channelJson = channelsJson.getJSONObject(key);

                    if (channelJson == null || channelJson.isEmpty()) {
                        continue;
                    }

                    RouterConfigModel.ChannelModel channel = new RouterConfigModel.ChannelModel();
                    channel.name = key;
                    channel.type = channelJson.getString("type");
                    channel.api = channelJson.getString("api");
                    channel.version = channelJson.getString("version");
                    channel.preHost = channelJson.getString("preHost");
                    channel.onlineHost = channelJson.getString("onlineHost");

                    // A guard config is attached only when it names a target channel and lists at
                    // least one non-empty string error code; otherwise the channel keeps no guard.
                    JSONObject guardConfigJson = channelJson.getJSONObject("guardConfig");
                    if (guardConfigJson != null) {
                        String targetChannel = guardConfigJson.getString("channel");

                        if (!TextUtils.isEmpty(targetChannel)) {
                            JSONArray errorCodeArrayJson = guardConfigJson.getJSONArray("errorCode");
                            if (errorCodeArrayJson != null) {
                                List<String> errorCode = new ArrayList<>();
                                for (Object code : errorCodeArrayJson) {
                                    String realCode;
                                    try {
                                        // Non-string entries throw ClassCastException here and are
                                        // skipped, so numeric error codes are dropped.
                                        realCode = (String) code;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    if (!TextUtils.isEmpty(realCode)) {
                                        errorCode.add(realCode);
                                    }
                                }
                                if (!errorCode.isEmpty()) {
                                    RouterConfigModel.GuardConfig guardConfig = new RouterConfigModel.GuardConfig();
                                    guardConfig.channel = targetChannel;
                                    guardConfig.errorCode = errorCode;

                                    channel.guardConfig = guardConfig;
                                }
                            }
                        }
                    }

                    // Channels that fail isChannelValid are dropped, and strategies that point at
                    // them are rejected later by the containsKey checks.
                    if (isChannelValid(channel)) {
                        channels.put(key, channel);
                    }
                }

                // With no valid channel at all, the config is not replaced.
                if (channels.isEmpty()) {
                    return;
                }

                // mConfig is assigned before the strategies are parsed, so a failure in the inner
                // try still leaves channels and the default channel usable, with no strategies.
                mConfig = new RouterConfigModel();

                mConfig.channels = channels;
                mConfig.deployVersion = configJson.getString("deployVersion");
                mConfig.protocolVersion = configJson.getString("protocolVersion");
                mConfig.defaultChannel = configJson.getString("defaultChannel");
                // A missing or empty defaultChannel falls back to "mtop".
                mConfig.defaultChannel = TextUtils.isEmpty(mConfig.defaultChannel) ? "mtop" : mConfig.defaultChannel;

                ArrayList<RouterConfigModel.PriorityModel> routerStrategies = new ArrayList<>();

                try {
                    JSONArray routerStrategiesJson = configJson.getJSONArray("routerStrategies");

                    if (routerStrategiesJson != null && !routerStrategiesJson.isEmpty()) {
                        for (Object object : routerStrategiesJson) {
                            if (object == null) {
                                continue;
                            }
                            JSONObject priority;
                            try {
                                // A "routerStrategies" entry that is not a JSON object fails the
                                // cast and is skipped.
                                priority = (JSONObject) object;
                            } catch (Exception e) {
                                continue;
                            }

                            String name = priority.getString("name");
    
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }

                            JSONArray routerStrategyArray = priority.getJSONArray("data");

                            if (routerStrategyArray == null || routerStrategyArray.isEmpty()) {
                                continue;
                            }

                            List<RouterConfigModel.BasePriority> routerStrategyList = new ArrayList<>();

                            for (Object item : routerStrategyArray) {
                                if (item == null) {
                                    continue;
                                }
                                JSONObject routerStrategyItemJson;
                                try {
                                    routerStrategyItemJson = (JSONObject) item;
                                } catch (Exception e) {
                                    continue;
                                }

                                String channelName = routerStrategyItemJson.getString("channelName");

                                if (TextUtils.isEmpty(channelName)) {
                                    continue;
                                }

                                // The strategy name picks the item type; items under any other
                                // name are ignored, leaving that strategy with an empty data list.
                                if (TextUtils.equals(name, "commonPriorities")) {
                                    RouterConfigModel.RatioPriority routerStrategyModel = new RouterConfigModel.RatioPriority();

                                    routerStrategyModel.channelName = channelName;
                                    routerStrategyModel.ratioStart = routerStrategyItemJson.getInteger("ratioStart");
                                    routerStrategyModel.ratioEnd = routerStrategyItemJson.getInteger("ratioEnd");

                                    // A ratio item is kept only if its range is non-empty and its
                                    // channel survived validation.
                                    if (isPriorityValid(routerStrategyModel) && channels.containsKey(channelName)) {
                                        routerStrategyList.add(routerStrategyModel);
                                    }
                                } else if (TextUtils.equals(name, "appIdPriorities")) {
                                    RouterConfigModel.WhiteListPriority whiteListPriority = new RouterConfigModel.WhiteListPriority();

                                    whiteListPriority.channelName = channelName;

                                    JSONArray appIds = routerStrategyItemJson.getJSONArray("appIds");

                                    if (appIds != null && !appIds.isEmpty()) {
                                        // App-id items need a non-empty appIds array; there is no
                                        // ratio check for them.
                                        whiteListPriority.appIds = JSONUtils.toStringArray(appIds);

                                        if (channels.containsKey(channelName)) {
                                            routerStrategyList.add(whiteListPriority);
                                        }
                                    }
                                } else if (TextUtils.equals(name, "urlParamsPriorities")) {
                                    RouterConfigModel.UrlParamsPriority urlParamsPriority = new RouterConfigModel.UrlParamsPriority();

                                    urlParamsPriority.channelName = channelName;
                                    urlParamsPriority.ratioStart = routerStrategyItemJson.getInteger("ratioStart");
                                    urlParamsPriority.ratioEnd = routerStrategyItemJson.getInteger("ratioEnd");
                                    // URL items need both a valid ratio range and a non-empty
                                    // containsQuery, checked in the UrlParamsPriority overload of
                                    // isPriorityValid.
                                    urlParamsPriority.containsQuery = routerStrategyItemJson.getString("containsQuery");

                                    if (isPriorityValid(urlParamsPriority) && channels.containsKey(channelName)) {
                                        routerStrategyList.add(urlParamsPriority);
                                    }
                                }
                            }

                            // weight和data有任何一个不存在，这个StrategyModel都不可用
                            RouterConfigModel.PriorityModel strategyModel = new RouterConfigModel.PriorityModel();

                            strategyModel.name = name;
                            strategyModel.data = routerStrategyList;

                            // A strategy without a weight is discarded even if it has valid items,
                            // while a weighted strategy with no valid items is still added.
                            Integer weight = priority.getInteger("weight");

                            if (weight == null) {
                                continue;
                            }
                            strategyModel.weight = weight;

                            // Keeps the list sorted by descending weight as each strategy is
                            // added.
                            sortAddByWeight(routerStrategies, strategyModel);
                        }

                        // Set only when the array is present and non-empty; otherwise the field is
                        // left as RouterConfigModel initializes it.
                        mConfig.routerStrategies = routerStrategies;
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "parse routerStrategies error", e);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "parse config error", e);
            }
        }
    }

    /**
     * 根据通道名获取通道配置
     */
    public RouterConfigModel.ChannelModel getChannel(String channelName) {
        // Looks up a channel by its name only, without applying any strategy.
        synchronized (mConfigLock) {
            if (!TextUtils.isEmpty(channelName) && mConfig != null) {
                return mConfig.findChannelByName(channelName);
            }
            return null;
        }
    }

    /**
     * 按照先后顺序，针对每一个优先级模块做检测，取出命中模块，拿到通道配置
     * @param appId appId
     * @param url h5Url
     * @return 通道配置
     */
    public RouterConfigModel.ChannelModel getChannel(String appId, String url) {
        // On first use the config is pulled from the "miniapp-appinfo-router-config" group and
        // parsed; if that yields nothing, routing returns null rather than a default.
        if (mConfig == null) {
            String deployConfig = RVProxy.get(IConfigProxy.class).getCustomConfigsByGroup("miniapp-appinfo-router-config");

            if (TextUtils.isEmpty(deployConfig)) {
                return null;
            }

            parseRouterConfig(deployConfig);
            if (mConfig == null) {
                return null;
            }
        }

        // Strategies are walked from highest weight, and within a strategy in config order; the
        // first decisive item ends the search.
        synchronized (mConfigLock) {
            // 按权重排好序的策略列表
            List<RouterConfigModel.PriorityModel> strategies = mConfig.routerStrategies;
            // With no strategies, every app goes to the default channel.
            if (strategies == null || strategies.isEmpty()) {
                return mConfig.getDefaultChannel();
            }
            for (int i = 0, size = strategies.size(); i < size; i++) {
                RouterConfigModel.PriorityModel strategy = strategies.get(i);
                if (strategy == null || strategy.data == null) {
                    continue;
                }
                // 策略
                List<RouterConfigModel.BasePriority> routerStrategies = strategy.data;
                for (RouterConfigModel.BasePriority routerStrategyModel : routerStrategies) {
                    // 白名单通道优先级
                    if (routerStrategyModel instanceof RouterConfigModel.WhiteListPriority) {
                        RouterConfigModel.WhiteListPriority whitePriority = (RouterConfigModel.WhiteListPriority) routerStrategyModel;
                        // An app-id item returns only on a match, so an app not in the list moves
                        // on to the next item.
                        if (whitePriority.appIds != null && whitePriority.appIds.contains(appId)) {
                            return mConfig.findChannelByName(whitePriority.channelName);
                        }
                    }
                    // 微应用融合通道(url命中query后按灰度区间判断)
                    else if (routerStrategyModel instanceof RouterConfigModel.UrlParamsPriority) {
                        RouterConfigModel.UrlParamsPriority urlPriority = (RouterConfigModel.UrlParamsPriority) routerStrategyModel;
                        // containsQuery is a plain substring test anywhere in the URL, so it can
                        // also match text in the path.
                        if (urlPriority.containsQuery != null && urlHasQuery(url, urlPriority.containsQuery)) {
                            // The range bounds are exclusive: with ratioStart 0 and ratioEnd 5000,
                            // bucket 2805 matches, but buckets 0 and 5000 do not.
                            if (urlPriority.ratioStart < mCurrentHashCode && urlPriority.ratioEnd > mCurrentHashCode) {
                                return mConfig.findChannelByName(urlPriority.channelName);
                            } else {
                                // Once the URL contains the query, a bucket outside the range
                                // still ends the search, with the default channel, and later
                                // strategies are never checked.
                                return mConfig.getDefaultChannel();
                            }
                        }
                    }
                    // 普通灰度通道优先级
                    else if (routerStrategyModel instanceof RouterConfigModel.RatioPriority) {
                        RouterConfigModel.RatioPriority ratioPriority = (RouterConfigModel.RatioPriority) routerStrategyModel;
                        // A ratio item is always decisive: it returns either its channel or the
                        // default, so nothing after the first ratio item is ever reached.
                        if (ratioPriority.ratioStart < mCurrentHashCode && ratioPriority.ratioEnd > mCurrentHashCode) {
                            return mConfig.findChannelByName(ratioPriority.channelName);
                        } else {
                            return mConfig.getDefaultChannel();
                        }
                    }
                }
            }
        }

        // Reached when no item decided, for example when only app-id items exist and none match.
        return mConfig.getDefaultChannel();
    }

    /**
     * 判断channel互斥字段
     */
    private boolean isChannelValid(RouterConfigModel.ChannelModel channel) {
        // A channel needs a type; "mtop" channels also need an api and "http" channels an
        // onlineHost, and any other type passes with only its type set.
        if (TextUtils.isEmpty(channel.type)) {
            return false;
        }
        if (TextUtils.equals(channel.type, "mtop") && TextUtils.isEmpty(channel.api)) {
            return false;
        }
        if (TextUtils.equals(channel.type, "http") && TextUtils.isEmpty(channel.onlineHost)) {
            return false;
        }

        return true;
    }

    /**
     * 普通灰度配置优先级属性校验
     */
    private boolean isPriorityValid(RouterConfigModel.RatioPriority routerStrategyModel) {
        // Requires ratioEnd strictly greater than ratioStart, so a range like 3000 to 3000 is
        // rejected.
        return routerStrategyModel.ratioEnd > routerStrategyModel.ratioStart;
    }

    /**
     * 微应用融合配置优先级属性校验
     */
    private boolean isPriorityValid(RouterConfigModel.UrlParamsPriority routerStrategyModel) {
        if (routerStrategyModel.ratioEnd <= routerStrategyModel.ratioStart) {
            return false;
        }
        if (TextUtils.isEmpty(routerStrategyModel.containsQuery)) {
            return false;
        }
        return true;
    }

    /**
     * 根据weight排序
     * 优先级由高到低排序
     */
    private void sortAddByWeight(List<RouterConfigModel.PriorityModel> strategies, RouterConfigModel.PriorityModel strategyModel) {
        // The first strategy goes into an empty list directly.
        if (strategies.size() == 0) {
            strategies.add(strategyModel);
            return;
        }

        RouterConfigModel.PriorityModel insertPriority = strategies.get(0);
        // A weight above the current head goes to the front; otherwise the loop looks for the
        // first strictly lower weight.
        if (strategyModel.weight <= insertPriority.weight) {
            int pos = -1;
            // Because the comparison is strict, an equal weight is placed after the existing ones.
            // Example: with weights [10,5], adding 5 appends to give [10,5,5], and adding 7
            // inserts at index 1 to give [10,7,5].
            for (int i = 1, size = strategies.size(); i < size; i++) {
                RouterConfigModel.PriorityModel priority = strategies.get(i);
                if (strategyModel.weight > priority.weight) {
                    pos = i;
                    break;
                }
            }

            // pos stays -1 when no lower weight exists, so the new strategy is appended at the
            // end.
            if (pos > 0) {
                strategies.add(pos, strategyModel);
            } else {
                strategies.add(strategyModel);
            }
        } else {
            strategies.add(0, strategyModel);
        }
    }

    /**
     * An empty or null URL never matches, which skips URL strategies for callers that pass no URL.
     */
    private boolean urlHasQuery(String url, String queryString) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean ret = url.contains(queryString);
        return ret;
    }
}
