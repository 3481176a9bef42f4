package com.alipay.mobile.columbus.util;

/**
 * A log sink that the host may set through ColumbusService.setCustomLogUtil. LogUtil forwards each
 * line and each reported behaviour to it, with the "[Questionnaire]" tag prefix already added.
 */
public interface CustomLogUtil {
    void info(String tag, String message);

    void warn(String tag, String message);

    void warn(String tag, Throwable e);

    void warn(String tag, String message, Throwable e);

    void logBehavor(String userCase, String typeCode, String uuid);
}
