// Stand-in for the mini-app kernel's API (com.alibaba.ariver.qjs): the kernel is not had here.
package com.alibaba.ariver.qjs;

import android.util.Pair;
import com.alibaba.ariver.app.api.App;

public interface MultiEngineFactoryProxy {

    Pair<JSEngineType, String> getJSEngine(App app);
}
