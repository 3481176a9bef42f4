/*
 * Prepares the face-detection network used by the AR camera and supplies the model files it loads
 * from disk. copyModelFiles copies each bundled face-detection asset into the app cache directory
 * and returns a map from a short model key to the copied file's path. applyVideoModeConfig adjusts
 * a FaceCreateConfig for video detection before it is passed with a net name and listener to
 * prepareFaceNet, which hands the work to FaceDetectionNet. No state is shared between calls; each
 * method works only on its arguments and the constant asset paths.
 */
package me.ele.warlock.arcamera;

import android.content.Context;

import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FaceModelManager {

    /**
     * Asset-relative paths inside the FaceDetection106 assets folder; only the part from the slash
     * onward is reused as the cache file name.
     */
    private static final String fdModel1 = "FaceDetection106/fd_00002_1";
    private static final String fdModel2 = "FaceDetection106/fd_00002_2";
    private static final String fdModel3 = "FaceDetection106/fd_00002_3";
    private static final String fdModel4 = "FaceDetection106/fd_00002_4";
    private static final String fdModel5 = "FaceDetection106/fd_00002_5";
    private static final String fdModel6 = "FaceDetection106/fd_00002_6";
    private static final String fdModel7 = "FaceDetection106/fd_00002_7";
    private static final String fdModel8 = "FaceDetection106/fd_00002_8";
    private static final String fdModel9 = "FaceDetection106/fd_00002_9";
    private static final String fdModel10 = "FaceDetection106/fd_00002_10";
    private static final String model3dmm = "FaceDetection106/3dmm.txt";
    private static final String fdModel12 = "FaceDetection106/fd_00002_12";
    private static final String fdModel21 = "FaceDetection106/fd_00002_21";
    private static final String fdModel22 = "FaceDetection106/fd_00002_22";

    /**
     * The setup completes through the listener supplied by the caller, not through a return value.
     */
    public static void prepareFaceNet(
            final Context context,
            final Map<String, String> filePaths,
            final FaceDetectionNet.FaceCreateConfig config,
            final String netName,
            final NetPreparedListener<FaceDetectionNet> listener) {
        // Only context, config, netName and listener are forwarded to FaceDetectionNet.
        FaceDetectionNet.prepareFaceNet(context, config, netName, listener);
    }

    /**
     * Mutates the given config in place, so the caller should apply it before passing the config
     * to prepareFaceNet.
     */
    public static void applyVideoModeConfig(FaceDetectionNet.FaceCreateConfig config) {
        // A null config is left alone instead of throwing.
        if (config == null) {
            return;
        }
        // Video mode plus the four feature flags below set to false; any other config fields keep
        // the values the caller set.
        config.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        config.supportFace240Points = false;
        config.supportEyeballs = false;
        config.supportSmile = false;
        config.supportAttribute = false;
    }

    /**
     * Returns a new map on every call, and copies every asset again each time it is called.
     */
    public static Map<String, String> copyModelFiles(Context context) {
        // Keys are the file names without folder; the 3dmm entry drops its ".txt" suffix, so it is
        // stored under "3dmm" while the file on disk is "3dmm.txt".
        Map<String, String> filePaths = new HashMap<>();
        try {

            // copy each asset into the cache dir and record its path
            String tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel1.substring(fdModel1.indexOf('/'));
            // The substring keeps the slash found by indexOf, so "FaceDetection106/fd_00002_1"
            // becomes "/fd_00002_1" and the target is "<cacheDir>/fd_00002_1", a flat file
            // directly in the cache directory.
            AssetCopier.copyAsset(context, fdModel1, tmpAssetFilesPath);
            // The key is added only after copyAsset returns, so a key is present only for an asset
            // whose copy call did not throw.
            filePaths.put("fd_00002_1", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel2.substring(fdModel2.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel2, tmpAssetFilesPath);
            filePaths.put("fd_00002_2", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel3.substring(fdModel3.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel3, tmpAssetFilesPath);
            filePaths.put("fd_00002_3", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel4.substring(fdModel4.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel4, tmpAssetFilesPath);
            filePaths.put("fd_00002_4", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel5.substring(fdModel5.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel5, tmpAssetFilesPath);
            filePaths.put("fd_00002_5", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel6.substring(fdModel6.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel6, tmpAssetFilesPath);
            filePaths.put("fd_00002_6", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel7.substring(fdModel7.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel7, tmpAssetFilesPath);
            filePaths.put("fd_00002_7", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel8.substring(fdModel8.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel8, tmpAssetFilesPath);
            filePaths.put("fd_00002_8", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel9.substring(fdModel9.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel9, tmpAssetFilesPath);
            filePaths.put("fd_00002_9", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel10.substring(fdModel10.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel10, tmpAssetFilesPath);
            filePaths.put("fd_00002_10", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + model3dmm.substring(model3dmm.indexOf('/'));
            AssetCopier.copyAsset(context, model3dmm, tmpAssetFilesPath);
            filePaths.put("3dmm", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel12.substring(fdModel12.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel12, tmpAssetFilesPath);
            filePaths.put("fd_00002_12", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel21.substring(fdModel21.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel21, tmpAssetFilesPath);
            filePaths.put("fd_00002_21", tmpAssetFilesPath);

            tmpAssetFilesPath = context.getCacheDir().getPath() + fdModel22.substring(fdModel22.indexOf('/'));
            AssetCopier.copyAsset(context, fdModel22, tmpAssetFilesPath);
            filePaths.put("fd_00002_22", tmpAssetFilesPath);


        } catch (IOException e) {
        }

        // If any copy throws IOException, the remaining copies are skipped and this map holds only
        // the entries recorded before that point, possibly none.
        return filePaths;
    }

    /**
     * Returns the fixed value 4080 on every call; it is not measured from the copied files.
     */
    public static long getModelCacheSize() {
        return 4080;
    }

}
