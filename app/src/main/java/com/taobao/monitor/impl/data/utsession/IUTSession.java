package com.taobao.monitor.impl.data.utsession;

/**
 * Gives the current user-tracking session id.
 */
public interface IUTSession {

    String getUtsid();
}
