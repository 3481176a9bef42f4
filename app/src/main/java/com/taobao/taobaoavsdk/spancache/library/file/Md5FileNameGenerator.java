package com.taobao.taobaoavsdk.spancache.library.file;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.taobaoavsdk.spancache.library.ProxyCacheUtils;

/**
 * Use case:实现文件名自定义生成接口
 */
public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        Uri uri = Uri.parse(url);
        // A videoCacheId query parameter overrides hashing, so URLs carrying the same id share one
        // cache key. Otherwise the key is the MD5 of the whole URL.
        String cacheKey = uri.getQueryParameter("videoCacheId");
        if (TextUtils.isEmpty(cacheKey))
            cacheKey = ProxyCacheUtils.computeMD5(url);
        return cacheKey;
    }

}
