// Stand-in for the ad SDK's JavaScript bridge handler: only the members that the program calls.
package com.sdk.bridge;

/** Receives a method id that a page's JavaScript asks the host to run. */
public interface JsMethodHandler {
    void invokeMethod(String methodId);
}
