package com.alibaba.dingpaas.base;

/** Callback of the IM engine: the engine calls it back with the result of an operation or an event. */
public interface DPSHttpRequestCallback {
}
