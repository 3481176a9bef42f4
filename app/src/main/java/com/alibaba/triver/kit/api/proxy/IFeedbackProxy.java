package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/** Opens the host's feedback for a mini-app page. */
public interface IFeedbackProxy extends Proxiable {
    void openFeedback(Context context, Page page);
}
