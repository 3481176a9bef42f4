// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.snapshot): the kernel is not had here.
package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;

public class ISnapshotProxy {

    public boolean isSnapshotFileExist(App p0) { return false; }
}
