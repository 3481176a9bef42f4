/*
 * Reads template files for the search framework's download manager from the WindVane ZCache
 * package cache. syncReadFile asks WVPackageAppRuntime for a cached response to the path and
 * returns its whole content as a byte array. It returns null when the response is missing or
 * unsuccessful, has no stream, reports zero available bytes, or delivers a short first read. It
 * also returns null after any exception, which it logs. Successful reads are logged with the
 * elapsed milliseconds.
 */
package me.ele.newretail.shop.xsl;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ZCacheDownloadCacheProvider implements TemplateDownloadManager.DownloadCacheProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1646619279);
        ReportUtil.addClassCallTime(1222502321);
    }

    @Override
    public byte[] syncReadFile(SCore searchFrameCore, String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17567")) {
            return (byte[]) change.ipc$dispatch("17567", new Object[]{this, searchFrameCore, filePath});
        }
        long start = System.currentTimeMillis();
        try {
            ZCacheResourceResponse response = WVPackageAppRuntime.getZCacheResourceResponse(filePath);
            if (response != null && response.isSuccess && response.inputStream != null) {
                // available() is taken as the full file length and the buffer is sized to it.
                int fileLen = response.inputStream.available();
                if (fileLen == 0) {
                    return null;
                }
                byte[] fileData = new byte[fileLen];
                // Only one read is attempted. If available() reports 4096 but read returns 2048,
                // the method returns null instead of a partial array.
                if (fileLen != response.inputStream.read(fileData)) {
                    return null;
                }
                searchFrameCore.log().df("SFZCacheProvider", "ReadTime %d, url: %s", Long.valueOf(System.currentTimeMillis() - start), filePath);
                return fileData;
            }
            return null;
        } catch (Exception e) {
            // Exceptions from the lookup or the stream are logged and turned into a null result,
            // so the caller never sees them thrown.
            searchFrameCore.log().e("SFZCacheProvider", "Exception", e);
            return null;
        }
    }
}
