// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.node): the kernel is not had here.
package com.alibaba.ariver.kernel.api.node;

/** A node of the kernel's tree that carries data (an app or a page). */
public interface DataNode extends Node {
}
