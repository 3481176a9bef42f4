// Stand-in for the media SDK's log hook (com.taobao.adapter.LogAdapter).
package com.taobao.adapter;

/** Where the media SDK writes its log lines, one method per level. */
public interface LogAdapter {
    void onLogv(String tag, String log);

    void onLogd(String tag, String log);

    void onLogi(String tag, String log);

    void onLogw(String tag, String log);

    void onLoge(String tag, String log);
}
