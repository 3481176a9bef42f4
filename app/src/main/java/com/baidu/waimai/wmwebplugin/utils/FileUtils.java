/*
 * File helpers used by the plugin installer: hash a file as MD5 hex, delete a tree, extract a zip
 * kept inside its output directory, and read a text file into a string. Errors are printed and
 * turned into a null, false or empty result rather than thrown, so callers learn of failure only
 * through return values, and deleteFileRecursive reports nothing at all.
 */
package com.baidu.waimai.wmwebplugin.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final int ZIP_BUFFER_SIZE = 2048;

    /**
     * 获取指定文件的MD5值
     *
     * @param file 文件
     * @return MD5值
     */
    public static String getFileMD5(File file) {
        String filesMD5 = null;
        // A missing path or a directory yields null, and so does any read or digest error, since
        // filesMD5 is assigned only after the whole file is hashed.
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream inputStream = null;
            byte buffer[] = new byte[1024];
            int length = -1;
            try {
                digest = MessageDigest.getInstance("MD5");
                inputStream = new FileInputStream(file);
                while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, length);
                }
                // Signum 1 keeps the value non-negative, but leading zero digits are dropped, e.g.
                // a digest starting with byte 0x0a prints as 31 digits, which the loop pads back
                // to 32.
                filesMD5 = new BigInteger(1, digest.digest()).toString(16);
                while (filesMD5.length() < 32) {
                    filesMD5 = "0" + filesMD5;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        return filesMD5;
    }

    /**
     * 递归删除文件及目录
     *
     * @param file 待删除目录
     */
    public static void deleteFileRecursive(File file) {
        try {
            // Children are deleted first because File.delete cannot remove a directory that still
            // has entries.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFileRecursive(f);
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压
     *
     * @param zipFile   ZIP文件
     * @param outputDir 　解压目录
     * @return 是否解压成功
     */
    public static boolean unzip(String zipFile, String outputDir) {
        boolean result = true;
        // The trailing separator lets entry names be appended directly, e.g. out/x plus
        // "img/a.png" gives out/x/img/a.png.
        String dir = outputDir + File.separator;
        int count = -1;
        ZipEntry entry = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            Enumeration<?> entries = zf.entries();
            byte data[] = new byte[ZIP_BUFFER_SIZE];
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                File file = null;
                if (entry.isDirectory()) {
                    // An entry resolving outside the output directory throws, which ends the loop
                    // and returns false; files already written stay on disk.
                    file = resolveEntry(dir, entry.getName());
                    file.mkdirs();
                    continue;
                } else {
                    bis = new BufferedInputStream(zf.getInputStream(entry));
                }
                File desFile = resolveEntry(dir, entry.getName());
                File desFileParent = desFile.getParentFile();
                // An archive may list a file with no separate entry for its folder, so missing
                // parents are created before writing.
                if (desFileParent != null && !desFileParent.exists()) {
                    desFileParent.mkdirs();
                }

                fos = new FileOutputStream(desFile);
                bos = new BufferedOutputStream(fos, ZIP_BUFFER_SIZE);
                while ((count = bis.read(data, 0, ZIP_BUFFER_SIZE)) != -1) {
                    bos.write(data, 0, count);
                }
                bos.flush();
                bos.close();
                bis.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            result = false;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 解析压缩条目在解压目录中的目标文件，目标须位于解压目录内
     */
    private static File resolveEntry(String dir, String entryName) throws IOException {
        // Canonical paths collapse ".." and symlinks, so "../x" is judged by where it really
        // lands; the added separator stops a sibling such as out/x2 from passing as inside out/x.
        String basePath = new File(dir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        File target = new File(dir + entryName);
        String targetPath = target.getCanonicalPath();
        // The second test admits an entry that resolves to the output directory itself, e.g. "./".
        if (!targetPath.startsWith(basePath) && !(targetPath + File.separator).equals(basePath)) {
            throw new IOException("Zip entry is outside of the output directory: " + entryName);
        }
        return target;
    }

    /**
     * 读取
     */
    public static String read(String fileName, boolean isReturnLine) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(fileName));
            for (String tempString = null; (tempString = bufferedReader
                    .readLine()) != null; ) {
                if (isReturnLine) {
                    stringBuilder.append(tempString + "\r\n");
                } else {
                    stringBuilder.append(tempString);
                }
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With isReturnLine set, each line gets \r\n, and trim removes the last one along with
        // outer whitespace, e.g. lines "a" and "b" give "a\r\nb"; a missing or unreadable file
        // yields what was read so far, which is empty if nothing was read.
        return stringBuilder.toString().trim();
    }

    /**
     * Defaults to keeping line breaks between lines.
     */
    public static String read(String fileName) {
        return read(fileName, true);
    }

}
