// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.engine): the kernel is not had here.
package com.alibaba.ariver.app.api.point.engine;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface EngineInitSuccessPoint extends Extension {

    default void onInitSuccess() { }
}
