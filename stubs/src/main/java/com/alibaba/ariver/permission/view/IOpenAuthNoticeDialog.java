// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.view): the kernel is not had here.
package com.alibaba.ariver.permission.view;

import android.view.View;

public interface IOpenAuthNoticeDialog {

    void setPositiveListener(View.OnClickListener listener);

    void setNegativeListener(View.OnClickListener listener);

    void show();

    void cancel();
}
