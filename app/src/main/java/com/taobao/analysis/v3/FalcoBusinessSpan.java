package com.taobao.analysis.v3;

/**
 * A span of one business page load: preparing, the request, parsing, and drawing the view.
 */
public interface FalcoBusinessSpan extends FalcoSpan {

    void preProcessStart(Long timestamp);

    void networkRequestStart(Long timestamp);

    void dataParseStart(Long timestamp);

    void viewRenderStart(Long timestamp);

    void viewRenderEnd(Long timestamp);
}
