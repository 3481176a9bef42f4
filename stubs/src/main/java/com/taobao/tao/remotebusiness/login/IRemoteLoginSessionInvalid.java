/*
 * Stand-in for the maker's network client SDK's IRemoteLoginSessionInvalid: a login that is also told when the server finds the session invalid.
 */
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLoginSessionInvalid extends IRemoteLogin {

    void setSessionInvalid(Object context);
}
