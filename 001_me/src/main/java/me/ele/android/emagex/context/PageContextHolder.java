package me.ele.android.emagex.context;

import me.ele.android.lmagex.PageContext;

/**
 * Holds the PageContext given at construction, which may be null. No setter is provided.
 */
public class PageContextHolder {

    PageContext pageContext;

    public PageContextHolder(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public PageContext getPageContext() {
        return pageContext;
    }
}
