package com.alibaba.ut.abtest;

/**
 * How experiment data reaches the app: fetched by the app, or pushed by the server.
 */
public enum UTABMethod {
    Pull,
    Push
}
