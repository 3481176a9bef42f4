/*
 * Parsed upload result whose file id is mediaCloudFileId, or ossObjectKey when that is null or
 * empty.
 */
package com.taobao.taopai.business.module.upload;

import android.text.TextUtils;

import java.io.Serializable;

public class EleUploadBizResult implements Serializable {
    public String mediaCloudFileId;
    public String ossObjectKey;

    public String getFileId() {
        if (TextUtils.isEmpty(mediaCloudFileId)) {
            return ossObjectKey;
        }
        return mediaCloudFileId;
    }
}
