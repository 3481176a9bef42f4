/*
 * Response data for an image read from a file on disk. It keeps the file's path beside the stream
 * and length given to the base class. On release it closes the stream and then deletes that file,
 * so the file lasts only as long as the response.
 */
package com.youku.phone.xcdnengine.phenix;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.entity.ResponseData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileResponseData extends ResponseData {
    private static transient IpChange $ipChange;
    private String path;

    static {
        ReportUtil.addClassCallTime(-1087574237);
    }

    public FileResponseData(InputStream inputStream, int i, String str) {
        super(inputStream, i);
        this.path = str;
    }

    @Override // com.taobao.phenix.entity.ResponseData
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160022")) {
            ipChange.ipc$dispatch("160022", new Object[]{this});
        } else if (this.inputStream != null) {
            try {
                this.inputStream.close();
                // The delete runs only after close succeeds. An IOException from close skips the
                // delete and is dropped, and a null stream skips both steps.
                new File(this.path).delete();
            } catch (IOException unused) {
            }
        }
    }
}
