// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.service): the kernel is not had here.
package com.alibaba.ariver.kernel.common.service;

public class RVExtensionService {

    public Object getExtensionManager() { return null; }
}
