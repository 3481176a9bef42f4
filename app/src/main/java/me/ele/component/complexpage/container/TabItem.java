/*
 * Holds one pager tab: its page request and page model, the fragment PagerAdapter creates for it,
 * and the title, type, page id and URI the adapter reads.
 */
package me.ele.component.complexpage.container;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.PageRequestItem;

public class TabItem {

    private PageRequestItem request;
    private PageItem pageItem;

    /**
     * Stays null until PagerAdapter.getItem first asks for this tab, and is reused on later calls.
     */
    private Fragment fragment;

    private String title;
    @NonNull
    private String type;

    private String pageId;
    /**
     * Its query parameters are copied into the fragment's arguments when the fragment is created.
     */
    private String uri;

    public TabItem(PageRequestItem request, PageItem pageItem) {
        this.request = request;
        this.pageItem = pageItem;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public PageItem getPageItem() {
        return pageItem;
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

    public void setRequest(PageRequestItem request) {
        this.request = request;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
