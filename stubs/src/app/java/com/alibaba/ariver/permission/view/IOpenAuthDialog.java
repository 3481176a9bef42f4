// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.view): the kernel is not had here.
package com.alibaba.ariver.permission.view;

import android.view.View.OnClickListener;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.permission.model.AuthProtocol;
import java.util.List;

public interface IOpenAuthDialog {

    void setContent(String appName, String appLogo, Page page, List<String> scopeNicks, List<String> authTexts, List<AuthProtocol> protocols, String isvAgentDesc);

    void setOnCloseClickListener(OnClickListener onClickListener);

    void setOnConfirmClickListener(OnClickListener onClickListener);

    void show();

    void cancel();
}
