/*
 * Receives the outcome of each kind of load: first page, refresh, next page, info fetch and post,
 * each as success or failure. It also receives no-data and done signals. onLoadNextComplete also
 * reports whether more pages remain.
 */
package me.ele.star.common.waimaihostutils.base.controller;

import me.ele.star.common.waimaihostutils.net.exception.WrapedException;

public interface ModelControllerListener {
    public void onLoadFirstComplete(Object result);

    public void onRefreshComplete(Object result);

    public void onRefreshFail(Object result);

    public void onLoadNextComplete(boolean hasMore, Object result);

    public void onLoadNextFail(Object result);

    public void onLoadFirstFail(Object result);

    public void onNoDataFound();

    public void onGetInfoComplete(Object result);

    public void onGetInfoFail(Object result);

    public void onPostDataComplete(Object result);

    public void onPostDataFail(WrapedException e);

    public void onLoadDataDone();
}
