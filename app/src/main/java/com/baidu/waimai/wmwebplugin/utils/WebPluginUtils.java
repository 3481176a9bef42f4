/*
 * Downloads, verifies and installs web plugin zip archives into a per-plugin folder under the
 * app's files directory, and reads each plugin's config.json into a shared static cache.
 * updatePlugin runs fixed steps in order: skip the update when the stored MD5 already matches
 * (non-debug only), download to a zip, check the file MD5 (non-debug only), delete the old folder,
 * unzip, and always delete the zip. Any exception inside those steps yields false. getConfigModel
 * and getPageFile then find a page in a plugin's configuration. The cache is a plain HashMap with
 * no locking.
 */
package com.baidu.waimai.wmwebplugin.utils;

import com.baidu.waimai.wmwebplugin.WebPluginManager;
import com.baidu.waimai.wmwebplugin.WebPluginPreferences;
import com.baidu.waimai.wmwebplugin.model.WebPluginConfigModel;
import com.baidu.waimai.wmwebplugin.model.WebPluginModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * WebPlugin工具类
 */
public class WebPluginUtils {

    /**
     * 配置Model缓存
     */
    public static HashMap<String, WebPluginConfigModel> webPluginConfigCache = new HashMap<String, WebPluginConfigModel>();

    /**
     * Passes the bean's id, URL and MD5 to the main overload.
     */
    public static boolean updatePlugin(WebPluginModel.WebPluginUpdateBean updateModel,boolean is_debug) {
        return updatePlugin(updateModel.getPluginId(), updateModel.getUrl(), updateModel.getMd5(),is_debug);
    }

    /**
     * 更新某个插件
     *
     * @param is_debug 线上环境需要验证MD5
     */
    public static boolean updatePlugin(String pluginId, String updateUrl, String updateMd5,boolean is_debug) {
        if (!is_debug) {
            // Equal MD5s mean the installed version is already current, so the method returns
            // before any network work. This comparison runs outside the try, so an exception here
            // reaches the caller.
            boolean same = WebPluginPreferences.getPlugMd5(pluginId).equals(updateMd5);

            if (same) {
                return true;
            }
        }
        File downloadFile = null;
        try {
            /**
             * 1.下载
             */
            URL url = new URL(updateUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set. No read timeout is set on this connection.
            connection.setConnectTimeout(30 * 1000);
            InputStream is = connection.getInputStream();

            String compressedDir = getStorageDir();

            // 判断是否存在
            if (!new File(compressedDir).isDirectory()) {
                // mkdir creates only the last directory level. Its result is not checked; a
                // failure shows up when the file is opened below and is caught as false.
                new File(compressedDir).mkdir();
            }
            // For example, pluginId "shop" gives <filesDir>/WMPlugins/shop.zip, next to the unzip
            // target <filesDir>/WMPlugins/shop.
            String path = compressedDir + File.separator + pluginId + ".zip";
            downloadFile = new File(path);
            if (!downloadFile.exists()) {
                downloadFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so a zip left from an earlier run is
            // overwritten.
            FileOutputStream out = new FileOutputStream(downloadFile);
            BufferedInputStream bis = new BufferedInputStream(is);

            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
            }
            out.close();
            bis.close();
            is.close();

            //线上环境需要做文件MD5验证
            if (!is_debug) {
                /**
                 * 2.验证MD5
                 */
                boolean isVerify = checkPluginMD5(downloadFile, updateMd5);
                // Verification comes before deletion, so on a mismatch the old plugin folder stays
                // intact. The finally block still removes the zip.
                if (!isVerify) {
                    return false;
                }
            }


            /**
             * 3.删除旧的插件
             */
            boolean isDeleteOldPlugin = deleteOldPlugin(compressedDir + File.separator + pluginId);
            // Removing the old folder first keeps files from the previous version out of the new
            // one. deleteOldPlugin always returns true, so this branch is never taken.
            if (!isDeleteOldPlugin) {
                return false;
            }
            /**
             * 4.解压新的插件到指定位置
             */
            boolean isUnzipPlugin = unzipPlugin(downloadFile.getAbsolutePath(), compressedDir + File.separator + pluginId);
            // A failure here comes after the old folder was deleted. This method never writes the
            // new MD5 to preferences.
            if (!isUnzipPlugin) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // URL, connection and IO errors are returned as false instead of being thrown.
            return false;
        } finally {
            /**
             * 5.删除ZIP安装包
             */
            if (downloadFile != null) {
                // This runs on every exit, including the early returns, so the zip is removed
                // after each attempt that got far enough to create it.
                downloadFile.delete();
            }
        }
    }

    /**
     * 插件MD5验证
     */
    public static boolean checkPluginMD5(File file, String md5) {
        String compressedFileMd5 = FileUtils.getFileMD5(file); // 实际下载文件的md5
        // The match is exact and case-sensitive, and a null on either side fails.
        return compressedFileMd5 != null && md5 != null && compressedFileMd5.equals(md5);
    }

    /**
     * 删除旧的插件
     */
    public static boolean deleteOldPlugin(String unzipPluginPath) {
        File originPluginFolder = new File(unzipPluginPath);
        FileUtils.deleteFileRecursive(originPluginFolder);
        return true;
    }

    /**
     * 解压插件到指定路径
     */
    public static boolean unzipPlugin(String zipFilePath, String newPluginFolder) {
        return FileUtils.unzip(zipFilePath, newPluginFolder);
    }

    public static String getStorageDir() {
        // 默认存储在Files目录下
        return WebPluginManager.getInstance().getPluginContext().getFilesDir() + File.separator + "WMPlugins";
    }

    public static String getPluginDir(String pluginId) {
        return getStorageDir() + File.separator + pluginId;
    }

    public static WebPluginConfigModel getConfigModel(String plugin_id) {
        if (webPluginConfigCache.containsKey(plugin_id)
                && webPluginConfigCache.get(plugin_id) != null) {
            return webPluginConfigCache.get(plugin_id);
        }
        // plugin_id is used as the directory path itself and is not joined with getStorageDir. A
        // caller therefore passes a full plugin directory such as getPluginDir's result, and that
        // string is also the cache key.
        String pluginConfigPath = plugin_id + File.separator + "config.json";
        File configFile = new File(pluginConfigPath);
        WebPluginConfigModel configModel = null;
        if (configFile.exists() && configFile.isFile()) {
            String config = FileUtils.read(pluginConfigPath);
            configModel = new GsonConverter<WebPluginConfigModel>().from(config,WebPluginConfigModel.class);
            // Only non-null parsed models are cached. A missing file or a null parse returns null
            // and is looked up again on the next call.
            if (configModel != null
                    && !webPluginConfigCache.containsKey(plugin_id)) {
                webPluginConfigCache.put(plugin_id, configModel);
            }
        }
        return configModel;
    }


    /**
     * 按名称获取配置中的页面，忽略大小写
     */
    public static WebPluginConfigModel.Pages getPageFile(String url, WebPluginConfigModel config_model) {
        // The first page whose name equals url, ignoring case, is returned, and null when none
        // matches.
        for (WebPluginConfigModel.Pages pages : config_model.getPages()) {
            if (pages.getName().equalsIgnoreCase(url))
                return pages;
        }
        return null;

    }


}
