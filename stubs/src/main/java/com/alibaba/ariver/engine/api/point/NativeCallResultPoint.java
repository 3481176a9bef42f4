// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.point): the kernel is not had here.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Told the result of each native call before it goes back to the caller. */
public interface NativeCallResultPoint extends Extension {

    void onSendBack(NativeCallContext nativeCallContext, JSONObject result);
}
