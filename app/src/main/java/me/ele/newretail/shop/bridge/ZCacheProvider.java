/*
 * Serves a template's bytes from the WindVane ZCache package store to the search framework's
 * template downloader. It returns null whenever the resource is missing, empty, only partly read
 * or throws an error. The core argument is used for logging on both the success and the failure
 * path.
 */
package me.ele.newretail.shop.bridge;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;

public class ZCacheProvider implements TemplateDownloadManager.DownloadCacheProvider {
    @Override
    public byte[] syncReadFile(SCore core, String url) {
        long t = System.currentTimeMillis();
        try {
            ZCacheResourceResponse res = WVPackageAppRuntime.getZCacheResourceResponse(url);
            if(res != null && res.isSuccess && res.inputStream != null) {
                // The buffer is sized from available(), and a size of zero returns null.
                byte[] bytes = new byte[res.inputStream.available()];
                if(bytes.length == 0){
                    return null;
                }
                // A single read must fill the buffer exactly, otherwise null is returned. On
                // success the elapsed milliseconds are logged with the url.
                if(bytes.length == res.inputStream.read(bytes)) {
                    core.log().df("SFZCacheProvider", "ReadTime %d, url: %s", System.currentTimeMillis() - t, url);
                    return bytes;
                }
            }
        } catch (Exception e) {
            core.log().e("SFZCacheProvider", "Exception", e);
        }
        return null;
    }
}
