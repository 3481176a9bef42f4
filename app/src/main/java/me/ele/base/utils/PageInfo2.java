/*
 * Exposes a page's name and spmb, which UTPageImpl copies from the page or its track context.
 */
package me.ele.base.utils;

public interface PageInfo2 {
    String getPageName();
    String getSpmb();
}
