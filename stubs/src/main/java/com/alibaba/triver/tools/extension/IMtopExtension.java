// Stand-in for the mini-app kernel's API (com.alibaba.triver.tools.extension): the kernel is not had here.
package com.alibaba.triver.tools.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Tells the tools which mtop environment (envMode name) the host runs in. */
public interface IMtopExtension extends Extension {

    String getEnviroment();
}
