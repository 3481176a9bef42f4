package com.taobao.taopai.business.module.upload;

import java.io.Serializable;

/**
 * 上传之后输出的结果
 *
 */
public class UploadBizResult implements Serializable {
    /**
     * 上传之后获得的媒体id
     */
    public String mediaCloudFileId;
}
