package com.alibaba.dingpaas.aim;

/** Service of the IM engine, served by the native engine. */
public abstract class AIMTraceService {
}
