/*
 * Pairs one page's request item with its page model and the Fragment that shows it. The
 * constructor sets only the request and the page. The fragment is attached later through
 * setFragment, and the request can be swapped, but the page model has no setter here.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.PageRequestItem;

public class PageEntry {
    @NonNull
    private String pageId;
    private String title;
    private String url;

    /**
     * Null until setFragment is called, because the constructor leaves it unset.
     */
    private Fragment fragment;
    private PageRequestItem request;
    private PageItem page;

    public PageEntry(PageRequestItem request, PageItem page) {
        this.request = request;
        this.page = page;
    }

    public String getTitle() {
        return title;
    }

    public String getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }

    public PageItem getPage() {
        return page;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public PageRequestItem getRequest() {
        return request;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces only the request; the page model given to the constructor stays the same.
     */
    public void setRequest(PageRequestItem request) {
        this.request = request;
    }
}
