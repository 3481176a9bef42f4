package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageHandler;

public class RVRemoteUtils {

    public static Object call(App p0, Bundle p1, Class<MapStorageHandler> p2, RemoteCallback p3) { return null; }
}
