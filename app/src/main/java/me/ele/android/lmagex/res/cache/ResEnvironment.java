/*
 * Declares disk operations for downloaded resources: saving raw bytes, loading into a ResModel,
 * removing one by type, name, version and md5, or clearing all.
 */
package me.ele.android.lmagex.res.cache;

import me.ele.android.lmagex.res.model.ResModel;

/** The downloaded resource files on disk. */
public interface ResEnvironment {

    boolean saveDownloadRes(String type, String name, int version, String md5, byte[] fileData);

    boolean loadDiskRes(ResModel resModel, boolean verifyResModel);

    boolean removeDownloadRes(String type, String name, int version, String md5);

    void clearDownloadRes();
}
