package com.alibaba.triver.extensions;

import android.net.Uri;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.point.TriverOpenModeProxy;

import java.util.List;

/** By default an app has one instance: opening it again goes back to the running one. */
public class DefOpenModeExtension implements TriverOpenModeProxy {

    @Override
    public TriverOpenModeProxy.OpenMode getOpenMode(String appId, Uri schemaUrl, List<RVAppRecord> currentActivityAppRecords) {
        return TriverOpenModeProxy.OpenMode.SINGLE_INSTANCE;
    }
}
