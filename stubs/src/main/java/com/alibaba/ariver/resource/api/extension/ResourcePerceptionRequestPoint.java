// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.extension): the kernel is not had here.
package com.alibaba.ariver.resource.api.extension;

import java.util.Map;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourcePerceptionRequestPoint extends Extension {

    default void onResourceRequest(String url, String type, Map<String, String> headers, long startTime) { }
}
