package com.taobao.android.jarviswe.monitor;

/** Reports an error of the engine; gives the text it reported. */
public interface IErrorReporter {
    String report(int errorCode, String errorMsg, String... args);
}
