/*
 * Defines string constants that name file formats, each as a category prefix and a file extension,
 * such as image/png or office/docx. The office, normal and file prefixes are not registered media
 * types, so the values only match strings built from these same constants. The class has no
 * instance fields; its one method, toString, returns fixed text unless the IpChange hook takes the
 * call.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 文件mimetype，用于指定某一类型的文件
 */
public final class AIMFileMimeType {

    /**
     * Static, so one hook is shared by every instance; toString consults it before running its own
     * body.
     */
    private static transient IpChange $ipChange;

    public static final String MT_IMAGE_JPG = "image/jpg"; //jpg格式图片
    public static final String MT_IMAGE_JPEG = "image/jpeg"; //jpeg格式图片
    public static final String MT_IMAGE_PNG = "image/png"; //png格式图片
    public static final String MT_IMAGE_GIF = "image/gif"; //gif格式图片
    public static final String MT_IMAGE_BMP = "image/bmp"; //bmp格式图片
    public static final String MT_IMAGE_WEBP = "image/webp"; //webp格式图片

    public static final String MT_AUDIO_MP3 = "audio/mp3"; //mp3格式音频
    public static final String MT_AUDIO_AMR = "audio/amr"; //amr格式音频
    public static final String MT_AUDIO_OPUS = "audio/opus"; //opus格式音频
    public static final String MT_AUDIO_OGG = "audio/ogg"; //ogg格式音频
    public static final String MT_AUDIO_WAV = "audio/wav"; //wav格式音频

    public static final String MT_VIDEO_MP4 = "video/mp4";  //mp4格式视频
    public static final String MT_VIDEO_MKV = "video/mkv";  //mkv格式视频
    public static final String MT_VIDEO_VOB = "video/vob";  //vob格式视频
    public static final String MT_VIDEO_MPG = "video/mpg";  //mpg格式视频
    public static final String MT_VIDEO_WMV = "video/wmv";  //wmv格式视频
    public static final String MT_VIDEO_AVI = "video/avi";  //avi格式视频
    public static final String MT_VIDEO_RM = "video/rm";    //rm格式视频
    public static final String MT_VIDEO_RMVB = "video/rmvb"; //rmvb格式视频

    /**
     * Office formats get their own prefix, so a doc file is office/doc rather than an application
     * subtype.
     */
    public static final String MT_OFFICE_DOC = "office/doc"; //doc格式office文件
    public static final String MT_OFFICE_DOCX = "office/docx"; //docx格式office文件
    public static final String MT_OFFICE_XLS = "office/xls"; //xls格式office文件
    public static final String MT_OFFICE_XLSX = "office/xlsx"; //xlsx格式office文件
    public static final String MT_OFFICE_PPT = "office/ppt"; //ppt格式office文件
    public static final String MT_OFFICE_PPTX = "office/pptx"; //pptx格式office文件

    public static final String MT_NORMAL_TXT = "normal/txt"; //txt格式的文件
    public static final String MT_NORMAL_PDF = "normal/pdf";  //pdf格式的文件
    public static final String MT_NORMAL_ZIP = "normal/zip"; //zip格式的文件
    public static final String MT_NORMAL_AI = "normal/ai";   //ai格式的文件
    public static final String MT_NORMAL_RAR = "normal/rar"; //rar格式的文件
    /**
     * psd format file, grouped under normal with pdf, zip and rar.
     */
    public static final String MT_NORMAL_PSD = "normal/psd";

    /**
     * The only value under the file prefix, kept apart from every category above.
     */
    public static final String MT_FILE_UNKNOWN = "file/unknown";   //未知格式的文件

    @Override
    public String toString() {
        IpChange ipChange = AIMFileMimeType.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247327")) {
            // The object array carries this as its only element, and the cast means the hook must
            // return a String or null, else a ClassCastException is thrown.
            return (String) ipChange.ipc$dispatch("247327", new Object[]{this});
        }
        // With no fields to show, the text never varies between instances.
        return "AIMFileMimeType{}";
    }
}
