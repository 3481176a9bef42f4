// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.mtop): the kernel is not had here.
package com.alibaba.ariver.kernel.common.mtop;

import com.alibaba.lriver.mtop.Callback;

public interface IMtopProxy {

    SendMtopResponse requestSync(SendMtopParams sendParams);

    void requestAsync(SendMtopParams sendMtopParams,  Callback callback);

    SendMtopResponse requestInnerSync(SendMtopParams sendMtopParams);

    void requestInnerAsync(SendMtopParams sendMtopParams,  Callback callback);
}
