/*
 * Declares what a data source must provide: a refresh that returns a page index, a network task
 * built for a given page around a callback, its request kind, parsing of a response given as a
 * String or as a stream, and a failure callback. It also holds shared message and request codes.
 */
package me.ele.star.common.waimaihostutils.base.controller;

import java.io.InputStream;

import me.ele.star.common.waimaihostutils.base.callback.RequestCallBack;
import me.ele.star.common.waimaihostutils.net.callback.EleNetCallBack;
import me.ele.star.common.waimaihostutils.task.EleNetBaseTask;

public interface ModelController {
    int MSG_REFRESH_FAIL = 1;
    int MSG_REFRESH_COMPLETE = 2;
    int MSG_LOAD_NEXT_FAIL = 3;
    int MSG_NO_DATA_FOUND = 4;
    int MSG_LOAD_NEXT_COMPLETE = 5;
    int MSG_GET_INFO_COMPLETE = 6;
    int MSG_GET_INFO_FAIL = 7;
    int MSG_POST_COMPLETE = 8;
    int MSG_POST_FAIL = 9;
    int MSG_LOAD_NEXT_STARTED = 10;
    int MSG_LOAD_FIRST_PAGE_STARTED = 20;

    int MSG_INFO_OTHER = 30;

    /**
     * The MVP_ codes reuse the values of the matching MSG_ codes, 5 through 30, so the two names
     * compare equal.
     */
    int MVP_MSG_LOAD_NEXT_COMPLETE = 5;
    int MVP_MSG_GET_INFO_COMPLETE = 6;
    int MVP_MSG_GET_INFO_FAIL = 7;
    int MVP_MSG_POST_COMPLETE = 8;
    int MVP_MSG_POST_FAIL = 9;
    int MVP_MSG_LOAD_NEXT_STARTED = 10;
    int MVP_MSG_LOAD_FIRST_PAGE_STARTED = 20;
    int MVP_MSG_INFO_OTHER = 30;


    /**
     * Request codes start at 101 and 201, clear of the 1 to 30 message codes.
     */
    int REQUEST_GET_DATASET = 101;
    int REQUEST_GET_INFO = 102;
    int REQUEST_GET_BYTES = 103;
    int REQUEST_POST = 201;

    public long startRefreshPage();

    public EleNetBaseTask getHttpTask(EleNetCallBack eleNetCallBack, long pageIndex);

    public int getRequestType();

    public void handleHttpResult(String result) throws Exception;

    public void handleHttpResult(InputStream in) throws Exception;

    public RequestCallBack getRefreshCallBack();
}
