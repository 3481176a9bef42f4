// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.node): the kernel is not had here.
package com.alibaba.ariver.kernel.api.node;

public class DataNode {
}
