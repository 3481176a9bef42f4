package com.taobao.analysis.v3;

/**
 * A span around one ability call: before, during and after it.
 */
public interface FalcoAbilitySpan extends FalcoSpan {

    void preProcessStart(Long timestamp);

    void invokeStart(Long timestamp);

    void postProcessStart(Long timestamp);

    void postProcessEnd(Long timestamp);
}
