// Stand-in for the open-platform core's IUserService: the signed-in user as the host knows it.
package com.taobao.wopccore.service;

/** Registered with WopcServiceManager by the host. */
public interface IUserService {
    /** The signed-in user's id, or null when nobody is signed in. */
    String getUserId();
}
