/*
 * Stand-in for the downloader SDK's asynchronous call: the program sets its own class in
 * Configuration.dlCallImplClazz.
 */
package com.taobao.downloader.download.protocol;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface DLCallImpl {

    void newInstance(URL url, DLConfig config);

    void addRequestHeader(String key, String value);

    void setExtProperty(String key, String value);

    void enqueue(DLNetListener listener);

    int getContentLength(Map<String, List<String>> headers);

    void cancel();
}
