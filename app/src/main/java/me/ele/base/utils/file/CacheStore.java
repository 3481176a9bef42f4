/*
 * Persists objects as UTF-8 text files under the app's cache directory, or the files directory as
 * a fallback, and reads them back. saveToCache and loadFromCache resolve the path from a Context
 * and a file name. writeObject stores strings and boxed values as their String.valueOf text and
 * other objects as fastjson JSON. readObject always parses the text as JSON into the requested
 * class. The Async variants wrap the same calls in an Observable that runs on the io scheduler and
 * delivers on the main thread.
 */
package me.ele.base.utils.file;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 用于缓存数据的存取 注：必须在保证多线程并发的时候，进行加锁操作。
 */
public class CacheStore {

    private static final String UTF8 = "UTF-8";

    private static final String EMPTY = "";

    @NonNull
    @UiThread
    public static <T> Observable<Boolean> saveAsync(@Nullable final Context context, @Nullable final String fileName,
            @Nullable final T objectToSave) {
        // The single EMPTY item only triggers the chain; the disk work happens in map, so nothing
        // is written until someone subscribes.
        return Observable.just(EMPTY).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String o) throws Exception {
                        return saveToCache(context, fileName, objectToSave);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Nullable
    @UiThread
    public static <T> Observable<T> loadAsync(@Nullable final Context context, @Nullable final String fileName,
            @Nullable final Class<T> classToLoad) {
        // A null class yields null instead of an Observable, so callers must check before
        // subscribing.
        if (classToLoad == null) {
            return null;
        }
        return Observable.just(EMPTY).map(new Function<String, T>() {
                    @Override
                    public T apply(String o) throws Exception {
                        // A missing file, an unreadable file or unparsable JSON all give null
                        // here, which is replaced by a default instance. If newInstance throws,
                        // the error reaches the subscriber's onError.
                        T object = loadFromCache(context, fileName, classToLoad);
                        //使用方必须保证类有public的默认构造器，能够使用newInstance实例化
                        if (object == null) {
                            object = classToLoad.newInstance();
                        }
                        return object;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @WorkerThread
    public static <T> boolean saveToCache(@Nullable Context context, @Nullable String fileName,
            @Nullable T objectToSave) {
        if (context == null || TextUtils.isEmpty(fileName) || objectToSave == null) {
            return false;
        }

        // Saving checks only whether the cache directory exists. When it does, the file always
        // goes there, even if a copy already lives in the files directory.
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir = context.getFilesDir();
        }

        if (dir == null || !dir.exists()) {
            return false;
        }
        String cacheTargetPath = new File(dir, fileName).getAbsolutePath();
        return writeObject(cacheTargetPath, objectToSave);
    }

    @Nullable
    @WorkerThread
    public static <T> T loadFromCache(@Nullable Context context, @Nullable String fileName,
            @Nullable Class<T> classToLoad) {
        if (context == null || TextUtils.isEmpty(fileName) || classToLoad == null) {
            return null;
        }

        File dir = context.getCacheDir();

        // Loading tries the cache directory first and then the files directory, so a file saved to
        // the cache shadows any copy in files.
        File cacheFile = new File(dir, fileName);
        if (!cacheFile.exists()) {
            dir = context.getFilesDir();

            cacheFile = new File(dir, fileName);
            if (!cacheFile.exists()) {
                cacheFile = null;
            }
        }

        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }

        String cacheTargetPath = cacheFile.getAbsolutePath();

        // Plain-text values saved by writeObject come back only when their text also parses as
        // JSON of classToLoad.
        return readObject(cacheTargetPath, classToLoad);
    }

    @WorkerThread
    public static <T> boolean writeObject(@Nullable String filePath, @Nullable T objectToSave) {
        if (TextUtils.isEmpty(filePath) || objectToSave == null) {
            return false;
        }

        File cacheFile = new File(filePath);

        File dir = cacheFile.getParentFile();
        // Missing parent directories are created; if that fails, the method returns false before
        // touching the file.
        if ((!dir.exists() && !dir.mkdirs())) {
            return false;
        }

        // The old file is deleted first, so the append-mode write below starts on an empty file
        // instead of adding to old content.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        try {
            cacheFile.createNewFile();
            //基本类型、包装类型与字符串直接写入文本，其余对象转为 JSON
            if (objectToSave.getClass().isPrimitive() || (objectToSave instanceof String)
                    || (objectToSave instanceof Boolean) || (objectToSave instanceof Character)
                    || (objectToSave instanceof Byte) || (objectToSave instanceof Short)
                    || (objectToSave instanceof Integer) || (objectToSave instanceof Long)
                    || (objectToSave instanceof Float) || (objectToSave instanceof Double)
                    || (objectToSave instanceof Void)) {
                // For example, Integer 42 is written as 42 and Boolean true as true.
                FileUtils2.writeString(cacheFile, String.valueOf(objectToSave), UTF8, true);
            } else {
                // toJson returns "" on failure; writing "" leaves an empty file, yet the method
                // still returns true.
                FileUtils2.writeString(cacheFile, toJson(objectToSave), UTF8, true);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Nullable
    @WorkerThread
    private static <T> T readObject(@Nullable String filePath, @Nullable Class<T> classToLoad) {
        if (TextUtils.isEmpty(filePath) || classToLoad == null) {
            return null;
        }

        File cacheFile = new File(filePath);
        if (!cacheFile.exists()) {
            return null;
        }

        try {
            String json = FileUtils2.readString(cacheFile, UTF8);
            return parseJson(json, classToLoad);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    @WorkerThread
    public static String readString(@Nullable Context context, @Nullable String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File dir = context.getCacheDir();

        File cacheFile = new File(dir, fileName);
        if (!cacheFile.exists()) {
            dir = context.getFilesDir();

            cacheFile = new File(dir, fileName);
            if (!cacheFile.exists()) {
                cacheFile = null;
            }
        }
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }
        String cacheTargetPath = cacheFile.getAbsolutePath();
        return readFileText(cacheTargetPath);
    }

    @Nullable
    @WorkerThread
    private static String readFileText(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File cacheFile = new File(filePath);
        if (!cacheFile.exists()) {
            return null;
        }

        try {
            return FileUtils2.readString(cacheFile, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    @WorkerThread
    private static <T> T parseJson(@Nullable String json, Class<T> classToLoad) {
        // An empty file gives null, which loadAsync then turns into a default instance.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any exception from fastjson, not only IOException, is caught and becomes null.
            return JSON.parseObject(json, classToLoad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    @WorkerThread
    private static <T> String toJson(T objectToSave) {
        if (objectToSave == null) {
            return EMPTY;
        }
        try {
            return JSON.toJSONString(objectToSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY;
    }

}
