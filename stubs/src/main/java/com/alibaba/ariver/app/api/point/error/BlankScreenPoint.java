// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.error): the kernel is not had here.
package com.alibaba.ariver.app.api.point.error;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BlankScreenPoint extends Extension {

    default void onBlankScreen(Page page, JSONObject extraInfo) { }
    default void onFinalized() { }
    default void onInitialized() { }
}
