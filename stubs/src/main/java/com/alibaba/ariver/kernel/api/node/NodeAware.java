// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.node): the kernel is not had here.
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

/** An extension that is handed the node (app or page) it works for; getNodeType says which kind. */
public interface NodeAware<T> {

    void setNode(WeakReference<T> node);

    Class<T> getNodeType();
}
