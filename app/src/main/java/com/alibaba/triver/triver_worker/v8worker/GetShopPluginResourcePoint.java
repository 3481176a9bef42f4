package com.alibaba.triver.triver_worker.v8worker;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Extension point that gives a shop plugin's worker script by its url. */
public interface GetShopPluginResourcePoint extends Extension {

    String getPluginWorkerIndexJs(String url);
}
