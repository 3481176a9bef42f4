// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.api.proxy): the kernel is not had here.
package com.alibaba.ariver.permission.api.proxy;

import android.content.Context;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;

public interface AuthDialogProxy {

    IOpenAuthDialog getOpenAuthDialog(Context context);

    LocalPermissionDialog getLocalPermissionDialog(Context context);

    IOpenAuthNoticeDialog getAuthNoticeDialog(Context context);

    void showErrorTipDialog(Context context,  String errorMsg,  String buttonLeftText);
}
