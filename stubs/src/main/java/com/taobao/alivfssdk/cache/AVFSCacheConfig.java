// Stand-in for the file cache SDK (com.taobao.alivfssdk.cache): the SDK is not had here; caches are files in the app's own cache folder.
package com.taobao.alivfssdk.cache;

/** A module's cache settings: the most bytes its files may hold (0: no limit). */
public class AVFSCacheConfig {
    public long limitSize;
}
