package com.o2o.ad.cpm;

import java.io.Serializable;
import java.util.Map;

/**
 * Describe:间刊广告数据回调
 */
public interface O2OCpmAdUpdateListener extends Serializable {

    /**
     * 广告数据更新成功
     * @param advertises 广告数据
     * @param isAllImgDownload 是否下载成功
     */

    public void onUpdateFinished(Map<String, CpmAdvertise> advertises, boolean isAllImgDownload);

    /**
     * Still abstract, so every implementer must provide both onUpdateFinished overloads.
     */
    @Deprecated
    public void onUpdateFinished(Map<String, CpmAdvertise> advertis);

    /**
     * 广告数据更新失败
     * @param errCode 错误码
     * @param msg 错误信息
     */

    public void onUpdateFailed(String errCode, String msg);
}
