// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.extension): the kernel is not had here.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceFinishLoadPoint extends Extension {

    default void onResourceFinishLoad(Page page, String url, long size, long timeStamp) { }
}
