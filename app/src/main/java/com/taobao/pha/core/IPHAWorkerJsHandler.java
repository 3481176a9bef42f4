package com.taobao.pha.core;

/** Gives the worker script that a PHA url runs, when the host has one ready; else empty. */
public interface IPHAWorkerJsHandler {

    String getWorkerJs(String url);
}
