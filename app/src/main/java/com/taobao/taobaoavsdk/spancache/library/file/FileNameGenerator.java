package com.taobao.taobaoavsdk.spancache.library.file;

/** Names the cache entry of a media URL. */
public interface FileNameGenerator {

    String generate(String url);
}
