/*
 * Reads and clears search history stored in Hawk, keyed by the result page name of the current
 * SearchSession, so each result page keeps its own list.
 */
package me.ele.search.utils;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.xsearch.session.SearchSession;

public class SearchHistoryStore {

    private SearchHistoryStore() {
    }

    public static List<String> getSearchHistory(Context mContext) {
        // A missing entry yields a new empty list.
        return Hawk.get(getHistoryKey(mContext), new ArrayList<String>());
    }

    private static String getHistoryKey(Context mContext) {
        return SearchSession.getInstance(mContext).getResultPageName();
    }

    public static void clearSearchHistory(Context mContext) {
        Hawk.remove(getHistoryKey(mContext));
        // Also removes the separate search_passthrough entry.
        Hawk.remove("search_passthrough");
    }
}
