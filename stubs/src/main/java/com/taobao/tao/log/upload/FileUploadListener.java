/*
 * Stand-in for the device log SDK's upload listener: told how an upload of the log files ended.
 */
package com.taobao.tao.log.upload;

public interface FileUploadListener {

    void onSucessed(String fileName, String ossId);

    void onError(String fileType, String errorCode, String errorMsg);
}
