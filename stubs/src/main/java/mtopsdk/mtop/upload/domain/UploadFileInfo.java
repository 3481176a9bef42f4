/*
 * Stand-in for the maker's network client SDK's UploadFileInfo: an upload task: the file and the business it is for.
 */
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {

    private String bizCode;
    private String filePath;
    private FileStreamInfo fileStreamInfo;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileStreamInfo getFileStreamInfo() {
        return fileStreamInfo;
    }

    public void setFileStreamInfo(FileStreamInfo fileStreamInfo) {
        this.fileStreamInfo = fileStreamInfo;
    }

    public boolean isValid() {
        return bizCode != null && !bizCode.isEmpty() && (filePath != null || fileStreamInfo != null);
    }
}
