// Stand-in for the web container's file helper (android.taobao.windvane.file): the container SDK is not had here.
package android.taobao.windvane.file;

import java.io.File;

/** Asks about files by path. */
public class FileAccesser {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
