package com.taobao.taopai.container.base.interceptor;

/** A check that runs before a container action; its result says whether the action is stopped. */
public interface IContainerIntercepter {

    CIntercepterResult execute();
}
