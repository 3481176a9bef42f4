/*
 * Stand-in for the downloader SDK's asynchronous call listener.
 */
package com.taobao.downloader.download.protocol;

import java.util.List;
import java.util.Map;

public interface DLNetListener {

    boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);

    void onDataReceived(ProgressEvent event, Object context);

    void onFinished(int httpCode, String desc);
}
