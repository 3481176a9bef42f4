// Stand-in for the Taobao app-link SDK's TBAppLinkException: a failed app-link call.
package com.taobao.applink.exception;

public class TBAppLinkException extends Exception {

    public TBAppLinkException(String message) {
        super(message);
    }
}
