/*
 * Picks the downloader for each request: a MistDownloader when bizId is exactly "LMagex" or title
 * is exactly "lmagex", otherwise the base factory's choice, including for a null param.
 */
package me.ele.android.emagex.download;

import com.taobao.downloader.adpater.impl.SimpleDownloadFactory;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.Param;

public class MistDownloadFactory extends SimpleDownloadFactory {

    @Override
    public IDownloader getDownloader(Param param) {
        if (null != param && ("LMagex".equals(param.bizId) || "lmagex".equals(param.title))) {
            return new MistDownloader();
        }
        return super.getDownloader(param);
    }
}
