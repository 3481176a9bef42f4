package com.alibaba.ariver.commonability.map.app.bridge;

/** Receives the data of an asynchronous map request. */
public class H5DataCallback<T> {

    public void callback(T data) { }
}
