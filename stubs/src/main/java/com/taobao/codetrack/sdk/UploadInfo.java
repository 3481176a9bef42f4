// Stand-in for the code-coverage SDK's upload target (com.taobao.codetrack.sdk.UploadInfo): only the members that the program calls.
package com.taobao.codetrack.sdk;

/** Where a coverage file is uploaded: business type, directory and file name. */
public class UploadInfo {
    private String bizType;
    private String fileDir;
    private String fileName;

    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public String getFileDir() { return fileDir; }
    public void setFileDir(String fileDir) { this.fileDir = fileDir; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
}
