/*
 * Computes string hashes of files, streams, strings and byte arrays through native methods.
 * verifyHash checks a given hash against a file's contents.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.InputStream;

public class FileHasher {
    static {
        ReportUtil.addClassCallTime(-1400629853);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", FileHasher.class);
    }

    public static native String hashFile(File file);

    public static native String hashStream(InputStream inputStream);

    public static native String hashString(String value);

    public static native String hashBytes(byte[] bytes);

    public static native boolean verifyHash(String hash, File file);

    public static native String hashFileBytes(File file);

    public static native String hashByteArray(byte[] bytes);
}
