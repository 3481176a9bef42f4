/*
 * A tracked page supplies its page name and its spmb string.
 */
package com.ralrolia.android.ltracker.UTMonitor;

public interface IPage {
    String getPageName();
    String getSpmb();
}
