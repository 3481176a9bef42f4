// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.extension): the kernel is not had here.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import java.util.Map;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceReceivedResponsePoint extends Extension {

    default void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) { }
}
