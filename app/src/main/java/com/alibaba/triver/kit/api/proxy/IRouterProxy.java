package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/** Opens an address from a mini-app page: another mini-app, a web page or a host page. */
public interface IRouterProxy extends Proxiable {

    void openURL(Context context, Page page, String url, Bundle startParams, Bundle sceneParams);

    /** The same, with no scene params. */
    default void openURL(Context context, Page page, String url, Bundle startParams) {
        openURL(context, page, url, startParams, null);
    }
}
