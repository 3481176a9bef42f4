// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.extension.bridge): the kernel is not had here.
package com.alibaba.ariver.kernel.api.extension.bridge;

public class SimpleBridgeExtension {
}
