/*
 * Keeps a short-lived, config-driven buffer of UEF events so they can be replayed later through
 * dispatchCachedEvents. The singleton reads "android_cep_uef_cache" once, when first requested,
 * and a main-thread task then pauses and empties the cache for good after cacheTime seconds. While
 * it is active, cacheEvent keeps the events that match an entry in uefList.
 */
package me.ele.wmdynamic.uef;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.wmdynamic.interceptor.UefEventModule;

public class UEFEventCache {
    // 定义数据有效期
    private boolean paused = true;
    /**
     * In seconds, since it is multiplied by 1000 for postDelayed. With no config it stays 0, so
     * the expiry runs on the next main-loop pass.
     */
    private long cacheTime = 0;
    /**
     * The cap is checked before adding, so with limit 3 a fourth event is still accepted while
     * three are held, giving at most limit + 1 entries.
     */
    private int limit = 0;
    private JSONArray uefList;
    // 缓存的事件列表
    private List<JSONObject> cachedEvents = new CopyOnWriteArrayList<>();

    public JSONObject config;

    /**
     * 构造函数，初始化定时器任务来清除过期事件
     */
    private UEFEventCache() {
        config = EConfig.instance().getJSONConfig("android_cep_uef_cache");

        if (config != null) {
            paused =  !("1".equals(config.getString("enable") )) ;
            cacheTime = config.getIntValue("cacheTime");
            uefList = config.getJSONArray("uefList");
            limit = config.getIntValue("limit");
        }
        // The window counts from the first getInstance call, because the holder creates the
        // instance lazily.
        MainHandler2.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = true;
                cachedEvents.clear();
            }
        }, 1000 * cacheTime); // 延迟指定的缓存时间后执行
    }

    /**
     * 缓存事件方法
     */
    public void cacheEvent( JSONObject uefEventJson) {

        if (paused || cachedEvents.size() > limit ) {
            return;
        }

        if (matchesUefConfig(uefEventJson)) {
            cachedEvents.add(uefEventJson); // 缓存事件
        }

    }

    /**
     * 派发缓存的事件方法
     */
    public void dispatchCachedEvents(Pair<JSONObject, MUSCallback> content) {
        // Events are replayed without being removed, so each call sends the whole list again.
        if (paused || CollectionUtils2.isCollectionEmpty(cachedEvents)) {
            return; // 如果没有缓存的事件，则直接返回
        }

        for (JSONObject jsonObject : cachedEvents) {
            dispatchEvent(jsonObject, content);
        }
    }

    // 事件派发方法
    private void dispatchEvent(JSONObject uefEventJson, Pair<JSONObject, MUSCallback> content) {
        UefEventModule.dispatch(uefEventJson, content);
    }

    /**
     * 检查事件是否匹配配置。非模糊匹配时arg1需相等、spm需在列表中；模糊匹配时arg1需包含配置内容、spm需能匹配列表中的正则表达式。arg1和spm都未配置时，只要事件在列表中即匹配。
     */
    private boolean matchesUefConfig(JSONObject uefEventJson) {
        JSONArray uefList = this.uefList;
        if (CollectionUtils2.isCollectionEmpty(uefList)) {
            return false; // 如果没有配置列表，则返回false
        }
        // Entries are tried in order and the first match wins. An entry with no eventIn, or whose
        // eventIn lacks this eventId, is skipped.
        for (int i = 0; i < uefList.size(); i++) {
            JSONObject config = uefList.getJSONObject(i);
            JSONArray eventIn = config.getJSONArray("eventIn");
            if (CollectionUtils2.isCollectionEmpty(eventIn)) {
                continue;
            }
            String eventId = uefEventJson.getString("eventId");
            if (!StringUtils2.isNotEmpty(eventId)) {
                continue;
            }
            if (!eventIn.contains(eventId)) {
                continue;
            }
            String arg1In = config.getString("arg1In");
            JSONArray spmIn = config.getJSONArray("spmIn");
            boolean fuzzyQuery = config.getBooleanValue("fuzzyQuery");

            String arg1 = uefEventJson.getString("arg1");
            String spm = uefEventJson.getString("spm");
            // An event with empty arg1 or empty spm skips every entry, even one that configures
            // only the other field or neither.
            if (StringUtils2.isEmpty(arg1)) {
                continue;
            }
            if (StringUtils2.isEmpty(spm)) {
                continue;
            }

            //arg1和spm都有
            if (StringUtils2.isNotEmpty(arg1In) && CollectionUtils2.isCollectionNotEmpty(spmIn)) {
                if (!fuzzyQuery && StringUtils2.equalsIgnoreNull(arg1In, arg1) && spmIn.contains(spm)) {
                    return true;
                }
                // Fuzzy example: arg1In "click" with spmIn entry "^a\.b" matches arg1 "btn_click"
                // and spm "a.b", because contains and find accept partial matches.
                if (fuzzyQuery && arg1.contains(arg1In) && anyPatternMatches(spmIn, spm)) {
                    return true;
                }
            }
            //只有arg1
            else if (StringUtils2.isNotEmpty(arg1In)) {
                if (!fuzzyQuery && StringUtils2.equalsIgnoreNull(arg1In, arg1)) {
                    return true;
                }
                if (fuzzyQuery && arg1.contains(arg1In)) {
                    return true;
                }
            }
            //只有spm
            else if (CollectionUtils2.isCollectionNotEmpty(spmIn)) {
                if (!fuzzyQuery && spmIn.contains(spm)) {
                    return true;
                }
                if (fuzzyQuery && anyPatternMatches(spmIn, spm)) {
                    return true;
                }
            }
            //arg1和spm都没有配置
            else {
                // To get here the event still had to be listed in eventIn and carry non-empty arg1
                // and spm.
                return true;
            }
        }
        return false;
    }

    /**
     * 正则匹配方法
     */
    private boolean anyPatternMatches(JSONArray patterns, String input) {
        if (CollectionUtils2.isCollectionEmpty(patterns)) {
            return false;
        }
        for (int i = 0; i < patterns.size(); i++) {
            String regex = patterns.getString(i);
            // A null entry ends the scan with false, so later patterns are not tried.
            if (regex == null) {
                return false;
            }
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            // find succeeds on a match anywhere in the spm, so a pattern needs anchors to demand a
            // full match.
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单例静态内部类实现
     */
    private static class InstanceHolder {
        private static final UEFEventCache INSTANCE = new UEFEventCache();
    }

    /**
     * 获取单例实例的方法
     *
     * @return 单例实例
     */
    public static UEFEventCache getInstance() {
        return InstanceHolder.INSTANCE; // 返回单例实例
    }
}
