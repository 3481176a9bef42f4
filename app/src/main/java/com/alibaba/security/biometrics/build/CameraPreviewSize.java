/*
 * Serializable holder for a camera's picture and preview dimensions. Fastjson maps each public
 * field to a JSON key without the m prefix, so mPreviewWidth is read and written as previewWidth.
 * Every field defaults to 0 until it is set, and the accessors read and write the fields directly
 * with no checks.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 相机图片和预览尺寸
 */
public class CameraPreviewSize implements Serializable {
    /**
     * 图片宽
     */
    @JSONField(name = "pictureWidth")
    public int mPictureWidth;

    /**
     * 图片高
     */
    @JSONField(name = "pictureHeight")
    public int mPictureHeight;

    /**
     * 预览宽
     */
    @JSONField(name = "previewWidth")
    public int mPreviewWidth;

    /**
     * 预览高
     */
    @JSONField(name = "previewHeight")
    public int mPreviewHeight;

    public int getPictureHeight() {
        return mPictureHeight;
    }

    public int getPictureWidth() {
        return mPictureWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    /**
     * Any int, including zero or a negative value, is stored as given.
     */
    public void setPictureHeight(int pictureHeight) {
        this.mPictureHeight = pictureHeight;
    }

    public void setPictureWidth(int pictureWidth) {
        this.mPictureWidth = pictureWidth;
    }

    public void setPreviewHeight(int previewHeight) {
        this.mPreviewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.mPreviewWidth = previewWidth;
    }
}
