/*
 * Face-swap output: remote paths of the composed image and video; either may be null.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceSwapResult implements Serializable{

    /**
     * 合成图片
     */
    public RemotePath image;

    /**
     * 合成视频
     */
    public RemotePath video;

    static {
        ReportUtil.addClassCallTime(-658249661);
        ReportUtil.addClassCallTime(1028243835);
    }
}
