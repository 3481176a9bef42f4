/*
 * Saves and loads text and bitmaps as files under the app's internal files directory, and deletes
 * files or whole directory trees there. Paths are built as getFilesDir() + separator + dirName,
 * with the file name appended; an empty dirName puts the file directly in the files directory.
 * Errors are not thrown: the save and delete methods return false and the load methods return
 * null. Text is encoded by getBytes() and decoded by new String(), both with the platform default
 * charset, so loadFile reads back what saveFile wrote.
 */
package com.o2o.ad.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 广告数据持久化工具类。
 * <p/>
 * 本类使用file存储与读取。
 */
public final class InternalStorageHelper {
    /**
     * When AndroidInstantRuntime.support is true for a method's id, that method hands its
     * arguments to ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;
    /**
     * 保存数据到内部存储；
     *
     * @param context      上下文
     * @param content      文件内容
     * @param dirName      有父目录名，则为父目录名；没有则传入空字符串"";
     * @param fileName     有文件名，则为文件名；没有则传入空字符串"";
     * @return true:成功；false:失败；
     */
    public static boolean saveFile(Context context, String content, String dirName, String fileName) {
        if (AndroidInstantRuntime.support($ipChange, "85522")) {
            return (boolean) $ipChange.ipc$dispatch("85522", new Object[]{context, content, dirName, fileName});
        } else {
            // Empty or null content is refused before any directory is created.
            if (TextUtils.isEmpty(content)) return false;

            // At least one name must be non-empty. With dirName "ads" and fileName "a.json", the
            // target is filesDir/ads/a.json.
            if (TextUtils.isEmpty(dirName) && TextUtils.isEmpty(fileName)) return false;
            String filePath = context.getFilesDir() + File.separator + dirName;
            File dir = new File(filePath);
            if (!dir.exists()) {
                boolean init = dir.mkdirs();
                if (!init) return false;
            }
            try {
                // An empty fileName makes the target the directory itself, which cannot be opened
                // for writing, so the exception path returns false.
                File file = new File(dir, fileName);
                // FileOutputStream truncates an existing file, so a save replaces earlier content
                // instead of appending to it.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content.getBytes());
                fos.flush();
                fos.close();
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName) {
        if (AndroidInstantRuntime.support($ipChange, "85502")) {
            return (boolean) $ipChange.ipc$dispatch("85502", new Object[]{context, bitmap, dirName, fileName});
        } else {
            // Uses the same name and path rules as saveFile, with a null bitmap as the refused
            // input.
            if (bitmap == null) return false;

            if (TextUtils.isEmpty(dirName) && TextUtils.isEmpty(fileName)) return false;
            String filePath = context.getFilesDir() + File.separator + dirName;
            File dir = new File(filePath);
            if (!dir.exists()) {
                boolean init = dir.mkdirs();
                if (!init) return false;
            }
            try {
                File file = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // Written as PNG, which loadBitmap later decodes through BitmapFactory.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    }


    /**
     * 读取数据(字符串)
     *
     * @param context     上下文
     * @param dirName     有父目录名，则为父目录名；没有则传入空字符串"";
     * @param localName   有文件名，则为文件名；没有则传入空;
     * @return String:成功；null:失败；
     */
    public static String loadFile(Context context, String dirName, String localName) {
        if (AndroidInstantRuntime.support($ipChange, "85476")) {
            return (String) $ipChange.ipc$dispatch("85476", new Object[]{context, dirName, localName});
        } else {
            // Returns null when both names are empty. A missing file throws from FileInputStream
            // and also ends in null.
            if (TextUtils.isEmpty(dirName) && TextUtils.isEmpty(localName)) return null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                File file = new File(context.getFilesDir() + File.separator + dirName, localName);
                FileInputStream fis = new FileInputStream(file);
                // The file is copied in 8 KB chunks into memory before decoding. A 20 KB file
                // takes reads of 8, 8 and 4 KB before read returns -1.
                byte[] buffer = new byte[1024 * 8];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                    baos.flush();
                }
                byte[] data = baos.toByteArray();
                baos.close();
                fis.close();
                return new String(data);
            } catch (Exception e) {
            }
            return null;
        }
    }

        /**
         * 读取数据(图片等)
         *
         * @param context    上下文
         * @param dirName    有父目录名，则为父目录名，按路径"/"分隔;没有则传入空字符串"";
         * @param localName  有文件名，则为文件名;没有则传入空字符串"";
         * @return Bitmap:成功；null:失败；
         */
        public static Bitmap loadBitmap(Context context, String dirName, String localName) {
            if (AndroidInstantRuntime.support($ipChange, "85467")) {
                return (Bitmap) $ipChange.ipc$dispatch("85467", new Object[]{context, dirName, localName});
            } else {
                if (TextUtils.isEmpty(dirName) && TextUtils.isEmpty(localName)) {
                    return null;
                }
                try {
                    File file = new File(context.getFilesDir() + File.separator + dirName, localName);
                    // decodeFile returns null rather than throwing when the file is missing or
                    // cannot be decoded, so null covers both cases.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    return bitmap;
                } catch (Exception e) {
                }
                return null;
            }
        }

    /**
     * 直接删除目录（无论多大）或文件
     *
     * @param context    上下文
     * @param dirName    有父目录名，则为父目录名，按路径"/"分隔;没有则传入空字符串"";
     * @param localName  有文件名，则为文件名;没有则传入空字符串"";
     * @return true:删除成功; false:未删除成功;
     */
    public static boolean delete(Context context, String dirName, String localName) {
        if (AndroidInstantRuntime.support($ipChange, "85420")) {
            return (boolean) $ipChange.ipc$dispatch("85420", new Object[]{context, dirName, localName});
        } else {
            // Unlike the save methods, empty parts are left out of the path. dirName "ads" with an
            // empty localName gives filesDir/ads/, and with both set it gives filesDir/ads/name.
            if (TextUtils.isEmpty(dirName) && TextUtils.isEmpty(localName)) return false;
            String deletePath = context.getFilesDir() + File.separator;
            if (!TextUtils.isEmpty(dirName)) {
                deletePath = deletePath + dirName + File.separator;
            }
            if (!TextUtils.isEmpty(localName)) {
                deletePath = deletePath + localName;
            }
            // 判断路径是否存在并判断是文件还是目录
            File file = new File(deletePath);
            if (!file.exists()) {
                return false;
            }
            // The existing path decides the route: a plain file goes to deleteFile, and anything
            // else goes to the recursive deleteDirectory.
            if (file.isFile()) {
                return deleteFile(deletePath);
            } else {
                return deleteDirectory(deletePath);
            }
        }
    }

    private static boolean deleteFile(String deletePath) {
        if (AndroidInstantRuntime.support($ipChange, "85459")) {
            return (boolean) $ipChange.ipc$dispatch("85459", new Object[]{deletePath});
        } else {
            File file = new File(deletePath);
            // Returns false if the path is gone or is a directory, as well as when delete() fails.
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean deleteDirectory(String deletePath) {
        if (AndroidInstantRuntime.support($ipChange, "85440")) {
            return (boolean) $ipChange.ipc$dispatch("85440", new Object[]{deletePath});
        } else {
            // 如果dir不以文件分隔符结尾，自动添加文件分隔符
            if (!deletePath.endsWith(File.separator)) {
                deletePath = deletePath + File.separator;
            }
            File dirFile = new File(deletePath);
            // 如果dir对应的文件不存在，或者不是一个目录，则退出
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                return false;
            }
            boolean flag = true;
            // 删除文件夹下的所有文件(包括子目录)
            File[] files = dirFile.listFiles();
            // listFiles returns null on an I/O error, and in that case nothing is deleted.
            if (files == null) {
                return false;
            }
            // Children are removed depth first: files directly and subdirectories by recursion.
            // The first failure stops the loop, so some entries may already be gone when false is
            // returned.
            for (int i = 0; i < files.length; i++) {
                // 删除子文件
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) break;
                } else if (files[i].isDirectory()) {// 删除子目录
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
            // Only an emptied directory can be removed, so the directory itself is deleted last,
            // and only when all its contents went.
            if (!flag) return false;
            // 删除当前目录
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
