/*
 * Declares a Proxiable hook returning a boolean decision for a URL and its Android Context.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IWebViewUrlLoadProxy extends Proxiable {
    boolean shouldOverrideNoNetUrl(Context context, String url);
}
