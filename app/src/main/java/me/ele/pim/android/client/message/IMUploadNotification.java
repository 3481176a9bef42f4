/*
 * Callbacks an uploader uses to report attachment upload progress and outcome.
 */
package me.ele.pim.android.client.message;

public interface IMUploadNotification {

    void notifyUploading();

    void notifyUploadSuccess(String remoteUrl);

    void notifyUploadFailed();
}
