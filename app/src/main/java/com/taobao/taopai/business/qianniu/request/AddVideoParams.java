/*
 * Request body fields for adding an uploaded video: group, text, cover, file id and template info.
 * tagStr starts at a fixed source tag unless it is overwritten.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AddVideoParams implements Serializable {

    //视频分组id
    public int groupId;

    //描述
    public String description;

    //标题字段
    public String title;

    //封面地址
    public String coverUrl;

    //文件id
    public String fileId;

    //模版id
    public String templateId;

    //模版版本
    public String templateVersion;

    // 视频来源字段
    public String tagStr = "Montag";

    static {
        ReportUtil.addClassCallTime(1897258883);
        ReportUtil.addClassCallTime(1028243835);
    }

}
