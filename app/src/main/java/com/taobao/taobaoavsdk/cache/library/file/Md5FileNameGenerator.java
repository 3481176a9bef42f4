/*
 * Picks the cache file name for a media URL: the videoCacheId query value when it is usable as a
 * single name, otherwise the MD5 of the whole URL from ProxyCacheUtils.
 */
package com.taobao.taobaoavsdk.cache.library.file;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taobaoavsdk.cache.library.ProxyCacheUtils;

public class Md5FileNameGenerator implements FileNameGenerator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1617167851);
        ReportUtil.addClassCallTime(1373991493);
    }

    @Override
    public String generate(String url) {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method id, its dispatch result is returned and the
        // body below never runs.
        if (AndroidInstantRuntime.support(ipChange, "128019")) {
            return (String) ipChange.ipc$dispatch("128019", new Object[]{this, url});
        }
        // An explicit cache id in the URL wins when it is a plain file name; otherwise the MD5 of the URL is used.
        String cacheId = Uri.parse(url).getQueryParameter("videoCacheId");
        if (TextUtils.isEmpty(cacheId) || !isPlainFileName(cacheId)) {
            String result = ProxyCacheUtils.computeMD5(url);
            return result;
        }
        return cacheId;
    }

    /**
     * Rejects values that could name a path rather than one file: any slash, backslash or NUL, and
     * the entries "." and "..". For example, "a/b" fails here, so generate falls back to the MD5
     * name.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !".".equals(name) && !"..".equals(name);
    }
}
