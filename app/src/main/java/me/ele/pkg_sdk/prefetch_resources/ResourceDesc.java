/*
 * Metadata for one cached resource, read back by URL through the meta cache; getItem uses it only
 * when its cacheKey matches the requested key.
 */
package me.ele.pkg_sdk.prefetch_resources;

import androidx.annotation.Keep;

import java.io.Serializable;

public class ResourceDesc implements Serializable {
    @Keep
    public String cacheKey; // 客户端缓存资源时用的 key，md5(cacheKey)作为文件名创建文件

    @Keep
    public String url; // 原始资源 url

    @Keep
    public String localPath; // 本地文件地址

    @Keep
    public String contentType; // 内容类型

    @Keep
    public String from; // 资源来源，见 PrefetchScene

    @Keep
    public String rscVersion; // 资源版本

    public ResourceDesc(){}

    public ResourceDesc(String from) {
        this.from = from;
    }
}
