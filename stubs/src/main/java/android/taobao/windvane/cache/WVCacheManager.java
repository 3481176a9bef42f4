// Stand-in for the web container's cache (android.taobao.windvane.cache): the container SDK is not had here.
package android.taobao.windvane.cache;

import android.taobao.windvane.config.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The container's cache folders (images, other files) under the app's cache dir. */
public class WVCacheManager {
    private static final WVCacheManager INSTANCE = new WVCacheManager();

    public static WVCacheManager getInstance() {
        return INSTANCE;
    }

    public String getCacheDir(boolean image) {
        File base = GlobalConfig.context == null ? new File(System.getProperty("java.io.tmpdir"))
                : GlobalConfig.context.getCacheDir();
        File dir = new File(new File(base, "wvcache"), image ? "images" : "files");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public boolean writeToFile(WVFileInfo info, byte[] data) {
        if (info == null || info.fileName == null || data == null) return false;
        boolean image = info.mimeType != null && info.mimeType.startsWith("image");
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(image), info.fileName))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
