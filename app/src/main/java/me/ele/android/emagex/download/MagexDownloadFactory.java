package me.ele.android.emagex.download;

import android.text.TextUtils;

import com.taobao.downloader.adpater.impl.SimpleDownloadFactory;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.Param;

public class MagexDownloadFactory extends SimpleDownloadFactory {

    /**
     * Sends bizId "LMagex" or title "lmagex" to MistDownloader. All other requests get the
     * default downloader.
     */
    @Override
    public IDownloader getDownloader(Param param) {
        if (TextUtils.equals(param.bizId, "LMagex") || TextUtils.equals(param.title, "lmagex")) {
            return new MistDownloader();
        }
        return super.getDownloader(param);
    }
}
