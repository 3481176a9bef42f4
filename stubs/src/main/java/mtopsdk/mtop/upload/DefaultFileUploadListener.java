/*
 * Stand-in for the maker's network client SDK's DefaultFileUploadListener: hears how an upload goes; callers override what they need.
 */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class DefaultFileUploadListener {

    public void onStart() {
    }

    public void onProgress(int progress) {
    }

    public void onFinish(UploadFileInfo fileInfo, String url) {
    }

    public void onError(String fileId, String errCode, String errMsg) {
    }
}
