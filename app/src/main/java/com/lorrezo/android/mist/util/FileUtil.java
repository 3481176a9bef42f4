/*
 * Static helpers that read Android raw resources, assets and files into strings or byte arrays,
 * and that write or delete files on disk. The string readers all send their stream through
 * readInputStream, which closes the stream once it is done. Failures are logged through KbdLog and
 * come back as null or false, never as exceptions, so callers must check the returned value.
 */
package com.lorrezo.android.mist.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class FileUtil {
    /**
     * Holds the first non-null result of listAssetsFiles; it is kept for the life of the process
     * and is never cleared.
     */
    private static String[] assetsFileList;

    /**
     * The raw stream is closed by readInputStream, so callers pass only the resource id.
     */
    public static String readRaw(Resources resource, int rawId) {
        return FileUtil.readInputStream(resource.openRawResource(rawId));
    }

    /**
     * Existence is tested by opening the asset and closing it at once; any open failure counts as
     * absent, but a missing file is logged at debug level and other errors at error level.
     */
    public static boolean checkAssetFileExist(Resources resource, String fileName) {
        AssetManager am = resource.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = am.open(fileName);
            return true;
        } catch (Throwable e) {
            if (e instanceof FileNotFoundException) {
                KbdLog.d("can't find bin template for name '" + fileName + "'.");
            } else {
                KbdLog.e("error occur while check asset file exist for '" + fileName + "'.", e);
            }
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
                KbdLog.e("error occur while check asset file exist and close input stream for '" + fileName + "'.", e);
            }
        }
    }

    /**
     * Returns null if the asset cannot be opened or read; the opened stream is closed inside
     * readInputStream.
     */
    public static String readAssetFile(Resources resource, String fileName) {
        AssetManager am = resource.getAssets();
        try {
            InputStream i = am.open(fileName);
            return FileUtil.readInputStream(i);
        } catch (Throwable throwable) {
            KbdLog.e("readAssetFile:" + throwable.getMessage());
        }
        return null;
    }

    /**
     * Returns the whole file as text, or null if it cannot be opened or read.
     */
    public static String readFile(String fileName) {
        FileInputStream inputStream = null;
        try {
            String text;
            inputStream = new FileInputStream(fileName);
            String str = text = FileUtil.readInputStream(inputStream);
            return str;
        } catch (Throwable e) {
            KbdLog.e("error occur while readFile:" + fileName, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                    KbdLog.e("error occur while readFile then close File:" + fileName, e);
                }
            }
        }
        return null;
    }

    /**
     * Once a non-null list has been cached, later calls return that same array whatever path is
     * passed. If am.list throws, the field stays null and the next call tries again.
     */
    public static String[] listAssetsFiles(Resources resource, String fileName) {
        if (assetsFileList == null) {
            AssetManager am = resource.getAssets();
            try {
                assetsFileList = am.list(fileName);
                KbdLog.i("AssetsManager list " + fileName + ", size=" + (assetsFileList != null ? assetsFileList.length : 0));
                if (assetsFileList != null) {
                    return assetsFileList;
                }
            } catch (Throwable throwable) {
                KbdLog.i("list assets files error:" + throwable.getMessage());
            }
        }
        return assetsFileList;
    }

    /**
     * Reads the stream in chunks of up to 1024 chars until read returns -1, then closes both the
     * reader and the stream. The result is an empty string for an empty stream and null if a read
     * fails.
     */
    public static String readInputStream(InputStream inputStream) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(inputStream);
            char[] buffer = new char[1024];
            StringBuilder sb = new StringBuilder();
            int read;
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            String string = sb.toString();
            return string;
        } catch (Throwable e) {
            KbdLog.e("readInputStream", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    KbdLog.e("readInputStream", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    KbdLog.e("readInputStream", e);
                }
            }
        }
        return null;
    }

    /**
     * Each chunk grows the result into a new array sized old length plus bytes read; for example,
     * reads of 1024, 1024 and 452 bytes give arrays of 1024, 2048 and then 2500 bytes. An empty
     * stream leaves dest null, so the method returns null for both empty input and a read error.
     */
    public static byte[] readInputStreamAsBytes(InputStream src) {
        byte[] dest = null;
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = src.read(buffer)) != -1) {
                byte[] tmp = new byte[dest != null ? dest.length + read : read];
                int _pos = 0;
                if (dest != null) {
                    System.arraycopy(dest, 0, tmp, 0, dest.length);
                    _pos = dest.length;
                }
                System.arraycopy(buffer, 0, tmp, _pos, read);
                dest = tmp;
            }
            return dest;
        } catch (Throwable e) {
            KbdLog.e("readInputStream", e);
        } finally {
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                    KbdLog.e("readInputStream", e);
                }
            }
        }
        return null;
    }

    /**
     * Returns false when createNewFile reports false or the write fails. An existing file is
     * opened without append, so its old contents are replaced.
     */
    public static boolean saveBytesToFile(String filePath, byte[] bytes) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return false;
                }
            } catch (Throwable e) {
                // a failed create is only logged; the write below is still attempted
                KbdLog.e("Error occur while create file:" + filePath, e);
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (Throwable e) {
            KbdLog.e("Error occur while write file to path:" + filePath, e);
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    KbdLog.e("Error occur while close file output:" + filePath, e);
                }
            }
        }
        return true;
    }

    /**
     * A path that does not exist counts as already deleted and returns true; otherwise the result
     * is whatever File.delete reports.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }
}
