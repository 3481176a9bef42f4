package com.taobao.taopai.tracking;

/**
 * Reports the steps of publishing: the image and video uploads and the publish itself.
 */
public interface PublishTracker {
    void publishBegin();

    void publishSuccess(String videoId);

    void publishFailed(Throwable throwable);

    void uploadImageBegin(String filePath);

    void uploadImageSuccess(String filePath, String imageUrl);

    void uploadImageFailed(Throwable throwable);

    void uploadVideoBegin(String fileName);

    void uploadVideoSuccess(String filePath, String videoUrl, String fileId);

    void uploadVideoFailed(Throwable throwable);
}
