/*
 * Serializable parameters for saving a material. The constructor sets the label id, cover URL,
 * file id and file URL, and leaves title for the caller to set.
 */
package com.taobao.taopai.business.request.share;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialSaveParams implements Serializable {

    public String labelId;
    public String coverUrl;
    public String fileId;
    public String title;
    public String fileUrl;

    static {
        ReportUtil.addClassCallTime(-1623892669);
        ReportUtil.addClassCallTime(1028243835);
    }

    public MaterialSaveParams(String label, String cover, String fileId, String fileUrl) {
        this.labelId = label;
        this.coverUrl = cover;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        // Logs the label, file id and cover at debug level under the tag "dev" each time an
        // instance is built.
        Log.d("dev", "MaterialSaveParams:label= " + label + ",fileId = " + fileId + ",cover= " + cover);
    }
}
