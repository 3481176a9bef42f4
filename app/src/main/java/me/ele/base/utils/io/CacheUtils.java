/*
 * Stores a single value as a text file in the app's private storage and reads it back as a given
 * class. save picks the cache directory, or the files directory if the cache directory does not
 * exist, and hands the path to saveToFile. saveToFile writes boxed primitives and strings as their
 * String.valueOf text and writes everything else as fastjson JSON. load and loadString look for
 * the name under the cache directory first and then under the files directory. saveAsync and
 * loadAsync run save and load on the RxJava io scheduler and deliver the result on the Android
 * main thread.
 */
package me.ele.base.utils.io;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class CacheUtils {
    /**
     * When this is set and AndroidInstantRuntime.support reports true for a method's string, that
     * method passes its arguments to ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Serves as the single seed item for the async chains and as the text toJson returns on null
     * or failure.
     */
    private static final String EMPTY = "";

    @NonNull
    @UiThread
    public static <T> Observable<Boolean> saveAsync(@Nullable final Context context, @Nullable final String fileName, @Nullable final T data) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70578");
        if (bool) {
            return (Observable<Boolean>) ipChange.ipc$dispatch("70578", new Object[]{context, fileName, data});
        }
        // just(EMPTY) emits one item, so map runs exactly once per subscription; subscribeOn moves
        // that run, and so the disk write, onto the io scheduler, and observeOn brings the Boolean
        // back to the main thread; nothing is written until something subscribes.
        return Observable.just(EMPTY)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String input) throws Exception {
                        // The input is the EMPTY seed and only triggers the call.
                        return saveSync(context, fileName, data, input);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Bridges the map step to save; a false result is emitted as a normal value, not as an error.
     */
    private static Boolean saveSync(Context context, String fileName, Object data, String input) throws Exception {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70548");
        if (bool) {
            return (Boolean) ipChange.ipc$dispatch("70548", new Object[]{context, fileName, data, input});
        }
        return save(context, fileName, data);
    }

    @Nullable
    @UiThread
    public static <T> Observable<T> loadAsync(@Nullable final Context context, @Nullable final String fileName, @Nullable final Class<T> clazz) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70582");
        if (bool) {
            return (Observable<T>) ipChange.ipc$dispatch("70582", new Object[]{context, fileName, clazz});
        }
        // A null class gives a null Observable instead of an empty one, so callers must check
        // before subscribing.
        if (clazz == null) {
            return null;
        }
        return Observable.just(EMPTY)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String s) throws Exception {
                        // The string s is the seed item and is not used for loading.
                        return loadSync(context, fileName, clazz, s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> T loadSync(Context context, String fileName, Class<T> clazz, String s) throws Exception {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70554");
        if (bool) {
            return (T) ipChange.ipc$dispatch("70554", new Object[]{context, fileName, clazz, s});
        }
        // RxJava 2 does not let map emit null, so a missing, empty or unparsable file is replaced
        // with clazz.newInstance(); if that class has no accessible no-argument constructor, the
        // exception reaches the subscriber as onError.
        T result = load(context, fileName, clazz);
        return result == null ? clazz.newInstance() : result;
    }

    @WorkerThread
    public static <T> boolean save(@Nullable Context context, @Nullable String fileName, @Nullable T data) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70532");
        if (bool) {
            return (boolean) ipChange.ipc$dispatch("70532", new Object[]{context, fileName, data});
        }
        // Any missing input returns false before touching the disk.
        if (context == null || TextUtils.isEmpty(fileName) || data == null) {
            return false;
        }
        // Falls back to the files directory only when the cache directory does not exist on disk.
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir = context.getFilesDir();
        }
        // Returns false when neither directory exists, without trying to create one.
        if (cacheDir != null && cacheDir.exists()) {
            return saveToFile(new File(cacheDir, fileName).getAbsolutePath(), data);
        }
        return false;
    }

    @Nullable
    @WorkerThread
    public static <T> T load(@Nullable Context context, @Nullable String fileName, @Nullable Class<T> clazz) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70557");
        if (bool) {
            return (T) ipChange.ipc$dispatch("70557", new Object[]{context, fileName, clazz});
        }
        // Missing input gives null without any file lookup.
        if (context == null || TextUtils.isEmpty(fileName) || clazz == null) {
            return null;
        }
        // Lookup order: cacheDir/fileName first, then filesDir/fileName; if both exist, the cache
        // copy wins, and if only the files copy exists (for example after the cache was cleared)
        // that one is read.
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            cacheDir = context.getFilesDir();
            file = new File(cacheDir, fileName);
            if (!file.exists()) {
                file = null;
            }
        }
        // file is non-null only when one of the two candidates exists.
        if (file != null && file.exists()) {
            return loadFromFile(file.getAbsolutePath(), clazz);
        }
        return null;
    }

    @WorkerThread
    public static <T> boolean saveToFile(@Nullable String path, @Nullable T data) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70540");
        if (bool) {
            return (boolean) ipChange.ipc$dispatch("70540", new Object[]{path, data});
        }
        // An empty path or null data returns false with no file created.
        if (TextUtils.isEmpty(path) || data == null) {
            return false;
        }
        File file = new File(path);
        // Missing parent directories are created; the write is abandoned with false if mkdirs
        // fails.
        File parentDir = file.getParentFile();
        if (parentDir.exists() ? false : !parentDir.mkdirs()) {
            return false;
        }
        // Deleting first means the append-mode write below starts on an empty file, so the file
        // ends up holding only this value.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            // Chooses plain text or JSON; for example Integer 42 is written as 42, while a Map
            // holding a=1 is written as {"a":1}.
            if (data.getClass().isPrimitive()
                    || data instanceof String
                    || data instanceof Boolean
                    || data instanceof Character
                    || data instanceof Byte
                    || data instanceof Short
                    || data instanceof Integer
                    || data instanceof Long
                    || data instanceof Float
                    || data instanceof Double
                    || data instanceof Void) {
                FileUtils2.writeString(file, String.valueOf(data), DEFAULT_ENCODING, true);
            } else {
                // If JSON conversion fails, toJson returns an empty string, so an empty file is
                // written and true is still returned.
                FileUtils2.writeString(file, toJson(data), DEFAULT_ENCODING, true);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Nullable
    @WorkerThread
    private static <T> T loadFromFile(@Nullable String path, @Nullable Class<T> clazz) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70563");
        if (bool) {
            return (T) ipChange.ipc$dispatch("70563", new Object[]{path, clazz});
        }
        // Returns null for an empty path, null class or absent file, so callers see the same
        // result as for unparsable content.
        if (TextUtils.isEmpty(path) || clazz == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            // Reads the whole file into memory as UTF-8 before parsing.
            String json = FileUtils2.readString(file, DEFAULT_ENCODING);
            return fromJson(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    @WorkerThread
    public static String loadString(@Nullable Context context, @Nullable String fileName) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70567");
        if (bool) {
            return (String) ipChange.ipc$dispatch("70567", new Object[]{context, fileName});
        }
        // Same two-directory lookup as load, but returns the raw file text with no JSON parsing.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            cacheDir = context.getFilesDir();
            file = new File(cacheDir, fileName);
            if (!file.exists()) {
                file = null;
            }
        }
        if (file != null && file.exists()) {
            return readFileText(file.getAbsolutePath());
        }
        return null;
    }

    @Nullable
    @WorkerThread
    private static String readFileText(@Nullable String path) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70572");
        if (bool) {
            return (String) ipChange.ipc$dispatch("70572", new Object[]{path});
        }
        // An empty path, absent file or read failure all give null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) return null;
        try {
            return FileUtils2.readString(file, DEFAULT_ENCODING);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    @WorkerThread
    private static <T> T fromJson(@Nullable String json, Class<T> clazz) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70575");
        if (bool) {
            return (T) ipChange.ipc$dispatch("70575", new Object[]{json, clazz});
        }
        // Empty text gives null rather than reaching the parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse exception, not only IOException, is caught and turns into null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    @WorkerThread
    private static <T> String toJson(T data) {
        IpChange ipChange = $ipChange;
        boolean bool = AndroidInstantRuntime.support(ipChange, "70585");
        if (bool) {
            return (String) ipChange.ipc$dispatch("70585", new Object[]{data});
        }
        // Null data maps to an empty string, which saveToFile writes as an empty file.
        if (data == null) {
            return EMPTY;
        }
        try {
            return JSON.toJSONString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY;
    }

}
