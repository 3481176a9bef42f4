/*
 * String constants for upload intents: an action for starting a video upload with file path, cover
 * image and biz code extras, plus progress, error and completion action names and their parameter
 * keys. The static block records a class call time with ReportUtil.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UploadConstants {
    public static final String ACTION_UPLOAD_VIDEO = "com.taobao.taopai.service.upload.video";
    public static final String LOCAL_VIDEO_PATH = "filePath";
    public static final String COVER_IMAGE = "coverImage";
    public static final String BIZ_CODE = "bizcode";
    public static final String ACTION_UPLOAD_PROGRESS = "action_upload_progress";
    public static final String ACTION_UPLOAD_ERROR = "action_upload_error";
    public static final String ACTION_UPLOAD_COMPLETE = "action_upload_complete";
    public static final String PARAM_UPLOAD_PROGRESS = "param_upload_progress";
    public static final String PARAM_UPLOAD_RESULT = "param_upload_result";
    public static final String PARAM_UPLOAD_ERROR_MSG = "param_upload_error_msg";


    static {
        ReportUtil.addClassCallTime(814406714);
    }
}
