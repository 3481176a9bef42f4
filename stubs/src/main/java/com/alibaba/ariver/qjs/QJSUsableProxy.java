// Stand-in for the mini-app kernel's API (com.alibaba.ariver.qjs): the kernel is not had here.
package com.alibaba.ariver.qjs;

import android.content.Context;

public interface QJSUsableProxy {

    boolean qjsUsable(String appId);

    String qjsLibPath(Context context);

    boolean toAppxNgInQJS(String appId);
}
