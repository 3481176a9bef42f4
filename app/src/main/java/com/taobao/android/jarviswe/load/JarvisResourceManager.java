/*
 * Manages cached Jarvis config files under the app's files directory, in a jarvis root with
 * sceneConfig and layerConfig subfolders. getResourceContent looks up a file named by its MD5 in
 * the folder chosen by resource type and serves it if its hash still matches. Otherwise it
 * downloads the file through MRT's DownloadService, blocking up to 20 seconds, then reads it as
 * text. cleanResourceFile prunes one folder to a preserve list, and cleanAllJarvisFileIfNeed
 * deletes the whole root once its recursive size passes 100 MB. The single instance is created
 * lazily and builds its paths from JarvisEngine's context, which must be available on first use.
 */
package com.taobao.android.jarviswe.load;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.MRTServiceManager;
import com.taobao.mrt.service.DownloadService;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.Md5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JarvisResourceManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "Downloader";

    //100M
    private static final long MAX_FILE_SIZE = 100 * 1024 * 1024;
    private static final String ROOT_DIRECTORY_NAME = "jarvis";
    private static final String CONFIG_DIRECTORY_NAME = "sceneConfig";
    private static final String LAYER_CONFIG_DIRECTORY_NAME = "layerConfig";
    /**
     * All three paths end with a separator, so a file name can be appended directly, as in
     * configCachePath + md5.
     */
    private String              rootCachePath;
    private String              configCachePath;
    private String              layerConfigCachePath;
    private static JarvisResourceManager instance;

    static {
        ReportUtil.addClassCallTime(609972858);
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized JarvisResourceManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "163925")) {
            return (JarvisResourceManager)$ipChange.ipc$dispatch("163925", new Object[]{});
        }
        if (instance == null) {
            instance = new JarvisResourceManager();
        }
        return instance;
    }

    private JarvisResourceManager() {
        rootCachePath = JarvisEngine.getInstance().getContext().getFilesDir().getAbsolutePath() +
                File.separator + ROOT_DIRECTORY_NAME + File.separator;
        configCachePath = rootCachePath + CONFIG_DIRECTORY_NAME + File.separator;
        layerConfigCachePath = rootCachePath + LAYER_CONFIG_DIRECTORY_NAME + File.separator;
    }
    /**
     * 枚举， 资源文件类型
     */
    public enum JarvisResourceType{
        RESOURCE_SCENE_CONFIG,
        RESOURCE_LAYER_CONFIG,
    }

    private long getFolderSize(final File file) {

        if (AndroidInstantRuntime.support($ipChange, "163919")) {
            return (long) $ipChange.ipc$dispatch("163919", new Object[]{this,file});
        }
        // Sums file lengths recursively; e.g. a folder holding a 2 MB file and a subfolder with
        // two 1 MB files totals 4 MB.
        long size = 0;
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isFile()) {
                size += fileList[i].length();
            } else {
                size += getFolderSize(fileList[i]);
            }
        }
        return size;
    }

    public void cleanAllJarvisFileIfNeed() {
        if (AndroidInstantRuntime.support($ipChange, "163901")) {
            $ipChange.ipc$dispatch("163901", new Object[]{this});
            return;
        }
        try {
            File dir = new File(rootCachePath);
            long fileSize = getFolderSize(dir);
            // The whole root, both config folders included, is removed only when the total exceeds
            // 104,857,600 bytes; any exception is printed and ignored.
            if (fileSize > MAX_FILE_SIZE) {
                FileUtil.deleteFile(dir);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * 清除某一类型的文件资源
     * @param type  RESOURCE_SCENE_CONFIG, RESOURCE_LAYER_CONFIG
     * @param preserveScene  要进行排除不删除的文件， 比如当前正在使用的文件名
     */
    public void cleanResourceFile(JarvisResourceType type, List<String> existFileList, List<String> preserveScene) {
        if (AndroidInstantRuntime.support($ipChange, "163907")) {
            $ipChange.ipc$dispatch("163907", new Object[]{this, type, existFileList, preserveScene});
            return;
        }
        try {
            File file = null;
            if (type == JarvisResourceType.RESOURCE_LAYER_CONFIG) {
                file = new File(layerConfigCachePath);
            } else if (type == JarvisResourceType.RESOURCE_SCENE_CONFIG) {
                file = new File(configCachePath);
            }

            // Every file in the chosen folder whose name is not in preserveScene is deleted; names
            // are compared exactly, and cached files are named by MD5 in getResourceContent.
            File[] files = file.listFiles();
            for (File currentFile : files) {
                if (!preserveScene.contains(currentFile.getName())) {
                    currentFile.delete();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过下载链接，获取对应的配置文件数据
     * @param resourceUrl   配置文件下载地址
     */
    public String getResourceContent(JarvisResourceType type, String resourceUrl,
                                            String md5) {
        if (AndroidInstantRuntime.support($ipChange, "163933")) {
            return (String)$ipChange.ipc$dispatch("163933", new Object[]{this, type, resourceUrl, md5});
        }

        String rootPath = null;
        if (type == JarvisResourceType.RESOURCE_LAYER_CONFIG) {
            rootPath = layerConfigCachePath;
        } else if (type == JarvisResourceType.RESOURCE_SCENE_CONFIG) {
            rootPath = configCachePath;
        }
        // Only the two enum types map to a folder; a null type returns null at once.
        if (rootPath == null) {
            return null;
        }

        try {
            // The expected MD5 is both the file name and the check: the cached file is reused only
            // if its computed hash equals md5, and a mismatching file is deleted so the download
            // below can replace it.
            File file = new File(rootPath + md5);
            if (file.exists()) {
                String currentMd5 = Md5.md5Hex(file);
                if (currentMd5.equals(md5)) {
                    return readTextFile(file);
                } else {
                    file.delete();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A one-element array lets the anonymous callback set the outcome that is read after the
        // wait.
        final boolean[] downloadResult = {false};
        final File dest = new File(rootPath + md5);
        DownloadService downloadService = MRTServiceManager.getInstance().getDownloadService();
        // With no DownloadService the outcome stays false and null is returned.
        if (downloadService != null) {
            //use synchronized mode
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            downloadService.downloadFile(resourceUrl, md5.toLowerCase(), new DownloadService.DownloadCompletionCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2068365447);
                    ReportUtil.addClassCallTime(-1903664819);
                }

                @Override
                public void onCompletion(boolean result, Exception e, String filePath) {
                    if (AndroidInstantRuntime.support($ipChange, "163839")) {
                        $ipChange.ipc$dispatch("163839", new Object[]{this, result, e, filePath});
                        return;
                    }
                    if (e != null) {
                        downloadResult[0] = false;
                    } else if (filePath == null || filePath.equalsIgnoreCase(dest.getAbsolutePath())){
                        downloadResult[0] = true;
                    } else {
                        File srcFile = new File(filePath);
                        downloadResult[0] = FileUtil.copy(srcFile, dest);
                        srcFile.delete();
                    }
                    countDownLatch.countDown();
                }
            });
            try {
                // Waits at most 20 seconds; on timeout or interrupt the current downloadResult is
                // used, normally still false, so null is returned.
                countDownLatch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        if (downloadResult[0]) {
            // On success the file is read from folder + md5, not from the path the downloader
            // reported.
            return readTextFile(new File(rootPath + md5));
        } else {
            return null;
        }

    }

    /**
     * 参数file必须是存在的，且不能是目录
     */
    private static String readTextFile(File file) {
        if (AndroidInstantRuntime.support($ipChange, "163948")) {
            return (String)$ipChange.ipc$dispatch("163948", new Object[]{file});
        }
        // Each line is re-terminated with "\n", so non-empty text always ends with a newline and
        // CRLF endings become LF; a read failure returns whatever was read so far.
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line = null;
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();

    }
}
