// Stand-in for the maker's common service library (com.alibaba.android.common): its logger service.
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String msg);
}
