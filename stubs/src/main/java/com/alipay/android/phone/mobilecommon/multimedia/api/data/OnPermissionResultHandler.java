// Stand-in for the Alipay multimedia SDK's OnPermissionResultHandler (com.alipay.android.phone.mobilecommon.multimedia.api.data): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** Told the result of a permission request. */
public interface OnPermissionResultHandler {
}
