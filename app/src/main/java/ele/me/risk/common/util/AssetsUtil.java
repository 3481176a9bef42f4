/*
 * Copies a bundled asset out of the APK into a file on disk, through one shared instance.
 * getInstance must be used, because it is what sets the private context field that release reads.
 */
package ele.me.risk.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.securitystack.stee.STEE;

import ele.me.risk.common.SecurityCaller;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class AssetsUtil  extends SecurityCaller {

    private static AssetsUtil assetsUtil = null;
    /**
     * Shadows the inherited context field; only getInstance assigns it.
     */
    private Context context = null;

    public AssetsUtil(Context context) {
        super(context);
    }

    public static AssetsUtil getInstance(Context context) {

        if(assetsUtil==null){
            assetsUtil = new AssetsUtil(context);
            assetsUtil.context=context;
        }

        return assetsUtil;
    }

    @STEE
    public boolean release(@NonNull String path,@NonNull File file) {

        try {
            InputStream open = context.getResources().getAssets().open(path);

            // The buffer is sized from available() and filled in one read, then the whole array is
            // written out, creating or overwriting the file.
            byte[] buff = new byte[open.available()];

            IOUtils.read(open, buff);

            FileUtils.writeByteArrayToFile(file, buff);

            info(String.format("[release]%s -> %s", path, file.getAbsolutePath()));

            return true;

        } catch (Throwable e) {
            // Any failure, checked or not, reaches the caller unchanged, so the method never
            // returns false.
            throw sneakyThrow(e);
        }

    }

    // Rethrows the original throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
