/*
 * Wraps a page object with an editable name, an identity string and a release hook.
 */
package com.ralrolia.android.fulltracing.itrace;

public interface ITracePage {
    String getPageName();
    void setPageName(String pageName);
    Object getTracePage();
    String getPageIdentity();
    void release();
}
