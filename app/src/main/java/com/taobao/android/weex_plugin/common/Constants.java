/*
 * String keys in two nested interfaces, whose fields are implicitly public static final: Event
 * holds event names such as start, finish and error, and Name holds attribute keys such as src and
 * show-loading.
 */
package com.taobao.android.weex_plugin.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {

    static {
        ReportUtil.addClassCallTime(364675964);
    }

    public interface Event {
        String FAIL = "fail";
        String START = "start";
        String PAUSE = "pause";
        String FINISH = "finish";
        String ERROR = "error";
        String ONLOADING = "loading";
        String ONREFRESH = "refresh";
        String ONMESSAGE = "message";
        String PAGEFINISH = "pagefinish";
        String PAGESTART = "pagestart";
        String RECEIVEDTITLE = "receivedtitle";
    }

    public interface Name {
        String SOURCE = "source";
        String SRC = "src";
        String SHOW_LOADING = "show-loading";
    }
}
