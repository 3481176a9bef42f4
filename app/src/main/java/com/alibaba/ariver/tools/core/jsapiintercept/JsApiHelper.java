/*
 * Identifies calls from a worker by an exact match of the source string; any other source,
 * including null, gives false.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;

public class JsApiHelper {

  private JsApiHelper() {
  }

  public static boolean callFromWorker(NativeCallContext nativeCallContext) {
    return "fromWork".equals(nativeCallContext.getSource());
  }
}
