package com.taobao.monitor.terminator;

import java.util.Map;

/**
 * Receives the stages, exceptions and errors that the business reports for its owners.
 */
public interface StageEye {

    void onStage(String owner, String stage, Map<String, Object>... map);

    void onException(String owner, String stage, String message, Map<String, Object>... map);

    void onError(String owner, String stage, String message, Map<String, Object>... map);
}
