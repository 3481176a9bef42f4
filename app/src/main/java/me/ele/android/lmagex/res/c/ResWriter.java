/*
 * Declares persisting resources by type, name, version and md5 with or without raw bytes, writing
 * a whole ResModel, and flushing.
 */
package me.ele.android.lmagex.res.c;

import me.ele.android.lmagex.res.model.ResModel;

public interface ResWriter {
    /**
     * 保存资源文件
     */
    boolean save(String type, String name, int version, String md5);

    boolean saveWithData(String type, String name, int version, String md5, byte[] data);

    void flush();

    /**
     * 写入source
     */
    boolean write(ResModel res, boolean flush);
}
