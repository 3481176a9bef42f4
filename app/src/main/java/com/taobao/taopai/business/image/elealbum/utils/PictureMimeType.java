package com.taobao.taopai.business.image.elealbum.utils;

import android.text.TextUtils;

import java.io.File;

public class PictureMimeType {
    /**
     * Holds the same value as MIME_TYPE_JPEG.
     */
    public final static String MIME_TYPE_IMAGE = "image/jpeg";
    public final static String MIME_TYPE_JPEG = "image/jpeg";
    private final static String MIME_TYPE_PREFIX_VIDEO = "video";

    public static boolean isContent(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("content://");
    }

    /**
     * 获取image type
     *
     * @param path path
     * @return image type
     */

    public static String getImageMimeType(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                String fileName = file.getName();
                // With no dot, lastIndexOf gives -1, so the whole name is used: "photo" becomes
                // "image/photo". Case is kept: "a.PNG" becomes "image/PNG".
                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                return "image/" + suffix;
            } else {
                return MIME_TYPE_JPEG;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MIME_TYPE_JPEG;
        }
    }

    /**
     * 是否视频类型
     *
     * @param mMimeType type
     * @return whether the mime type is a video type
     */
    public static boolean isHasVideo(String mMimeType) {
        // A prefix match, so "video/mp4" counts and null does not.
        return mMimeType != null && mMimeType.startsWith(MIME_TYPE_PREFIX_VIDEO);
    }

    /**
     * 是否GIF类型
     *
     * @param mMimeType type
     * @return whether the mime type is gif
     */
    public static boolean isGif(String mMimeType) {
        // Only these two exact spellings match; "image/Gif" does not.
        return mMimeType != null && (mMimeType.equals("image/gif") || mMimeType.equals("image/GIF"));
    }

    /**
     * 判断类型是否一致
     *
     * @param pictureType        media type
     * @param currentMimeType media type
     * @return whether both are video or both are not video
     */
    public static boolean isMimeTypeSame(String pictureType, String currentMimeType) {
        boolean isSameMimeType = false;
        // Null counts as not video, so two nulls are treated as the same type.
        if (isHasVideo(pictureType) == isHasVideo(currentMimeType)) {
            isSameMimeType = true;
        }
        return isSameMimeType;
    }

    public static boolean isBothMimeTypeVideo(String pictureType, String currentMimeType) {
        return isHasVideo(pictureType) && isHasVideo(currentMimeType);
    }

    public static boolean isBothMimeTypeImage(String pictureType, String currentMimeType) {
        return !isHasVideo(pictureType) && !isHasVideo(currentMimeType);
    }

    public static String ofJPEG() {
        return MIME_TYPE_JPEG;
    }
}
