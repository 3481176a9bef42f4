package com.taobao.analysis.v3;

/**
 * A span of a page container's load: preparing, the request, parsing, and drawing the view.
 */
public interface FalcoContainerSpan extends FalcoSpan {

    void preProcessStart(Long timestamp);

    void networkRequestStart(Long timestamp);

    void dataParseStart(Long timestamp);

    void viewRenderStart(Long timestamp);

    void viewRenderEnd(Long timestamp);
}
