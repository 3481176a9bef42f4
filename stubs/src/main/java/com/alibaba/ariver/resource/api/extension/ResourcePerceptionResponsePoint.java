// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.extension): the kernel is not had here.
package com.alibaba.ariver.resource.api.extension;

import java.util.Map;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourcePerceptionResponsePoint extends Extension {

    default void onResourceResponse(String url, int code, String statusMessage, Map<String, String> headers, long endTime, long size) { }
}
