// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.service): the kernel is not had here.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;

public class RVExtensionService {

    public ExtensionManager getExtensionManager() { return null; }
}
