/*
 * Adds a page-supplied UT page id; UTPageImpl generates one when this returns empty.
 */
package me.ele.base.utils;

public interface UTPageId extends PageInfo2 {
    String getUTPageId();
}
