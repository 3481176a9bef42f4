// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.extensions): the kernel is not had here.
package com.alibaba.ariver.engine.api.extensions;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface WorkerStartParamInjectPoint extends Extension {

    default void injectStartParam(Bundle bundle) { }
}
