/*
 * Keeps up to ten recent search keywords in Hawk storage under a single key, newest first; each
 * change reads the whole list, edits it and writes it back.
 */
package me.ele.shopping.ui.search;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class SearchHistory {

    private static final String KEY = "search_result";
    private static final int maxHistory = 10;

    private SearchHistory() {
    }

    public static List<String> getHistory() {
        // Returns a new empty ArrayList when nothing is stored yet.
        return Hawk.get(SearchHistory.KEY, new ArrayList());
    }

    public static void clearHistory() {
        Hawk.remove(SearchHistory.KEY);
    }

    public static void addHistory(String keyword) {
        String trim = keyword.trim();
        List<String> historyList = getHistory();
        int index = historyList.indexOf(trim);
        if (index >= 0) {
            historyList.remove(index);
        }
        // Example: with ten stored entries and a new keyword, the last (oldest) entry is dropped
        // before insertion, so the size stays ten; a repeated keyword was removed above and just
        // moves to the front.
        if (CollectionUtils.size(historyList) >= maxHistory) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, trim);
        Hawk.put(SearchHistory.KEY, historyList);
    }

    public static void removeHistory(String keyword) {
        String trim = keyword.trim();
        List<String> historyList = getHistory();
        if (historyList.contains(trim)) {
            historyList.remove(trim);
        }
        Hawk.put(SearchHistory.KEY, historyList);
    }
}
