// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.embedview): the kernel is not had here.
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.ariver.kernel.api.node.Node;

public interface EmbedViewProvider {

    IEmbedView createEmbedView(String nodeName, Node embedViewNode);
}
