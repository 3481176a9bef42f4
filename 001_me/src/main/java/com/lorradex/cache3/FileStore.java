/*
 * Keeps one FileCache per absolute directory path, created lazily by openCache and handed to every
 * later caller with the same directory. deleteCache removes that mapping and returns the cache's
 * flush result; if no cache is open for the directory, it deletes the directory tree from disk
 * instead.
 */
package com.lorradex.cache3;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.remote2.FileInfo;
import com.lorradex.remote2.Storage;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 封装 FileCache
 */
@VersionInfo(value = {0, 1, 787, 57})
public final class FileStore
{
    /**
     * 每个目录仅保留一个缓存对象，避免重复初始化磁盘缓存
     */
    public final ConcurrentHashMap<String, FileCache> fileCaches = new ConcurrentHashMap<>();

    /**
     * 创建或获取缓存对象
     * @param fileInfo 文件信息
     */
    public Storage openCache(FileInfo fileInfo)
    {
        //解析路径和容量配置
        final File dir = resolveDir(fileInfo);
        // resolveDir returns null for a null fileInfo, so the dir check already covers that case;
        // a size of zero or below is also rejected.
        if (dir == null || fileInfo == null || fileInfo.getSize() <= 0)
        {
            throw new IllegalArgumentException("FileStore config is invalid");
        }

        // A relative path and its absolute form map to one key.
        final String key = dir.getAbsolutePath();

        //命中缓存直接返回
        FileCache cache = fileCaches.get(key);
        if (null != cache)
        {
            return cache;
        }

        //同步创建，避免并发下重复初始化
        synchronized (fileCaches)
        {
            // Checked again under the lock because another thread may have added the cache after
            // the unlocked get. The size only matters on first creation; later calls with another
            // size get the existing cache.
            cache = fileCaches.get(key);
            if (null == cache)
            {
                cache = new FileCache(dir, fileInfo.getSize());
                fileCaches.put(key, cache);
            }
        }
        return cache;
    }

    /**
     * 删除指定目录下的缓存内容
     */
    public boolean deleteCache(FileInfo fileInfo)
    {
        File dir = resolveDir(fileInfo);
        if (dir == null)
        {
            return false;
        }

        // Removing the entry first means a later openCache builds a new cache.
        FileCache cache = fileCaches.remove(dir.getAbsolutePath());
        if (cache != null)
        {
            return cache.flush();
        }

        //直接递归删除
        return deleteRecursively(dir);
    }

    /**
     * 解析目录
     */
    private File resolveDir(FileInfo fileInfo)
    {
        if (fileInfo == null)
        {
            return null;
        }
        return fileInfo.getFile();
    }

    /**
     * 递归删除目录
     */
    private boolean deleteRecursively(File dir)
    {
        if (!dir.exists())
        {
            return true;
        }

        //删除内部文件
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    if (!deleteRecursively(file))
                    {
                        // Stops at the first failure, so files already deleted stay deleted.
                        return false;
                    }
                }
                else if (!file.delete())
                {
                    return false;
                }
            }
        }
        //删除目录自身
        return dir.delete() || !dir.exists();
    }
}
