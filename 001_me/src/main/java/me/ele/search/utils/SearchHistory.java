/*
 * Keeps a most-recent-first list of search keywords in Hawk storage, plus a keyword-to-passthrough
 * map stored as one JSON string under "search_passthrough". The list's key is the current
 * SearchSession's result page name, so each page has its own list, while the passthrough map is
 * shared by all of them. Adding or removing a keyword rewrites the whole list and drops the
 * passthrough entry of any keyword that leaves it.
 */
package me.ele.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.xsearch.session.SearchSession;

public class SearchHistory {

    /**
     * Cap on stored keywords; addHistory drops the oldest entry once the list holds this many.
     */
    private static final int maxHistory = 10;

    private SearchHistory() {

    }

    /**
     * Joins with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"; an empty
     * history gives "".
     */
    public static String joinHistory(Context ctx) {
        List<String> history = getHistory(ctx);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < history.size(); i++) {
            sb.append(history.get(i));
            if (i < history.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /* 不返回null */
    public static List<String> getHistory(Context ctx) {
        return Hawk.get(getHistoryKey(ctx), new ArrayList<>());
    }

    /**
     * Read on each call, so reads and writes go to whatever page name the session reports at that
     * moment.
     */
    private static String getHistoryKey(Context ctx) {
        return SearchSession.getInstance(ctx).getResultPageName();
    }

    /**
     * Gives an empty map when the stored string is empty or when reading or parsing throws.
     */
    public static HashMap<String, String> getPassthroughMap() {
        try {
            String string = Hawk.get("search_passthrough", "");
            if (StringUtils2.isEmpty(string))
                return new HashMap<>();
            else {
                Type objectType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                return new Gson().fromJson(string, objectType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    public static void clearHistory(Context ctx) {
        // Removes the whole passthrough map, including entries for keywords kept under other page
        // keys.
        Hawk.remove(getHistoryKey(ctx));
        Hawk.remove("search_passthrough");
    }

    public static void addHistory(String keywordStr, Context ctx) {
        if (TextUtils.isEmpty(keywordStr)) {
            return;
        }
        keywordStr = keywordStr.trim();

        List<String> history = getHistory(ctx);
        // An existing copy is removed first so the keyword moves to the front instead of appearing
        // twice; this also makes the list one shorter, so the cap below is not reached.
        int pos = history.indexOf(keywordStr);
        if (pos >= 0) {
            history.remove(pos);
        }

        // With 10 stored keywords and a new one, the last is removed along with its passthrough
        // entry, so after inserting at index 0 the size stays 10.
        if (CollectionUtils2.size(history) >= maxHistory) {
            /* 移除最后的一个item，含自带词汇 */
            String removeWord = history.get(history.size() - 1);
            history.remove(history.size() - 1);

            /* 如果自带词汇被移除，则相应的透传参数也同时移除 */
            HashMap<String, String> passthrough = getPassthroughMap();
            if (passthrough.containsKey(removeWord)) {
                passthrough.remove(removeWord);
                Hawk.put("search_passthrough", new Gson().toJson(passthrough));
            }
        }
        history.add(0, keywordStr);
        Hawk.put(getHistoryKey(ctx), history);
    }

    public static void removeHistory(String keywordStr, Context ctx) {
        // Trimmed like in addHistory so the keyword matches its stored form.
        keywordStr = keywordStr.trim();
        List<String> history = getHistory(ctx);
        /* 同时移除可能存在的透传参数 */
        if (history.contains(keywordStr)) {
            history.remove(keywordStr);
            HashMap<String, String> passthrough = getPassthroughMap();
            if (passthrough.containsKey(keywordStr)) {
                passthrough.remove(keywordStr);
                Hawk.put("search_passthrough", new Gson().toJson(passthrough));
            }
        }
        // Written back even when the keyword was not in the list.
        Hawk.put(getHistoryKey(ctx), history);
    }

    public static void savePassthrough(String keywordStr, String passthrough) {
        if (TextUtils.isEmpty(keywordStr)) {
            return;
        }
        keywordStr = keywordStr.trim();
        HashMap<String, String> passthroughMap = getPassthroughMap();
        // Only the first value saved for a keyword is kept; later calls with another value leave
        // it unchanged.
        if (!passthroughMap.containsKey(keywordStr)) {
            passthroughMap.put(keywordStr, passthrough);
            Hawk.put("search_passthrough", new Gson().toJson(passthroughMap));
        }
    }

    public static void removePassthrough(String keywordStr) {
        keywordStr = keywordStr.trim();
        HashMap<String, String> passthroughMap = getPassthroughMap();
        if (passthroughMap.containsKey(keywordStr)) {
            passthroughMap.remove(keywordStr);
            Hawk.put("search_passthrough", new Gson().toJson(passthroughMap));
        }
    }
}
