/*
 * Stand-in for the image loader's retry hook: asked, after a failure, for another URL to try;
 * null tries none.
 */
package com.taobao.phenix.intf.event;

public interface IRetryHandlerOnFailure {

    String getRetryUrl(PhenixEvent event);
}
