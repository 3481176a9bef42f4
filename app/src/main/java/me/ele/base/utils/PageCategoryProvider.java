/*
 * Implemented by pages that supply a category; UTPageImpl otherwise uses an empty string.
 */
package me.ele.base.utils;

public interface PageCategoryProvider {
    String getCategory();
}
