// Stand-in for the Alipay multimedia SDK's SecurityRequireException (com.alipay.android.phone.mobilecommon.multimedia.api.data):
// the program only declares it on its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** Thrown when a recording needs a permission that is not granted. */
public class SecurityRequireException extends Exception {
    public SecurityRequireException(String message) {
        super(message);
    }
}
