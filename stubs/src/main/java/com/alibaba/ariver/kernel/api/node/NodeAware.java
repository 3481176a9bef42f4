// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.node): the kernel is not had here.
package com.alibaba.ariver.kernel.api.node;

import com.alibaba.ariver.app.api.App;
import java.lang.ref.WeakReference;

public interface NodeAware<T> {

    void setNode(WeakReference<App> node);

    Class<App> getNodeType();
}
