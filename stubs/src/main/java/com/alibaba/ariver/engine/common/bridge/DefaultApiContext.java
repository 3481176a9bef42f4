// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.common.bridge): the kernel is not had here.
package com.alibaba.ariver.engine.common.bridge;

public class DefaultApiContext {
}
