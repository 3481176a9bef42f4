// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.extension): the kernel is not had here.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import java.util.Map;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceInterceptRequestPoint extends Extension {

    default void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp) { }
}
