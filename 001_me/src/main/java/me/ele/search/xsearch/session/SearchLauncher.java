/*
 * Starts a new search for the activity. doSearch clears the result page's retained parameters and
 * copies any "factors" entry into them. When the search bar is shown, it also fills a default tab,
 * then hands the extras to the datasource and triggers a fresh search. The datasource is built
 * once in the constructor from the result page's search config, so every search from one launcher
 * goes through it.
 */
package me.ele.search.xsearch.session;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.xsearch.SearchController;
import me.ele.search.xsearch.XSearchDatasource;

public class SearchLauncher {
    private SearchController searchContext;
    private XSearchActivity activity;
    private XSearchDatasource engine;
    private String source;

    public SearchLauncher(@NonNull SearchController searchContext, @NonNull XSearchActivity activity,
                          @NonNull String source) {
        this.searchContext = searchContext;
        this.activity = activity;
        this.source = source;
        this.engine = new XSearchDatasource(activity, searchContext.getResultPage().getSearchConfig());
    }

    public void doSearch(Map<String, Object> extraData) {
        if (extraData == null) {
            // A null argument is replaced so the tabId default below can still be stored and
            // passed on.
            extraData = new HashMap<>();
        }

        HashMap factors = searchContext.getResultPage().getSearchConfig().getRetainedParams();
        // Cleared first so factors retained from an earlier search are not carried into this one.
        factors.clear();

        //处理保留的参数
        if (extraData.containsKey("factors")) {
            factors.put("factors", extraData.get("factors"));
        }

        // Without an explicit tab, the search starts with no tab selected
        if (SearchGlobal.getInstance(activity).isShowSearchBar() && !extraData.containsKey("tabId")) {
            extraData.put("tabId", "unselected");
        }

        engine.addExtraParams(extraData);

        engine.doNewSearch();
    }


    public XSearchDatasource getEngine() {
        return engine;
    }

    public String getSource() {
        return source;
    }
}
