package com.taobao.tixel.android.camera;

/**
 * The sizes and formats of the camera's preview and picture streams. Values are set one by one
 * and take effect together on commit, which reopens the streams as needed.
 */
public interface StreamConfiguration {
    void setPreviewFormat(int format);

    void setPreviewSize(int[] size);

    void setPictureFormat(int format);

    int[] getPictureSize();

    void setPictureSize(int[] size);

    /**
     * True when the streams are meant for recording video rather than taking pictures.
     */
    void setRecordingHint(boolean recordingHint);

    void commit();
}
