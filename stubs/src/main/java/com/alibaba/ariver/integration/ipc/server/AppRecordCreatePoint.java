// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.ipc.server): the kernel is not had here.
package com.alibaba.ariver.integration.ipc.server;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppRecordCreatePoint extends Extension {
}
