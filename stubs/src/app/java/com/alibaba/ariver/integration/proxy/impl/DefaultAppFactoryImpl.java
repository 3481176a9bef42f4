// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.proxy.impl): the kernel is not had here.
package com.alibaba.ariver.integration.proxy.impl;

import com.alibaba.ariver.app.AppNode;

public class DefaultAppFactoryImpl {

    public AppNode createApp() { return null; }
}
