/*
 * Names the page refresh event with the constant string onPageRefresh.
 */
package me.ele.component.web;

public interface PageRefreshEvent {

    String EVENT_NAME = "onPageRefresh";

}
