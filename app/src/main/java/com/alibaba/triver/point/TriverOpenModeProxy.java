package com.alibaba.triver.point;

import android.net.Uri;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.List;

/** Decides how an app opens: in its running instance, or as another instance beside it. */
public interface TriverOpenModeProxy extends Proxiable {

    enum OpenMode {
        SINGLE_INSTANCE, MULTI_INSTANCE
    }

    OpenMode getOpenMode(String appId, Uri schemaUrl, List<RVAppRecord> currentActivityAppRecords);
}
