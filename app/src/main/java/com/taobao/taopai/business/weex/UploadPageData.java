/*
 * Serializable data for an upload page: the upload task beans in bizData and an optional category,
 * whose one named value is "material".
 */
package com.taobao.taopai.business.weex;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.upload.UploadTaskModel;

import java.io.Serializable;
import java.util.List;

public class UploadPageData implements Serializable {
    public static final String CATEGORY_MATERIAL = "material";
    public List<UploadTaskModel.UploadTaskBean> bizData;
    @Nullable
    public String category;

    static {
        ReportUtil.addClassCallTime(1294145983);
        ReportUtil.addClassCallTime(1028243835);
    }
}
