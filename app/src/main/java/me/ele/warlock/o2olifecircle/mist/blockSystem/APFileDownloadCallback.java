package me.ele.warlock.o2olifecircle.mist.blockSystem;

/**
 * 下载回调
  */
public interface APFileDownloadCallback {

    /**
     *  开始下载
     * @param fileReq
     */
    public void onStart(FileReq fileReq);

    /**
     *  下载进度
     * @param fileReq 关联的下载请求
     * @param percent 进度
     */
    public void onProgressChanged(FileReq fileReq, int percent);

    /**
     * 下载完成
     * @param fileDownloadRsp 入参 请求结果
     */
    public void onDownloadFinished(FileDownloadRsp fileDownloadRsp);
    /**
     * 下载失败
     * @param fileDownloadRsp 入参 请求结果
     */
    public void onDownloadError(FileDownloadRsp fileDownloadRsp);
}
