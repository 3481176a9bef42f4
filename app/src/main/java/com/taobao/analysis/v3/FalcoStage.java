package com.taobao.analysis.v3;

/**
 * A named stage inside a span, with its start, its end and the error code it ended with.
 */
public interface FalcoStage {

    void start(Long startTimeMicros);

    void finish(Long finishTimeMicros);

    void finish(Long finishTimeMicros, String errorCode);

    String errorCode();

    String name();
}
