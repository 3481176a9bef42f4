// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.view): the kernel is not had here.
package com.alibaba.ariver.permission.view;

import android.view.View;
import android.view.View.OnClickListener;

public interface LocalPermissionDialog {

    void setDialogContent(String title, String messageTopStyle, String content);

    /** Dialogs that report only through their button listeners keep no permit listener. */
    default void setPermissionPermitListener(PermissionPermitListener permissionPermitListener) { }

    void show();

    void setPositiveListener(View.OnClickListener onClickListener);

    void setNegativeListener(View.OnClickListener onClickListener);
}
