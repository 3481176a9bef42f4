/*
 * Stand-in for the security SDK's device token listener: told the token and the result code
 * (200 for success) when the token is ready.
 */
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {

    void onUMIDInitFinishedEx(String token, int resultCode);
}
