// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.exception;

/** A failed Weibo request. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
