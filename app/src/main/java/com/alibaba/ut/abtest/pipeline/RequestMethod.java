package com.alibaba.ut.abtest.pipeline;

/**
 * HTTP method of a pipeline request.
 */
public enum RequestMethod {
    GET
}
