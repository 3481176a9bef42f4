package com.taobao.windmill.service;

/** The host's log, for the container's errors. */
public interface IWMLLogService {

    void loge(String tag, String message);
}
