/*
 * Serves template download requests from the WindVane ZCache package cache. syncReadFile looks up
 * the url and reads the bytes the stream reports as available into one array in a single read,
 * then logs how long it took. It returns null on a cache miss, an empty stream or a failed lookup.
 */
package me.ele.newretail.shop.bridge;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;

public class SearchCacheProvider implements TemplateDownloadManager.DownloadCacheProvider {
    private static transient IpChange $ipChange;

    @Override // com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager.DownloadCacheProvider
    public byte[] syncReadFile(SCore core, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8151")) {
            return (byte[]) ipChange.ipc$dispatch("8151", new Object[]{this, core, url});
        }
        // Start time for the elapsed milliseconds that are logged on success.
        long st = System.currentTimeMillis();
        try {
            ZCacheResourceResponse downloadResult = WVPackageAppRuntime.getZCacheResourceResponse(url);
            if (downloadResult != null && downloadResult.isSuccess && downloadResult.inputStream != null) {
                // available() sizes the buffer, and zero available bytes counts as a miss, so the
                // caller gets null rather than an empty array.
                int size = downloadResult.inputStream.available();
                if (size == 0) {
                    return null;
                }
                byte[] buffer = new byte[size];
                // a short read is treated as a miss
                if (size != downloadResult.inputStream.read(buffer)) {
                    return null;
                }
                core.log().df("SFZCacheProvider", "ReadTime %d, url: %s", System.currentTimeMillis() - st, url);
                return buffer;
            }
            return null;
        } catch (Exception e) {
            core.log().e("SFZCacheProvider", "Exception", e);
            return null;
        }
    }
}
