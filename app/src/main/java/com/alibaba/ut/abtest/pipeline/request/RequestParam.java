package com.alibaba.ut.abtest.pipeline.request;

/** The parameters a pipeline request sends. */
public class RequestParam {
}
