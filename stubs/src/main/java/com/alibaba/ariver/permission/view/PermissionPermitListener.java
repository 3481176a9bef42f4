// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.view): the kernel is not had here.
package com.alibaba.ariver.permission.view;

/** Told whether the user granted a permission: onFailed has the error code, message and whether the user refused. */
public interface PermissionPermitListener {

    void onSuccess();

    void onFailed(int code, String message, boolean userRefused);
}
