// Stand-in for the mini-app kernel's service registry (com.alibaba.ariver.kernel.common): the kernel is not had here.
package com.alibaba.ariver.kernel.common;

/** A service of the kernel that the host app provides through RVProxy. */
public interface Proxiable {
}
