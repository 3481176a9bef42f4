/*
 * Per-request flags that are passed along with the menu request.
 */
package me.ele.component.halfscreen.presenter;

public class RequestOptions {
    public boolean showLoading;
}
