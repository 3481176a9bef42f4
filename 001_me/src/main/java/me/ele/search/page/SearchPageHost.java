/*
 * Contract a search page offers its collaborators: access to its model, request state holder,
 * result store and result layout, plus building request URLs from a datasource and starting
 * requests with a callback. It also exposes event tracking, the query, the page name, readiness
 * and whether search is enabled, and an index range through getMinIndex and getMaxIndex.
 */
package me.ele.search.page;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.SearchRightPanel;
import me.ele.search.page.result.SearchResultPage;

public interface SearchPageHost {
    @NonNull
    SearchRightPanel getSearchModel();

    String getSource();

    boolean isSearchEnabled();

    SearchRequestManager getStateHolder();

    boolean isReady();

    SearchResultStore getSearchConfig();

    String buildRequestUrl(XSearchDatasource datasource);

    MtopBusiness startRequest(String url, SearchRequestManager.GeniusBarCallback callback, XSearchDatasource datasource);

    void trackEvent(String event, Map<String, Object> data);

    int getMinIndex();

    int getMaxIndex();

    SearchResultPage getResultLayout();

    String getQuery();

    String getPageName();
}
