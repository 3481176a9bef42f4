package com.ut.mini.core.sign;

/**
 * The credentials that tracking log uploads are signed with: the app key.
 */
public interface IUTRequestAuthentication {

    String getAppkey();
}
