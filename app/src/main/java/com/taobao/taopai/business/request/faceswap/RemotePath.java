/*
 * Wrapper for a single remote file path, used for face-swap inputs and outputs.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RemotePath implements Serializable{

    /**
     * 文件remote 路径
     */
    public String remotePath;

    static {
        ReportUtil.addClassCallTime(280994561);
        ReportUtil.addClassCallTime(1028243835);
    }
}
