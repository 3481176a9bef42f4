/*
 * Moves the regular files at the top level of one directory into another by copying each and then
 * deleting the original. The old directory is removed only when every file moved. Subdirectories
 * are not copied, but once all files have moved, deleteRecursively removes them along with the old
 * directory. A missing old directory counts as success.
 */
package me.ele.android.emagex.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.ele.base.log.LogUtil2;

/**
 * 文件迁移工具类
 */
public class FileMigrator {

    /**
     * 复制文件
     */
    public static boolean copyFile(File source, File dest) {
        // Returns false without creating dest when the source is missing or is a directory.
        if (!source.exists() || !source.isFile()) {
            LogUtil2.error("FileUtil", "源文件不存在或不是文件: " + source.getAbsolutePath());
            return false;
        }
        // 使用 try-with-resources 自动关闭流
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(dest)) {
            // Copies in 8 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("FileUtil", "复制文件失败: " + source.getName(), e);
            return false;
        }
    }

    /**
     * 迁移目录内容
     * @param oldDirPath 旧目录路径
     * @param newDirPath 新目录路径
     * @return 是否成功迁移
     */
    public static boolean migrateDirectory(String oldDirPath, String newDirPath) {
        File oldDir = new File(oldDirPath);
        File newDir = new File(newDirPath);

        // 如果旧目录不存在或不是目录，视为迁移成功
        if (!oldDir.exists() || !oldDir.isDirectory()) {
            LogUtil2.verbose("Migration", "旧目录不存在或不是目录，跳过迁移");
            return true;
        }

        // 确保新目录存在
        if (!newDir.exists() && !newDir.mkdirs()) {
            LogUtil2.error("Migration", "创建新目录失败: " + newDirPath);
            return false;
        }

        File[] oldFiles = oldDir.listFiles();
        // listFiles gives null when the directory cannot be listed; the old directory is then
        // deleted anyway and the result of that delete is returned.
        if (oldFiles == null) {
            LogUtil2.warn("Migration", "旧目录无法读取或为空");
            return deleteRecursively(oldDir);
        }

        boolean allMigrated = true;
        // A failure on one file marks the run incomplete but does not stop the remaining files.
        for (File file : oldFiles) {
            // 只处理文件，忽略子目录
            if (file.isFile()) {
                // The file keeps its name, so a file of the same name already in the new directory
                // is overwritten.
                File newFile = new File(newDir, file.getName());
                // 复制文件
                if (copyFile(file, newFile)) {
                    // 复制成功后尝试删除原文件
                    if (!file.delete()) {
                        LogUtil2.warn("Migration", "删除旧文件失败: " + file.getAbsolutePath());
                        allMigrated = false;
                    }
                } else {
                    allMigrated = false;
                }
            } else {
                LogUtil2.warn("Migration", "忽略子目录: " + file.getAbsolutePath());
            }
        }

        if (allMigrated) {
            // 所有文件迁移成功，尝试递归删除旧目录
            return deleteRecursively(oldDir);
        } else {
            LogUtil2.error("Migration", "部分文件迁移失败，未删除旧目录");
            return false;
        }
    }

    /**
     * 递归删除文件或目录
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        // Children go first, because File.delete fails on a non-empty directory. The first failure
        // stops the walk and leaves the tree partly deleted.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }
}
