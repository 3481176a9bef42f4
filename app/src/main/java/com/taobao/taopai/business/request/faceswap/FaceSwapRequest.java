/*
 * Face-swap input: the video to use, by id, and the face image as a remote path.
 */
package com.taobao.taopai.business.request.faceswap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 换脸业务,model层
 */
public class FaceSwapRequest implements Serializable{

    /**
     * 视频id
     */
    public String videoId;

    public RemotePath image;

    static {
        ReportUtil.addClassCallTime(1067243305);
        ReportUtil.addClassCallTime(1028243835);
    }
}
