/*
 * Copies a fixed set of face detection model files from the app's assets into its cache directory
 * and returns a map from each file's short key to its cache path. It also adjusts a detection
 * config for video by switching mode and turning off the extra feature flags. prepareNet passes a
 * config and listener on to FaceDetectionNet.prepareFaceNet. getRequiredMemory returns a constant.
 */
package me.ele.warlock.arcamera;

import android.content.Context;

import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸检测模型载入
 */
public class FaceModelLoader {
    /**
     * Passes context, config, string and listener unchanged to FaceDetectionNet.prepareFaceNet,
     * which is handed the listener for its result.
     */
    public static void prepareNet(Context context, Map<String, String> map, FaceDetectionNet.FaceCreateConfig faceCreateConfig, String s, NetPreparedListener<FaceDetectionNet> netNetPreparedListener) {
        FaceDetectionNet.prepareFaceNet(context, faceCreateConfig, s, netNetPreparedListener);
    }

    /**
     * Returns a fixed constant; nothing here derives it from the model files.
     */
    public static long getRequiredMemory() {
        return 4080L;
    }

    public static void applyVideoConfig(FaceDetectionNet.FaceCreateConfig config) {
        // A null config is left alone instead of throwing, so callers may pass one
        // unconditionally.
        if (config == null) {
            return;
        }
        // Only these five fields change: mode becomes video, and the 240-point, eyeball, smile and
        // attribute features are all switched off; every other field keeps its earlier value.
        config.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        config.supportFace240Points = false;
        config.supportEyeballs = false;
        config.supportSmile = false;
        config.supportAttribute = false;
    }

    /**
     * Asset paths inside the FaceDetection106 folder; only the part from the first '/' onward is
     * reused as the name of the cache file.
     */
    private static final String MODEL_FILE_1 = "FaceDetection106/fd_00002_1";
    private static final String MODEL_FILE_2 = "FaceDetection106/fd_00002_2";
    private static final String MODEL_FILE_3 = "FaceDetection106/fd_00002_3";
    private static final String MODEL_FILE_4 = "FaceDetection106/fd_00002_4";
    private static final String MODEL_FILE_5 = "FaceDetection106/fd_00002_5";
    private static final String MODEL_FILE_6 = "FaceDetection106/fd_00002_6";
    private static final String MODEL_FILE_7 = "FaceDetection106/fd_00002_7";
    private static final String MODEL_FILE_8 = "FaceDetection106/fd_00002_8";
    private static final String MODEL_FILE_9 = "FaceDetection106/fd_00002_9";
    private static final String MODEL_FILE_10 = "FaceDetection106/fd_00002_10";
    private static final String MODEL_3DMM_FILE = "FaceDetection106/3dmm.txt";
    private static final String MODEL_FILE_12 = "FaceDetection106/fd_00002_12";
    private static final String MODEL_FILE_21 = "FaceDetection106/fd_00002_21";
    private static final String MODEL_FILE_22 = "FaceDetection106/fd_00002_22";

    /**
     * Each asset is copied in turn and its entry is added only after its copy returns, so on an
     * IOException the rest are skipped and the map holds only the files copied before the failure.
     * A complete run yields 14 entries, which lets a caller check that everything was copied.
     */
    public static Map<String, String> copyModelFiles(Context context) {
        Map<String, String> modelFiles = new HashMap<>();
        try {
            // For "FaceDetection106/fd_00002_1", indexOf('/') is 16, so the substring is
            // "/fd_00002_1". Prepending the cache path gives "<cacheDir>/fd_00002_1", so the asset
            // folder is dropped and all files land directly in the cache directory.
            String targetPath 
                = MODEL_FILE_1.substring(MODEL_FILE_1.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_1, targetPath);
            // The key is the file name without its folder and is what callers look up in the
            // returned map.
            modelFiles.put("fd_00002_1", targetPath);

            targetPath = MODEL_FILE_2.substring(MODEL_FILE_2.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_2, targetPath);
            modelFiles.put("fd_00002_2", targetPath);

            targetPath = MODEL_FILE_3.substring(MODEL_FILE_3.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_3, targetPath);
            modelFiles.put("fd_00002_3", targetPath);

            targetPath = MODEL_FILE_4.substring(MODEL_FILE_4.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_4, targetPath);
            modelFiles.put("fd_00002_4", targetPath);

            targetPath = MODEL_FILE_5.substring(MODEL_FILE_5.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_5, targetPath);
            modelFiles.put("fd_00002_5", targetPath);

            targetPath = MODEL_FILE_6.substring(MODEL_FILE_6.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_6, targetPath);
            modelFiles.put("fd_00002_6", targetPath);

            targetPath = MODEL_FILE_7.substring(MODEL_FILE_7.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_7, targetPath);
            modelFiles.put("fd_00002_7", targetPath);

            targetPath = MODEL_FILE_8.substring(MODEL_FILE_8.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_8, targetPath);
            modelFiles.put("fd_00002_8", targetPath);

            targetPath = MODEL_FILE_9.substring(MODEL_FILE_9.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_9, targetPath);
            modelFiles.put("fd_00002_9", targetPath);

            targetPath = MODEL_FILE_10.substring(MODEL_FILE_10.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_10, targetPath);
            modelFiles.put("fd_00002_10", targetPath);

            targetPath = MODEL_3DMM_FILE.substring(MODEL_3DMM_FILE.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_3DMM_FILE, targetPath);
            // Unlike the other entries, the key here drops the ".txt" extension while the cached
            // file keeps it, so the key is "3dmm" and the path ends in "/3dmm.txt".
            modelFiles.put("3dmm", targetPath);

            targetPath = MODEL_FILE_12.substring(MODEL_FILE_12.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_12, targetPath);
            modelFiles.put("fd_00002_12", targetPath);

            targetPath = MODEL_FILE_21.substring(MODEL_FILE_21.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_21, targetPath);
            modelFiles.put("fd_00002_21", targetPath);

            targetPath = MODEL_FILE_22.substring(MODEL_FILE_22.indexOf('/'));
            targetPath = context.getCacheDir().getPath() + targetPath;
            AssetUtils.copyAsset(context, MODEL_FILE_22, targetPath);
            modelFiles.put("fd_00002_22", targetPath);
        } catch (IOException e) {
        }
        // The exception is swallowed, so a partial or empty map is the only sign of failure.
        return modelFiles;
    }
}
