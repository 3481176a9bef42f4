/*
 * Holds the outcome of a cache lookup: success tells whether a cached file was found, and path is
 * filled in only when it was.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

/**
 * <p/>
 * 多媒体文件查询的结果
 */
public class FileQueryResult {

    /**
     * 是否查询成功
     */
    public boolean success;

    /**
     * 查询到本地正确文件路径
     */
    public String path;

    public FileQueryResult() {
    }

    @Override
    public String toString() {
        return "FileQueryResult{" +
                "success=" + success +
                ", path='" + path + '\'' +
                '}';
    }
}
