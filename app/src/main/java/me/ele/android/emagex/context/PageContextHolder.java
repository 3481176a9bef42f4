package me.ele.android.emagex.context;

import me.ele.android.lmagex.PageContext2;

/**
 * Holds the PageContext2 given at construction, which may be null. No setter is provided.
 */
public class PageContextHolder {

    PageContext2 pageContext;

    public PageContextHolder(PageContext2 pageContext) {
        this.pageContext = pageContext;
    }

    public PageContext2 getPageContext() {
        return pageContext;
    }
}
