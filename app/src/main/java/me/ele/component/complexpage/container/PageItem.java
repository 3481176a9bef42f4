/*
 * Holds the state of one page in a complex-page container: the request that loads it, its page
 * data settings, the fragment that shows it, and an optional extra id and query string. The
 * constructor takes only the request and settings. The fragment, query string and extra id are
 * attached later through setters, so their getters return null until then.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import me.ele.component.complexpage.model.PageData;
import me.ele.component.complexpage.request.PageRequestItem;

public class PageItem {
    private String title;
    @NonNull
    private String type;
    private String extraId;
    private String queryString;
    private PageData settings;
    private Fragment fragment;
    private PageRequestItem request;

    /**
     * Both arguments are stored as given, with no null checks.
     */
    public PageItem(PageRequestItem request, PageData settings) {
        this.request = request;
        this.settings = settings;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getExtraId() {
        return extraId;
    }

    public PageData getSettings() {
        return settings;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public PageRequestItem getRequest() {
        return request;
    }

    /**
     * Replaces any fragment held before; passing null clears it.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setRequest(PageRequestItem request) {
        this.request = request;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }
}
