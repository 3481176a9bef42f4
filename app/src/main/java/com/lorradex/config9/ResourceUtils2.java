/*
 * Decides whether a resource path names a JSON file, returning 1 for JSON and 0 otherwise; null
 * gives 0.
 */
package com.lorradex.config9;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 615, 23})
/**
 * 资源相关工具方法
 */
public final class ResourceUtils2 {
    private static transient IpChange $ipChange;

    // ========== JSON 资源判定 ==========
    // 约定：去掉 URL 参数后以 .json 结尾（忽略大小写）的资源文件视为 JSON。
    // <param name="fileName">资源文件名（可含URL参数）</param>
    // <returns>1=JSON资源文件, 0=非JSON资源文件</returns>
    public static int isJsonPath(String fileName) {
        IpChange ipChange = ResourceUtils2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213011")) // static method stub
        {
            return ((Integer) ipChange.ipc$dispatch("213011", new Object[]{fileName})).intValue();
        }
        if (fileName == null) {
            return 0;
        }
        // The query string is dropped before the suffix test, so "img/a.Json?x=1" is checked as
        // "img/a.Json" and gives 1, while "data.json.png" gives 0.
        int queryIndex = fileName.indexOf('?');
        String pathPart = queryIndex >= 0 ? fileName.substring(0, queryIndex) : fileName;
        return pathPart.toLowerCase().endsWith(".json") ? 1 : 0;
    }
}
