/*
 * Single-method callback that passes on a request failure as a Throwable.
 */
package me.ele.star.common.waimaihostutils.base.callback;

public interface RequestCallBack {
    public void onRequestFail(Throwable throwable);
}
