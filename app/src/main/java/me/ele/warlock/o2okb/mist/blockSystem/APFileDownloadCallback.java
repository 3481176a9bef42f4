/*
 * Contract a file download reports to: start, percent progress, then finish or error.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

public interface APFileDownloadCallback {
    void onStart(FileReq fileReq);

    void onProgressChanged(FileReq fileReq,int progress);

    void onDownloadFinished(FileDownloadRsp fileDownloadRsp);

    void onDownloadError(FileDownloadRsp fileDownloadRsp);

}
