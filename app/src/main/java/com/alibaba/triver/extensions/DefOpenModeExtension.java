package com.alibaba.triver.extensions;

import android.net.Uri;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.point.TriverOpenModeProxy;
import java.util.List;

public class DefOpenModeExtension {

    public TriverOpenModeProxy.OpenMode getOpenMode(String appId, Uri schemaUrl, List<RVAppRecord> currentActivityAppRecords) { return null; }
}
