package me.ele.android.emagex.download;

import android.text.TextUtils;

import com.taobao.downloader.adpater.impl.SimpleDownloadFactory;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.Param;

public class EMagexDownloadFactory extends SimpleDownloadFactory{
    @Override
    public IDownloader getDownloader(Param param) {
        // The title "lmagex" selects MistDownloader. TextUtils.equals handles a null title,
        // which falls through to the default downloader.
        if(TextUtils.equals(param.title,"lmagex")){
            return new MistDownloader();
        }else{
            return super.getDownloader(param);
        }
    }
}
