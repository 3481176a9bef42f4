/*
 * Plain holder for an upload's outcome. The constructor sets the file id and URL, and the item id,
 * title and cover URL are public fields for the caller to fill.
 */
package com.taobao.taopai.business.qianniu.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UploadResultModel {

    static {
        ReportUtil.addClassCallTime(948134976);
    }

    public UploadResultModel(String videoFileId, String videoUrl) {
        mVideoFileId = videoFileId;
        mVideoUrl = videoUrl;
    }

    public String mVideoFileId;
    public String mVideoUrl;
    public String mItemId;
    public String mTitle;
    public String mCoverUrl;

}
