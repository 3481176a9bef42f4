package com.taobao.windmill.service;

/** The signed-in user of the host, as the container sees it. */
public interface IWMLUserService {

    /** The user's id; null or empty when nobody is signed in. */
    String getUserId();
}
