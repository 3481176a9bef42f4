/*
 * Holds the event name string "onPageRefresh" as a shared interface constant.
 */
package me.ele.component.web;

public interface PageEvents {
    String PAGE_REFRESH = "onPageRefresh";
}
