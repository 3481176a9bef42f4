package me.ele.warlock.o2okb.mist.blockSystem;

/**
 * Outcome of one file download: the request, a return code (0 is success) and a message.
 */
public class FileDownloadRsp {
    private final FileReq fileReq;
    private final int retCode;
    private String msg;

    public FileDownloadRsp(FileReq fileReq, int retCode) {
        this.fileReq = fileReq;
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
